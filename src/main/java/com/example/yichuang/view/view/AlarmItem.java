package com.example.yichuang.view.view;

/**
 * An alarm tag's record: its label, state and position among the tags.
 */
public class AlarmItem {
    public String name;
    public boolean state;
    public int index;
}
