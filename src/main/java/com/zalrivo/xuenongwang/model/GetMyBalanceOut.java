/*
 * Holds one BigDecimal balance, which stays null until set, so check it before formatting or
 * comparing.
 */
package com.zalrivo.xuenongwang.model;

import java.math.BigDecimal;

/**
 * 我的余额
 */
public class GetMyBalanceOut {

    private BigDecimal balance;// 学农币余额

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }
}
