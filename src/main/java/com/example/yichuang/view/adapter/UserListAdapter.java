/*
 * Shows stored users by name, each with a delete button. A click deletes the user from the
 * database through DaoManager and from the shown list. It then reports the user and the number
 * left to an optional OnUserDeletedListener.
 */
package com.example.yichuang.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.desn.ffb.desnnetlib.db.DatabaseHelper;
import com.desn.ffb.desnnetlib.entity.User;
import com.example.yichuang.R;
import com.sqlite.dao.manager.DaoManager;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
    private List<User> users;
    private LayoutInflater inflater;
    private Context context;
    private OnUserDeletedListener listener;

    public UserListAdapter(List<User> users, Context context) {
        // The caller's list is kept, not copied, so a deletion here also removes the user from the
        // caller's list.
        this.users = users;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public User getUser(int i) {
        return users.get(i);
    }

    public void setDeleteListener(OnUserDeletedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop_manage_user, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_user_name_pop_manager_user);
            holder.deleteView = convertView.findViewById(R.id.btn_delete_pop_manager_user);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(users.get(position).getUserName());
        // position is captured at bind time. notifyDataSetChanged after each deletion rebinds the
        // rows, so each listener gets its current position again.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = getUser(position);
                DaoManager.getInstance(context).getDao(DatabaseHelper.class, User.class).delete(user);
                // The database row is deleted first, then the list entry; remove(Object) drops the
                // first element equal to user.
                users.remove(user);
                notifyDataSetChanged();
                if (listener != null) {
                    // rest is the count after removal: deleting one of 3 users reports 2, and the
                    // last deletion reports 0.
                    listener.onItemDeleted(user, getCount());
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        ImageView deleteView;
    }

    /**
     * Called after a user is deleted, with that user and the number of users that remain.
     */
    public interface OnUserDeletedListener {
        void onItemDeleted(User user, int rest);
    }
}
