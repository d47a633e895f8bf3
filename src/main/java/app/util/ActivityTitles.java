/*
 * Maps screen classes to human-readable Chinese titles used for page tracking, keyed by each
 * class's simple name. A static initializer fills one shared map once, when the class is first
 * loaded. getTitle derives the key from a Class, and lookupTitle resolves a raw string key,
 * falling back to the key itself when no title is registered. Some keys are a class name with a
 * number appended, so those entries can be reached only through lookupTitle with a caller-built
 * key, never through getTitle.
 */
package app.util;

import android.text.TextUtils;

import com.telmetix.client.module.account.activity.CouponsHistoryActivity;
import com.telmetix.client.module.account.activity.EditProfileActivity;
import com.telmetix.client.module.account.activity.HistoryBrowsingActivity;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.account.activity.MyPointActivity;
import com.telmetix.client.module.account.activity.MyQuestionsActivity;
import com.telmetix.client.module.account.activity.ResetEmailActivity;
import com.telmetix.client.module.account.activity.SelectAreaActivity;
import com.telmetix.client.module.account.activity.SelectShipToActivity;
import com.telmetix.client.module.account.fragment.PersonInfoFragment;
import com.telmetix.client.module.address.activity.AddAddressActivity;
import com.telmetix.client.module.address.activity.AddressListActivity;
import com.telmetix.client.module.address.activity.AddressMapActivity;
import com.telmetix.client.module.address.activity.ZoneSelectActivity;
import com.telmetix.client.module.brand.activity.BrandListActivity;
import com.telmetix.client.module.brand.fragment.BrandStreetFragment;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.category.fragment.CategoryFragment;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.coupon.activity.CouponCenterActivity;
import com.telmetix.client.module.coupon.activity.MyCouponsAct;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.activity.ProductDescriptionActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.brivatro.activity.FlashDealsActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.activity.SplashActivity;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.order.activity.ApplyRefundActivity;
import com.telmetix.client.module.order.activity.ConfirmDeliveryActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.order.activity.UnReviewListActivity;
import com.telmetix.client.module.password.ChangePasswordActivity;
import com.telmetix.client.module.password.ForgetPwdActivity;
import com.telmetix.client.module.pay.activity.PayActivity;
import com.telmetix.client.module.pay.activity.PayResultActivity;
import com.telmetix.client.module.photo.PhotoViewGroupActivity;
import com.telmetix.client.module.promotion.activity.PromotionActivity;
import com.telmetix.client.module.question.activity.AskQuestionActivity;
import com.telmetix.client.module.question.activity.QuestionsActivity;
import com.telmetix.client.module.review.activity.ReviewListActivity;
import com.telmetix.client.module.search.activity.SearchActivity;
import com.telmetix.client.module.settings.activity.ContactActivity;
import com.telmetix.client.module.settings.activity.CurrencyActivity;
import com.telmetix.client.module.settings.activity.NotifySettingActivity;
import com.telmetix.client.module.settings.fragment.SettingFragment;
import com.telmetix.client.module.shopcart.activity.PlaceOrderActivity;
import com.telmetix.client.module.shopcart.activity.SelectCouponActivity;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.module.wishlist.activity.ProductSimilarActivity;
import com.telmetix.client.module.wishlist.activity.WishListActivity;

import java.util.HashMap;

import home.HomeFragment;
import fragment.ActivityListFragment;

/**
 * 页面跟踪标题，以类名为键
 */

public class ActivityTitles {

    /**
     * Shared by every lookup and written only inside the static block below; class initialization
     * runs that block once and finishes before any static method here can read the map. Keys are
     * simple names without the package, so two classes with the same simple name would share one
     * entry, and the later put would win.
     */
    private static HashMap<String, String> titles = new HashMap<>();

