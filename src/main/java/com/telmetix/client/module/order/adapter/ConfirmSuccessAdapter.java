/*
 * Builds the list shown after an order confirmation or a review, mixing full-width info rows
 * (title, upgrade, rewards, tips, banner, review strip, also-like header) with recommended product
 * cards in a staggered grid. getDataViewType maps each item's class to a view type,
 * createDataViewHolder inflates the matching row, and bindDataItem fills it from the item at that
 * position. pageType, set through setPageType, picks texts, tracking keys and which buttons show.
 * ReviewViewHolder reads pageType in its constructor, so it has to be set before rows are created.
 * Clicks open URLs or screens and send tracking events chosen by pageType.
 */
package com.telmetix.client.module.order.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.module.common.bean.ActivityBanner;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.order.activity.UnReviewListActivity;
import com.telmetix.client.module.order.bean.ConfirmSuccessBean;
import com.telmetix.client.views.biz.ActivityBannerView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.TrackingPageMap;
import app.deeplink.UrlLauncher;
import app.decoration.GridDividerDecoration;
import app.decoration.HalfSpacingDecoration;
import app.feed.ProductTrackingHelper;
import app.home.recommend.ProductItemViewHolder;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.recycler.footer.ItemLayoutParams;
import app.tracking4.GaEventTracker;
import app.util.ResourceUtils;
import renveno.visualanalytics.ClickTracker;
import image.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.BaseListAdapter;

public class ConfirmSuccessAdapter extends BaseListAdapter<Object> {
    Context context;
    // 100 when shown after a review, 101 after an order confirmation
    int pageType;
    public ConfirmSuccessAdapter(Context context) {
        this.context = context;
    }
    /**
     * Before a recommended product opens, tags the next page record with where it came from:
     * pageType 100 uses the review-success key, any other value the confirm-success key. Nothing
     * is tagged when there is no current record, and nothing is done after opening.
     */
    private ProductItemViewHolder.ItemClickCallback recommendCallback = new ProductItemViewHolder.ItemClickCallback() {
        @Override
        public void onBeforeOpen() {
            PageRecord record = RecManager.getCurrentInfo();
            if (record != null) {
                if(pageType == 100) {
                    record.getNext().withPreviousPage(TrackingPageMap.reviewSuccessRecKey);
                }else {
                    record.getNext().withPreviousPage(TrackingPageMap.confirmSuccessRecKey);
                }
            }
        }

        @Override
        public void onAfterOpen() {

        }
    };
    /**
     * On wishing a recommended product, records a product click with a source looked up by key
     * from the recommendation factory. The confirm-success key is the default and is replaced by
     * the review-success key only when pageType is 100. Unwishing records nothing.
     */
    private ProductItemViewHolder.WishListener recommendItemListener = new ProductItemViewHolder.WishListener() {

        @Override
        public void onWish(View view, HomeListBean item) {
            String source = RecManager.getFactory().getValueWithContext(context, TrackingPageMap.confirmSuccessRecKey);
            if(pageType == 100) {
                 source = RecManager.getFactory().getValueWithContext(context, TrackingPageMap.reviewSuccessRecKey);
            }
            ProductTrackingHelper.trackProductClickWithSource(context, item, source);

        }

        @Override
        public void onUnwish(View view, String pid) {
        }

    };

