package com.zalrivo.xuenongwang.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.R;

/**
 * row holds the whole item view so a click listener can cover the full row.
 */
public class WzkcThridViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView name,perNum,price,oldPrice;
    public View row;

    public WzkcThridViewHolder(View view) {
        super(view);
        row = view;
        imageView = view.findViewById(R.id.image1);
        name = view.findViewById(R.id.title_text);
        perNum = view.findViewById(R.id.person_num);
        price = view.findViewById(R.id.pirce_text);
        oldPrice = view.findViewById(R.id.sc_text);
    }
}
