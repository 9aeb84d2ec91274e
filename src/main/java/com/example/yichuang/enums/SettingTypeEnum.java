/*
 * Each setting entry bundles an action code, an icon drawable, a label string resource, an English
 * description, a listed flag and a note naming the screen it leads to.
 */
package com.example.yichuang.enums;

import com.example.yichuang.R;

/**
 * 系统设置选项. SettingListAdapter lists the entries in this order, skipping those whose isEnable
 * is 0; the list shows a section title at positions 3 and 5, so the entries are grouped as
 * account (3), service (2) and app (4). type is the code SystemSettingAct's click handler reads.
 */
public enum SettingTypeEnum {
    /**
     * The type codes do not follow declaration order (1, 3, 9, 11, 10, 4, 5, 7, 8), so the click
     * handler must go by getType and not by list position. The codes must also stay unique, or two
     * items would trigger one action. Moving or adding an entry changes which entries fall under
     * each section title.
     */
    MODIFY_PSW(1, R.drawable.ic_setting_psw, R.string.str_sys_modify_psw, "Change the login password", 1, "ModifyPswAct"),
    ALARM_NOTIFY(3, R.drawable.alarm, R.string.str_push_tip_settings, "Alarm notification settings", 1, "AppUserNotifyAlarmInfoAct / AlarmSettingAct"),
    REFRESH_TIME(9, R.drawable.ic_refreshime, R.string.str_refresh_time_setting, "Home and location refresh times", 1, "RefreshTimeSettingAct"),
    MAP_SOURCE(11, R.drawable.ic_setting_map, R.string.str_sys_map_source, "Choose the map source", 1, "MapProvider"),
    SERVICE_PROVIDER(10, R.drawable.ic_setting_provider, R.string.str_service_provider_infor, "Service provider contact", 1, "ServiceProviderInfoAct"),
    SHARE(4, R.drawable.ic_setting_share, R.string.str_sys_share, "Share the app", 1, "OneKeyShareAct"),
    PLACEHOLDER(5, R.drawable.ic_setting_more, R.string.str_sys_more, "Features to come", 1, "PlaceholderAct"),
    ABOUT(7, R.drawable.ic_logo1, R.string.str_sys_about, "App name, version and update check", 1, "AboutAct"),
    LOGOUT(8, R.drawable.ic_setting_logout, R.string.main_tuichudenglu, "Log out and return to login", 1, "LoginAct");

    private final int type;
    private final int ic;
    private final int resourse;
    private final String dec;
    /**
     * Every entry sets 1, so all nine are listed. Setting one to 0 drops it and shifts the section
     * grouping.
     */
    private final int isEnable;
    private final String remarts;

    SettingTypeEnum(int type, int ic, int resourse, String dec, int isEnable, String remarts) {
        this.type = type;
        this.ic = ic;
        this.resourse = resourse;
        this.dec = dec;
        this.isEnable = isEnable;
        this.remarts = remarts;
    }

    public int getType() {
        return type;
    }

    public int getIc() {
        return ic;
    }

    public int getResourse() {
        return resourse;
    }

    public String getDec() {
        return dec;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public String getRemarts() {
        return remarts;
    }
}
