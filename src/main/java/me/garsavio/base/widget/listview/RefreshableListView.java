/*
 * Extends a ListView with a pull-down header for refresh and a footer, pulled up or tapped, for
 * loading more. Touch moves at the list's top or bottom grow the header's visible height or the
 * footer's bottom margin. On release the pulled amount decides whether the refresh or load-more
 * listener fires, and one shared Scroller animates the grown view back through computeScroll. The
 * view registers itself as the real scroll listener and forwards events to the caller's listener,
 * caching the item count it needs for the bottom check. Callers end each operation with
 * stopRefresh or stopLoadMore.
 */
package me.garsavio.base.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import me.garsavio.diabetes.R;
import me.garsavio.diabetes.widget.XListViewFooter;
import me.garsavio.diabetes.widget.XListViewHeader;

public class RefreshableListView extends ListView implements AbsListView.OnScrollListener {

	private final static int SCROLL_DURATION = 400; // scroll back duration

	public interface OnRefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public interface OnXScrollListener extends OnScrollListener {
		public void onXScroll(View view);
	}

	public interface OnTouchEventListener {
		public void onTouch(MotionEvent event);
	}

	private OnTouchEventListener touchEventListener;

	private Scroller scroller;

	private float lastY;

	private OnScrollListener scrollListener;

	private OnRefreshListener refreshListener;

	private boolean refreshEnabled = true;

	private boolean refreshing = false;

	private boolean loadingMore;

	private boolean footerAdded = false;

	private int totalItemCount;
	
	private boolean loadMoreEnabled;
	
	private boolean handleTouch = true;

	private XListViewHeader header;
	RelativeLayout headerContainer;
	/**
	 * Natural height of the header content, measured once after the first layout; it stays 0 until
	 * then, so any positive pull counts as past the threshold.
	 */
	int headerHeight;

	private XListViewFooter footer;

	/**
	 * Chooses which view computeScroll animates, so only one reset animation runs at a time.
	 */
	private int scrollTarget; // 0:header, 1:footer

	public RefreshableListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setHeaderInfo(int pullTextRes, int releaseTextRes) {
		header.setHintTexts(pullTextRes, releaseTextRes);
	}

	/**
	 * enable or disable pull down refresh feature.
	 *
	 * @param enable
	 */
	public void setRefreshEnabled(boolean enable) {
		refreshEnabled = enable;
		if (!refreshEnabled) { // disable, hide the header content
			headerContainer.setVisibility(View.INVISIBLE);
			header.hideContent();
		} else {
			headerContainer.setVisibility(View.VISIBLE);
			header.showContent();
		}
	}

