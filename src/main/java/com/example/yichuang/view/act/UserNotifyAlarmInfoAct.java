/*
 * Settings screen for one alarm channel, chosen by the "type" extra ("telephone" or "message"). It
 * loads the current settings through AlarmSettingPresenter. showAlarmInfo then fills the two
 * toggles, the phone number and a flow of tags, one per accepted warning key that has an entry in
 * the PushTip.xml asset. Three collections share state: warnStates maps each key to "0" (accepted)
 * or "1" (removed here) and is sent to ChooseAlarmAct; selectedKeys is the sorted set of keys
 * still chosen; displayedNames holds the tag labels in tag order. Deleting a tag drops its key,
 * rebuilds the tags and saves the remaining keys as one comma string.
 */
package com.example.yichuang.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.ZhongxingLib.utils.UserUtils;
import com.desn.ffb.desnnetlib.entity.User;
import com.desn.ffb.desnutilslib.util.LogUtil;
import com.example.ZhongxingLib.entity.UserNotifyAlarmInfo;
import com.example.yichuang.BaseAct;
import com.example.yichuang.R;
import com.example.yichuang.presenter.AlarmSettingPresenter;
import com.example.yichuang.util.AppConfig;
import com.example.yichuang.util.AppHelper;
import com.example.yichuang.util.StreamBuffer;
import com.example.yichuang.entity.PushTip;
import com.example.yichuang.view.AlarmNotifyView;
import com.example.yichuang.view.view.AlarmItem;
import com.example.yichuang.view.view.Flowlayout;
import com.example.yichuang.xml.PushTipXmlParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * 用户通知（推送类型设置）设置界面
 */

