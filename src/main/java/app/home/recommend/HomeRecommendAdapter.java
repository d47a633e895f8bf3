/*
 * Feeds a staggered two-column home recommendation list built from one shared items list:
 * promotion banners, an "also like" header, product cards, feed cards, loading skeletons and
 * spacer rows. Item classes map to view types 7, 4, 5 and 9, and getDataViewType moves feed-card
 * HomeListBeans from 5 to 6. createCustomViewHolder builds one holder per type, createOffset sets
 * each type's spacing, and bindDataItem makes every holder except product and feed cards full span
 * before binding it. Product and feed cards get a tracking index counted from the first non-feed
 * product, which firstProductPosition holds. The three listener fields send product wishes to
 * click tracking, product opens to RecManager, and dislikes to the FunctionListener.
 */
package app.home.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.viewholder.AutoItemViewHolder;
import com.telmetix.client.module.brand.bean.BannerPromotionBean;
import com.telmetix.client.module.home.bean.HomeListBean;
import com.telmetix.client.module.home.bean.HomeSkeletonBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.auto.AutoAdapter;
import app.config.AppState;
import page.AppContext;
import app.deeplink.DeepLinkRequest;
import app.deeplink.UrlLauncher;
import app.feed.ProductTrackingHelper;
import app.logging.Logger;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.recycler.footer.ItemLayoutParams;
import app.tracking4.GaEventTracker;
import url.UrlParams;
import app.util.DisplayUtils;
import renveno.visualanalytics.ClickTracker;
import exposure2.ExposureTracker;
import image.ImageLoader2;
import io.supercharge.shimmerlayout.ShimmerLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import views.ViewHelper;

/**
 * Adapter of the home recommendation list: promotion banners, the "also like" header,
 * product cards, feed cards and loading skeletons.
 */

public class HomeRecommendAdapter extends AutoAdapter {

  /**
   * Index of the first non-feed product in items, or 0 if there is none. Only product-card binds
   * recompute it, so a feed-card bind uses the value the last product bind left, which is 0 if no
   * product card has been bound yet.
   */
  private int firstProductPosition = 0;
  private final Context context;
  /**
   * Attached to every product card in bindItem. A wish records a product click whose source is
   * "HomePageRecommend_" plus the current utmSource. An unwish does nothing.
   */
  private final ProductItemViewHolder.WishListener productCallback =
      new ProductItemViewHolder.WishListener() {
        @Override
        public void onWish(View view, HomeListBean listBean) {
          String strFrom = "HomePageRecommend_" + AppState.getInstance().utmSource;
          ProductTrackingHelper.trackProductClickWithSource(context, listBean, strFrom);
        }

        @Override
        public void onUnwish(View view, String region) {
        }
      };

  /**
   * Runs before a product card opens. It stores the recommendation source in RecManager so the
   * next page record knows which page it came from.
   */
  private final ProductItemViewHolder.ItemClickCallback exposureCallback =
      new ProductItemViewHolder.ItemClickCallback() {
        @Override
        public void onBeforeOpen() {
        PageRecord info = RecManager.getCurrentInfo();
        if (info != null) {
          String from = "HomePageRecommend_" + AppState.getInstance().utmSource;
          // With currentPage "Home" and utmSource "x", from is "HomePageRecommend_x" and fromPage
          // is "Home_HomePageRecommend_x".
          String fromPage = info.currentPage + "_" + from;
          RecManager.getFactory().putValue(fromPage, from);
          info.getNext().withPreviousPage(fromPage);
          // AppContext.current can be null, and then only the RecManager records are written.
          AppContext appContext = AppContext.current;
          if (appContext != null) {
              appContext.setRecommendSource(from);
          }
        }
      }

        @Override
        public void onAfterOpen() {
        }
      };

