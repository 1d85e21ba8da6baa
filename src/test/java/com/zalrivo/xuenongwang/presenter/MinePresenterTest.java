/*
 * Checks that MinePresenter.getMineInfo answers the user that belongs to the current App token,
 * with the test class as the MineView storing each answer in user. The same presenter and an empty
 * JSON body are reused for two tokens, so the token alone decides which user comes back.
 */
package com.zalrivo.xuenongwang.presenter;

import static com.zalrivo.xuenongwang.AppTestRunner.waitUntil;
import static org.junit.Assert.assertEquals;

import com.zalrivo.xuenongwang.App;
import com.zalrivo.xuenongwang.AppTestRunner;
import com.zalrivo.xuenongwang.entity.UserEntity;
import com.zalrivo.xuenongwang.view.MineView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MinePresenterTest implements MineView {

    private final MinePresenter presenter = new MinePresenter();
    private UserEntity user;

    @Before
    public void attach() {
        presenter.attachView(this);
    }

    @Test
    public void getMineInfoAnswersTheUserOfTheToken() {
        App.getInstance().setToken("tk-zhang");
        presenter.getMineInfo(new JSONObject());
        waitUntil(() -> user != null);
        assertEquals("u-1001", user.getData().getKey());
        assertEquals("张农", user.getData().getName());

        // user is cleared before the second request so that waitUntil waits for the new answer
        // instead of passing at once on the first.
        user = null;
        App.getInstance().setToken("tk-li");
        presenter.getMineInfo(new JSONObject());
        waitUntil(() -> user != null);
        assertEquals("李秀兰", user.getData().getUsername());
    }

    @Override
    public void getMineSuccess(UserEntity entity) {
        user = entity;
    }

    @Override
    public void signSuccess() {
    }

    @Override
    public void getFailed(String msg) {
    }
}
