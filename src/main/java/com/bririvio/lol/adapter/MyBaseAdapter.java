/*
 * Keeps the row list and one reusable progress dialog for the list adapters. The count, item and
 * id methods read items by position, and the list methods swap that list or change it in place.
 */
package com.bririvio.lol.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: the rows are the entries of items, drawn by the subclass's getView
 * with activity as context. Subclasses set both fields in their constructors. None of the list
 * methods refreshes the view; callers call notifyDataSetChanged. Row actions that talk to the
 * server show a progress dialog on activity.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	protected Activity activity;
	public List items;
	protected ProgressDialog dialog;

	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter whose items were never set shows an empty
		// list.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so a row's id shifts when rows are added or removed before it.
		return position;
	}

	/** Uses the given list itself as the rows. */
	public void setItems(List items) {
		this.items = items;
	}

	public void addItems(List items) {
		// Appends to the current list, so items must be set first; after setItems the caller's own
		// list grows too.
		this.items.addAll(items);
	}

	public void clearList() {
		if (items != null) {
			items.clear();
		}
	}

	protected void showProgressDialog(String message) {
		// The dialog is made once and reused; a second call while it shows only changes the
		// message.
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setIndeterminate(true);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.setMessage(message);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	protected void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
