/*
 * Binds course section rows with a one-based section label, a title, a duration, and either a
 * study button or a lock icon chosen by the free flag. Tapping the button posts the bound section
 * model on the default EventBus when the user is logged in. Otherwise it shows a not-logged-in
 * toast and opens the login screen.
 */
package com.zalrivo.xuenongwang.adapter.coursedetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.base.BaseHolder;
import com.zalrivo.xuenongwang.adapter.base.BaseMulAdapter;
import com.zalrivo.xuenongwang.model.ClassSectionModel;
import com.zalrivo.xuenongwang.ui.activity.login.LoginActivity;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RvSectionAdapter extends BaseMulAdapter<ClassSectionModel> {

    public RvSectionAdapter(Context context, List<ClassSectionModel> dataList) {
        super(context, R.layout.layout_chapter_item, dataList);
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, ClassSectionModel data, int position) {
        try {
            // Position is zero-based, so the first row reads 第1节 and the tenth reads 第10节.
            holder.setText(R.id.tv_chapter_item_sectionNumber, ("第" + (position + 1) + "节"));
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }

        if (data.getName() != null) {
            holder.setText(R.id.tv_chapter_item_title, data.getName());
        }
        if (data.getDuration() != null) {
            holder.setText(R.id.tv_chapter_item_duration, data.getDuration());
        }
        Button button = holder.getView(R.id.bt_chapter_item_study);
        ImageView imageView = holder.getView(R.id.iv_chapter_lock);
        // An isFree of 0 or null shows the lock and hides the button, and any other value does the
        // reverse. For example, isFree 1 gives a visible study button and no lock.
        if (data.getIsFree() != null) {
            if (data.getIsFree() == 0) {
                button.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }
        } else {
            button.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
        // The lambda captures this row's data, so the posted event is the model bound here.
        button.setOnClickListener(v -> {
            // Login is checked on every tap, not at bind time, so logging in later takes effect
            // without rebinding.
            if (SharedpfUtils.getInstance(mContext).isLogin()) {
                try {
                    EventBus.getDefault().post(data);
                } catch (Exception e) {
                    Logger.e(e, e.getMessage());
                }
            } else {
                ToastUtils.getInstance().showToast("您还未登录");
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
    }
}
