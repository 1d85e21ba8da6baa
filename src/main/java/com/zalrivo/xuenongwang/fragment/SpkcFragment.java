/*
 * Loads one category's video courses and shows them in four two-column grids. initView builds a
 * request from the fragment arguments and sends it through the presenter. getSpInfoSuccess then
 * gives each grid an adapter over one of the four lists in the response.
 */
package com.zalrivo.xuenongwang.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.SpkcistAdapter;
import com.zalrivo.xuenongwang.base.BaseUIFragment;
import com.zalrivo.xuenongwang.entity.KCInfo;
import com.zalrivo.xuenongwang.entity.SpKcEntity;
import com.zalrivo.xuenongwang.presenter.SpPresenter;
import com.zalrivo.xuenongwang.view.SpView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SpkcFragment extends BaseUIFragment<SpPresenter> implements SpView {
    private RecyclerView gzList;
    private RecyclerView tjList;
    private RecyclerView rmList;
    private RecyclerView wqList;

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected SpPresenter createPresenter() {
        return new SpPresenter();
    }

    @Override
    protected View setMyContentView() {
        return View.inflate(getActivity(), R.layout.sp_kc_layout, null);
    }

    @Override
    protected void initView() {
        super.initView();
        // The fragment must be created with arguments holding "key" and "type". The key becomes
        // the only entry of the category list, and the request asks for page 1 with 10 items per
        // page.
        KCInfo bean = new KCInfo();
        List<String> list = new ArrayList<>();
        list.add(getArguments().getString("key"));
        bean.categoryList = list;
        bean.pageNum = "1";
        bean.pageSize = "10";
        bean.type = getArguments().getString("type");
        // The bean is serialized with Gson, and the request is sent before the grids are looked up
        // below.
        presenter.getSpInfo(new Gson().toJson(bean));
        gzList = findViewThroughId(R.id.gz_list);
        // All four grids use a GridLayoutManager with two columns.
        GridLayoutManager gzManager=new GridLayoutManager(getActivity(),2);
        gzList.setLayoutManager(gzManager);
        tjList = findViewThroughId(R.id.tj_list);
        GridLayoutManager tjManager=new GridLayoutManager(getActivity(),2);
        tjList.setLayoutManager(tjManager);
        rmList = findViewThroughId(R.id.rm_list);
        GridLayoutManager rmManager=new GridLayoutManager(getActivity(),2);
        rmList.setLayoutManager(rmManager);
        wqList = findViewThroughId(R.id.wq_list);
        GridLayoutManager wqManager=new GridLayoutManager(getActivity(),2);
        wqList.setLayoutManager(wqManager);
    }

    @Override
    public void getSpInfoSuccess(SpKcEntity entity) {
        // Each success builds four new adapters, one per list in the response data, and they
        // replace whatever the grids showed before.
        gzList.setAdapter(new SpkcistAdapter(getActivity(), entity.getData().getAttentionVos()));
        tjList.setAdapter(new SpkcistAdapter(getActivity(), entity.getData().getRecomentVos()));
        rmList.setAdapter(new SpkcistAdapter(getActivity(), entity.getData().getHotVos()));
        wqList.setAdapter(new SpkcistAdapter(getActivity(), entity.getData().getHistoryVos()));
    }


}
