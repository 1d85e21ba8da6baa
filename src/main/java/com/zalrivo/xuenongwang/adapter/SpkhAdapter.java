/*
 * Fills a RecyclerView with ten spkh_item rows and binds nothing to them.
 */
package com.zalrivo.xuenongwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.R;

public class SpkhAdapter extends RecyclerView.Adapter {
    private Context mContext;
    public   SpkhAdapter(Context mContext){
        this.mContext=mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an anonymous subclass wraps the inflated row;
        // its toString only calls the parent's.
        RecyclerView.ViewHolder viewHolder=new RecyclerView.ViewHolder( LayoutInflater.from(mContext).inflate(R.layout.spkh_item,parent,false)) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // Fixed at ten rows, since no data is held.
        return 10;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
