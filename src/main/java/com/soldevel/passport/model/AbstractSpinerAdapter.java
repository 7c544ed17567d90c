/*
 * Backs a drop-down of strings. refreshData swaps the list and makes the view redraw, and getView
 * fills each row's textView from the list by position.
 */
package com.soldevel.passport.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the saved user names' drop-down (layout spiner_item_layout).
 */
public abstract class AbstractSpinerAdapter extends BaseAdapter {
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context mContext;
	private List<String> mObjects = new ArrayList<String>();

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The given list is kept as it is, not copied, so later changes to it show at the next redraw.
	 * A null list would fail in getCount.
	 */
	public void refreshData(List<String> objects) {
		mObjects = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. The layout and text id are
		// found by name at run time.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mContext.getResources()
					.getIdentifier("spiner_item_layout", "layout", mContext.getPackageName()), parent, false);
		}
		TextView text = (TextView) convertView.findViewById(mContext.getResources()
				.getIdentifier("textView", "id", mContext.getPackageName()));
		text.setText(mObjects.get(pos));
		return convertView;
	}
}
