/*
 * Shows course entries as RecyclerView items with an image, title, time text and learner count,
 * and opens each entry's own URL in BaseWebActivity when tapped. The list is kept by reference.
 * HomeFragment passes in the same list object it later clears, refills and follows with
 * notifyDataSetChanged.
 */
package com.zalrivo.xuenongwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.util.CircleUtils;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ClassViewHolder> {
    private Context mContext;
    /**
     * Shared with HomeFragment's data field. Changes made there appear here after
     * notifyDataSetChanged.
     */
    private List<KcEntity.KcInfo> data;

    public ClassAdapter(Context mContext, List<KcEntity.KcInfo> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, layout_ attributes on the item's root element are not applied through
        // the RecyclerView when inflating.
        return new ClassViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_class, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
        KcEntity.KcInfo kcInfo = data.get(position);
        // The same drawable is used while loading and when the image load fails.
        Glide.with(mContext).load(kcInfo.getImage()).error(R.drawable.icon_place_hold_item).placeholder(R.drawable.icon_place_hold_item).into(holder.img);
        holder.tvTitle.setText(kcInfo.getName());
        holder.tvTime.setText(kcInfo.getTimes());
        holder.tvCount.setText(kcInfo.getLearnNum());
        // Runs on every bind, after the Glide load has been started on the same view.
        CircleUtils.setCircleRound(holder.img, 12);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry's URL is passed unchanged as the url extra. Each bind replaces the
                // listener so that it points at the current entry.
                mContext.startActivity(new Intent(mContext, BaseWebActivity.class).putExtra("url", kcInfo.getUrl()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ClassViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView tvTitle, tvTime, tvCount;

        public ClassViewHolder(@NonNull View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.item_img);
            tvTitle = itemView.findViewById(R.id.item_tv_title);
            tvTime = itemView.findViewById(R.id.item_tv_time);
            tvCount = itemView.findViewById(R.id.item_tv_count);

        }
    }
}
