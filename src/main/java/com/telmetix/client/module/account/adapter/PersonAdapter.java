/*
 * Feeds the account screen's RecyclerView with a mixed list of Objects. Each entry's runtime class
 * picks its view type, holder and binding. getDataViewType maps classes to integer codes,
 * createDataViewHolder builds a holder for each code, and bindDataItem dispatches on the holder's
 * class, so all three must change together when an entry type is added. Non-product rows are
 * stretched to full span in a staggered grid, while product entries use ProductItemViewHolder
 * cards. Clicks either launch screens directly or are forwarded to listeners the host installs
 * through the setters.
 */
package com.telmetix.client.module.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import image.ImageLoader2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telmetix.client.R;
import com.telmetix.client.module.account.activity.EditProfileActivity;
import com.telmetix.client.module.account.activity.MyPointActivity;
import com.telmetix.client.module.account.activity.ResetEmailActivity;
import com.telmetix.client.module.account.bean.AccountBean;
import com.telmetix.client.module.account.bean.FreeGiftProd;
import com.telmetix.client.module.account.bean.NewUserBenefitsBean;
import com.telmetix.client.module.account.bean.PersonGridBannerBean;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.common.activity.WebViewActivity;
import com.telmetix.client.module.common.bean.PreferenceItem;
import com.telmetix.client.module.coupon.activity.MyCouponsAct;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.login.activity.LoginActivity;
import com.telmetix.client.module.settings.activity.SettingsActivity;
import com.telmetix.client.module.wishlist.activity.WishListActivity;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.layoutmanager.LinearLayoutManagerSpeedy;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ResourceUtils;
import app.util.HtmlTextUtils;
import app.util.ScreenUtils;
import app.util.DisplayUtils;
import app.util.StatusBarUtils;
import app.util.StringUtils2;

import app.feed.ProductTrackingHelper;
import app.databinding.NewUserBenefitsBaseBinding;
import app.config.AppState;
import app.config.ServerConfig;
import app.account.UserPrefs;
import app.tracking4.GaEventTracker;
import app.home.recommend.ProductItemViewHolder;
import app.recycler.footer.ItemLayoutParams;

import adapters.OrderShortMessageAdapter;
import ui.banner.AutoScrollHelper;
import exposure2.ExposureTracker;
import url.UrlParams;
import decoration.SpacingItemDecoration;
import snap.SnapScroller;

import login.LoginManager2;
import login.LoginCallback;
import login.LoginUnit;
import chat.ContactIntent;
import chat.ChatErrorHandler;
import renveno.visualanalytics.ClickTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import adapter.BaseListAdapter;

/**
 * Works on the items list inherited from BaseListAdapter. The banner listener is captured when a
 * row binds, so setBannerClickListener must run before banners bind. The item and index listeners
 * are read only when a click happens.
 */
public class PersonAdapter extends BaseListAdapter<Object> {

    private final Context context;
    /**
     * Holds the dp_12 dimension in pixels, read once. It insets type 10 rows in newItemLayout and
     * is subtracted twice from the display width for banners.
     */
    private final int padding;

    public PersonAdapter(Context context) {
        this.context = context;
        padding = (int) context.getResources().getDimension(R.dimen.dp_12);
    }

    /**
     * Marker entry with no fields that maps to view type 9. It is a non-static inner class, so it
     * must be created from an adapter instance, e.g. adapter.new PlaceholderItem().
     */
    public class PlaceholderItem {
    }


