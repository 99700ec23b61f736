/*
 * Chat bubble showing a forum article card with a title, a digest and a thumbnail. ButterKnife
 * fills the child fields once inflation finishes, and the side is then set; bindForum fills the
 * views from a ForumDb record. The side chooses the bubble background and which edge gets the
 * wider padding.
 */
package me.garsavio.diabetes.chat.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.Utils;
import me.garsavio.diabetes.model.ForumDb;

public class ChatForumContentView extends LinearLayout {
	boolean leftSide;
	
	TextView titleView;									// 文章标题
	
	TextView digestView;								// 摘要
	
	NetImage pickImage;									// imageView
	
	public ChatForumContentView(Context context) {
		super(context);
	}

	public ChatForumContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the optional leftSide attribute, defaulting to true. onFinishInflate later sets
		// the side to true regardless.
		leftSide = readLeftSide(context, attrs);
	}
	
	public ChatForumContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public void bindForum(ForumDb forum) {
		titleView.setText(forum.title);
		digestView.setText(forum.digest);
		// The thumbnail is requested at 44 by 44 dp converted to pixels. The two flags are passed
		// through to NetImage.loadImage unchanged.
		pickImage.loadImage(forum.imageUrl, (int)Utils.dipToPx(getContext(), 44), (int)Utils.dipToPx(getContext(), 44), true, false);
	}
	/**
	 * Loops only over attributes present in the set, declared under the PlayBtn styleable, so a
	 * missing leftSide keeps the default true.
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
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Injection must run here, after the children exist; until then the three view fields are
		// null and bindForum would fail.
		ButterKnife.inject(this,this);
		setLeftSide(true);
	}

	public void setLeftSide(boolean leftSide) {
		this.leftSide = leftSide;
		// Padding is built from a 5 dp unit: on the left side this gives 15, 10, 10 and 10 dp for
		// left, top, right and bottom. The right side mirrors this with 15 dp on the right.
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
