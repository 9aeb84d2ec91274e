package com.example.ZhongxingLib.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One user in the sub-user tree. pid is the parent user's id ("0" for the root); childCount is the
 * number of sub-users the server reports, which may not be loaded yet. A node without loaded
 * children is a leaf.
 */
public class Node {
    private String id;
    private String pid;
    private String name;
    private int level;
    private String childCount;
    private boolean isExpand = false;
    private Node parent;
    private List<Node> children = new ArrayList<Node>();

    public Node(String id, String pid, String name, int level, String childCount) {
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

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** A node is shown when every node above it is expanded. */
    public boolean isParentExpand() {
        return parent == null || (parent.isExpand() && parent.isParentExpand());
    }
}
