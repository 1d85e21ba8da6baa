/*
 * Shows course categories as tabs over a pager. initView wires the views and asks
 * MainFragmentPresenter for the tab list of module "curriculum". The presenter answers through the
 * MainFragmentView callbacks, and only getTabs and getFailed act on the answer here. getTabs
 * stores the TabEntity, builds one ZbkcSecFragment per entry keyed by its unique key, and attaches
 * a new adapter to the ViewPager and TabLayout. Pull-to-refresh repeats the request and broadcasts
 * "zbaction.refresh". The "more" button opens a web page for a result, and onActivityResult uses
 * the stored TabEntity to jump to a matching tab.
 */
package com.zalrivo.xuenongwang.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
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
import com.zalrivo.xuenongwang.fragment.article.ZbkcSecFragment;
import com.zalrivo.xuenongwang.presenter.MainFragmentPresenter;
import com.zalrivo.xuenongwang.view.MainFragmentView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZbkcFragment extends BaseUIFragment<MainFragmentPresenter> implements MainFragmentView {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SwipeRefreshLayout refreshLayout;
    private TextView searchText;
    private TextView cityText;
    private ImageView more;
    /**
     * Rebuilt on every getTabs call, one fragment per data entry and in the same order, because
     * the adapter's getItem returns the fragment at the pager position.
     */
    private List<ZbkcSecFragment> fragments = new ArrayList<>();
    /**
     * Latest tab data from the presenter, and null until the first getTabs call. onActivityResult
     * reads it to map a returned key to a page index.
     */
    private TabEntity tabEntity;
    NotificationManager mNotificationManager;

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected MainFragmentPresenter createPresenter() {
        return new MainFragmentPresenter();
    }

    @Override
    protected View setMyContentView() {
        return View.inflate(getActivity(), R.layout.zbkc_fragment, null);
    }

    @Override
    protected void initView() {
        super.initView();
        cityText = findViewThroughId(R.id.text_city);
        mNotificationManager = (NotificationManager) getActivity().getSystemService(
                Context.NOTIFICATION_SERVICE);
        refreshLayout = findViewThroughId(R.id.refresh_layout);
        // The same color is passed twice, so the spinner shows a single color.
        refreshLayout.setColorSchemeResources(R.color.radio_choose_text, R.color.radio_choose_text);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends the same request body as the first load in initView. The spinner is
                // stopped again in getTabs on success or in getFailed on failure.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("moduleCode", "curriculum");
                    presenter.getTabs(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                // Besides reloading the tabs, it announces the refresh to any receiver registered
                // for this action on the same context.
                intent.setAction("zbaction.refresh");
                getContext().sendBroadcast(intent);


            }
        });
        searchText = findViewThroughId(R.id.search_text);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "https://app.farmcourse.example/#/search/search"));
            }
        });
        tabLayout = findViewThroughId(R.id.tab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Walks the TabLayout view tree: child 0 is cast as the strip holding the tab
                // views, the child at the tab's position is the tab view, and its child 1 is taken
                // as the label. Any change to that layout breaks these casts with a
                // ClassCastException.
                TextView customTabName = (TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                // The selected label becomes 16 and bold, and onTabUnselected sets it back to 15.
                customTabName.setTextSize(16);
                customTabName.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView customTabName = (TextView) ((LinearLayout) ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(tab.getPosition())).getChildAt(1);
                customTabName.setTextSize(15);
                customTabName.setTextAppearance(getActivity(), Resources.ID_NULL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        more = findViewThroughId(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the value onActivityResult checks before it reads the "key"
                // extra.
                startActivityForResult(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "https://app.farmcourse.example/#/class/classification"), 1);

            }
        });
        viewPager = findViewThroughId(R.id.view_pager);
        // First load of the tab list. The pager stays empty until the presenter calls getTabs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleCode", "curriculum");
            presenter.getTabs(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs tabEntity already set by getTabs; a result arriving before the first tab load
        // is left, as there is no tab to move to.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && tabEntity != null) {
            // Every entry whose unique key occurs inside the returned "key" string moves the
            // pager, so when several match the last one wins. For example, a result "a,b" with key
            // "a" at index 0 and "b" at index 3 ends on page 3.
            for (int i = 0; i < tabEntity.getData().size(); i++) {
                if (data.getStringExtra("key").contains(tabEntity.getData().get(i).getUniqueKey())) {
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
        // Stops the spinner whether the load came from initView or from a pull.
        refreshLayout.setRefreshing(false);
        tabEntity = model;
        // Clears the old pages before refilling, so the list always matches the new model index
        // for index.
        fragments.clear();
        for (int i = 0; i < model.getData().size(); i++) {
            ZbkcSecFragment fragment = new ZbkcSecFragment();
            Bundle bundle = new Bundle();
            bundle.putString("key", model.getData().get(i).getUniqueKey());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // A new adapter is built for each load over the current fragments and model. Page count
        // and titles come from the same model as the list.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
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
        };
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so once created every page stays alive while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(model.getData().size());
        // Builds the tabs from the adapter's getPageTitle values and keeps tab and page selection
        // in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void getFailed(String msg) {
        // A failed load only stops the spinner, and the current pages and tabEntity stay as they
        // were.
        refreshLayout.setRefreshing(false);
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
     * Needs initView to have run first, since cityText is assigned there.
     */
    public void setLocText(String textLoc){
        cityText.setText(textLoc);
    }

}
