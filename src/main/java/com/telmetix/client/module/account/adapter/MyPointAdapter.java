/*
 * Feeds the points screen's mixed list of plain objects into the shared list adapter.
 * getDataViewType maps each item's class to a type number. createDataViewHolder builds the
 * matching holder, and bindDataItem fills it from the item at the same position. newItemLayout
 * sets spacing, span and background by the same type numbers. The check-in card forwards button,
 * records and push-switch events to an ItemClickListener. updateCheckIn and updateCheckInPoints
 * change the Checkin item in place and then refresh its row.
 */
package com.telmetix.client.module.account.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.account.UserPrefs;
import app.decoration.GridDividerDecoration;
import app.decoration.GridEdgeDecoration;
import app.decoration.HalfSpacingDecoration;
import app.feed.NotificationHelper;
import app.feed.ProductTrackingHelper;
import app.home.recommend.ProductItemViewHolder;
import app.recycler.footer.ItemLayoutParams;
import app.util.HtmlTextUtils;
import adapters.CheckinCalendarAdapter;
import adapters.PointBannerGridAdapter;
import adapters.PointCouponAdapter;
import adapters.PointTaskAdapter;
import renveno.visualanalytics.ClickTracker;
import image.ImageLoader2;
import settings.SettingsPreferences;
import adapter.BaseListAdapter;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.CheckInBean;
import com.telmetix.client.module.account.bean.PointBean;
import com.telmetix.client.module.account.bean.UserBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.ShiningTextView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;

public class MyPointAdapter extends BaseListAdapter<Object> {

    /**
     * May be null. Every call through it is guarded, and click tracking still runs when it is
     * null.
     */
    private ItemClickListener clickListener;
    private Context context;

    /**
     * The dp_10 dimension in pixels, truncated to int. It becomes the inset on all four sides of
     * product cards.
     */
    private int itemSpacing;

    public MyPointAdapter(Context context, ItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.itemSpacing = (int) context.getResources().getDimension(R.dimen.dp_10);
    }

    /**
     * Wishing a product only records a product-click event. Unwishing does nothing.
     */
    private ProductItemViewHolder.WishListener productClickListener = new ProductItemViewHolder.WishListener() {

        @Override
        public void onWish(View view, HomeListBean mHomeListBean) {
            ProductTrackingHelper.trackProductClick(context, mHomeListBean);
        }

        @Override
        public void onUnwish(View view, String position) {

        }

    };

