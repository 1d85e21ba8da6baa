/*
 * Binds a list of ChatUser entries to a RecyclerView, one chat_an_item row each, and shows only
 * each entry's text. The list is stored as passed, not copied, so the caller changes it and
 * notifies the adapter.
 */
package com.zalrivo.xuenongwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.entity.ChatUser;
import com.zalrivo.xuenongwang.viewholder.LiveAnChatViewHolder;

import java.util.List;

public class ChatAnListAdapter extends RecyclerView.Adapter<LiveAnChatViewHolder> {
    private Context mContext;
    private List<ChatUser>chatUsers;

    public ChatAnListAdapter(Context mContext, List<ChatUser> chatUsers){
        this.mContext=mContext;
        this.chatUsers=chatUsers;
    }

    @Override
    public LiveAnChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=   LayoutInflater.from(mContext).inflate(R.layout.chat_an_item,parent,false);
        return new LiveAnChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveAnChatViewHolder holder, int position) {
        holder.text.setText(chatUsers.get(position).getText());
    }

    @Override
    public int getItemCount() {
        // A null list given to the constructor makes this throw a NullPointerException.
        return chatUsers.size();
    }
}
