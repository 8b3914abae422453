package com.calvodor.allbox.draganddrop.utilities;

/**
 * An adapter whose rows the drag driver can move and dismiss.
 */
public interface ItemTouchHelperAdapter {

	/** The dragged row passed another; the item at fromPosition now belongs at toPosition. */
	void onItemMove(int fromPosition, int toPosition);

	/** The row at position was swiped away. */
	void onItemDismiss(int position);
}
