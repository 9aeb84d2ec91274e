/*
 * Shows a paged, pull-to-refresh list of pledge records loaded by a HistoryPresenter, with a
 * tappable date line that opens the presenter's date picker. Pulling down asks the presenter for
 * the range ending now, and pulling up passes the UTC stamp of the last stored row to fetch more.
 * Each path sets refreshingFromTop first, and showList reads it to decide whether to replace or
 * append the adapter rows. showList also decides which pull directions stay allowed, from the page
 * size and whether the range ends today. pledgeLoader is only built in initListeners, so no pull
 * or result may arrive before that.
 */
package com.example.yichuang.view.act;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.desn.ffb.desnutilslib.util.LogUtil;
import com.desn.timepicker.util.TimeHelper;
import com.example.ZhongxingLib.entity.ResTwoPointOfPledge;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.HistoryPresenter;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.view.adapter.PledgeListAdapter;
import com.example.yichuang.view.MessageListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen listing pledge records for a day range. The presenter returns results through showList,
 * and the date text through showDate.
 */
public class TwoPointOfPledgeAct extends BaseAct implements MessageListView
{
    private PullToRefreshListView pullListView;
    private HistoryPresenter pledgeLoader;
    /**
     * Holds only the latest page handed to showList, not all rows in the adapter. Its last element
     * is the cursor for the next pull-up.
     */
    private List pledgeList = new ArrayList();
    private PledgeListAdapter adapter;
    private LinearLayout emptyLayout;
    /**
     * True makes showList replace the adapter rows; false makes it append them. Every query path
     * sets it before asking the presenter.
     */
    private boolean refreshingFromTop = true;//下拉刷新标记
    private TextView dateText;
    @Override
    public void onDaySelected(int utcTime)
    {
        // A picked date starts a fresh list, so whatever the picker's query returns replaces the
        // shown rows.
        refreshingFromTop = true;
        pledgeLoader.showDatePicker();
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_two_point_of_pledge);
    }
    @Override
    public void initViews()
    {
        // The extra is a string resource id. The default of 0 gives an empty title instead of a
        // lookup.
        int title = getIntent().getIntExtra("title", 0);
        setTitleText(title == 0?"":getString(title));

        Drawable d = AppHelper.createDrawable(
                MileageChartAct.convertBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_refreshime)), this);
        getContentView().setBackgroundDrawable(d);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        initListView();
    }

    @Override
    public void initListeners()
    {
        // 56 is used when the intent has no classify. initListView reads the same extra with the
        // same default, so the adapter and the presenter agree.
        int classify = getIntent().getIntExtra("classify", 56);
        dateText = (TextView) findViewById(R.id.tv_two_point_date);
        long time = System.currentTimeMillis();
        String curTime = TimeHelper.getInstance().formatTime(time, "yyyy-MM-dd");
        // showDate only writes into dateText, so this shows today as yyyy-MM-dd. dateText must be
        // found first.
        showDate(curTime);
        // Tapping the date opens the date picker.
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time is passed in seconds, cast to int. onDaySelected does not read
                // it.
                onDaySelected((int) (System.currentTimeMillis() / 1000));
            }
        });
        pledgeLoader = new HistoryPresenter(this, this, classify);
    }

    @Override
    public void showDate(String text)
    {
        dateText.setText(text);
    }

    private void initListView(){
        pullListView = (PullToRefreshListView) findViewById(R.id.ptplv_alarm_two_point_of_pledge);
        // Both directions are allowed until the first result comes in; showList then narrows the
        // mode.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        initRefreshLabels();

        int classify = getIntent().getIntExtra("classify", 56);
        adapter = new PledgeListAdapter(this, pullListView, classify);
        pullListView.setAdapter(adapter);
        pullListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>()
                {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
                    {
                        LogUtil.d("TAG", "onPullDownToRefresh");
                        String label = DateUtils.formatDateTime(getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshingFromTop = true;
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // This reloads up to the current time. Because refreshingFromTop is true,
                        // the reply replaces the rows.
                        pledgeLoader.queryRange(System.currentTimeMillis(), false);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
                    {
                        LogUtil.d("TAG", "onPullUpToRefresh");
                        // Paging only goes on when the adapter holds at least a full page and the
                        // last page was not empty. With a page size of 20, 20 adapter rows and 20
                        // stored rows, it queries. With 12 rows, no query is made.
                        if (adapter.getCount()>=pledgeLoader.getPageSize()&&pledgeList.size() != 0){
                            refreshingFromTop = false;
                            ResTwoPointOfPledge resTwoPointOfPledge = (ResTwoPointOfPledge) pledgeList.get(pledgeList.size() - 1);
                            pledgeLoader.queryRecords(resTwoPointOfPledge.getUtcStamp(), pledgeLoader.getLastTime(), false);
                        }
                    }
                });

    }

    private void initRefreshLabels()
    {
        // The flags pick the loading layout: (true, false) is the pull-down header, which gets all
        // three labels. (false, true) is the pull-up footer, which only gets the refreshing label.
        ILoadingLayout proxy =
                pullListView.getLoadingLayoutProxy(true,
                false);
        proxy.setPullLabel(getString(R.string.str_pull_down_update));
        proxy.setRefreshingLabel(getString(R.string.str_updating));
        proxy.setReleaseLabel(getString(R.string.str_release_update));
        proxy = pullListView.getLoadingLayoutProxy(
                false, true);
        proxy.setRefreshingLabel(getString(R.string.str_loading));
    }

    @Override
    public void showList(final List list) {
        // The list is copied on the calling thread before the UI work is posted, so the next
        // pull-up sees this page's last row.
        pledgeList.clear();
        pledgeList.addAll(list);

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                pullListView.onRefreshComplete();
                // Compares the presenter's last time, less 100, with now. The result is true only
                // when both fall on the same calendar day.
                boolean isTodayNow = TimeHelper.getInstance()
                        .isSameDay(System.currentTimeMillis(),
                                pledgeLoader.getLastTime()-100);
                // Mode rules: a short page (empty or fewer than getPageSize() rows) turns off pulling
                // up. Pulling down stays only while the range ends today. A full page allows both
                // if it ends today, else pulling up only.
                if (list.size()==0||list.size()<pledgeLoader.getPageSize()){
                    if (isTodayNow){
                        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }else {
                    if (isTodayNow){
                        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else {
                        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }

                }

                // onRefreshComplete above has already stopped the indicator for whichever
                // direction fired. Only then are the rows set or appended.
                if (refreshingFromTop){
                    adapter.setPledges(list);
                }else {
                    adapter.addPledges(list);
                }

            }
        });

    }
}
