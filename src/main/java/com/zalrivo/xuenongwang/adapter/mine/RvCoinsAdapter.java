/*
 * Fills each coin-list row from a BalanceConfigBean and styles it as checked or unchecked, using a
 * parallel list of flags read at the same position. The flag list is kept by reference, so it
 * needs an entry for every data position. A changed flag shows only when that row is bound again.
 */
package com.zalrivo.xuenongwang.adapter.mine;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivo.aframework.util.StringUtils;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.base.BaseHolder;
import com.zalrivo.xuenongwang.adapter.base.BaseMulAdapter;
import com.zalrivo.xuenongwang.model.BalanceConfigBean;

import java.util.List;

public class RvCoinsAdapter extends BaseMulAdapter<BalanceConfigBean> {

    /**
     * One flag per data position; true selects the checked border and white text.
     */
    private List<Boolean> status;

    public RvCoinsAdapter(Context mContext, List<BalanceConfigBean> mData, List<Boolean> status) {
        super(mContext, R.layout.item_rv_coin_list, mData);
        this.status = status;
    }

    @Override
    protected void bindViewHolder(BaseHolder holder, BalanceConfigBean bean, int position) {
        // A missing name or amount leaves that TextView's current text as it was.
        if (!StringUtils.isEmpty(bean.getName()))
            holder.setText(R.id.tv_coin_item_rv_coin, bean.getName());
        // The amount is joined with the 元 suffix, e.g. 30 displays as "30元".
        if (bean.getAmount() != null)
            holder.setText(R.id.tv_money_item_rv_coin, bean.getAmount() + "元");
        LinearLayout llRoot = holder.getView(R.id.ll_root_item_rv_coin);
        TextView tvCoin = holder.getView(R.id.tv_coin_item_rv_coin);
        TextView tvMoney = holder.getView(R.id.tv_money_item_rv_coin);
        // Each branch sets the background and both text colours, so a row never keeps styling from
        // its other state. get(position) throws if the list is shorter than the data or if the
        // entry is null when unboxed.
        if (status.get(position)) {
            llRoot.setBackgroundResource(R.drawable.border_coin_list_checked);
            tvCoin.setTextColor(Color.WHITE);
            tvMoney.setTextColor(Color.WHITE);
        } else {
            llRoot.setBackgroundResource(R.drawable.border_coin_list);
            tvCoin.setTextColor(ContextCompat.getColor(mContext, R.color.ibaby_text_666));
            tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.ibaby_text_999));
        }
    }

}
