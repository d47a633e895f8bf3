/*
 * Turns a link URI into an explicit intent for one of the app's screens and returns the name of
 * the chosen target class. routeIntent first copies every query parameter into the intent as a
 * string extra. It then tests the path against a fixed chain of substring checks, where the first
 * match wins. Only when none matches does it fall back to the private pattern resolver, which
 * pulls ids out of the full URI string with Scanner and precompiled regexes. If that also finds
 * nothing, http links may go to the web view screen; otherwise an empty string comes back.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.EditProfileActivity;
import com.telmetix.client.module.account.activity.MyOrderActivity;
import com.telmetix.client.module.account.activity.MyPointActivity;
import com.telmetix.client.module.account.activity.MyQuestionsActivity;
import com.telmetix.client.module.affiliate.activity.ApplyWithDrawActivity;
import com.telmetix.client.module.affiliate.activity.CommissionDetailActivity;
import com.telmetix.client.module.apponly.activity.AppOnlyActivity;
import com.telmetix.client.module.brand.activity.BrandListActivity;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.clearance.activity.ClearanceActivity;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.coupon.activity.CouponCenterActivity;
import com.telmetix.client.module.coupon.activity.MyCouponsAct;
import com.telmetix.client.module.detail.activity.ProductAttributionActivity;
import com.telmetix.client.module.detail.activity.ProductDetailActivity;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.home.fragment.HomeTabFragment;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.newuser.activity.FreeGiftInviteActivity;
import com.telmetix.client.module.newuser.activity.NewUserGiftActivity;
import com.telmetix.client.module.order.activity.OrderDetailActivity;
import com.telmetix.client.module.password.ChangePasswordActivity;
import com.telmetix.client.module.password.ForgetPwdActivity;
import com.telmetix.client.module.promotion.activity.PromotionActivity;
import com.telmetix.client.module.push.activity.PushPromotionActivity;
import com.telmetix.client.module.settings.activity.ContactActivity;
import com.telmetix.client.module.settings.activity.CustomerServiceActivity;
import com.telmetix.client.module.shopcart.activity.AddItemActivity;
import com.telmetix.client.module.shopcart.activity.ChooseAndBuyActivity;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.telmetix.client.module.wishlist.activity.WishListActivity;

import app.util.StringUtils2;

import app.model.holder.IntHolderA;

import app.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps a link to the activity that should open it and fills the intent.
 */
public class UrlRouter {

	/**
	 * Builds a request holding only the URI, so fields read later, such as sourceType, targetType
	 * and description, keep whatever the no-argument constructor gives them; returns the same
	 * class name routeIntent would.
	 */
	public static String routeUri(Context context, Uri uri) {
		DeepLinkRequest request = new DeepLinkRequest();
		request.uri = uri;
		return routeIntent(context, new Intent(), request);
	}


	/**
	 * Matches the store home page: the host, then /index or /index.html followed by the end, a '?'
	 * or '/?'. For example, shop.example/index.html?x=1 matches, while shop.example/index/a does
	 * not.
	 */
	private static Pattern INDEX_URL_PATTERN = Pattern.compile("(shop|shop-in).example\\/index(\\.html)?($|\\?|\\/\\?)");

	private static Pattern LOGIN_URL_PATTERN = Pattern.compile("(shop|shop-in).example(/.*/|/)login.html");

	/**
	 * Product links need a directory and then a p- or pid- segment with digits, e.g.
	 * shop.example/women/p-123.html. The pattern only detects the form; the id is cut from the
	 * last path segment below.
	 */
	private static Pattern PRODUCT_URL_PATTERN = Pattern.compile("(shop|shop-in).example\\/(.*)\\/(p|pid)-[0-9]+");

	/**
	 * Category links: a run of letters, digits, spaces, &, %, /, _ or - ending in -c- and digits
	 * at a word boundary, e.g. shop.example/dresses-c-12.
	 */
	private static Pattern CATEGORY_URL_PATTERN = Pattern.compile("(shop|shop-in).example\\/[A-Za-z0-9_ &%\\/-]*-c-[0-9]+\\b");