    static {
        // Empties the map before filling it; on the only run of this block the map was just
        // created, so the entries that follow are its whole content.
        titles.clear();
        // Each entry is keyed by getSimpleName(), so the lookup string is exactly the class name
        // as written in code, for example "AddAddressActivity".
        titles.put(AddAddressActivity.class.getSimpleName(), "添加地址");
        titles.put(AddressListActivity.class.getSimpleName(), "地址列表");
        titles.put(AskQuestionActivity.class.getSimpleName(), "提出问题");
        titles.put(ResetEmailActivity.class.getSimpleName(), "修改邮箱");
        titles.put(ChangePasswordActivity.class.getSimpleName(), "修改密码");
        titles.put(ConfirmDeliveryActivity.class.getSimpleName(), "确认收货");
        titles.put(ContactActivity.class.getSimpleName(), "联系我们");
        titles.put(SelectAreaActivity.class.getSimpleName(), "选择国家");
        titles.put(SelectShipToActivity.class.getSimpleName(), "选择目的物流国家");
        titles.put(MyCouponsAct.class.getSimpleName(), "优惠劵列表");
        titles.put(CouponsHistoryActivity.class.getSimpleName(), "优惠劵历史列表");
        titles.put(CurrencyActivity.class.getSimpleName(), "切换币种");
        titles.put(EditProfileActivity.class.getSimpleName(), "个人信息编辑");
        titles.put(FlashDealsActivity.class.getSimpleName(), "闪购列表");
        titles.put(ForgetPwdActivity.class.getSimpleName(), "找回密码");
        titles.put(HistoryBrowsingActivity.class.getSimpleName(), "浏览历史");
        titles.put(CouponCenterActivity.class.getSimpleName(), "热门优惠劵");
        titles.put(SelectCouponActivity.class.getSimpleName(), "选择优惠劵");
        titles.put(LoginActivity.class.getSimpleName(), "登录");
        // MainTabActivity's title names the container screen; its tab pages are registered further
        // down under their own fragment keys, so tracking a tab resolves through the fragment's
        // name.
        titles.put(MainTabActivity.class.getSimpleName(), "主界面");
        titles.put(ReviewListActivity.class.getSimpleName(), "查看更多评论");
        titles.put(MyOrderActivity.class.getSimpleName(), "我的订单");
        titles.put(MyQuestionsActivity.class.getSimpleName(), "我的提问");
        titles.put(NotifySettingActivity.class.getSimpleName(), "通知设置");
        titles.put(OrderDetailActivity.class.getSimpleName(), "订单详情");
        titles.put(ApplyRefundActivity.class.getSimpleName(), "退款");
        titles.put(PayActivity.class.getSimpleName(), "支付");
        titles.put(PayResultActivity.class.getSimpleName(), "支付成功");
        titles.put(PhotoViewGroupActivity.class.getSimpleName(), "浏览图片");
        titles.put(PlaceOrderActivity.class.getSimpleName(), "下订单");
        titles.put(MyPointActivity.class.getSimpleName(), "积分");
        titles.put(ProductDetailActivity.class.getSimpleName(), "产品详情");
        titles.put(ProductAttributionActivity.class.getSimpleName(), "产品POA");
        titles.put(UnReviewListActivity.class.getSimpleName(), "产品评论");
        titles.put(PromotionActivity.class.getSimpleName(), "专题活动");
        titles.put(QuestionsActivity.class.getSimpleName(), "产品问题列表");
        titles.put(SearchActivity.class.getSimpleName(), "搜索");
        // Fragments are registered alongside activities, so getTitle works for any class whose
        // simple name appears here, not only for activities.
        titles.put(SettingFragment.class.getSimpleName(), "设置");
        titles.put(ShopCartActivity.class.getSimpleName(), "购物车");
        titles.put(SplashActivity.class.getSimpleName(), "欢迎界面");
        // TabContentActivity has no entry under its bare name; each variant is the name with a
        // number appended, such as "TabContentActivity109". getTitle(TabContentActivity.class)
        // therefore returns "TabContentActivity" unchanged, and a caller that wants one of these
        // titles must build the suffixed key and pass it to lookupTitle.
        titles.put(TabContentActivity.class.getSimpleName() + "109", "新品页");
        titles.put(TabContentActivity.class.getSimpleName() + "5", "搜索结果列表页");
        // A suffix of "0" is still a distinct string key: "TabContentActivity0" matches, while
        // "TabContentActivity" or "TabContentActivity00" fall through and come back as the key
        // itself.
        titles.put(TabContentActivity.class.getSimpleName() + "0", "普通的分类列表页");
        titles.put(TabContentActivity.class.getSimpleName() + "113", "可用coupon的列表页");
        titles.put(TabContentActivity.class.getSimpleName() + "114", "品牌页");
        titles.put(TabContentActivity.class.getSimpleName() + "115", "tab分类列表页");
        titles.put(BrandListActivity.class.getSimpleName(), "品牌列表页");
        titles.put(WebViewActivity.class.getSimpleName(), "网页");
        titles.put(WishListActivity.class.getSimpleName(), "我的心愿列表");
        titles.put(ZoneSelectActivity.class.getSimpleName(), "选择区域");
        titles.put(ProductSimilarActivity.class.getSimpleName(), "相似产品");
        titles.put(ProductDescriptionActivity.class.getSimpleName(), "产品描述");
        titles.put(AddressMapActivity.class.getSimpleName(), "地图添加地址");
        titles.put(HomeFragment.class.getSimpleName(), "主界面的首页");
        titles.put(CategoryFragment.class.getSimpleName(), "主界面的分类页");
        titles.put(PersonInfoFragment.class.getSimpleName(), "个人中心");
        // ActivityListFragment carries the same title as PromotionActivity; values may repeat
        // because only the keys have to be unique.
        titles.put(ActivityListFragment.class.getSimpleName(), "专题活动");
        titles.put(BrandStreetFragment.class.getSimpleName(), "品牌");
    };

    /**
     * 获取title
     * @param c 类
     * @return 标题
     */
    public static String getTitle(Class<?> c) {
        // Resolves through lookupTitle with the simple name; an anonymous class has an empty
        // simple name, which lookupTitle returns unchanged as "".
        if (titles != null)
            return lookupTitle(c.getSimpleName());
        // This fallback gives the bare simple name, the same value lookupTitle gives for a class
        // that has no entry.
        return c.getSimpleName();
    }

    /**
     * Returns the registered title for key, or key itself when it is empty, null or unregistered;
     * for example "SearchActivity" gives its title, "UnknownActivity" gives "UnknownActivity" and
     * null gives null.
     */
    public static String lookupTitle(String key) {
        // isEmpty is checked first, so null and "" skip the map lookup and are returned as they
        // came in.
        if (!TextUtils.isEmpty(key) && titles.containsKey(key))
            return titles.get(key);
        else
            return key;
    }
}
