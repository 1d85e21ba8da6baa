/*
 * Shows course categories as tabs over a pager, in the same way as ZbkcFragment. initView wires
 * the views and asks MainFragmentPresenter for the tab list of module "curriculum". getTabs stores
 * the TabEntity and installs an adapter that creates each WzkcSecFragment only when the pager asks
 * for that position, passing the category's unique key as its argument. A pull repeats the request
 * without sending any broadcast. setTabTo and onActivityResult switch the current page, the latter
 * by matching a returned key against the stored tabs.
 */
package com.zalrivo.xuenongwang.fragment.article;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseUIFragment;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.entity.BannerEntity;
import com.zalrivo.xuenongwang.entity.CoupleEntity;
import com.zalrivo.xuenongwang.entity.FivePicEntitye;
import com.zalrivo.xuenongwang.entity.FourPicEntity;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.entity.TabEntity;
import com.zalrivo.xuenongwang.presenter.MainFragmentPresenter;
import com.zalrivo.xuenongwang.view.MainFragmentView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class WzkcFragment extends BaseUIFragment<MainFragmentPresenter> implements MainFragmentView {
    private String[] titles = {"农业","农产品","种植","养殖业","驱虫","培训","培训","培训","培训"};
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView searchText;
    private TextView cityText;
    private ImageView more;
    private TabEntity tabEntity;
    /**
     * Lets another component switch the page directly. It needs initView to have assigned
     * viewPager.
     */
    public void setTabTo(int i){
        viewPager.setCurrentItem(i);
    }
    @Override
    protected MainFragmentPresenter createPresenter() {
        return new MainFragmentPresenter();
    }

    @Override
    protected View setMyContentView() {
        return View.inflate(getActivity(), R.layout.wzkc_fragment,null);
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        cityText = findViewThroughId(R.id.text_city);
        swipeRefreshLayout = findViewThroughId(R.id.refresh_layout);
        // The same color is passed twice, so the spinner shows a single color.
        swipeRefreshLayout.setColorSchemeResources(R.color.radio_choose_text,R.color.radio_choose_text);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the tab list only. The spinner is stopped in getTabs or getFailed.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("moduleCode","curriculum");
                    presenter.getTabs(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        searchText = findViewThroughId(R.id.search_text);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "https://app.farmcourse.example/#/search/search"));
            }
        });
        more = findViewThroughId(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the value onActivityResult checks before it matches the "key"
                // extra.
                startActivityForResult(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "https://app.farmcourse.example/#/class/classification"), 1);

            }
        });
        tabLayout = findViewThroughId(R.id.tab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Child 0 of the TabLayout is cast as the tab strip, the child at the tab's
                // position as the tab view, and its child 1 as the label. Selected labels get size
                // 16 and bold, and unselected ones size 15.
                TextView customTabName = (TextView) ((LinearLayout)((LinearLayout)tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                customTabName.setTextSize(16);
                customTabName.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView customTabName = (TextView) ((LinearLayout)((LinearLayout)tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                customTabName.setTextSize(15);
                customTabName.setTextAppearance(getActivity(),Resources.ID_NULL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager = findViewThroughId(R.id.view_pager);
        // First load of the tab list. The pager has no adapter until getTabs runs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleCode","curriculum");
            presenter.getTabs(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // tabEntity is null until the first getTabs call, so a pick returning before the tabs
        // have loaded is left.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && tabEntity != null){
            // Any tab whose unique key is contained in the returned key moves the pager, and the
            // last match in list order decides the final page.
            for (int i= 0;i<tabEntity.getData().size();i++){
                if (data.getStringExtra("key").contains(tabEntity.getData().get(i).getUniqueKey())){
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    @Override
    public void getKcSuccess(KcEntity model) {

    }

    @Override
    public void getTabs(final TabEntity model) {
        // Stored before the adapter is built so onActivityResult can resolve keys against the same
        // data the pager shows.
        tabEntity = model;
        swipeRefreshLayout.setRefreshing(false);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Pages are created on demand here and not kept in a list, so each call gets a
                // fresh fragment carrying the unique key of entry i.
                WzkcSecFragment fragment = new WzkcSecFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key",model.getData().get(i).getUniqueKey());
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                // Count and titles are read from the captured model, so they always agree with the
                // keys that getItem hands out.
                return model.getData().size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return model.getData().get(position).getName();
            }

            // Always rebuild pages when the data set changes
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        // Keeps every page alive once it is created, because the limit equals the number of tabs.
        viewPager.setOffscreenPageLimit(model.getData().size());

        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void getFailed(String msg) {
        // On failure only the spinner stops, and the pages already shown stay.
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void getBannerMain(BannerEntity model) {

    }

    @Override
    public void getBannerQz(BannerEntity model) {

    }

    @Override
    public void getFourIconSuccess(FourPicEntity model) {

    }

    @Override
    public void getHzsqSuccess(FourPicEntity model) {

    }

    @Override
    public void getFivePicSuccess(FivePicEntitye model) {

    }

    @Override
    public void getCouple(CoupleEntity model) {

    }

    /**
     * Requires initView to have set cityText.
     */
    public void setLocText(String textLoc){
        cityText.setText(textLoc);
    }

}
