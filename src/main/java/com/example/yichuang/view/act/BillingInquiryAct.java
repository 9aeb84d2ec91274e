package com.example.yichuang.view.act;

import android.os.Bundle;
import android.widget.ListView;

import com.example.ZhongxingLib.entity.Billing;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.BillingPresenter;
import com.example.yichuang.view.ListMessageView;
import com.example.yichuang.view.adapter.BillingAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * The billing records of the user. Pulling down loads the first page again and replaces the
 * list; pulling up appends the next page, offered only while the last page came back full.
 */
public class BillingInquiryAct extends BaseAct implements ListMessageView {
    private static final int PAGE_SIZE = 10;
    private PullToRefreshListView billingListView;
    private BillingAdapter adapter;
    private BillingPresenter presenter;
    /**
     * The page asked for last. Page 1 makes the result replace the list (BillingAdapter's option 1),
     * a later page appends it.
     */
    private int pageIndex = 1;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_billing_inquiry);
        presenter = new BillingPresenter(this, this);
    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_billing));
        billingListView = (PullToRefreshListView) findViewById(R.id.ptrlv_billing);
        billingListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new BillingAdapter(this);
        billingListView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        billingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                presenter.loadBilling(pageIndex, PAGE_SIZE);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = adapter.getCount() / PAGE_SIZE + 1;
                presenter.loadBilling(pageIndex, PAGE_SIZE);
            }
        });
        presenter.loadBilling(pageIndex, PAGE_SIZE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void showList(List<?> list) {
        billingListView.onRefreshComplete();
        // A short page is the last one, so only pulling down stays.
        billingListView.setMode(list.size() < PAGE_SIZE ? PullToRefreshBase.Mode.PULL_FROM_START
                : PullToRefreshBase.Mode.BOTH);
        adapter.addRecords((List<Billing>) list, pageIndex);
    }

    @Override
    public void showMessage(String message) {
        billingListView.onRefreshComplete();
        presenter.showError(this, message);
    }
}
