package com.example.ZhongxingLib.bean;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.example.ZhongxingLib.entity.Bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a list of beans as a tree in a ListView: each bean becomes a Node under the bean whose id
 * is its pid, indented by its level. Only nodes whose parents are all expanded are listed. A click
 * on a node with children expands or collapses it; a leaf keeps its state. The click is then
 * reported with the node and its position in the visible list, and the list shown again.
 */
public abstract class TreeListAdapter<T extends Bean> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<Node> mAllNodes = new ArrayList<Node>();
    protected List<Node> mNodes = new ArrayList<Node>();
    private OnTreeNodeClickListener onTreeNodeClickListener;
    private int selectedPosition = -1;

    public TreeListAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        setNodes(datas, defaultExpandLevel);
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mNodes.get(position);
                expandOrCollapse(node);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
                // The listener may have invalidated the list (which empties it): show it again.
                notifyDataSetChanged();
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.onTreeNodeClickListener = listener;
    }

    /**
     * Rebuilds the tree from datas. Nodes above defaultExpandLevel start expanded; a bean whose
     * parent is not in datas is a root.
     */
    public void setNodes(List<T> datas, int defaultExpandLevel) {
        Map<String, Node> byId = new HashMap<String, Node>();
        List<Node> nodes = new ArrayList<Node>();
        for (T bean : datas) {
            Node node = new Node(bean.getId(), bean.getPid(), bean.getName(), bean.getLevel(), bean.getChildCount());
            nodes.add(node);
            byId.put(node.getId(), node);
        }
        List<Node> roots = new ArrayList<Node>();
        for (Node node : nodes) {
            Node parent = byId.get(node.getPid());
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            } else {
                roots.add(node);
            }
        }
        mAllNodes = new ArrayList<Node>();
        for (Node root : roots) {
            addSubtree(root, 0, defaultExpandLevel);
        }
        filterVisible();
    }

    private void addSubtree(Node node, int level, int defaultExpandLevel) {
        node.setLevel(level);
        node.setExpand(level < defaultExpandLevel);
        mAllNodes.add(node);
        for (Node child : node.getChildren()) {
            addSubtree(child, level + 1, defaultExpandLevel);
        }
    }

    private void expandOrCollapse(Node node) {
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            filterVisible();
        }
    }

    private void filterVisible() {
        mNodes = new ArrayList<Node>();
        for (Node node : mAllNodes) {
            if (node.isParentExpand()) {
                mNodes.add(node);
            }
        }
        notifyDataSetChanged();
    }

    /** The row at position is highlighted. */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        convertView.setPadding(node.getLevel() * 30 + 10, 10, 10, 10);
        convertView.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
