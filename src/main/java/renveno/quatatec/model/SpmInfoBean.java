package renveno.quatatec.model;

public class SpmInfoBean {

    public String site = "";          //spm前缀
    public String appVersion = "";     //APP版本号
    public String pageId = "";        //页面唯一标识
    public String spmA = "";          //a名称
    public String spmB = "";          //b名称
    public String xpathMD5 = "";  //xpath MD5
    public String spm = "";           //SPM编码
    public String isSupportShow = ""; //是否支持展示
}
