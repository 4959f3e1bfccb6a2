/*
 * Listener contract for pull-to-refresh lists, with one method for pulling down to refresh and one
 * for loading more.
 */
package com.telnero.sdk.listener;

public interface OnRefreshListener {
	
	/**
	 * 下拉刷新
	 */
	public abstract void onDownPullRefresh();

	/**
	 * 加载更多
	 */
	public abstract void onLoadingMore();
	
}
