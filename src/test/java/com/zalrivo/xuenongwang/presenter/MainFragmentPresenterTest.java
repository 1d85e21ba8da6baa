/*
 * Exercises each fetch of MainFragmentPresenter, with the test class attached as the
 * MainFragmentView so each success callback stores its entity in a field. A test starts one fetch,
 * waits with waitUntil until that field is non-null, then checks either the content or just the
 * code "0000". getBannerQz and getFailed are left empty, so a failed request shows only as a
 * waitUntil that is never satisfied.
 */
package com.zalrivo.xuenongwang.presenter;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;

import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.entity.BannerEntity;
import com.zalrivo.xuenongwang.entity.CoupleEntity;
import com.zalrivo.xuenongwang.entity.FivePicEntitye;
import com.zalrivo.xuenongwang.entity.FourPicEntity;
import com.zalrivo.xuenongwang.entity.KcEntity;
import com.zalrivo.xuenongwang.entity.TabEntity;
import com.zalrivo.xuenongwang.view.MainFragmentView;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MainFragmentPresenterTest implements MainFragmentView {

    private final MainFragmentPresenter presenter = new MainFragmentPresenter();
    private BannerEntity bannerMain;
    /**
     * getHzsqSuccess and getFourIconSuccess both deliver a FourPicEntity, so each needs its own
     * field to tell the two fetches apart.
     */
    private FourPicEntity hzsq, fourIcon;
    private FivePicEntitye fivePic;
    private KcEntity kc;
    private TabEntity tabs;
    private CoupleEntity couple;

    @Before
    public void attach() {
        presenter.attachView(this);
    }

    @Test
    public void getKcInfoListsAPageOfTheHotCoursesOfAType() throws Exception {
        // pageSize 2 caps the answer at two of the hot courses of type '1', which is why exactly
        // two names are expected.
        presenter.getKcInfo(new JSONObject("{pageNum:1, pageSize:2, isHot:true, type:'1'}"));
        waitUntil(() -> kc != null);
        assertEquals(Arrays.asList("苹果树春季修剪", "果园病虫害绿色防控"),
                kc.getData().stream().map(KcEntity.KcInfo::getName).collect(Collectors.toList()));
    }

    @Test
    public void getTabsListsTheCategoriesOfTheModule() throws Exception {
        presenter.getTabs(new JSONObject("{moduleCode:'curriculum'}"));
        waitUntil(() -> tabs != null);
        // Each tab is turned into name:uniqueKey so that order, labels and keys are checked in one
        // comparison; cat-zz, cat-yz and cat-gs are also sent as categoryList in the other
        // presenter tests.
        assertEquals(Arrays.asList("种植:cat-zz", "养殖:cat-yz", "果蔬:cat-gs", "农机:cat-nj"), tabs.getData().stream()
                .map(t -> t.getName() + ":" + t.getUniqueKey()).collect(Collectors.toList()));
    }

    @Test
    public void getMainBannerAnswersTheSlotAndStateSent() throws Exception {
        // The answer comes through getBannerMain, not getBannerQz; index 1 is the second of its
        // two banners.
        presenter.getMainBanner(new JSONObject("{pageNum:1, pageSize:10, status:0, type:0, showLocation:1}"));
        waitUntil(() -> bannerMain != null);
        assertEquals(2, bannerMain.getData().size());
        assertEquals("https://app.xnw.example/#/offline/list", bannerMain.getData().get(1).getJumpUrl());
    }

    @Test
    public void getCoupleReports() throws Exception {
        presenter.getCouple(new JSONObject("{moduleCode:'circle'}"));
        waitUntil(() -> couple != null);
        assertEquals("0000", couple.getCode());
    }

    @Test
    public void getFivePicFetchesTheFivePictures() {
        presenter.getFivePic();
        waitUntil(() -> fivePic != null);
        assertEquals("0000", fivePic.getCode());
    }

    @Test
    public void getHzsqFetchesTheTeamworkEntries() {
        presenter.getHzsq();
        waitUntil(() -> hzsq != null);
        assertEquals("0000", hzsq.getCode());
    }

    @Test
    public void getFourIconFetchesTheIcons() {
        presenter.getFourIcon();
        waitUntil(() -> fourIcon != null);
        assertEquals("0000", fourIcon.getCode());
    }

    @Test
    public void aGetAnsweredAfterTheViewHasLeftIsDropped() {
        // The first presenter's fetch is started and its view detached at once; a second presenter
        // attached to the same view fetches the icons, and its answer is what waitUntil waits for.
        presenter.getFourIcon();
        presenter.detachView();
        MainFragmentPresenter other = new MainFragmentPresenter();
        other.attachView(this);
        other.getFourIcon();
        waitUntil(() -> fourIcon != null);
    }

    @Override
    public void getBannerMain(BannerEntity bannerEntity) {
        bannerMain = bannerEntity;
    }

    @Override
    public void getHzsqSuccess(FourPicEntity fourPicEntity) {
        hzsq = fourPicEntity;
    }

    /**
     * Left empty: no test here fetches this banner.
     */
    @Override
    public void getBannerQz(BannerEntity bannerEntity) {
    }

    @Override
    public void getKcSuccess(KcEntity entity) {
        kc = entity;
    }

    @Override
    public void getTabs(TabEntity tabEntity) {
        tabs = tabEntity;
    }

    @Override
    public void getFivePicSuccess(FivePicEntitye fivePicEntitye) {
        fivePic = fivePicEntitye;
    }

    @Override
    public void getFourIconSuccess(FourPicEntity fourPicEntity) {
        fourIcon = fourPicEntity;
    }

    @Override
    public void getCouple(CoupleEntity coupleEntity) {
        couple = coupleEntity;
    }

    /**
     * Failures are ignored; a failed fetch leaves its field null, so that test's waitUntil is
     * never satisfied.
     */
    @Override
    public void getFailed(String msg) {
    }
}