	/**
	 * Dynamic-list links: an optional directory path, then dynamiclist/ or style/, then a name
	 * ending in -t- and digits, e.g. shop.example/style/summer-t-88.
	 */
	private static Pattern DYNAMIC_URL_PATTERN = Pattern.compile("(shop|shop-in).example\\/(.*\\/|)(dynamiclist|style)\\/[A-Za-z0-9_&%\\/.\\/-]*-t-[0-9]+\\b");

	/**
	 * Brand links: any text, then -brand- and digits at a word boundary, e.g.
	 * shop.example/shoes-brand-5.
	 */
	private static Pattern BRAND_URL_PATTERN = Pattern.compile("(shop|shop-in).example\\/(.*)-brand-([0-9]+)\\b");

	/**
	 * Fills the caller's intent in place and returns the chosen target class name, or an empty
	 * string when nothing matched. Within this class, request.handled is set true only on the web
	 * view paths at the end.
	 */
	public static String routeIntent(Context context, Intent intent, DeepLinkRequest request) {
		Uri uri = request.uri;
		// getPath holds only the path, so the contains checks below ignore host and query; the
		// branches that need those test uriStr instead.
		String fullPath = uri.getPath();
		uri.getScheme();
		String activity = "";
		String uriStr = uri.toString();

		// Every query parameter is copied first as a String extra. A branch below that puts the
		// same key replaces it: ?type=5 on a top-sale link ends as the int 110.
		try {
			Set<String> queryParams = uri.getQueryParameterNames();
			for (String p : queryParams) {
				String value = uri.getQueryParameter(p);
				intent.putExtra(p, value);
			}
		} catch (Exception e) {
			// A failure while reading parameters is only logged; routing goes on with whatever
			// extras were already copied.
			Logger.error(e.toString());
		}

		// Substring tests run in this order and the first hit wins, so a path holding two keys
		// goes to the earlier one. The broad activity test, for instance, takes any path with that
		// word that no earlier test claimed.
		if (fullPath.contains("top-sale")) {
			intent.setClassName("com.telmetix.client", TabContentActivity.class.getName());
			intent.putExtra("title", context.getString(R.string.title_top_sales));
			intent.putExtra("type", 110);
			intent.putExtra("app_indexing", true);
			intent.putExtra("scheme_uri", uri.toString());
			activity = TabContentActivity.class.getName();
		} else if (fullPath.contains("/m-fashion-collection/special-1478")) {
			intent.setClassName("com.telmetix.client", ClearanceActivity.class.getName());
			intent.putExtra("tab_index", 3);
			activity = ClearanceActivity.class.getName();
		} else if (fullPath.contains("clearance")) {
			intent.setClassName("com.telmetix.client", ClearanceActivity.class.getName());
			activity = ClearanceActivity.class.getName();
		} else if (fullPath.contains("apponly")) {
			intent.setClassName("com.telmetix.client", AppOnlyActivity.class.getName());
			activity = AppOnlyActivity.class.getName();
		} else if (fullPath.contains("fginvite")) {
			intent.setClassName("com.telmetix.client", FreeGiftInviteActivity.class.getName());
			activity = FreeGiftInviteActivity.class.getName();
		} else if (fullPath.contains("new-arrivals")) {
			// Mirrors the top-sale branch with its own title string and type value; specials below
			// does the same.
			intent.setClassName("com.telmetix.client", TabContentActivity.class.getName());
			intent.putExtra("title", context.getString(R.string.title_new_arrivals));
			intent.putExtra("type", 109);
			intent.putExtra("app_indexing", true);
			intent.putExtra("scheme_uri", uri.toString());
			activity = TabContentActivity.class.getName();
		} else if (fullPath.contains("specials")) {
			intent.setClassName("com.telmetix.client", TabContentActivity.class.getName());
			intent.putExtra("title", context.getString(R.string.title_specials));
			intent.putExtra("type", 112);
			intent.putExtra("app_indexing", true);
			intent.putExtra("scheme_uri", uri.toString());
			activity = TabContentActivity.class.getName();
		} else if (fullPath.contains("activity")) {
			intent.setClassName("com.telmetix.client", PromotionActivity.class.getName());
			activity = PromotionActivity.class.getName();
		} else if (fullPath.contains("new-password")) { // 修改密码
			// encrypt may be absent, in which case the extra is null under the key the password
			// screen supplies.
			String encrypt = uri.getQueryParameter("encrypt");
			intent.setClassName("com.telmetix.client", ChangePasswordActivity.class.getName());
			intent.putExtra(ChangePasswordActivity.getEncryptKeyName(), encrypt);
			activity = ChangePasswordActivity.class.getName();
		} else if (fullPath.contains("account/findpwd1.html")) { // 忘记密码
			intent.setClassName("com.telmetix.client", ForgetPwdActivity.class.getName());
			activity = ForgetPwdActivity.class.getName();
		} else if (fullPath.contains("hot-coupon")) {
			// hot-coupon and account/couponCenter.html both open the coupon center, just as the
			// two points branches below share one screen.
			intent.setClassName("com.telmetix.client", CouponCenterActivity.class.getName());
			activity = CouponCenterActivity.class.getName();
		} else if (fullPath.contains("account/couponCenter.html")) {
			intent.setClassName("com.telmetix.client", CouponCenterActivity.class.getName());
			activity = CouponCenterActivity.class.getName();
		} else if (fullPath.contains("account/my_coupons.html")) {
			intent.setClassName("com.telmetix.client", MyCouponsAct.class.getName());
			activity = MyCouponsAct.class.getName();
		} else if (fullPath.contains("account/points.html")) {
			intent.setClassName("com.telmetix.client", MyPointActivity.class.getName());
			activity = MyPointActivity.class.getName();
		} else if (fullPath.contains("point/checkin")) {
			intent.setClassName("com.telmetix.client", MyPointActivity.class.getName());
			activity = MyPointActivity.class.getName();
		} else if (fullPath.contains("account/orderlist.html")) {
			String orderType = uri.getQueryParameter("order_type");
			intent.setClassName("com.telmetix.client", MyOrderActivity.class.getName());
			// Passes order_type as an int under the key orderType, alongside the raw string copied
			// earlier under order_type.
			intent.putExtra("orderType", StringUtils2.objectToInt(orderType));
			activity = MyOrderActivity.class.getName();
		} else if (fullPath.contains("account/orderDetail.html")) {
			String orderId = uri.getQueryParameter("order_id");
			intent.setClassName("com.telmetix.client", OrderDetailActivity.class.getName());
			intent.putExtra("orderId", orderId);
			activity = OrderDetailActivity.class.getName();
		} else if (fullPath.contains("account/my_wishs.html")) {
			intent.setClassName("com.telmetix.client", WishListActivity.class.getName());
			activity = WishListActivity.class.getName();
		} else if (fullPath.contains("customer-service")) {
			intent.setClassName("com.telmetix.client", CustomerServiceActivity.class.getName());
			activity = CustomerServiceActivity.class.getName();
		} else if (fullPath.contains("account/myQuestion.html")) {
			intent.setClassName("com.telmetix.client", MyQuestionsActivity.class.getName());
			activity = MyQuestionsActivity.class.getName();
		} else if (fullPath.contains("account/personalInformation.html")) {
			intent.setClassName("com.telmetix.client", EditProfileActivity.class.getName());
			activity = EditProfileActivity.class.getName();
		} else if (fullPath.contains("shopping_cart.php") || fullPath.contains("shopping_cart.html")) {
			// Both the .php and .html cart paths open the cart.
			intent.setClassName("com.telmetix.client", ShopCartActivity.class.getName());
			activity = ShopCartActivity.class.getName();
		} else if (fullPath.contains("add-on-item.html")) {
			intent.setClassName("com.telmetix.client", ChooseAndBuyActivity.class.getName());
			activity = ChooseAndBuyActivity.class.getName();
		} else if (fullPath.contains("freeshipping-additem.html")) {
			intent.setClassName("com.telmetix.client", AddItemActivity.class.getName());
			activity = AddItemActivity.class.getName();
		} else if (fullPath.contains("open-poa-view")) {
			String goodsId = uri.getQueryParameter("products_id");
			String isFreeGift = uri.getQueryParameter("is_free_gift");
			// An is_free_gift of 1 sets special_type to freegift; a special_type query parameter,
			// if present, replaces that marker because it is put later.
			if (!TextUtils.isEmpty(isFreeGift) && StringUtils2.objectToInt(isFreeGift) == 1) {
				String specialType = "freegift";
				intent.putExtra("special_type", specialType);
			}

			String special_type = uri.getQueryParameter("special_type");
			if (!TextUtils.isEmpty(special_type)) {

				if ("onecentsnatch".equals(special_type)) {
					// For onecentsnatch links, serial_id and group_id are put explicitly; each is
					// null if the query lacks it.
					intent.putExtra("serial_id", uri.getQueryParameter("serial_id"));
					intent.putExtra("group_id", uri.getQueryParameter("group_id"));
				}
				intent.putExtra("special_type", special_type);
			}

			intent.setClassName("com.telmetix.client", ProductAttributionActivity.class.getName());
			intent.putExtra("products_id", goodsId);
			activity = ProductAttributionActivity.class.getName();
		} else if (fullPath.contains("refreshappshopcart")) {
			// Returns a marker class name without setting a component, so the intent keeps no
			// target class.
			activity = IntHolderA.class.getName();
		} else if (uriStr.contains("coupon") && uriStr.contains("showlimitedproduct")) {
			String couponId = "";
			try (Scanner scan = new Scanner(uriStr)) {
				// Captures everything after /showlimitedproduct up to the first dot:
				// .../showlimitedproduct45.html gives 45. With no dot, the capture runs to the
				// string's end, query included.
				if (scan.findInLine("/showlimitedproduct([^\\.]+)") != null) {
					MatchResult result = scan.match();
					if (result.groupCount() > 0) {
						couponId = result.group(1);
					}
				}
			}
			// If no id was captured, nothing is set and activity stays empty; the later fallbacks
			// are not tried because they sit in the final else.
			if (!TextUtils.isEmpty(couponId)) {
				intent.setClassName("com.telmetix.client", TabContentActivity.class.getName());
				intent.putExtra("coupon_id", couponId);
				intent.putExtra("type", 113);
				intent.putExtra("title", context.getString(R.string.title_coupon_product));
				intent.putExtra("scheme_uri", uri.toString());
				activity = TabContentActivity.class.getName();
			}
		} else if (fullPath.contains("allcategories")) {
			intent.setClassName("com.telmetix.client", MainTabActivity.class.getName());
			intent.putExtra("tabPosition", 1);
			// Targets the main tab screen at tabPosition 1 but returns the home fragment's class
			// name rather than the activity's.
			activity = HomeTabFragment.class.getName();
		} else if (fullPath.contains("brand.html")) {
			// opens the brand tab
			intent.setClassName("com.telmetix.client", MainTabActivity.class.getName());
			// Same as the allcategories branch, with tabPosition 2.
			intent.putExtra("tabPosition", 2);
			activity = HomeTabFragment.class.getName();
		} else if (fullPath.contains("affiliateCenter/commissionDetail.html")) {
			intent.setClassName("com.telmetix.client", CommissionDetailActivity.class.getName());
			activity = CommissionDetailActivity.class.getName();
		} else if (fullPath.contains("contact.html")) {
			intent.setClassName("com.telmetix.client", ContactActivity.class.getName());
			// sourceType is turned into its string form, e.g. 3 becomes "3".
			intent.putExtra("source", request.sourceType + "");
			activity = ContactActivity.class.getName();
		} else if (fullPath.contains("affiliateCenter/withdraw.html")) {
			intent.setClassName("com.telmetix.client", ApplyWithDrawActivity.class.getName());
			activity = ApplyWithDrawActivity.class.getName();
		} else if (fullPath.contains("orderGift.html")) {
			intent.setClassName("com.telmetix.client", NewUserGiftActivity.class.getName());
			// 新用户抽奖页面
			intent.putExtra("visit_page", uriStr);
			activity = NewUserGiftActivity.class.getName();
		} else if (fullPath.contains("pushReach.html")) {
			// id是push推送唯一标示
			String pushId = uri.getQueryParameter("id");
			intent.setClassName("com.telmetix.client", PushPromotionActivity.class.getName());
			intent.putExtra("product_source", "PushRecommend");
			// Null when the link has no id parameter.
			intent.putExtra("pushRecommendId", pushId);
			activity = PushPromotionActivity.class.getName();
		} else if (INDEX_URL_PATTERN.matcher(uri.toString()).find()) {
			intent.setClassName("com.telmetix.client", MainTabActivity.class.getName());
			intent.putExtra("tabPosition", 0);
			activity = MainTabActivity.class.getName();
		} else if (LOGIN_URL_PATTERN.matcher(uri.toString()).find()) {
			intent.setClassName("com.telmetix.client", LoginActivity.class.getName());
			activity = LoginActivity.class.getName();
		} else {
			// Any non-empty name from the private resolver ends routing at once, with the intent
			// it filled.
			String result = resolveTelmetixLink(context, intent, request);
			if (!TextUtils.isEmpty(result)) return result;

			// A targetType of 1 sends the request to the web view with title as the URL to load,
			// and marks it version 2 and handled. This is tried before the http check below.
			if (request.targetType == 1) {
				intent.setClassName("com.telmetix.client", WebViewActivity.class.getName());
				intent.putExtra("webUrl", request.title);
				request.version = 2;
				request.handled = true;
				return WebViewActivity.class.getName();
			}

			// A set description is read as a comma-separated list, e.g. "http,https" gives two
			// entries; a null description leaves the list empty.
			List<String> webPrefix = new ArrayList<>();
			if (request.description != null) {
				String[] prefixArr = request.description.split(",");
				webPrefix = Arrays.asList(prefixArr);
			}

			// Only links starting with http reach the web view here; any other scheme falls out
			// with activity still empty.
			if (uriStr.startsWith("http") || uriStr.startsWith("https")) {
				boolean openI = "_blank".equals(uri.getQueryParameter("target"));

				// A link opens in the web view when target=_blank, or whenever the description
				// lists neither http nor https. So with description "http" only target=_blank
				// links open, and with a null description every http link does.
				if (!webPrefix.contains("http") && !webPrefix.contains("https")) {
					openI = true;
				}

				if (openI) {
					intent.setClassName("com.telmetix.client", WebViewActivity.class.getName());
					intent.putExtra("webUrl", uriStr);
					request.handled = true;
					return WebViewActivity.class.getName();
				}
			}
		}

		// Empty unless a branch above set it.
		return activity;
	}

