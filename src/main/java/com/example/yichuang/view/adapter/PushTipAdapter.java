/*
 * Adapter for a list of push alert switches read from the PushTip.xml asset, each row showing an
 * icon, a description and a checkbox. A saved or default state of 0 marks a tip as checked. Before
 * the first click, rows take their state from savedStates or the tip's default; after it, from
 * each PushTip's own checked flag. getView and the click handler add an unchecked tip's key to
 * selectedKeys and remove it when the tip becomes checked, and each click passes those keys as a
 * comma-joined string to the registered listener.
 */
package com.example.yichuang.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.desn.ffb.desnutilslib.util.LogUtil;
import com.example.yichuang.R;
import com.example.yichuang.entity.PushTip;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.util.StreamBuffer;
import com.example.yichuang.xml.PushTipXmlParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * 系统设置适配器
 *
 */
public class PushTipAdapter extends BaseAdapter {

	private final Context context;
	private LayoutInflater inflater;
	private List<PushTip> items;
	/**
	 * TreeSet keeps the keys sorted and free of duplicates, which fixes the order of the string
	 * sent to the listener.
	 */
	private TreeSet<String> selectedKeys = new TreeSet<String>();
	private OnPushTipSwitchListener listener;
	private Drawable checkedIcon;
	private Drawable uncheckedIcon;
	private HashMap<String, String> savedStates;
	private String currentState;
	/**
	 * False until the first row click; it chooses whether getView reads savedStates or the tips'
	 * own checked flags.
	 */
	private boolean stateSaved = false;
	private ListView listView;

	/**
	 * 当切换按钮状态改变时的数据接口
	 * 
	 * @param listener
	 */
	public void setOnSwitchListener(OnPushTipSwitchListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化PushTip数据
	 * 
	 * @param context
	 */
	private void loadPushTips(Context context) {
		String obdDevice = AppHelper.isOBDDevice(context);
		// The parser is built with the string from AppHelper.isOBDDevice; if reading or parsing
		// the asset throws, the stack trace is printed and the list stays empty.
		PushTipXmlParser parser = new PushTipXmlParser(obdDevice);
		try {
			InputStream input = context.getAssets().open("PushTip.xml");
			setItems(parser.parse(new StreamBuffer(input).toInputStream()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PushTipAdapter(Context context, ListView listView) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<PushTip>();
		this.savedStates = new HashMap<String, String>();
		this.currentState = "";
		this.listView = listView;
		// Runs last so that items already exists when setItems clears and fills it.
		loadPushTips(context);
	}

	/**
	 * 设置原有的数据
	 * 
	 * @param states
	 */
	public void putStates(HashMap states) {
		// Values are keyed by PushTip.key; they only affect rows while no click has happened,
		// since after that getView ignores savedStates.
		savedStates.putAll(states);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
	}

	public void setItems(List<PushTip> items) {
		clear();
		this.items.addAll(items);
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
	public View getView(int position, View view, ViewGroup parent) {
		PushTipViewHolder holder;
		if (view == null) {
			holder = new PushTipViewHolder();
			view = inflater.inflate(R.layout.item_push_tip, null);
			holder.icon = (ImageView) view.findViewById(R.id.iv_ic_sys_setting);
			holder.explainView = (TextView) view.findViewById(R.id.tv_sys_setting_explain);
			holder.checkBox = (CheckBox) view.findViewById(R.id.cb_choose);
			// The drawables are loaded into shared fields each time a row is inflated, and given
			// bounds because setCompoundDrawables draws a drawable at its bounds, which start out
			// empty.
			checkedIcon = view.getResources().getDrawable(R.drawable.ic_checked);
			checkedIcon.setBounds(0, 0, checkedIcon.getMinimumWidth(), checkedIcon.getMinimumHeight());
			uncheckedIcon = view.getResources().getDrawable(R.drawable.ic_unchecked);
			uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumWidth(), uncheckedIcon.getMinimumHeight());
			view.setTag(holder);
		} else {
			holder = (PushTipViewHolder) view.getTag();
		}

		PushTip pushTip = items.get(position);
		// getIdentifier returns 0 for a missing name. getString(0) then throws, and the raw
		// explainName is shown instead.
		int iconResId = context.getResources().getIdentifier(pushTip.iconName, "drawable", context.getPackageName());
		int descriptionResId = context.getResources().getIdentifier(pushTip.explainName, "string", context.getPackageName());
		currentState = savedStates.get(pushTip.key);

		holder.icon.setImageResource(iconResId);
		try {
			holder.explainView.setText(context.getString(descriptionResId));
		} catch (Exception e) {
			holder.explainView.setText(pushTip.explainName);
			e.printStackTrace();
		}

		// A missing or empty saved value falls back to the tip's default state.
		if (TextUtils.isEmpty(currentState)) {
			currentState = pushTip.defaultState;
		}

		// Here the checkbox and the tip's flag are set from the state string, and selectedKeys is
		// brought in line with it.
		if (!stateSaved) {
			if (currentState.equals("0")) {
				holder.checkBox.setChecked(true);
				pushTip.setChecked(true);
				selectedKeys.remove(pushTip.key);
				holder.checkBox.setCompoundDrawables(checkedIcon, null, null, null);
			} else {
				holder.checkBox.setCompoundDrawables(uncheckedIcon, null, null, null);
				holder.checkBox.setChecked(false);
				pushTip.setChecked(false);
				selectedKeys.add(pushTip.key);
			}

		} else {
			if (pushTip.isChecked()) {
				holder.checkBox.setChecked(true);
				holder.checkBox.setCompoundDrawables(checkedIcon, null, null, null);
			} else {
				holder.checkBox.setCompoundDrawables(uncheckedIcon, null, null, null);
				holder.checkBox.setChecked(false);
				selectedKeys.add(pushTip.key);
			}
		}

		// Each getView call installs this same click handler on the list view, replacing the
		// previous one.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (items.get(position).isChecked()) {
					items.get(position).setChecked(false);
					selectedKeys.add(items.get(position).key);
				} else {
					items.get(position).setChecked(true);
					selectedKeys.remove(items.get(position).key);
				}
				notifyDataSetChanged();
				String param = "";
				// Joins the keys: for example unchecked keys 3 and 1 are held as 1 and 3,
				// Arrays.toString gives [1, 3], and cutting the brackets and dropping spaces gives
				// 1,3. With no unchecked keys the listener gets an empty string.
				if (selectedKeys.size() > 0) {
					param = Arrays.toString(selectedKeys.toArray(new String[selectedKeys.size()]));
					param = param.subSequence(1, param.length() - 1).toString().trim().replace(" ", "");
				}

				if (listener != null) {
					listener.onSwitchChanged(view, param, position);
				}

				// From now on getView uses each tip's checked flag instead of the saved states.
				stateSaved = true;
				LogUtil.d("Adapter param", " param:" + param);
				LogUtil.d("onSaveSwitchState", " onSaveSwitchState:" + selectedKeys);

			}
		});

		return view;
	}

	/**
	 * 当切换按钮状态改变时的数据接口
	 * 
	 *
	 */
	public interface OnPushTipSwitchListener {
		/**
		 * 当切换按钮改变时的回调方法
		 * 
		 * @param v        View
		 * @param param    参数
		 * @param position 序号
		 */
		public void onSwitchChanged(View v, String param, int position);
	}

	class PushTipViewHolder {
		ImageView icon;
		TextView explainView;
		CheckBox checkBox;
	}
}
