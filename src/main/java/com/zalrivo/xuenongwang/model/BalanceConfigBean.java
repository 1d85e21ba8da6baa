/*
 * A mutable holder for one top-up option: a display name and an amount. amount is a BigDecimal, so
 * sums stay exact; id is boxed and stays null until set.
 */
package com.zalrivo.xuenongwang.model;

import java.math.BigDecimal;

/**
 * 充值选项配置
 */
public class BalanceConfigBean {

    private Integer id;// 配置ID
    private String name;// 名称，如 60学农币
    private BigDecimal amount;// 金额（元）

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
