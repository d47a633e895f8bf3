/*
 * Plain Gson data holders for a JSON reply: success, code and message wrap a ConfigData, which
 * carries a site, version fields and a list of pages. Each page has its ids and a list of SpmBean
 * entries tying an xpath to an spm value and a banner.
 */
package renveno.quatatec.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuataTecBean {

    public String code;
    public ConfigData data;
    public String message;
    public boolean success;

    public static class SpmBean {

        public String xpath;
        public String spm;
        public String banner;
    }

    public static class PageSpmBean {

        @SerializedName("page_id")
        public String pageId;
        @SerializedName("spma")
        public String spmA;
        @SerializedName("spmb")
        public String spmB;
        public List<SpmBean> xpaths;
    }

    public static class ConfigData {

        public String site;
        @SerializedName("spma")
        public String spmA;
        public List<PageSpmBean> pages;
        @SerializedName("request_version")
        public String requestVersion;
        public String lastReleaseTime;
        public String version;
    }
}