	/**
	 * Tries each id-bearing URL form in a fixed order on the whole URI string and returns the
	 * first target it fills, or an empty string. A form whose id comes out empty falls through to
	 * the next test.
	 */
	private static String resolveTelmetixLink(Context context, Intent intent, DeepLinkRequest request) {
		Uri uri = request.uri;
		String activity;
		String uriStr = uri.toString();
		// Search-by-name links: the text after /nc/ up to the first dot becomes the key, e.g.
		// .../nc/red-dress.html gives red-dress.
		if (uriStr.contains("/nc/") && uriStr.contains(".html")) {
			String searchKey = "";
			try (Scanner scan = new Scanner(uriStr)) {
				if (scan.findInLine("/nc/([^\\.]+)") != null) {
					MatchResult result = scan.match();
					if (result.groupCount() > 0) {
						searchKey = result.group(1);
					}
				}
			}
			if (!TextUtils.isEmpty(searchKey)) {
				intent.setClassName("com.telmetix.client", TabContentActivity.class.getName());
				intent.putExtra("search_key", searchKey);
				intent.putExtra("app_indexing", true);
				intent.putExtra("scheme_uri", uri.toString());
				activity = TabContentActivity.class.getName();
				return activity;
			}
		}
		if (uriStr.contains("/prod-")) {
			String prodId = "";
			try (Scanner scan = new Scanner(uriStr)) {
				// \d+ stops at the first non-digit, so .../prod-123.html gives 123; /prod-
				// followed by no digit fails the find and leaves prodId empty.
				if (scan.findInLine("/prod-(\\d+)") != null) {
					MatchResult result = scan.match();
					if (result.groupCount() > 0) {
						prodId = result.group(1);
					}
				}
			}
			if (!TextUtils.isEmpty(prodId)) {
				intent.setClassName("com.telmetix.client", ProductDetailActivity.class.getName());
				intent.putExtra("product_id", prodId);
				intent.putExtra("app_indexing", true);
				intent.putExtra("visit_page", uri.toString());
				activity = ProductDetailActivity.class.getName();
				return activity;
			}
		}

		if (uriStr.contains("/cate-")) {
			String cateId = "";
			try (Scanner scan = new Scanner(uriStr)) {
				// The capture stops at the first '.' or '?', so .../cate-45.html and
				// .../cate-45?x=1 both give 45.
				if (scan.findInLine("/cate-([^\\.||^\\?]+)") != null) {
					MatchResult result = scan.match();
					if (result.groupCount() > 0) {
						cateId = result.group(1);
					}
				}
			}
			if (!TextUtils.isEmpty(cateId)) {
				intent.setClassName("com.telmetix.client", TabContentActivity.class.getName());
				intent.putExtra("cat_id", cateId);
				intent.putExtra("title", context.getString(R.string.title_category));
				intent.putExtra("app_indexing", true);
				intent.putExtra("scheme_uri", uri.toString());
				// filterProduct anywhere in the URI, as a parameter name or value, adds the int
				// flag 1.
				if (uriStr.contains("filterProduct")) {
					intent.putExtra("filterProduct", 1);
				}
				activity = TabContentActivity.class.getName();
				return activity;
			}
		}

		// Only /search- links yield a key: shop.example/search-shoes.html gives shoes, while
		// shop.example/search?q=x finds nothing and falls through.
		if (uriStr.contains("shop.example/search") || uriStr.contains("shop-in.example/search")) {
			String searchKey = "";
			try (Scanner scan = new Scanner(uriStr)) {
				if (scan.findInLine("/search-([^\\.||^\\?]+)") != null) {
					MatchResult result = scan.match();
					if (result.groupCount() > 0) {
						searchKey = result.group(1);
					}
				}
			}
			if (!TextUtils.isEmpty(searchKey)) {
				intent.setClassName("com.telmetix.client", TabContentActivity.class.getName());
				intent.putExtra("search_key", searchKey);
				intent.putExtra("app_indexing", true);
				intent.putExtra("scheme_uri", uri.toString());
				activity = TabContentActivity.class.getName();
				return activity;
			}
		}

		if (PRODUCT_URL_PATTERN.matcher(uri.toString()).find()) { // 商详
			// The id comes from the lower-cased last path segment, not from the match:
			// /women/p-123.html gives p-123.html, with the dash at 1 and the dot at 5, so start 2,
			// end 5 and id 123.
			List<String> paths = uri.getPathSegments();
			String last = paths.get(paths.size() - 1).toLowerCase();

			if ((last.startsWith("pid")) || (last.startsWith("p"))) {
				int pointIndex = last.lastIndexOf(".");
				String productId;
				int start = last.indexOf("-") + 1;
				int end = last.length();
				// With no dot past index 0, or a dash after the last dot, the id runs to the
				// segment's end: p-123 gives 123.
				if (pointIndex <= 0 || start > pointIndex) {
					end = last.length();
				} else {
					end = pointIndex;
				}
				productId = last.substring(start, end);
				Logger.info("SchemeParse", productId);

				if (!TextUtils.isEmpty(productId)) {
					intent.setClassName("com.telmetix.client", ProductDetailActivity.class.getName());
					intent.putExtra("product_id", productId);
					intent.putExtra("app_indexing", true);
					intent.putExtra("visit_page", uri.toString());
					String utm_medium = "";
					// Read only when the text appears somewhere in the URI; the value is null if
					// it was not a parameter name.
					if (uriStr.contains("utm_medium")) {
						utm_medium = uri.getQueryParameter("utm_medium");
						intent.putExtra("utm_medium", utm_medium);
					}

					if (paths.size() >= 2) {
						String previousPath = paths.get(paths.size() - 2).toLowerCase();
						if (previousPath.startsWith("snapup")) {
							intent.putExtra("special_type", "snapup");
							//snapup时需要带上group_id
							String group_id = previousPath.substring(7, previousPath.length());
							intent.putExtra("extra_params", "group_id=" + group_id + "&transType=1");
						}
					}

					activity = ProductDetailActivity.class.getName();
					return activity;
				}
			}
		}

		// The dynamic, category and brand forms all take the id from the matched text: the part
		// after its last dash, cut at a later dot if there is one.
		Matcher dynamicMatcher = DYNAMIC_URL_PATTERN.matcher(uri.toString());
		if (dynamicMatcher.find()) {// 动态list
			Logger.info("SchemeParse", uri.toString());
			String dynamicId;
			// group() is only the matched text. For shop.example/style/summer-t-88, the last dash
			// precedes 88 and the host dot comes earlier, so end stays at the length and the id is
			// 88.
			String last = dynamicMatcher.group();

			int idStartIndex = last.lastIndexOf("-");
			int pointIndex = last.lastIndexOf(".");
			int start = idStartIndex + 1;
			int end = last.length();
			if (pointIndex <= 0 || idStartIndex > pointIndex) {
				end = last.length();
			} else {
				end = pointIndex;
			}
			dynamicId = last.substring(start, end);
			Logger.info("SchemeParse", dynamicId);

			if (!TextUtils.isEmpty(dynamicId)) {
				intent.setClassName("com.telmetix.client", TabContentActivity.class.getName());
				intent.putExtra("type", 117);
				intent.putExtra("dynamic_id", dynamicId);
				intent.putExtra("app_indexing", true);
				intent.putExtra("scheme_uri", uri.toString());
				if (uriStr.contains("filterProduct")) {
					intent.putExtra("filterProduct", 1);
				}

				String searchTag = uri.getQueryParameter("searchtag");
				if (!TextUtils.isEmpty(searchTag)) {
					intent.putExtra("searchtag", searchTag);
				}

				activity = TabContentActivity.class.getName();
				return activity;
			}
		}

		// Tried after the dynamic form, so a URI fitting both opens as a dynamic list.
		Matcher categoryMatcher = CATEGORY_URL_PATTERN.matcher(uri.toString());
		if (categoryMatcher.find()) {
			Logger.info("SchemeParse", uri.toString());
			String cate_id = "";
			// For shop.example/dresses-c-12, the last dash precedes 12 and the host dot comes
			// earlier, giving cat_id 12.
			String last = categoryMatcher.group();
			int idStartIndex = last.lastIndexOf("-");
			int pointIndex = last.lastIndexOf(".");
			int start = idStartIndex + 1;
			int end = last.length();

			if (pointIndex <= 0 || idStartIndex > pointIndex) {
				end = last.length();
			} else {
				end = pointIndex;
			}
			cate_id = last.substring(start, end);
			Logger.info("SchemeParse", cate_id);

			if (!TextUtils.isEmpty(cate_id)) { //分类
				intent.setClassName("com.telmetix.client", TabContentActivity.class.getName());
				intent.putExtra("cat_id", cate_id);
				intent.putExtra("app_indexing", true);
				intent.putExtra("scheme_uri", uri.toString());
				if (uriStr.contains("filterProduct")) {
					intent.putExtra("filterProduct", 1);
				}

				String searchTag = uri.getQueryParameter("searchtag");
				if (!TextUtils.isEmpty(searchTag)) {
					intent.putExtra("searchtag", searchTag);
				}

				activity = TabContentActivity.class.getName();
				return activity;
			}
		}

		Matcher brandMatcher = BRAND_URL_PATTERN.matcher(uri.toString());
		if (brandMatcher.find()) {
			String brandId;
			// For shop.example/shoes-brand-5, the text after the last dash gives brandId 5. The
			// brand form is tried last, after the product, dynamic and category forms.
			String last = brandMatcher.group();

			int idStartIndex = last.lastIndexOf("-");
			int pointIndex = last.lastIndexOf(".");
			int start = idStartIndex + 1;
			int end = last.length();
			if (pointIndex <= 0 || idStartIndex > pointIndex) {
				end = last.length();
			} else {
				end = pointIndex;
			}
			brandId = last.substring(start, end);

			if (!TextUtils.isEmpty(brandId)) { // 品牌
				intent.setClassName("com.telmetix.client", BrandListActivity.class.getName());
				intent.putExtra("brandId", brandId);
				activity = BrandListActivity.class.getName();
				return activity;
			}
		}
		// Nothing matched, so routeIntent goes on to its targetType and web view checks.
		return "";
	}

}
