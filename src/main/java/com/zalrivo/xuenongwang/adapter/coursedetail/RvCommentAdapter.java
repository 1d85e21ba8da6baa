/*
 * Binds course comment rows: avatar, nickname, creation date, content, an optional answer line and
 * a five-star score. The score is drawn by switching the first N star images to the filled star.
 */
package com.zalrivo.xuenongwang.adapter.coursedetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivo.aframework.util.DateUtils;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.base.BaseAdapter;
import com.zalrivo.xuenongwang.adapter.base.BaseHolder;
import com.zalrivo.xuenongwang.model.ClassReplyAppOut;

import java.util.Date;
import java.util.List;

public class RvCommentAdapter extends BaseAdapter<ClassReplyAppOut> {

    public RvCommentAdapter(Context context, List<ClassReplyAppOut> dataList) {
        super(context, R.layout.layout_course_detail_comment_item, dataList);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, ClassReplyAppOut data) {
        // A null field leaves its view untouched, so the view keeps the layout default or what an
        // earlier bind of the same position set.
        if (data.getHeadimg() != null) {
            holder.setHeadImage(mContext, R.id.circleImageView_comment_head, data.getHeadimg());
        }
        if (data.getNickname() != null) {
            holder.setText(R.id.tv_comment_name, data.getNickname());
        }
        // Unlike the other fields, the creation time has no null check. It is formatted with the
        // pattern yyyy-MM-dd.
        holder.setText(R.id.tv_comment_time, DateUtils.format(new Date(data.getCreateTime()),"yyyy-MM-dd"));
        if (data.getContent() != null) {
            holder.setText(R.id.tv_comment_content, data.getContent());
        }
        TextView answer = holder.getView(R.id.tv_comment_answer);
        // With no answer the view is set to GONE, so it takes no space in the row.
        if (data.getAnswer() != null) {
            answer.setVisibility(View.VISIBLE);
            answer.setText(data.getAnswer());
        } else {
            answer.setVisibility(View.GONE);
        }
        ImageView star1 = holder.getView(R.id.iv_comment_star1);
        ImageView star2 = holder.getView(R.id.iv_comment_star2);
        ImageView star3 = holder.getView(R.id.iv_comment_star3);
        ImageView star4 = holder.getView(R.id.iv_comment_star4);
        ImageView star5 = holder.getView(R.id.iv_comment_star5);
        // The switch only turns stars on. For a score of 3, star1 to star3 get the filled image,
        // while star4 and star5 keep what the layout or an earlier bind set. A score outside 1 to
        // 5 changes no star.
        if (data.getScore() != null) {
            switch (data.getScore()) {
                case 1:
                    star1.setImageResource(R.mipmap.star);
                    break;
                case 2:
                    star1.setImageResource(R.mipmap.star);
                    star2.setImageResource(R.mipmap.star);
                    break;
                case 3:
                    star1.setImageResource(R.mipmap.star);
                    star2.setImageResource(R.mipmap.star);
                    star3.setImageResource(R.mipmap.star);
                    break;
                case 4:
                    star1.setImageResource(R.mipmap.star);
                    star2.setImageResource(R.mipmap.star);
                    star3.setImageResource(R.mipmap.star);
                    star4.setImageResource(R.mipmap.star);
                    break;
                case 5:
                    star1.setImageResource(R.mipmap.star);
                    star2.setImageResource(R.mipmap.star);
                    star3.setImageResource(R.mipmap.star);
                    star4.setImageResource(R.mipmap.star);
                    star5.setImageResource(R.mipmap.star);
                    break;
            }
        }
    }
}
