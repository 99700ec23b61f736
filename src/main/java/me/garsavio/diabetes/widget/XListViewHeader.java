/*
 * The container is added with height 0 inside a bottom-gravity layout, so growing its height
 * through setVisiableHeight reveals the header from its bottom edge as the list is pulled.
 * setState updates the hint text and the spinner and remembers the state, so setHintTexts can
 * redraw with the new texts. The constructor starts it in state 0.
 */
package me.garsavio.diabetes.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.garsavio.diabetes.R;

/**
 * The pull-down header of RefreshableListView. Only its bottom part of getVisiableHeight() px
 * shows; the content (hint text, spinner) has a fixed height.
 */
public class XListViewHeader extends LinearLayout {
	private View container;
	private View content;
	private TextView hintView;
	private ProgressBar progressBar;
	/**
	 * Kept so setHintTexts can reapply the current state's text.
	 */
	private int state;
	/**
	 * These defaults hold until setHintTexts replaces them; the state 2 loading text is fixed and
	 * cannot be replaced.
	 */
	private int pullTextRes = R.string.xlistview_header_hint_normal;
	private int releaseTextRes = R.string.xlistview_header_hint_ready;

	public XListViewHeader(Context context) {
		super(context);
		this.container = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		// Height 0 keeps the header hidden until the list is pulled.
		this.addView(this.container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		this.setGravity(Gravity.BOTTOM);
		this.content = this.container.findViewById(R.id.xlistview_header_content);
		this.hintView = (TextView) this.container.findViewById(R.id.xlistview_header_hint);
		this.progressBar = (ProgressBar) this.container.findViewById(R.id.xlistview_header_progressbar);
		this.setState(0);
	}

	/**
	 * The texts shown while pulling and once pulled far enough to refresh.
	 */
	public void setHintTexts(int pullTextRes, int releaseTextRes) {
		this.pullTextRes = pullTextRes;
		this.releaseTextRes = releaseTextRes;
		// Reapplying the current state updates the visible text at once; in state 1 the new
		// release text shows immediately.
		this.setState(this.state);
	}

	/** Shows the content. */
	public void showContent() {
		this.content.setVisibility(View.VISIBLE);
	}

	/** Hides the content. */
	public void hideContent() {
		// INVISIBLE keeps the content's space in layout, unlike the footer's hide, which uses
		// GONE.
		this.content.setVisibility(View.INVISIBLE);
	}

	/**
	 * 0 pulling, 1 ready to refresh on release, 2 refreshing.
	 */
	public void setState(int state) {
		this.state = state;
		this.progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		this.hintView.setText(state == 0 ? this.pullTextRes : state == 1 ? this.releaseTextRes : R.string.xlistview_loading);
	}

	public int getVisiableHeight() {
		// Reads the layout params height rather than the measured height, so it returns what
		// setVisiableHeight last set: 0 at first.
		return this.container.getLayoutParams().height;
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) this.container.getLayoutParams();
		// Negative heights are clamped to 0, so the header never gets a negative height.
		lp.height = Math.max(0, height);
		this.container.setLayoutParams(lp);
	}
}
