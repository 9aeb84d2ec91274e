/*
 * Draws each tree row as a one-line item holding the node's name. An arrow on the left shows
 * whether the user can be opened: down while open, up while closed, and none when the user has no
 * sub-users.
 */
package com.example.yichuang.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ZhongxingLib.bean.Node;
import com.example.ZhongxingLib.bean.TreeListAdapter;
import com.example.ZhongxingLib.entity.Bean;

import java.util.List;

/**
 * The sub-user tree of the car list: each row is a user's name, with an arrow when the user has
 * sub-users (down while open).
 */
public class CarTreeAdapter<T extends Bean> extends TreeListAdapter<T> {

    public CarTreeAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel) {
        super(tree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(android.R.id.text1);
        nameView.setText(node.getName());
        // A node counts as having sub-users if its children are loaded or its child count text is
        // not "0". A closed user whose children have not been fetched still gets an arrow, and so
        // does a null count.
        boolean hasSubUsers = !node.isLeaf() || !"0".equals(node.getChildCount());
        // The down arrow needs both an open node and loaded children; 0 clears the left drawable.
        int arrow = !hasSubUsers ? 0
                : node.isExpand() && !node.isLeaf() ? android.R.drawable.arrow_down_float
                : android.R.drawable.arrow_up_float;
        nameView.setCompoundDrawablesWithIntrinsicBounds(arrow, 0, 0, 0);
        return convertView;
    }
}
