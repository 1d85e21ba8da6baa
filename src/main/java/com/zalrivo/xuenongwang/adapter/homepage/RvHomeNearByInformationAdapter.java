/*
 * Loop adapter for an RLoopRecyclerView that shows notice rows. Each row's single TextView gets
 * the content of the item at the given position in the inherited datas list.
 */
package com.zalrivo.xuenongwang.adapter.homepage;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.widget.rexlooprecycler.RLoopRecyclerView;

public class RvHomeNearByInformationAdapter extends
        RLoopRecyclerView.LoopAdapter<RvHomeNearByInformationAdapter.MyViewHolder> {

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_notice_item, parent, false));
    }

    @Override
    public void onBindLoopViewHolder(MyViewHolder holder, int position) {
        // datas is inherited from LoopAdapter, and the position handed in here is used directly as
        // an index into it.
        holder.textView.setText(datas.get(position).getContent());
    }

    static
    class MyViewHolder extends RecyclerView.ViewHolder {
        // holder里的控件
        private TextView textView;

        MyViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder and reused on every bind.
            textView = itemView.findViewById(R.id.tv_home_notice_item_content);

        }
    }
}