  /**
   * Product menu actions. A dislike is passed to the outside listener, and opening the menu clears
   * any function tip on screen.
   */
  private final ProductItemViewHolder.ItemMenuListener functionCallback =
      new ProductItemViewHolder.ItemMenuListener() {
        @Override
        public void onDislike(HomeListBean listBean) {
          // listener stays null until setFunctionListener is called, and a dislike before then is
          // dropped.
          if (listener != null) {
            listener.onFunctionClick(listBean);
          }
        }

        @Override
        public void onMoreClicked() {
          clearFunctionTip();
        }
      };

  private FunctionListener listener;
  /**
   * Pixel sizes read once in the constructor. The (int) cast truncates the float from
   * getDimension, so a 16.5 px dimension becomes 16.
   */
  private final int spaceSmall;
  private final int spaceMedium;
  private final int spaceLarge;


  public HomeRecommendAdapter(Context context, AppContext appContext) {
    super(context, appContext);
    this.context = context;
    spaceSmall = (int) context.getResources().getDimension(R.dimen.dp_6);
    spaceMedium = (int) context.getResources().getDimension(R.dimen.dp_8);
    spaceLarge = (int) context.getResources().getDimension(R.dimen.dp_12);
  }

  @Override
  public RecyclerView.ViewHolder createSkeletonViewHolder(ViewGroup parent, int viewType) {
    // Built with WRAP_CONTENT staggered params. bindDataItem then makes it full span, because it
    // is neither a product nor a feed holder.
    View view = LayoutInflater.from(context).inflate(R.layout.item_home_skeleton, parent, false);
    StaggeredGridLayoutManager.LayoutParams params =
            new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(params);
    return new SkeletonViewHolder(view);
  }

  @Override
  public ItemLayoutParams createOffset(int position, int tabIndex, int itemWidth, Rect oldRect, int lastLoc) {
    ItemLayoutParams itemParams = new ItemLayoutParams();
    itemParams.bounds = new Rect(0, spaceSmall, 0, spaceSmall);
    itemParams.span = 2;
    itemParams.column = ContextCompat.getColor(context, com.jph.takephoto.R.color.activity_bg_color);
    if (position < items.size()) {
      int type = getDataViewType(position);
      switch (type) {
        case 4:
        case 7:
          itemParams.bounds = new Rect(0, 0, 0, 0);
              break;
        case 5:
          if (lastLoc == 0) {
            itemParams.bounds = new Rect(spaceLarge, spaceMedium, spaceMedium, spaceMedium);
          } else {
            itemParams.bounds = new Rect(spaceMedium, spaceMedium, spaceLarge, spaceMedium);
          }
          itemParams.span = 2;
          itemParams.column = ContextCompat.getColor(context, R.color.color_transparent);
          break;
        case 6:
          if (lastLoc == 0) {
            itemParams.bounds = new Rect(spaceLarge, spaceMedium, spaceMedium, spaceMedium);
          } else {
            itemParams.bounds = new Rect(spaceMedium, spaceMedium, spaceLarge, spaceMedium);
          }
          itemParams.span = 2;
          itemParams.column = ContextCompat.getColor(context, R.color.color_transparent);
          break;
        default:
          break;
      }
    }
    return itemParams;
  }

