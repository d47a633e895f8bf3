/*
 * Page-visit record for tracking how the user moves between screens. Each Activity or Fragment
 * gets one, keyed by the host's hashCode. On construction it copies page names, ids and ref ids
 * from RecManager's current record and registers itself in RecManager.getActivityInfos. Values
 * meant for the following page go into a lazily built next record obtained through getNext.
 * ensureNext seeds that record with this page's ids as refs, and the next page's restorePrevious
 * reads it back. equals and hashCode use only the key, so two records for the same host are equal.
 */
package app.recommend;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

/**
 * 页面浏览解析记录模型
 */
public class PageRecord {
    /**
     * The host object's hashCode; the only identity used by equals and the key under which the
     * record is registered.
     */
    public int key;
    public String sourceType;
    public String currentPage; //当前页面
    public String previousPage; //上个页面
    public String previousApiUrl; //上个页面api url
    public String currentApiUrl; //当前页面的api url
    public String pageName; // 当前页面名
    public String previousPosition; //上个页面位置
    public boolean enabled;
    public String catId;
    public String productId;
    public String bannerId;
    public String brandId;
    public String siteKeywords;
    private String refCid;
    private String refPid;
    private String refBid;
    private String refBrandId;
    private String refKeywords;
    private String sourceTag;
    /**
     * Carrier for the following page, built once by ensureNext and read by that page's
     * restorePrevious; clearNext drops it.
     */
    private PageRecord nextRecord;
    private boolean flag;
    /**
     * Set from the factory for listed pages or copied from the current record for others; when
     * null, handleUri does nothing.
     */
    private UriParser parser;


    public PageRecord() {
        key = 0;
        sourceType = "";
        currentPage = "";
        previousPage = "";
        previousApiUrl = "";
        currentApiUrl = "";
        pageName = "";
        previousPosition = "";
        flag = false;
        enabled = false;

        catId = "";
        productId = "";
        bannerId = "";
        brandId = "";
        siteKeywords = "";

        refCid = "";
        refPid = "";
        refBid = "";
        refBrandId = "";
        refKeywords = "";
    }

    public PageRecord(Activity activity) {
        this();
        PageRecord current = RecManager.getCurrentInfo();
        // getNext creates the current record's next record if it is missing, so this check also
        // seeds it; a non-empty currentPage placed there overrides the host's class name as this
        // page's name.
        if (current != null && current.getNext() != null && !TextUtils.isEmpty(current.getNext().currentPage)) {
            currentPage = current.getNext().currentPage;
        } else {
            currentPage = activity.getClass().getSimpleName();
        }
        key = activity.hashCode();

        restorePrevious();
    }

    public PageRecord(Fragment fragment) {
        this();
        PageRecord current = RecManager.getCurrentInfo();
        if (current != null && current.getNext() != null && !TextUtils.isEmpty(current.getNext().currentPage)) {
            currentPage = current.getNext().currentPage;
        } else {
            currentPage = fragment.getClass().getSimpleName();
        }
        key = fragment.hashCode();

        restorePrevious();
    }

