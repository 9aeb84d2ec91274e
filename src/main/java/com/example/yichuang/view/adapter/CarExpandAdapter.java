/*
 * Keeps two lists: the caller's groups as given, and a filtered copy that every adapter getter
 * reads. setDevices and filterByState each store their input and rebuild that copy through
 * applyFilter, so either call order gives the same result. Each rebuild copies every group, even
 * one where no car passes, so a group can appear with a count of 0. After each rebuild the adapter
 * expands every group of the list found in panelContent.
 */
package com.example.yichuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.ZhongxingLib.entity.CarInfo;
import com.example.ZhongxingLib.entity.DeviceListByCustomId;
import com.example.yichuang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The car list: one group per device group, its cars as children with their online state. The
 * state filter (-1 all, 1 online, 0 offline) applies to whatever groups were set last; the groups
 * of the list in panelContent are kept expanded.
 */
public class CarExpandAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private final View panelContent;
    /**
     * The caller's list, kept so the filter can be rerun after a state change without a new list
     * being set.
     */
    private List<DeviceListByCustomId> devices;
    /**
     * Never null, so getGroupCount gives 0 before any list arrives.
     */
    private List<DeviceListByCustomId> shown = new ArrayList<DeviceListByCustomId>();
    /**
     * Any value other than -1 keeps only the cars whose online flag maps to it, so a value such as
     * 2 empties every group.
     */
    private int state = -1;

    public CarExpandAdapter(Context context, View panelContent) {
        this.context = context;
        this.panelContent = panelContent;
        inflater = LayoutInflater.from(context);
    }

    /** Null until the first list is set. */
    public List<DeviceListByCustomId> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceListByCustomId> devices) {
        this.devices = devices;
        applyFilter();
    }

    public void filterByState(int state) {
        this.state = state;
        applyFilter();
    }

    private void applyFilter() {
        shown = new ArrayList<DeviceListByCustomId>();
        if (devices != null) {
            for (DeviceListByCustomId group : devices) {
                List<CarInfo> cars = new ArrayList<CarInfo>();
                for (CarInfo car : group.getCarInfos()) {
                    // With state 0, an offline car gives isOnline() false, which maps to 0 and
                    // passes; an online car maps to 1 and is dropped.
                    if (state == -1 || state == (car.isOnline() ? 1 : 0)) {
                        cars.add(car);
                    }
                }
                // A new group object is built, so the caller's groups and their car lists are
                // never altered by filtering.
                DeviceListByCustomId filtered = new DeviceListByCustomId();
                filtered.setKey(group.getKey());
                filtered.setGroups(group.getGroups());
                // The count is the filtered one, so a group with 3 of 5 cars online shows "(3)"
                // under the online filter.
                filtered.setRecords(cars.size());
                filtered.setCarInfos(cars);
                shown.add(filtered);
            }
        }
        // The change is announced before the expand calls, so those calls refer to the rebuilt
        // groups.
        notifyDataSetChanged();
        // The list is looked up on every rebuild, so panelContent must hold a view with this id
        // whenever a list or state is set.
        ExpandableListView listView = (ExpandableListView) panelContent.findViewById(R.id.listView_select_car);
        // Every group is expanded again after each rebuild, empty ones included.
        for (int i = 0; i < shown.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public int getGroupCount() {
        return shown.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shown.get(groupPosition).getCarInfos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shown.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shown.get(groupPosition).getCarInfos().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        DeviceListByCustomId group = shown.get(groupPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(group.getKey() + " (" + group.getRecords() + ")");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CarInfo car = (CarInfo) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(car.getUser_name());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(context.getString(
                car.isOnline() ? R.string.str_home_online : R.string.str_home_offline));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
