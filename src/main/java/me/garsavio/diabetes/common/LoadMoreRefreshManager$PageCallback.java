/*
 * One request's callback in LoadMoreRefreshManager's paging. Every reply ends both the refresh and
 * the load-more spinners. The manager's parseCallback turns the result into a list, the list's
 * size turns load-more on or off, an ApplyItemsTask puts it in the adapter on the UI thread, and
 * nextIndex is advanced for the next request. There are two index modes: with isPaging, index is a
 * page number; otherwise it is an item offset.
 */
package me.garsavio.diabetes.common;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import me.garsavio.base.g6g7.G6Title;
import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.OperationCallback;
import me.garsavio.diabetes.R;

/**
 * Handles the response to one page request made at index.
 */
class LoadMoreRefreshManager$PageCallback extends OperationCallback {
	
	final LoadMoreRefreshManager manager;
	final int index;
	/**
	 * String id for the end-of-list toast; -1 selects the default no_more_items text.
	 */
	final int errorResId;
	/**
	 * When false, the base handleResponse is never called for this request.
	 */
	final boolean notifySuccess;
	
	LoadMoreRefreshManager$PageCallback(LoadMoreRefreshManager manager, final G7Activity activity, boolean firstIndex, 
			int index, int errorResId, boolean notifySuccess) {
		
		// firstIndex is used only by the base class.
		super(activity, firstIndex);
		this.manager = manager;
		
		this.index = index;
		this.errorResId = errorResId;
		this.notifySuccess = notifySuccess;
		
	}
	
	@Override
	public void handleError(VolleyError error) {
		// Both spinners are stopped, whichever one triggered the request.
		super.handleError(error);
		manager.listView.onRefreshComplete();
		manager.listView.onLoadMoreComplete();
	}
	
	@Override
	public void handleResponse(Object result) {
		
		manager.listView.onRefreshComplete();
		manager.listView.onLoadMoreComplete();
		
		ArrayList arrayList = null;
		if (manager.parseCallback != null) {
			// The second argument tells the parser whether this is the first page. Without a
			// parseCallback the list stays null, so paging ends below.
			arrayList = manager.parseCallback.parse(result, index == LoadMoreRefreshManager.START_INDEX);
		}

		// A null or empty result ends paging. Only later pages show a toast; an empty first page
		// shows nothing.
		if (arrayList == null || arrayList.size() == 0) {
			manager.listView.setLoadMoreEnabled(false);
			
			if (index != LoadMoreRefreshManager.START_INDEX) {
				if (errorResId != -1) {
					ToastHelper.getInstance().showToastById(errorResId);
				} else {
					ToastHelper.getInstance().showToastById(R.string.no_more_items);
				}
			}
			
			return;
		}

		// Day headers (G6Title rows) a parse adds are not server items, so they do not count.
		int count = arrayList.size();
		for (Object item : arrayList) if (item instanceof G6Title) count--;

		if (index == LoadMoreRefreshManager.START_INDEX) {
			LogUtil.logDebug("firstIndex == START_INDEX");
			// In start/limit mode, a first page shorter than queryCount means all items fit, e.g.
			// 7 items with limit 10, so load-more stays off.
			if (manager.isPaging || count >= LoadMoreRefreshManager.queryCount) {
				LogUtil.logDebug("mIsPaging || arrayList.size() >= sQueryCount");
				manager.listView.setLoadMoreEnabled(true);
			} else {
				LogUtil.logDebug("!!!!!mIsPaging || arrayList.size() >= sQueryCount");
				manager.listView.setLoadMoreEnabled(false);
			}

			if (notifySuccess) {
				// The base success handling runs only for the first page, and only when asked for.
				super.handleResponse(result);
			}
		}

		// The items are applied only when an activity is set.
		if (manager.activity != null)
		manager.activity.runOnUiThread(new LoadMoreRefreshManager$PageCallback$ApplyItemsTask(this, arrayList));
		
		// Start/limit mode advances by the item count, e.g. start 0 with 10 items gives 10. Paging
		// mode advances by one page.
		if (manager.isPaging == false) {
			// count excludes G6Title rows, so headers never shift the offset: start 0 with 10
			// items and 2 headers gives 10.
			manager.nextIndex = index + count;
		} else {
			manager.nextIndex = index + 1;
		}
	}
}
