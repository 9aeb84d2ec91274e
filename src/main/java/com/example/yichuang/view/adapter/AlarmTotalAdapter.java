/*
 * Adapter that lists alarms, shows a phone button for each alarm's contact and fills in addresses
 * only for rows on screen. It is its own scroll listener: onScroll records the visible range, and
 * the first callback after new data, plus each return to the idle state, runs
 * loadVisibleAddresses, while any other scroll state cancels queued geocode requests. getView tags
 * each address view with its alarm so the loader can find that row again, and resolved addresses
 * are written back onto the alarms for later redraws.
 */
package com.example.yichuang.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.desn.ffb.basemapdesn.listener.OnAddressResolvedListener;
import com.example.BaiduMap.AddressResolver;
import com.example.ZhongxingLib.entity.AlarmByCustidAndClassify;
import com.example.yichuang.R;
import com.example.yichuang.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示信息适配器
 *
 */
public class AlarmTotalAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private List<AlarmByCustidAndClassify> alarms;
	private final Context context;
	private LayoutInflater inflater;
	// 百度地图地址解析
	private AddressResolver geocoder;
	/**
	 * Static, so it is shared by every instance of this adapter; it is set on construction and in
	 * setAlarms, and cleared by the first onScroll that sees visible rows.
	 */
	private static boolean firstLoad;
	private int firstVisibleIndex;
	/**
	 * Exclusive end index of the visible rows (first + count). onScroll sets it.
	 */
	private int lastVisible;
	private ListView listView;
	private String filterText = "";

	public AlarmTotalAdapter(Context context, ListView listView) {
		super();
		this.context = context;
		this.alarms = new ArrayList<AlarmByCustidAndClassify>();
		this.inflater = LayoutInflater.from(context);
		// Initialised with the context here, before any scroll callback can reach
		// loadVisibleAddresses.
		this.geocoder = new AddressResolver();
		this.geocoder.init(context);
		firstLoad = true;
		this.listView = listView;
		this.listView.setOnScrollListener(this);
	}

	/**
	 * 加载当前显示的项目的地址名称
	 * 
	 */
	private void loadVisibleAddresses() {
		// Walks the visible range [firstVisibleIndex, lastVisible). For example, first 3 and
		// count 5 give rows 3 to 7. The row's address view is found through the alarm it was
		// tagged with in getView.
		for (int i = this.firstVisibleIndex; i < this.lastVisible; i++) {
			final AlarmByCustidAndClassify alarm = alarms.get(i);
			TextView addrView = (TextView) listView.findViewWithTag(alarm);
			// An address already stored on the alarm is shown directly, with no geocode request.
			if (!AppHelper.isEmpty(alarm.getAddr())) {
				addrView.setText(alarm.getAddr());
			} else {
				geocoder.resolve(alarm.getLat(), alarm.getLon(), addrView, new OnAddressResolvedListener() {
					@Override
					public void onAddressResolved(String result, TextView txt) {
						// The result is stored on the alarm it was asked for, which caches it for
						// later redraws; a view recycled since then shows another alarm and keeps it.
						alarm.setAddr(result);
						if (txt.getTag() == alarm) {
							txt.setText(result);
						}
					}
				});
			}
		}
	}

	/**
	 * 设置筛选字符串
	 * 
	 * @param filter
	 */
	public void setFilterText(String filter) {
		this.filterText = filter;
	}

	/**
	 * 清除数据
	 * 
	 */
	public void clear() {
		alarms.clear();
	}

	/**
	 * 刷新提醒信息
	 * 
	 * @param alarms
	 */
	public void setAlarms(List<?> alarms) {
		// Resetting firstLoad makes the next onScroll with visible rows load addresses for the new
		// data without waiting for a scroll.
		firstLoad = true;
		clear();
		// The cast is unchecked, so elements are taken as AlarmByCustidAndClassify without
		// testing.
		this.alarms.addAll((List<AlarmByCustidAndClassify>) alarms);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alarms.size();
	}

	@Override
	public Object getItem(int position) {
		return alarms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlarmTotalViewHolder holder;
		if (convertView == null) {
			holder = new AlarmTotalViewHolder();
			convertView = inflater.inflate(R.layout.item_alarm_total, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_call_phone);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.carNumView = (TextView) convertView.findViewById(R.id.tv_car_num);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.addrView = (TextView) convertView.findViewById(R.id.tv_alarm_addr);
			convertView.setTag(holder);
		} else {
			holder = (AlarmTotalViewHolder) convertView.getTag();
		}
		final AlarmByCustidAndClassify alarm = alarms.get(position);
		if (AppHelper.isEmpty(alarm.getFullName())) {
			holder.carNumView.setText(alarm.getMacid());
		} else {
			holder.carNumView.setText(alarm.getFullName());
		}
		// Tags the address view with this alarm so loadVisibleAddresses and the geocode callback
		// can match the view to the alarm it now shows.
		holder.addrView.setTag(alarm);
		// A link phone that is empty or a single space counts as missing: the icon is greyed, and
		// the click handler below then dials nothing.
		if (AppHelper.isEmpty(alarm.getLinkTel()) || alarm.getLinkTel().equals(" ")) {
			holder.icon.setImageResource(R.drawable.ic_call_phone_gray);
		} else {
			holder.icon.setImageResource(R.drawable.ic_call_phone);
		}
		holder.icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AppHelper.isEmpty(alarm.getLinkTel()) && !alarm.getLinkTel().equals(" ")) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + alarm.getLinkTel()));
					context.startActivity(intent);
				}
			}
		});
		if (AppHelper.isEmpty(alarm.getLinkName())) {
			holder.nameView.setText("");
		} else {
			holder.nameView.setText("" + alarm.getLinkName());
		}

		holder.timeView.setText(alarm.getPtime());
		holder.addrView.setText(alarm.getAddr());
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisibleIndex = firstVisibleItem;
		lastVisible = firstVisibleItem + visibleItemCount;
		// Only the first callback after construction or setAlarms with at least one visible row
		// triggers loading here; later loads wait for the idle state. For example, first 0 and
		// count 8 load rows 0 to 7 once.
		if (firstLoad && visibleItemCount > 0) {
			firstLoad = false;
			loadVisibleAddresses();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			loadVisibleAddresses();
		} else {
			// Drops queued geocode requests while the list is moving, since the rows they were
			// made for may be off screen by the time they finish.
			com.desn.ffb.basemapdesn.geocode.queue.GeocodeQueue.cancelAll();
		}
	}

	class AlarmTotalViewHolder {
		ImageView icon;
		TextView nameView;
		TextView carNumView;
		TextView timeView;
		TextView addrView;
	}
}
