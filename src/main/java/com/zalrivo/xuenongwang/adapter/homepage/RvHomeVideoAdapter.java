/*
 * Binds home video course rows from ClassBean items: a members-free tag, the title, a cover image,
 * the current price and a learner count.
 */
package com.zalrivo.xuenongwang.adapter.homepage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.base.BaseAdapter;
import com.zalrivo.xuenongwang.adapter.base.BaseHolder;
import com.zalrivo.xuenongwang.model.ClassBean;

import java.util.List;

/**
 * 精品视频适配器
 */
public class RvHomeVideoAdapter extends BaseAdapter<ClassBean> {

    public RvHomeVideoAdapter(Context context, List<ClassBean> dataList) {
        super(context, R.layout.layout_home_video_item, dataList);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, ClassBean data) {
        //会员免费
        TextView vipFree = holder.getView(R.id.tv_home_video_item_vipFree);
        // Only isVip 1 shows the members-free tag. 0, null and every other value hide it, so every
        // bind sets the tag's visibility.
        if (data.getIsVip() != null) {
            switch (data.getIsVip()) {
                case 0:
                    vipFree.setVisibility(View.GONE);
                    break;
                case 1:
                    vipFree.setVisibility(View.VISIBLE);
                    break;
                default:
                    vipFree.setVisibility(View.GONE);
                    break;
            }
        } else {
            vipFree.setVisibility(View.GONE);
        }

        //视频标题
        if (data.getTitle() != null) {
            holder.setText(R.id.tv_home_video_item_title, data.getTitle());

        }
        //视频图片
        if (data.getImg_url() != null) {
            holder.setImage(mContext, R.id.iv_home_video_item_videoPhoto, data.getImg_url());
        }
        //视频价格
        if (data.getCurrent_price() != null) {
            // The price is shown through String.valueOf with no currency sign or formatting, and a
            // null price leaves the earlier text in place.
            holder.setText(R.id.tv_home_video_item_price, String.valueOf(data.getCurrent_price()));
        }
        //学习人数
        if (data.getLookCount() != null) {
            // The count is joined to the text, so a count of 35 shows as 35人在学习.
            holder.setText(R.id.tv_home_video_item_people, data.getLookCount() + "人在学习");
        }
    }
}
