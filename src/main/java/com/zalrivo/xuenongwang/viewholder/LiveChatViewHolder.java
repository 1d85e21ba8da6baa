/*
 * RecyclerView holder for a chat row with avatar, name and message text; the constructor resolves
 * these three views once so binding code can set them directly without repeated lookups.
 */
package com.zalrivo.xuenongwang.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.widget.CircleImageView;

public class LiveChatViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView head;
    public TextView name, tvComment;
    public TextView text;


    public LiveChatViewHolder(View view) {
        super(view);
        head = view.findViewById(R.id.head_image);
        name = view.findViewById(R.id.name_text);
        text = view.findViewById(R.id.text);
    }
}
