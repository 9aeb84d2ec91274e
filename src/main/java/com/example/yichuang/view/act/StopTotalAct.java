/*
 * Lists parking stop records. MapDataPresenter is asked to load data in initViews and delivers the
 * records to showRecords. showRecords passes them to StopListAdapter and shows the no-data layout
 * when the list is empty.
 */
package com.example.yichuang.view.act;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.MapDataPresenter;
import com.example.yichuang.view.RecordListView;
import com.example.yichuang.view.adapter.StopListAdapter;

import java.util.List;

/**
 * 停车统计Activity
 */
public class StopTotalAct extends BaseAct implements RecordListView {
    /**
     * 停车统计列表控件
     */
    private ListView listView;
    /**
     * 停车统计具体项目显示适配器
     */
    private StopListAdapter adapter;
    private MapDataPresenter presenter;
    /**
     * 没有数据时显示
     */
    private LinearLayout noDataLayout;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_offline_stop);
        presenter = new MapDataPresenter(this, this);
    }


    @Override
    public void onTitleRightClick(int position) {

    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_stick_total));
        listView = (ListView) findViewById(R.id.lv_offline_stop);
        // The adapter is given the ListView and set on it before loading starts, so records have a
        // place to go once they arrive.
        adapter = new StopListAdapter(this, listView);
        listView.setAdapter(adapter);
        presenter.loadMapData();
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    @Override
    public void initListeners() {

    }


    @Override
    public void showRecords(List<?> records) {
        // A null list throws here. An empty list still reaches the adapter after the no-data
        // layout is shown.
        if (records.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        adapter.setStops(records);
    }
}
