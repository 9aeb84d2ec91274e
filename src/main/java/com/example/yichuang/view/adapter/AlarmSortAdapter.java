/*
 * Adapter that shows alarm records as list rows, each with an alarm type label, an optional note,
 * a nickname and a time. Callers append batches through addItems or empty the list through clear,
 * and both notify the list view so it redraws. getView reuses recycled rows through a holder kept
 * in the row's tag and fills them from the record at that position.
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

import com.example.ZhongxingLib.entity.AlarmBySortId;
import com.example.yichuang.R;
import com.example.yichuang.enums.AlarmTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示信息适配器
 *
 */
public class AlarmSortAdapter extends BaseAdapter {
	private List<AlarmBySortId> items;
	private Context context;
	private LayoutInflater inflater;

	public AlarmSortAdapter(Context context) {
		super();
		this.context = context;
		items = new ArrayList<AlarmBySortId>();
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 添加提示信息
	 * 
	 * @param moreAlarmBySortId
	 */
	public List<AlarmBySortId> addItems(List<AlarmBySortId> moreAlarmBySortId) {
		// Appends to the end and returns the adapter's own list, so later changes made through
		// that reference change what is shown.
		items.addAll(moreAlarmBySortId);
		notifyDataSetChanged();
		return items;
	}

	/**
	 * 清除数据
	 * 
	 */
	public void clear() {
		items.clear();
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
		AlarmSortViewHolder holder;
		// A row is inflated only when no recycled one is passed in; the holder stored in its tag
		// spares the findViewById calls on reuse.
		if (view == null) {
			holder = new AlarmSortViewHolder();
			view = inflater.inflate(R.layout.item_alarms, null);
			holder.icon = (ImageView) view.findViewById(R.id.alarm_iv);
			holder.typeView = (TextView) view.findViewById(R.id.tv_alarm_type);
			holder.timeView = (TextView) view.findViewById(R.id.alarm_time);
			holder.noteView = (TextView) view.findViewById(R.id.tv_notea);
			holder.nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
			view.setTag(holder);
		} else {
			holder = (AlarmSortViewHolder) view.getTag();
		}
		AlarmBySortId alarmBySortId = items.get(position);
		// The classify code is turned into a string to look up a string resource; if that lookup
		// or getString throws, the text from getRemarts for the same code is shown instead.
		try {
			String alarmType = context.getString(AlarmTypeEnum.getName(alarmBySortId.getClassify() + ""));
			holder.typeView.setText(alarmType);
		} catch (Exception e) {
			holder.typeView.setText(AlarmTypeEnum.getRemarts(alarmBySortId.getClassify()+""));
			e.printStackTrace();
		}
		
		String notea = alarmBySortId.getNotea();
		if(TextUtils.isEmpty(notea)) {
			holder.noteView.setVisibility(View.GONE);
		} else {
			
			String noteText = null;
			// The exact value Circle is replaced by the localized circular fence text; any other
			// non-empty note is shown as it is.
			if(notea.equals("Circle")) {
				noteText = context.getString(R.string.circular_fence);
			} else {
				noteText = notea;
			}
			
			holder.noteView.setText(noteText);
			holder.noteView.setVisibility(View.VISIBLE);
		}
		
		holder.nicknameView.setText(alarmBySortId.getFullname());
		holder.timeView.setText(alarmBySortId.getPtime() + "");
		return view;
	}

	class AlarmSortViewHolder {
		ImageView icon;
		TextView typeView;
		TextView timeView;
		TextView noteView;
		TextView nicknameView;
	}
}
