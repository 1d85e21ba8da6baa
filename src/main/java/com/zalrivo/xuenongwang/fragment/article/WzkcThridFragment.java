/*
 * Lists the courses for one category key and one type code. initView registers a refresh receiver,
 * sets a vertical list layout, and asks MainPresenter.getKcInfo for page 1 of 10 using a
 * Gson-serialized KCInfo. The presenter answers through ZbView, where getKcSuccess replaces the
 * list adapter. A "wzaction.refresh" broadcast repeats that same page-1 request. Registration in
 * initView is paired with unregistration in onDestroy.
 */
package com.zalrivo.xuenongwang.fragment.article;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.WzkcThridAdapter;
import com.zalrivo.xuenongwang.base.BaseUIFragment;
import com.zalrivo.xuenongwang.entity.CircleEntity;
import com.zalrivo.xuenongwang.entity.KCInfo;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.presenter.MainPresenter;
import com.zalrivo.xuenongwang.view.ZbView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WzkcThridFragment extends BaseUIFragment<MainPresenter> implements ZbView {
    private RecyclerView listView;
    /**
     * The last successful result, which is replaced on each getKcSuccess.
     */
    private KcEntity model;
    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    protected View setMyContentView() {
        return View.inflate(getActivity(), R.layout.wzkc_thrid_layout,null);
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        // The receiver hears "wzaction.refresh" until onDestroy.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("wzaction.refresh");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, mFilter);
        listView = findViewThroughId(R.id.list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(manager);
        List<String> listKey = new ArrayList<>();
        // The category list holds exactly one entry, the "key" argument from the parent page.
        listKey.add(getArguments().getString("key"));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNum",1);
            jsonObject.put("pageSize",10);
            jsonObject.put("categoryList",listKey);
            jsonObject.put("type",getArguments().getString("type"));
            // The request passed to the presenter is this KCInfo serialized by Gson, with the page
            // number and page size carried as the strings "1" and "10".
            KCInfo info = new KCInfo();
            info.categoryList = listKey;
            info.pageNum="1";
            info.pageSize="10";
            info.type =getArguments().getString("type");

            presenter.getKcInfo(new Gson().toJson(info));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Created as a field initializer, so it exists before initView registers it.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("wzaction.refresh")) {
                JSONObject jsonObject = new JSONObject();
                List<String> listKey = new ArrayList<>();
                // Reads the same arguments as initView, so a refresh always asks for page 1 of the
                // same category and type.
                listKey.add(getArguments().getString("key"));

                try {
                    jsonObject.put("pageNum",1);
                    jsonObject.put("pageSize",10);
                    jsonObject.putOpt("categoryList", JSONArray.parseArray(JSON.toJSONString(listKey)));
                    jsonObject.put("type",getArguments().getString("type"));
                    KCInfo info = new KCInfo();
                    info.categoryList = listKey;
                    info.pageNum="1";
                    info.pageSize="10";
                    info.type =getArguments().getString("type");
                    presenter.getKcInfo(new Gson().toJson(info));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };
    @Override
    public void getKcSuccess(KcEntity model) {
        this.model = model;
        // Each success installs a new adapter over the returned data, so a refresh replaces the
        // list rather than appending to it.
        listView.setAdapter(new WzkcThridAdapter(getActivity(),model.getData()));

    }

    @Override
    public void getCircleSuccess(CircleEntity circleEntity) {

    }

    /**
     * Failures are ignored, and the list keeps whatever it showed before.
     */
    @Override
    public void getFailed(String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver instance registered in initView, which Android's
        // unregisterReceiver expects to have been registered.
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
