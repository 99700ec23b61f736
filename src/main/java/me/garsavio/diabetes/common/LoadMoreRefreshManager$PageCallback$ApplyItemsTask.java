/*
 * Runnable that hands one parsed page to the LoadMoreRefreshManager's adapter. PageCallback posts
 * it with runOnUiThread after the list has been checked as non-empty.
 */
package me.garsavio.diabetes.common;

import java.util.ArrayList;

/**
 * Runs on the UI thread. The first page replaces the adapter contents and reattaches the adapter;
 * later pages are appended.
 */
class LoadMoreRefreshManager$PageCallback$ApplyItemsTask implements Runnable {

	final LoadMoreRefreshManager$PageCallback outer;
	final ArrayList list;
	
	LoadMoreRefreshManager$PageCallback$ApplyItemsTask(LoadMoreRefreshManager$PageCallback outer, ArrayList list) {
		this.outer = outer;
		this.list = list;
	}
	
	@Override
	public void run() {
		if (outer.index == LoadMoreRefreshManager.START_INDEX) { // 第一页
			outer.manager.adapter.setItems(list);
			// The adapter is attached only once a non-empty first page exists. Later pages rely on
			// it already being set.
			outer.manager.listView.setAdapter(outer.manager.adapter);
		} else { // 以后页
			outer.manager.adapter.addItems(list);
		}
	}

}
