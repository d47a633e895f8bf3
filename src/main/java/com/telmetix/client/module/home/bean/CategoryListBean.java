/*
 * Holds one page of a category or search listing as parsed from a JSON response: the products,
 * paging and sort and filter options, category trees, share data and brand header. Gson fills the
 * public fields by name, or by the @SerializedName key where one is given. Three inner classes
 * carry the share, tip and sort sub-objects. needSelectAllTrend is the only method that reads
 * state.
 */
package com.telmetix.client.module.home.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telmetix.client.module.brand.bean.BrandInfoBean;
import com.telmetix.client.module.category.bean.CatChildrenBean;
import com.telmetix.client.module.category.bean.CategoryFilterBean;
import com.telmetix.client.module.category.bean.SearchCategoryChildBean;

import java.io.Serializable;
import java.util.List;

public class CategoryListBean implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the class keeps compatible fields.
     */
    private static final long serialVersionUID = 3999842653587273643L;
    public List<HomeListBean> list;
    public String catId;//当前叶节点数据的catid
    public String link;//分享链接
    /**
     * Read from the JSON key cat_name rather than from the field name.
     */
    @SerializedName("cat_name")
    public String catName;//类目树上显示的类目名字
    public JsonObject dc_need_searches;//获取dc的参数
    public List<SortList> sortList;//排序的参数
    public List<CategoryFilterBean> cateFilters;//分类filter列表
    /**
     * Paired with totalPage to decide whether another page can be requested.
     */
    public int page;
    public int totalPage;//最大页码
    public int type;//1=图模式，0=列表模式
    public int noTrend;//判断是否需要自动选中全部trend
    /**
     * Gson builds the object with its default constructor, so -1 stays when the response omits the
     * key and can be told apart from a real count of zero.
     */
    public int totalSize = -1; //总条数
    public CorrectTips baseData;
    public List<CatChildrenBean> treeCategory;
    public List<CatChildrenBean> allCategory;
    public List<SearchCategoryChildBean> hotCategories;
    public boolean showRank;//排序信息展示控制
    public ShareInfo shareInfo;
    public BrandInfoBean single_brand_info;//获取Brand界面头部信息
    /**
     * Read from the JSON key category_operation.
     */
    @SerializedName("category_operation")
    public CategoryOperation categoryOperation; // 类目下分类icon
    public List<HomeListBean> noResultRecommend; // 无结果兜底推荐商品

    /**
     * true代表需要自动选中第一个
     */
    public boolean needSelectAllTrend() {
        // Any non-zero value counts, so both 1 and -1 return true, and only 0 returns false.
        return noTrend != 0;
    }

    public class ShareInfo implements Serializable {
        public String title;
        public String desc;
        public String siteUrl;
        public String imageUrl;
    }

    public class CorrectTips implements Serializable {
        public String itemCorrectTips;  //类目下sale item
    }

    /**
     * Each entry is one sort option, with selected marking the one currently in effect.
     */
    public class SortList implements Serializable {
        public String sortName;
        public int sortID;
        public boolean selected;
        public String rmmds;

        public SortList() {
        }
    }
}
