/*
 * Shows a list of image URL strings, one image per row. The question-and-answer rows use it for
 * their nested photo grid, and its constructor is package-private.
 */
package com.zalrivo.xuenongwang.adapter.homepage;

import android.content.Context;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.base.BaseAdapter;
import com.zalrivo.xuenongwang.adapter.base.BaseHolder;

import java.util.List;

public class RvHomePhotoAdapter extends BaseAdapter<String> {

    RvHomePhotoAdapter(Context context, List<String> dataList) {
        super(context, R.layout.layout_photo_item, dataList);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, String photo) {
        // A null entry leaves that image view unset.
        if (photo != null) {
            holder.setImage(mContext, R.id.iv_content_item_rv_photo, photo);
        }
    }
}
