/*
 * Shows a looping carousel of order messages, each with an image, order status and tracking
 * status, and opens shipment tracking when one is tapped. With more than one item the data count
 * is reported as Integer.MAX_VALUE, and bindDataItem wraps each position back into the list with a
 * modulo, so the list scrolls without end. A tap reads the item stored as the row's tag and
 * fetches its order track through ApiRequests. It then starts TrackShipmentActivity with the
 * result, showing MainTabActivity's dialog while the request runs when the context is that
 * activity.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.AccountBean;
import com.telmetix.client.module.home.activity.MainTabActivity;
import com.telmetix.client.module.order.activity.TrackShipmentActivity;
import com.telmetix.client.module.order.bean.TrackBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRequests;
import app.tracking4.GaEventTracker;
import app.util.ToastUtils;
import apiresult.ApiResult;
import callback.RequestCallback;
import image.ImageLoader2;
import adapter.BaseListAdapter;

public class OrderShortMessageAdapter extends BaseListAdapter<AccountBean.OrderShortMessage> {

    private Context context;

    public OrderShortMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * One listener is shared by every row. It relies on bindDataItem having stored the row's
     * OrderShortMessage as the view tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            AccountBean.OrderShortMessage orderShortMessage = (AccountBean.OrderShortMessage) view.getTag();
            openTrackShipment(orderShortMessage.orders_id);
            // The click is reported right after the request starts, without waiting for its
            // result.
            GaEventTracker.trackTrackingInfoClick(orderShortMessage.orders_id);
            ClickTracker.trackViewClick(view);
        }
    };

    private void openTrackShipment(String orders_id) {
        // Only a MainTabActivity context has a dialog helper to show; other contexts get no
        // progress dialog.
        if (context instanceof MainTabActivity) {
            ((MainTabActivity) context).mDialogHelper.show();
        }
        ApiRequests.getOrderTrack(context, orders_id, new RequestCallback<TrackBean>() {
            @Override
            public void onStart(ApiResult cacheRes) {
                // onStart comes last, after onSuccess or onFailure, so the dialog closes when the
                // request ends.
                if (context instanceof MainTabActivity) {
                    ((MainTabActivity) context).mDialogHelper.dismiss();
                }
            }

            @Override
            public void onFailure(ApiResult result, Throwable e) {
                ToastUtils.showLongToastApp(result.extraInfo);
            }

            @Override
            public void onSuccess(TrackBean trackBean, ApiResult result) {
                // A null body counts as success but opens nothing.
                if (trackBean == null) {
                    return;
                }
                TrackShipmentActivity.start(context, trackBean);
            }
        });
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }


    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        // Returns early on an empty list, where the modulo below would throw ArithmeticException.
        if (getItems().size() == 0) {
            return;
        }
        // the list scrolls endlessly, so wrap the position into the data range
        position = position % getItems().size();
        if (holder instanceof OrderShortViewHolder) {
            OrderShortViewHolder viewHolder = (OrderShortViewHolder) holder;

            // With three items, adapter position 7 binds items.get(1), since 7 % 3 = 1.
            AccountBean.OrderShortMessage orderShortMessage = items.get(position);
            ImageLoader2.load(context, orderShortMessage.image_url, viewHolder.orderImage);
            viewHolder.orderStatusText.setText(orderShortMessage.ordersStatusName);
            viewHolder.trackStatusText.setText(orderShortMessage.tStatusName);

            // The tag carries the item to the shared click listener.
            viewHolder.itemLayout.setTag(orderShortMessage);
            viewHolder.itemLayout.setOnClickListener(onClickListener);
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_person_order_short_message, parent, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        return new OrderShortViewHolder(v);
    }

    @Override
    public long getItemId(int i) {
        // Ids are adapter positions, which in the looping case run far past the list size.
        return i;
    }

    @Override
    public int getDataCount() {
        int size = 0;
        // With zero or one item the real size is reported, so a single message does not repeat.
        // Two or more items report Integer.MAX_VALUE so that the list loops.
        if (items.size() <= 1) {
            size = items.size();
        } else {
            size = Integer.MAX_VALUE;
        }
        return size;
    }

    @Override
    public int getDataSize() {
        int size = 0;
        // Follows the same rule as getDataCount, so both counts agree.
        if (items.size() <= 1) {
            size = items.size();
        } else {
            size = Integer.MAX_VALUE;
        }
        return size;
    }


    class OrderShortViewHolder extends RecyclerView.ViewHolder {
        View itemLayout;
        ImageView orderImage;
        TextView orderStatusText;
        TextView trackStatusText;

        OrderShortViewHolder(View itemView) {
            super(itemView);
            orderImage = itemView.findViewById(R.id.ivItem);
            orderStatusText = itemView.findViewById(R.id.tvName);
            trackStatusText = itemView.findViewById(R.id.tvDesc);
            itemLayout = itemView.findViewById(R.id.layoutItem);
        }
    }

}
