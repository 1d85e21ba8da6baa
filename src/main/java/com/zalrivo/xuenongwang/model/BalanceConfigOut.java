/*
 * Holds an account balance as text, a list of BalanceConfigBean entries and a separate iOS balance
 * string, each stored and returned unchanged.
 */
package com.zalrivo.xuenongwang.model;

import java.util.List;

public class BalanceConfigOut {

    private String balance;

    private List<BalanceConfigBean> config;

    /**
     * Stored independently of balance; nothing here keeps the two strings in step, so each must be
     * set on its own.
     */
    private String balance_ios;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<BalanceConfigBean> getConfig() {
        return config;
    }

    public void setConfig(List<BalanceConfigBean> config) {
        this.config = config;
    }

    public String getBalance_ios() {
        return balance_ios;
    }

    public void setBalance_ios(String balance_ios) {
        this.balance_ios = balance_ios;
    }
}
