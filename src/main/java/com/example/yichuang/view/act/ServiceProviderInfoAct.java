/*
 * Shows the contact, phone, address and department of the service provider that
 * ProviderInfoPresenter delivers through showProvider. Tapping the phone row opens the dialer with
 * the shown number. The presenter is created in initListeners, after initViews has found the text
 * views that showProvider writes.
 */
package com.example.yichuang.view.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ZhongxingLib.entity.ServiceProviderInfo;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.ProviderInfoPresenter;
import com.example.yichuang.view.ServiceProviderView;

/**
 * 服务提供商信息Activity
 */
public class ServiceProviderInfoAct extends BaseAct implements View.OnClickListener, ServiceProviderView {
    /**
     * 联系人显示控件
     */
    private TextView contactView;
    /**
     * 电话显示控件
     */
    private TextView telView;
    /**
     * 地址显示控件
     */
    private TextView addrView;
    /**
     * 服务名称显示控件
     */
    private TextView deptView;
    /**
     * 包含电话的Layout
     */
    private View telLayout;
    private ProviderInfoPresenter presenter;


    @Override
    public void showProvider(final ServiceProviderInfo provider) {
        // The views are changed on the UI thread. A null provider would throw inside this task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contactView.setText(provider.Contact);
                telView.setText(provider.Tel);
                addrView.setText(provider.Addr);
                deptView.setText(provider.Deptname);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_service_provider_info);
    }

    @Override
    public void onTitleRightClick(int position) {

    }

    @Override
    public void initViews() {
        setTitleText(getString(R.string.str_service_provider_infor));
        contactView = (TextView) findViewById(R.id.tv_context);
        telView = (TextView) findViewById(R.id.tv_tel);
        addrView = (TextView) findViewById(R.id.tv_addr);
        deptView = (TextView) findViewById(R.id.tv_service_name);
        telLayout = findViewById(R.id.rl_tel);

    }

    @Override
    public void initListeners() {
        telLayout.setOnClickListener(this);
        presenter = new ProviderInfoPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tel:
                // The number is read from the text view rather than from the provider, so it is
                // whatever showProvider last wrote.
                String phoneNo = telView.getText().toString().trim();
                // An empty number opens nothing.
                if (!TextUtils.isEmpty(phoneNo)) {
                    try {
                        // ACTION_DIAL only fills the number into the dialer. The user still places
                        // the call.
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        dialIntent.setData(Uri.parse("tel:" + phoneNo));
                        startActivity(dialIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }
}
