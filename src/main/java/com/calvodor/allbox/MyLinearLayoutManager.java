package com.calvodor.allbox;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The attendance list's layout manager. The attendance screen sends inconsistent adapter notices
 * (a null row added and removed at once, an insert at the size after a whole page), and the list
 * takes every notice as a full rebind on the next layout, so it lays out as a plain
 * LinearLayoutManager does.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

	public MyLinearLayoutManager(Context context) {
		// This adds nothing to LinearLayoutManager, so the list keeps its defaults: vertical and
		// not reversed.
		super(context);
	}
}
