/*
 * Binds home question-and-answer rows from AskView items: avatar, nickname, a Chinese-style date,
 * reply count, content, a reward block and a pinned icon. The comma-separated image URLs become a
 * nested four-column grid backed by RvHomePhotoAdapter. Tapping any photo opens the question's
 * detail page in the web view, keyed by the question id.
 */
package com.zalrivo.xuenongwang.adapter.homepage;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivo.aframework.component.webview.WebViewControl;
import com.zalrivo.aframework.ui.BaseActivity;
import com.zalrivo.aframework.util.DateUtils;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.base.BaseAdapter;
import com.zalrivo.xuenongwang.adapter.base.BaseHolder;
import com.zalrivo.xuenongwang.model.AskView;
import com.zalrivo.xuenongwang.widget.SpaceItemDecoration;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 首页->问答数据
 */
public class RvHomeQuestionAndAnswerAdapter extends BaseAdapter<AskView> {

    public RvHomeQuestionAndAnswerAdapter(Context context, List<AskView> dataList) {
        super(context, R.layout.layout_home_question_and_answer_item, dataList);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, AskView data) {
        if (data.getHeadimg() != null) {
            holder.setHeadImage(mContext, R.id.circleImageView_question_and_answer_item_head, data.getHeadimg());
        }
        if (data.getNickname() != null) {
            holder.setText(R.id.tv_question_and_answer_item_name, data.getNickname());
        }
        // The creation time has no null check. The pattern prints the year, month and day followed
        // by 年, 月 and 日.
        holder.setText(R.id.tv_question_and_answer_item_time, DateUtils.format(new Date(data.getCreateTime()),"yyyy年MM月dd日"));

        if (data.getReplyCount() != null) {
            holder.setText(R.id.tv_question_and_answer_item_commentCount, String.valueOf(data.getReplyCount()));
        }

        RecyclerView photoList = holder.getView(R.id.recyclerView_question_and_answer_item_photo);
        // The URLs are split on commas, so "a.jpg,b.jpg" gives two photos in the grid. A null or
        // empty string hides the grid.
        if (data.getImgUrls() != null && !data.getImgUrls().isEmpty()) {
            try {
                List<String> images = Arrays.asList((data.getImgUrls()).split(","));
                if (images != null && images.size() > 0) {
                    photoList.setVisibility(View.VISIBLE);
                    photoList.setNestedScrollingEnabled(false);
                    photoList.setFocusableInTouchMode(false);
                    // A new layout manager and a new photo adapter are set on every bind,
                    // replacing those from any earlier bind of this row.
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                    photoList.setLayoutManager(layoutManager);
                    // The decoration is added on the first bind only, so spacing does not pile up
                    // on rebind.
                    if (photoList.getItemDecorationCount() == 0) {
                        photoList.addItemDecoration(new SpaceItemDecoration(20, 4));
                    }
                    RvHomePhotoAdapter adapter = new RvHomePhotoAdapter(mContext, images);
                    photoList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setOnItemClickListener(position -> {
                        // The cast needs mContext to be a BaseActivity, or the tap throws
                        // ClassCastException. Whichever photo is tapped, the same question page
                        // opens.
                        WebViewControl.load((BaseActivity) mContext, "/pages/ask/detail/index.html?askId=" + data.getId());
                    });
                }
            } catch (Exception e) {
                // Any exception while building the grid is logged, and the rest of the row still
                // binds.
                Logger.e(e, e.getMessage());
            }
        } else {
            photoList.setVisibility(View.GONE);
        }

        if (data.getContent() != null) {
            holder.setText(R.id.tv_question_and_answer_item_content, data.getContent());

        }
        LinearLayout linearLayout = holder.getView(R.id.ll_question_and_answer_item_reward);
        TextView reward = holder.getView(R.id.tv_question_and_answer_item_reward);
        // The block shows only for a reward strictly above zero. compareTo ignores scale, so 0.00
        // counts as zero and hides it.
        if (data.getReward() != null && data.getReward().compareTo(BigDecimal.ZERO) > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            reward.setText(String.valueOf(data.getReward()));
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        ImageView imageView = holder.getView(R.id.iv_question_and_answer_item_topping);
        if (data.getIsLabel() != null) {
            // isLabel 1 shows the pin icon and 0 hides it. Any other non-null value leaves the
            // icon as an earlier bind or the layout set it.
            switch (data.getIsLabel()) {
                case 0:
                    imageView.setVisibility(View.GONE);
                    break;
                case 1:
                    imageView.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // A null flag hides the icon.
            imageView.setVisibility(View.GONE);
        }
    }
}
