/*
 * Holds one module of the auto response and turns its untyped data into a list of typed beans. In
 * parse, the numeric type picks the target class; data is serialized back to JSON and read as a
 * list of that class. Types that no case names leave the list empty. For some banner types,
 * parseNoSpaceBanner then rescales each banner to a share of the screen width, while
 * parseOnePlusFourBanner reads a pair of banner lists and keeps one of them.
 */
package com.telmetix.client.module.auto.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.telmetix.client.module.home.bean.HomeListBean;

import app.util.DisplayUtils;
import app.util.JsonUtils;
import app.util.StringUtils2;

import countdown.VersionTypeMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * auto接口 数据核心解析类
 */
public class AutoBean implements Serializable {

    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;  //标题
    @SerializedName("type")
    public int type;  //标识类型
    @SerializedName("moreUrl")
    public String moreUrl; // 更多跳转
    @SerializedName("bg_image")
    public String bgImage; // 背景图
    @SerializedName("banner_type")
    public int bannerType;
    @SerializedName("showRows")
    public int showRows; // 允许显示的行数
    @SerializedName("spacing")
    public int spacing; //间距
    /**
     * A value of 1 turns on width rescaling in parse for the types that allow it, but widthRatio
     * must also be non-empty.
     */
    public int isNoHorizontalSpacing = 0; // 无横向间距
    /**
     * Colon-separated shares such as "1:2"; parseNoSpaceBanner parses each part as a number.
     */
    public String widthRatio; // 无横向间距 宽度比例

    public long startTime; // 创建时间戳
    public long nowTimeplace; // 当前时间戳
    public long countDown; // 倒计时差值时间
    public long responseTimeMillis; //接口请求完成时时间戳
    /**
     * Rebuilt on each parse call. Item classes depend on type, so readers must know the type
     * before casting items.
     */
    public List<Object> list = new ArrayList<>();  //容器集合
    /**
     * Typed as Object, so parse turns it back into JSON and re-reads it to get beans of a concrete
     * class.
     */
    public Object data;  //底层内容数据
    public AutoTopCountDownConfig configData; //倒计时配置数据

    public AutoBean() {
        // Records the creation time in epoch milliseconds.
        this.startTime = System.currentTimeMillis();
    }

    public void parse(Context context) {
        // Clearing first keeps repeated calls from stacking items. If data is null or serializes
        // to an empty string, the list stays empty.
        this.list.clear();
        switch (this.type) {
            case 1003:
                if (this.data == null) {
                    return;
                }
                // The same null check, JSON round trip and addAll repeat in every case; only the
                // target class changes.
                String json = JsonUtils.toJson(this.data);
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                List<HomeListBean> list = JsonUtils.fromJsonList(json, HomeListBean.class); //转-》前端索要的容器对象
                this.list.addAll(list);
                return;
            case 1005: //转AutoOneBannerSlideBean容器对象
                if (this.data == null) {
                    return;
                }
                String slideJson = JsonUtils.toJson(this.data);
                if (TextUtils.isEmpty(slideJson)) {
                    return;
                }
                List<AutoOneBannerSlideBean> slides = JsonUtils.fromJsonList(slideJson, AutoOneBannerSlideBean.class); //转-》前端索要的容器对象
                this.list.addAll(slides);
                return;

            //处理以AutoBannerBean为基础的容器项(此类型有特殊逻辑需处理-无横向间距等)
            case 2005:
            case 2007:
            case 2012:
            case 2018:
            case 2019:
                if (this.data == null) {
                    return;
                }
                String noSpaceBannerJson = JsonUtils.toJson(this.data);
                if (TextUtils.isEmpty(noSpaceBannerJson)) {
                    return;
                }

                List<AutoBannerBean> noSpaceBanners = JsonUtils.fromJsonList(noSpaceBannerJson, AutoBannerBean.class); //转-》前端索要的容器对象
                //无横向间距调整
                if (isNoHorizontalSpacing == 1 && !TextUtils.isEmpty(widthRatio)) {
                    // Sizes are rewritten in place before the banners are added. The cycle length
                    // passed as version comes from VersionTypeMap for this type.
                    parseNoSpaceBanner(context, noSpaceBanners, VersionTypeMap.getVersionType(this.type));
                }
                this.list.addAll(noSpaceBanners);
                return;

            //处理以AutoBannerBean为基础的容器项(默认情况)
            case 1001:
            case 1004:
            case 1006:
            case 1007:
            case 2000:
            case 2001:
            case 2003:
            case 2006:
            case 2011:
            case 2014:
            case 2015:
            case 2016:
            case 2017:
                if (this.data == null) {
                    return;
                }
                String bannerJson = JsonUtils.toJson(this.data);
                if (TextUtils.isEmpty(bannerJson)) {
                    return;
                }
                List<AutoBannerBean> banners = JsonUtils.fromJsonList(bannerJson, AutoBannerBean.class); //转-》前端索要的容器对象
                // Unlike the case above, these banners keep the sizes the server sent.
                this.list.addAll(banners);
                return;

            case 2008: //限时优惠
                if (this.data == null) {
                    return;
                }
                String freshDealsJson = JsonUtils.toJson(this.data);
                if (TextUtils.isEmpty(freshDealsJson)) {
                    return;
                }
                List<AutoFreshDealsBean> freshDeals = JsonUtils.fromJsonList(freshDealsJson, AutoFreshDealsBean.class); //转-》前端索要的容器对象
                this.list.addAll(freshDeals);
                return;
            case 2009: //首页-配置图片商品模块
                if (this.data == null) {
                    return;
                }
                String productBannerJson = JsonUtils.toJson(this.data);
                if (TextUtils.isEmpty(productBannerJson)) {
                    return;
                }
                List<AutoProductBannerBean> productBanners = JsonUtils.fromJsonList(productBannerJson, AutoProductBannerBean.class);
                this.list.addAll(productBanners);
                return;
            case 2010: //首页-倒计时模块
                if (this.data == null) {
                    return;
                }
                String countDownJson = JsonUtils.toJson(this.data);
                if (TextUtils.isEmpty(countDownJson)) {
                    return;
                }
                // Each AutoTopCountDown holds the active and next-day banner lists; the matching
                // timestamps sit in configData, which parse never touches.
                List<AutoTopCountDown> countDowns = JsonUtils.fromJsonList(countDownJson, AutoTopCountDown.class);
                this.list.addAll(countDowns);
                return;
            case 2013:
                if (this.data == null) {
                    return;
                }
                String bannerCategoryJson = JsonUtils.toJson(this.data);
                if (TextUtils.isEmpty(bannerCategoryJson)) {
                    return;
                }
                // Each element of data becomes one bean with its own index and category banner
                // lists.
                List<AutoBannerCategoryBean> bannerCategories = JsonUtils.fromJsonList(bannerCategoryJson, AutoBannerCategoryBean.class);
                this.list.addAll(bannerCategories);

                return;
        }
    }

