/*
 * Generic RecyclerView adapter that inflates the one layout given to the constructor for every row
 * and wraps it in a BaseHolder. It then hands the item at that position to the subclass's
 * bindViewHolder. The listener set through setOnItemClickListener is read when a row is tapped, so
 * setting it after the rows are bound still works.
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

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {

    protected Context mContext;
    private OnItemClickListener mListener;

    private int layoutId;

    protected List<T> dataList;

    public BaseAdapter(Context mContext, int layoutId, List<T> dataList) {
        this.mContext = mContext;
        this.layoutId = layoutId;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The subclass fills the row first, and the click handler is attached afterwards.
        bindViewHolder(holder, dataList.get(position));
        // 添加自定义点击事件
        holder.itemView.setOnClickListener(view -> {
            // With no listener registered, taps on the row do nothing.
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
    }

    protected abstract void bindViewHolder(BaseHolder holder, T data);

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the same position.
        // onCreateViewHolder ignores the type and inflates the same layout.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and dataList.get is never reached.
        return dataList == null ? 0 : dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }
}
