/*
 * Bundles the home page payload: banners, nearby items, video and article course lists, one
 * advert, an ask list and circle entries. videoClassList and articleList share the ClassBean type,
 * so which list a bean is placed in, not its type, separates videos from articles. Each setter
 * keeps the list reference it receives, and an unset list stays null.
 */
package com.zalrivo.xuenongwang.model;

import java.util.List;

public class GetHomePageInfoOut {

    private List<ClassBannerBean> banners;
    private List<NearbyInformationBean> nearByList;
    private List<ClassBean> videoClassList;
    /**
     * The only member that is not a list; it holds a single AdvertView or null.
     */
    private AdvertView advert;
    private List<AskView> askList;
    private List<CoterieBean> coterieBeans;
    private List<ClassBean> articleList;

    public List<ClassBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<ClassBannerBean> banners) {
        this.banners = banners;
    }

    public List<NearbyInformationBean> getNearByList() {
        return nearByList;
    }

    public void setNearByList(List<NearbyInformationBean> nearByList) {
        this.nearByList = nearByList;
    }

    public List<ClassBean> getVideoClassList() {
        return videoClassList;
    }

    public void setVideoClassList(List<ClassBean> videoClassList) {
        this.videoClassList = videoClassList;
    }

    public AdvertView getAdvert() {
        return advert;
    }

    public void setAdvert(AdvertView advert) {
        this.advert = advert;
    }

    public List<AskView> getAskList() {
        return askList;
    }

    public void setAskList(List<AskView> askList) {
        this.askList = askList;
    }

    public List<CoterieBean> getCoterieBeans() {
        return coterieBeans;
    }

    public void setCoterieBeans(List<CoterieBean> coterieBeans) {
        this.coterieBeans = coterieBeans;
    }

    public List<ClassBean> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<ClassBean> articleList) {
        this.articleList = articleList;
    }
}
