/*
 * Home screen fragment. initView finds the views, labels the four tab views, prepares the course
 * list and then starts presenter requests. The results come back through MainFragmentView
 * callbacks: getKcSuccess fills the course list, and getBannerMain fills the banner carousel. A
 * single onClick handles every tap. Most targets open a fixed page in BaseWebActivity, and two
 * switch MainActivity to its second tab. The video image first checks location permissions. If any
 * are missing, it requests them with code 100, and onRequestPermissionsResult opens the same page
 * only after every one is granted.
 */
package com.zalrivo.xuenongwang.fragment.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xuenongwang.MainActivity;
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
import com.zalrivo.xuenongwang.util.CircleUtils;
import com.zalrivo.xuenongwang.view.HomeTabView;
import com.zalrivo.xuenongwang.view.MainFragmentView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initView calls presenter methods directly, so it depends on the presenter from createPresenter
 * already being in place.
 */
public class HomeFragment extends BaseUIFragment<MainFragmentPresenter> implements View.OnClickListener, MainFragmentView {

    private HomeTabView mLlClass, mLlCourse, mLlAnswer, mLlNews;
    /**
     * Holds the same list object given to ClassAdapter, so clearing and refilling it changes what
     * the adapter shows.
     */
    private List<KcEntity.KcInfo> data;
    private ClassAdapter adapter;

    private Banner mBannerView;

    private RecyclerView mRecycler;

    /**
     * Three location permissions are all requested together. lacksPermission reports true if even
     * one is not granted.
     */
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    private ImageView mImgVideo, mImgRelation, mImgHot;
    private TextView mTvVideo, mTvRelation, mTvHot, empty;
    private TextView mTvMore;
    private FourPicEntity fourPicEntity;

