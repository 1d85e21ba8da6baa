/*
 * Builds zbkc_third_item rows for an AdapterView, such as a ListView or GridView, from
 * KcEntity.KcInfo entries, showing a cover image, name, price and original price. Each getView
 * call inflates and fills a new row.
 */
package com.zalrivo.xuenongwang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.entity.KcEntity;

import java.util.List;

public class ZbkcAdapter extends BaseAdapter {
    private Context mContext;
    private List<KcEntity.KcInfo>data;
    public ZbkcAdapter(Context mContext,List<KcEntity.KcInfo>data){
        this.mContext=mContext;
        this.data=data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; entries are read only inside getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflated with no parent, so the row is not attached here; the AdapterView adds the
        // returned view.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.zbkc_third_item, null);
        ImageView imageView = itemView.findViewById(R.id.image1);
        Glide.with(mContext).load(data.get(i).getImage())
                .error(R.mipmap.ic_launcher)
                .into(imageView);
        TextView name=  itemView.findViewById(R.id.name_text);
        TextView price=  itemView.findViewById(R.id.pirce_text);
        TextView oldPrice=  itemView.findViewById(R.id.sc_text);
        name.setText(data.get(i).getName());
        // The price always gets the ¥ prefix, so "0" shows ¥0 and a null price shows ¥null.
        price.setText("¥"+data.get(i).getPrice());
        oldPrice.setText("原价"+data.get(i).getOriginalPrice());
     return itemView;
    }
}
