/*
 * Holds brand-street data: category tabs, brands, deals and banner groups. BrandTabAdapter shows
 * the tab entries.
 */
package com.telmetix.client.module.brand.bean;

import com.telmetix.client.module.home.bean.HomeListBean;

import java.io.Serializable;
import java.util.List;

public class BrandStreetBean implements Serializable {

    /**
     * None of these lists has an initializer, so each is null until it is set.
     */
    public List<CateInfoBean> cate_info;
    public List<BrandInfoBean> brand_info;
    public List<HomeListBean> deals_info;
    public BannerInfoBean bannerInfo;

    /**
     * CateInfoBean and the classes below are inner, non-static classes, so each instance is tied
     * to an enclosing BrandStreetBean.
     */
    public class CateInfoBean implements Serializable {
        public String categories_id;
        public String categories_name;
    }

    public class BannerInfoBean implements Serializable {
        public List<TopBannerBean> top_banner;
        public List<RecommendBean> recommend;
    }

    public class TopBannerBean implements Serializable {
        public String banner_type;
        public String url;
        public String wap_image_url;
    }

    public class RecommendBean implements Serializable {
        public String banner_type;
        public String image_url;
        public String url;
        public String wap_image_url;
    }

}
