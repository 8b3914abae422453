/*
 * Stand-in for android.support.v7.widget.LinearLayoutManager, used because the v7 recyclerview
 * library is not served here (only support-v4 19.1.0 is). Only the members the app and
 * EndlessRecyclerOnScrollListener call. The vertical list itself is laid out by the RecyclerView
 * stand-in; this class reports on it.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /** The list is always vertical and top to bottom, so the context sets nothing here. */
    public LinearLayoutManager(Context context) {
        super();
    }

    /** The adapter position of the first row at least partly in view, or NO_POSITION. */
    public int findFirstVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.findFirstVisiblePosition();
    }
}
