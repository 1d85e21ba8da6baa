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

/**
 * Chat rows with an avatar, a name and text; the list is shared with the caller.
 */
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
        // Empty avatar URLs skip loading, so a recycled holder keeps the previous row's image.
        if (!TextUtils.isEmpty(chatUsers.get(position).getHead())
                ){
            Glide.with(mContext).load(chatUsers.get(position).getHead())
                    .error(R.mipmap.touxiang)
                    .into(holder.head);
        }
        // Empty names are skipped too, so a recycled row can show another user's name.
        if (!TextUtils.isEmpty(chatUsers.get(position).getName())
                ){
            holder.name.setText(chatUsers.get(position).getName());
        }
        holder.text.setText(chatUsers.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return chatUsers.size();
    }
}
