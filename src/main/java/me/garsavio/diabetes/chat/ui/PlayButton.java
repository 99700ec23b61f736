/*
 * Voice-message button that shows a message's duration and plays its audio through the shared
 * AudioHelper. bind stores the message, applies the side styling and the width, and restarts the
 * animation if AudioHelper is already playing this message's file. A click either stops that
 * playback or finds a playable file: first the native path, then a cached copy named after the
 * URL's last segment, and otherwise it downloads to that cache path first. The frame animation
 * starts in playFile and stops through the callback given to AudioHelper.
 */
package me.garsavio.diabetes.chat.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.io.File;

import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.chat.AudioHelper;
import me.garsavio.diabetes.chat.AudioLoader;
import me.garsavio.diabetes.chat.ChatMsg;
import me.garsavio.diabetes.common.FileConstants;
import me.garsavio.diabetes.common.ToastHelper;
import me.garsavio.diabetes.common.Utils;

public class PlayButton extends TextView implements View.OnClickListener {
	Context context;
	boolean leftSide;
	AnimationDrawable animation;
	/**
	 * Set by bind. isPlaying and the click handling dereference it, so bind must run before the
	 * button is clicked.
	 */
	ChatMsg chatMsg;

	public PlayButton(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.leftSide = readLeftSide(context, attrs);

		// Leaves a 20 px gap between the voice icon and the duration text.
		this.setCompoundDrawablePadding(20);

		// Applies the background, the padding and the idle icon straight away from the XML
		// attribute.
		this.setLeftSide(leftSide);

		this.setOnClickListener(this);

	}

	private void playFile(String fileName) {
		startAnimation();
		// stopAnimation is passed to AudioHelper as its callback, to restore the idle icon.
		AudioHelper.getInstance().play(fileName, new Runnable() {
			@Override
			public void run() {
				stopAnimation();
			}
		});
	}

	/**
	 * Maps a URL to a cache path by its final segment: "a/b/voice1.amr" becomes
	 * getUserFilePath("voice1.amr"). With no slash, lastIndexOf returns -1 and the whole string is
	 * used.
	 */
	private String localPathOf(String audioUrl) {
		if (audioUrl == null)
			return "";
		int lastSlash = audioUrl.lastIndexOf("/");
		String fname = audioUrl.substring(lastSlash + 1);
		return FileConstants.getUserFilePath(fname);
	}

	private void playOrDownload() {
		if (!TextUtils.isEmpty(chatMsg.nativePath)
				&& new File(chatMsg.nativePath).exists()) {
			playFile(chatMsg.nativePath);
			return;
		}

		// content holds the audio URL. Without it there is nothing to fetch, so a playback-failed
		// toast is shown.
		if (TextUtils.isEmpty(chatMsg.content)) {
			ToastHelper.getInstance()
					.showToastById(R.string.audio_play_failed);
			return;
		}

		if (new File(localPathOf(chatMsg.content)).exists()) {
			playFile(localPathOf(chatMsg.content));
			return;
		}

		// The download target is the same cache path the check above uses, so a later click finds
		// the file and skips the network.
		AudioLoader.loadAudio(chatMsg.content,
				localPathOf(chatMsg.content), new OperationCallback(false) {
					@Override
					public void handleError(VolleyError error) {
						ToastHelper.getInstance().showToastById(R.string.audio_download_failed);
					}

					@Override
					public void handleResponse(Object response) {
						playFile(localPathOf(chatMsg.content));
					}
				});
	}

	private void startAnimation() {
		// 启动动画，注意这里getCompoundDrawables获取的是drawable数组，默认顺序是左上右下（0,1,2,3）。
		if (leftSide) {
			setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.chat_anim_from, 0, 0, 0);
			// The cast needs chat_anim_* to be animation drawables. The instance is kept so that
			// stopAnimation can stop it.
			animation = (AnimationDrawable) getCompoundDrawables()[0];
		} else {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_anim_to, 0);
			animation = (AnimationDrawable) getCompoundDrawables()[2];
		}

		animation.start();
	}

	/**
	 * Restores the idle icon on the side the animation used. stop is skipped when no animation has
	 * been created yet.
	 */
	final void stopAnimation() {
		if (leftSide) {
			setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_voice_from_normal, 0, 0, 0);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_voice_to_normal, 0);
		}
		
		if (animation != null)
			animation.stop();

	}

	/**
	 * The width grows by 5 px per second of audio: with dur 10 and a measured width of 120 px, the
	 * width becomes 170 px and the text reads 10''. Zero or negative durations leave the text and
	 * width unchanged. Layout params must already be set.
	 */
	public void showDuration(int dur) {
		if (dur > 0) {
			this.setText(Integer.toString(dur) + "''");
			// measure
			this.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int measuredWidth = this.getMeasuredWidth();
			ViewGroup.LayoutParams params = this.getLayoutParams();
			params.width = measuredWidth + dur * 5;

			this.setLayoutParams(params);
		}
	}

	public void bind(ChatMsg chat) {
		this.chatMsg = chat;

		// setLeftSide also stops the animation, so a rebound button starts idle and is animated
		// again only if its own audio is playing.
		setLeftSide(chat.fromSelf);
		showDuration(chat.duration);

		if (this.isPlaying()) startAnimation();
	}

	/**
	 * Compares AudioHelper's current path with both the cache path and the native path, because
	 * playback may have started from either.
	 */
	public boolean isPlaying() {
		return (AudioHelper.getInstance().isPlaying()
				&& (AudioHelper.getInstance().getPath()
						.equals(localPathOf(chatMsg.content)) || AudioHelper
						.getInstance().getPath().equals(chatMsg.nativePath)));

	}

	public boolean readLeftSide(Context context, AttributeSet attrs) {
		boolean back = true;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PlayBtn);

		int indexCount = typedArray.getIndexCount();

		for (int i = 0; i < indexCount; i++) {
			int attr = typedArray.getIndex(i);

			switch (attr) {
			case R.styleable.PlayBtn_leftSide:
				back = typedArray.getBoolean(attr, true);
				break;
			default:
				break;
			}
		}

		return back;
	}

	@Override
	public void onClick(View v) {
		// Stopping happens only when this message's own audio is playing; in every other case the
		// click goes through playOrDownload.
		if (isPlaying()) {
			AudioHelper.getInstance().stop();
			stopAnimation();
		} 
		else {
			 playOrDownload();
		}
	}

	public void setLeftSide(boolean leftSide) {
		this.leftSide = leftSide;
		// The text is black on both sides. The 5 dp unit gives 15 dp on the side this bubble
		// belongs to and 10 dp on the others, and gravity pushes the text away from the icon.
		int edgeDemension = (int) Utils.dipToPx(context, 5);
		if (this.leftSide) {
			setTextColor(Color.BLACK);
			setBackgroundResource(R.drawable.chat_from_bg_normal);
			setPadding(edgeDemension * 3, edgeDemension * 2, edgeDemension * 2, edgeDemension * 2);
			this.setGravity(Gravity.RIGHT);
		} else {
			setTextColor(Color.BLACK);
			setBackgroundResource(R.drawable.chat_to_bg_normal);
			setPadding(edgeDemension * 2, edgeDemension * 2, edgeDemension * 3, edgeDemension * 2); 
			this.setGravity(Gravity.LEFT);
		}
		stopAnimation();
	}
}
