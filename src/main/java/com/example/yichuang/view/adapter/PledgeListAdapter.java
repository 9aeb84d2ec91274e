/*
 * Lists pledge-point records in a pull-to-refresh list and fills in each visible row's address by
 * reverse geocoding the record's coordinates. The adapter is also the list's scroll listener.
 * onScroll keeps the range of visible record indices. loadAddresses works through that range on
 * the first scroll after new data and again whenever scrolling stops, and any scrolling calls
 * GeocodeQueue.cancelAll. Each row's address view is tagged with its record, which lets
 * loadAddresses find the row and lets a late result check that the row still shows that record.
 * Lookups run as pool tasks that share one static monitor.
 */
package com.example.yichuang.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.desn.ffb.basemapdesn.geocode.queue.GeocodeQueue;
import com.desn.ffb.basemapdesn.listener.OnAddressResolvedListener;
import com.desn.ffb.desnnetlib.thread.ThreadPoolManager;
import com.desn.timepicker.util.TimeHelper;
import com.example.BaiduMap.AddressResolver;
import com.example.ZhongxingLib.entity.ResTwoPointOfPledge;
import com.example.yichuang.R;
import com.example.yichuang.util.AppHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PledgeListAdapter extends BaseAdapter implements AbsListView.OnScrollListener{
	/**
	 * Static, so every instance shares one monitor. The code uses it only through synchronized,
	 * wait and notify, never through its Lock methods.
	 */
	private static final Lock lock = new ReentrantLock();

	/**
	 * Static, so setting it in one instance affects all of them. When true, the next onScroll with
	 * visible rows runs loadAddresses once, so a fresh list gets its addresses without waiting for
	 * a scroll to stop.
	 */
	private static boolean needLoad;
	/**
	 * Record indices, not list positions, of the visible range, with lastVisible exclusive;
	 * onScroll sets them and loadAddresses reads them.
	 */
	private int lastVisible;
	private int firstVisible;
	private List<ResTwoPointOfPledge> pledges;
	private LayoutInflater inflater;
	private AddressResolver geocoder;
	private PullToRefreshListView listView;
	private final Context context;
	private int listType;

	public PledgeListAdapter(Context context, PullToRefreshListView listView, int listType) {
		this.context = context;
		pledges = new ArrayList<>();
		inflater = LayoutInflater.from(context);
		geocoder = new AddressResolver();
		geocoder.init(context);
		this.listType = listType;
        needLoad = true;
		this.listView = listView;
		listView.setOnScrollListener(this);
	}

	private void loadAddresses(){
		// Wake a task that is still waiting for an earlier result
		synchronized (lock){
			lock.notify();
		}
		// A stored address is shown directly. A record without one gets a pool task, and the
		// callback's setAddr lets later passes and getView use the stored text instead of asking
		// again.
		for (int i = firstVisible; i < lastVisible; i++) {
			final ResTwoPointOfPledge pledge = pledges.get(i);
			final TextView addrView = (TextView) listView.findViewWithTag(pledge);
			if(!AppHelper.isEmpty(pledge.getAddr())){
				addrView.setText(pledge.getAddr());
			}else{
				Runnable task = new Runnable() {
					@Override
					public void run() {
						// One lookup at a time: wait for its result, at most 10 s
						synchronized (lock) {
							geocoder.resolve(pledge.getLat(), pledge.getLon(), addrView,
									new OnAddressResolvedListener() {
										@Override
										public void onAddressResolved(String address, TextView view) {
											// The record asked for gets the address; the row
											// shows it only while still tagged with that record.
											pledge.setAddr(address);
											if (view.getTag() == pledge) {
												view.setText(address);
											}
											synchronized (lock) {
												lock.notify();
											}
										}
									}
							);
							try {
								// wait releases the monitor while blocked. It returns on the
								// callback's notify, on the notify at the start of loadAddresses,
								// or after 10 000 ms, whichever comes first.
								lock.wait(10 * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				};
				ThreadPoolManager.getInstance().execute(task);
			}

		}
	}

	public String getPointTypeName(String pointType){
		String typeName;
		switch (pointType){
			case "1":
				typeName = "二手车市场";
				break;
			case "2":
				typeName = "担保公司";
				break;
			case "3":
				typeName = "二押公司";
				break;
			case "4":
				typeName = "二押仓库";
				break;
			case "5":
				typeName = "拆机点";
				break;
			default:
				typeName = "其它";
				break;
		}
		return typeName;
	}

	public void clear() {
		pledges.clear();
	}

	/**
	 * Replaces the records and re-arms needLoad, so the next scroll event resolves the new visible
	 * rows. Because of the unchecked cast, the list must hold ResTwoPointOfPledge objects.
	 */
	public void setPledges(List<?> list) {
		needLoad = true;
		clear();
		pledges.addAll((Collection<? extends ResTwoPointOfPledge>) list);
		notifyDataSetChanged();
	}

	/**
	 * Appends without re-arming needLoad, so appended rows get their addresses only when scrolling
	 * next comes to rest.
	 */
	public void addPledges(List<?> list){
		pledges.addAll((Collection<? extends ResTwoPointOfPledge>) list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pledges.size();
	}

	@Override
	public Object getItem(int position) {
		return pledges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_two_point_of_pledge, null);
			holder.deviceView = (TextView) convertView.findViewById(R.id.tv_device_name);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_two_type);
			holder.pointNameView = (TextView) convertView.findViewById(R.id.tv_two_point_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.residentView = (TextView) convertView.findViewById(R.id.tv_resident_point);
			holder.totalTimeView = (TextView) convertView.findViewById(R.id.tv_total_stop_time);
			holder.addrView = (TextView) convertView.findViewById(R.id.tv_addr);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		ResTwoPointOfPledge pledge = pledges.get(position);
		holder.deviceView.setText(pledge.getMacid());

		String totalTime = pledge.getTotalMinutes();
		// An empty value becomes "0" so that Long.parseLong below does not throw, and a zero total
		// hides the view. Minutes become milliseconds: for example, "90" gives 90 × 60 × 1000 = 5
		// 400 000.
		if (TextUtils.isEmpty(totalTime) || totalTime.equals("0")) {
			totalTime = "0";
			holder.totalTimeView.setVisibility(View.GONE);
		} else {
			holder.totalTimeView.setVisibility(View.VISIBLE);
		}
		holder.totalTimeView.setText(TimeHelper.getInstance().formatDuration(context, Long.parseLong(totalTime) * 60 * 1000));

		if (listType == 56 || listType == 57) {
			holder.pointNameView.setVisibility(View.VISIBLE);
			holder.pointNameView.setText(getPointTypeName(pledge.getPointType()));
		} else {
			holder.pointNameView.setVisibility(View.GONE);
		}

		if(listType == 58){
			holder.typeView.setText(pledge.getMacIds());
		}else{
			holder.typeView.setText(pledge.getPledgeName());
		}

		String timeoutDays = pledge.getTimeoutTime();
		// For list type 59, a non-zero timeout counted in days replaces the total-time text and
		// shows the view even if it was hidden above. For example, "2" gives 2 × 86 400 000 = 172
		// 800 000 ms, computed as a long.
		if (listType == 59 && !TextUtils.isEmpty(timeoutDays) && !timeoutDays.equals("0")) {
			holder.totalTimeView.setVisibility(View.VISIBLE);
			holder.totalTimeView.setText(TimeHelper.getInstance().formatDuration(context, Long.parseLong(timeoutDays) * 24 * 60 * 60 * 1000));
		}

		if (listType == 59) {
			holder.residentView.setVisibility(View.VISIBLE);
			holder.residentView.setText(pledge.getResidenceCount());
		} else {
			holder.residentView.setVisibility(View.GONE);
		}
		holder.timeView.setText(TimeHelper.getInstance().formatTime(pledge.getUtcStamp()));

		// The tag is set on every bind, recycled rows included, so findViewWithTag and the
		// callback's identity check match the record now shown.
		holder.addrView.setTag(pledge);
		holder.addrView.setText(pledge.getAddr());

		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The list's positions count its loading header and footer; these are the records'.
		int headers = listView.getRefreshableView().getHeaderViewsCount();
		// Example: with one header, firstVisibleItem 0, visibleItemCount 8 and 20 records, the
		// range is 0 up to 7. With only 5 records, lastVisible is clamped to 5, so a visible
		// footer is not read as a record.
		firstVisible = Math.max(firstVisibleItem - headers, 0);
		lastVisible = Math.min(firstVisibleItem + visibleItemCount - headers, pledges.size());
		if (needLoad && 0 < visibleItemCount) {
			needLoad = false;
			loadAddresses();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			loadAddresses();
		} else {
			GeocodeQueue.cancelAll();
		}
	}

	class ViewHolder{
		TextView deviceView;
		TextView typeView;
		TextView pointNameView;
		TextView totalTimeView;
		TextView residentView;
		TextView timeView;
		TextView addrView;
	}

}
