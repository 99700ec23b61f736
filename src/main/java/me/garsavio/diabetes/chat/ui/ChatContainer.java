/*
 * Relative layout that lets one registered listener watch every touch event passing through it
 * before normal dispatch to its children. The listener only observes: the return value always
 * comes from the standard dispatch, so it cannot consume or redirect events.
 */
package me.garsavio.diabetes.chat.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ChatContainer extends RelativeLayout {
	private OnDispatchTouchEvent touchListener;

	public ChatContainer(Context context) {
		super(context);
	}
	
	public ChatContainer(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public ChatContainer(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ChatContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * The listener is called first, so it sees events even when a child later consumes them. With
	 * no listener set, this behaves as a plain RelativeLayout.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (this.touchListener != null) {
			this.touchListener.onDispatchTouchEvent(event);
		}

		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * Replaces any earlier listener, and passing null stops notifications.
	 */
	public void setOnDispatchTouchEvent(OnDispatchTouchEvent listener) {
		this.touchListener = listener;
	}

	public static interface OnDispatchTouchEvent {
		public void onDispatchTouchEvent(MotionEvent ev);
	}
}
