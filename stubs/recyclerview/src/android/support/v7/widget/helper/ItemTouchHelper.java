/*
 * Stand-in for android.support.v7.widget.helper.ItemTouchHelper, used because the v7
 * recyclerview library is not served here (only support-v4 19.1.0 is). It is the drag driver for
 * reordering rows, with only the members a drag screen calls. A drag starts with startDrag (or a
 * long press, if the callback allows it). The dragged row follows the finger, and each time its
 * middle passes the middle of the next row up or down, the callback's onMove(source, target) is
 * called once. The adapter then moves the item and calls notifyItemMoved, and the rows swap
 * places. On release the row settles in its slot, and onSelectedChanged(null, IDLE) and then
 * clearView are called. A horizontal swipe (if the callback allows it) past half the row's width
 * calls onSwiped; a shorter one puts the row back.
 */
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;

    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    private GestureDetector mGestureDetector;
    private int mTouchSlop;

    private RecyclerView.ViewHolder mSelected;
    private int mActionState = ACTION_STATE_IDLE;
    private float mInitialX, mInitialY, mDx, mDy;
    /** Top of the dragged row when the drag began; the row is drawn at that top plus the finger's travel. */
    private int mSelectedStartTop;

    /** Keeps the dragged row under the finger when the list lays it out in a new slot. */
    private final View.OnLayoutChangeListener mFollowFinger = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            v.setTranslationY(mSelectedStartTop + mDy - top);
        }
    };

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeOnItemTouchListener(this);
        }
        mRecyclerView = recyclerView;
        if (recyclerView == null) {
            return;
        }
        mTouchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (mSelected != null || !mCallback.isLongPressDragEnabled()) {
                    return;
                }
                RecyclerView.ViewHolder holder = holderUnder(e.getX(), e.getY());
                if (holder != null && directions(holder, ACTION_STATE_DRAG) != 0) {
                    select(holder, ACTION_STATE_DRAG);
                }
            }
        });
        recyclerView.addOnItemTouchListener(this);
    }

    /** Starts dragging the holder's row; call it from a touch-down on the row (e.g. its handle). */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView == null || viewHolder.itemView.getParent() != mRecyclerView
                || directions(viewHolder, ACTION_STATE_DRAG) == 0) {
            return;
        }
        select(viewHolder, ACTION_STATE_DRAG);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = e.getX();
                mInitialY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSelected == null && mCallback.isItemViewSwipeEnabled()) {
                    startSwipeIfPast(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSelected != null) {
                    release(e);
                }
                return false;
        }
        return mSelected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        if (mSelected == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDx = e.getX() - mInitialX;
                mDy = e.getY() - mInitialY;
                View view = mSelected.itemView;
                if (mActionState == ACTION_STATE_DRAG) {
                    view.setTranslationY(mSelectedStartTop + mDy - view.getTop());
                    moveIfPassed();
                } else {
                    view.setTranslationX(mDx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(e);
                break;
        }
    }

    private void startSwipeIfPast(MotionEvent e) {
        float dx = e.getX() - mInitialX, dy = e.getY() - mInitialY;
        if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return;
        }
        RecyclerView.ViewHolder holder = holderUnder(mInitialX, mInitialY);
        if (holder != null && (directions(holder, ACTION_STATE_SWIPE) & (dx > 0 ? RIGHT : LEFT)) != 0) {
            select(holder, ACTION_STATE_SWIPE);
        }
    }

    /** The holder of the row under the point, or null. */
    private RecyclerView.ViewHolder holderUnder(float x, float y) {
        View child = mRecyclerView.findChildViewUnder(x, y);
        return child == null ? null : mRecyclerView.getChildViewHolder(child);
    }

    /** Offers one move when the dragged row's middle has passed the middle of the row next to it. */
    private void moveIfPassed() {
        View view = mSelected.itemView;
        int position = mSelected.getPosition();
        int allowed = directions(mSelected, ACTION_STATE_DRAG);
        float middle = view.getTop() + view.getTranslationY() + view.getHeight() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder target = mRecyclerView.getChildViewHolder(child);
            if (child == view || target == null) {
                continue;
            }
            float childMiddle = child.getTop() + child.getHeight() / 2f;
            boolean down = target.getPosition() == position + 1 && middle > childMiddle && (allowed & DOWN) != 0;
            boolean up = target.getPosition() == position - 1 && middle < childMiddle && (allowed & UP) != 0;
            if (down || up) {
                mCallback.onMove(mRecyclerView, mSelected, target);
                return;
            }
        }
    }

    private void select(RecyclerView.ViewHolder holder, int actionState) {
        mSelected = holder;
        mActionState = actionState;
        mDx = mDy = 0;
        mSelectedStartTop = holder.itemView.getTop();
        if (actionState == ACTION_STATE_DRAG) {
            holder.itemView.addOnLayoutChangeListener(mFollowFinger);
            holder.itemView.bringToFront();
        }
        if (mRecyclerView.getParent() != null) {
            mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        mCallback.onSelectedChanged(holder, actionState);
    }

    private void release(MotionEvent e) {
        RecyclerView.ViewHolder holder = mSelected;
        int swipedTo = 0;
        if (mActionState == ACTION_STATE_SWIPE && e.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(mDx) > holder.itemView.getWidth() / 2f) {
            swipedTo = (mDx > 0 ? RIGHT : LEFT) & directions(holder, ACTION_STATE_SWIPE);
        }
        mSelected = null;
        mActionState = ACTION_STATE_IDLE;
        holder.itemView.removeOnLayoutChangeListener(mFollowFinger);
        holder.itemView.setTranslationX(0);
        holder.itemView.setTranslationY(0);
        mCallback.onSelectedChanged(null, ACTION_STATE_IDLE);
        mCallback.clearView(mRecyclerView, holder);
        if (swipedTo != 0) {
            mCallback.onSwiped(holder, swipedTo);
        }
    }

    private int directions(RecyclerView.ViewHolder holder, int actionState) {
        return (mCallback.getMovementFlags(mRecyclerView, holder) >> (actionState * 8)) & 0xff;
    }

    public static abstract class Callback {

        /** Packs the drag and swipe directions the way getMovementFlags returns them. */
        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return (dragFlags | swipeFlags)
                    | swipeFlags << (ACTION_STATE_SWIPE * 8)
                    | dragFlags << (ACTION_STATE_DRAG * 8);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** Called with the row a drag or swipe starts on, and with null when it ends. Raises the row by default. */
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder != null) {
                View view = viewHolder.itemView;
                view.setTranslationZ(4 * view.getResources().getDisplayMetrics().density);
            }
        }

        /** Called when the row's drag or swipe is over. Lowers and settles the row by default. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            View view = viewHolder.itemView;
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setTranslationZ(0);
        }

        public boolean isLongPressDragEnabled() {
            return true;
        }

        public boolean isItemViewSwipeEnabled() {
            return true;
        }
    }
}
