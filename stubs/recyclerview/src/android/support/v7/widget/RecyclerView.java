/*
 * Stand-in for android.support.v7.widget.RecyclerView, used because the v7 recyclerview library is
 * not served here (only support-v4 19.1.0 is). It has only the members the app calls, plus what
 * EndlessRecyclerOnScrollListener and the ItemTouchHelper stand-in need.
 *
 * It shows the adapter's items as a vertical list. Only the rows in view are created, bound and
 * laid out, and rows that scroll out go back to a pool for reuse. It scrolls by touch and by
 * scrollBy, and reports each scroll to its OnScrollListener. Every notify* call only schedules a
 * full rebind on the main thread, so nothing is bound inside the call. This matters because the
 * app sends notices from background threads and in inconsistent add(null)/remove pairs.
 * notifyItemMoved from the main thread moves the bound rows instead, so a dragged row keeps its
 * view.
 */
package android.support.v7.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Comparator<ViewHolder> BY_POSITION = new Comparator<ViewHolder>() {
        @Override
        public int compare(ViewHolder a, ViewHolder b) {
            return a.mPosition - b.mPosition;
        }
    };

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private OnScrollListener mScrollListener;
    private final ArrayList<OnItemTouchListener> mItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener mActiveItemTouchListener;
    private boolean mHasFixedSize;

    /** Bound rows on screen, in adapter order. */
    private final ArrayList<ViewHolder> mAttached = new ArrayList<>();
    /** Holders not in use, by view type. */
    private final SparseArray<ArrayList<ViewHolder>> mPool = new SparseArray<>();
    /** The first row shown, and its top edge relative to the top padding (0 or less). */
    private int mFirstPosition, mFirstOffset;
    /** Set on the main thread when a posted notice arrives; the next layout rebinds every row. */
    private boolean mDataChanged;
    private final AtomicBoolean mUpdatePosted = new AtomicBoolean();
    private boolean mBlockLayoutRequests;

    private final int mTouchSlop;
    private float mDownY, mLastY;
    private boolean mBeingDragged;

    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            mUpdatePosted.set(false);
            mDataChanged = true;
            // With a fixed size the change cannot alter this view's size, so only the rows are
            // laid out again; otherwise the whole tree is asked for a layout pass.
            if (mHasFixedSize && isLaidOut() && !isLayoutRequested()) {
                layoutItems();
                invalidate();
            } else {
                requestLayout();
            }
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mHasFixedSize = hasFixedSize;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        // Holders belong to the adapter that made them, so the old ones are dropped.
        mAttached.clear();
        mPool.clear();
        removeAllViews();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        mFirstPosition = 0;
        mFirstOffset = 0;
        mDataChanged = false;
        requestLayout();
    }

    /** Replaces the previous listener. */
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mItemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        mItemTouchListeners.remove(listener);
        if (mActiveItemTouchListener == listener) {
            mActiveItemTouchListener = null;
        }
    }

    /** The holder bound to a row view of this list, or null. */
    public ViewHolder getChildViewHolder(View child) {
        // A view that belongs to another parent gives null in this stub, unlike the real
        // RecyclerView, which throws IllegalArgumentException for it.
        for (ViewHolder holder : mAttached) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    /** Scrolls the list; only the vertical part applies. */
    @Override
    public void scrollBy(int x, int y) {
        scrollByInternal(y);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (mAttached.isEmpty()) {
            return false;
        }
        if (direction < 0) {
            ViewHolder first = mAttached.get(0);
            return first.mPosition > 0 || edgeTop(first) < getPaddingTop();
        }
        ViewHolder last = mAttached.get(mAttached.size() - 1);
        return last.mPosition < mAdapter.getItemCount() - 1
                || edgeBottom(last) > getHeight() - getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    @Override
    public void requestLayout() {
        if (!mBlockLayoutRequests) {
            super.requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mActiveItemTouchListener = null;
        }
        if (offerToListeners(e)) {
            return true;
        }
        trackDrag(e);
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (mActiveItemTouchListener != null && action != MotionEvent.ACTION_DOWN) {
            mActiveItemTouchListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveItemTouchListener = null;
            }
            return true;
        }
        // DOWN was already offered to the listeners in onInterceptTouchEvent.
        if (action != MotionEvent.ACTION_DOWN && offerToListeners(e)) {
            return true;
        }
        trackDrag(e);
        if (action == MotionEvent.ACTION_MOVE && mBeingDragged) {
            int dy = (int) (mLastY - e.getY());
            if (dy != 0) {
                scrollByInternal(dy);
                mLastY -= dy;
            }
        }
        return true;
    }

    /** Offers the event to the item touch listeners; the first that intercepts it gets the rest of the gesture. */
    private boolean offerToListeners(MotionEvent e) {
        for (OnItemTouchListener listener : mItemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, e)) {
                mActiveItemTouchListener = listener;
                return true;
            }
        }
        return false;
    }

    /** Follows the gesture for the list's own scrolling: a drag begins once the finger passes the touch slop. */
    private void trackDrag(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = e.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPast(e.getY());
                break;
            // Lifting the finger stops the list where it is, unlike the real RecyclerView, which
            // flings on with the gesture's velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
    }

    private void startDragIfPast(float y) {
        if (!mBeingDragged && Math.abs(y - mDownY) > mTouchSlop) {
            mBeingDragged = true;
            mLastY = y;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Any notice but a main-thread move, from any thread: every row is rebound after it. */
    void onDataChanged() {
        if (mUpdatePosted.compareAndSet(false, true)) {
            MAIN.post(mUpdate);
        }
    }

    void onItemMoved(int from, int to) {
        if (Looper.myLooper() != Looper.getMainLooper() || mDataChanged || mUpdatePosted.get()) {
            onDataChanged();
            return;
        }
        for (ViewHolder holder : mAttached) {
            int p = holder.mPosition;
            if (p == from) {
                holder.mPosition = to;
            } else if (from < to && p > from && p <= to) {
                holder.mPosition = p - 1;
            } else if (to < from && p >= to && p < from) {
                holder.mPosition = p + 1;
            }
        }
        Collections.sort(mAttached, BY_POSITION);
        requestLayout();
    }

    int findFirstVisiblePosition() {
        int top = getPaddingTop();
        for (ViewHolder holder : mAttached) {
            if (edgeBottom(holder) > top) {
                return holder.mPosition;
            }
        }
        return NO_POSITION;
    }

    /** Lays the rows out again from the first row shown, rebinding them if the data changed. */
    private void layoutItems() {
        mBlockLayoutRequests = true;
        try {
            SparseArray<ViewHolder> old = new SparseArray<>();
            for (ViewHolder holder : mAttached) {
                old.put(holder.mPosition, holder);
            }
            mAttached.clear();
            if (mAdapter != null && mLayout != null) {
                boolean rebind = mDataChanged;
                mDataChanged = false;
                int count = mAdapter.getItemCount();
                if (mFirstPosition >= count) {
                    mFirstPosition = Math.max(0, count - 1);
                    mFirstOffset = 0;
                }
                int y = getPaddingTop() + mFirstOffset;
                int bottom = getHeight() - getPaddingBottom();
                for (int pos = mFirstPosition; pos < count && y < bottom; pos++) {
                    ViewHolder holder = old.get(pos);
                    old.remove(pos);
                    int type = mAdapter.getItemViewType(pos);
                    if (holder != null && holder.mItemViewType != type) {
                        recycle(holder);
                        holder = null;
                    }
                    if (holder == null) {
                        holder = obtain(type);
                        bind(holder, pos);
                    } else if (rebind) {
                        bind(holder, pos);
                    }
                    y += placeRow(holder, y);
                    mAttached.add(holder);
                }
            }
            for (int i = 0; i < old.size(); i++) {
                recycle(old.valueAt(i));
            }
            // Rows removed at the end can leave a gap below the last row; earlier rows fill it.
            if (!mAttached.isEmpty()) {
                int gap = getHeight() - getPaddingBottom() - edgeBottom(mAttached.get(mAttached.size() - 1));
                if (gap > 0) {
                    scrollInternal(-gap);
                }
            }
        } finally {
            mBlockLayoutRequests = false;
        }
    }

    private void scrollByInternal(int dy) {
        if (mAdapter == null) {
            return;
        }
        int consumed;
        mBlockLayoutRequests = true;
        try {
            consumed = scrollInternal(dy);
        } finally {
            mBlockLayoutRequests = false;
        }
        if (consumed != 0) {
            invalidate();
            // Only onScrolled is reported; no scroll state changes are sent, unlike the real
            // RecyclerView.
            if (mScrollListener != null) {
                mScrollListener.onScrolled(this, 0, consumed);
            }
        }
    }

    /** Moves the rows up by dy (down if negative), adding rows that come into view. Returns the distance moved. */
    private int scrollInternal(int dy) {
        if (mAttached.isEmpty() || dy == 0) {
            return 0;
        }
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (dy > 0) {
            int count = mAdapter.getItemCount();
            ViewHolder last = mAttached.get(mAttached.size() - 1);
            while (edgeBottom(last) - dy < bottom && last.mPosition + 1 < count) {
                last = addRow(last.mPosition + 1, edgeBottom(last), true);
            }
            dy = Math.min(dy, Math.max(0, edgeBottom(last) - bottom));
        } else {
            ViewHolder first = mAttached.get(0);
            while (edgeTop(first) - dy > top && first.mPosition > 0) {
                first = addRow(first.mPosition - 1, edgeTop(first), false);
            }
            dy = Math.max(dy, Math.min(0, edgeTop(first) - top));
        }
        if (dy != 0) {
            for (ViewHolder holder : mAttached) {
                holder.itemView.offsetTopAndBottom(-dy);
            }
        }
        // Rows wholly outside the view go back to the pool.
        for (int i = mAttached.size() - 1; i >= 0; i--) {
            ViewHolder holder = mAttached.get(i);
            if (mAttached.size() > 1 && (edgeBottom(holder) <= top || edgeTop(holder) >= bottom)) {
                mAttached.remove(i);
                recycle(holder);
            }
        }
        ViewHolder first = mAttached.get(0);
        mFirstPosition = first.mPosition;
        mFirstOffset = edgeTop(first) - top;
        return dy;
    }

    private ViewHolder addRow(int position, int edge, boolean below) {
        ViewHolder holder = obtain(mAdapter.getItemViewType(position));
        bind(holder, position);
        int height = measureRow(holder);
        layoutRow(holder, below ? edge : edge - height);
        mAttached.add(below ? mAttached.size() : 0, holder);
        return holder;
    }

    /** Attaches, measures and places a row with its top edge at top; returns its height with margins. */
    private int placeRow(ViewHolder holder, int top) {
        int height = measureRow(holder);
        layoutRow(holder, top);
        return height;
    }

    private int measureRow(ViewHolder holder) {
        View child = holder.itemView;
        if (child.getParent() == null) {
            LayoutParams lp = child.getLayoutParams();
            addViewInLayout(child, -1, checkLayoutParams(lp) ? lp : lp == null ? generateDefaultLayoutParams() : generateLayoutParams(lp), true);
        }
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        int heightSpec;
        if (lp.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (lp.height == LayoutParams.MATCH_PARENT) {
            heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom()
                    - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(widthSpec, heightSpec);
        return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private void layoutRow(ViewHolder holder, int top) {
        View child = holder.itemView;
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int left = getPaddingLeft() + lp.leftMargin;
        int childTop = top + lp.topMargin;
        child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
    }

    private static int edgeTop(ViewHolder holder) {
        return holder.itemView.getTop() - ((MarginLayoutParams) holder.itemView.getLayoutParams()).topMargin;
    }

    private static int edgeBottom(ViewHolder holder) {
        return holder.itemView.getBottom() + ((MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin;
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder holder, int position) {
        holder.mPosition = position;
        mAdapter.onBindViewHolder(holder, position);
    }

    private ViewHolder obtain(int type) {
        ArrayList<ViewHolder> pooled = mPool.get(type);
        if (pooled != null && !pooled.isEmpty()) {
            return pooled.remove(pooled.size() - 1);
        }
        ViewHolder holder = mAdapter.onCreateViewHolder(this, type);
        holder.mItemViewType = type;
        return holder;
    }

    /**
     * No adapter hook runs when a row is recycled, unlike the real RecyclerView, which calls
     * onViewRecycled.
     */
    private void recycle(ViewHolder holder) {
        if (holder.itemView.getParent() == this) {
            removeViewInLayout(holder.itemView);
        }
        holder.mPosition = NO_POSITION;
        ArrayList<ViewHolder> pooled = mPool.get(holder.mItemViewType);
        if (pooled == null) {
            pooled = new ArrayList<>();
            mPool.put(holder.mItemViewType, pooled);
        }
        // The pool grows without limit per view type, unlike the real default pool, which keeps at
        // most five holders of a type.
        pooled.add(holder);
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        volatile RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            dataChanged();
        }

        public final void notifyItemChanged(int position) {
            dataChanged();
        }

        public final void notifyItemInserted(int position) {
            dataChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            dataChanged();
        }

        public final void notifyItemRemoved(int position) {
            dataChanged();
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            RecyclerView rv = mRecyclerView;
            if (rv != null) {
                rv.onItemMoved(fromPosition, toPosition);
            }
        }

        private void dataChanged() {
            RecyclerView rv = mRecyclerView;
            if (rv != null) {
                rv.onDataChanged();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position this holder is bound to, or NO_POSITION while it is pooled. */
        public final int getPosition() {
            return mPosition;
        }

        public final int getAdapterPosition() {
            // In this stub this is the same as getPosition, even while a rebind is pending; the
            // real one gives NO_POSITION after a data set change that has not been laid out yet.
            return mPosition;
        }
    }

    public static abstract class OnScrollListener {
        /** Called after the list moved by dy pixels (positive towards the end). */
        public abstract void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    /** Sees the list's touches before its rows and its own scrolling do; once it intercepts, it gets the rest of the gesture. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);
    }

    public static abstract class LayoutManager {
        RecyclerView mRecyclerView;

        /** The number of row views attached to the list, that is the rows in view. */
        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public int getItemCount() {
            Adapter adapter = mRecyclerView == null ? null : mRecyclerView.mAdapter;
            return adapter == null ? 0 : adapter.getItemCount();
        }
    }
}