    /**
     * Appends the title at the end only if no AlsoLikeTitleItem is already in the list, so
     * repeated calls add one title at most.
     */
    public void addAlsoLikeTitle(AlsoLikeTitleItem object) {
        boolean haveTitle = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof AlsoLikeTitleItem) {
                haveTitle = true;
                break;
            }
        }
        if (!haveTitle) {
            addData(items.size(), object);
        }
    }

    /**
     * Finds the first Checkin item, copies the totals and texts from the response, and marks today
     * as checked. index starts at 0, so row 0 is refreshed even when no Checkin item exists.
     */
    public void updateCheckIn(CheckInBean checkInBean) {
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof PointBean.Checkin) {
                index = i;
                PointBean.Checkin checkin = (PointBean.Checkin) items.get(i);
                checkin.totalPoints = checkInBean.getTotalPoints();
                checkin.totalPointsCost = checkInBean.getTotalPointsCost();
                checkin.isCheckToday = true;
                checkin.checkInBtnTxt = checkInBean.getCheckInBtnTxt();
                checkin.tomorrowTxt = checkInBean.getTomorrowTxt();
                // Marks the first unchecked day. For example, [checked, checked, unchecked,
                // unchecked] becomes three checked and one unchecked. If every day is already
                // checked, the axis does not change.
                for (PointBean.CheckinTimeAxis checkinTimeAxis : checkin.checkinTimeAxis) {
                    if (!checkinTimeAxis.isChecked) {
                        checkinTimeAxis.isChecked = true;
                        break;
                    }
                }
                break;
            }
        }

        notifyItemChanged(index);
    }

    /**
     * Uses the same lookup as updateCheckIn but only replaces the two point strings. Row 0 is
     * refreshed when no Checkin item exists.
     */
    public void updateCheckInPoints(String points, String pointsCost) {
        int index = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof PointBean.Checkin) {
                index = i;
                PointBean.Checkin checkin = (PointBean.Checkin) items.get(i);
                checkin.totalPoints = points;
                checkin.totalPointsCost = pointsCost;
                break;
            }
        }

        notifyItemChanged(index);
    }

    @Override
    public void clearItems() {
        // A null list is tolerated, and a full refresh is still sent.
        if (items != null)
            items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int type, int column, Rect old, int rowNum) {

        // The values set before the switch are the defaults: zero insets, span 2 and the activity
        // background color stored in the column field. Positions at or beyond items.size() are the
        // footer and keep them.
        ItemLayoutParams params = super.newItemLayout(position, type, column, old, rowNum);
        //底部footer时
        params.bounds = new Rect(0, 0, 0, 0);
        params.span = 2;
        params.column = ContextCompat.getColor(context, R.color.activity_bg_color);
        if (position < items.size()) {
            switch (getDataViewType(position)) {

                // Type 10 is the product card. It gets itemSpacing on every side and a white
                // background.
                case 10: {
                    params.bounds = new Rect(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
                    params.span = 2;
                    params.column = ContextCompat.getColor(context, R.color.white);
                    break;
                }
                // Type 9 restates zero insets and keeps the default span and background. Types 2
                // to 5 fall through to default and keep the defaults too.
                case 9:
                    params.bounds = new Rect(0, 0, 0, 0);
                    break;
                default:
                    break;
            }
        }
        return params;
    }

    @Override
    protected int getFooterBgColor() {
        return android.R.color.transparent;
    }

    @Override
    public int getDataViewType(int dataPosition) {

        // The checks run in order, and anything else, such as a HomeListBean, becomes 10. These
        // numbers have to match the branches in createDataViewHolder and newItemLayout.
        if (items.get(dataPosition) instanceof PointBean.Checkin) {
            return 2;
        } else if (items.get(dataPosition) instanceof AlsoLikeTitleItem) {
            return 9;
        } else if (items.get(dataPosition) instanceof PointBean.PointMoreOffer) {
            return 3;
        } else if (items.get(dataPosition) instanceof PointBean.PointCoupons) {
            return 4;
        } else if (items.get(dataPosition) instanceof PointBean.PointTasks) {
            return 5;
        }
        return 10;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ProductItemViewHolder)) {
            // Every holder except product cards spans the full width of a staggered grid. Product
            // cards keep a single column.
            if (holder.itemView.getLayoutParams() != null && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                lp.setFullSpan(true);
            }
        }
        if (holder instanceof CheckInViewHolder) {
            CheckInViewHolder viewHolder = (CheckInViewHolder) holder;
            PointBean.Checkin checkin = (PointBean.Checkin) items.get(position);
            // The user is reloaded from preferences on every bind, so the avatar follows the
            // current login state.
            UserBean userBean = new UserPrefs(context).loadUser();

            viewHolder.dateAdapter.setItems(checkin.checkinTimeAxis);
            if (userBean.isLoginIn() && !TextUtils.isEmpty(userBean.avatar_url)) {
                ImageLoader2.loadWithPlaceholders(context, userBean.avatar_url, viewHolder.avatarImage, R.drawable.ico_avatar_default, R.drawable.ico_avatar_default, R.drawable.ico_avatar_default);
            } else {
                viewHolder.avatarImage.setImageResource(R.drawable.ico_avatar_default);
            }


            // The old listener is detached first. Otherwise setChecked would call it and report a
            // toggle that the user never made, including on a recycled view.
            viewHolder.pushSwitch.setOnCheckedChangeListener(null);
            // When logged out, the switch keeps whatever state it already had. The stored
            // preference defaults to true if it was never saved.
            if (new UserPrefs(context).loadUser().isLogin) {
                boolean checked = new SettingsPreferences(context).getBoolean("settings_notify_check_in", true);
                ((CheckInViewHolder) holder).pushSwitch.setChecked(checked);
            }

            ((CheckInViewHolder) holder).pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (clickListener != null) {
                        clickListener.onCheckInToggled(isChecked);
                        // setChecked here doesn't fire this listener again: CompoundButton skips
                        // a change made while it notifies. A logged-out user's change is always
                        // undone, and turning the switch on while system notifications are
                        // disabled forces it back off. None of this runs when clickListener is
                        // null.
                        if (!new UserPrefs(context).loadUser().isLogin) {
                            viewHolder.pushSwitch.setChecked(!isChecked);
                        } else if (isChecked && !NotificationHelper.areNotificationsEnabled(context)) {
                            viewHolder.pushSwitch.setChecked(false);
                        }
                    }
                    ClickTracker.trackViewOnClick(buttonView);
                }
            });

            viewHolder.pointsText.setText(checkin.totalPoints);
            viewHolder.pointsCostText.setText(checkin.totalPointsCost);
            viewHolder.tomorrowText.setText(HtmlTextUtils.fromHtmlSafe(checkin.tomorrowTxt));
            viewHolder.checkInButton.setText(HtmlTextUtils.fromHtmlSafe(checkin.checkInBtnTxt));
            // The animation and shine are cleared on every bind so that a recycled view does not
            // keep them. Only a card not yet checked today pulses again.
            viewHolder.checkInButton.clearAnimation();
            viewHolder.checkInButton.setShinning(false);
            if (!checkin.isCheckToday) {
                // Scales between full size and 85% around the view's center, 1000 ms each way,
                // reversing forever.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.85f, 1f, 0.85f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(1000);
                scaleAnimation.setRepeatMode(Animation.REVERSE);
                scaleAnimation.setRepeatCount(Animation.INFINITE);
                viewHolder.checkInButton.startAnimation(scaleAnimation);
                viewHolder.checkInButton.setShinning(true);
            }


            viewHolder.checkInButton.setOnClickListener(this::onCheckInButtonClick);

            viewHolder.recordsText.setOnClickListener(this::onRecordsButtonClick);
        } else if (holder instanceof ProductItemViewHolder) {
            ProductItemViewHolder viewHolder = (ProductItemViewHolder) holder;
            // Type 10 also covers any unrecognized class, and only HomeListBean rows are bound
            // here. Other rows are left as they were.
            if (!(items.get(position) instanceof HomeListBean)) {
                return;
            }
            HomeListBean mHomeListBean = (HomeListBean) items.get(position);
            viewHolder.setWishCallback(productClickListener);
            // Three times dp_8 in pixels. For example, if dp_8 resolves to 16 px, 48 px is passed.
            viewHolder.setTotalPadding((int) context.getResources().getDimension(R.dimen.dp_8) * 3);
            viewHolder.setSource("FromCheckIn");
            viewHolder.bind(context, this, mHomeListBean);
        } else if (holder instanceof MoreOfferViewHolder) {
            MoreOfferViewHolder viewHolder = (MoreOfferViewHolder) holder;
            PointBean.PointMoreOffer moreOffer = (PointBean.PointMoreOffer) getItems().get(position);
            viewHolder.titleText.setText(moreOffer.title);
            viewHolder.offersAdapter.setItems(moreOffer.banners);
        } else if (holder instanceof CouponViewHolder) {
            CouponViewHolder viewHolder = (CouponViewHolder) holder;
            PointBean.PointCoupons pointCoupons = (PointBean.PointCoupons) getItems().get(position);
            viewHolder.titleText.setText(pointCoupons.title);
            viewHolder.couponsAdapter.setItems(pointCoupons.coupons);
        } else if (holder instanceof TasksViewHolder) {
            TasksViewHolder viewHolder = (TasksViewHolder) holder;
            PointBean.PointTasks pointCoupons = (PointBean.PointTasks) getItems().get(position);
            viewHolder.titleText.setText(pointCoupons.title);
            viewHolder.tasksAdapter.setItems(pointCoupons.banners);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Types 2–5 are created with full-width, wrap-content-height staggered params.
        // Type 9 keeps its inflated params. Every other type becomes a product card.
        if (viewType == 2) {
            View checkInView = LayoutInflater.from(context).inflate(R.layout.item_point_check_in, parent, false);
            checkInView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CheckInViewHolder(checkInView);
        } else if (viewType == 3) {
            View offerView = LayoutInflater.from(context).inflate(R.layout.item_point_more_offer, parent, false);
            offerView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MoreOfferViewHolder(offerView);
        } else if (viewType == 4) {
            View couponView = LayoutInflater.from(context).inflate(R.layout.item_point_coupon, parent, false);
            couponView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CouponViewHolder(couponView);
        } else if (viewType == 5) {
            View tasksView = LayoutInflater.from(context).inflate(R.layout.item_point_tasks, parent, false);
            tasksView.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TasksViewHolder(tasksView);
        } else if (viewType == 9) {
            // The title row has nothing to bind, and bindDataItem has no branch for it.
            View ViewSimilar = LayoutInflater.from(context).inflate(R.layout.item_pay_success_also_like, parent, false);
            return new AlsoLikeViewHolder(ViewSimilar);
        } else {
            return ProductItemViewHolder.create(context, parent);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move with inserts and removals.
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Each holder owns its own calendar adapter on a horizontal list. Binding swaps in the Checkin
     * item's time axis.
     */
    class CheckInViewHolder extends RecyclerView.ViewHolder {

        UltimateRecyclerView dateList;
        TextView pointsText, pointsCostText, tomorrowText, recordsText;
        ShiningTextView checkInButton;
        CheckinCalendarAdapter dateAdapter;
        SwitchCompat pushSwitch;
        ImageView avatarImage;

        CheckInViewHolder(View itemView) {
            super(itemView);
            pointsText = itemView.findViewById(R.id.tv_point);
            pointsCostText = itemView.findViewById(R.id.tv_point_cost);
            checkInButton = itemView.findViewById(R.id.tv_check_in);
            tomorrowText = itemView.findViewById(R.id.tv_tomorrow_txt);
            recordsText = itemView.findViewById(R.id.tv_records);
            pushSwitch = itemView.findViewById(R.id.switch_push);
            avatarImage = itemView.findViewById(R.id.img_head);
            dateList = itemView.findViewById(R.id.rv_date);

            dateAdapter = new CheckinCalendarAdapter(context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            dateList.setLayoutManager(linearLayoutManager);
            dateList.setAdapter(dateAdapter);
        }
    }

    /**
     * Banners are laid out in a two-column grid inside the row.
     */
    class MoreOfferViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, moreText;
        View moreLayout;
        UltimateRecyclerView offersList;
        PointBannerGridAdapter offersAdapter;

        MoreOfferViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            moreText = itemView.findViewById(R.id.tvMore);
            moreLayout = itemView.findViewById(R.id.layoutMore);
            titleText = itemView.findViewById(R.id.tvTitle);
            offersList = itemView.findViewById(R.id.rvGrid);

            offersAdapter = new PointBannerGridAdapter(context);
            GridLayoutManagerFixed gridLayoutManager = new GridLayoutManagerFixed(itemView.getContext(), 2);
            offersList.setLayoutManager(gridLayoutManager);
            offersList.setAdapter(offersAdapter);
        }
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        View moreLayout;
        UltimateRecyclerView couponsList;
        PointCouponAdapter couponsAdapter;

        /**
         * Coupons scroll horizontally, with a transparent dp_8 spacing decoration between cards.
         */
        CouponViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            moreLayout = itemView.findViewById(R.id.layoutMore);
            couponsList = itemView.findViewById(R.id.rvGrid);
            couponsAdapter = new PointCouponAdapter(context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            couponsList.setLayoutManager(linearLayoutManager);
            couponsList.setAdapter(couponsAdapter);

            int spacing = (int) context.getResources().getDimension(R.dimen.dp_8);
            GridDividerDecoration dividerDecoration = new HalfSpacingDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), spacing);
            dividerDecoration.setOrientation(LinearLayout.HORIZONTAL);
            couponsList.addItemDecoration(dividerDecoration);
        }
    }

    class TasksViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        View moreLayout;
        UltimateRecyclerView tasksList;
        PointTaskAdapter tasksAdapter;

        /**
         * Tasks are a vertical list with a transparent edge decoration.
         */
        TasksViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvTitle);
            moreLayout = itemView.findViewById(R.id.layoutMore);
            tasksList = itemView.findViewById(R.id.rvGrid);
            tasksAdapter = new PointTaskAdapter(context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            tasksList.setLayoutManager(linearLayoutManager);
            tasksList.setAdapter(tasksAdapter);

            GridEdgeDecoration gridEdgeDecoration = new GridEdgeDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), 1);
            tasksList.addItemDecoration(gridEdgeDecoration);

        }
    }

    @SensorsDataInstrumented
    private void onCheckInButtonClick(View v) {
        if (clickListener != null) {
            clickListener.onCheckInClick();
        }
        ClickTracker.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRecordsButtonClick(View v) {
        if (clickListener != null) {
            clickListener.onRecordsClick();
        }
        ClickTracker.trackViewOnClick(v);
    }

    /**
     * Callbacks from the check-in card: the check-in button, the records text, and the push switch
     * with its new checked state.
     */
    public interface ItemClickListener extends Serializable {

        void onCheckInClick();

        void onRecordsClick();

        void onCheckInToggled(boolean b);
    }


    /**
     * A marker with no fields whose presence selects type 9. As an inner class, it is created
     * through an adapter instance.
     */
    public class AlsoLikeTitleItem {

    }

    class AlsoLikeViewHolder extends RecyclerView.ViewHolder {
        AlsoLikeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
