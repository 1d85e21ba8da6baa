/*
 * Lists a course's comments in a pull-to-refresh RecyclerView, fetched ten per page from the class
 * detail endpoint. It also offers a button that opens SendCommentDialog for logged-in users.
 * getComment sends classId and the shared pageIndex, appends the returned comments, and shows or
 * hides the comment button from the showPurchase flag. After every success or failure it posts
 * "刷新完成" on EventBus. Swipe refresh and several event strings reset pageIndex to 1 and clear the
 * list, while load-more, by swipe or by the "上拉加载" event, increments it.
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
import android.widget.Button;

import com.zalrivo.xuenongwang.R;
import com.zalrivo.xuenongwang.adapter.coursedetail.RvCommentAdapter;
import com.zalrivo.xuenongwang.http.BaseObserver;
import com.zalrivo.xuenongwang.http.HttpManager;
import com.zalrivo.xuenongwang.model.ClassReplyAppOut;
import com.zalrivo.xuenongwang.model.GetClassDetailIn;
import com.zalrivo.xuenongwang.model.GetClassDetailOut;
import com.zalrivo.xuenongwang.ui.activity.login.LoginActivity;
import com.zalrivo.xuenongwang.ui.base.BaseFragment;
import com.zalrivo.xuenongwang.util.SharedpfUtils;
import com.zalrivo.xuenongwang.util.ToastUtils;
import com.zalrivo.xuenongwang.widget.dialog.SendCommentDialog;
import com.orhanobut.logger.Logger;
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

public class CommentFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private RvCommentAdapter rvCommentAdapter;
    private String classId;
    private Button mCommentLetMeCommentBt;
    private List<ClassReplyAppOut> listComment;
    /**
     * Holds whether the latest non-null response had showPurchase equal to 1; when true, the
     * comment button is hidden.
     */
    private boolean showPurchase;
    private SmartRefreshLayout mCommentFgSrl;
    /**
     * 1-based page number shared by the swipe listeners, the event handler and getComment.
     */
    private int pageIndex=1;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comment, container, false);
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
        mCommentLetMeCommentBt = view.findViewById(R.id.bt_comment_letMeComment);
        mCommentLetMeCommentBt.setOnClickListener(this);

        RecyclerView recyclerView=view.findViewById(R.id.recyclerView_commentFragment);
        mCommentFgSrl = view.findViewById(R.id.srl_comment_fg);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listComment =new ArrayList<>();
        rvCommentAdapter=new RvCommentAdapter(getContext(), listComment);
        recyclerView.setAdapter(rvCommentAdapter);
        if (getArguments()!=null){
            classId=getArguments().getString("classId");
        }
        // Registered once, when the view is first built, and paired with the unregister in
        // onDestroy. The first page is requested right after, with pageIndex at 1.
        EventBus.getDefault().register(this);
        getComment();
        mCommentFgSrl.setOnRefreshListener(refreshLayout -> {
            pageIndex=1;
            listComment.clear();
            rvCommentAdapter.notifyDataSetChanged();
            getComment();
        });
        // The increment happens before the request; getComment steps it back if the page comes
        // back empty or fails.
        mCommentFgSrl.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            getComment();
        });
    }

    private void getComment() {
        GetClassDetailIn getClassDetailIn=new GetClassDetailIn();
        getClassDetailIn.setPageSize(10);
        getClassDetailIn.setPageIndex(pageIndex);
        getClassDetailIn.setClassId(classId);

        HttpManager.init(getContext()).getClassDetail(getClassDetailIn, new BaseObserver<GetClassDetailOut>() {
            @Override
            protected void onHandleSuccess(GetClassDetailOut getClassDetailOut) {
                // A null body and an empty comment page both undo a load-more's pageIndex step.
                if (getClassDetailOut!=null){
                    if (getClassDetailOut.getListComment()!=null&&getClassDetailOut.getListComment().size()>0){
                        listComment.addAll(getClassDetailOut.getListComment());
                    }else {
                        if (pageIndex>1) pageIndex--;
                    }
                    // Updated from every non-null response, including empty pages. A value of 1
                    // hides the comment button, and 0 or any other value shows it.
                    showPurchase= getClassDetailOut.getShowPurchase()==1;
                    mCommentLetMeCommentBt.setVisibility(showPurchase?View.GONE:View.VISIBLE);
                }else {
                    if (pageIndex>1) pageIndex--;
                }

                rvCommentAdapter.notifyDataSetChanged();
                if (mCommentFgSrl!=null&&mCommentFgSrl.isRefreshing()) {
                    mCommentFgSrl.finishRefresh();
                }
                // Only a running indicator is finished. After this, the completion string is
                // posted whether or not anything was added.
                if (mCommentFgSrl!=null&&mCommentFgSrl.isLoading()) {
                    mCommentFgSrl.finishLoadMore();
                }
                //刷新完毕
                EventBus.getDefault().post("刷新完成");
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                // On failure a load-more's page step is undone and the refresh indicators end; the
                // list is left unchanged.
                if (pageIndex>1) pageIndex--;
                if (mCommentFgSrl!=null) {
                    mCommentFgSrl.finishRefresh();
                    mCommentFgSrl.finishLoadMore();
                }
                // The completion string is posted on failure too, so any subscriber waiting for it
                // is released in either case.
                EventBus.getDefault().post("刷新完成");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        // Only the comment button is handled. Login is checked at click time, so a login made
        // after the view was built is honoured.
        if (v.getId()==R.id.bt_comment_letMeComment){
            if (SharedpfUtils.getInstance(getContext()).isLogin()) {
                    new SendCommentDialog(getContext(),classId).show();
            } else {
                ToastUtils.getInstance().showToast("您还未登录");
                gotoActivity(LoginActivity.class);
            }
        }
    }
    /**
     * Main-thread delivery lets the handler touch the adapter. The "刷新完成" string this class posts
     * itself also arrives here and matches no case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(String msg) {
        if (msg!=null){
           // Any exception thrown while reloading is logged and not rethrown, so it does not
           // travel back into EventBus delivery.
           try{
               switch (msg) {
                   // "发布评论成功", "下拉刷新" and "购买成功" all do the same full reload: back to page 1,
                   // clear the list, then fetch.
                   case "发布评论成功":
                       pageIndex=1;
                       listComment.clear();
                       rvCommentAdapter.notifyDataSetChanged();
                       getComment();
                       break;
                   // Behaves like a swipe load-more: it moves to the next page and appends. As
                   // with the swipe, an empty or failed page undoes the increment.
                   case "上拉加载":
                       pageIndex++;
                       getComment();
                       break;
                   case "下拉刷新":
                       pageIndex=1;
                       listComment.clear();
                       rvCommentAdapter.notifyDataSetChanged();
                       getComment();
                       break;
                   case "购买成功"://购买成功刷新
                       pageIndex=1;
                       listComment.clear();
                       rvCommentAdapter.notifyDataSetChanged();
                       getComment();
                       break;
               }
           }catch (Exception e){
               Logger.e(e,e.getMessage());
           }

        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