    /**
     * One listener serves every upgrade row: bindDataItem stores the row's Upgrade as the view tag
     * and attaches this listener only when its url is non-empty. The cast and the url read here
     * therefore come from the clicked view's tag, not from a position.
     */
    private View.OnClickListener upgradeClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            ConfirmSuccessBean.Upgrade upgrade = (ConfirmSuccessBean.Upgrade) view.getTag();
            UrlLauncher.openUrlSilently(context,upgrade.url);
            GaEventTracker.trackDeliverySuccess("SeeAllVIPBenefitsButtonClick");
            ClickTracker.onViewClicked(view);
        }
    };

    class TitleViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView jump;
        TitleViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivIcon);
            title = view.findViewById(R.id.tvTitle);
            jump = view.findViewById(R.id.tvJump);
        }
    }
    /**
     * Inflated from the same layout as TitleViewHolder; the separate class lets bindDataItem tell
     * the two rows apart with instanceof.
     */
    class UpgradeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        TextView jump;
        UpgradeViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivIcon);
            title = view.findViewById(R.id.tvTitle);
            jump = view.findViewById(R.id.tvJump);
        }
    }
    /**
     * line and layoutBottom are shown opposite each other in bindDataItem, depending on what item
     * follows the reward.
     */
    class RewardViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        View layoutJump;
        View line;
        View layoutBottom;
        RewardViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.ivIcon);
            title = view.findViewById(R.id.tvTitle);
            layoutJump = view.findViewById(R.id.layoutJump);
            line = view.findViewById(R.id.line);
            layoutBottom = view.findViewById(R.id.layout_bottom);
        }
    }

    class TipsViewHolder extends RecyclerView.ViewHolder {
        TextView tipsText;
        TipsViewHolder(View view) {
            super(view);
            tipsText = view.findViewById(R.id.tvTips);
        }
    }


    class AlsoLikeViewHolder extends RecyclerView.ViewHolder {


        AlsoLikeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Appends the also-like header at index items.size(), the end of the list, unless one is
     * already present, so repeated calls keep a single header. The check is a linear scan over
     * items.
     */
    public void addAlsoLikeSection(AlsoLikeItem item) {
        boolean existed = false;
        for (int i=0;i< items.size();i++){
            if(items.get(i) instanceof AlsoLikeItem ){
                existed = true;
                break;
            }
        }
        if(!existed) {
            addData(items.size(), item);
        }

    }
    @Override
    public void clearItems() {
        // Guards against a null list before clearing; the notify still runs, so the view is
        // redrawn either way.
        if(items != null){
            items.clear();
        }
        this.notifyDataSetChanged();
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {

        ActivityBannerView banner;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.layoutBanner);
        }
    }

    /**
     * Everything here that depends on pageType is fixed at creation: 100 swaps in the review tip
     * text, only 101 shows the review-now button, and the nested adapter gets the same pageType.
     * Changing pageType later does not update rows that already exist.
     */
    class ReviewViewHolder extends RecyclerView.ViewHolder {

        UltimateRecyclerView slideRecyclerView;

        ReviewProductAdapter reviewAdapter;

        TextView reviewNowButton;

        TextView reviewTips;

        ReviewViewHolder(View itemView) {
            super(itemView);
            reviewNowButton =  itemView.findViewById(R.id.tv_review_now);
            slideRecyclerView = itemView.findViewById(R.id.rv_slide);
            reviewTips = itemView.findViewById(R.id.tvReviewTips);
            if(pageType == 100){
                reviewTips.setText(R.string.review_item_tip);
            }
            reviewAdapter =new ReviewProductAdapter(context).setPageType(pageType);

            ResourceUtils.setVisible(reviewNowButton, pageType == 101);
            // Products scroll horizontally inside this row, separated by a transparent dp_12 gap
            // from a half-spacing decoration oriented horizontally to match.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            slideRecyclerView.setLayoutManager(linearLayoutManager);
            slideRecyclerView.setAdapter(reviewAdapter);
            int space = (int) itemView.getContext().getResources().getDimension(R.dimen.dp_12);
            GridDividerDecoration spacingDecoration = new HalfSpacingDecoration(context, ContextCompat.getColor(context, android.R.color.transparent),space);
            spacingDecoration.setOrientation(RecyclerView.HORIZONTAL);
            slideRecyclerView.addItemDecoration(spacingDecoration);
        }
    }
    /**
     * Every position starts with zero bounds, span 2 and the activity background color stored in
     * column. Only data positions of view type 7, the product cards, get the given rect as bounds,
     * a white color and the card inset as offset. The position < items.size() check keeps
     * positions past the data, such as a footer, from reaching getDataViewType, which would index
     * past the list.
     */
    @Override
    public ItemLayoutParams newItemLayout(int position, int viewType, int column, Rect rect, int orientation) {
        ItemLayoutParams itemLayoutParams = super.newItemLayout(position, viewType,column, rect, orientation);
        itemLayoutParams.bounds = new Rect(0,0,0,0);
        itemLayoutParams.span = 2;
        itemLayoutParams.column = ContextCompat.getColor(context, R.color.activity_bg_color);
        if(position < items.size() && getDataViewType(position) == 7) {
            itemLayoutParams.bounds = rect;
            itemLayoutParams.span = 2;
            itemLayoutParams.column = ContextCompat.getColor(context, R.color.white);
            itemLayoutParams.offset = context.getResources().getDimensionPixelSize(R.dimen.cardview_insets);
        }
        return itemLayoutParams;
    }

    /**
     * Stable ids are on while getItemId returns the position itself, so an id follows the slot
     * rather than the item in it.
     */
    @Override
    public boolean useStableIds() {
        return true;
    }

    /**
     * Info rows get a match-parent, wrap-content staggered layout param so bindDataItem can mark
     * them full span; types 1 and 2 share one layout. Type 6 keeps the params from inflation. Any
     * other type, which from getDataViewType can only be 7, becomes a product card.
     */
    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewType == 1) {
            View inflate = inflater.inflate(R.layout.item_confirm_success,parent,false);
            inflate.setLayoutParams(lp);
            return new TitleViewHolder(inflate);
        }else if(viewType == 2){
            View inflate = inflater.inflate(R.layout.item_confirm_success,parent,false);
            inflate.setLayoutParams(lp);
            return new UpgradeViewHolder(inflate);
        }else if(viewType == 3){
            View inflate = inflater.inflate(R.layout.item_confirm_reward,parent,false);
            inflate.setLayoutParams(lp);
            return new RewardViewHolder(inflate);
        } else if (viewType == 4) {
            View inflate = inflater.inflate(R.layout.item_confirm_invite,parent,false);
            inflate.setLayoutParams(lp);
            return new BannerViewHolder(inflate);
        } else if(viewType == 5){
            View inflate = inflater.inflate(R.layout.item_confirm_review,parent,false);
            inflate.setLayoutParams(lp);
            return new ReviewViewHolder(inflate);
        }else if(viewType ==6){
            View inflate = inflater.inflate(R.layout.item_pay_success_also_like,parent,false);
            return new AlsoLikeViewHolder(inflate);
        }else if(viewType == 10){
            View inflate = inflater.inflate(R.layout.item_confirm_reward_tips,parent,false);
            inflate.setLayoutParams(lp);
            return new TipsViewHolder(inflate);
        }
        return ProductItemViewHolder.create(context,parent);
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Every non-product row is stretched across all staggered columns, while product cards
        // keep a single column; the instanceof check skips rows whose params are of another kind.
        boolean isProductItem = holder instanceof ProductItemViewHolder;
        if(!isProductItem) {
            if(holder.itemView.getLayoutParams() != null && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams){
                ((StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }
        if(holder instanceof TitleViewHolder){
            int title = R.string.confirm_success_title;
            if(pageType == 100){
                title = R.string.review_completed;
            }
            ((TitleViewHolder)holder).title.setText(title);
            ((TitleViewHolder)holder).jump.setVisibility(View.GONE);
        } else if(holder instanceof UpgradeViewHolder){
            // The tips text is hidden when empty instead of leaving a blank line. The click
            // listener is cleared when url is empty because a recycled holder may still carry the
            // listener set for an earlier upgrade.
            ConfirmSuccessBean.Upgrade upgrade = (ConfirmSuccessBean.Upgrade) items.get(position);
            if(!TextUtils.isEmpty(upgrade.tips)) {
                ((UpgradeViewHolder) holder).title.setText(upgrade.tips);
                ((UpgradeViewHolder) holder).title.setVisibility(View.VISIBLE);
            }else {
                ((UpgradeViewHolder) holder).title.setVisibility(View.GONE);
            }
            ((UpgradeViewHolder) holder).jump.setTag(upgrade);
            if(!TextUtils.isEmpty(upgrade.url)){
                ((UpgradeViewHolder) holder).jump.setOnClickListener(upgradeClickListener);
            }else {
                ((UpgradeViewHolder) holder).jump.setOnClickListener(null);
            }
            ImageLoader2.load(context,upgrade.icon,((UpgradeViewHolder) holder).icon);
        } else if(isProductItem){
            ProductItemViewHolder theHolder = (ProductItemViewHolder) holder;
            // A type-7 position whose item is not a HomeListBean is left unbound rather than cast.
            if(!(items.get(position) instanceof HomeListBean)) {
                return;
            }
            HomeListBean bean = (HomeListBean) items.get(position);
            theHolder.setClickCallback(recommendCallback);
            theHolder.setWishCallback(recommendItemListener);
            // The cast happens before multiplying, so a fractional dimension is truncated first:
            // 12.5px becomes 12, giving 36.
            int totalPadding = (int) this.context.getResources().getDimension(R.dimen.dp_12)*3;
            theHolder.setTotalPadding(totalPadding);
            theHolder.setSource("FromOrderRecommend");
            theHolder.bind(context,this, bean);
        }  else if(holder instanceof RewardViewHolder){
            RewardViewHolder theHolder = (RewardViewHolder) holder;
            ConfirmSuccessBean.Reward reward = (ConfirmSuccessBean.Reward) items.get(position);
            ImageLoader2.load(context,reward.icon,theHolder.icon);
            theHolder.title.setText(reward.tips);

            // The url travels in the tag, so the listener, created anew on each bind, reads it
            // from the clicked view and hands it to trackButtonClick to pick the event name.
            theHolder.layoutJump.setTag(reward.url);

            theHolder.layoutJump.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    String url = (String) view.getTag();
                    UrlLauncher.openUrlSilently(context, url);
                    trackButtonClick(url);
                    ClickTracker.onViewClicked(view);
                }
            });
            // show the divider line when a tips item or another reward follows
            boolean nextTips = false;
            // Example: in [Reward, Reward, Tips, Banner] both rewards show the line, while a
            // reward followed by the banner, or last in the list, shows layoutBottom instead.
            if((position+1)<items.size() && (items.get(position+1) instanceof TipsItem || items.get(position+1) instanceof ConfirmSuccessBean.Reward)){
                nextTips = true;
            }
            ResourceUtils.setVisible(theHolder.line,nextTips);
            ResourceUtils.setVisible(theHolder.layoutBottom,!nextTips);
        }else if(holder instanceof TipsViewHolder){
            TipsViewHolder theHolder = (TipsViewHolder) holder;
            TipsItem item = (TipsItem) items.get(position);
            theHolder.tipsText.setText(item.tips);
        } else if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerHolder = (BannerViewHolder) holder;
            // The banner view takes the ActivityBanner and is refreshed on every bind.
            ActivityBanner item = (ActivityBanner) items.get(position);
            bannerHolder.banner.setData(item);
            bannerHolder.banner.refresh();
        }else if(holder instanceof ReviewViewHolder) {
            ReviewViewHolder reviewViewHolder = (ReviewViewHolder) holder;
            ReviewItem reviewItem = (ReviewItem) items.get(position);
            // Hands the products to the nested adapter; the tip text set in the constructor stays
            // when the item title is empty. The ReviewItem goes into the button tag so the click
            // opens the unreviewed list for that order, with the other two arguments empty.
            reviewViewHolder.reviewAdapter.setItems(reviewItem.products);
            if(!TextUtils.isEmpty(reviewItem.title)){
                reviewViewHolder.reviewTips.setText(reviewItem.title);
            }
            reviewViewHolder.reviewNowButton.setTag(reviewItem);
            reviewViewHolder.reviewNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ReviewItem reviewItem = (ReviewItem) v.getTag();
                    UnReviewListActivity.start(v.getContext(),"","",reviewItem.orderId);
                    trackButtonClick("ReviewNowButtonClick");
                    ClickTracker.onViewClicked(v);
                }
            });
        }
    }

    /**
     * Sends the event name of the first key found as a substring of url; HashMap iteration order
     * is unspecified, so which key is tested first is not fixed. pageType 101 sends it as a
     * delivery-success event, any other value as a review-success event. Example: a url containing
     * points with pageType 101 sends GoToPointCenterButtonClick as delivery success. A null url,
     * or one containing no key, sends nothing.
     */
    private void trackButtonClick(String url) {
        Map<String,String> trackMap = new HashMap<String,String>();
        trackMap.put("myVipLevel","GoToVIPCenterButtonClick");
        trackMap.put("points","GoToPointCenterButtonClick");
        trackMap.put("flip_to_win","GoToLotteryButtonClick");
        trackMap.put("ReviewNowButtonClick","ReviewNowButtonClick");
        for (Map.Entry<String,String> entry :trackMap.entrySet()) {
            if(url != null && url.contains(entry.getKey())){
                if(pageType == 101) {
                    GaEventTracker.trackDeliverySuccess(entry.getValue());
                }else {
                    GaEventTracker.trackReviewSuccess(entry.getValue());
                }
                break;
            }
        }
    }


    /**
     * Checks item classes in a fixed order and returns 7 for anything unmatched, which
     * createDataViewHolder turns into a product card. These numbers must stay in step with
     * createDataViewHolder and with the check for 7 in newItemLayout.
     */
    @Override
    public int getDataViewType(int position) {
        if(items.get(position) instanceof ConfirmSuccessBean.Upgrade){
            return 2;
        }else if(items.get(position) instanceof ConfirmSuccessBean.Reward) {
            return 3;
        }else if(items.get(position) instanceof TipsItem){
            return 10;
        } else if (items.get(position) instanceof ActivityBanner) {
            return 4;
        } else if(items.get(position) instanceof TitleItem){
            return 1;
        }else if(items.get(position) instanceof ReviewItem){
            return 5;
        }else if(items.get(position) instanceof AlsoLikeItem){
            return 6;
        }
        return 7;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getFooterBgColor() {
        return R.color.white;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    /**
     * Returns this for chaining; call it before rows are created, since ReviewViewHolder reads
     * pageType in its constructor.
     */
    public ConfirmSuccessAdapter setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    /**
     * Each of these item classes selects its own view type in getDataViewType; TitleItem and
     * AlsoLikeItem carry no data. They are inner, non-static classes, so creating one needs an
     * adapter instance.
     */
    public class ReviewItem{
        public String orderId;
        public String title;
        public ArrayList<ConfirmSuccessBean.ProductItem > products;
    }

    public class TipsItem{
        public String tips;
    }

    public class TitleItem{
    }

    public class AlsoLikeItem{

    }
}
