/*
 * Tab screen whose tabs come from the server. initView sends a request with moduleCode curriculum
 * through MainFragmentPresenter, and the presenter answers through the MainFragmentView callbacks
 * getTabs(TabEntity) or getFailed. A successful answer builds a new pager adapter with one
 * MainSubFragment per tab name, binds the tab strip to it and routes each tab's click to
 * MainActivity.addTabTwo. Pull-to-refresh repeats the same request, and both callbacks stop its
 * spinner. The search box opens a web page, and setLocText updates the city label.
 */
package com.zalrivo.xuenongwang.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zalrivo.xuenongwang.MainActivity;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.base.BaseUIFragment;
import com.zalrivo.xuenongwang.base.BaseWebActivity;
import com.zalrivo.xuenongwang.entity.BannerEntity;
import com.zalrivo.xuenongwang.entity.CoupleEntity;
import com.zalrivo.xuenongwang.entity.FivePicEntitye;
import com.zalrivo.xuenongwang.entity.FourPicEntity;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.entity.TabEntity;
import com.zalrivo.xuenongwang.fragment.main.MainSubFragment;
import com.zalrivo.xuenongwang.presenter.MainFragmentPresenter;
import com.zalrivo.xuenongwang.view.MainFragmentView;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSearchTabFragment extends BaseUIFragment<MainFragmentPresenter> implements View.OnClickListener, MainFragmentView {
    private RecyclerView recyclerView;
    private TextView searchText;
    private TextView cityText;
    private TabLayout tabLayout;
    private ImageView moreView;
    private ViewPager viewPager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String[] titles = new String[]{"农业", "农产品", "种植", "养殖业", "驱虫", "培训", "培训", "培训", "培训"};
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Last response that carried data; it stays null until the first such getTabs(TabEntity), so
     * getTabs() cannot be used before then.
     */
    private TabEntity tabEntity;

    @Override
    protected MainFragmentPresenter createPresenter() {
        return new MainFragmentPresenter();
    }

    @Override
    protected View setMyContentView() {
        return View.inflate(getActivity(), R.layout.fragment_main_search_tab, null);
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = findViewThroughId(R.id.rm_list);
        cityText = findViewThroughId(R.id.text_city);
        swipeRefreshLayout = findViewThroughId(R.id.refresh_layout);
        // Both colour slots get the same resource, so the spinner shows a single colour.
        swipeRefreshLayout.setColorSchemeResources(R.color.radio_choose_text, R.color.radio_choose_text);
        // Refresh reloads only the tab list; the spinner is stopped in getTabs(TabEntity), or in
        // getFailed when the request fails.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same payload as the initial load in initView, so a refresh asks for the same tab
                // list.
                JSONObject object = new JSONObject();
                try {
                    object.put("moduleCode", "curriculum");
                    presenter.getTabs(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        searchText = findViewThroughId(R.id.search_text);
        searchText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), BaseWebActivity.class)
                        .putExtra("url", "https://app.agri-portal.example/#/search/search"));
            }
        });
        tabLayout = findViewThroughId(R.id.tab);
        moreView = findViewThroughId(R.id.iv_tab_more);
        viewPager = findViewThroughId(R.id.view_pager);
        moreView.setVisibility(isShowMore() ? View.VISIBLE : View.GONE);
        moreView.setOnClickListener(this);
        // First tab request, sent as soon as the views exist; the tab strip stays empty until the
        // presenter answers.
        JSONObject object = new JSONObject();
        try {
            object.put("moduleCode", "curriculum");
            presenter.getTabs(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected List<TabEntity.Tabs> getTabs() {
        return tabEntity.getData();
    }

    protected TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_tab_more)
            onMoreClick();
    }

    protected void onMoreClick() {

    }

    protected boolean isShowMore() {
        return true;
    }

    @Override
    public void getTabs(final TabEntity entity) {
        // Stops the spinner before the null check, so a refresh ends even when the response
        // carries no data.
        swipeRefreshLayout.setRefreshing(false);
        if(entity == null || entity.getData() == null)
            return;
        tabEntity = entity;
        // A new adapter is set on every response, so a refresh replaces all pages. Each page is
        // built from its tab's name: position 2 gets MainSubFragment.newInstance with the third
        // item's name.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MainSubFragment.newInstance(entity.getData().get(position).getName());
            }

            @Override
            public int getCount() {
                return entity.getData().size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return entity.getData().get(position).getName();
            }
        });
        // Recreates the tabs from the adapter's count and titles, so the click listeners below
        // must be attached after this call.
        tabLayout.setupWithViewPager(viewPager);
        // 通过反射取得每个Tab的view，点击时交给MainActivity处理
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // A null tab or null view returns from the whole method, so the tabs after it get no
            // custom listener.
            if (tab == null) {
                return;
            }
            Class c = tab.getClass();
            try {
                // Throws if the Tab class has no field named view; the catch then skips only that
                // tab and the loop continues.
                Field field = c.getDeclaredField("view");
                field.setAccessible(true);
                final View view = (View) field.get(tab);
                if (view == null) {
                    return;
                }
                view.setTag(i);
                // Copied into a final local so each listener reports its own index; the host
                // activity must be a MainActivity or the cast in the listener throws.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)getActivity()).addTabTwo(position);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getFailed(String msg) {
        // Only stops the spinner; the message is ignored and any existing tabs stay as they were.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The remaining MainFragmentView callbacks have no work in this fragment.
     */
    @Override
    public void getBannerMain(BannerEntity entity) {
    }

    @Override
    public void getBannerQz(BannerEntity entity) {

    }

    @Override
    public void getFourIconSuccess(FourPicEntity entity) {

    }

    @Override
    public void getHzsqSuccess(FourPicEntity entity) {

    }

    @Override
    public void getFivePicSuccess(FivePicEntitye entity) {

    }

    @Override
    public void getKcSuccess(KcEntity entity) {

    }

    @Override
    public void getCouple(CoupleEntity entity) {

    }

    public void setLocText(String name) {
        // cityText is assigned in initView; a call before the view exists is ignored.
        if(cityText!=null) {
            cityText.setText(name);
        }
    }
}
