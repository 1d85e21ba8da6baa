/*
 * RecyclerView holder for a chat row that shows only text; the R.id.text view is looked up once
 * when the holder is created.
 */
package com.zalrivo.xuenongwang.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.R;

public class LiveAnChatViewHolder extends RecyclerView.ViewHolder {

    public TextView text;

    public LiveAnChatViewHolder(View view) {
        super(view);
        text = view.findViewById(R.id.text);
    }
}
