package com.calvodor.allbox;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

/**
 * RecyclerView adapter that keeps which rows are selected, by adapter position. The list screens
 * ask it whether a row is selected while binding, and toggle, clear and count the selection.
 * The inbox, outbox, survey, vault and file adapters override the three mutators against their
 * own selectedItems map, so for them isSelected only sees selections made through these base
 * methods.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	private SparseBooleanArray selectedItems;

	public SelectableAdapter() {
		selectedItems = new SparseBooleanArray();
	}

	public boolean isSelected(int position) {
		return selectedItems.get(position, false);
	}

	/**
	 * Selects the row if it is not selected, and unselects it if it is.
	 */
	public void toggleSelection(int position) {
		if (selectedItems.get(position, false)) {
			selectedItems.delete(position);
		} else {
			selectedItems.put(position, true);
		}
		// Only the toggled row is rebound, so its selected look changes without redrawing the rest
		// of the list.
		notifyItemChanged(position);
	}

	public void clearSelection() {
		for (int i = 0; i < selectedItems.size(); i++) {
			// Every selected row is rebound before the map is emptied; clearing first would leave
			// no positions to notify, and those rows would keep their selected look.
			notifyItemChanged(selectedItems.keyAt(i));
		}
		selectedItems.clear();
	}

	public int getSelectedItemCount() {
		return selectedItems.size();
	}
}
