/*
 * Shows banner entries as full-size images and opens a web page when one is tapped. onCreateHolder
 * builds a bare ImageView for each page. onBindView loads the item's image URL into that view and
 * attaches a click handler that starts BaseWebActivity with the item's jump URL. The click handler
 * starts the activity from the context stored by setContext, so setContext has to be called before
 * a banner is tapped. Image loading uses the view's own context instead.
 */
package com.zalrivo.xuenongwang.fragment.main.banner;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.entity.BannerEntity;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<BannerEntity.BannerImage, BannerImageAdapter.BannerViewHolder> {

    /**
     * Assigned only through setContext and used only to build and start the web activity intent on
     * click.
     */
    private Context context;

    //构造方法，传入数据
    public BannerImageAdapter(List<BannerEntity.BannerImage> mDatas) {
        super(mDatas);
    }

    public void setContext(Context mContext ){
        this.context=mContext;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The ImageView is the whole item view, so no layout is inflated. MATCH_PARENT fills the
        // banner page, and CENTER_CROP scales the image to cover it and cuts off whatever
        // overflows.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerEntity.BannerImage data, int position, int size) {
        // Items with a null image URL load nothing, and the image of an earlier item is cleared
        // from a recycled view.
        if(data.getImgUrl() != null)
            Glide.with(holder.imageView.getContext())
                    .load(data.getImgUrl())
                    .into(holder.imageView);
        else
            Glide.with(holder.imageView.getContext()).clear(holder.imageView);

        // The listener reads the jump URL from mDatas at the bound position. TextUtils.isEmpty
        // treats both null and "" as empty, so such a click does nothing. Any other value is
        // passed to the web activity under the "url" extra.
        holder.itemView.setOnClickListener(v -> {
            if(TextUtils.isEmpty(mDatas.get(position).getJumpUrl())) {

            } else {
                context.startActivity(new Intent(context, BaseWebActivity.class)
                .putExtra("url",mDatas.get(position).getJumpUrl()));
            }
        });
    }

    /**
     * Keeps a typed reference to the ImageView so binding can reach it without casting itemView.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public BannerViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
