/*
 * Binds ChatUser entries to chat_item rows that show an avatar, a name and the message text, and
 * loads the avatar with Glide. The list is stored as passed, not copied, so the caller changes it
 * and notifies the adapter. Rows are LiveChatViewHolder instances, the same holder RmListAdapter
 * uses.
 */
package com.zalrivo.xuenongwang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.entity.ChatUser;
import com.zalrivo.xuenongwang.viewholder.LiveChatViewHolder;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<LiveChatViewHolder> {
    private Context mContext;
    private List<ChatUser>chatUsers;

    public ChatListAdapter(Context mContext, List<ChatUser> chatUsers){
        this.mContext=mContext;
        this.chatUsers=chatUsers;
    }

    @Override
    public LiveChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=   LayoutInflater.from(mContext).inflate(R.layout.chat_item,parent,false);
        return new LiveChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveChatViewHolder holder, int position) {
        // An empty avatar URL or name shows the default picture or no name, so a recycled holder
        // keeps nothing of the previous row.
        if (!TextUtils.isEmpty(chatUsers.get(position).getHead())
                ){
            // If the URL fails to load, error() shows the touxiang picture instead; an empty URL
            // loads that picture directly in the else branch.
            Glide.with(mContext).load(chatUsers.get(position).getHead())
                    .error(R.mipmap.touxiang)
                    .into(holder.head);
        } else {
            Glide.with(mContext).load(R.mipmap.touxiang).into(holder.head);
        }
        if (!TextUtils.isEmpty(chatUsers.get(position).getName())
                ){
            holder.name.setText(chatUsers.get(position).getName());
        } else {
            holder.name.setText("");
        }
        // The text is set on every bind, with no emptiness check.
        holder.text.setText(chatUsers.get(position).getText());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at the time of the call.
        return chatUsers.size();
    }
}
