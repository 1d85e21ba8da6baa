/*
 * Builds wzkc_third_item rows for an AdapterView, such as a ListView or GridView, from
 * KcEntity.KcInfo entries: a cover image, name, learner count, price and original price. Each
 * getView call inflates and fills a new row.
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

public class WzkcAdapter extends BaseAdapter {
    private Context mContext;
    private List<KcEntity.KcInfo>data;
    public  WzkcAdapter(Context mContext,List<KcEntity.KcInfo>data){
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
          View itemView = LayoutInflater.from(mContext).inflate(R.layout.wzkc_third_item, null);
        ImageView imageView = itemView.findViewById(R.id.image1);
        Glide.with(mContext).load(data.get(i).getImage())
                .error(R.mipmap.ic_launcher)
                .into(imageView);
      TextView name=  itemView.findViewById(R.id.title_text);
      TextView num=  itemView.findViewById(R.id.person_num);
      TextView price=  itemView.findViewById(R.id.pirce_text);
      TextView oldPrice=  itemView.findViewById(R.id.sc_text);
      name.setText(data.get(i).getName());
      // The learner count is followed by the 人在学习 suffix, so 12 becomes "12人在学习".
      num.setText(data.get(i).getLearnNum()+"人在学习");
        // Unlike the RecyclerView adapters, a price of "0" shows as ¥0, with no free label.
        price.setText("¥"+data.get(i).getPrice());
      oldPrice.setText("原价"+data.get(i).getOriginalPrice());
        return itemView;
    }
}
