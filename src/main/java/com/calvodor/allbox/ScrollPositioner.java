/*
 * Moves a GridView toward a target position in repeated short smooth scrolls posted on a Handler,
 * stopping once the target is on screen. scrollToPosition records the target and the direction and
 * starts the Runnable. Each run scrolls one step, remembers the edge position it saw, and posts
 * itself again while the target is still off screen or the grid has not yet moved.
 */
package com.calvodor.allbox;

import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

public class ScrollPositioner {
    private static final int SCROLL_DURATION = 20;

    private static final int DIR_UP = 1;
    private static final int DIR_DOWN = 2;

    GridView mGrid;
    int mTargetPosition = -1;
    int mDirection = -1;
    int mLastSeenPosition = -1;
    /**
     * Scaled fading edge length; each step scrolls this far past a row edge so the next row starts
     * to show.
     */
    int mExtraScroll;

    public ScrollPositioner(GridView grid) {
        mGrid = grid;
        mExtraScroll = ViewConfiguration.get(mGrid.getContext()).getScaledFadingEdgeLength();
    }

    public void scrollToPosition(int position) {
        mTargetPosition = position;
        // Reset so the first run scrolls at once instead of waiting for the grid to move.
        mLastSeenPosition = -1;

        if (position < mGrid.getFirstVisiblePosition()) {
            mDirection = DIR_UP;
        } else if (position > mGrid.getLastVisiblePosition()) {
            mDirection = DIR_DOWN;
        } else {
            return;
        }

        mHandler.post(mScroller);
    }

    /**
     * Built with the constructing thread's Looper, so the positioner must be created on a thread
     * that has one, normally the UI thread.
     */
    Handler mHandler = new Handler();
    Runnable mScroller = new Runnable() {

        @Override
        public void run() {

            final int firstPos = mGrid.getFirstVisiblePosition();

            switch (mDirection) {
                case DIR_UP:
                    // previous step has not moved the grid yet, try again later
                    if (firstPos == mLastSeenPosition) {
                        mHandler.postDelayed(mScroller, SCROLL_DURATION);
                        return;
                    }

                    final View firstView = mGrid.getChildAt(0);
                    if (firstView == null) {
                        return;
                    }
                    final int visibleTop = firstView.getTop();
                    // At position 0 the step stops at the top padding instead of going past it; a
                    // first row with top -40 and an extra of 12 scrolls by -52.
                    final int visiblePadding = (firstPos > 0) ? mExtraScroll
                            : mGrid.getPaddingTop();
                    mGrid.smoothScrollBy(visibleTop - visiblePadding, SCROLL_DURATION);

                    mLastSeenPosition = firstPos;

                    if (firstPos > mTargetPosition) {
                        mHandler.postDelayed(mScroller, SCROLL_DURATION);
                    }
                    break;

                case DIR_DOWN:
                    int lastViewIndex = mGrid.getChildCount() - 1;
                    int lastPos = firstPos + lastViewIndex;

                    // With no children there is nothing to measure, so scrolling ends.
                    if (lastViewIndex < 0) {
                        return;
                    }

                    if (lastPos == mLastSeenPosition) {
                        mHandler.postDelayed(mScroller, SCROLL_DURATION);
                        return;
                    }

                    final View lastView = mGrid.getChildAt(lastViewIndex);
                    final int lastViewHeight = lastView.getHeight();
                    final int lastViewTop = lastView.getTop();
                    final int lastViewPixelsShowing = mGrid.getHeight() - lastViewTop;
                    // For a grid of height 800 whose last view has top 700 and height 200, 100
                    // pixels show, so the step scrolls 200 - 100 + 12 = 112; the adapter's last
                    // item uses the bottom padding instead of the extra.
                    final int lastPadding = (lastPos < mGrid.getAdapter().getCount() - 1) ?
                            mExtraScroll
                            : mGrid.getPaddingBottom();
                    mGrid.smoothScrollBy(lastViewHeight - lastViewPixelsShowing + lastPadding,
                            SCROLL_DURATION);

                    mLastSeenPosition = lastPos;

                    if (lastPos < mTargetPosition) {
                        mHandler.postDelayed(mScroller, SCROLL_DURATION);
                    }
                    break;

            }
        }
    };

}
