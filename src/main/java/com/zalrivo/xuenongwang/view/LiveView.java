/*
 * Result callbacks for a live screen: generic success, deletion, combined teacher-and-live data,
 * or teacher data alone.
 */
package com.zalrivo.xuenongwang.view;

import com.zalrivo.xuenongwang.entity.TeacherAndLiveEntity;
import com.zalrivo.xuenongwang.entity.TeacherEntity;

public interface LiveView {

    void success();

    void deleteSuccess();

    void getTeacherAndLiveSuccess(TeacherAndLiveEntity entity);

    void getTeacherSuccess(TeacherEntity teacherEntity);
}
