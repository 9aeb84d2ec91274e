// Stand-in for the maker's base-activity library (baseacitylib): a title bar (left button, title,
// right button) over a content frame, and the hooks every screen fills in, called in this order from
// onCreate: setStatusBar, initData (which sets the content layout), initViews, initListeners.
// The left button calls unregister(); the right button calls onTitleRightClick with the position
// that showRightButton gave it.
package com.desn.ffb.baseacitylib;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseActivity extends Activity {
    private FrameLayout content;
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new Button(this);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        rightButton = new Button(this);
        rightButton.setVisibility(View.GONE);
        bar.addView(leftButton);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(rightButton);
        content = new FrameLayout(this);
        root.addView(bar);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unregister();
            }
        });
        setStatusBar(savedInstanceState);
        initData(savedInstanceState);
        initViews();
        initListeners();
    }

    public void setStatusBar(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    public void onTitleRightClick(int position) {
    }

    /** The left button's action; by default the screen closes. */
    public void unregister() {
        finish();
    }

    public void onRequestResult(int requestCode) {
    }

    /** A screen's answer to a day chosen for it (utcTime in seconds); by default nothing. */
    public void onDaySelected(int utcTime) {
    }

    /** Puts the layout in the content frame; returns the layout's root view. */
    public View setContentLayout(int layoutId) {
        content.removeAllViews();
        View view = getLayoutInflater().inflate(layoutId, content, false);
        content.addView(view);
        return view;
    }

    /** A screen's answer to an empty event; by default nothing. */
    public void onEmptyEvent() {
    }

    /** The frame that holds the content layout. */
    public View getContentView() {
        return content;
    }

    public Context getContext() {
        return this;
    }

    public Button getBackButton() {
        return leftButton;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public Button showRightButton(int visibility, final int position) {
        rightButton.setVisibility(visibility);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleRightClick(position);
            }
        });
        return rightButton;
    }

    /** The right button, shown, reporting position 0. */
    public Button getTitleRightView() {
        return showRightButton(View.VISIBLE, 0);
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** Opens cls from context with the extras of intent (which may be null). */
    public void startAct(Context context, Class<?> cls, Intent intent) {
        Intent start = intent == null ? new Intent() : intent;
        start.setClass(context, cls);
        context.startActivity(start);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.getInstance().forget(this);
        super.onDestroy();
    }
}