public class UserNotifyAlarmInfoAct extends BaseAct
        implements View.OnClickListener, AlarmNotifyView
{
    private ToggleButton allAlarmToggle;
    private ToggleButton lowerAlarmToggle;
    private AlarmSettingPresenter alarmPresenter;
    /**
     * Taken from the "type" extra. It picks the titles and texts, and it is passed to every load
     * and save and to both child screens.
     */
    private String alarmType = "";
    /**
     * "true" or "false" after a click on the all-alarm toggle, empty before any click. The
     * presenter reads it through getAllAlarmValue; lowerAlarmValue works the same way for the
     * low-voltage toggle.
     */
    private String allAlarmValue = "";
    private String lowerAlarmValue = "";
    private RelativeLayout phoneNumLayout;
    private TextView alarmPhoneText;
    private TextView phoneNumTitle;
    private TextView phoneNumText;
    private TextView alarmTipText;
    private RelativeLayout chooseAlarmLayout;
    private RelativeLayout smsSubNotifyLayout;
    /**
     * Key to "0" for accepted or "1" for removed on this screen. It is handed to ChooseAlarmAct as
     * a Serializable.
     */
    private HashMap<String, String> warnStates = new HashMap<String, String>();
    /**
     * Activation records kept by recordAlarmItem and looked up by name through indexOfAlarmItem.
     */
    private ArrayList<AlarmItem> alarmItems = new ArrayList<AlarmItem>();
    /**
     * A TreeSet keeps the keys unique and sorted, so the saved string follows key order, not tag
     * order.
     */
    private TreeSet<String> selectedKeys = new TreeSet<String>();
    private ListView pushTipList;
    /**
     * Position i here matches tag view i in tagLayout, because every change rebuilds all tags from
     * this list.
     */
    ArrayList<String> displayedNames = new ArrayList<String>();
    Flowlayout tagLayout;



    @Override
    public void onDaySelected(int utcTime)
    {

    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        setContentLayout(R.layout.act_user_notify_alarm_info);
    }

    View.OnClickListener switchClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            int resId = v.getId();
            switch (resId) {
            // 所有提醒
            case R.id.tb_all_alarm:
                // The value string is set from the toggle's new state first, then saveSwitchState
                // is told which switch changed: 0 for all alarms, 1 for low voltage. The presenter
                // reads the values back through the getters.
                if (allAlarmToggle.isChecked()) {
                    allAlarmValue = "true";
                } else {
                    allAlarmValue = "false";
                }
                alarmPresenter.saveSwitchState(0,alarmType);
                break;
            // 低电压状态
            case R.id.tb_lower_alarm:
                if (lowerAlarmToggle.isChecked()) {
                    lowerAlarmValue = "true";
                } else {
                    lowerAlarmValue = "false";
                }
                alarmPresenter.saveSwitchState(1,alarmType);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Rebuilds every tag. The label text is read from displayedNames rather than labels, so
     * callers pass displayedNames itself. The two arrays capture each tag's text and delete icon,
     * so the listeners can find a tag's position by identity.
     */
    private void refreshTagViews(ArrayList<String> labels)
    {
        tagLayout.removeAllViewsInLayout();
        final TextView[] textViews = new TextView[labels.size()];
        final TextView[] deleteIcons = new TextView[labels.size()];
        for (int i = 0; i < labels.size(); i++) {
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.text_view, tagLayout, false);
            final TextView textView = (TextView) view.findViewById(R.id.text);
            final TextView deleteIcon = (TextView) view
                    .findViewById(R.id.delete_icon);
            textView.setText(displayedNames.get(i));
            textViews[i] = textView;
            deleteIcons[i] = deleteIcon;
            deleteIcon.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Finds the tapped icon's position. That position is still valid for
                    // displayedNames because each delete rebuilds all the tags and arrays.
                    for (int i = 0; i < deleteIcons.length; i++) {
                        if (deleteIcon.equals(deleteIcons[i])) {
                            tagLayout.removeViewAt(i);
                            String isOBD = AppHelper
                                    .isOBDDevice(UserNotifyAlarmInfoAct.this);

                            // Maps the tag label back to its key. The asset is parsed again, and
                            // for each tip whose key is selected, its explainName string resource
                            // is compared with the label. On a match the key leaves selectedKeys
                            // and is marked "1" in warnStates. The break ends only the inner loop,
                            // right after the set is changed.
                            PushTipXmlParser parser = new PushTipXmlParser(
                                    isOBD);
                            try {
                                InputStream pushTipXml = getAssets()
                                        .open("PushTip.xml");
                                StreamBuffer buffer = new StreamBuffer(
                                        pushTipXml);
                                List<PushTip> pushTips = parser
                                        .parse(buffer.toInputStream());
                                for (PushTip pushTip : pushTips) {
                                    for (String key : selectedKeys) {
                                        if (pushTip.key.equals(key)) {
                                            int resid = getResources()
                                                    .getIdentifier(
                                                            pushTip.explainName,
                                                            "string",
                                                            getPackageName());
                                            if (displayedNames.get(i).equals(
                                                    getString(resid))) {
                                                selectedKeys.remove(key);
                                                warnStates.put(key, "1");
                                                break;
                                            }

                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            displayedNames.remove(i);
                            refreshTagViews(displayedNames);
                            String[] array = null;
                            String param = "";
                            // Builds the saved string, e.g. keys {k1, k2} give "[k1, k2]", then
                            // "k1, k2" without the brackets, then "k1,k2" without spaces. An empty
                            // set saves "".
                            if (selectedKeys.size() > 0) {
                                array = selectedKeys
                                        .toArray(new String[selectedKeys.size()]);
                                String string = Arrays.toString(array);
                                param = string.subSequence(1,
                                        string.length() - 1).toString().trim()
                                        .replace(" ", "");
                            }
                            alarmPresenter
                                    .saveAlarmSettings(alarmType,param );
                            LogUtil.d(
                                    "onSaveSwitchState", "onSaveSwitchState:"
                                            + selectedKeys.toString()
                                            + "param:" + param);

                        }

                    }
                }
            });
            // Copied into a final local so the click listener keeps this tag's position.
            final int index= i;
            textView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Activating a tag records it and shows its delete icon. Deactivating hides
                    // every icon. The loop below then deactivates all other tags, so at most one
                    // tag is active with its icon shown.
                    textView.setActivated(!textView.isActivated());
                    if (textView.isActivated()) {
                        boolean ok = recordAlarmItem(displayedNames.get(index),
                                false, index);
                        textView.setActivated(ok);
                        for (int j = 0; j < textViews.length; j++) {
                            if (textView.equals(textViews[j])) {
                                deleteIcons[j].setVisibility(View.VISIBLE);
                            }

                        }
                    } else {
                        for (int j = 0; j < textViews.length; j++) {
                            deleteIcons[j].setVisibility(View.GONE);
                        }
                    }
                    // 将其余的textView设置未激活状态
                    for (int k = 0; k < textViews.length; k++) {
                        if (!textView.equals(textViews[k])) {
                            textViews[k].setActivated(false);
                            deleteIcons[k].setVisibility(View.GONE);
                        }
                    }
                }
            });
            tagLayout.addView(view);
        }
    }

    /**
     * Updates the item with the given name or appends a new one.
     */
    private boolean recordAlarmItem(String name, boolean state, int index)
    {
        // Returns true on both paths. An existing item gets state false and an index equal to its
        // list position. A new item keeps the given state and index.
        int existingIndex = indexOfAlarmItem(name);
        if (existingIndex >= 0) {
            AlarmItem item = alarmItems.get(existingIndex);
            item.state = false;
            item.index = existingIndex;
        } else {
            AlarmItem item = new AlarmItem();
            item.name = name;
            item.state = state;
            item.index = index;
            alarmItems.add(item);
            return true;
        }
        return true;

    }

    /**
     * 描述：通过name获取对应的item列表下标
     *
     * @return item 列表下标，不存在时为 -1
     */
    protected int indexOfAlarmItem(String name)
    {
        // Linear scan that stops at the first item whose name equals the argument. name must not
        // be null.
        int count = alarmItems.size();
        int index = -1;
        for (int i = 0; i < count; i++) {
            AlarmItem item = alarmItems.get(i);
            if (name.equals(item.name)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void showAlarmInfo(final UserNotifyAlarmInfo info)
    {
        // The collections are cleared on the calling thread; the posted runnable fills them again.
        warnStates.clear();
        displayedNames.clear();
        selectedKeys.clear();
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Any value other than "false", including empty, turns the toggle on. The
                // low-voltage flag below follows the same rule.
                if (info.IsOpen.equals("false")) {
                    allAlarmToggle
                            .setChecked(false);
                } else {
                    allAlarmToggle
                            .setChecked(true);
                }

                if (info.IsLowerOpen.equals("false")) {
                    lowerAlarmToggle
                            .setChecked(false);
                } else {
                    lowerAlarmToggle
                            .setChecked(true);
                }
                List<String> infos = info.AcceptWarns;
                for (String key : infos)
                {
                    // Every accepted key starts as "0", including keys that have no tip in the
                    // asset and so get no tag.
                    warnStates.put(key,"0");
                }
                String phoneNum = info.TelephoneNumber;
                if (TextUtils.isEmpty(phoneNum)) {
                    phoneNumText
                            .setText(R.string.cent_no_set);
                } else {
                    phoneNumText.setText(phoneNum);
                }
                String[] labelStrs = new String[tagLayout.getChildCount()];
                for (int i = 0; i < tagLayout.getChildCount()-1; i++) {
                    View contentView = tagLayout.getChildAt(i);
                    TextView textView = (TextView) contentView
                            .findViewById(R.id.text);
                    labelStrs[i] = textView.getText().toString();
                }
                String isOBD = AppHelper
                        .isOBDDevice(UserNotifyAlarmInfoAct.this);
                PushTipXmlParser parser = new PushTipXmlParser(isOBD);
                try {
                    InputStream pushTipXml = getAssets()
                            .open("PushTip.xml");
                    StreamBuffer buffer = new StreamBuffer(pushTipXml);
                    List<PushTip> pushTips = parser.parse(buffer
                            .toInputStream());
                    // Tips are walked in file order, so tags follow PushTip.xml, not AcceptWarns.
                    // A key that appears twice in AcceptWarns adds its label twice, but the set
                    // keeps it once.
                    for (PushTip pushTip : pushTips) {
                        for (String key : infos) {
                            if (pushTip.key.equals(key)) {
                                int resid = getResources().getIdentifier(
                                        pushTip.explainName, "string",
                                        getPackageName());

                                displayedNames.add(getString(resid));
                                selectedKeys.add(pushTip.key);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshTagViews(displayedNames);
            }
        });

        LogUtil.d(
                "onSaveSwitchState", " setUserNotifyAlarmInfo:"
                        + selectedKeys.toString());
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(newBase);
    }

    @Override
    public void dismiss()
    {

    }

    @Override
    public void initViews()
    {
        setTitleText(getString(R.string.str_push_tip_settings));
        Intent intent = getIntent();
        alarmType = intent.getStringExtra("type");
        alarmPresenter = new AlarmSettingPresenter(this, this);
        allAlarmToggle = (ToggleButton) findViewById(R.id.tb_all_alarm);
        lowerAlarmToggle = (ToggleButton) findViewById(R.id.tb_lower_alarm);
        alarmPhoneText = (TextView) findViewById(R.id.tv_charge_notify_alarm_phone);
        phoneNumLayout = (RelativeLayout) findViewById(R.id.rl_phone_num);
        chooseAlarmLayout = (RelativeLayout) findViewById(R.id.rl_choose_alarm);
        smsSubNotifyLayout = (RelativeLayout) findViewById(R.id.rl_sms_sub_notify);
        phoneNumTitle = (TextView) findViewById(R.id.tv_phone_num_title);
        phoneNumText = (TextView) findViewById(R.id.tv_phone_num);
        alarmTipText = (TextView) findViewById(R.id.tv_charge_notify_alarm_tip);
        pushTipList = (ListView) findViewById(R.id.lv_push_tip);
        // A "USER" login hides the SMS subscription row and any other login type shows it. With no
        // stored user, the row keeps its layout visibility.
        User user = UserUtils
                .getUser(this);
        if (user != null)
        {
            if (user.getLoginType().equals("USER")) {
                smsSubNotifyLayout.setVisibility(View.GONE);
            } else {
                smsSubNotifyLayout.setVisibility(View.VISIBLE);
            }
        }
        // Any other type keeps the push-tip title set above and the layout's default texts.
        if (alarmType.equals("telephone")) {
            setTitleText(getString(R.string.str_info_setting_receive_notification_isOpenPhone));
            alarmPhoneText.setText(R.string.str_receive_phone_alarm_phone_num);
            alarmTipText.setText(String.format(
                    getString(R.string.str_phone_alarm_notify_setting),
                    AppConfig.phonePrice));
        } else if (alarmType.equals("message")) {
            setTitleText(getString(R.string.str_info_setting_receive_notification_isverifyphone));
            alarmPhoneText.setText(R.string.str_sms_phone_alarm_phone_num);
            alarmTipText.setText(String.format(
                    getString(R.string.str_sms_alarm_notify_setting),
                    AppConfig.smsPrice));
        }
        alarmPresenter.loadAlarmSettings(alarmType);
        tagLayout = (Flowlayout) findViewById(R.id.tag_layout);
    }

    @Override
    public void initListeners()
    {
        allAlarmToggle.setOnClickListener(switchClickListener);
        lowerAlarmToggle.setOnClickListener(switchClickListener);
        phoneNumLayout.setOnClickListener(this);
        chooseAlarmLayout.setOnClickListener(this);
    }

    @Override
    public String getAllAlarmValue()
    {
        return allAlarmValue;
    }

    @Override
    public String getLowerAlarmValue()
    {
        return lowerAlarmValue;
    }

    @Override
    public void onConfirm()
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取返回的数据
        if (requestCode == 0 && resultCode == RESULT_OK) {
            alarmPresenter.loadAlarmSettings(alarmType);
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.rl_phone_num) {
            Intent verifyPhoneIntent = new Intent(UserNotifyAlarmInfoAct.this,
                    VerifyPhoneNumAct.class);
            // The shown number goes along so the next screen can reject an unchanged number. When
            // nothing is set, this is the "not set" text.
            verifyPhoneIntent.putExtra("tvPhoneNum", phoneNumText
                    .getText().toString().trim());
            verifyPhoneIntent.putExtra("type", alarmType);
            startActivityForResult(verifyPhoneIntent, 1);
        } else if (id == R.id.rl_choose_alarm) {
            Intent chooseAlarmIntent = new Intent(UserNotifyAlarmInfoAct.this,
                    ChooseAlarmAct.class);
            Bundle hashMapBundle = new Bundle();
            hashMapBundle.putSerializable("hashMap", warnStates);
            chooseAlarmIntent.putExtra("type", alarmType);
            chooseAlarmIntent.putExtras(hashMapBundle);
            startActivityForResult(chooseAlarmIntent, 0);
        }

    }
}
