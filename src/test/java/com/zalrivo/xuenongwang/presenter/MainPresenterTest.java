/*
 * Tests MainPresenter's course and circle lists, with the test class as the ZbView storing each
 * answer in a field that waitUntil polls. getKcInfo is called in both of its forms: a JSONObject
 * with numeric paging and a Gson-serialized KCInfo with paging as text. Each form must answer the
 * courses of its category and type. The circle tests only check that the answer carries code
 * "0000".
 */
package com.zalrivo.xuenongwang.presenter;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.entity.CircleEntity;
import com.zalrivo.xuenongwang.entity.KCInfo;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.view.ZbView;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MainPresenterTest implements ZbView {

    private final MainPresenter presenter = new MainPresenter();
    private KcEntity kc;
    /**
     * Shared by getCircle and getHostCircle, which both answer through getCircleSuccess; each test
     * triggers only one of them.
     */
    private CircleEntity circle;

    @Before
    public void attach() {
        presenter.attachView(this);
    }

    @Test
    public void getKcInfoListsTheCoursesOfTheCategoryAndType() throws Exception {
        // Filtering on both category and type narrows the answer to a single course.
        presenter.getKcInfo(new JSONObject("{pageNum:1, pageSize:10, categoryList:['cat-yz'], type:'2'}"));
        waitUntil(() -> kc != null);
        assertEquals(Collections.singletonList("鸡舍通风怎么做"), names());
    }

    /** The list fragments send KCInfo, paging fields as text. */
    @Test
    public void getKcInfoOfKcInfoTextListsTheCoursesOfTheCategoryAndType() {
        KCInfo info = new KCInfo();
        info.type = "1";
        info.categoryList = Collections.singletonList("cat-gs");
        info.pageNum = "1";
        info.pageSize = "10";
        // Same method name with a JSON string instead of a JSONObject, so the other overload is
        // the one exercised.
        presenter.getKcInfo(new Gson().toJson(info));
        waitUntil(() -> kc != null);
        assertEquals(Collections.singletonList("草莓立体种植"), names());
    }

    @Test
    public void getCircleReports() throws Exception {
        presenter.getCircle(new JSONObject("{pageNum:1, pageSize:10, categoryList:['cat-sc']}"));
        waitUntil(() -> circle != null);
        assertEquals("0000", circle.getCode());
    }

    @Test
    public void getHostCircleReports() throws Exception {
        presenter.getHostCircle(new JSONObject("{pageNum:1, pageSize:10}"));
        waitUntil(() -> circle != null);
        assertEquals("0000", circle.getCode());
    }

    /**
     * Reads kc, so it is only valid after waitUntil has seen an answer.
     */
    private List<String> names() {
        return kc.getData().stream().map(KcEntity.KcInfo::getName).collect(Collectors.toList());
    }

    /**
     * Failures are ignored, so a failing request leaves kc or circle null and the wait is never
     * satisfied.
     */
    @Override
    public void getFailed(String msg) {
    }

    @Override
    public void getKcSuccess(KcEntity entity) {
        kc = entity;
    }

    @Override
    public void getCircleSuccess(CircleEntity circleEntity) {
        circle = circleEntity;
    }
}
