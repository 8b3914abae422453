package com.calvodor.allbox.draganddrop.utilities;

/**
 * A row that shows when it is being dragged.
 */
public interface ItemTouchHelperViewHolder {

	/** The row was picked up for a drag. */
	void onItemSelected();

	/** The drag ended and the row was put down. */
	void onItemClear();
}
