/*
 * Wraps the inflated footer layout. setState swaps the hint text and the spinner, hide and show
 * toggle the content, and the margin accessors read and write the content's bottom margin. The
 * constructor starts it in state 0.
 */
package me.garsavio.diabetes.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.garsavio.diabetes.R;

/**
 * The load-more footer of RefreshableListView. Pulling up past the last row grows its bottom
 * margin.
 */
public class XListViewFooter extends LinearLayout {
	private View content;
	private TextView hintView;
	private ProgressBar progressBar;

	public XListViewFooter(Context context) {
		super(context);
		View root = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		this.addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The margin lives on content, not on the root, and the casts below need its layout params
		// to be LinearLayout ones.
		this.content = root.findViewById(R.id.xlistview_footer_content);
		this.hintView = (TextView) root.findViewById(R.id.xlistview_footer_hint);
		this.progressBar = (ProgressBar) root.findViewById(R.id.xlistview_footer_progressbar);
		this.setState(0);
	}

	/** Hides the footer. */
	public void hide() {
		// GONE takes the content out of layout, so a hidden footer takes up no space.
		this.content.setVisibility(View.GONE);
	}

	/** Shows the footer. */
	public void show() {
		this.content.setVisibility(View.VISIBLE);
	}

	/**
	 * 0 normal, 1 ready to load on release, 2 loading.
	 */
	public void setState(int state) {
		// Any state other than 0 or 1 shows the loading text, but only state 2 shows the spinner;
		// state 3 would show the loading text without it.
		this.progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		this.hintView.setText(state == 0 ? R.string.xlistview_footer_hint_normal : state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_loading);
	}

	public int getBottomMargin() {
		return ((LayoutParams) this.content.getLayoutParams()).bottomMargin;
	}

	public void setBottomMargin(int height) {
		LayoutParams lp = (LayoutParams) this.content.getLayoutParams();
		// Negative heights are clamped, so -20 becomes a margin of 0.
		lp.bottomMargin = Math.max(0, height);
		this.content.setLayoutParams(lp);
	}
}
