/*
 * A list of messages, each a title and content pair. list has no initial value, so it is null
 * unless filled.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

/**
 * The user's messages.
 */
public class UserMsgResultWrapper {

    private List<UserMsg> list;

    public List<UserMsg> getList() {
        return list;
    }

    public static class UserMsg {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
