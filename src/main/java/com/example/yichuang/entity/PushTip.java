package com.example.yichuang.entity;

/**
 * One push tip of PushTip.xml: its key, icon and explanation resource names, default state, and
 * the fields PushTipXmlParser filters on (device type and in-use state).
 */
public class PushTip {
    public String key;
    public String iconName;
    public String explainName;
    public String defaultState;
    public String pushType;
    public String deviceType;
    public String pushTipState;
    public String readStype;
    public String writeStype;
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
