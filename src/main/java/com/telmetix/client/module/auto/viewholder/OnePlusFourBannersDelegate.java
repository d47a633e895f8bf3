/*
 * Binds a banner row made of one wide banner followed by up to two rows of two smaller banners,
 * for at most five images. onBindViewHolder accepts only type 1002 beans with a non-empty list and
 * passes list entries 0 to 4 to bindBanner, hiding rows or cards that have no entry. bindBanner
 * sizes each card from the screen width, loads its image, stores the bean and index as view tags
 * and registers exposure by the URL's bid. The shared click listener reads those tags back to open
 * the URL and report the click.
 */
package com.telmetix.client.module.auto.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.auto.AutoAdapter;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import app.tracking4.GaEventTracker;
import app.util.DisplayUtils;
import renveno.visualanalytics.ClickTracker;
import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import page.AppContext;
import exposure2.ExposureTracker;
import url.UrlParams;
import image.ImageLoader2;
import delegate.AutoDelegateAdapter;

import java.util.HashMap;

public class OnePlusFourBannersDelegate extends AutoDelegateAdapter {

    public OnePlusFourBannersDelegate(AutoAdapter adapter) {
        super(adapter);
    }

    /**
     * Keeps the top card and the two row containers, and each row is expected to hold two CardView
     * children that each wrap an ImageView.
     */
    class OnePlusFourViewHolder extends AutoItemViewHolder {

        CardView oneBannerView;
        LinearLayout firstRow, secondRow;

        OnePlusFourViewHolder(View root, AutoDelegateAdapter adapter) {
            super(root, adapter);
            oneBannerView = root.findViewById(R.id.layoutOneBanner);
            firstRow = root.findViewById(R.id.layoutFirst);
            secondRow = root.findViewById(R.id.layoutSecond);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnePlusFourViewHolder viewHolder = (OnePlusFourViewHolder) holder;
        AutoBean bean = (AutoBean) autoAdapter.getItems().get(position);

        // Rows of any other type, or with an empty list, return before touching the views, so the
        // holder keeps whatever it showed before.
        if (bean.type != 1002) {
            return;
        }

        if (bean.list == null || bean.list.size() == 0) {
            return;
        }

        // Single CardView
        ImageView oneBannerView = (ImageView) viewHolder.oneBannerView.getChildAt(0);
        bindBanner(0, viewHolder.oneBannerView, oneBannerView, bean.list.get(0));

        // First row CardView
        if (bean.list.size() > 1) {
            viewHolder.firstRow.setVisibility(View.VISIBLE);
            CardView first = (CardView) viewHolder.firstRow.getChildAt(0);
            CardView second = (CardView) viewHolder.firstRow.getChildAt(1);
            ImageView firstRowFirstChild = (ImageView) first.getChildAt(0);
            bindBanner(1, first, firstRowFirstChild, bean.list.get(1));

            if (bean.list.size() > 2) {
                ImageView firstRowSecondChild = (ImageView) second.getChildAt(0);
                bindBanner(2, second, firstRowSecondChild, bean.list.get(2));
            } else {
                second.setVisibility(View.GONE);
            }
        } else {
            viewHolder.firstRow.setVisibility(View.GONE);
        }

        // Second row CardView
        if (bean.list.size() > 3) {
            viewHolder.secondRow.setVisibility(View.VISIBLE);
            CardView first = (CardView) viewHolder.secondRow.getChildAt(0);
            CardView second = (CardView) viewHolder.secondRow.getChildAt(1);

            ImageView secondRowFirstChild = (ImageView) first.getChildAt(0);
            bindBanner(3, first, secondRowFirstChild, bean.list.get(3));

            if (bean.list.size() > 4) {
                ImageView secondRowSecondChild = (ImageView) second.getChildAt(0);
                bindBanner(4, second, secondRowSecondChild, bean.list.get(4));
            } else {
                second.setVisibility(View.GONE);
            }
        } else {
            viewHolder.secondRow.setVisibility(View.GONE);
        }
    }

