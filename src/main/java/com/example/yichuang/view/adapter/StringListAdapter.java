/*
 * Shows a list of strings as one text row each.
 */
package com.example.yichuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yichuang.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
	private List<String> items;
	private LayoutInflater inflater;
	private Context context;
	
	public StringListAdapter(Context context,List<String> list){
		this.context = context;
		// The caller's list is kept, not copied, so changes to it appear once the list redraws.
		items = list;
		inflater = LayoutInflater.from(context);
	}
	
	public String getEntry(int position){
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no holder or tag
		// is needed.
		View itemView = inflater.inflate(R.layout.item_lv_selector_time_history_act, null);
		TextView contentTxt = (TextView)
				itemView.findViewById(R.id.item_tv_content_select_time_history_act);
		contentTxt.setText(items.get(position));
		return itemView;
	}

}
