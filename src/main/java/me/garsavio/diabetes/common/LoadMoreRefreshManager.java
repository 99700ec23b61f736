/*
 * Drives paged loading for a refreshable list. Pull-to-refresh and reload restart at the first
 * index, and load-more requests nextIndex. Each request is sent as a web operation with a page
 * callback that receives this manager. init must run before any request, since it supplies the
 * activity, list and adapter, registers this manager as the refresh listener and turns load-more
 * off.
 */
package me.garsavio.diabetes.common;

import me.garsavio.base.g6g7.G6Adapter;
import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.base.network.Operation;
import me.garsavio.base.network.WebScheduler;
import me.garsavio.base.widget.listview.RefreshableListView;

public class LoadMoreRefreshManager implements RefreshableListView.OnRefreshListener {
	
	/**
	 * Static, so they are shared by every instance: constructing another manager overwrites
	 * START_INDEX and queryCount for all existing ones.
	 */
	static int START_INDEX, queryCount;
	
	RefreshableListView listView;
	
	G7Activity activity;
	
	G6Adapter adapter;

	/**
	 * 拼接到URL后面 判断后翻页 还是 start/query 模式
	 */
	boolean isPaging = false;

	/**
	 * request url
	 */
	private String baseUrl;

	int nextIndex = 0;

	int errorResId = -1;

	private boolean useActivityQueue = false;


	public LoadMoreRefreshManager(String baseUrl, int firstIndex, int queryCount, int errorResId) {
		this.errorResId = errorResId;
		isPaging = queryCount == -1;
		LoadMoreRefreshManager.queryCount = queryCount;
		LoadMoreRefreshManager.START_INDEX = firstIndex;
		this.nextIndex = firstIndex;
		this.baseUrl = baseUrl;
	}


	/**
	 * Appends with "?" or "&" depending on whether the base already has a query: "/list" at index
	 * 20 with queryCount 10 gives "/list?start=20&limit=10"; in paging mode it gives
	 * "/list?page=20".
	 */
	private String buildUrl(int index) {
		
		String url = baseUrl + (baseUrl.indexOf("?") == -1 ? "?" : "&");

		if (isPaging) {
			url += "page=" + index;
		} else {
			url += "start=" + index + "&limit=" + queryCount;
		}
		return url;
	}
	
	
	private void requestPage(int index, int errTip, boolean showSuccessTip) {
		String url = buildUrl(index);
		Operation operation = new Operation(url,
			new LoadMoreRefreshManager$PageCallback(this, activity, false, index, errTip, showSuccessTip));
		
		// Only a first-index request goes through the activity's progress request path, and only
		// when init was asked for it; all other requests go to the shared scheduler.
		if (index == START_INDEX && useActivityQueue) {
			activity.sendRequestWithDefaultProgress(operation);
		} else {
			WebScheduler.getInstance().addRequest(operation);
		}
	}

	public void init(G7Activity activity, RefreshableListView listView, G6Adapter adapter,
			boolean scheduleForActivity) {
		this.activity = activity;
		this.listView = listView;
		this.adapter = adapter;
		this.useActivityQueue = scheduleForActivity;
		this.listView.setLoadMoreEnabled(false);
		this.listView.setOnRefreshListener(this);
	}

	LoadMoreRefreshManager$ParseResultCallback parseCallback;

	public void setParseResultCallback(LoadMoreRefreshManager$ParseResultCallback parseResultCallback) {
		parseCallback = parseResultCallback;
	}

	/**
	 * 下拉刷新
	 */
	@Override
    public void onRefresh() {
        
        this.nextIndex = START_INDEX;
                
        requestPage(this.nextIndex, this.errorResId, true);
    }
	
	public void reload() {
		this.nextIndex = START_INDEX;
		requestPage(this.nextIndex, this.errorResId, false);
	}
	
	@Override
    public void onLoadMore() {
		requestPage(this.nextIndex, errorResId, false);
	}
}
