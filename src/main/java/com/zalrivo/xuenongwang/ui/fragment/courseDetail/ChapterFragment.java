/*
 * Shows a course's section list in a pull-to-refresh RecyclerView, fetched from the class detail
 * endpoint ten items per page. classId comes from the "classId" argument, and pageIndex is shared
 * state. Refresh resets pageIndex to 1 and clears the list, load-more increments it, and
 * getChapter sends the current value and appends what comes back. String events posted on EventBus
 * by other parts of the screen trigger reloads; the subscription is made in initView and released
 * in onDestroy.
 */
package com.zalrivo.xuenongwang.ui.fragment.courseDetail;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.coursedetail.RvSectionAdapter;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.model.ClassSectionModel;
import com.zalrivo.xuenongwang.model.GetClassDetailIn;
import com.zalrivo.xuenongwang.model.GetClassDetailOut;
import com.zalrivo.xuenongwang.ui.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     demo : [课程详情Fragment]
 * </pre>
 */

public class ChapterFragment extends BaseFragment {
    private View view;
    /**
     * Owned by this fragment and handed to the adapter by reference. It is cleared and appended in
     * place, and each change is followed by notifyDataSetChanged.
     */
    private List<ClassSectionModel> sectionList;
    private RvSectionAdapter rvSectionAdapter;
    private String classId;
    private SmartRefreshLayout mChapterFgSrl;
    /**
     * 1-based page number, read by getChapter at the moment the request is built.
     */
    private int pageIndex=1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same caching as other fragments here: inflate once, and on later calls detach the kept
        // root from its previous parent before returning it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_chapter, container, false);
            initView(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }


        return view;
    }

    private void initView(@NonNull View view) {
        mChapterFgSrl = view.findViewById(R.id.srl_chapter_fg);


        RecyclerView recyclerView=view.findViewById(R.id.recyclerView_chapterFragment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        sectionList =new ArrayList<>();
        rvSectionAdapter=new RvSectionAdapter(getContext(), sectionList);
        recyclerView.setAdapter(rvSectionAdapter);
        // Without arguments classId stays null, and requests are still sent with a null classId.
        if (getArguments()!=null){
            classId=getArguments().getString("classId");
        }
        // Registration happens only when the view is first built, matching the single unregister
        // in onDestroy. It comes before the first request so events posted during that request are
        // received.
        EventBus.getDefault().register(this);
        getChapter();

        // Clearing and notifying before the request leaves the list empty while page 1 loads, so
        // old and new items never mix.
        mChapterFgSrl.setOnRefreshListener(refreshLayout -> {
            pageIndex=1;
            sectionList.clear();
            rvSectionAdapter.notifyDataSetChanged();
            getChapter();
        });
        mChapterFgSrl.setOnLoadMoreListener(refreshLayout -> {
            // Load-more moves to the next page and appends it to the list.
            pageIndex++;
            getChapter();
        });

    }

    @Override
    protected void initData() {

    }

    private void getChapter() {
        GetClassDetailIn getClassDetailIn=new GetClassDetailIn();
        getClassDetailIn.setClassId(classId);
        getClassDetailIn.setPageIndex(pageIndex);
        // Fixed page size of 10. Callers must set pageIndex before calling, because its value is
        // copied into the request here.
        getClassDetailIn.setPageSize(10);

        HttpManager.init(getContext()).getClassDetail(getClassDetailIn, new BaseObserver<GetClassDetailOut>() {
            @Override
            protected void onHandleSuccess(GetClassDetailOut getClassDetailOut) {
                if (getClassDetailOut!=null&&getClassDetailOut.getSectionList()!=null&&getClassDetailOut.getSectionList().size()>0){
                    sectionList.addAll(getClassDetailOut.getSectionList());
                }else {
                    // An empty or null page undoes a load-more's increment. After loading more from
                    // page 1 with nothing returned, pageIndex goes 2 and then back to 1.
                    if (pageIndex>1) pageIndex--;
                }
                // The adapter is notified even when nothing was appended. For example, a refresh
                // that returns no sections shows the already-cleared empty list.
                rvSectionAdapter.notifyDataSetChanged();

                // Only an indicator that is actually running is finished. The layout may be idle
                // when the load was started by initView or by an event.
                if (mChapterFgSrl!=null&&mChapterFgSrl.isRefreshing()) {
                    mChapterFgSrl.finishRefresh();
                }
                if (mChapterFgSrl!=null&&mChapterFgSrl.isLoading()) {
                    mChapterFgSrl.finishLoadMore();
                }


            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                // Failure also undoes a load-more's page step and ends the running indicator.
                if (pageIndex>1) pageIndex--;
                if (mChapterFgSrl!=null) {
                    mChapterFgSrl.finishRefresh();
                    mChapterFgSrl.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void setData() {

    }
    /**
     * Runs on the main thread because it changes the list and the adapter. EventBus delivers every
     * posted String here, including ones such as "刷新完成" from the comment tab, and strings with no
     * matching case are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(String msg) {
        if (msg!=null){
            switch (msg) {
                // A refresh starts again from page 1; the other two reload the current pageIndex
                // without resetting it, so the list shows whichever page was last requested.
                case "上拉加载"://暂时没有分页  所以刷新处理了
                    sectionList.clear();
                    rvSectionAdapter.notifyDataSetChanged();
                    getChapter();
                    break;
                case "下拉刷新":
                    pageIndex=1;
                    sectionList.clear();
                    rvSectionAdapter.notifyDataSetChanged();
                    getChapter();
                    break;
                case "购买成功"://购买成功刷新
                    sectionList.clear();
                    rvSectionAdapter.notifyDataSetChanged();
                    getChapter();
                    break;
            }
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
