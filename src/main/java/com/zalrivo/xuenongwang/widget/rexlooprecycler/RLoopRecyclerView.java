/*
 * Shows a vertical list that moves on by one item every three seconds and never runs out. The view
 * posts a runnable when it is attached and removes it when it is detached. Each run scrolls to the
 * next position, then posts itself again. LoopAdapter reports Integer.MAX_VALUE items whenever it
 * has data and maps each position onto its list with a modulo, so the position can keep growing
 * while the same items repeat.
 */
package com.zalrivo.xuenongwang.widget.rexlooprecycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.model.NearbyInformationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环滚动的列表：数据首尾相接，每隔 3 秒向上滚动一条
 */
public class RLoopRecyclerView extends RecyclerView {

    private static final long INTERVAL = 3000;

    /**
     * The last position scrolled to. It starts at 0 and only grows, and the adapter's modulo turns
     * it back into an index into the data.
     */
    private int current;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = getAdapter();
            // With no item or only one there is nothing to scroll to, but the runnable still
            // reposts itself, so scrolling begins once the adapter has more items.
            if (adapter != null && adapter.getItemCount() > 1) {
                smoothScrollToPosition(++current);
            }
            // The runnable reposts itself whether or not it scrolled, so the cycle runs until
            // onDetachedFromWindow removes it.
            postDelayed(this, INTERVAL);
        }
    };

    public RLoopRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public RLoopRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts one cycle, and removeCallbacks on detach clears the pending run, so a
        // view that is attached again does not run two cycles.
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    /**
     * 循环的适配器：条数无穷，第 position 条显示 datas 的第 position % datas.size() 条
     */
    public abstract static class LoopAdapter<VH extends ViewHolder> extends Adapter<VH> {

        protected List<NearbyInformationBean> datas = new ArrayList<>();

        public void setDatas(List<NearbyInformationBean> datas) {
            // The list is stored as given and not copied. This method does not notify the adapter
            // of the change.
            this.datas = datas;
        }

        @Override
        public final void onBindViewHolder(@NonNull VH holder, int position) {
            // With 3 items, positions 0, 1, 2, 3 and 4 bind data 0, 1, 2, 0 and 1.
            onBindLoopViewHolder(holder, position % datas.size());
        }

        public abstract void onBindLoopViewHolder(VH holder, int position);

        @Override
        public int getItemCount() {
            // An empty list reports 0 items, so onBindViewHolder, whose modulo would divide by
            // zero, is never reached.
            return datas.isEmpty() ? 0 : Integer.MAX_VALUE;
        }
    }
}