    /**
     * 从上个页面获取信息，拷贝上一页的数据到本页面，做初始化
     */
    private void restorePrevious() {
        // Pages listed in the factory's pageNames build fresh values from the previous record;
        // other pages clone the current record wholesale.
        if (RecManager.getFactory().pageNames.containsKey(currentPage)) {
            PageRecord previous = RecManager.getCurrentInfo();
            parser = RecManager.getFactory().findParser(currentPage);
            if (previous != null) {
                Log.e("RecManager", "previousPageValues:" + previous.toString());

                previous.ensureNext();
                previousPage = previous.currentPage;  //currentPage is really previous page
                previousApiUrl = previous.currentApiUrl;
                previousPosition = previous.previousPosition;  //just copy
                sourceType = previous.sourceType;
                if (TextUtils.isEmpty(sourceType)) {
                    sourceType = "direct";
                }
                // Values passed forward through the previous record's next record are loaded here
                // and override what was copied above.
                if (previous.nextRecord != null) {
                    productId = previous.nextRecord.productId;  //载入传递的ref值
                    bannerId = previous.nextRecord.bannerId;
                    catId = previous.nextRecord.catId;
                    brandId = previous.nextRecord.brandId;
                    siteKeywords = previous.nextRecord.siteKeywords;

                    refPid = previous.nextRecord.refPid;
                    refBid = previous.nextRecord.refBid;
                    refCid = previous.nextRecord.refCid;
                    refBrandId = previous.nextRecord.refBrandId;
                    refKeywords = previous.nextRecord.refKeywords;

                    if (!TextUtils.isEmpty(previous.nextRecord.previousPage)) { //为空时不修改，使用上一条的currentPage值
                        previousPage = previous.nextRecord.previousPage;
                    }

                    if (!TextUtils.isEmpty(previous.nextRecord.currentPage)) {
                        currentPage = previous.nextRecord.currentPage;
                    }
                }
            }
            pageName = RecManager.getFactory().getPageName(currentPage);
            // previousPosition is looked up by previousPage in the factory's values, falling back
            // to the value copied from the previous record.
            previousPosition = RecManager.getFactory().getValueOrDefault(previousPage, previousPosition);
            currentApiUrl = RecManager.getFactory().getTitle(currentPage);
            // A listed page is registered even when there was no previous record.
            RecManager.getActivityInfos().put(key, this); //加入新的记录
        } else {
            PageRecord current = RecManager.getCurrentInfo();
            // With no current record, an unlisted page is neither filled nor registered.
            if (current != null) {
                // copyFrom also overwrites currentPage and parser, so an unlisted page takes the
                // previous page's name unless the next record supplies one; the key is not copied
                // and stays this host's.
                copyFrom(current);

                if (current.nextRecord != null) {
                    productId = current.nextRecord.productId;  //载入传递的ref值
                    bannerId = current.nextRecord.bannerId;
                    catId = current.nextRecord.catId;
                    brandId = current.nextRecord.brandId;
                    siteKeywords = current.nextRecord.siteKeywords;

                    refPid = current.nextRecord.refPid;
                    refBid = current.nextRecord.refBid;
                    refCid = current.nextRecord.refCid;
                    refBrandId = current.nextRecord.refBrandId;
                    refKeywords = current.nextRecord.refKeywords;

                    if (!TextUtils.isEmpty(current.nextRecord.previousPage)) { //为空时不修改，沿用拷贝来的值
                        previousPage = current.nextRecord.previousPage;
                    }

                    if (!TextUtils.isEmpty(current.nextRecord.currentPage)) {
                        currentPage = current.nextRecord.currentPage;
                    }
                }
                pageName = RecManager.getFactory().getPageName(currentPage);
                previousPosition = RecManager.getFactory().getValueOrDefault(previousPage, previousPosition);
                currentApiUrl = RecManager.getFactory().getTitle(currentPage);
                RecManager.getActivityInfos().put(key, this); //加入新的记录
            }
        }

        if (RecManager.getCurrentInfo() != null) {
            Log.e("RecManager", RecManager.getCurrentInfo().toString());
        }
    }

    /**
     * 清除点击信息后的ref值
     */
    public void clearNext() {
        // After this, the next getNext or ensureNext rebuilds the carrier from this record's
        // present ids.
        if (nextRecord != null) {
            nextRecord = null;
        }
    }

    public void copyFrom(PageRecord from) {
        // key, nextRecord and flag are left untouched by the copy.
        if (from == null) return;

        try {
            sourceType = from.sourceType;
            currentPage = from.currentPage;
            previousPage = from.previousPage;
            previousApiUrl = from.previousApiUrl;
            currentApiUrl = from.currentApiUrl;
            pageName = from.pageName;
            previousPosition = from.previousPosition;
            enabled = from.enabled;

            catId = from.catId;
            productId = from.productId;
            bannerId = from.bannerId;
            brandId = from.brandId;
            siteKeywords = from.siteKeywords;

            refCid = from.refCid;
            refPid = from.refPid;
            refBid = from.refBid;
            refBrandId = from.refBrandId;
            refKeywords = from.refKeywords;
            sourceTag = from.sourceTag;
            parser = from.parser;
        } catch (Exception e) {
            Log.e("RecManager", e.toString());
        }
    }

