/*
 * Callbacks reporting loaded user data, a completed sign action, or a failure message.
 */
package com.zalrivo.xuenongwang.view;

import com.zalrivo.xuenongwang.entity.UserEntity;

public interface MineView {

    void getMineSuccess(UserEntity entity);

    void signSuccess();

    void getFailed(String msg);
}
