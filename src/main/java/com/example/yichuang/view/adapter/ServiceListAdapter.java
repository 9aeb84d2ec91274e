/*
 * Shows a list of Services entries as one text row each, holding the entry's getDescribe_en value;
 * setServices replaces the whole list and redraws.
 */
package com.example.yichuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.ZhongxingLib.entity.Services;
import com.example.yichuang.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends BaseAdapter{
	/**
	 * Owned by the adapter: setServices copies the given elements into it, so later changes to the
	 * caller's list do not show.
	 */
	private List<Services> services;
	private LayoutInflater inflater;
	private Context context;
	
	public ServiceListAdapter(Context mContext){
		context = mContext;
		services = new ArrayList<Services>();
		inflater =LayoutInflater.from(context);
	}
	
	public Services getService(int i){
		return services.get(i);
	}
	
	public void setServices(List<Services> list){
		services.clear();
		services.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public Object getItem(int position) {
		return getService(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever setServices changes the order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			// Rows are inflated once and then reused; the ViewHolder kept in the row's tag saves a
			// findViewById on each rebind.
			convertView = inflater.inflate(R.layout.item_select_service, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(
					R.id.item_tv_service_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(services.get(position).getDescribe_en());
		return convertView;
	}
	
	class ViewHolder{
		TextView nameView;
	}

}
