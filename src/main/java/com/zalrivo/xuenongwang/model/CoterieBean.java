/*
 * Describes one circle entry with its sale status, charge flag, price, display assets, permission
 * flags, counts and board fields; getters and setters store and return values unchanged. The
 * circle and class ids are strings, while createUser and boardUser are boxed Integers, so user
 * references differ in type from the other ids. Every time field is a primitive long that reads 0
 * when unset, and every flag and count is an Integer that reads null when unset. No field is
 * checked against another, so callers must keep related values consistent themselves.
 */
package com.zalrivo.xuenongwang.model;

import java.math.BigDecimal;

public class CoterieBean {
    private String id;// id
    private String name;// name
    private Integer status;//状态'0=下架/停售1=上架'
    /**
     * charge and needMoney are separate fields; nothing here forces needMoney to zero or null when
     * charge marks the circle as free.
     */
    private Integer charge;//'0=免费(无需支付)1=收费',
    private long updateTime;// 更新时间
    private long createTime;// 创建时间
    /**
     * BigDecimal keeps the amount exact; compare with compareTo, since equals treats 5.0 and 5.00
     * as unequal.
     */
    private BigDecimal needMoney;// needMoney
    private String briefIntroduction;// briefIntroduction
    private String icon;// icon
    private String background;// background
    private String callBoard;//callBoard
    /**
     * Stored as an Integer 0 or 1 rather than boolean, so null is a possible third state that
     * callers must handle before unboxing.
     */
    private Integer permitVisitor;//是否允许游客查看try 是 1 false 否 0
    private Integer permitShare;//是否允许分享try 是 1 false 否 0
    /**
     * Boxed count; it is not derived from any list here, so it changes only through setNum.
     */
    private Integer num;//总人数
    private String classId;//班级Id
    /**
     * Also boxed and set independently; unboxing it in arithmetic while null throws a
     * NullPointerException.
     */
    private Integer topicNum;//主题数
    private String posters;//posters
    private Integer createUser;//createUser
    /**
     * Held and returned as given; no range or default is enforced here.
     */
    private Integer publishLimit;//publishLimit
    /**
     * A primitive long like the other times, read as 0 when unset, and set separately from
     * updateTime and createTime.
     */
    private long boardTime;//boardTime
    private Integer boardUser;//boardUser

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCharge() {
        return charge;
    }

    public void setCharge(Integer charge) {
        this.charge = charge;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public BigDecimal getNeedMoney() {
        return needMoney;
    }

    public void setNeedMoney(BigDecimal needMoney) {
        this.needMoney = needMoney;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getCallBoard() {
        return callBoard;
    }

    public void setCallBoard(String callBoard) {
        this.callBoard = callBoard;
    }

    public Integer getPermitVisitor() {
        return permitVisitor;
    }

    public void setPermitVisitor(Integer permitVisitor) {
        this.permitVisitor = permitVisitor;
    }

    public Integer getPermitShare() {
        return permitShare;
    }

    public void setPermitShare(Integer permitShare) {
        this.permitShare = permitShare;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public Integer getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    public String getPosters() {
        return posters;
    }

    public void setPosters(String posters) {
        this.posters = posters;
    }

    public Integer getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Integer createUser) {
        this.createUser = createUser;
    }

    public Integer getPublishLimit() {
        return publishLimit;
    }

    public void setPublishLimit(Integer publishLimit) {
        this.publishLimit = publishLimit;
    }

    public long getBoardTime() {
        return boardTime;
    }

    public void setBoardTime(long boardTime) {
        this.boardTime = boardTime;
    }

    public Integer getBoardUser() {
        return boardUser;
    }

    public void setBoardUser(Integer boardUser) {
        this.boardUser = boardUser;
    }
}