  @Override
  protected RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
      if (viewType == 7) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_regular_promotion, parent, false);
        return new PromotionViewHolder(view);
      } else if (viewType == 4) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_also_like, parent, false);
        return new AlsoLikeViewHolder(view);
      } else if (viewType == 5) {
        return ProductItemViewHolder.create(context, parent);
      } else if (viewType == 6) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_index_feed, parent, false);
        StaggeredGridLayoutManager.LayoutParams params =
            new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new FeedViewHolder(view);
      }
    View view = LayoutInflater.from(context).inflate(R.layout.item_common_space, parent, false);
    StaggeredGridLayoutManager.LayoutParams params =
            new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(params);
    return new SpaceViewHolder(view);
  }

  // view types: 7 promotion, 4 "also like" header, 5 product card, 9 empty item
  @Override
  protected void registerCustomViewTypes(HashMap<String, Integer> typeMap) {
    // Clearing first leaves exactly these four classes in the map. Feed cards are HomeListBean
    // too, so they map to 5 here and only getDataViewType turns them into 6.
    typeMap.clear();
    typeMap.put(PromotionItem.class.getCanonicalName(), 7);
    typeMap.put(AlsoLikeHeader.class.getCanonicalName(), 4);
    typeMap.put(HomeListBean.class.getCanonicalName(), 5);
    typeMap.put(EmptyItem.class.getCanonicalName(), 9);
  }

  /**
   * Passes a one-item list to setItems. Its type-0 skeleton makes bindItem show all three skeleton
   * blocks.
   */
  public void showSkeleton() {
    List<Object> skeletons = new ArrayList<>();
    skeletons.add(new HomeSkeletonBean(0));
    setItems(skeletons);
  }

  /**
   * Only the first HomeListBean with isShowFunction set is cleared and redrawn, and the loop stops
   * there. Any later flagged item stays flagged.
   */
  public void clearFunctionTip() {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i) instanceof HomeListBean && ((HomeListBean) items.get(i)).isShowFunction) {
        ((HomeListBean) items.get(i)).isShowFunction = false;
        refreshItem(i);
        break;
      }
    }
  }

  /**
   * Feed cards are skipped. A result of 0 looks the same whether there is no product or the first
   * product is at index 0.
   */
  private int findFirstProductPosition() {
    for (int i = 0; i < items.size(); i++) {
      Object item = items.get(i);
      if (item instanceof HomeListBean && !((HomeListBean) item).isFeedCard) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Picks a branch by holder class and reads items at listPosition. Each branch resets the views
   * it shows, because holders are recycled.
   */
  protected void bindItem(RecyclerView.ViewHolder holder, int listPosition) {
    if (holder instanceof PromotionViewHolder) {
      PromotionViewHolder viewHolder = (PromotionViewHolder) holder;
      PromotionItem item = (PromotionItem) items.get(listPosition);
      int space = (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.dp_8);
      BannerPromotionBean gift = item.banner;
      // Hidden first so a recycled holder does not keep the previous gift banner when this item
      // has none.
      viewHolder.giftLayout.setVisibility(View.GONE);
      if (gift != null) {
        viewHolder.giftLayout.setVisibility(View.VISIBLE);
        int width = DisplayUtils.getDisplayWidth(context) - (space * 2);
        // On a 1080 px display with space 24, width is 1032 and height is 1032 * 87 / 344 = 261.
        int height = width * 87 / 344;
        viewHolder.bindBanner(gift, viewHolder.giftLayout, viewHolder.giftImage, width, height);
      }
      List<BannerPromotionBean> banners = item.banners;
      if (banners != null && banners.size() > 0) {
        viewHolder.activitiesLayout.setVisibility(View.VISIBLE);
        // With 1080 px, leftWidth is (int) 551.88 = 551 and leftHeight is 551 * 210 / 183 = 632
        // after integer division.
        int leftWidth = (int) (DisplayUtils.getDisplayWidth(context) * 0.511);
        int leftHeight = leftWidth * 210 / 183;
        if (banners.size() > 0) {
          viewHolder.bindBanner(banners.get(0), viewHolder.leftLayout, viewHolder.leftImage,
              leftWidth, leftHeight);
        }
        // With 1080 px, right is (int) 473.04 = 473 and rightHeight is 473 * 103 / 157 = 310. Both
        // right slots use this size.
        int right = (int) (DisplayUtils.getDisplayWidth(context) * 0.438);
        int rightHeight = right * 103 / 157;
        // A list of one or two banners leaves the remaining right slots unbound in this pass.
        if (banners.size() > 1) {
          viewHolder.bindBanner(banners.get(1), viewHolder.rightTopLayout, viewHolder.rightTopImage,
              right, rightHeight);
        }
        if (banners.size() > 2) {
          viewHolder.bindBanner(banners.get(2), viewHolder.rightBottomLayout, viewHolder.rightBottomImage,
              right, rightHeight);
        }
      } else {
        // With a null or empty banners list the whole left and right banner area is hidden.
        viewHolder.activitiesLayout.setVisibility(View.GONE);
      }
    } else if (holder instanceof ProductItemViewHolder) {
      // Taken from the first product card in the current list on every bind, so it follows
      // clears and reloads. With no product card in the list the value is 0.
      firstProductPosition = findFirstProductPosition();
      ProductItemViewHolder viewHolder = (ProductItemViewHolder) holder;
      // firstProductPosition is already updated even when the item turns out not to be a
      // HomeListBean.
      if (!(items.get(listPosition) instanceof HomeListBean)) {
        return;
      }
      HomeListBean bean = (HomeListBean) items.get(listPosition);
      Logger.debug("HomeListBean","position:"+listPosition+":"+bean.showType);
      // Callbacks and the source are set again on every bind, because a recycled holder may have
      // served another item.
      viewHolder.setClickCallback(exposureCallback);
      viewHolder.setWishCallback(productCallback);
      viewHolder.setMenuCallback(functionCallback);
      viewHolder.setSource("FromHome");
      // getDimensionPixelOffset truncates to whole pixels, so the total is twice the dp_12 offset
      // plus one dp_8 offset.
      viewHolder.setTotalPadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_12) * 2
              + context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
      viewHolder.setLayoutType(1);
      viewHolder.bind(context, this, bean);
      // With a promotion at 0, the header at 1 and the first product at 2, the item at index 5
      // gets tracking index 3.
      int position = listPosition - firstProductPosition;
      // The product id is tagged on the card, the more button and the similar layout, so clicks on
      // any of them can be tied to the product.
      ViewHelper.setProductsTag(viewHolder.itemView, bean.products_id);
      ViewHelper.setProductsTag(viewHolder.moreButton, bean.products_id);
      ViewHelper.setProductsTag(viewHolder.similarLayout, bean.products_id);
      // Free-gift products are tracked under "FreeGiftProduct" and all other products under
      // "HomeRecProduct", with the same relative index.
      if (bean.freeGiftProduct()) {
        ViewHelper.setTrackedTextIndexed(viewHolder.itemView, "FreeGiftProduct", true, position);
      } else {
        ViewHelper.setTrackedTextIndexed(viewHolder.itemView, "HomeRecProduct", true, position);
      }
      ViewHelper.applyStyle(viewHolder.moreButton, position);
      ViewHelper.applyStyle(viewHolder.similarLayout, position);
      // A card layout may have no wish button, so its tagging is skipped then.
      if (viewHolder.wishButton != null) {
        ViewHelper.setProductsTag(viewHolder.wishButton.getBtnWish(), bean.products_id);
        ViewHelper.applyStyle(viewHolder.wishButton.getBtnWish(), position);
      }
    } else if (holder instanceof FeedViewHolder) {
      if (!(items.get(listPosition) instanceof HomeListBean)) {
        return;
      }
      HomeListBean bean = (HomeListBean) items.get(listPosition);
      FeedViewHolder viewHolder = (FeedViewHolder) holder;
      viewHolder.setTotalPadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_12) * 2
              + context.getResources().getDimensionPixelOffset(R.dimen.dp_8));
      viewHolder.bind(context, bean);
      // firstProductPosition is not recomputed here, so the index depends on the last product-card
      // bind.
      int position = listPosition - firstProductPosition;
      // feedType 0 is tagged "BrandFeed" and 1 "CateFeed". Any other value, or a bean that is not
      // a feed card, leaves the tag empty.
      String brandTag = "";
      if (bean.isFeedCard && bean.feedType == 0) {
        brandTag = "BrandFeed";
      } else if (bean.isFeedCard && bean.feedType == 1) {
        brandTag = "CateFeed";
      }
      ViewHelper.setBannerTag(viewHolder.itemView, bean.feedCardBid);
      ViewHelper.setTrackedTextIndexed(viewHolder.itemView, brandTag, true, position);
    } else if (holder instanceof SkeletonViewHolder) {
      SkeletonViewHolder viewHolder = (SkeletonViewHolder) holder;
      if (items.get(listPosition) instanceof HomeSkeletonBean) {
        HomeSkeletonBean bean = (HomeSkeletonBean) items.get(listPosition);
        // All three blocks are hidden before the type choice. Type 0 shows all three, types 1 and
        // 2 show one each, and 3 or any other value shows the third.
        viewHolder.skeleton1.setVisibility(View.GONE);
        viewHolder.skeleton2.setVisibility(View.GONE);
        viewHolder.skeleton3.setVisibility(View.GONE);
        switch (bean.type) {
          case 0:
            viewHolder.skeleton1.setVisibility(View.VISIBLE);
            viewHolder.skeleton2.setVisibility(View.VISIBLE);
            viewHolder.skeleton3.setVisibility(View.VISIBLE);
            break;
          case 1:
            viewHolder.skeleton1.setVisibility(View.VISIBLE);
            break;
          case 2:
            viewHolder.skeleton2.setVisibility(View.VISIBLE);
            break;
          case 3:
          default:
            viewHolder.skeleton3.setVisibility(View.VISIBLE);
            break;
        }
      }
    }
  }

  /**
   * Despite the name, removes the first HomeListBean whose products_id equals the given one, then
   * signals a change for six adapter positions starting at that index plus the header count. It
   * throws a NullPointerException if a list item's products_id is null. Nothing happens when no
   * item matches.
   */
  public void refreshItem(HomeListBean detailBean) {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i) instanceof HomeListBean) {
        HomeListBean productDetailBean = (HomeListBean) items.get(i);
        if (productDetailBean.products_id.equals(detailBean.products_id)) {
          removeItem(i);
          notifyItemRangeChanged(i + getHeaderCount(), 6);
          return;
        }
      }
    }
  }

  public void removeListItems() {
    // Walking from the end keeps the indices still to be visited valid after each removal. It
    // removes HomeListBeans until it reaches an AlsoLikeHeader, so only products after the last
    // header go. Other item types are skipped and kept. With no header at all, every HomeListBean
    // is removed.
    for (int i = items.size() - 1; i >= 0; i--) {
      if (items.get(i) instanceof HomeListBean) {
        removeItem(i);
      } else if (items.get(i) instanceof AlsoLikeHeader) {
        return;
      }
    }
  }

  /**
   * Appends the header at the end only if the list has none, so a second call adds nothing.
   */
  public void addAlsoLikeHeader(AlsoLikeHeader header) {
    boolean hasAlsoLike = false;
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i) instanceof AlsoLikeHeader) {
        hasAlsoLike = true;
        break;
      }
    }
    if (!hasAlsoLike) {
      addData(items.size(), header);
    }
  }

  @Override
  public void clearItems() {
    // A full data-set change is signalled even when items is null.
    if (items != null) {
      items.clear();
    }
    notifyDataSetChanged();
  }

  @Override
  public ItemLayoutParams newSpanLayout(int position, int tabIndex, int itemWidth, Rect oldParams, int lastEnd) {
    // Whatever super returns, the span, column color and bounds are replaced with 2, transparent
    // and zero insets.
    ItemLayoutParams params = super.newSpanLayout(position, tabIndex, itemWidth, oldParams, lastEnd);
    params.span = 2;
    params.column = ContextCompat.getColor(context, android.R.color.transparent);
    params.bounds = new Rect(0, 0, 0, 0);
    return params;
  }

  @Override
  public int getDataViewType(int position) {
    Object item = items.get(position);
    if (item instanceof HomeListBean && ((HomeListBean) item).isFeedCard) {
        return 6;
    }
    return super.getDataViewType(position);
  }

  @Override
  public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
    Logger.debug("onBindRecyclerViewHolder",holder.getClass().getCanonicalName());
    //set full span
    if (!(holder instanceof ProductItemViewHolder) && !(holder instanceof FeedViewHolder) && holder.itemView.getLayoutParams() != null &&
            holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
      StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
      params.setFullSpan(true);
    }
    //auto-configured holders are bound by their own parent
    if (holder instanceof AutoItemViewHolder) {
      ((AutoItemViewHolder) holder).getParent().bind(holder, position);
    } else {
      bindItem(holder, position);
    }
  }

  public void setProductList(List<HomeListBean> products) {
    // Copies into a fresh Object list because appendItems takes mixed item types. Each page goes
    // after the modules, the "also like" header and the pages before it.
    List<Object> data = new ArrayList<>(products);
    appendItems(data);
  }

  public void setFunctionListener(FunctionListener listener) {
    this.listener = listener;
  }

  @Override
  public long getItemId(int position) {
    // Ids follow positions, so an item's id changes whenever items before it are added or removed.
    return position;
  }

  @Override
  protected int getFooterBgColor() {
    // Returns a color resource id, not a resolved color.
    return R.color.white;
  }

  @Override
  public int getDataCount() {
    return items.size();
  }

  @Override
  public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
  }

  @Override
  public boolean supportsFullSpan() {
    return true;
  }

  /**
   * One listener shared by every banner slot. The clicked banner comes from the view tag that
   * bindBanner sets.
   */
  private final View.OnClickListener bannerClickListener = new View.OnClickListener() {

    // Reports the bid only when it is non-empty and an AppContext is current. The request argument
    // is not read.
    private static void trackBidClick(String bid, DeepLinkRequest request) {
      if (!TextUtils.isEmpty(bid) && AppContext.current != null) {
        AppContext.current.getTracker().trackListRemoveWishClick(bid);
      }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
      // The tag must be a BannerPromotionBean, as bindBanner sets it; any other tag throws a
      // ClassCastException.
      BannerPromotionBean banner = (BannerPromotionBean) view.getTag();
      String link = banner.bannersUrl;
      // An empty link skips navigation and the page-record update, but the GA and click tracking
      // below still run.
      if (!TextUtils.isEmpty(link)) {
        Uri uri = Uri.parse(link);
        // The bid is read from the link's query once and used by the launch callback.
        final String bid = uri.getQueryParameter("bid");
        HashMap<String, String> params = new HashMap<>();
        params.put("webTitle", banner.bannersTitle);
        // The banner title goes along as webTitle, and the callback reports the bid once the
        // launcher invokes it.
        UrlLauncher.openUrlWithParams(context, link, params, request -> trackBidClick(bid, request));
        PageRecord info = RecManager.getCurrentInfo();
        if (info != null) {
          // Lets the current page record take in the banner link's parameters.
          info.handleUri(uri);
        }
      }
      GaEventTracker.trackPromoBannerClick(banner.bannersLabel);
      ClickTracker.trackClick(view);
    }
  };

  /**
   * Marker item with no data. It is found by its class, both in the view-type map and in the list
   * scans.
   */
  public class AlsoLikeHeader {
  }

  /**
   * banner fills the full-width gift slot. banners fills up to three slots in order: left, right
   * top, right bottom.
   */
  public static class PromotionItem {
    public BannerPromotionBean banner;
    public List<BannerPromotionBean> banners;
  }

  /**
   * Maps to type 9, which createCustomViewHolder renders as a spacer row.
   */
  public static class EmptyItem {
  }

  /**
   * Inner rather than static because bindBanner uses the adapter's context and
   * bannerClickListener.
   */
  class PromotionViewHolder extends RecyclerView.ViewHolder {

    ImageView giftImage;
    ImageView leftImage;
    ImageView rightTopImage;
    ImageView rightBottomImage;
    View giftLayout;
    View leftLayout;
    View rightTopLayout;
    View rightBottomLayout;
    View activitiesLayout;

    PromotionViewHolder(View view) {
      super(view);
      giftImage = view.findViewById(R.id.ivGift);
      leftImage = view.findViewById(R.id.ivLeft);
      rightTopImage = view.findViewById(R.id.ivRightTop);
      rightBottomImage = view.findViewById(R.id.ivRightBottom);
      giftLayout = view.findViewById(R.id.layoutGift);
      leftLayout = view.findViewById(R.id.layoutLeft);
      rightTopLayout = view.findViewById(R.id.layoutRightTop);
      rightBottomLayout = view.findViewById(R.id.layoutRightBottom);
      activitiesLayout = view.findViewById(R.id.layoutActivities);
    }

    /**
     * Sizes the image to the given pixels, loads it, and wires the layout's click and exposure
     * tracking.
     */
    public void bindBanner(BannerPromotionBean banner, View bannerLayout, ImageView imageView, int width, int height) {
      ViewGroup.LayoutParams params = imageView.getLayoutParams();
      params.width = width;
      params.height = height;
      imageView.setLayoutParams(params);
      // The image URL is preferred, and bannersRes is used only when the URL is empty and the
      // resource id is positive.
      if (!TextUtils.isEmpty(banner.bannersImage)) {
        ImageLoader2.loadWithSize(context, banner.bannersImage, imageView, R.drawable.bg_skeleton);
      } else if (banner.bannersRes > 0) {
        imageView.setImageResource(banner.bannersRes);
      }
      // Reads the tag stored under the image view's own id. When it does not equal bannersImage,
      // the URL is stored under ivItem and loaded again with a skeleton placeholder.
      boolean loaded = imageView.getTag(imageView.getId()) != null && imageView.getTag(imageView.getId()).equals(banner.bannersImage);
      if (!loaded) {
        imageView.setTag(R.id.ivItem, banner.bannersImage);
        ImageLoader2.loadWithSkeleton(context, banner.bannersImage, imageView);
      }
      // The tag is what bannerClickListener reads back on click.
      bannerLayout.setTag(banner);
      bannerLayout.setOnClickListener(bannerClickListener);
      // Exposure is tracked only for banners whose URL has a bid parameter.
      String bid = UrlParams.getParam(banner.bannersUrl, "bid");
      if (!TextUtils.isEmpty(bid)) {
        ExposureTracker.trackBanner(imageView, bannerLayout, bid, "");
      }
    }
  }

  static class AlsoLikeViewHolder extends RecyclerView.ViewHolder {
    AlsoLikeViewHolder(View view) {
      super(view);
    }
  }

  static class SpaceViewHolder extends RecyclerView.ViewHolder {
    SpaceViewHolder(View view) {
      super(view);
    }
  }

  /**
   * bindItem toggles the three skeleton blocks by skeleton type. The shimmer layout is looked up
   * here but not used in this adapter.
   */
  static class SkeletonViewHolder extends RecyclerView.ViewHolder {
    public ShimmerLayout shimmer;
    public View skeleton1;
    public View skeleton2;
    public View skeleton3;

    public SkeletonViewHolder(View view) {
      super(view);
      shimmer = view.findViewById(R.id.shimmerLayout);
      skeleton1 = view.findViewById(R.id.layoutSkeleton1);
      skeleton2 = view.findViewById(R.id.layoutSkeleton2);
      skeleton3 = view.findViewById(R.id.layoutSkeleton3);
    }
  }


  /**
   * Called with the product the user chose to dislike from the card menu.
   */
  public interface FunctionListener {
    void onFunctionClick(HomeListBean bean);
  }
}
