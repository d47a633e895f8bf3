/*
 * Mutable record of one exposure event: tracking ids (spm, scm, searchId, traceId), page context,
 * the element's xpath and its hash, position, action and event time. Callers fill it through
 * setters or fillPageInfo, which copies page fields from an AppContext, and getPageKey derives a
 * page key from those fields. It is Serializable, and Cloneable so holders such as ExposureTarget
 * hand out copies; clone is shallow, so copies share the extraParams map.
 */
package renveno.cube.internal.exposurecollect.model;

import android.text.TextUtils;

import page.AppContext;

import java.io.Serializable;
import java.util.Map;

import app.tracking7.UrlAttribution;

/**
 * 曝光的数据
 */
public class ExposureCollectData implements Serializable, Cloneable {

    private String spm;
    private String pageSpm;
    private String bannerId;
    private String productsId;
    private String pageId;
    private String pageName;
    private String visitPage;
    private String referer;
    /**
     * Starts as empty rather than null, so an untouched position reads as an empty string;
     * setPosition can still store null.
     */
    private String position = "";
    private String action;
    private String scm;
    private String searchId;
    private String traceId;
    private String xpathMd5;
    private String xpath;
    private String detailLevel; //曝光的数据详细级别
    /**
     * Zero until setUserEventTime is called.
     */
    private long userEventTime;//事件的发生时间
    private Map<String, String> extraParams;

    /**
     * Off until a caller enables it through setExposureEnable.
     */
    private boolean exposureEnable = false;

    /**
     * 在事件上传时是否需要设置last page的信息。
     */
    private boolean mUseLastPageMsg;

    private String xpathMd5WithTag;//自定义曝光
    /**
     * Only set, never cleared, by disableSearchId below.
     */
    private boolean disableSearchId = false;

    private String poa;
    private String poaSet;
    private String rPid;
    private String rPosition;

    public ExposureCollectData() {
    }

    /**
     * Maps both null and empty to an empty string, so callers never receive null.
     */
    public String getXpathMd5OrEmpty() {
        return !TextUtils.isEmpty(this.xpathMd5) ? xpathMd5 : "";
    }


    /**
     * A null context leaves every field as it was. Otherwise all five page fields are overwritten
     * from the context, even with null or empty values; only an empty visit page is replaced, by
     * the URL UrlAttribution.buildAttributedUrl builds from the context.
     */
    public void fillPageInfo(AppContext i){
        if(i == null){
            return;
        }

        String newRefer = i.getReferer();
        String newVisitPage = i.getVisitPage();
        if(TextUtils.isEmpty(newVisitPage)){
            newVisitPage = UrlAttribution.buildAttributedUrl(null,i);
        }
        this.referer = newRefer;
        this.visitPage = newVisitPage;
        this.rPid = i.getRPid();
        this.pageId = i.getPageId();
        this.pageName = i.getPageName();
    }

    /**
     * Prefers pageId, then the visit page cut at its first '?', else an empty string. Example:
     * empty pageId and visitPage "goods/detail?id=7" give "goods/detail"; a visit page without '?'
     * is returned whole.
     */
    public String getPageKey() {
        if (!TextUtils.isEmpty(pageId)) {
            return pageId;
        } else if (!TextUtils.isEmpty(getVisitPage())) {
            return getVisitPage().split("\\?")[0];
        }
        return "";
    }

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public String getSearchId() {
        return searchId;
    }

    public String getSpm() {
        return spm;
    }

    public String getTraceId() {
        return traceId;
    }

    public long getUserEventTime() {
        return userEventTime;
    }

    public String getVisitPage() {
        return visitPage;
    }

    public String getXpath() {
        return xpath;
    }

    public String getXpathMd5() {
        return xpathMd5;
    }

    public String getXpathMd5WithTag() {
        return xpathMd5WithTag;
    }

    public boolean isDisableSearchId() {
        return disableSearchId;
    }

    public boolean isExposureEnable() {
        return exposureEnable;
    }

    public boolean isUseLastPageMsg() {
        return mUseLastPageMsg;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setDetailLevel(String detailLevel) {
        this.detailLevel = detailLevel;
    }

    public void setExposureEnable(boolean exposureEnable) {
        this.exposureEnable = exposureEnable;
    }

    public void setPageSpm(String pageSpm) {
        this.pageSpm = pageSpm;
    }

    public void setPoa(String poa) {
        this.poa = poa;
    }

    public void setPoaSet(String poaSet) {
        this.poaSet = poaSet;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Object.clone copies fields one by one, so immutable Strings are shared without effect but
     * the extraParams map is the same instance in both objects. Kept protected; ExposureTarget
     * reaches it through the shared package.
     */
    @Override
    protected ExposureCollectData clone() throws CloneNotSupportedException {
        return (ExposureCollectData) super.clone();
    }

    public void setProductsId(String productsId) {
        this.productsId = productsId;
    }

    public String getAction() {
        return action;
    }

    public void setReferer (String referer) {
        this.referer = referer;
    }

    public String getBannerId () {
        return bannerId;
    }
    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getDetailLevel (){
        return detailLevel;
    }

    public Map<String, String> getExtraParams () {
        return extraParams;
    }
    /**
     * One-way switch: sets the flag but keeps the stored searchId value.
     */
    public void disableSearchId(){
        disableSearchId = true;
    }


    public void setSpm(String spm) {
        this.spm = spm;
    }

    public void setUseLastPageMsg(boolean useLastPageMsg) {
        mUseLastPageMsg = useLastPageMsg;
    }

    public void setUserEventTime(long userEventTime) {
        this.userEventTime = userEventTime;
    }

    public void setVisitPage(String visitPage) {
        this.visitPage = visitPage;
    }

    public void setXpath(String xpath) {
        this.xpath = xpath;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageSpm() {
        return pageSpm;
    }

    public void setXpathMd5(String xpathMd5) {
        this.xpathMd5 = xpathMd5;
    }

    public void setXpathMd5WithTag(String xpathMd5WithTag) {
        this.xpathMd5WithTag = xpathMd5WithTag;
    }

    public String getPoa() {
        return poa;
    }

    public String getPoaSet() {
        return poaSet;
    }

    /**
     * Lists only banner, product, visit page, referer, position, action and xpathMd5.
     */
    @Override
    public String toString() {
        return "ExposureCollectData{" +
                ", bannerId='" + bannerId + '\'' +
                ", productsId='" + productsId + '\'' +
                ", visitPage='" + visitPage + '\'' +
                ", referer='" + referer + '\'' +
                ", location='" + position + '\'' +
                ", action='" + action + '\'' +
                ", xpathMd5='" + xpathMd5 + '\'' +
                '}';
    }

    public String getPosition() {
        return this.position;
    }

    public String getProductsId() {
        return this.productsId;
    }

    public String getRPid() {
        return this.rPid;
    }

    public String getRPosition() {
        return this.rPosition;
    }

    public String getReferer() {
        return this.referer;
    }

}