    @Override
    public void initView(View view) {
        mBannerView = view.findViewById(R.id.home_banner);
        mLlClass = view.findViewById(R.id.ll_home_class);
        mLlCourse = view.findViewById(R.id.ll_home_course);
        mLlAnswer = view.findViewById(R.id.ll_home_answer);
        mLlNews = view.findViewById(R.id.ll_home_news);

        mImgVideo = view.findViewById(R.id.img_farm_video);
        mImgRelation = view.findViewById(R.id.img_relation);
        mImgHot = view.findViewById(R.id.img_hot_circle);

        mTvVideo = view.findViewById(R.id.tv_farm_video);
        mTvRelation = view.findViewById(R.id.tv_relation);
        mTvHot = view.findViewById(R.id.tv_hot_circle);

        mTvMore = view.findViewById(R.id.tv_home_more);
        empty = view.findViewById(R.id.tv_list_empty);

        mRecycler = view.findViewById(R.id.recycler);

        mLlClass.setText("报班");
        mLlCourse.setText("课程");
        mLlAnswer.setText("答疑");
        mLlNews.setText("头条");

        mLlClass.setImage("", R.drawable.icon_home_class);
        mLlCourse.setImage("", R.drawable.icon_home_course);
        mLlAnswer.setImage("", R.drawable.icon_home_answer);
        mLlNews.setImage("", R.drawable.icon_home_news);

        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds 25 pixels above and 15 below every item, so two neighbouring items end up 40 pixels
        // apart (15 + 25).
        mRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = 25;
                outRect.bottom = 15;
            }
        });

        mLlClass.setOnClickListener(this);
        mLlCourse.setOnClickListener(this);
        mLlAnswer.setOnClickListener(this);
        mLlNews.setOnClickListener(this);
        mImgVideo.setOnClickListener(this);
        mImgRelation.setOnClickListener(this);
        mImgHot.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
        CircleUtils.setCircleRound(mImgVideo, 12);
        CircleUtils.setCircleRound(mImgRelation, 12);
        CircleUtils.setCircleRound(mImgHot, 12);

        // Each request returns through its own view callback, so these calls do not wait for one
        // another.
        presenter.getFivePic();
        presenter.getFourIcon();

        JSONObject kcParams = new JSONObject();
        JSONObject kcParams1 = new JSONObject();


        try {
            // Asks for page 1 with 5 rows, hot entries only, and type given as the string "1". The
            // call to getKcInfo sits in the same try block, so if any put throws, the request is
            // never sent.
            kcParams.put("pageNum", 1);
            kcParams.put("pageSize", 5);
            kcParams.put("isHot", true);
            kcParams.put("type", "1");
            presenter.getKcInfo(kcParams);
            kcParams1.put("showLocation", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("moduleCode", "circle");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject1 = new JSONObject();
        try {
            // The banner request asks for page 1 with 10 rows, status 0, type 0 and showLocation
            // 1. As above, a failed put skips getMainBanner.
            jsonObject1.put("pageNum", 1);
            jsonObject1.put("pageSize", 10);
            jsonObject1.put("status", 0);
            jsonObject1.put("type", 0);
            jsonObject1.put("showLocation", 1);
            presenter.getMainBanner(jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected MainFragmentPresenter createPresenter() {
        return new MainFragmentPresenter();
    }


    @Override
    protected View setMyContentView() {
        // Inflated against the base class's activity field with no parent.
        return View.inflate(activity, R.layout.fragment_home, null);
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    public void getKcSuccess(KcEntity entity) {
        // A null entity, null data or an empty list all produce the same result: the empty text is
        // shown and the list is hidden.
        if (entity == null || entity.getData() == null || entity.getData().size() == 0) {
            Log.i("XNW", "model.getData().size() =  null ");
            empty.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            // The adapter is created only on the first non-empty result, over that result's list
            // kept in data. Later results replace the contents of data before notifyDataSetChanged.
            if (adapter == null) {
                Log.i("XNW", "model.getData().size() = " + entity.getData().size());
                data = entity.getData();
                adapter = new ClassAdapter(getContext(), entity.getData());
                mRecycler.setAdapter(adapter);

            } else {
                // Refilling the list in place keeps the adapter bound to the same object instead
                // of creating a new adapter.
                data.clear();
                data.addAll(entity.getData());
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void getHzsqSuccess(FourPicEntity entity) {

    }

    @Override
    public void getCouple(CoupleEntity entity) {

    }

    @Override
    public void getFailed(String s) {

    }

    @Override
    public void getTabs(TabEntity entity) {

    }

    @Override
    public void getBannerMain(BannerEntity entity) {
        // Every call builds a new adapter and indicator, so the latest response replaces the shown
        // banners. entity is not null-checked before getData().
        BannerImageAdapter bannerImageAdapter = new BannerImageAdapter(entity.getData());
        bannerImageAdapter.setContext(getActivity());
        mBannerView.setAdapter(bannerImageAdapter);
        mBannerView.setIndicator(new CircleIndicator(activity));
    }

    @Override
    public void getFourIconSuccess(FourPicEntity entity) {
    }

    @Override
    public void getBannerQz(BannerEntity entity) {

    }

    @Override
    public void getFivePicSuccess(FivePicEntitye entity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The superclass is called first, before this fragment's own handling.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("111111111111111", "requestCode = " + requestCode);
        // Only request code 100, the location request made from onClick, is handled here.
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                // A single denied entry shows the toast and returns without opening the page. For
                // example, if two are granted and one is denied, the page stays closed.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getContext(), "未拥有相应权限", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Launching the activity is wrapped in a try block so that an exception is printed
                // rather than propagated.
                try {
                    startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "https://app.xnw.example/#/location/position"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Empty grantResults, as happens when the request is interrupted, shows the same
                // message as a denial.
                Toast.makeText(getContext(), "未拥有相应权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true at the first permission that is not granted. An empty array returns false.
     */
    public boolean lacksPermission(String[] permission) {
        for (String mPermission : permission) {
            if (ContextCompat.checkSelfPermission(getContext(), mPermission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_home_class:
                startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "https://app.xnw.example/#/offline/list"));
                break;
            // The cast requires the fragment to be hosted by MainActivity and attached when the
            // click arrives. The "more" text below triggers the same tab switch.
            case R.id.ll_home_course:
                ((MainActivity) getActivity()).addTabTwo();
                break;
            case R.id.ll_home_answer:
                startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "https://app.xnw.example/h5#/questionsAndAnswer/index"));
                break;
            case R.id.ll_home_news:
                startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "https://app.xnw.example/h5#/information/list"));
                break;
            case R.id.img_hot_circle:
                startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "https://app.xnw.example/#/community/communityList"));
                break;
            case R.id.img_farm_video:
                // The location page needs location permissions; request code 100 is handled in onRequestPermissionsResult
                if (lacksPermission(permissions)) {
                    // Fragment.requestPermissions sends the result to this fragment's
                    // onRequestPermissionsResult, where code 100 is checked.
                    requestPermissions(permissions, 100);
                } else {
                    // This is the same launch that onRequestPermissionsResult performs after a
                    // grant, so both paths open the same page.
                    try {
                        startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "https://app.xnw.example/#/location/position"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.img_relation:
                startActivity(new Intent(getActivity(), BaseWebActivity.class).putExtra("url", "https://app.xnw.example/h5#/trade/list"));
                break;
            // Leads to the same tab switch as the course entry, so both need MainActivity as host.
            case R.id.tv_home_more:
                ((MainActivity) getActivity()).addTabTwo();
                break;
        }
    }


}
