package com.example.ZhongxingLib.entity;

import java.io.Serializable;

/**
 * A user as the server lists it for the sub-user tree: its id, its parent's id ("0" for the root),
 * its name and the number of sub-users it has.
 */
public class Bean implements Serializable {
    private String id;
    private String pid;
    private String name;
    private int level;
    private String childCount;

    public Bean(String id, String pid, String name, int level, String childCount) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.level = level;
        this.childCount = childCount;
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getChildCount() {
        return childCount;
    }
}
