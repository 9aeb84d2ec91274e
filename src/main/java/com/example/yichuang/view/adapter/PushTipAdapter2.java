/*
 * Shows push-notification tips read from the bundled PushTip.xml asset, each with an icon, an
 * explanation and an on/off toggle. A tip's state comes from switchStates, which putStates and
 * toggle clicks fill, and falls back to the tip's default. Binding a row records in selectedKeys
 * whether that tip is off. Each click rebuilds the comma-joined list of off keys and passes it to
 * DevicePresenter.bindDevice, so only rows bound so far count toward that list.
 */
package com.example.yichuang.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.yichuang.R;
import com.example.yichuang.entity.PushTip;
import com.example.yichuang.presenter.DevicePresenter;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.util.StreamBuffer;
import com.example.yichuang.xml.PushTipXmlParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class PushTipAdapter2 extends BaseAdapter {
    private final Context context;
    /**
     * Keys of the tips that are currently off. The TreeSet keeps them unique and sorted, which
     * fixes the order of the joined string.
     */
    private TreeSet<String> selectedKeys = new TreeSet<>();
    private List<PushTip> items = new ArrayList<>();
    /**
     * Maps a tip key to "1" (on) or "0" (off); a key with no entry uses the tip's defaultState.
     */
    private HashMap<String, String> switchStates = new HashMap<>();
    private LayoutInflater inflater;
    private DevicePresenter presenter;

    public PushTipAdapter2(Context context, DevicePresenter presenter) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        loadPushTips(context);
    }

    /**
     * The parser is built with the device string from AppHelper.isOBDDevice. Any failure to open
     * or parse the asset is only printed, which leaves the list empty.
     */
    private void loadPushTips(Context context) {
        String device = AppHelper.isOBDDevice(context);
        PushTipXmlParser parser = new PushTipXmlParser(device);
        try {
            InputStream in = context.getAssets().open("PushTip.xml");
            setItems(parser.parse(new StreamBuffer(in).toInputStream()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        items.clear();
    }

    /**
     * Entries overwrite the states for the same keys, and keys missing from the map keep their
     * earlier values.
     */
    public void putStates(HashMap states) {
        switchStates.putAll(states);
        notifyDataSetChanged();
    }

    public void setItems(List<PushTip> itemList) {
        clear();
        items.addAll(itemList);
        notifyDataSetChanged();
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
            convertView = inflater.inflate(R.layout.item_push_tip, null);
            holder.iconView = convertView.findViewById(R.id.iv_ic_sys_setting);
            holder.explainView = convertView.findViewById(R.id.tv_sys_setting_explain);
            holder.switchView = convertView.findViewById(R.id.tb_alarm_switch);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PushTip item = items.get(position);
        // getIdentifier returns 0 when no resource has that name. context.getString(0) then throws
        // Resources.NotFoundException, and the catch below falls back to the raw explainName.
        int iconId = context.getResources().getIdentifier(item.iconName, "drawable", context.getPackageName());
        int textId = context.getResources().getIdentifier(item.explainName, "string", context.getPackageName());
        String state = switchStates.get(item.key);

        holder.iconView.setImageResource(iconId);
        try {
            holder.explainView.setText(context.getString(textId));
        } catch (Exception e) {
            holder.explainView.setText(item.explainName);
            e.printStackTrace();
        }

        // state is null when the key has no entry, so defaultState must be non-null or the equals
        // call below throws.
        if (TextUtils.isEmpty(state)) {
            state = item.defaultState;
        }
        // Binding keeps the key set in line with the state: an off tip adds its key, an on tip
        // removes it.
        if (state.equals("1")) {
            holder.switchView.setChecked(true);
            selectedKeys.remove(item.key);
        } else {
            holder.switchView.setChecked(false);
            selectedKeys.add(item.key);
        }


        final ViewHolder finalHolder = holder;
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToggleButton flips its checked state before it calls the click listener, so this
                // is the state after the user's tap.
                boolean checked = finalHolder.switchView.isChecked();
                // Kept as the tip's state, so a rebound row shows the switch as the user left it.
                switchStates.put(item.key, checked ? "1" : "0");
                if (!checked) {
                    selectedKeys.add(item.key);
                } else {
                    selectedKeys.remove(item.key);
                }

                // Keys of the switched-off tips, joined with commas
                String param = "";
                // Example: {"a", "b"} gives "[a, b]" from Arrays.toString, then "a, b" once the
                // brackets are dropped, then "a,b" once the spaces go; spaces inside keys are
                // removed too. An empty set leaves param as "", so bindDevice receives an empty
                // string.
                if (selectedKeys.size() > 0) {
                    String[] list = selectedKeys.toArray(new String[selectedKeys.size()]);
                    String s = Arrays.toString(list);
                    s = s.subSequence(1, s.length() - 1).toString();
                    s = s.trim().replace(" ", "");
                    param = s;
                }

                presenter.bindDevice(param);
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView iconView;
        TextView explainView;
        ToggleButton switchView;
    }
}
