/*
 * Binds KcEntity.KcInfo entries to wzkc_third_item rows in a RecyclerView through
 * WzkcThridViewHolder, showing an image, name, learner count, price and original price. A tap
 * anywhere on the row opens BaseWebActivity with the entry's url. The whole bind runs inside a
 * catch-all, so an exception leaves the row with whatever was set before it.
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
import com.zalrivo.xuenongwang.viewholder.WzkcThridViewHolder;

import java.util.List;

public class WzkcThridAdapter extends RecyclerView.Adapter<WzkcThridViewHolder> {
    private Context mContext;
    private List<KcEntity.KcInfo> data;

    public WzkcThridAdapter(Context mContext, List<KcEntity.KcInfo> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public WzkcThridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wzkc_third_item, parent, false);
        return new WzkcThridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WzkcThridViewHolder holder, int position) {
        try {
            Glide.with(mContext).load(data.get(position).getImage()).error(R.mipmap.ic_launcher).into(holder.imageView);
            holder.name.setText(data.get(position).getName());
            holder.perNum.setText(data.get(position).getLearnNum() + "人在学习");
            holder.price.setText("¥" + data.get(position).getPrice());
            // A price of exactly "0" becomes 免费; any other value, including "0.0", becomes ¥
            // followed by the value, so "19.9" shows ¥19.9.
            if ("0".equals(data.get(position).getPrice())
                    ){
                holder.price.setText("免费" );
            }else {
                holder.price.setText("¥" + data.get(position).getPrice());
            }
            holder.oldPrice.setText("原价" + data.get(position).getOriginalPrice());
            // Unlike SpkcistAdapter, the url is not checked here, so an empty or null url is still
            // passed as the extra.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, BaseWebActivity.class)
                            .putExtra("url", data.get(position).getUrl())
                            );
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size; a null list throws here.
        return data.size();
    }
}