    /** -- 处理以AutoBannerBean为基础的容器项(此类型有特殊逻辑需处理-无横向间距等)
     */
    public void parseNoSpaceBanner(Context context, List<AutoBannerBean> list, int version) {
        // 屏幕宽度
        int screenWidth = DisplayUtils.getDisplayWidth(context);

        // countArray comes from StringUtils2.cumulativeSums over the item count, the cycle length
        // and the shares; only its first entry is used below, as the divisor.
        String[] ratios = this.widthRatio.split(":");
        double[] countArray = StringUtils2.cumulativeSums(list.size(), version, ratios);
        //求出 产品宽:高（无有效高度时沿用上一项）
        double whRatio = 1;
        // whRatio starts at 1 and is carried forward: a banner whose height is not positive reuses
        // the ratio of the last banner that had one.
        for (int i = 0; i < list.size(); ++i) {
            // Items cycle through the share slots every version items, and an item whose slot has
            // no share keeps its server size. For example, with version 3 and ratios "1:1", every
            // third item is skipped.
            int index = i % version;
            if (index >= ratios.length) {
                continue;
            }
            AutoBannerBean banner = list.get(i);
            // 独立的总位数
            double cumulateTotal = countArray[0];

            // The ratio is read from the server width and height before either is overwritten
            // below.
            if (StringUtils2.toDouble(banner.height) > 0) {
                whRatio = StringUtils2.toDouble(banner.width) / StringUtils2.toDouble(banner.height);
            }

            // 计算占比
            double ratio = StringUtils2.toDouble(ratios[index]);
            // A share that parses to NaN leaves the item's size unchanged.
            if (Double.isNaN(ratio)) {
                continue;
            }

            // 转换为bannerWidth
            int bannerWidth = (int) (screenWidth * (ratio / cumulateTotal));
            //求出 banner高 = 产品宽/宽高比
            banner.width = bannerWidth + ""; //根据 fl/(fl/宽高比)
            banner.height = ((int) (bannerWidth / whRatio)) + "";
        }
    }


    /**
     * 首页-一大四小模块
     *
     * @param isLeftOne true-1大  false-4小
     */
    public void parseOnePlusFourBanner(Context context, boolean isLeftOne) {
        // With null data this returns before clearing, so the earlier list stays; otherwise the
        // list is cleared and refilled.
        if (this.data == null) {
            return;
        }
        this.list.clear();
        String json = JsonUtils.toJson(this.data);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        //解析 [[{},{}],[{},{}]]
        List<List<AutoBannerBean>> list = JsonUtils.fromJsonType(json, new TypeToken<List<List<AutoBannerBean>>>() {
        }.getType());

        // data is read as a list of banner lists, with index 0 as the large group and index 1 as
        // the small group. A missing or empty group leaves the list empty.
        final ArrayList<AutoBannerBean> oneBig4SmallData = new ArrayList<>();
        if (isLeftOne) {
            if (list.size() > 0 && list.get(0) != null && list.get(0).size() > 0) {
                oneBig4SmallData.addAll(list.get(0)); //一大
            }
        } else {
            if (list.size() > 1 && list.get(1) != null && list.get(1).size() > 0) {
                oneBig4SmallData.addAll(list.get(1)); //四小
            }
        }

        this.list.addAll(oneBig4SmallData);
    }
}
