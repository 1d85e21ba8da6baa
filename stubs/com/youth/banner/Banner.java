/*
 * Stand-in for the banner library's Banner (com.youth.banner), whose 1.x API no registry serves.
 * One view carries the members that both versions' callers use: the 1.x ones (setImageLoader,
 * setImages, start, ...) and the 2.x ones (setAdapter with a BannerAdapter, setIndicator). It
 * pages horizontally through one page per item on androidx's ViewPager, turns the pages on a timer
 * and starts over at the first after the last, shows the current page in a row of dots and
 * reports a tapped page's position.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager pager;
    private BannerAdapter<?, ?> adapter;
    private ImageLoader imageLoader;
    private List<?> images;
    private OnBannerListener listener;
    private CircleIndicator indicator;
    /** Where the dots sit along the bottom edge: 5 left, 6 centre, 7 right. */
    private int indicatorGravity = 6;
    private boolean autoPlay = true;
    private int delayTime = 3000;
    private boolean started;

    /**
     * A touch does not pause these turns here; the library stops its timer while the banner is
     * held.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter pages = pager.getAdapter();
            int count = pages == null ? 0 : pages.getCount();
            if (count > 1) {
                // The library slides forward from the last page to the first through an extra
                // page; this stub jumps back.
                int next = (pager.getCurrentItem() + 1) % count;
                // After the last page the loop starts over at the first without sliding back
                // through the others.
                pager.setCurrentItem(next, next != 0);
            }
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setCurrent(position);
                }
            }
        });
    }

    // ---- 1.x: images shown through an ImageLoader, built by start() ----

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        pager.setPageTransformer(true, transformer);
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartTimer();
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        restartTimer();
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        if (indicator != null) {
            ((LayoutParams) indicator.getLayoutParams()).gravity = indicatorLayoutGravity();
            indicator.requestLayout();
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds one page per image given so far (a copy, so later changes to the list wait for the next start) and starts the timer. */
    public Banner start() {
        if (imageLoader != null && images != null) {
            adapter = new ImagePages(new ArrayList<Object>(images), imageLoader);
        }
        if (indicator == null) {
            setIndicator(new CircleIndicator(getContext()));
        }
        showPages();
        return this;
    }

    // ---- 2.x: pages made by a BannerAdapter ----

    public Banner setAdapter(BannerAdapter<?, ?> adapter) {
        this.adapter = adapter;
        showPages();
        return this;
    }

    public Banner setIndicator(CircleIndicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                indicatorLayoutGravity());
        params.bottomMargin = Math.round(10 * getResources().getDisplayMetrics().density);
        addView(indicator, params);
        PagerAdapter pages = pager.getAdapter();
        indicator.setCount(pages == null ? 0 : pages.getCount());
        indicator.setCurrent(pager.getCurrentItem());
        return this;
    }

    private int indicatorLayoutGravity() {
        int horizontal = indicatorGravity == 5 ? Gravity.LEFT
                : indicatorGravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        return Gravity.BOTTOM | horizontal;
    }

    private void showPages() {
        pager.setAdapter(adapter == null ? null : new Pages(adapter));
        if (indicator != null) {
            indicator.setCount(adapter == null ? 0 : adapter.getItemCount());
            indicator.setCurrent(pager.getCurrentItem());
        }
        started = true;
        restartTimer();
    }

    private void restartTimer() {
        removeCallbacks(turnPage);
        if (started && autoPlay) {
            postDelayed(turnPage, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    /** The pager's pages, each one made and bound by the banner's RecyclerView adapter. */
    private class Pages extends PagerAdapter {

        private final RecyclerView.Adapter<RecyclerView.ViewHolder> items;

        @SuppressWarnings("unchecked")
        Pages(BannerAdapter<?, ?> adapter) {
            items = (RecyclerView.Adapter<RecyclerView.ViewHolder>) (RecyclerView.Adapter<?>) adapter;
        }

        @Override
        public int getCount() {
            return items.getItemCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RecyclerView.ViewHolder holder = items.createViewHolder(container, items.getItemViewType(position));
            if (listener != null) {
                // Set before binding, so a click that the adapter sets on its own view wins.
                holder.itemView.setOnClickListener(v -> listener.onBannerClick(position));
            }
            items.bindViewHolder(holder, position);
            container.addView(holder.itemView);
            return holder;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(((RecyclerView.ViewHolder) object).itemView);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == ((RecyclerView.ViewHolder) object).itemView;
        }
    }

    /** The 1.x pages: one ImageView per image, filled by the caller's ImageLoader. */
    private static class ImagePages extends BannerAdapter<Object, RecyclerView.ViewHolder> {

        private final ImageLoader loader;

        ImagePages(List<Object> images, ImageLoader loader) {
            super(images);
            this.loader = loader;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindView(RecyclerView.ViewHolder holder, Object data, int position, int size) {
            loader.displayImage(holder.itemView.getContext(), data, (ImageView) holder.itemView);
        }
    }
}
