/*
 * Bare BaseAct subclass that only sets the item_number_refresh layout; it skips super.initData and
 * leaves every other hook empty.
 */
package com.example.yichuang;

import android.os.Bundle;

public class TestAct extends BaseAct {


    @Override
    public void initData(Bundle savedInstanceState) {

        setContentLayout(R.layout.item_number_refresh);
    }

    @Override
    public void unregister() {

    }

    @Override
    public void onRequestResult(int requestCode) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }
}
