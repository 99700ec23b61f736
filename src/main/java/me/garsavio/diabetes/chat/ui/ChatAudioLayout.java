/*
 * Wraps an inflated audio bubble whose only wired child is the play button. setChatMsg keeps the
 * message and hands it to that button's bind, which draws the duration and the playback state.
 */
package me.garsavio.diabetes.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.chat.ChatMsg;

public class ChatAudioLayout extends RelativeLayout {
	Context context;
	LayoutInflater inflater;
	private PlayButton playButton;
	public ChatMsg chatMsg;

	public ChatAudioLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Attaching the inflated children to this layout lets the findViewById call below find the
		// button.
		this.inflater.inflate(R.layout.chat_audio_layout, this, true);

		playButton = (PlayButton) findViewById(R.id.chat_audio_btn);
	}
	
	public void setChatMsg(ChatMsg msg) {
		this.chatMsg = msg;
		playButton.bind(msg);
	}

}
