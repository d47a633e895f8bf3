/*
 * Lays out banner beans four to a row as square images with an optional title label, all sized
 * from the display width. Context, items, bannerConfig, groupIndex and itemWidth come from
 * AutoBannerBaseAdapter. The constructor sets itemWidth. Each bind sizes the cell, loads the
 * image, tags the item for the shared click listener, and shows a spacer when a further row
 * follows. A click records the page path, opens the bean's URL, sets the session token from any
 * "bid" query value once the link resolves, and sends a GA event chosen by bannerConfig.type.
 */
package app.auto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerBean;

import app.util.DisplayUtils;
import app.tracking4.GaEventTracker;
import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.config.AppState;
import app.deeplink.DeepLinkRequest;
import app.deeplink.LinkCallback;
import app.deeplink.UrlLauncher;
import page.AppContext;
import renveno.visualanalytics.ClickTracker;
import exposure2.ExposureTracker;
import url.UrlParams;
import image.ImageLoader2;
import views.ViewHelper;

import java.util.HashMap;

public class AutoOneLineFourAdapter extends AutoBannerBaseAdapter<Object> {


    private int largeSpacing;
    private int smallSpacing;
    /**
     * When true, images load through loadWithTransform with zero sizes and no transform instead of
     * loadWithSize; it is set through setSkeleton.
     */
    private boolean showSkeleton;

    /**
     * Reads back the bean and index that bindItem stored as tags on layoutItem; an empty URL skips
     * navigation and GA tracking but still reaches ClickTracker.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AutoBannerBean clickItem = (AutoBannerBean) v.getTag();
            String Index = v.getTag(R.id.tvName).toString();
            int position = Integer.parseInt(Index);
            String url = clickItem.url;

            String bid =  UrlParams.getQueryParameter(url, "bid");
            if (!TextUtils.isEmpty(url)) {
                PageRecord record = RecManager.getCurrentInfo();
                if (record != null) {
                    // groupIndex is the banner's place on the page, so a groupIndex of 2 gives
                    // "ProductGroup_3_" followed by the utm source.
                    String pageName = "ProductGroup_" + (groupIndex + 1) + "_" + AppState.getInstance().utmSource;
                    String pageKey = record.currentPage + "_" + pageName;
                    RecManager.getFactory().putValue(pageKey, pageName);
                    record.getNext().withPreviousPage(pageKey);
                }

                HashMap<String, String> extaMap = new HashMap<>();
                extaMap.put("webTitle", clickItem.title);
                UrlLauncher.openUrlWithParams(context, url, extaMap, new LinkCallback() {
                    @Override
                    public void onLinkResolved(DeepLinkRequest request) {
                        if(!TextUtils.isEmpty(bid)){
                            if(AppContext.instance != null) {
                                AppContext.instance.getSession().setToken(bid);
                            }
                        }
                    }
                });
                // Type 2013 reports a category tap and 2003 a one-line-four click, each with a
                // one-based position; other types send no GA event.
                switch (bannerConfig.type) {
                    case 2013:
                        GaEventTracker.trackCategoryBannerTapClick(position + 1);
                        break;
                    case 2003:
                        GaEventTracker.trackOneLineFourBannerClick(position + 1);
                        break;
                    default:
                }
            }
            ClickTracker.trackClick(v);
        }
    };

    public AutoOneLineFourAdapter(Context context) {
        super(context);
        largeSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
        smallSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        // Image side length is a quarter of the display less two of each spacing. On a 1080 px
        // display with 15 and 24 px spacings, that is 270 - 30 - 48 = 192.
        itemWidth = DisplayUtils.getDisplayWidth(context) / 4 - 2 * smallSpacing - 2 * largeSpacing;
    }

    class FourItemViewHolder extends RecyclerView.ViewHolder {

        View layoutItem;
        ImageView image;
        TextView priceView;
        View spaceView;

        FourItemViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layoutItem);
            image = itemView.findViewById(R.id.ivItem);
            priceView = itemView.findViewById(R.id.tvPrice);
            priceView.setVisibility(View.VISIBLE);
            spaceView = itemView.findViewById(R.id.viewSpace);
        }

        void bindItem(AutoBannerBean itemData, int itemIndex) {
            int displayWidth = DisplayUtils.getDisplayWidth(itemView.getContext());
            // Each cell takes a quarter of the display width, which puts four cells in a row.
            int width = displayWidth / 4;

            ViewGroup.LayoutParams itemParams = itemView.getLayoutParams();
            itemParams.width = width;
            itemView.setLayoutParams(itemParams);

            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            // Width and height both take itemWidth, so the image is square.
            layoutParams.width = layoutParams.height = itemWidth;
            image.setLayoutParams(layoutParams);

            // Clearing the drawable when there is no URL stops a recycled holder from showing the
            // previous item's image.
            if (!TextUtils.isEmpty(itemData.img_url)) {
                if(showSkeleton) {
                    ImageLoader2.loadWithTransform(context, itemData.img_url, image,
                            R.drawable.bg_skeleton, 0, 0, null);
                } else {
                    ImageLoader2.loadWithSize(context, itemData.img_url, image, R.drawable.bg_skeleton);
                }
            } else {
                image.setImageDrawable(null);
            }
            layoutItem.setTag(itemData);
            layoutItem.setTag(R.id.tvName, itemIndex);
            layoutItem.setOnClickListener(itemClickListener);

            // The spacer below a cell shows only when another row of four follows its row; both
            // branches set visibility because holders are reused.
            if(hasNextRow(itemIndex, 4, items.size())) {
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }
            String bid =  UrlParams.getQueryParameter(itemData.url, "bid");
            if(!TextUtils.isEmpty(bid)) {
                ExposureTracker.trackExposure(layoutItem, bid,"");
            }

            if(bannerConfig != null) {
                // The key joins the config id and type, with "-2" added for type 2013, so id 7
                // with type 2013 gives "7-Home-2013-2".
                String trackingKey = bannerConfig.id + "-Home-" + bannerConfig.type;
                if(bannerConfig.type == 2013) {
                    trackingKey = trackingKey + "-" + 2;
                }
                ViewHelper.setStyledText(layoutItem, trackingKey);
                ViewHelper.setVisibleIf(layoutItem, true);
            }
        }
    }

    /**
     * Returns whether any item lies past the row holding position. The row is position /
     * spanCount, and the next row starts at (row + 1) * spanCount. With spanCount 4 and position
     * 5, row 1 ends before index 8, so 10 items gives true and 8 gives false.
     */
    public static boolean hasNextRow(int position, int spanCount, int itemCount) {
        int i = position / spanCount;
        int j = position % spanCount;
        return (i + 1) * spanCount < itemCount;
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FourItemViewHolder) {
            FourItemViewHolder itemHolder = (FourItemViewHolder) holder;
            AutoBannerBean itemData = (AutoBannerBean) items.get(position);
            // The title is shown in the price label and hidden when empty, overriding the VISIBLE
            // state set in the holder's constructor.
            itemHolder.priceView.setVisibility(TextUtils.isEmpty(itemData.title) ? View.GONE : View.VISIBLE);
            itemHolder.priceView.setText(itemData.title);
            itemHolder.priceView.setTag(itemData);
            itemHolder.priceView.setTag(R.id.tvName, position);

            itemHolder.bindItem(itemData, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent supplies the layout param types while attachToRoot false leaves attaching to
        // RecyclerView; the cell's real width is set later in bindItem.
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_line_four_item, parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FourItemViewHolder(view);
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    /**
     * Ids equal adapter positions, so an item's id changes if it moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSkeleton(boolean show){
        showSkeleton = show;
    }
}
