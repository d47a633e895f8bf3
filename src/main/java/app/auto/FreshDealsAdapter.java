/*
 * Row of fresh-deal tiles, three across, each bound from an AutoFreshDealsBean. Tile width is the
 * display width minus a fixed total gap, split three ways. Image height depends on the bean's
 * showType, and a null item keeps its slot as an invisible, zero-height tile. Every tile opens the
 * same url set by setUrl. The bid in that url and the module set by setModule drive exposure and
 * click tagging, so both setters need to run before binding.
 */
package app.auto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.module.auto.bean.AutoFreshDealsBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.DisplayUtils;
import app.deeplink.UrlLauncher;
import app.tracking4.GaEventTracker;
import renveno.visualanalytics.ClickTracker;
import exposure2.ExposureTracker;
import url.UrlParams;
import image.ImageLoader2;
import adapter.BaseListAdapter;
import views.ViewHelper;

public class FreshDealsAdapter extends BaseListAdapter<Object> {

    private Context context;
    private String url;
    private int totalSpacing;
    private AutoBean module;

    public FreshDealsAdapter(Context context) {
        this.context = context;
        // Five 8dp gaps, cast to pixels before multiplying, are taken off the display width before
        // it is split across three tiles.
        totalSpacing = (int) context.getResources().getDimension(R.dimen.dp_8) * 5;
    }

    @Override
    public void clearItems() {
        if (items != null) items.clear();
        notifyDataSetChanged();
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_fd_item, viewGroup, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FreshDealsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FreshDealsHolder) {
            // A null entry passes the cast and reaches bind, which renders it as an empty
            // placeholder.
            AutoFreshDealsBean freshDealsBean = (AutoFreshDealsBean) items.get(position);
            ((FreshDealsHolder) holder).bind(freshDealsBean, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The url comes from setUrl, not from the bean, so every tile opens the same link.
            if (!TextUtils.isEmpty(url)) {
                UrlLauncher.openUrlWithCallback(context, url, null);
                GaEventTracker.trackHomeTimeBoxClick();
            }
            ClickTracker.trackClick(v);
        }
    };

    class FreshDealsHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView price;

        View itemLayout;

        FreshDealsHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivItem);
            price = view.findViewById(R.id.tvPrice);
            itemLayout = view.findViewById(R.id.layoutItem);
        }

        void bind(AutoFreshDealsBean bean, int pos) {
            int w = DisplayUtils.getDisplayWidth(itemView.getContext()) - (totalSpacing);
            // Integer division happens before Math.round, so the share is truncated. Example: a
            // 1000px display and a 120px total gap give 880/3 = 293.
            w = Math.round(w / 3);
            ViewGroup.LayoutParams imgParams = image.getLayoutParams();
            int h;
            if (bean == null) {
                // INVISIBLE rather than GONE keeps the tile's width in the row, while height 0
                // hides the image.
                itemLayout.setVisibility(View.INVISIBLE);
                imgParams.width = w;
                imgParams.height = 0;
                image.setLayoutParams(imgParams);
                return;
            } else {
                itemLayout.setVisibility(View.VISIBLE);
            }
            // showType 1 makes a square image and any other value a taller 3:4 one. Example: width
            // 320 gives height 320, or (int)(320/0.75) = 426.
            h = bean.showType == 1 ? w : (int) (w / 0.75);
            imgParams.width = w;
            imgParams.height = h;
            image.setLayoutParams(imgParams);
            if (!TextUtils.isEmpty(bean.imageUrl)) {
                ImageLoader2.loadWithSize(context, bean.imageUrl, image, R.drawable.bg_skeleton);
            } else {
                image.setImageDrawable(null);
            }
            // The price label's width is set to the image width.
            price.getLayoutParams().width = w;

            itemLayout.setTag(bean);
            itemLayout.setTag(R.id.tvName, pos);
            itemLayout.setOnClickListener(clickListener);
            price.setVisibility(View.VISIBLE);
            price.setText(bean.formatFinalPrice);
            //ExposureTracker
            String bid = UrlParams.getParam(url, "bid");
            if (!TextUtils.isEmpty(bid)) {
                ExposureTracker.bind(itemLayout, bid, "");
            }
            ViewHelper.setProductsTag(itemLayout, bean.getProductId());

            if (module != null) {
                // Example: module id 7 and type 2005 give the text "7-Home-2005".
                ViewHelper.setStyledText(itemLayout, module.id + "-Home-" + module.type);
                ViewHelper.setTrackedFlag(itemLayout, true);
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setModule(AutoBean module) {
        this.module = module;
    }

}
