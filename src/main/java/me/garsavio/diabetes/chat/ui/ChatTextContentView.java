/*
 * Text chat bubble. bind first sets the side, which chooses the background and padding, then shows
 * the text. The side starts from the optional leftSide XML attribute and is replaced on every
 * bind.
 */
package me.garsavio.diabetes.chat.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;

public class ChatTextContentView extends TextView {
	boolean leftSide;
	CharSequence content;

	public ChatTextContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		leftSide = readLeftSide(context, attrs);
	}
	/**
	 * fromSelf true gives the left-side background and padding.
	 */
	public void bind(boolean fromSelf, CharSequence content) {
		this.setLeftSide(fromSelf);
		this.setContent(content);
	}
	
	/**
	 * Only attributes present in the set are visited, so an absent leftSide leaves the default
	 * true.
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

	public void setContent(CharSequence content) {
		this.content = content;
		this.setText(this.content);
	}

	public void setLeftSide(boolean leftSide) {
		this.leftSide = leftSide;
		// Padding is built from a 5 dp unit. If that unit converts to 10 px, the left side gets
		// 30, 20, 20 and 20 px for left, top, right and bottom, and the right side gets 20, 20, 30
		// and 20 px.
		int edgeDemension = (int) Utils.dipToPx(getContext(), 5);
		if (this.leftSide) {
			setBackgroundResource(R.drawable.chat_from_bg_normal);

			setPadding(edgeDemension * 3, edgeDemension * 2, edgeDemension * 2, edgeDemension * 2);

		} else {
			setBackgroundResource(R.drawable.chat_to_bg_normal);
			setPadding(edgeDemension * 2, edgeDemension * 2, edgeDemension * 3, edgeDemension * 2); 
		}
	}
}
