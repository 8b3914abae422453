package com.calvodor.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calvodor.allbox.ScrollPositioner;

/**
 * GridView whose items can be dragged onto one another while dragging is enabled. A long press
 * lifts the item: a copy of it follows the finger and its own cell is left empty. Near the top or
 * bottom edge the grid scrolls on by a row. Releasing it over another item reports the two
 * positions to the OnSwappingListener, which swaps them in its list and refreshes the adapter;
 * releasing it anywhere else changes nothing. With dragging disabled it is a plain GridView.
 */
public class DragableGridview extends GridView {

	public interface OnSwappingListener {
		/**
		 * The item at oldIndex was dropped on the item at newIndex.
		 */
		void waspping(int oldIndex, int newIndex);

		/**
		 * A drag has started from startPos.
		 */
		void setstartdragpos(int startPos);
	}

	private boolean dragEnabled;
	private OnSwappingListener swappingListener;
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragImage;
	private final Paint dragPaint = new Paint();
	private float touchX, touchY, grabX, grabY;
	private final ScrollPositioner scroller;
	private int scrollTarget = INVALID_POSITION;
	private final int edge;
	/**
	 * Set once a cell has been hidden for a drag. A hidden cell can scroll off and wait in the
	 * grid's recycler, so from then on every layout sets the cells' visibility again.
	 */
	private boolean cellsHidden;

	public DragableGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new ScrollPositioner(this);
		dragPaint.setAlpha(200);
		// The band along the top and bottom edge where a dragged item scrolls the grid.
		edge = (int) (48 * getResources().getDisplayMetrics().density);
		// Set on super: a later setOnItemLongClickListener call replaces this listener, and long
		// presses then stop starting drags.
		super.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return startDrag(position, view);
			}
		});
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setOnSwappingListener(OnSwappingListener listener) {
		swappingListener = listener;
	}

	private boolean startDrag(int position, View view) {
		if (!dragEnabled) {
			return false;
		}
		// At least 1x1, because createBitmap throws for a zero size.
		dragImage = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(dragImage));
		// touchX/Y come from the last event, so the copy keeps the finger on the same spot it
		// grabbed.
		grabX = touchX - view.getLeft();
		grabY = touchY - view.getTop();
		dragPosition = position;
		cellsHidden = true;
		showDraggedCell();
		if (swappingListener != null) {
			swappingListener.setstartdragpos(position);
		}
		invalidate();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Recorded for every event before the drag check, because startDrag and dispatchDraw read
		// them.
		touchX = ev.getX();
		touchY = ev.getY();
		if (dragPosition == INVALID_POSITION) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				scrollAtEdge();
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// pointToPosition gives INVALID_POSITION between or outside items, which drops
				// without a swap.
				drop(ev, pointToPosition((int) touchX, (int) touchY));
				break;
			case MotionEvent.ACTION_CANCEL:
				drop(ev, INVALID_POSITION);
				break;
		}
		// During a drag every event is consumed here and none reaches the grid, so the finger does
		// not scroll it.
		return true;
	}

	/**
	 * Scrolls one row further while the finger is in the edge band and more rows lie that way.
	 */
	private void scrollAtEdge() {
		int target;
		if (touchY < edge && getFirstVisiblePosition() > 0) {
			target = getFirstVisiblePosition() - 1;
		} else if (touchY > getHeight() - edge && getLastVisiblePosition() < getCount() - 1) {
			target = getLastVisiblePosition() + 1;
		} else {
			return;
		}
		// Only a new target starts a scroll, so MOVE events inside the band do not restart the
		// same one.
		if (target != scrollTarget) {
			scrollTarget = target;
			scroller.scrollToPosition(target);
		}
	}

	private void drop(MotionEvent ev, int target) {
		int from = dragPosition;
		// Cleared before showDraggedCell, so every cell becomes visible again.
		dragPosition = INVALID_POSITION;
		dragImage = null;
		scrollTarget = INVALID_POSITION;
		showDraggedCell();
		// The grid's own touch handling still counts the gesture as running; end it.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		// A drop on the item itself or on no item has nothing to report.
		if (target != INVALID_POSITION && target != from && swappingListener != null) {
			swappingListener.waspping(from, target);
		}
		invalidate();
	}

	/**
	 * Hides the cell showing the dragged position, if a drag is running, and shows all others.
	 */
	private void showDraggedCell() {
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			// Child i holds position first + i.
			getChildAt(i).setVisibility(first + i == dragPosition ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	protected void layoutChildren() {
		// Layout may bring back a recycled view that was hidden, so visibility is set again after
		// it.
		super.layoutChildren();
		if (cellsHidden) {
			showDraggedCell();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragImage != null) {
			// Drawn after the children so that the copy lies on top of them.
			canvas.drawBitmap(dragImage, touchX - grabX, touchY - grabY, dragPaint);
		}
	}
}
