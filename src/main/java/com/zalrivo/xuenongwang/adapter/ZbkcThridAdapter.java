/*
 * Shows a list of course entries as rows inflated from zbkc_third_item and opens the tapped
 * entry's url in BaseWebActivity. onBindViewHolder fills each row from the entry at its position:
 * the image through Glide, the name, a label shown only for status "1", and a price line that
 * reads "免费" when the price is "0". getItemCount reads the same list that was passed to the
 * constructor.
 */
package com.zalrivo.xuenongwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.viewholder.ZbkcThridViewHolder;

import java.util.List;

public class ZbkcThridAdapter extends RecyclerView.Adapter<ZbkcThridViewHolder> {
    private Context mContext;
    private List<KcEntity.KcInfo> data;

    public ZbkcThridAdapter(Context mContext,List<KcEntity.KcInfo> data) {
        this.mContext = mContext;
        this.data=data;
    }

    @Override
    public ZbkcThridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.zbkc_third_item, parent,false);
        return new ZbkcThridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ZbkcThridViewHolder holder, final int position) {
        // Any exception while binding is caught and dropped, so the row keeps whatever was set
        // before the failure.
        try {
            Glide.with(mContext).load(data.get(position).getImage()).error(R.mipmap.ic_launcher).into(holder.imageView);
            holder.name.setText(data.get(position).getName());

            // Only the exact string "1" shows jxtext; any other status, including null, hides it.
            if(!"1".equals(data.get(position).getStatus())){
                holder.jxtext.setVisibility(View.GONE);
            } else {
                holder.jxtext.setVisibility(View.VISIBLE);
            }

            // The price is compared as a string, so "0" shows "免费" but "0.00" shows "¥0.00".
            if("0".equals(data.get(position).getPrice())){
                holder.price.setText("免费");
            }else {
                holder.price.setText("¥" + data.get(position).getPrice());
            }
            holder.oldPrice.setText("原价" + data.get(position).getOriginalPrice());
            //点击去学习
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click reads the list at the position captured when the row was bound,
                    // not at the holder's current position.
                    mContext.startActivity(new Intent(mContext, BaseWebActivity.class).putExtra("url",data.get(position).getUrl()));
                }
            });
        } catch (Exception e) {}
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
