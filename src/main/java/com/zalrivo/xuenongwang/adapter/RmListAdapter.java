/*
 * Supplies a RecyclerView with ten chat_item rows built from LiveChatViewHolder; nothing is bound,
 * so each row shows the layout as inflated.
 */
package com.zalrivo.xuenongwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.viewholder.LiveChatViewHolder;

public class RmListAdapter extends RecyclerView.Adapter<LiveChatViewHolder> {
    private Context mContext;
   public RmListAdapter(Context mContext){
       this.mContext=mContext;
   }

    @Override
    public LiveChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=   LayoutInflater.from(mContext).inflate(R.layout.chat_item,parent,false);
        return new LiveChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LiveChatViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is a fixed ten, since the adapter holds no data to count.
        return 10;
    }
}
