/*
 * Image chat bubble: an image view with a mask overlay whose background depends on the side. bind
 * sets the side and then the paths, and setPaths stores both, loads a picture and installs a click
 * handler that opens ViewPhotoActivity with both paths. Loading tries an existing local file
 * first, then an http remote URL, then a remote value that is itself an existing file path. Each
 * image is requested at 87 by 105 dp.
 */
package me.garsavio.diabetes.chat.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader.ImageListener;

import java.io.File;

import me.garsavio.base.network.WebScheduler;
import me.garsavio.base.toolkit.ImageViewLoader;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.ChatActivity;
import me.garsavio.diabetes.activity.ViewPhotoActivity;
import me.garsavio.diabetes.common.Utils;

public class ChatImageLayout extends RelativeLayout {
	boolean leftSide;

	private ImageView image;
	private ImageView bubble;



	/**
	 * Either a server URL or a plain file path; loadImage tells them apart by the "http" prefix.
	 * Either field may be null.
	 */
	String remoteUrl;
	String localPath;

	public ChatImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		leftSide = readLeftSide(context, attrs);

		LayoutInflater.from(context)
		.inflate(R.layout.chat_image_layout, this, true);
		image = (ImageView) findViewById(R.id.chatImage);
		bubble = (ImageView) findViewById(R.id.chatImageBg);
	}
	private void loadLocalImage(String localpath){
		// Tags the view with the cache key for this file URI and size, the same values that are
		// passed to loadImage below.
		image.setTag(ImageViewLoader.cacheKey(Uri.parse("file://"+localpath), (int)Utils.dipToPx(getContext(), 87), (int)Utils.dipToPx(getContext(), 105)));
		WebScheduler.getInstance().getImageLoader()
		.loadImage(getContext(), image, "file://"+localpath, (int)Utils.dipToPx(getContext(), 87), (int)Utils.dipToPx(getContext(), 105),0,null);

	}
	private void loadRemoteImage(String remoteurl){
		// Both resource arguments are the gray background color.
		ImageListener listener = ImageViewLoader
				.getImageListener(image, R.color.backgroud_gray,
						R.color.backgroud_gray);

		WebScheduler.getInstance().getImageLoader()
		.get(remoteurl,
				listener, (int)Utils.dipToPx(getContext(), 87), (int)Utils.dipToPx(getContext(), 105));
	}

	private void setImageOnClickListener(final ImageView imageView) {
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Assumes the view sits inside a ChatActivity, and the cast fails otherwise. A
				// null path reaches the extras as the text "null" through String.valueOf. The
				// title depends on whether doctor.doctorType is 0.
				ChatActivity activity = (ChatActivity) getContext();
				activity.launchActivity(ViewPhotoActivity.class
						, "url"
						, String.valueOf(remoteUrl)
						, "native_path"
						, String.valueOf(localPath)
						, "title"
						, activity.doctor.doctorType == 0 ? getResources().getString(R.string.chat_image_private) : getResources().getString(R.string.chat_image_doctor));

			}
		});
	}

	/**
	 * Example: if localPath is missing on disk and remoteUrl is "/sdcard/x.jpg" and exists, the
	 * third branch loads it as a local file. When no case matches, nothing is requested and the
	 * view keeps whatever it showed before.
	 */
	public void loadImage() {

		if (!TextUtils.isEmpty(localPath)) {
			if (new File(localPath).exists()) {
				loadLocalImage(localPath);
				return;
			}
		}

		if (!TextUtils.isEmpty(remoteUrl)) {
			if (remoteUrl.startsWith("http")) {
				loadRemoteImage(remoteUrl);
				return;
			} else {
				if (new File(remoteUrl).exists()) {
					loadLocalImage(remoteUrl);
					return;
				}
			}
		}


	}

	public void setPaths(String localPath, String remoteUrl) {

		this.localPath = localPath;
		this.remoteUrl = remoteUrl;

		this.loadImage();
		// The listener is installed again on each call. It reads the fields at click time, so it
		// uses the latest paths.
		this.setImageOnClickListener(this.image);
	}


	/**
	 * fromSelf true selects the "from" mask through setLeftSide.
	 */
	public void bind( boolean fromSelf, String nativePath, String remoteUrl) {
		this.setLeftSide(fromSelf);
		this.setPaths(nativePath, remoteUrl);
	}

	/**
	 * Reads leftSide from the PlayBtn styleable, defaulting to true when the attribute is absent.
	 */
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

	public void setLeftSide(boolean leftSide) {
		this.leftSide = leftSide;

		// Only the mask overlay changes with the side; the image itself is untouched.
		this.bubble.setBackgroundResource(this.leftSide ? R.drawable.chat_image_from_mask : R.drawable.chat_image_to_mask);
	}

}
