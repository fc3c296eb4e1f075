/*
 * Fills a chat list from a list of Message objects, one row per message, using a single row layout
 * that holds both an "other" section and a "persion" section. getView inflates a row only when no
 * recycled view is given, caches its child views in a ViewHolder stored as the view's tag, and
 * then shows exactly one section. The choice depends on whether the message's sender id equals the
 * user id of Constant.chatuser. The icon and content are then written into the visible section.
 */
package com.fendavex.ecampus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavex.ecampus.model.Message;
import com.fendavex.ecampus.ui.R;
import com.fendavex.ecampus.utils.AppUtils;
import com.fendavex.ecampus.utils.Constant;

import java.util.List;

/**
 * ChatListViewAdapter 聊天信息适配器
 */
public class ChatListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Message> listMessage;
    /**
     * Points at the holder of the row bound most recently; getView reassigns it on every call, so
     * it carries no state from one row to the next.
     */
    private ViewHolder viewHolder;

    /**
     * Caches the child views of one inflated row so that a recycled row needs no further
     * findViewById lookups.
     */
    class ViewHolder {
        TextView tvTime;
        TextView tvOther;
        TextView tvPersion;
        ImageView iconOther;
        ImageView iconPersion;
        View vPersion;
        View vOther;
    }

    /**
     * The list is kept by reference, so the adapter always shows its current contents once the
     * list view is told the data changed.
     */
    public ChatListViewAdapter(Context context, List<Message> listMessage) {
        this.context = context;
        this.listMessage = listMessage;
    }

    @Override
    public int getCount() {
        return listMessage.size();
    }

    @Override
    public Object getItem(int position) {
        return listMessage.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id follows the slot rather than the message
        // when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_chat_listview, null);
            viewHolder.tvTime = (TextView) convertView
                    .findViewById(R.id.tv_chat_time);
            viewHolder.iconOther = (ImageView) convertView
                    .findViewById(R.id.img_chat_other_icon);
            viewHolder.iconPersion = (ImageView) convertView
                    .findViewById(R.id.img_chat_persion_icon);
            viewHolder.tvOther = (TextView) convertView
                    .findViewById(R.id.tv_chat_other_message);
            viewHolder.tvPersion = (TextView) convertView
                    .findViewById(R.id.tv_chat_persion_message);
            viewHolder.vOther = convertView.findViewById(R.id.item_chat_other);
            viewHolder.vPersion = convertView.findViewById(R.id.item_chat_persion);
            // Storing the holder as the tag lets the else branch recover it when the same view
            // comes back for reuse.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A sender id equal to Constant.chatuser's user id selects the persion section, and any
        // other sender selects the other section. Both visibilities are set in each branch because
        // a recycled row may still show the section left over from its previous message.
        if (listMessage.get(position).getSendId()
                .equals(Constant.chatuser.getUserId())) {
            viewHolder.vOther.setVisibility(View.GONE);
            viewHolder.vPersion.setVisibility(View.VISIBLE);
            AppUtils.selectHeadPhoto(viewHolder.iconPersion, listMessage.get(position).getIcon());
            viewHolder.tvPersion.setText(listMessage.get(position).getContent());
        } else {
            viewHolder.vPersion.setVisibility(View.GONE);
            viewHolder.vOther.setVisibility(View.VISIBLE);
            AppUtils.selectHeadPhoto(viewHolder.iconOther, listMessage.get(position).getIcon());
            viewHolder.tvOther.setText(listMessage.get(position).getContent());
        }
        return convertView;
    }
}
