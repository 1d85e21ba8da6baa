/*
 * Checks that SpPresenter.getSpInfo returns one category's video courses split into four lists,
 * using the test class as the SpView and waiting until getSpInfoSuccess has stored the page. The
 * same course can appear in more than one list, as the repeated names in the assertions show, so
 * the lists are separate selections from the category and do not divide it between them.
 */
package com.zalrivo.xuenongwang.presenter;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.entity.KCInfo;
import com.zalrivo.xuenongwang.entity.SpKcEntity;
import com.zalrivo.xuenongwang.view.SpView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SpPresenterTest implements SpView {

    private SpKcEntity page;

    /** The video courses of the category, in four lists: followed teachers', recommended, hot, past. */
    @Test
    public void getSpInfoSplitsTheCategorysVideos() {
        // The followed-teachers list depends on the user, so the token is set before the request.
        App.getInstance().setToken("tk-zhang");
        SpPresenter presenter = new SpPresenter();
        presenter.attachView(this);
        KCInfo info = new KCInfo();
        info.type = "1";
        info.categoryList = Collections.singletonList("cat-zz");
        info.pageNum = "1";
        info.pageSize = "10";
        presenter.getSpInfo(new Gson().toJson(info));
        waitUntil(() -> page != null);
        assertEquals(Arrays.asList("苹果树春季修剪", "果园病虫害绿色防控"), names(page.getData().getAttentionVos()));
        assertEquals(Arrays.asList("苹果树春季修剪", "大棚番茄高产栽培"), names(page.getData().getRecomentVos()));
        assertEquals(Arrays.asList("苹果树春季修剪", "果园病虫害绿色防控"), names(page.getData().getHotVos()));
        assertEquals(Arrays.asList("果园病虫害绿色防控", "小麦测土配方施肥"), names(page.getData().getHistoryVos()));
    }

    /**
     * Keeps only the names, in order, so each list's content and order are compared in one
     * assertion.
     */
    private static List<String> names(List<SpKcEntity.KcInfoList.KcInfo> list) {
        return list.stream().map(SpKcEntity.KcInfoList.KcInfo::getName).collect(Collectors.toList());
    }

    @Override
    public void getSpInfoSuccess(SpKcEntity spKcEntity) {
        page = spKcEntity;
    }
}
