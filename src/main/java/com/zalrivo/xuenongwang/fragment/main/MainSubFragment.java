/*
 * Builds one home tab page from seven independent requests, all sent from initView as soon as the
 * views are found. The view callbacks each redraw at most one view: two Banner widgets, four rows
 * of picture tiles, or the hot-course list. The fragment keeps no data beyond view references, so
 * a repeated reply simply redraws its own view. Tapping a tile opens its url in BaseWebActivity.
 */
package com.zalrivo.xuenongwang.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.ClassAdapter;
import com.zalrivo.xuenongwang.base.BaseUIFragment;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.entity.BannerEntity;
import com.zalrivo.xuenongwang.entity.CoupleEntity;
import com.zalrivo.xuenongwang.entity.FivePicEntitye;
import com.zalrivo.xuenongwang.entity.FourPicEntity;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.entity.TabEntity;
import com.zalrivo.xuenongwang.fragment.main.banner.BannerImageAdapter;
import com.zalrivo.xuenongwang.presenter.MainFragmentPresenter;
import com.zalrivo.xuenongwang.view.HomeTabView;
import com.zalrivo.xuenongwang.view.MainFragmentView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page under each home tab: home banner, icons, five pictures, paired entries, circle banner,
 * the four teamwork pictures and hot courses, all fetched by MainFragmentPresenter; a tap opens
 * its page.
 */
public class MainSubFragment extends BaseUIFragment<MainFragmentPresenter> implements MainFragmentView {

    private Banner mainBanner, qzBanner;
    private LinearLayout iconLayout, fiveLayout, coupleLayout, fourLayout;
    private RecyclerView kcList;
    private TextView emptyText;

    /**
     * Passes the tab name through the arguments Bundle, which Android keeps when it re-creates the
     * fragment; a constructor argument would be lost.
     */
    public static MainSubFragment newInstance(String name) {
        MainSubFragment fragment = new MainSubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MainFragmentPresenter createPresenter() {
        return new MainFragmentPresenter();
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected View setMyContentView() {
        // Inflated without a parent, so the root view's layout_ attributes are not applied at
        // inflation time.
        return View.inflate(getActivity(), R.layout.fragment_main_sub, null);
    }

    @Override
    protected void initView() {
        super.initView();
        mainBanner = findViewThroughId(R.id.main_banner);
        qzBanner = findViewThroughId(R.id.qz_banner);
        iconLayout = findViewThroughId(R.id.icon_layout);
        fiveLayout = findViewThroughId(R.id.five_layout);
        coupleLayout = findViewThroughId(R.id.couple_layout);
        fourLayout = findViewThroughId(R.id.four_layout);
        emptyText = findViewThroughId(R.id.tv_list_empty);
        kcList = findViewThroughId(R.id.kc_list);
        // Without a layout manager the RecyclerView lays out nothing, so this has to be set before
        // getKcSuccess gives it an adapter.
        kcList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Each reply fills only its own view, so these requests do not depend on one another and
        // their order does not matter.
        presenter.getFourIcon();
        presenter.getFivePic();
        presenter.getHzsq();
        // JSONObject.put throws only for a null name or a non-finite number, and none of these
        // literals can be either; if one ever did, every request after the failing put would be
        // skipped.
        try {
            // Home banner showLocation 1, circle banner showLocation 2
            presenter.getMainBanner(bannerParams(1));
            presenter.getBanner(bannerParams(2));
            JSONObject couple = new JSONObject();
            couple.put("moduleCode", "curriculum");
            presenter.getCouple(couple);
            // Hot courses: page 1, 5 entries
            JSONObject kcParams = new JSONObject();
            kcParams.put("pageNum", 1);
            kcParams.put("pageSize", 5);
            kcParams.put("isHot", true);
            kcParams.put("type", "1");
            presenter.getKcInfo(kcParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the query that both banners share, and only showLocation changes. For example,
     * bannerParams(2) yields pageNum 1, pageSize 10, status 0, type 0 and showLocation 2.
     */
    private JSONObject bannerParams(int showLocation) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("pageNum", 1);
        params.put("pageSize", 10);
        params.put("status", 0);
        params.put("type", 0);
        params.put("showLocation", showLocation);
        return params;
    }

    /**
     * A null reply or null list leaves the banner as it was; an empty list still gets an adapter,
     * which then shows nothing.
     */
    private void showBanner(Banner banner, BannerEntity entity) {
        if (entity == null || entity.getData() == null) {
            return;
        }
        BannerImageAdapter adapter = new BannerImageAdapter(entity.getData());
        adapter.setContext(getActivity());
        // A new adapter and indicator are made on each call and replace any earlier ones.
        banner.setAdapter(adapter);
        banner.setIndicator(new CircleIndicator(getActivity()));
    }

    /**
     * One equal-width tile per picture: image above, name below; a tap opens its page
     */
    private void showPics(LinearLayout layout, List<FourPicEntity.Pic> pics) {
        // Cleared first, so a repeated reply replaces the tiles instead of appending to them; a
        // null list therefore leaves the row empty.
        layout.removeAllViews();
        if (pics == null) {
            return;
        }
        // pic is final so the anonymous click listener can capture it; each tile keeps the url of
        // its own picture.
        for (final FourPicEntity.Pic pic : pics) {
            HomeTabView tab = new HomeTabView(getActivity(), null);
            tab.setText(pic.getName());
            tab.setImage(pic.getImage(), R.drawable.icon_place_hold_tile);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null url is passed on unchanged as the "url" extra.
                    startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", pic.getUrl()));
                }
            });
            // Width 0 with weight 1 splits the row equally, so four pictures get a quarter of the
            // width each and five get a fifth each.
            layout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void getBannerMain(BannerEntity entity) {
        showBanner(mainBanner, entity);
    }

    @Override
    public void getBannerQz(BannerEntity entity) {
        showBanner(qzBanner, entity);
    }

    /**
     * Expects a non-null entity; only its list may be null, and showPics handles that case.
     */
    @Override
    public void getFourIconSuccess(FourPicEntity entity) {
        showPics(iconLayout, entity.getData());
    }

    @Override
    public void getFivePicSuccess(FivePicEntitye entity) {
        showPics(fiveLayout, entity.getData());
    }

    @Override
    public void getCouple(CoupleEntity entity) {
        showPics(coupleLayout, entity.getData());
    }

    @Override
    public void getHzsqSuccess(FourPicEntity entity) {
        showPics(fourLayout, entity.getData());
    }

    /**
     * A null reply, a null list and an empty list are all treated alike: with zero courses the
     * empty text shows and the list hides.
     */
    @Override
    public void getKcSuccess(KcEntity entity) {
        boolean empty = entity == null || entity.getData() == null || entity.getData().isEmpty();
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        kcList.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            kcList.setAdapter(new ClassAdapter(getActivity(), entity.getData()));
        }
    }

    @Override
    public void getTabs(TabEntity entity) {

    }

    /**
     * Failures change nothing on screen, so each view keeps whatever it showed before.
     */
    @Override
    public void getFailed(String msg) {

    }
}
