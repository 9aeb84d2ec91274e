package com.example.yichuang.entity;

/**
 * 系统设置列表的一项: SettingListAdapter fills it from a SettingTypeEnum entry, and
 * SystemSettingAct picks the action from its type.
 */
public class SettingItem {
    /** The action code (SettingTypeEnum.getType) that SystemSettingAct's click handler reads. */
    public int type;
    /** Icon drawable resource. */
    public int icon;
    /** Text string resource. */
    public int content;
    public String description;
    /** Nonzero when the item is listed. */
    public int enabled;
    public String remark;
}