    /**
     * Scans the whole list first and appends only if no PlaceholderItem is present, so calling
     * this twice still adds one placeholder.
     */
    public void addPlaceholder(PlaceholderItem placeholderItem) {
        boolean hasItem = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof PlaceholderItem) {
                hasItem = true;
                break;
            }
        }

        if (!hasItem) {
            // Inserting at index items.size() places the placeholder after every existing entry.
            addData(items.size(), placeholderItem);
        }
    }

    /**
     * Writes the URL into the first UserBean found and refreshes only that row. The bean is
     * changed in place, so other references to it see the new URL. Does nothing if the list holds
     * no UserBean.
     */
    public void setAvatarUrl(String avatarUrl) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof UserBean) {
                ((UserBean) items.get(i)).avatar_url = avatarUrl;
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void clearItems() {
        // The list is cleared only when it exists, but the refresh is requested either way.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Starts from the base params and then sets defaults: zero bounds, span 2 and the activity
     * background colour stored in the column field. Only view types 9 and 10 change these values.
     */
    @Override
    public ItemLayoutParams newItemLayout(int itemPosition, int itemIndex,
                                              int itemCount, Rect bounds, int spanCount) {
        ItemLayoutParams itemLayoutParams = super.newItemLayout(itemPosition, itemIndex, itemCount, bounds, spanCount);
        itemLayoutParams.bounds = new Rect(0, 0, 0, 0);
        itemLayoutParams.span = 2;
        itemLayoutParams.column = ContextCompat.getColor(context, R.color.activity_bg_color);

        // Positions at or past items.size() keep the defaults, because getDataViewType would
        // otherwise read past the end of the list.
        if (itemPosition < items.size()) {

            switch (getDataViewType(itemPosition)) {
                case 9:
                    itemLayoutParams.bounds = new Rect(0, 0, 0, 0);
                    break;

                case 10:
                    // With dp_12 resolving to 36px, a type 10 row gets Rect(36, 36, 36, 36) and a
                    // white colour instead of the activity background.
                    itemLayoutParams.bounds = new Rect(padding, padding, padding, padding);
                    itemLayoutParams.span = 2;
                    itemLayoutParams.column = ContextCompat.getColor(context, R.color.white);
                    break;

                default:
                    break;
            }
        }

        return itemLayoutParams;
    }

    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof UserBean) {
            return 1;
        } else if (items.get(position) instanceof NewUserBenefitsBean) {
            return 11;
        } else if (items.get(position) instanceof SpaceItem) {
            return 2;
        } else if (items.get(position) instanceof GridItem) {
            return 4;
        } else if (items.get(position) instanceof AccountBean.Banner) {
            return 5;
        } else if (items.get(position) instanceof PlaceholderItem) {
            return 9;
        } else if (items.get(position) instanceof AccountBean.CustomersInfo.AffliateData) {
            return 6;
        } else {
            return 10;
        }
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        boolean isProduct = holder instanceof ProductItemViewHolder;
        // Non-product rows take full span so headers, banners and grids stretch across every
        // staggered column. Product cards keep the single column they were given.
        if (!isProduct && holder.itemView.getLayoutParams() != null && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }

        if (isProduct) {
            ProductItemViewHolder productItemViewHolder = (ProductItemViewHolder) holder;
            // A product holder is filled only when the entry is a HomeListBean; otherwise it is
            // left showing whatever it held before.
            if (items.get(position) instanceof HomeListBean) {
                HomeListBean homeListBean = (HomeListBean) items.get(position);
                productItemViewHolder.setWishCallback(homeItemListener);
                int itemPadding = (int) context.getResources().getDimension(R.dimen.dp_12);
                // The total padding passed is three times dp_12, e.g. 36px × 3 = 108px.
                productItemViewHolder.setTotalPadding(itemPadding * 3);
                productItemViewHolder.setSource("FromHome");
                productItemViewHolder.bind(context, this, homeListBean);
            }
        } else {
            if (holder instanceof BannerHolder) {
                BannerHolder bannerHolder = (BannerHolder) holder;
                AccountBean.Banner banner = (AccountBean.Banner) items.get(position);
                // The banner spans the display minus padding on both sides, e.g. 1080 − 2 × 36 =
                // 1008px.
                int imagesWidth = DisplayUtils.getDisplayWidth(context) - padding * 2;
                // The height comes from ScreenUtils.calcSizeFromStrings, given the banner's own
                // width and height strings, the constant 4.875 and the width computed above.
                int imagesWith = ScreenUtils.calcSizeFromStrings(banner.width, banner.height, 4.875F, imagesWidth);
                bannerHolder.bannerImage.getLayoutParams().width = imagesWidth;
                bannerHolder.bannerImage.getLayoutParams().height = imagesWith;
                bannerHolder.bannerImage.setVisibility(View.VISIBLE);
                // With an empty image URL nothing is loaded here, so the image view is not given
                // new content for this banner.
                if (!TextUtils.isEmpty(banner.banners_image)) {
                    ImageLoader2.loadWithSize(context, banner.banners_image, bannerHolder.bannerImage, R.drawable.bg_skeleton);
                }
                // Stores the bean under the default tag and the adapter position under
                // R.id.layoutBanner. The host's banner listener can read both from the clicked
                // view.
                bannerHolder.bannerLayout.setTag(banner);
                bannerHolder.bannerLayout.setTag(R.id.layoutBanner, position);
                bannerHolder.bannerLayout.setOnClickListener(bannerClickListener);

                // Exposure is recorded only when the banner URL carries a non-empty bid parameter.
                String bid = UrlParams.getParam(banner.banners_url, "bid");
                if (!TextUtils.isEmpty(bid)) {
                    ExposureTracker.trackExposure(bannerHolder.bannerLayout, bid, "");
                }
            } else if (holder instanceof UserHeaderHolder) {
                UserHeaderHolder userHeaderHolder = (UserHeaderHolder) holder;
                UserBean user = (UserBean) items.get(position);
                // Fills the header in two steps: profile and counters first, then order badges and
                // the shipped-order marquee.
                userHeaderHolder.bindUserInfo(user);
                userHeaderHolder.bindOrderCounts(user);
            } else if (holder instanceof PreferenceHolder) {
                PreferenceHolder preferenceHolder = (PreferenceHolder) holder;
                PreferenceItem preferenceItem = (PreferenceItem) items.get(position);

                preferenceHolder.titleText.setText(preferenceItem.title);
                // Only positive resource ids show an icon; zero or negative values hide it.
                if (preferenceItem.iconRes <= 0) {
                    preferenceHolder.iconImage.setVisibility(View.GONE);
                } else {
                    preferenceHolder.iconImage.setVisibility(View.VISIBLE);
                    preferenceHolder.iconImage.setImageResource(preferenceItem.iconRes);
                }

                if (preferenceItem.arrowRes > 0) {
                    preferenceHolder.arrowImage.setVisibility(View.VISIBLE);
                    preferenceHolder.arrowImage.setImageResource(preferenceItem.arrowRes);
                } else {
                    preferenceHolder.arrowImage.setVisibility(View.GONE);
                }

                preferenceHolder.bottomLine.setVisibility(preferenceItem.showBottomLine
                        ? View.VISIBLE : View.GONE);

                // The bounds check keeps the last row from reading past the list. The separator
                // shows only when the next entry is a SpaceItem.
                if (position + 1 < items.size() &&
                        items.get(position + 1) instanceof SpaceItem) {
                    preferenceHolder.spaceLine.setVisibility(View.VISIBLE);
                } else {
                    preferenceHolder.spaceLine.setVisibility(View.GONE);
                }

                // The badge and the description are hidden first and shown again only when they
                // have text. This clears state left over from a recycled holder.
                preferenceHolder.badge.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(preferenceItem.hint)) {
                    preferenceHolder.badge.setVisibility(View.VISIBLE);
                    preferenceHolder.badge.setText(preferenceItem.hint);
                    preferenceHolder.badge.setTextColor(Color.WHITE);
                    preferenceHolder.badge.setBadgeBackgroundColor(Color.parseColor("#FF165E"));
                    preferenceHolder.badge.setCornerRadiusDip(9);
                    preferenceHolder.badge.show();
                }

                preferenceHolder.desText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(preferenceItem.des)) {
                    preferenceHolder.desText.setVisibility(View.VISIBLE);
                    preferenceHolder.desText.setText(preferenceItem.des);
                }

                preferenceHolder.itemLayout.setTag(preferenceItem);
                // The lambda reads the PreferenceItem back from the tag at click time, so it
                // follows whatever item was bound last.
                preferenceHolder.itemLayout.setOnClickListener(v -> onPreferenceClick(v));
            } else if (holder instanceof SpaceHolder) {
                SpaceHolder spaceHolder = (SpaceHolder) holder;
                SpaceItem spaceItem = (SpaceItem) items.get(position);
                ViewGroup.LayoutParams layoutParams = spaceHolder.spaceView.getLayoutParams();
                // The SpaceItem height is written straight into the layout params, so it is in
                // pixels.
                layoutParams.height = spaceItem.height;
                spaceHolder.spaceView.setLayoutParams(layoutParams);
                // A background resource of 0 skips the colour call, leaving the view's current
                // background unchanged.
                if (spaceItem.backgroundRes != 0) {
                    spaceHolder.spaceView.setBackgroundColor(ContextCompat.getColor(spaceHolder.spaceView.getContext(), spaceItem.backgroundRes));
                }
            } else if (holder instanceof GridHolder) {
                GridHolder gridHolder = (GridHolder) holder;
                GridItem gridItem = (GridItem) getItems().get(position);
                gridHolder.titleText.setText(gridItem.title);
                gridHolder.gridAdapter.setImageSize(gridItem.gridType);
                gridHolder.gridAdapter.setItems(gridItem.products);
                // Every grid shares the adapter-level item listener, so grid clicks reach the same
                // callback as order and preference clicks.
                gridHolder.gridAdapter.setItemClickListener(itemClickListener);
            } else if (holder instanceof AffiliateHolder) {
                AffiliateHolder affiliateHolder = (AffiliateHolder) holder;
                AccountBean.CustomersInfo.AffliateData affiliateData = (AccountBean.CustomersInfo.AffliateData) getItems().get(position);
                affiliateHolder.commissionAmountText.setText(affiliateData.currentAmountFormat);
                affiliateHolder.orderDayText.setText(affiliateData.aff_order_num);
                // All three views carry the same AffliateData tag and listener. onAffiliateClick
                // tells them apart by view id.
                affiliateHolder.moreText.setTag(affiliateData);
                affiliateHolder.affiliateOrderLayout.setTag(affiliateData);
                affiliateHolder.commissionLayout.setTag(affiliateData);
                affiliateHolder.moreText.setOnClickListener(affiliateClickListener);
                affiliateHolder.affiliateOrderLayout.setOnClickListener(affiliateClickListener);
                affiliateHolder.commissionLayout.setOnClickListener(affiliateClickListener);
            } else if (holder instanceof NewUserBenefitsHolder) {
                NewUserBenefitsBean bean = (NewUserBenefitsBean) getItems().get(position);
                NewUserBenefitsHolder newUserBenefitsHolder = (NewUserBenefitsHolder) holder;
                // The holder takes the bean and rebinds its data-binding variable and gift list.
                newUserBenefitsHolder.bind(bean);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_person_index, parent, false);
            v.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));
            return new UserHeaderHolder(v);
        } else if (viewType == 11) {
            // Inflated through data binding so the holder can keep the binding and push
            // NewUserBenefitsBean into it.
            NewUserBenefitsBaseBinding layoutNewUserBenefitsBaseBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_person_new_user_benefits, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutNewUserBenefitsBaseBinding.getRoot().setLayoutParams(layoutParams);
            return new NewUserBenefitsHolder(layoutNewUserBenefitsBaseBinding);
        } else if (viewType == 2) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_preference_space, parent, false);
            v.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SpaceHolder(v);
        } else if (viewType == 4) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_person_grid, parent, false);
            v.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));
            return new GridHolder(v);
        } else if (viewType == 6) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_person_affliate, parent, false);
            v.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AffiliateHolder(v);
        } else if (viewType == 5) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_person_banner_slide, parent, false);
            v.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BannerHolder(v);
        } else if (viewType == 9) {
            // The holder has no fields and bindDataItem has no branch for it, so this row shows
            // only its layout.
            View v = LayoutInflater.from(context).inflate(R.layout.item_pay_success_also_like, parent, false);
            return new AlsoLikeHolder(v);
        } else {
            return ProductItemViewHolder.create(context, parent);
        }
    }

    /**
     * Attached to banner rows during binding, not at click time, so replacing it later affects
     * only rows bound afterwards.
     */
    private View.OnClickListener bannerClickListener;

    public void setBannerClickListener(View.OnClickListener clickListener) {
        bannerClickListener = clickListener;
    }

    public void setIndexClickListener(IndexClickListener indexClickListener) {
        this.indexClickListener = indexClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private IndexClickListener indexClickListener;
    private ItemClickListener itemClickListener;

    /**
     * Both listener interfaces extend Serializable, so implementations can be passed where a
     * Serializable is required.
     */
    public interface IndexClickListener extends Serializable {
        void onIndexClick(View view);
    }

    public interface ItemClickListener extends Serializable {
        /**
         * The int argument is not always an adapter position. Order rows pass their tag (1, 11, 12
         * or 13), preference rows pass PreferenceItem.type, and grid rows pass whatever the grid
         * adapter supplies.
         */
        void onItemClick(View view, int position);
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Non-static so it can use the adapter's context and its item and index listeners. Shows login
     * state, counters, the email state, the VIP mark and the order shortcuts.
     */
    class UserHeaderHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView avatarImage;
        TextView emailText;
        TextView loginDescText;

        LinearLayout couponsLayout;
        LinearLayout pointsLayout;
        LinearLayout wishListLayout;

        TextView couponsCountText;
        TextView pointsCountText;
        TextView wishListCountText;

        LinearLayout emailWarnLayout;
        AppCompatTextView confirmEmailText;
        LinearLayout emailLayout;

        View userSignLayout;
        TextView firstSignText;
        ImageView vipLevelImage;
        ImageView confirmEmailImage;

        // order
        RecyclerView orderRecyclerView;
        OrderShortMessageAdapter orderAdapter;
        RelativeLayout unpaidLayout;
        RelativeLayout processingLayout;
        RelativeLayout shippedLayout;

        BadgeView unpaidBadge;
        BadgeView processingBadge;
        BadgeView shippedBadge;

        AppCompatTextView viewAllText;
        LinearLayout orderLayout;

        LinearLayout orderShortMessageLayout;

        AutoScrollHelper marqueeController;

        View userHeaderLayout;
        View noLoginLayout;
        View personNameLayout;
        View settingsLayout;
        View statusBarPlaceholder;

        /**
         * Looks up every view once. All profile-area clicks go to a single listener that switches
         * on the view id.
         */
        UserHeaderHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tvName);
            avatarImage = (ImageView) view.findViewById(R.id.ivHead);
            emailText = (TextView) view.findViewById(R.id.tvEmail);
            loginDescText = (TextView) view.findViewById(R.id.tvLoginDesc);
            couponsLayout = (LinearLayout) view.findViewById(R.id.layoutCoupons);
            pointsLayout = (LinearLayout) view.findViewById(R.id.layoutPoints);
            wishListLayout = (LinearLayout) view.findViewById(R.id.layoutWishList);
            couponsCountText = (TextView) view.findViewById(R.id.tvCoupons);
            pointsCountText = (TextView) view.findViewById(R.id.tvPoint);
            wishListCountText = (TextView) view.findViewById(R.id.tvWishList);
            emailWarnLayout = (LinearLayout) view.findViewById(R.id.layoutEmailWarn);
            confirmEmailText = (AppCompatTextView) view.findViewById(R.id.tvConfirmEmail);
            emailLayout = (LinearLayout) view.findViewById(R.id.layoutEmail);
            userSignLayout = view.findViewById(R.id.layoutUserSign);
            firstSignText = (TextView) view.findViewById(R.id.tvFirstSign);
            vipLevelImage = (ImageView) view.findViewById(R.id.ivVipLevel);
            confirmEmailImage = (ImageView) view.findViewById(R.id.ivConfirmEmail);
            settingsLayout = view.findViewById(R.id.layoutSettings);
            userHeaderLayout = view.findViewById(R.id.layoutUserHeader);
            noLoginLayout = view.findViewById(R.id.layoutNoLogin);
            personNameLayout = view.findViewById(R.id.layoutPersonName);

            statusBarPlaceholder = view.findViewById(R.id.layoutStatusBarPlaceholder);
            // Sizes the placeholder to the status bar height so the header content starts below
            // the status bar.
            ViewGroup.LayoutParams layoutParams = statusBarPlaceholder.getLayoutParams();
            layoutParams.height = StatusBarUtils.getStatusBarHeight(context);
            statusBarPlaceholder.setLayoutParams(layoutParams);

            orderLayout = (LinearLayout) view.findViewById(R.id.layout_my_order);
            viewAllText = (AppCompatTextView) view.findViewById(R.id.tv_view_all);

            unpaidBadge = (BadgeView) view.findViewById(R.id.tv_unpaid_num);
            processingBadge = (BadgeView) view.findViewById(R.id.tv_processing_num);
            shippedBadge = (BadgeView) view.findViewById(R.id.tv_shipped_num);

            unpaidLayout = (RelativeLayout) view.findViewById(R.id.layout_unpaid);
            processingLayout = (RelativeLayout) view.findViewById(R.id.layout_processing);
            shippedLayout = (RelativeLayout) view.findViewById(R.id.layout_shipped);

            orderShortMessageLayout = (LinearLayout) view.findViewById(R.id.layoutOrderShortMessage);
            orderRecyclerView = (RecyclerView) view.findViewById(R.id.rvOrder);

            noLoginLayout.setOnClickListener(headerClickListener);
            personNameLayout.setOnClickListener(headerClickListener);

            avatarImage.setOnClickListener(headerClickListener);
            couponsLayout.setOnClickListener(headerClickListener);
            pointsLayout.setOnClickListener(headerClickListener);
            wishListLayout.setOnClickListener(headerClickListener);
            emailWarnLayout.setOnClickListener(headerClickListener);
            confirmEmailText.setOnClickListener(headerClickListener);
            settingsLayout.setOnClickListener(headerClickListener);
            userHeaderLayout.setOnClickListener(headerClickListener);
            userSignLayout.setOnClickListener(headerClickListener);

            orderAdapter = new OrderShortMessageAdapter(view.getContext());
            // The order marquee is a vertical list with a centre-gravity SnapScroller attached
            // before its adapter is set.
            final LinearLayoutManagerSpeedy linearLayoutManager = new LinearLayoutManagerSpeedy(view.getContext(), RecyclerView.VERTICAL, false);
            SnapScroller snapScroller = new SnapScroller(Gravity.CENTER);
            snapScroller.setSnapPosition(1);
            snapScroller.setSnapEnabled(true);
            snapScroller.attachToRecyclerView(orderRecyclerView);
            orderRecyclerView.setNestedScrollingEnabled(true);
            orderRecyclerView.setLayoutManager(linearLayoutManager);
            orderRecyclerView.setAdapter(orderAdapter);
        }

        /**
         * Rebuilds the whole profile area from the bean and the app-wide newMembersTip, so a
         * recycled holder shows only the current user's state.
         */
        private void bindUserInfo(UserBean user) {
            // Both layouts are hidden first, and exactly one is shown again by the login check
            // below.
            userHeaderLayout.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.GONE);

            // The new-member tip is shown whenever AppState has one, logged in or not, and is
            // rendered from HTML.
            if (!TextUtils.isEmpty(AppState.getInstance().newMembersTip)) {
                loginDescText.setVisibility(View.VISIBLE);
                loginDescText.setText(HtmlTextUtils.fromHtmlSafe(AppState.getInstance().newMembersTip));
            } else {
                loginDescText.setVisibility(View.GONE);
            }

            if (user.isLoginIn()) {
                userHeaderLayout.setVisibility(View.VISIBLE);
                ImageLoader2.loadWithPlaceholders(context, user.avatar_url, avatarImage, R.drawable.ico_avatar_default,
                        R.drawable.ico_avatar_default, R.drawable.ico_avatar_default);
                couponsCountText.setText(user.getCouponsCount());
                pointsCountText.setText(user.getPointsCount());
                wishListCountText.setText(user.getWishListCount());

                couponsCountText.setVisibility(View.VISIBLE);
                pointsCountText.setVisibility(View.VISIBLE);
                wishListCountText.setVisibility(View.VISIBLE);

                // A temporary email (value 1) shows only the warning row. Otherwise the email row
                // shows, and the confirm link or the confirmed icon depends on
                // customers_confirm_email.
                if (user.customers_temp_email == 1) {
                    emailWarnLayout.setVisibility(View.VISIBLE);
                    emailLayout.setVisibility(View.GONE);
                    confirmEmailText.setVisibility(View.GONE);
                    confirmEmailImage.setVisibility(View.GONE);
                } else {
                    emailWarnLayout.setVisibility(View.GONE);
                    emailLayout.setVisibility(View.VISIBLE);
                    // When customers_confirm_email is empty, neither confirm view's visibility is
                    // changed here.
                    if (!TextUtils.isEmpty(user.customers_confirm_email)) {
                        // A value of "0" shows the confirm text; any other non-empty value shows
                        // the confirmed icon.
                        if ("0".equals(user.customers_confirm_email)) {
                            confirmEmailImage.setVisibility(View.GONE);
                            confirmEmailText.setVisibility(View.VISIBLE);
                        } else {
                            confirmEmailImage.setVisibility(View.VISIBLE);
                            confirmEmailText.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                // Logged-out users see the login prompt and zeros in all three counters. The name
                // and email lines below are still set from the bean.
                noLoginLayout.setVisibility(View.VISIBLE);
                couponsCountText.setText("0");
                pointsCountText.setText("0");
                wishListCountText.setText("0");
            }

            bindVipBadge(user);

            nameText.setText(user.getNickname());
            emailText.setText(user.getEmail());
        }

        /**
         * Sets the three order badges, tags the order entry points for the click listener and
         * shows the shipped-order marquee when there is data.
         */
        private void bindOrderCounts(UserBean user) {

            // Counts stay 0 for logged-out users, so all three badges are hidden.
            int unpaid = 0;
            int processing = 0;
            int shipped = 0;

            if (user.isLoginIn()) {
                unpaid = user.getUnpaidCount();
                processing = user.getProcessingCount();
                shipped = user.getShipedCount();
            }

            // Any count above 99 shows this string instead of the number, e.g. 150 shows the
            // 99-plus resource while 99 shows "99".
            String strOfNum = context.getResources().getString(R.string.telmetix_number_99_plus);

            // Any non-zero count shows its badge; zero hides it.
            if (unpaid != 0) {
                unpaidBadge.setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.common_pink_color));
                if (unpaid > 99) {
                    unpaidBadge.setText(strOfNum);
                } else {
                    unpaidBadge.setText(String.valueOf(unpaid));
                }
                unpaidBadge.setTextColor(Color.WHITE);
                unpaidBadge.setCornerRadiusDip(12);
                unpaidBadge.show();
            } else {
                unpaidBadge.hide();
            }

            if (processing != 0) {
                if (processing > 99) {
                    processingBadge.setText(strOfNum);
                } else {
                    processingBadge.setText(String.valueOf(processing));
                }
                processingBadge.setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.common_pink_color));
                processingBadge.setTextColor(Color.WHITE);
                processingBadge.setCornerRadiusDip(12);
                processingBadge.show();
            } else {
                processingBadge.hide();
            }

            if (shipped != 0) {
                if (shipped > 99) {
                    shippedBadge.setText(strOfNum);
                } else {
                    shippedBadge.setText(String.valueOf(shipped));
                }
                shippedBadge.setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.common_pink_color));
                shippedBadge.setTextColor(Color.WHITE);
                shippedBadge.setCornerRadiusDip(12);
                shippedBadge.show();
            } else {
                shippedBadge.hide();
            }

            // These tags become the int passed to itemClickListener through
            // StringUtils2.objectToInt. 1 is the whole order section, and 11, 12 and 13 are the
            // unpaid, processing and shipped shortcuts.
            orderLayout.setTag(1);
            orderLayout.setOnClickListener(orderClickListener);

            unpaidLayout.setTag(11);
            unpaidLayout.setOnClickListener(orderClickListener);

            processingLayout.setTag(12);
            processingLayout.setOnClickListener(orderClickListener);

            shippedLayout.setTag(13);
            shippedLayout.setOnClickListener(orderClickListener);

            // The marquee row shows only for a non-null, non-empty list. When the list is empty
            // the row is hidden and the adapter's items are left unchanged.
            if (user.orderShippedMarquee != null && user.orderShippedMarquee.size() > 0) {
                orderAdapter.setItems(user.orderShippedMarquee);
                orderShortMessageLayout.setVisibility(View.VISIBLE);
            } else {
                orderShortMessageLayout.setVisibility(View.GONE);
            }

            // The marquee is restarted only when a controller has been set.
            if (marqueeController != null) {
                marqueeController.start();
            }
        }

        /**
         * Builds a short code from the account kind and shows it in the sign layout. When there is
         * no code, it shows a VIP level icon instead.
         */
        private void bindVipBadge(UserBean user) {
            String category = "";
            String level = "";

            boolean isWholesale = user.isWholesale();

            // Wholesale yields "WS". Dropship with dropshipLevel 3 yields "DS3". Wholesale is
            // checked first, so it wins if both flags are set.
            if (isWholesale) {
                category = "W";
                level = "S";
            } else {
                boolean isDropship = user.isDropship();
                if (isDropship) {
                    category = "D";
                    level = "S" + user.dropshipLevel;
                }
            }

            String vipLevelStr = category + level;

            // The code is empty only when the user is neither wholesale nor dropship, which is the
            // one case that shows the level icon.
            if (!TextUtils.isEmpty(vipLevelStr)) {
                firstSignText.setText(vipLevelStr);
                vipLevelImage.setVisibility(View.GONE);
                userSignLayout.setVisibility(View.VISIBLE);
            } else {
                userSignLayout.setVisibility(View.GONE);
                vipLevelImage.setVisibility(View.VISIBLE);
                // The icon's clicks go to the header listener, which forwards them to
                // indexClickListener.
                vipLevelImage.setOnClickListener(headerClickListener);

                int defaultIconResId = 0;

                // vipLevel 0 to 4 picks a matching icon; any other level leaves the resource id at
                // 0.
                switch (user.vipLevel) {
                    case 0:
                        defaultIconResId = R.drawable.ico_mycenter_vip0;
                        break;

                    case 1:
                        defaultIconResId = R.drawable.ico_mycenter_vip1;
                        break;

                    case 2:
                        defaultIconResId = R.drawable.ico_mycenter_vip2;
                        break;

                    case 3:
                        defaultIconResId = R.drawable.ico_mycenter_vip3;
                        break;

                    case 4:
                        defaultIconResId = R.drawable.ico_mycenter_vip4;
                        break;

                    default:
                        break;
                }

                vipLevelImage.setImageResource(defaultIconResId);
            }
        }

        /**
         * Reads the int tag set in bindOrderCounts and forwards it as the position. The click is
         * tracked even when no item listener is installed.
         */
        private final View.OnClickListener orderClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final int type = StringUtils2.objectToInt(v.getTag());

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, type);
                }
                ClickTracker.trackClick(v);
            }
        };

        private final View.OnClickListener headerClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Every view given this listener has its id among these cases. The click is
                // tracked after the switch in every case.
                switch (v.getId()) {
                    // The confirm-email link and the VIP icon are not handled here; they go to the
                    // host through indexClickListener.
                    case R.id.tvConfirmEmail:
                    case R.id.ivVipLevel:
                        if (indexClickListener != null) {
                            indexClickListener.onIndexClick(v);
                        }
                        break;

                    case R.id.layoutSettings:
                        SettingsActivity.start(context);
                        break;

                    // Tapping the header area, the avatar or the name opens profile editing with
                    // the same analytics event.
                    case R.id.layoutUserHeader:
                        EditProfileActivity.start(context);
                        GaEventTracker.trackEditProfileClick();
                        break;

                    case R.id.layoutNoLogin:
                        LoginActivity.launch(context);
                        break;

                    case R.id.ivHead:
                    case R.id.layoutPersonName:
                        EditProfileActivity.start(context);
                        GaEventTracker.trackEditProfileClick();
                        break;

                    case R.id.layoutWishList:
                        WishListActivity.start(context);
                        GaEventTracker.trackWishListMenuClick();
                        break;

                    // Points and coupons go through LoginManager2 with the target activity's
                    // canonical class name. Their analytics event fires only in the onSuccess
                    // callback.
                    case R.id.layoutPoints:
                        LoginManager2.getInstance().login(new ContactIntent(context, MyPointActivity.class.getCanonicalName()),
                                new LoginCallback() {
                                    @Override
                                    public void onSuccess(LoginUnit unit) {
                                        GaEventTracker.trackPointsMenuClick();
                                    }
                                }, new ChatErrorHandler(context));
                        break;

                    case R.id.layoutCoupons:
                        LoginManager2.getInstance().login(new ContactIntent(context, MyCouponsAct.class.getCanonicalName()),
                                new LoginCallback() {
                                    @Override
                                    public void onSuccess(LoginUnit unit) {
                                        GaEventTracker.trackCouponsClick();
                                    }
                                }, new ChatErrorHandler(context));
                        break;

                    case R.id.layoutEmailWarn:
                        // Passes the login type saved in UserPrefs under "user_login_type" to the
                        // reset-email screen.
                        String loginType = new UserPrefs(context).getString("user_login_type");
                        ResetEmailActivity.startWithType(context, loginType);
                        break;

                    case R.id.layoutUserSign:
                        HashMap<String, Serializable> webParams = new HashMap<>();
                        // Builds the VIP page address from ServerConfig.mobileBaseUrl. It passes
                        // the address and title under the "webUrl" and "webTitle" keys to the
                        // login-gated WebViewActivity launch.
                        String vipJumpUrl = ServerConfig.mobileBaseUrl + "/index.php?com=account&t=myVipLevel&zmkm=1";
                        webParams.put("webUrl", vipJumpUrl);
                        webParams.put("webTitle", context.getString(R.string.title_vip));
                        LoginManager2.getInstance().loginWithParams(new ContactIntent(context, WebViewActivity.class.getCanonicalName()),
                                new LoginCallback() {
                                    @Override
                                    public void onSuccess(LoginUnit unit) {
                                        GaEventTracker.trackVipLevelMenuClick();
                                    }
                                }, webParams, new ChatErrorHandler(context));
                        break;
                }
                ClickTracker.trackClick(v);
            }
        };
    }

    /**
     * Shared by all three affiliate views. It delegates to the static handler, which needs only
     * the clicked view and its tag.
     */
    View.OnClickListener affiliateClickListener = v -> onAffiliateClick(v);

    @SensorsDataInstrumented
    private void onPreferenceClick(View view) {
        if (itemClickListener != null) {
            PreferenceItem item = (PreferenceItem) view.getTag();
            itemClickListener.onItemClick(view, item.type);
        }

        ClickTracker.trackClick(view);
    }

    @SensorsDataInstrumented
    private static void onAffiliateClick(View view) {
        AccountBean.CustomersInfo.AffliateData affliateData = (AccountBean.CustomersInfo.AffliateData) view.getTag();
        if (view.getId() == R.id.tvMore) {
            if (!TextUtils.isEmpty(affliateData.earn_more_url)) {
                WebViewActivity.launchUrl(view.getContext(), affliateData.earn_more_url);
            }
        } else {
            if (!TextUtils.isEmpty(affliateData.commison_order_url)) {
                WebViewActivity.launchUrl(view.getContext(), affliateData.commison_order_url);
            }
        }

        ClickTracker.trackClick(view);
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        View bannerLayout;
        UltimateRecyclerView slideRecyclerView;

        BannerHolder(View itemView) {
            super(itemView);
            bannerImage = (ImageView) itemView.findViewById(R.id.ivBanner);
            bannerLayout = itemView.findViewById(R.id.layoutBanner);
            slideRecyclerView = (UltimateRecyclerView) itemView.findViewById(R.id.rvSlide);
        }
    }

    static class AlsoLikeHolder extends RecyclerView.ViewHolder {
        AlsoLikeHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * height is applied directly as a pixel layout height. backgroundRes is a colour resource, and
     * 0 leaves the view's background as it was.
     */
    public static class SpaceItem {
        public int height;
        public int backgroundRes;
    }

    /**
     * Non-static inner class, so it is created from an adapter instance. gridType goes to the grid
     * adapter's setImageSize, and products become that grid's items.
     */
    public class GridItem {
        public String title;
        public ArrayList<PersonGridBannerBean> products;
        public int gridType;
    }

    static class SpaceHolder extends RecyclerView.ViewHolder {
        View spaceView;

        SpaceHolder(View itemView) {
            super(itemView);
            spaceView = itemView.findViewById(R.id.space);
        }
    }

    class GridHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        UltimateRecyclerView gridView;
        PersonGridBannerAdapter gridAdapter;

        /**
         * Each grid row owns its own adapter in a four-column layout, with nested scrolling turned
         * off on the inner list.
         */
        GridHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            gridView = (UltimateRecyclerView) itemView.findViewById(R.id.rvGrid);
            gridAdapter = new PersonGridBannerAdapter(context);
            GridLayoutManagerFixed gridLayoutManager = new GridLayoutManagerFixed(itemView.getContext(), 4);
            gridView.setLayoutManager(gridLayoutManager);
            gridView.setAdapter(gridAdapter);
            gridView.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Holds the views read by the PreferenceItem branch of bindDataItem.
     */
    static class PreferenceHolder extends RecyclerView.ViewHolder {
        TextView titleText, desText;
        ImageView iconImage, arrowImage;
        BadgeView badge;
        View bottomLine;
        View spaceLine;
        View itemLayout;


        protected PreferenceHolder() {
            super(null);
        }
    }

    static class AffiliateHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView moreText;
        TextView commissionAmountText;
        TextView orderDayText;
        View commissionLayout;
        View affiliateOrderLayout;

        /**
         * The title view is looked up here, but binding sets only the amount, order-count, More
         * and layout views.
         */
        AffiliateHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            moreText = (TextView) itemView.findViewById(R.id.tvMore);
            commissionAmountText = (TextView) itemView.findViewById(R.id.tvCommissionAmount);
            orderDayText = (TextView) itemView.findViewById(R.id.tvOrderDay);
            commissionLayout = itemView.findViewById(R.id.layoutCommission);
            affiliateOrderLayout = itemView.findViewById(R.id.layoutAffiliateOrder);
        }
    }

    /**
     * Given to every product card. Wishing a product records a product click through
     * ProductTrackingHelper.
     */
    private final ProductItemViewHolder.WishListener homeItemListener = new ProductItemViewHolder.WishListener() {
        @Override
        public void onWish(View view, HomeListBean homeListBean) {
            ProductTrackingHelper.trackProductClick(context, homeListBean);
        }

        @Override
        public void onUnwish(View view, String productId) {

        }
    };

    /**
     * Returns a colour resource id, not a resolved colour value.
     */
    @Override
    protected int getFooterBgColor() {
        return R.color.white;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Static holder that keeps its binding and a horizontal gift list with 8dp spacing. Its click
     * handlers read the bean from the binding at click time.
     */
    static class NewUserBenefitsHolder extends RecyclerView.ViewHolder {

        private final FreeGiftProductAdapter giftAdapter;
        private final NewUserBenefitsBaseBinding binding;

        public NewUserBenefitsHolder(@NonNull NewUserBenefitsBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            giftAdapter = new FreeGiftProductAdapter();
            binding.rvBenefits.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(), RecyclerView.HORIZONTAL, false));
            binding.rvBenefits.addItemDecoration(SpacingItemDecoration.create(0, ResourceUtils.dpToPx(8.0F), 0));
            binding.rvBenefits.setAdapter(giftAdapter);
            // The More link, the whole card and any gift tile all open the same benefits URL.
            itemView.findViewById(R.id.tv_more).setOnClickListener(v -> onMoreClick(v));
            itemView.setOnClickListener(v -> onBenefitsClick(v));
            giftAdapter.setOnItemClickListener(this::onGiftClick);
        }

        @SensorsDataInstrumented
        private void onMoreClick(View v) {
            // The binding's bean is null until bind has run, so the null check covers clicks
            // before binding.
            NewUserBenefitsBean benefitsBean = binding.getBenefits();
            if (benefitsBean != null) {
                if (!TextUtils.isEmpty(benefitsBean.getUrl())) {
                    WebViewActivity.launchUrl(v.getContext(), benefitsBean.getUrl());
                }
            }
            ClickTracker.trackClick(v);
        }

        @SensorsDataInstrumented
        private void onBenefitsClick(View v) {
            NewUserBenefitsBean benefitsBean = binding.getBenefits();
            if (benefitsBean != null) {
                if (!TextUtils.isEmpty(benefitsBean.getUrl())) {
                    WebViewActivity.launchUrl(v.getContext(), benefitsBean.getUrl());
                }
            }
            ClickTracker.trackClick(v);
        }

        /**
         * Ignores which gift was tapped and opens the benefits URL, if any; unlike the other two
         * handlers it makes no ClickTracker call.
         */
        private void onGiftClick(BaseQuickAdapter adapter, View v, int position) {
            NewUserBenefitsBean benefitsBean = binding.getBenefits();
            if (benefitsBean != null) {
                if (!TextUtils.isEmpty(benefitsBean.getUrl())) {
                    WebViewActivity.launchUrl(v.getContext(), benefitsBean.getUrl());
                }
            }
        }

        /**
         * Sets the binding's bean first, so the click handlers and the bound layout use the new
         * data.
         */
        public void bind(NewUserBenefitsBean data) {
            binding.setBenefits(data);
            ArrayList<FreeGiftProd> list = data.getList();
            // A null or empty gift list does not replace the adapter's data, so a recycled holder
            // keeps its previous gifts.
            if (list != null && !list.isEmpty()) {
                giftAdapter.setNewInstance(list);
            }
        }
    }

}
