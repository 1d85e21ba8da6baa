/*
 * A mutable holder for one course comment and its teacher reply. createTime and score are boxed,
 * so either can be null and must be checked before unboxing. The strings stay null until set.
 */
package com.zalrivo.xuenongwang.model;

/**
 * 课程评论
 */
public class ClassReplyAppOut {

    private String headimg;// 评论人头像
    private String nickname;// 评论人昵称
    private Long createTime;// 评论时间
    private String content;// 评论内容
    private String answer;// 老师回复
    /**
     * The setter does not enforce the 1 to 5 range: any Integer, null included, is stored as
     * given.
     */
    private Integer score;// 评分 1-5

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
