/*
 * Drives LivePresenter and SpPresenter through their requests, with the test class attached as
 * both views so each callback only stores its argument in a field. Each test starts a request,
 * then polls with waitUntil until the matching field is set, because answers arrive
 * asynchronously. The follow test uses both presenters together: it reads the followed videos
 * through SpPresenter before and after following and unfollowing a teacher through LivePresenter,
 * and checks a section's attention flag in between.
 */
package com.zalrivo.xuenongwang.presenter;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.entity.KCInfo;
import com.zalrivo.xuenongwang.entity.SpKcEntity;
import com.zalrivo.xuenongwang.entity.TeacherAndLiveEntity;
import com.zalrivo.xuenongwang.entity.TeacherEntity;
import com.zalrivo.xuenongwang.view.LiveView;
import com.zalrivo.xuenongwang.view.SpView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LivePresenterTest implements LiveView, SpView {

    private final LivePresenter presenter = new LivePresenter();
    private final SpPresenter spPresenter = new SpPresenter();
    private TeacherAndLiveEntity live;
    private TeacherEntity teacher;
    private SpKcEntity page;
    /**
     * Set by success and deleteSuccess; JUnit builds a new instance for each test, so both start
     * false.
     */
    private boolean saved, deleted;

    /**
     * Both presenters get this view before each test so that their answers have somewhere to go.
     */
    @Before
    public void attach() {
        presenter.attachView(this);
        spPresenter.attachView(this);
    }

    @Test
    public void getTeacherAndLiveAnswersTheSectionWithItsTeacher() throws Exception {
        // The token picks the user: the section's userId checked below is the same key
        // MinePresenterTest gets for this token.
        App.getInstance().setToken("tk-zhang");
        presenter.getTeacherAndLive(new JSONObject("{courceKey:'k-201', sectionKey:'s-2011'}"));
        waitUntil(() -> live != null);
        assertEquals("刘建农", live.getData().getLiveTeacher().getName());
        assertTrue(live.getData().getLiveTeacher().isAttentionFlag());
        assertEquals("u-1001", live.getData().getLiveSection().getUserId());
        assertEquals("room-s-2011", live.getData().getLiveSection().getRoomId());
        assertEquals("question-s-2011", live.getData().getLiveSection().getQuestionRoomId());
        assertEquals("https://live.xnw.example/live/s-2011.flv", live.getData().getLiveSection().getUrl());
    }

    @Test
    public void getTeacherReports() throws Exception {
        presenter.getTeacher(new JSONObject("{customerKey:'t-chen'}"));
        waitUntil(() -> teacher != null);
        assertEquals("0000", teacher.getCode());
    }

    @Test
    public void stopCancelsTheRunningRequest() throws Exception {
        // stop is called right after the first request starts, so that request's answer must never
        // reach getTeacherAndLiveSuccess.
        presenter.getTeacherAndLive(new JSONObject("{courceKey:'k-201', sectionKey:'s-2011'}"));
        presenter.stop();
        // The presenter still works after stop; waiting for this second answer gives the first
        // request time to arrive, so a null live afterwards means it was dropped.
        presenter.getTeacher(new JSONObject("{customerKey:'t-chen'}"));
        waitUntil(() -> teacher != null);
        assertNull(live);
    }

    /** Following a teacher puts the teacher's courses on the video page; unfollowing takes them off. */
    @Test
    public void gzKCAndNogzKCChangeTheFollowedCoursesAndTheTeacher() throws Exception {
        // Under this token the followed list starts empty, as the first assertion checks.
        App.getInstance().setToken("tk-wang");
        assertEquals(Collections.emptyList(), followedVideos());

        // type '0' with the teacher's key follows; the same body sent to nogzKC below unfollows.
        presenter.gzKC(new JSONObject("{type:'0', attentionCustomerKey:'t-chen'}"));
        waitUntil(() -> saved);
        assertEquals(Arrays.asList("生猪养殖全程管理", "蛋鸡春季防疫要点"), followedVideos());
        // A section of another course taught by the teacher just followed, so its attention flag
        // must now read true.
        presenter.getTeacherAndLive(new JSONObject("{courceKey:'k-202', sectionKey:'s-2021'}"));
        waitUntil(() -> live != null);
        assertTrue(live.getData().getLiveTeacher().isAttentionFlag());

        presenter.nogzKC(new JSONObject("{type:'0', attentionCustomerKey:'t-chen'}"));
        waitUntil(() -> deleted);
        // Unfollowing returns the followed list to empty, leaving the state as the test found it.
        assertEquals(Collections.emptyList(), followedVideos());
    }

    /**
     * Fetches page 1 of category cat-yz with type "1" through SpPresenter and returns the names in
     * attentionVos. page is reset first so waitUntil waits for this answer and not an earlier one.
     */
    private List<String> followedVideos() {
        KCInfo info = new KCInfo();
        info.type = "1";
        info.categoryList = Collections.singletonList("cat-yz");
        info.pageNum = "1";
        info.pageSize = "10";
        page = null;
        // getSpInfo takes JSON text, so KCInfo, which holds its paging as strings, is serialized
        // with Gson.
        spPresenter.getSpInfo(new Gson().toJson(info));
        waitUntil(() -> page != null);
        return page.getData().getAttentionVos().stream()
                .map(SpKcEntity.KcInfoList.KcInfo::getName).collect(Collectors.toList());
    }

    @Override
    public void success() {
        saved = true;
    }

    @Override
    public void deleteSuccess() {
        deleted = true;
    }

    @Override
    public void getTeacherAndLiveSuccess(TeacherAndLiveEntity entity) {
        live = entity;
    }

    @Override
    public void getTeacherSuccess(TeacherEntity teacherEntity) {
        teacher = teacherEntity;
    }

    @Override
    public void getSpInfoSuccess(SpKcEntity spKcEntity) {
        page = spKcEntity;
    }
}
