package com.example.yichuang.enums;

import com.example.yichuang.R;

/**
 * Alarm types by their classify code: the name and the spoken/notified content as string
 * resources, and a plain remark used where no resource is given.
 */
public enum AlarmTypeEnum {
    SOS("1", R.string.alarm_name_sos, R.string.alarm_content_sos, "SOS"),
    POWER_CUT("2", R.string.alarm_name_power_cut, R.string.alarm_content_power_cut, "Power cut"),
    LOW_VOLTAGE("3", R.string.alarm_name_low_voltage, R.string.alarm_content_low_voltage, "Low voltage"),
    VIBRATION("4", R.string.alarm_name_vibration, R.string.alarm_content_vibration, "Vibration"),
    OVER_SPEED("5", R.string.alarm_name_over_speed, R.string.alarm_content_over_speed, "Over speed"),
    FENCE_OUT("6", R.string.alarm_name_fence_out, R.string.alarm_content_fence_out, "Left the fence"),
    FAULT_CODE("7", -1, -1, "OBD fault code");

    private final String classify;
    private final int name;
    private final int content;
    private final String remarks;

    AlarmTypeEnum(String classify, int name, int content, String remarks) {
        this.classify = classify;
        this.name = name;
        this.content = content;
        this.remarks = remarks;
    }

    private static AlarmTypeEnum find(String classify) {
        for (AlarmTypeEnum type : values()) {
            if (type.classify.equals(classify)) return type;
        }
        return null;
    }

    /** The name's string resource, or -1 when the type has none. */
    public static int getName(String classify) {
        AlarmTypeEnum type = find(classify);
        return type == null ? -1 : type.name;
    }

    /** The content's string resource, or -1 when the type has none. */
    public static int getContent(String classify) {
        AlarmTypeEnum type = find(classify);
        return type == null ? -1 : type.content;
    }

    /** The plain remark of the type; an unknown code is shown as it is. */
    public static String getRemarts(String classify) {
        AlarmTypeEnum type = find(classify);
        return type == null ? classify : type.remarks;
    }
}
