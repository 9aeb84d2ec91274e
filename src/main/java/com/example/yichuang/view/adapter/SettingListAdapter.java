/*
 * Builds the settings menu from SettingTypeEnum. Each constant whose enable flag is non-zero
 * becomes a SettingItem, in declaration order, and each row shows that item's text and icon. The
 * rows at positions 3 and 5 also show a title and a divider line.
 */
package com.example.yichuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yichuang.R;
import com.example.yichuang.entity.SettingItem;
import com.example.yichuang.enums.SettingTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class SettingListAdapter extends BaseAdapter {
    private List<SettingItem> items;
    private LayoutInflater inflater;
    private Context context;

    public SettingListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        loadItems();
    }

    /**
     * Replaces items with a fresh list rather than clearing it, and does not notify the list
     * itself; getView reads the new list from the next bind on.
     */
    public void loadItems() {
        items = new ArrayList<>();
        SettingTypeEnum[] types = SettingTypeEnum.values();
        for (int i = 0; i < types.length; i++) {
            // Disabled constants are skipped, so positions count only enabled entries. For
            // example, if the second constant is disabled, the seventh constant lands at position
            // 5 and gets the title.
            if (types[i].getIsEnable()!=0) {
                SettingItem item = new SettingItem();
                item.type = types[i].getType();
                item.icon = types[i].getIc();
                item.content = types[i].getResourse();
                item.description = types[i].getDec();
                item.enabled = types[i].getIsEnable();
                item.remark = types[i].getRemarts();
                items.add(item);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
            convertView = inflater.inflate(R.layout.item_system_setting, null);
            holder.contentView = convertView.findViewById(R.id.tv_content_setting);
            holder.titleView = convertView.findViewById(R.id.tv_title);
            holder.iconView = convertView.findViewById(R.id.img_setting);
            holder.arrowView = convertView.findViewById(R.id.img_left_arrow);
            holder.lineView = convertView.findViewById(R.id.view_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SettingItem item = items.get(position);
        holder.contentView.setText(item.content);
        holder.iconView.setImageResource(item.icon);

        // The title and divider follow fixed positions, not item types. They mark the right rows
        // only while the number and order of enabled entries before them stay the same.
        if (position == 3 || position ==5) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView contentView;
        TextView titleView;
        ImageView iconView;
        ImageView arrowView;
        View lineView;
    }

}
