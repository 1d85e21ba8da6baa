package com.zalrivo.xuenongwang.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.R;

/**
 * row is the whole item view; perNum is never looked up here, so it stays null.
 */
public class ZbkcThridViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView name,jxtext,price,oldPrice,perNum;
    public View row;

    public ZbkcThridViewHolder(View view) {
        super(view);
        row = view;
        imageView = view.findViewById(R.id.image1);
        name = view.findViewById(R.id.name_text);
        price = view.findViewById(R.id.pirce_text);
        oldPrice = view.findViewById(R.id.sc_text);
        jxtext = view.findViewById(R.id.jx_text);
    }
}
