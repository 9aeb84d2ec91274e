package com.example.ZhongxingLib.bean;

import com.example.ZhongxingLib.entity.Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One user in the sub-user tree. pid is the parent user's id ("0" for the root); childCount is the
 * number of sub-users the server reports, which may not be loaded yet. A node without loaded
 * children is a leaf.
 */
public class Node extends Bean {
    private boolean isExpand = false;
    private Node parent;
    private List<Node> children = new ArrayList<Node>();

    public Node(String id, String pid, String name, int level, String childCount) {
        super(id, pid, name, level, childCount);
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
