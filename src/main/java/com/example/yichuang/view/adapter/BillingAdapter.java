/*
 * Adapter that shows billing records with a time, an amount coloured by its sign and an icon
 * chosen from the content text. addRecords either replaces or extends the list depending on the
 * page number, and getView reuses recycled rows through a holder kept in the row's tag.
 */
package com.example.yichuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ZhongxingLib.entity.Billing;
import com.example.yichuang.R;
import com.example.yichuang.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单的适配器
 *
 */
public class BillingAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Billing> records;

	public BillingAdapter(Context context) {
		super();
		this.context = context;
		this.records = new ArrayList<Billing>();
		this.inflater = LayoutInflater.from(context);
	}

	public void clear() {
		records.clear();
		notifyDataSetChanged();
	}

	/**
	 * Page 1 replaces the list, as on a refresh. Any other page is appended to the end.
	 */
	public void addRecords(List<Billing> list, int pageIndex) {
		if (pageIndex == 1) {
			clear();
		}
		// Inserting at records.size() appends, so page 1 with 10 records gives 10 rows and page 2
		// with 10 more gives 20.
		records.addAll(records.size(), list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		BillingViewHolder holder;
		if (view == null) {
			holder = new BillingViewHolder();
			view = inflater.inflate(R.layout.item_billing, null);
			holder.timeView = (TextView) view.findViewById(R.id.tv_billing_time);
			holder.numberView = (TextView) view.findViewById(R.id.tv_billing_number);
			holder.typeView = (TextView) view.findViewById(R.id.tv_billing_type);
			holder.iconView = (ImageView) view.findViewById(R.id.im_billing_type);
			view.setTag(holder);
		} else {
			holder = (BillingViewHolder) view.getTag();
		}
		Billing billing = records.get(position);
		// Time is parsed as a long before formatting; text that is not a number makes Long.valueOf
		// throw NumberFormatException.
		holder.timeView.setText(DateFormatter.formatTime(Long.valueOf(billing.Time)));

		String number = billing.Amount;
		String typeText = billing.Content;

		// Content containing 短信 gets ic_billing_sms, otherwise content containing 电话 gets
		// ic_billing_phone, otherwise ic_rmb; the first test wins when both words appear.
		if (typeText.contains("短信")) {
			holder.iconView.setImageResource(R.drawable.ic_billing_sms);
		} else if (typeText.contains("电话")) {
			holder.iconView.setImageResource(R.drawable.ic_billing_phone);
		} else {
			holder.iconView.setImageResource(R.drawable.ic_rmb);
		}

		// A leading minus sign shows the amount in red; any other amount, such as 0 or +5, is
		// shown in green.
		if (number.startsWith("-")) {
			holder.numberView.setTextColor(context.getResources().getColor(R.color.red));
		} else {
			holder.numberView.setTextColor(context.getResources().getColor(R.color.green));
		}
		holder.numberView.setText(number);
		holder.typeView.setText(typeText);
		return view;
		
		
	}

	class BillingViewHolder {
		TextView timeView;
		TextView numberView;
		TextView typeView;
		ImageView iconView;
	}

}
