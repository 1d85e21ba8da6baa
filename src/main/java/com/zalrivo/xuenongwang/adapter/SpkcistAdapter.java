/*
 * Binds SpKcEntity course entries to spkc_item cards in a RecyclerView, each showing a cover
 * image, price, original price, times text and name. Tapping a card's image opens BaseWebActivity
 * with the entry's url as the "url" extra, but only when that url is non-empty. The list is stored
 * as passed.
 */
package com.zalrivo.xuenongwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.entity.SpKcEntity;
import com.zalrivo.xuenongwang.viewholder.SpckViewHolder;

import java.util.List;

public class SpkcistAdapter extends RecyclerView.Adapter<SpckViewHolder> {
   private Context mContext;
   private List<SpKcEntity.KcInfoList.KcInfo>data;
   public  SpkcistAdapter(Context mContext,List<SpKcEntity.KcInfoList.KcInfo>data){
       this.mContext=mContext;
       this.data=data;

   }

    @Override
    public SpckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootview=  LayoutInflater.from(mContext).inflate(R.layout.spkc_item,parent,false);
         return new SpckViewHolder(rootview);
    }

    @Override
    public void onBindViewHolder(SpckViewHolder holder, int position) {
        // If the image fails to load, the launcher icon is shown instead.
        Glide.with(mContext).load(data.get(position).getImage())
                .error(R.mipmap.ic_launcher)
                .into(holder.image1);
        // Only the exact string "0" shows the free label; "0.00" shows as ¥0.00, and a null price
        // shows ¥null.
        if ("0".equals(data.get(position).getPrice())
                ){
            holder.price1.setText("免费" );
        }else {
            holder.price1.setText("¥"+data.get(position).getPrice() );
        }
            holder.oprice1.setText("原价"+data.get(position).getOriginalPrice());
      holder.textT1.setText(data.get(position).getTimes());
      holder.textB1.setText(data.get(position).getName());
        // The listener reads data.get(position) at tap time, using the position captured in this
        // bind.
        holder.image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url makes the tap do nothing.
                if (!TextUtils.isEmpty(data.get(position).getUrl())
                        ){
                    mContext.startActivity(new Intent(mContext, BaseWebActivity.class)
                            .putExtra("url",data.get(position).getUrl()));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
