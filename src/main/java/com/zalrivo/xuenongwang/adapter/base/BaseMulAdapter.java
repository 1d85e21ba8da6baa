/*
 * Generic RecyclerView adapter like BaseAdapter, but with a private list and a bindViewHolder that
 * also receives the row position, so subclasses can show index-based text. Every row inflates the
 * single layout given to the constructor. Taps reach the listener registered with
 * setOnItemClickListener, if there is one, with the position captured at bind time.
 */
package com.zalrivo.xuenongwang.adapter.base;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseMulAdapter<T> extends RecyclerView.Adapter<BaseHolder> {

    protected Context mContext;

    private OnItemClickListener mListener;

    private int layoutId;
    private List<T> mDataList;

    public BaseMulAdapter(Context mContext, int layoutId, List<T> mDataList) {
        this.mContext = mContext;
        this.layoutId = layoutId;
        this.mDataList = mDataList;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The position is the one at bind time. The click lambda below also captures it, so a row
        // keeps reporting that value until it is bound again.
        bindViewHolder(holder, mDataList.get(position), position);
        // Listener goes on this holder's row.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
    }

    protected abstract void bindViewHolder(BaseHolder holder, T data, int position);

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so a holder is only reused for the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so mDataList.get is never called.
        return mDataList == null ? 0 : mDataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
