package app.home.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.telmetix.client.R;
import com.telmetix.client.module.home.bean.HomeListBean;

import app.deeplink.UrlLauncher;
import app.util.DisplayUtils;
import app.util.ImageUtils;
import app.util.StringUtils2;
import image.ImageLoader2;
import renveno.visualanalytics.ClickTracker;

/**
 * A feed card in the home list's two columns: its banner, sized to the column at the image's own
 * ratio (square when the size is unknown), with the brand logo over it. A tap opens the card's
 * link.
 */
public class FeedViewHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    private final ImageView logoView;
    /** Horizontal space outside the two columns: both list edges and the gap between. */
    private int totalPadding;

    public FeedViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.ivFeedImage);
        logoView = itemView.findViewById(R.id.ivFeedLogo);
    }

    public void setTotalPadding(int totalPadding) {
        this.totalPadding = totalPadding;
    }

    public void bind(Context context, HomeListBean bean) {
        // Example: 1080px screen, 56px padding: each column is 512px; a 600x800 image is 682px high.
        int width = (DisplayUtils.getDisplayWidth(context) - totalPadding) / 2;
        int imageWidth = StringUtils2.parseIntOrDefault(bean.image_width, 0);
        int imageHeight = StringUtils2.parseIntOrDefault(bean.image_height, 0);
        int height = imageWidth > 0 && imageHeight > 0 ? width * imageHeight / imageWidth : width;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);
        ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(bean.image_url), imageView, R.drawable.bg_skeleton);

        if (TextUtils.isEmpty(bean.logo_pro_image)) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
            ImageLoader2.load(context, bean.logo_pro_image, logoView);
        }
        itemView.setTag(bean);
        itemView.setOnClickListener(FeedViewHolder::onCardClick);
    }

    @SensorsDataInstrumented
    private static void onCardClick(View view) {
        HomeListBean bean = (HomeListBean) view.getTag();
        if (!TextUtils.isEmpty(bean.url)) {
            UrlLauncher.openUrl(view.getContext(), bean.url);
        }
        ClickTracker.trackClick(view);
    }
}
