/*
 * Binds a list of PaySuccessRecommend entries into rows of an icon, a tip text and a button, using
 * the items list kept by BaseRecyclerAdapter. createDataViewHolder inflates each row and caches
 * its three views in InviteViewHolder, and bindDataItem fills them. It also wires the button so
 * that a tap opens the entry's url, reports a 1-based position to GaEventTracker, sends a
 * type-specific analytics request and records the click. The context given to the constructor is
 * used for inflation, image loading and url launching, and trackInviteClick casts it to
 * PayResultActivity, so the adapter must be built with that activity.
 */
package pay.success;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.deeplink.UrlLauncher;
import app.recycler.footer.BaseRecyclerAdapter;
import app.tracking2.Analytics;
import app.tracking4.GaEventTracker;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.pay.activity.PayResultActivity;
import com.telmetix.client.module.pay.bean.PaySuccessRecommend;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import image.ImageLoader2;

public class InviteAdapter extends BaseRecyclerAdapter<PaySuccessRecommend> {

    public InviteAdapter(Context context) {
        this.context = context;
    }

    private Context context;

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {

        PaySuccessRecommend recommend = items.get(position);
        InviteViewHolder viewHolder = (InviteViewHolder) holder;
        viewHolder.tvTips.setText(recommend.tips);

        // Loads the icon into the row's image view, passing bg_empty as the drawable argument
        // alongside the url.
        ImageLoader2.loadWithSizes(context, recommend.icon, viewHolder.ivIcon, 0, R.drawable.bg_empty);

        viewHolder.btnInvite.setText(recommend.button);

        viewHolder.btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UrlLauncher.openUrlSilently(context, recommend.url);
                // The position is captured when the row is bound and shifted by one, so the first
                // row is reported as 1; the value stays the one from the last bind.
                GaEventTracker.trackOfferClick(position + 1, recommend.button);
                trackInviteClick(recommend.type);
                ClickTracker.trackClick(v);
            }
        });
    }

    /**
     * Only the types "gift" and "money" send a request, each with its own event id, "is jump" flag
     * and label; any other type sends nothing, and a null type throws on equals. The context must
     * be a PayResultActivity or the cast fails with ClassCastException.
     */
    private void trackInviteClick(String type){

        if (type.equals("gift")){
            Analytics.createRequest("21318020942", ((PayResultActivity)context).getRouter()).addParam("category", "paysuccess").addParam("is jump", "0").addParam("site", "Android").setLabel("success_page_inviteFree").send();
        }else if (type.equals("money")){
            Analytics.createRequest("21318021011", ((PayResultActivity)context).getRouter()).addParam("category", "paysuccess").addParam("is jump", "1").addParam("site", "Android").setLabel("success_page_InviteCashback").send();
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pay_success_invite, parent, false);
        // The inflated root gets RecyclerView layout params so each row fills the list's width and
        // wraps its content's height.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new InviteViewHolder(itemView);
    }


    class InviteViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvTips;
        TextView btnInvite;

        public InviteViewHolder(View itemView) {
            super(itemView);

            ivIcon = itemView.findViewById(R.id.img_icon);
            tvTips = itemView.findViewById(R.id.tv_tips);
            btnInvite = itemView.findViewById(R.id.btn);
        }
    }
}
