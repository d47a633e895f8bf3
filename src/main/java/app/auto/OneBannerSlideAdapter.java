/*
 * Binds each item, an AutoOneBannerSlideBean, to a card with a wide banner image on top and a
 * horizontal row of products below. The banner opens its link on tap through a shared listener
 * that reads the bean and position from tags. The product row is handled by a nested
 * BannerSlideAdapter, which each holder creates once. The outer item position reaches that adapter
 * through setPosition, so product clicks are tracked against this card's index. Either part is
 * hidden when its data is missing.
 */
package app.auto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.telmetix.client.module.auto.bean.AutoOneBannerSlideBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import app.decoration.GridDividerDecoration;
import app.decoration.HalfSpacingDecoration;
import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import renveno.visualanalytics.ClickTracker;
import page.AppContext;
import appcontext.AppContextProvider;
import exposure2.ExposureTracker;
import url.UrlParams;
import image.ImageLoader2;
import adapter.BaseListAdapter;

import java.util.HashMap;

public class OneBannerSlideAdapter extends BaseListAdapter<Object> {
    private Context context;
    /**
     * Pixel size of dp_12, used as the banner's side margin; the product row uses a separate dp_8
     * spacing.
     */
    private int spacing;
    private int position = 0;

    public OneBannerSlideAdapter(Context context) {
        this.context = context;
        spacing = (int) context.getResources().getDimension(R.dimen.dp_12);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof OneBannerHolder) {
            OneBannerHolder bannerHolder = (OneBannerHolder) holder;
            AutoOneBannerSlideBean bean = (AutoOneBannerSlideBean) items.get(position);
            // The banner may be null, and the check below hides the image in that case.
            AutoBannerBean bannerBean = bean.banner;

            // Banner width is the display width minus two margins: 1080 px with spacing 36 gives
            // 1008 px.
            int size = DisplayUtils.getDisplayWidth(this.context) - spacing * 2;

            // The size is written before the null check, so it is applied even when the banner
            // ends up hidden.
            bannerHolder.banner.getLayoutParams().width = size;
            // Keeps a 336:143 ratio in integer math; 1008 * 143 / 336 = 429 px.
            bannerHolder.banner.getLayoutParams().height = size * 143 / 336;

            if(bannerBean != null){
                bannerHolder.banner.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(bannerBean.img_url))
                    ImageLoader2.loadWithSize(context, bannerBean.img_url,  bannerHolder.banner, R.drawable.bg_skeleton);

                bannerHolder.bannerLayout.setTag(bannerBean);
                // The position goes under R.id.layoutBanner, the key the banner listener reads
                // back.
                bannerHolder.bannerLayout.setTag(R.id.layoutBanner, position);
                bannerHolder.bannerLayout.setOnClickListener(bannerClickListener);

                String bid = UrlParams.getQueryParam(bannerBean.url, "bid");
                // Only banners whose link carries a bid are registered for exposure tracking.
                if (!TextUtils.isEmpty(bid)) {
                    ExposureTracker.bindView(bannerHolder.bannerLayout, bid, "");
                }

            }else{
                bannerHolder.banner.setVisibility(View.GONE);
            }

            // A null or empty product list hides the row, and setItems is not called in that case.
            if (bean.products == null || bean.products.size() == 0) {
                bannerHolder.slideList.setVisibility(View.GONE);
            }else{
                // The position is set before the items, so the nested adapter already holds this
                // card's index when it binds and when a product is clicked.
                bannerHolder.slideAdapter.setPosition(position);
                bannerHolder.slideAdapter.setItems(bean.products);

                bannerHolder.slideList.setVisibility(View.VISIBLE);
            }
        }
    }


    private View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AutoBannerBean bean = (AutoBannerBean) v.getTag();
            // The Integer tag is parsed back through toString; a missing tag throws
            // NullPointerException.
            int pos = Integer.parseInt(v.getTag(R.id.layoutBanner).toString());
            String url = bean.url;
            final String bid = UrlParams.getQueryParam(url, "bid");
            // An empty url opens nothing and sends no module click event, but ClickTracker still
            // records the tap.
            if (!TextUtils.isEmpty(url)) {
                AutoBannerBean imgBean = bean;

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("webTitle", imgBean.title);
                UrlLauncher.openUrlWithParams(context, url,
                        params, new LinkCallback() {
                            @Override
                            public void onLinkResolved(DeepLinkRequest request) {
                                // bid is final so this callback can capture it; page info is set
                                // only after the link resolves and only when an AppContext is
                                // current.
                                if (!TextUtils.isEmpty(bid)) {
                                    AppContext appContext = AppContext.current;
                                    if (appContext != null) {
                                        appContext.getPageInfo().setBid(bid);
                                    }
                                }
                            }
                        });


                // Positions are reported 1-based, so the first card is tracked as 1.
                GaEventTracker.trackBannerProductModuleClick(pos + 1);
            }
            ClickTracker.trackClick(v);
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_banner_slide, parent, false);
        // Overrides the inflated layout params so the card wraps its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new OneBannerHolder(view);
    }

    class OneBannerHolder extends RecyclerView.ViewHolder {
        ImageView banner;
        View bannerLayout;
        BannerSlideAdapter slideAdapter;
        UltimateRecyclerView slideList;

        OneBannerHolder(View itemView) {
            super(itemView);

            banner = itemView.findViewById(R.id.ivBanner);
            bannerLayout = itemView.findViewById(R.id.layoutBanner);

            slideList = itemView.findViewById(R.id.rvSlide);

            // The nested adapter is built once per holder; later binds change only its position
            // and items.
            slideAdapter = new BannerSlideAdapter(context);
            // The horizontal orientation lets the products scroll sideways.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
            slideList.setLayoutManager(layoutManager);
            slideList.setAdapter(slideAdapter);

            int spacing = (int) itemView.getContext().getResources().getDimension(R.dimen.dp_8);
            // The decoration is drawn in a transparent colour, so the dp_8 gap between products
            // shows as empty space.
            GridDividerDecoration slideItemDecoration = new HalfSpacingDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), spacing);
            slideItemDecoration.setOrientation(LinearLayoutManager.HORIZONTAL);
            slideList.addItemDecoration(slideItemDecoration);

            // exposure tracking for the horizontal product row
            AppContext appContext = AppContextProvider.getInstance().getAppContext(itemView.getContext());
            // Done once per holder, using the AppContext that AppContextProvider returns for this
            // view's context.
            ExposureTracker.bindRecyclerView(slideList, appContext, "");
        }
    }
}
