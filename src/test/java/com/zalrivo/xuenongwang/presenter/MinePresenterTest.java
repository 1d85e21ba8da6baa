package com.zalrivo.xuenongwang.presenter;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;

import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.entity.BaseEntity;
import com.zalrivo.xuenongwang.entity.UserEntity;
import com.zalrivo.xuenongwang.net.NetworkClient;
import com.zalrivo.xuenongwang.net.NetworkStores;
import com.zalrivo.xuenongwang.view.MineView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MinePresenterTest implements MineView {

    private final MinePresenter presenter = new MinePresenter();
    private UserEntity user;
    private boolean signed;

    @Before
    public void attach() {
        presenter.attachView(this);
    }

    @Test
    public void getKcInfoAnswersTheUserOfTheToken() {
        App.getInstance().setToken("tk-zhang");
        presenter.getKcInfo(new JSONObject());
        waitUntil(() -> user != null);
        assertEquals("u-1001", user.getData().getKey());
        assertEquals("张农", user.getData().getName());

        user = null;
        App.getInstance().setToken("tk-li");
        presenter.getKcInfo(new JSONObject());
        waitUntil(() -> user != null);
        assertEquals("李秀兰", user.getData().getUsername());
    }

    @Test
    public void signIsRecordedOncePerDay() {
        App.getInstance().setToken("tk-li");
        presenter.sign(new JSONObject());
        waitUntil(() -> signed);
        presenter.getKcInfo(new JSONObject());
        waitUntil(() -> user != null);
        assertEquals("1", user.getData().getSign());

        BaseEntity again = NetworkClient.getRetrofit().create(NetworkStores.class)
                .getQd(RequestBody.create(MediaType.parse("application/json"), "{}")).blockingFirst();
        assertEquals("0003", again.getCode());
        assertEquals("今天已经签到过了", again.getMsg());
    }

    @Override
    public void getKcSuccess(UserEntity entity) {
        user = entity;
    }

    @Override
    public void signSuccess() {
        signed = true;
    }

    @Override
    public void getFaild(String msg) {
    }
}