    public PageRecord getNext() {
        // Never returns null: the next record is created on the first call.
        ensureNext();
        return nextRecord;
    }


    /**
     * 判断两个实体Record是否相等，包含相同的key
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PageRecord)) {
            return false;
        }
        PageRecord record = (PageRecord) object;
        // Only the key is compared, so two records built for the same host are equal whatever
        // their page data.
        return key == record.key;
    }

    @Override
    public int hashCode() {
        return key;
    }


    public void ensureNext() {
        // init next activity
        if (nextRecord == null) {
            // Built once, so ids changed on this record afterwards do not reach an existing next
            // record until clearNext.
            nextRecord = new PageRecord();
            // Refs are inherited first, then replaced by this page's own non-empty ids. Example:
            // catId "12" with refCid "5" gives next.refCid "12", while an empty bannerId with
            // refBid "b3" keeps next.refBid "b3".
            nextRecord.refCid = this.refCid;
            nextRecord.refBid = this.refBid;
            nextRecord.refPid = this.refPid;
            nextRecord.refBrandId = this.refBrandId;
            nextRecord.refKeywords = this.refKeywords;
            // copy ref data
            if (!TextUtils.isEmpty(catId)) {
                nextRecord.refCid = catId;
            }
            if (!TextUtils.isEmpty(bannerId)) {
                nextRecord.refBid = bannerId;
            }
            if (!TextUtils.isEmpty(productId)) {
                nextRecord.refPid = productId;
            }
            if (!TextUtils.isEmpty(brandId)) {
                nextRecord.refBrandId = brandId;
            }
            if (!TextUtils.isEmpty(siteKeywords)) {
                nextRecord.refKeywords = siteKeywords;
            }
        }
    }

    /**
     * 分析并负责Uri的处理
     *
     * @param uri 解析的uri
     */
    public void handleUri(Uri uri) {
        if (parser != null) {
            parser.handle(this, uri);
        }
    }

    public String getRefBid() {
        return refBid;
    }

    public String getRefBrandId() {
        return refBrandId;
    }

    public String getRefCid() {
        return refCid;
    }

    public String getRefKeywords() {
        return refKeywords;
    }

    public String getRefPid() {
        return refPid;
    }

    /**
     * 添加页面记录
     */
    public void track(String source) {
        RecManager.trackAction(this, source);
    }

    /**
     * The with setters return this for chaining; on a record from getNext, productId, refCid,
     * refPid, currentPage and previousPage are read by the next page's restorePrevious.
     */
    public PageRecord withProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public PageRecord withRefCid(String refCid) {
        this.refCid = refCid;
        return this;
    }

    public PageRecord withRefPid(String refPid) {
        this.refPid = refPid;
        return this;
    }

    public PageRecord withCurrentPage(String page) {
        this.currentPage = page;
        return this;
    }

    public PageRecord withPreviousPage(String page) {
        this.previousPage = page;
        return this;
    }

    public PageRecord withCurrentApiUrl(String url) {
        this.currentApiUrl = url;
        return this;
    }


    @Override
    public String toString() {
        // Log text only; its labels differ from the field names, e.g. mCurrentActivity shows
        // currentPage and mCurrentPage shows pageName.
        return "RecTracker{" + "mCurrentActivity='" + currentPage + '\'' + ", mPreviousActivity='" + previousPage + '\'' + ", mPreviousApiUrl='" + previousApiUrl + '\'' + ", mCurrentApiUrl='" + currentApiUrl + '\'' + ", mCurrentPage='" + pageName + '\'' + ", mPreviousPosition='" + previousPosition + '\'' + ", mCid='" + catId + '\'' + ", mRCid='" + refCid + '\'' + ", mPid='" + productId + '\'' + ", mRPid='" + refPid + '\'' + ", mBid='" + bannerId + '\'' + ", mRBid='" + refBid + '\'' + ", mBrandid='" + brandId + '\'' + ", mRBrandid='" + refBrandId + '\'' + ", mSiteKeywords='" + siteKeywords + '\'' + ", mRKeywords='" + refKeywords + '\'' + '}';
    }
}
