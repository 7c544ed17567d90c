/*
 * The constructor builds the content once from the spiner_window_layout resource and the
 * "listview" id inside it, and the list view is backed by one adapter that refreshData refills. A
 * tapped row closes the popup and then goes to the listener set by setItemListener. If no listener
 * is set, a tap only closes the popup.
 */
package com.soldevel.passport.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soldevel.passport.model.AbstractSpinerAdapter.IOnItemSelectListener;

import java.util.List;

/**
 * The drop-down of saved user names under the login screen's name field. A tapped row reports
 * its index to the IOnItemSelectListener.
 */
public class SpinerPopWindow extends PopupWindow implements OnItemClickListener {
	private AbstractSpinerAdapter mAdapter;
	private IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(context.getResources()
				.getIdentifier("spiner_window_layout", "layout", context.getPackageName()), null);
		setContentView(view);
		// The popup sizes itself to its content. It is focusable and has a background drawable
		// set, so touches outside it and the back key dismiss it.
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ListView listView = (ListView) view.findViewById(context.getResources()
				.getIdentifier("listview", "id", context.getPackageName()));
		// The empty anonymous subclass instantiates AbstractSpinerAdapter as it is, with no
		// overrides.
		mAdapter = new AbstractSpinerAdapter(context) {
		};
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	public void setItemListener(IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public void refreshData(List<String> list, int selIndex) {
		// The new names go to the adapter, which the list view draws its rows from.
		mAdapter.refreshData(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The popup is dismissed first; then pos, the tapped row's index in the adapter's list, is
		// reported.
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
