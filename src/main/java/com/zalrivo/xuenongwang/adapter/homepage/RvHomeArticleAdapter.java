/*
 * Fills home article rows from ClassBean items: the title, a view count followed by 人学习, and a
 * cover image loaded from its URL.
 */
package com.zalrivo.xuenongwang.adapter.homepage;

import android.content.Context;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.base.BaseAdapter;
import com.zalrivo.xuenongwang.adapter.base.BaseHolder;
import com.zalrivo.xuenongwang.model.ClassBean;

import java.util.List;

/**
 * 精品文章Adapter
 * */
public class RvHomeArticleAdapter extends BaseAdapter<ClassBean> {
    public RvHomeArticleAdapter(Context context, List<ClassBean> dataList) {
        super(context, R.layout.layout_home_article_item, dataList);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, ClassBean data) {
        //文章标题
        if (data.getTitle() != null) {
            holder.setText(R.id.tv_home_article_item_title, data.getTitle());
        }
        //人数
        if (data.getLookCount() != null) {
            // The count is joined to the text as is, so a count of 120 shows as 120人学习.
            holder.setText(R.id.tv_home_article_item_people, data.getLookCount() + "人学习");
        }
        //图片
        if (data.getImg_url() != null) {
            // A null URL leaves the image view as the layout or an earlier bind left it.
            holder.setImage(mContext, R.id.iv_home_article_item_photo, data.getImg_url());
        }
    }
}
