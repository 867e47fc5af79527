/*
 * Feeds a list widget from a list of NavDrawerItem objects, one row per item. Each row is built
 * from the home_list_item layout and shows the item's icon resource and title. The adapter keeps
 * the list it was given rather than a copy of its own.
 */
package com.lorvitia.malaysiakltrainsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvitia.malaysiakltrainsystem.R;
import com.lorvitia.malaysiakltrainsystem.model.NavDrawerItem;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;

	public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {

		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {

		return navDrawerItems.get(position);
	}

	/**
	 * The position doubles as the row id, so ids are stable only while the list order does not
	 * change.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already holds the inflated layout, so inflation happens only when the
		// widget has no spare view to reuse; the icon and title are reset below in either case, so
		// old content never leaks into a reused row.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.home_list_item, null);
		}

		ImageView imgIcon = convertView.findViewById(R.id.img_main_icon);
		TextView txtTitle = convertView.findViewById(R.id.txt_main_name);

		imgIcon.setImageResource(navDrawerItems.get(position).getIcon());        
		txtTitle.setText(navDrawerItems.get(position).getTitle());

		return convertView;
	}

}
