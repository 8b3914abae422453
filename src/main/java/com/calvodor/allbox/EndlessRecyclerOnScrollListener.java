package com.calvodor.allbox;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end. The first page is loaded by the
 * screen itself, so the page counter starts at 1 and the first call passes 2. After a call no
 * other is made until the item count has grown, that is until the asked-for page has arrived.
 * Each screen attaches a new listener whenever it rebuilds its list, so the counter starts over
 * with it.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

	/** A page is asked for once no more than this many rows are left below those in view. */
	private static final int VISIBLE_THRESHOLD = 5;

	private LinearLayoutManager mLinearLayoutManager;
	private int current_page = 1;
	private int previousTotal = 0;
	/** True until the rows of the last request (or of the first page) have arrived. */
	private boolean loading = true;

	public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
		this.mLinearLayoutManager = linearLayoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		int visibleItemCount = mLinearLayoutManager.getChildCount();
		int totalItemCount = mLinearLayoutManager.getItemCount();
		int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

		// Only a grown count ends the wait. A page that arrives empty leaves loading true, so no
		// later page is asked for.
		if (loading && totalItemCount > previousTotal) {
			loading = false;
			previousTotal = totalItemCount;
		}
		// Example: 40 items, 10 in view and the first at 26 give 30 <= 31, so the next page is
		// asked for.
		if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
			// The page number rises before the call, so the first call passes 2.
			current_page++;
			loading = true;
			onLoadMore(current_page);
		}
	}

	public abstract void onLoadMore(int current_page);
}
