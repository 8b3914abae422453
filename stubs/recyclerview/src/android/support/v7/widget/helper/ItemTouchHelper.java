/*
 * Stand-in for android.support.v7.widget.helper.ItemTouchHelper, used because the v7
 * recyclerview library is not served here (only support-v4 19.1.0 is). It is the drag driver for
 * reordering rows, with only the members a drag screen calls. A drag starts with startDrag. The
 * dragged row follows the finger, and each time its middle passes the middle of the next row up or
 * down, the callback's onMove(source, target) is called once. The adapter then moves the item and
 * calls notifyItemMoved, and the rows swap places. On release the row settles in its slot, and
 * onSelectedChanged(null, IDLE) and then clearView are called.
 */
package android.support.v7.widget.helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

public class ItemTouchHelper implements RecyclerView.OnItemTouchListener {
    /**
     * Only UP and DOWN exist in this stub, while the library also defines LEFT, RIGHT, START and
     * END.
     */
    public static final int UP = 1;
    public static final int DOWN = 1 << 1;

    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    private final Callback mCallback;
    private RecyclerView mRecyclerView;

    private RecyclerView.ViewHolder mSelected;
    private float mInitialY, mDy;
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
        // Only the touch listener is added here, while the library's helper also adds itself as an
        // item decoration and a child attach listener.
        recyclerView.addOnItemTouchListener(this);
    }

    /** Starts dragging the holder's row; call it from a touch-down on the row (e.g. its handle). */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (mRecyclerView == null || viewHolder.itemView.getParent() != mRecyclerView
                || directions(viewHolder) == 0) {
            return;
        }
        select(viewHolder);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSelected != null) {
                    release();
                }
                return false;
        }
        return mSelected != null;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mSelected == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDy = e.getY() - mInitialY;
                View view = mSelected.itemView;
                view.setTranslationY(mSelectedStartTop + mDy - view.getTop());
                moveIfPassed();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
    }

    /** Offers one move when the dragged row's middle has passed the middle of the row next to it. */
    private void moveIfPassed() {
        View view = mSelected.itemView;
        int position = mSelected.getPosition();
        int allowed = directions(mSelected);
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
                // This stub ignores what onMove returns, unlike the library, which calls the
                // callback's onMoved only when onMove returns true.
                mCallback.onMove(mRecyclerView, mSelected, target);
                return;
            }
        }
    }

    private void select(RecyclerView.ViewHolder holder) {
        mSelected = holder;
        mDy = 0;
        mSelectedStartTop = holder.itemView.getTop();
        holder.itemView.addOnLayoutChangeListener(mFollowFinger);
        holder.itemView.bringToFront();
        if (mRecyclerView.getParent() != null) {
            mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        mCallback.onSelectedChanged(holder, ACTION_STATE_DRAG);
    }

    private void release() {
        RecyclerView.ViewHolder holder = mSelected;
        mSelected = null;
        holder.itemView.removeOnLayoutChangeListener(mFollowFinger);
        holder.itemView.setTranslationY(0);
        mCallback.onSelectedChanged(null, ACTION_STATE_IDLE);
        mCallback.clearView(mRecyclerView, holder);
    }

    /** The directions the callback lets the holder's row be dragged in. */
    private int directions(RecyclerView.ViewHolder holder) {
        return (mCallback.getMovementFlags(mRecyclerView, holder) >> (ACTION_STATE_DRAG * 8)) & 0xff;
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

        /** Called with the row a drag starts on, and with null when it ends. Raises the row by default. */
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder != null) {
                View view = viewHolder.itemView;
                view.setTranslationZ(4 * view.getResources().getDisplayMetrics().density);
            }
        }

        /** Called when the row's drag is over. Lowers and settles the row by default. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            View view = viewHolder.itemView;
            view.setTranslationY(0);
            view.setTranslationZ(0);
        }
    }
}
