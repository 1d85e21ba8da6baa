/*
 * RecyclerView holder for an item with an image, two price fields (price1 and oprice1) and two
 * text lines; the constructor looks up these five views once when the holder is created, so
 * binding code reuses them instead of searching the item view again.
 */
package com.zalrivo.xuenongwang.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.R;

public class SpckViewHolder extends RecyclerView.ViewHolder {

    public TextView price1,oprice1,textT1,textB1;
    public ImageView image1;
    public TextView tvComment;


    public SpckViewHolder(View view) {
        super(view);
        price1 = view.findViewById(R.id.price1);
        oprice1 = view.findViewById(R.id.oprice1);
        image1= view.findViewById(R.id.image1);
        textT1= view.findViewById(R.id.text_t_1);
        textB1= view.findViewById(R.id.text_b_1);

    }
}
