/*
 * Row holder that caches child views by id in a SparseArray, so findViewById normally runs once
 * per id. It also offers helpers that set text or load images into those children through
 * ImageUtils.
 */
package com.zalrivo.xuenongwang.adapter.base;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivo.xuenongwang.util.ImageUtils;

public class BaseHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mSparseArray;
    private View mItemView;

    public BaseHolder(View itemView) {
        super(itemView);
        this.mItemView = itemView;
        mSparseArray = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mSparseArray.get(viewId);
        // A failed lookup stores null, so an id that is not in the row is searched for again on
        // every call.
        if (view == null && null != mItemView) {
            view = mItemView.findViewById(viewId);
            mSparseArray.put(viewId, view);
        }
        // The cast is unchecked: the caller's declared type must match the real view, or a
        // ClassCastException is thrown at the assignment.
        return (V) view;
    }

    public BaseHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        // Returns the holder so that calls can be chained.
        return this;
    }

    public void setImage(Context context, int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageUtils.loadImage(context, url, imageView);
    }

    //可使用圆形imageView
    public void setHeadImage(Context context, int viewId, String url) {
        ImageView imageView = getView(viewId);
        ImageUtils.loadHead(context, url, imageView);
    }
}
