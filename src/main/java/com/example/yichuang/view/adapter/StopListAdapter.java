/*
 * Lists a user's stop records with the vehicle name, a contact, a call button, the stop duration
 * and an address resolved from the stop's coordinates. As the scroll listener, the adapter keeps
 * the visible position range. loadAddresses fills in addresses for that range on the first scroll
 * after setStops and each time scrolling stops, and any scrolling calls GeocodeQueue.cancelAll.
 * Each address view is tagged with its stop, so loadAddresses can find the row and a late result
 * can check that the row still shows that stop. formatDuration turns milliseconds into the two
 * leading time units.
 */
package com.example.yichuang.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.desn.ffb.basemapdesn.geocode.queue.GeocodeQueue;
import com.desn.ffb.basemapdesn.listener.OnAddressResolvedListener;
import com.example.BaiduMap.AddressResolver;
import com.example.ZhongxingLib.entity.GpsUserStopList;
import com.example.yichuang.R;
import com.example.yichuang.util.AppHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StopListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * Static, so every instance shares it; when true, the next onScroll with visible rows runs
     * loadAddresses once.
     */
    private static boolean needLoad;
    private int lastVisible;
    private int firstVisible;
    private List<GpsUserStopList> stops;
    private LayoutInflater inflater;
    private AddressResolver geocoder;
    private ListView listView;
    private final Context context;

    public StopListAdapter(Context context, ListView listView) {
        this.context = context;
        stops = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        geocoder = new AddressResolver();
        geocoder.init(context);
        needLoad = true;
        this.listView = listView;
        listView.setOnScrollListener(this);
    }

    // Fills in the addresses of the visible rows, resolving the missing ones
    private void loadAddresses() {
        // For each stop without a stored address, resolve is called directly, with no pool task or
        // lock around it.
        for (int i = firstVisible; i < lastVisible; i++) {
            final GpsUserStopList stop = stops.get(i);
            TextView addrView = listView.findViewWithTag(stop);
            if (!AppHelper.isEmpty(stop.getAddr())) {
                addrView.setText(stop.getAddr());
            } else {
                geocoder.resolve(stop.getLat(), stop.getLng(), addrView,
                        new OnAddressResolvedListener() {
                            @Override
                            public void onAddressResolved(String address, TextView view) {
                                // The address goes to the stop it was asked for. The row may have
                                // been rebound while the lookup ran: only a row still tagged with
                                // that stop shows it.
                                stop.setAddr(address);
                                if (view.getTag() == stop) {
                                    view.setText(address);
                                }
                            }
                        }
                );
            }
        }
    }

    public String formatDuration(long millis) {
        String day;
        String hours;
        String min;
        String s;
        String ms;
        // Each unit is what remains after the larger ones are removed. For example, 90 061 000 ms
        // is 1 day, 1 h, 1 min, 1 s and 0 ms.
        long dayRemain = millis / DateUtils.DAY_IN_MILLIS;
        long hourRemain = (millis - dayRemain * DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS;
        long minRemain = (millis - dayRemain * DateUtils.DAY_IN_MILLIS - hourRemain * DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
        long sRemain = (millis - dayRemain * DateUtils.DAY_IN_MILLIS - hourRemain * DateUtils.HOUR_IN_MILLIS - minRemain * DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS;
        long msRemain = (millis - dayRemain * DateUtils.DAY_IN_MILLIS - hourRemain * DateUtils.HOUR_IN_MILLIS - minRemain * DateUtils.MINUTE_IN_MILLIS - sRemain * DateUtils.SECOND_IN_MILLIS);

        // Values under 10 get a leading zero so each unit shows at least two digits; 12 days stays
        // "12".
        if(dayRemain < 10){
            day = "0"+dayRemain;
        }else {
            day = dayRemain+"";
        }
        if(hourRemain < 10){
            hours = "0"+hourRemain;
        }else {
            hours = hourRemain+"";
        }
        if(minRemain < 10){
            min = "0"+minRemain;
        }else {
            min = minRemain+"";
        }
        if(sRemain < 10){
            s = "0"+sRemain;
        }else {
            s = sRemain+"";
        }
        if(msRemain < 10){
            ms = "0"+msRemain;
        }else {
            ms = msRemain+"";
        }
        if(msRemain <100){
            ms = "0"+ms;
        }else {
            ms = ms+"";
        }
        // Only the two leading units are returned. 90 061 000 ms gives "01" day "01" hour, and 125
        // 000 ms gives "02" minute "05" second. Under a minute, the minutes show as "00".
        if(dayRemain>0){
            return day+context.getString(R.string.str_day)+hours+context.getString(R.string.str_hour);
        }else if(hourRemain>0){
            return hours+context.getString(R.string.str_hour)+min+context.getString(R.string.str_minute);
        }else {
            return min+context.getString(R.string.str_minute)+s+context.getString(R.string.str_second);
        }
    }

    public void clear() {
        stops.clear();
    }

    /**
     * Replaces the stops and re-arms needLoad. Because of the unchecked cast, the list must hold
     * GpsUserStopList objects.
     */
    public void setStops(List<?> stops) {
        needLoad = true;
        clear();
        this.stops.addAll((Collection<? extends GpsUserStopList>) stops);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stops.size();
    }

    @Override
    public Object getItem(int position) {
        return stops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_alarm_total, null);
            holder.callIcon = (ImageView) convertView.findViewById(
                    R.id.iv_call_phone);
            holder.nameView = (TextView) convertView.findViewById(
                    R.id.tv_name);
            holder.carNumView = (TextView) convertView.findViewById(
                    R.id.tv_car_num);
            holder.timeView = (TextView) convertView.findViewById(
                    R.id.tv_time);
            holder.addrView = (TextView) convertView.findViewById(
                    R.id.tv_alarm_addr);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GpsUserStopList stop = stops.get(position);
        // Falls back to the device id when the stop has no full name.
        if(AppHelper.isEmpty(stop.getFullName())){
        	holder.carNumView.setText(stop.getMacid());
        }else{
        	holder.carNumView.setText(stop.getFullName());
        }
        // The tag is set on every bind, recycled rows included, so findViewWithTag and the
        // callback's identity check point at the stop now shown.
        holder.addrView.setTag(stop);
        // A number that is empty or a single space counts as missing: the icon turns gray and the
        // click below does nothing.
        if (AppHelper.isEmpty(stop.getLinkTel()) || stop.getLinkTel().equals(" ")) {
            holder.callIcon.setImageResource(R.drawable.ic_call_phone_gray);
        } else {
            holder.callIcon.setImageResource(R.drawable.ic_call_phone);
        }
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppHelper.isEmpty(stop.getLinkTel()) && !stop.getLinkTel().equals(" ")) {
                    // ACTION_CALL dials at once rather than opening the dialer, which Android
                    // permits only when the app holds the CALL_PHONE permission.
                    Intent intent = new Intent(
                            Intent.ACTION_CALL, Uri.parse("tel:" + stop.getLinkTel()));
                    context.startActivity(intent);
                }
            }
        });
        if (AppHelper.isEmpty(stop.getLinkName())) {
            holder.nameView.setText("");
        } else {
            holder.nameView.setText("" + stop.getLinkName());
        }
        // The last stop time is read as seconds, possibly fractional. For example, "3725.5" gives
        // 3 725 500 ms, shown as "01" hour "02" minute. A null or non-numeric value makes
        // Double.parseDouble throw.
        holder.timeView.setText(formatDuration((long)( Double.parseDouble(stop.getLatstoptime())*1000)));

        holder.addrView.setText(stop.getAddr());

        return convertView;
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // List positions are used unchanged as indices into stops, so loadAddresses relies on the
        // list having no header or footer rows.
        firstVisible = firstVisibleItem;
        lastVisible = firstVisibleItem + visibleItemCount;
        if (needLoad && visibleItemCount > 0) {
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

    class ViewHolder {
        ImageView callIcon;
        TextView nameView;
        TextView carNumView;
        TextView timeView;
        TextView addrView;
    }
}
