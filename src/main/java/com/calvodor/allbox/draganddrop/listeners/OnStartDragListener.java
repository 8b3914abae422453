package com.calvodor.allbox.draganddrop.listeners;

import android.support.v7.widget.RecyclerView;

/**
 * Told by the tile adapter when a row's drag handle is pressed, so the drag can start at once.
 */
public interface OnStartDragListener {

	void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