    /**
     * Field initializers run after the superclass constructor, so the inherited context must
     * already be set when these pixel gaps are read.
     */
    private int gapSmall = context.getResources().getDimensionPixelSize(R.dimen.dp_8);

    private int gapLarge = context.getResources().getDimensionPixelSize(R.dimen.dp_12);

    /**
     * Any entry that is not an AutoBannerBean, including null, hides its card, and a valid one
     * makes the card visible again after an earlier hide.
     */
    private void bindBanner(int index, ViewGroup container, ImageView imageView, Object obj) {
        if (obj instanceof AutoBannerBean) {
            container.setVisibility(View.VISIBLE);
            AutoBannerBean bean = (AutoBannerBean) obj;
            int width;
            int height;
            if (index == 0) {
                // The top banner spans the screen minus the outer gaps at a 336:90 ratio. For
                // example, a 1080 px display with a 36 px gapLarge gives width 1008 and height
                // 1008 * 90 / 336 = 270.
                width = DisplayUtils.getDisplayWidth(context) - gapLarge * 2;
                container.getLayoutParams().width = width;
                height = width * 90 / 336;
                container.getLayoutParams().height = height;
            } else {
                // Small cards split what remains after the two outer gaps and one middle gap at a
                // 164:116 ratio. With 1080, 36 and 24 px this gives (1080 - 72 - 24) / 2 = 492
                // wide and 492 * 116 / 164 = 348 high.
                width = (DisplayUtils.getDisplayWidth(context) - gapLarge * 2 - gapSmall) / 2;
                container.getLayoutParams().width = width;
                height = width * 116 / 164;
                container.getLayoutParams().height = height;
            }
            if(!TextUtils.isEmpty(bean.img_url)){
                ImageLoader2.loadWithSize(context, bean.img_url, imageView, R.drawable.bg_skeleton);
                imageView.setVisibility(View.VISIBLE);
            }else {
                imageView.setVisibility(View.GONE);
            }

            // The bean and its index are stored under separate tag keys, and clickListener reads
            // both back.
            container.setTag(bean);
            container.setTag(R.id.layoutItem, index);
            container.setOnClickListener(clickListener);

            // Exposure is registered only for banners whose url carries a non-empty bid query
            // parameter.
            String bid = UrlParams.getQueryParameter(bean.url, "bid");
            if (!TextUtils.isEmpty(bid)) {
                ExposureTracker.bindViewExposure(container, bid, "");
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_plus_four_banners, parent, false);
        return new OnePlusFourViewHolder(view, this);
    }

    /**
     * One listener is shared by every card, and it relies solely on the tags set in bindBanner to
     * tell the cards apart.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AutoBannerBean bean = (AutoBannerBean) v.getTag();
            // The index tag is an Integer, and it is parsed back through its string form.
            int index = Integer.parseInt(v.getTag(R.id.layoutItem).toString());

            String url = bean.url;
            String bid = UrlParams.getQueryParameter(url, "bid");

            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("webTitle", bean.title);
                // The bid tracking call runs only after the link resolves, and only when a bid
                // exists and a current AppContext is present.
                UrlLauncher.openUrlWithParams(context, url, params, new LinkCallback() {
                    @Override
                    public void onLinkResolved(DeepLinkRequest request) {
                        if (!TextUtils.isEmpty(bid)) {
                            AppContext context = AppContext.current;
                            if (context != null)
                                context.getTracker()
                                        .trackListRemoveWishClick(bid);
                        }
                    }
                });

                // The position is reported 1-based, so the top banner is 1, and it is sent only
                // when the url is non-empty.
                GaEventTracker.trackOnePlusFourBannerClick(index + 1);
            }

            // The generic view click is recorded even when there is no url to open.
            ClickTracker.trackViewClick(v);
        }
    };
}
