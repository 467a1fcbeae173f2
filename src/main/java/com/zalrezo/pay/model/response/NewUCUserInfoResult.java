/*
 * Only the nested privilege entry is declared here. Each entry carries an image, a name, a
 * description and a title, all as strings, exposed by getters with no setters.
 */
package com.zalrezo.pay.model.response;

/**
 * The user centre's user info; its VIP privileges are listed as PrivilegeListBean.
 */
public class NewUCUserInfoResult {

    public static class PrivilegeListBean {

        private String pImg;
        private String pName;
        private String pDesc;
        private String title;

        public String getPImg() {
            return pImg;
        }

        public String getPName() {
            return pName;
        }

        public String getPDesc() {
            return pDesc;
        }

        public String getTitle() {
            return title;
        }
    }
}
