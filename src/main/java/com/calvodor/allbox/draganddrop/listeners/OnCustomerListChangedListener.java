package com.calvodor.allbox.draganddrop.listeners;

import com.calvodor.allbox.DashMovblVariable;

import java.util.List;

/**
 * Told by the tile adapter after two tiles swapped places, with the whole list in its new order.
 */
public interface OnCustomerListChangedListener {

	void onNoteListChanged(List<DashMovblVariable> items, int fromPosition, int toPosition);
}
