/*
 * Shows one page of courses for the category key and type code passed in its arguments, requesting
 * them through MainPresenter and rendering the reply in a vertical RecyclerView. initView asks for
 * page 1 with 10 items, the presenter answers through the ZbView callbacks, and getKcSuccess puts
 * a new adapter over the returned data. A broadcast with action "zbaction.refresh" repeats the
 * same request to reload the list; the receiver is registered on the host activity in initView and
 * removed in onDestroy.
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
import com.zalrivo.xuenongwang.adapter.ZbkcThridAdapter;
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

public class ZbkcThridFragment extends BaseUIFragment<MainPresenter> implements ZbView {
	private RecyclerView listView;
	private KcEntity entity;

	@Override
	protected MainPresenter createPresenter() {
		return new MainPresenter();
	}

	@Override
	protected View setMyActionBarView() {
		return null;
	}

	@Override
	protected View setMyContentView() {
		return View.inflate(getActivity() , R.layout.wzkc_thrid_layout , null);
	}


	@Override
	protected void initView() {
		super.initView();
		getActivity().registerReceiver(mRefreshBroadcastReceiver, new IntentFilter("zbaction.refresh"));
		listView = findViewThroughId(R.id.list);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		listView.setLayoutManager(manager);
		JSONObject object = new JSONObject();
		List<String> categoryList = new ArrayList<>();
		categoryList.add(getArguments().getString("key"));
		try {
			object.put("pageNum",1);
			object.put("pageSize",10);
			object.putOpt("categoryList", JSONArray.parseArray(JSON.toJSONString(categoryList)));
			object.put("type",getArguments().getString("type"));
			// The request actually sent is this KCInfo serialized by Gson, with page number and
			// size carried as the strings "1" and "10".
			KCInfo body = new KCInfo();
			body.categoryList = categoryList;
			body.pageNum = "1";
			body.pageSize = "10";
			body.type = getArguments().getString("type");
			presenter.getKcInfo(new Gson().toJson(body));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getCircleSuccess(CircleEntity entity) {

	}

	@Override
	public void getKcSuccess(KcEntity entity) {
		this.entity = entity;
		// Each success builds a new adapter, so a refresh replaces the whole list rather than
		// appending to it; only the first page is requested here.
		listView.setAdapter(new ZbkcThridAdapter(getActivity() , entity.getData()));
	}

	@Override
	public void getFailed(String msg) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initView; without it the activity would keep a receiver
		// pointing at a destroyed fragment.
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
	}

	public static void iniData() {
	}

	private KcEntity model;

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context , Intent intent) {
			// Rebuilds the same page-1 request as initView from the fragment's current arguments,
			// so the reload keeps this tab's key and type.
			if (intent.getAction().equals("zbaction.refresh")) {
				JSONObject object = new JSONObject();
				List<String> categoryList = new ArrayList<>();
				categoryList.add(getArguments().getString("key"));
				try {
					object.put("pageNum",1);
					object.put("pageSize",10);
					object.putOpt("categoryList",JSONArray.parseArray(JSON.toJSONString(categoryList)));
					object.put("type",getArguments().getString("type"));
					KCInfo kcInfo = new KCInfo();
					kcInfo.categoryList = categoryList;
					kcInfo.pageNum = "1";
					kcInfo.pageSize = "10";
					kcInfo.type = getArguments().getString("type");
					presenter.getKcInfo(new Gson().toJson(kcInfo));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};
}
