/*
 * Wraps the signed-in user's profile under the shared code head. UserInfo is Serializable on its
 * own, so it can travel in an Intent or Bundle extra without its wrapper. Every field, counts
 * included, is a String, so values must be parsed before any arithmetic or comparison by number.
 */
package com.zalrivo.xuenongwang.entity;

import java.io.Serializable;

/**
 * The signed-in user's profile and counters. Flags and counts come as text ("1" is yes); sign is
 * "1" once the user has signed today.
 */
public class UserEntity extends BaseEntity {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    /**
     * Because this class is Serializable, any field type added here must also be serializable, or
     * writing the object out fails at run time with NotSerializableException.
     */
    public static class UserInfo implements Serializable {
        private String key;
        private String name;
        private String username;
        private String phone;
        private String url;
        private String introduction;
        private String cooperateFlag;
        private String isPromoter;
        /**
         * Counts arrive as text, so an absent value is null rather than 0; check for null before
         * Integer.parseInt, which throws on null or non-numeric text.
         */
        private String cooperationNoConfirmedNum;
        private String unreadMessage;
        private String customerScope;
        private String followNum;
        private String fansNum;
        private String sign;

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getUrl() {
            return url;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getCooperateFlag() {
            return cooperateFlag;
        }

        public String getIsPromoter() {
            return isPromoter;
        }

        public String getCooperationNoConfirmedNum() {
            return cooperationNoConfirmedNum;
        }

        public String getUnreadMessage() {
            return unreadMessage;
        }

        public String getCustomerScope() {
            return customerScope;
        }

        public String getFollowNum() {
            return followNum;
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getSign() {
            return sign;
        }
    }
}