	/**
	 * enable or disable load more feature.
	 *
	 * @param enable If this is disabled, you cannot start the load more action.
	 */
	public void setLoadMoreEnabled(boolean enable) {
		loadMoreEnabled = enable;
		if (!loadMoreEnabled) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			// Enabling clears any unfinished load, so a load that was in progress while disabled
			// cannot block the next one.
			loadingMore = false;
			footer.show();
			footer.setState(0);
			// Tapping the footer starts a load without any pull.
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * start refresh process
	 */
	public void startRefresh() {
		if (!refreshing) {
			refreshing = true;
			header.showContent();
		}
	}

	/**
	 * stop refresh process
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeader();
		}
	}

	public void onRefreshComplete() {
		stopRefresh();
	}

	public void setRefreshTime(String time) {
	}

	/**
	 * start load more process
	 */
	final void startLoadMore() {
		// The guard keeps repeated triggers, by a tap and a pull, from calling onLoadMore twice
		// before stopLoadMore.
		if (!loadingMore) {
			loadingMore = true;
			footer.setState(2);
			if (refreshListener != null) {
				refreshListener.onLoadMore();
			}
		}
	}

	/**
	 * stop load more process
	 */
	public void stopLoadMore() {
		// Does nothing while load more is disabled; loadingMore is then cleared only when it is
		// enabled again.
		if (loadMoreEnabled && loadingMore) {
			loadingMore = false;
			footer.setState(0);
		}
	}

	public void onLoadMoreComplete() {
		stopLoadMore();
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super so that this view stays the real listener; the overridden
		// setOnScrollListener only stores the caller's listener.
		super.setOnScrollListener(this);

		// init header view
		header = new XListViewHeader(context);
		headerContainer = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		// Added as a non-selectable header, so it never takes list focus or clicks.
		addHeaderView(header, null, false);

		// init footer view
		footer = new XListViewFooter(context);

		// init header height
		header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// A MeasureSpec of 0 means UNSPECIFIED, so this yields the content's natural
				// height; the listener then removes itself so the measurement runs once.
				headerContainer.measure(0, 0);
				headerHeight = headerContainer.getMeasuredHeight();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		resetHeader();
	}
	
	private float totalDeltaX;
	private float totalDeltaY;
	private float lastX; 
	private float lastTouchY;
	private float lastRawY = -1;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		boolean result = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts with fresh totals; the direction is judged from the summed
			// distance along each axis.
			totalDeltaX = totalDeltaY = 0;
			lastX = event.getX();
			lastTouchY = event.getY();
			result = super.onInterceptTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (handleTouch) {
				float x = event.getX();
				float y = event.getY();
				
				totalDeltaX += Math.abs(x - lastX);
				totalDeltaY += Math.abs(y - lastTouchY);
				
				lastX = x;
				lastTouchY = y;
				
				// Example: moves of (3,1) then (2,1) give 5 against 2, so the gesture is
				// horizontal and the list stops handling it until up or cancel resets handleTouch.
				if (totalDeltaX > totalDeltaY) {
					handleTouch = false;
					return false;
				} else {
					handleTouch = true;
					result = super.onInterceptTouchEvent(event);
				}
			} else {
				return false;
			}
			break;
		default:
			handleTouch = true;
			result = super.onInterceptTouchEvent(event);
			break;
		}
		return result;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, before the first adapter, however often setAdapter is
		// called.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	private void notifyXScroll() {
		if (scrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) scrollListener).onXScroll(this);
		}
	}
	
	private float startY = 0;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!handleTouch) {
			return false;
		}
		
		// -1 marks no reference point, so a move that reaches here without a down event gets a
		// zero delta instead of a jump.
		if (lastRawY == -1) {
			lastRawY = event.getRawY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastRawY = event.getRawY();
			startY = lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = event.getRawY() - lastRawY;
			lastRawY = event.getRawY();
			lastY = event.getY();
			// Pulling is damped by 1.8: a finger move of 18 pixels changes the header height or
			// footer margin by 10.
			if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item

				pullHeader(deltaY / 1.8f);
				notifyXScroll();
			} else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				pullFooter(-deltaY / 1.8f);
			}
			break;
		default:
			// Any action other than down or move, such as up or cancel, counts as a release.
			// Example: with headerHeight 100, a release at height 150 enters refreshing, and
			// resetHeader then settles the header at 100 rather than 0.
			if (getFirstVisiblePosition() == 0) { // invoke refresh
				if (refreshEnabled && header.getVisiableHeight() > headerHeight) {
					refreshing = true;
					header.setState(2);
					if (refreshListener != null) {
						startRefresh();
						refreshListener.onRefresh();
					}
				}
				resetHeader();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) { // invoke load more.
				// Uses the same 50-pixel threshold at which pullFooter switches the footer to
				// state 1.
				if (loadMoreEnabled && footer.getBottomMargin() > 50) {
					startLoadMore();
				}
				resetFooter();
			}
			// Clears the reference point so the next gesture starts fresh.
			lastRawY = -1;
			break;
		}
		notifyTouch(event);
		
		boolean returnValue = true;
		try { // super may throw IllegalStateException here; it is ignored
			returnValue = super.onTouchEvent(event);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return returnValue;
	}
	
	private void notifyTouch(MotionEvent event) {
		if (touchEventListener != null) {
			touchEventListener.onTouch(event);
		}
	}
	
	private void pullHeader(float delta) {
		if (!refreshEnabled) {
			return;
		}
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		// While refreshing, the header state stays as set when refresh began; only the height
		// follows the finger.
		if (refreshEnabled && !refreshing) { // 未处于刷新状态，更新箭头
			if (header.getVisiableHeight() > headerHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
		// Keeps the list pinned at the top so the header, not the items, absorbs the pull.
		setSelection(0); // scroll to top each time
	}

	private void pullFooter(float delta) {
		// The margin grows even when load more is disabled; only the state change depends on it
		// being enabled.
		int height = footer.getBottomMargin() + (int) delta;
		if (loadMoreEnabled && !loadingMore) { // 未处于加载状态，更新箭头
			if (height > 50) {
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		footer.setBottomMargin(height);
	}

	private void resetHeader() {
		int height = header.getVisiableHeight();
		if (height == 0) {
			// not visible.
			return;
		}
		// While refreshing, a header at or below its full height is left in place so the refresh
		// stays visible.
		if (refreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show All the header.
		if (refreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollTarget = 0;
		// Example: height 150, headerHeight 100 and refreshing scroll by -50 to 100; with no
		// refresh it scrolls by -150 to 0.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void resetFooter() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			// Always animates the margin back to 0.
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// The Scroller only computes positions; each frame applies the current Y to the target
		// view, and postInvalidate schedules the next frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				header.setVisiableHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyXScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stored rather than passed to super, because the list's own listener slot must stay this
		// view to keep totalItemCount current.
		scrollListener = l;
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		refreshListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Cached for the last-item checks in onTouchEvent; this count includes the header and
		// footer views.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

}
