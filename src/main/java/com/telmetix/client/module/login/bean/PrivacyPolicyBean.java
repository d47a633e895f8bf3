package com.telmetix.client.module.login.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The privacy choices the user is asked for (ajax/getGdprContent/): one item per kind of cookie
 * or data use, on (status 1) or off (0).
 */
public class PrivacyPolicyBean implements Serializable {

    public List<PrivacyPolicyItemBean> contentList;

    public static class PrivacyPolicyItemBean implements Serializable {
        private String name;
        private String title;
        private String content;
        private int status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
