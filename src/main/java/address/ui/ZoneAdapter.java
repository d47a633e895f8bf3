/*
 * Shows a single-choice list of ZoneBean names, with a check icon on the row whose zone_id equals
 * selectedZoneId. Clicking a row returns the bean in an Intent extra "select_zone_info", sets
 * RESULT_OK on the hosting Activity and finishes it, so the context given to the constructor must
 * be an Activity. The choice reaches the caller in its activity-result callback. Every row uses
 * the same listener, which finds the zone through the row's tag.
 */
package address.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.footer.BaseRecyclerAdapter;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.address.bean.ZoneBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ZoneAdapter extends BaseRecyclerAdapter<ZoneBean> {
    private Context context;

    /**
     * Starts empty; null is accepted because binding checks for it before calling equals.
     */
    private String selectedZoneId = "";

    public ZoneAdapter(Context context) {

        this.context = context;
    }

    @Override
    public void clearItems() {
        // Works when the list is null and always sends the change notification.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ZoneViewHolder) {

            final ZoneViewHolder viewHolder = (ZoneViewHolder) holder;

            ZoneBean info = items.get(position);

            // A null zone entry is skipped, so nothing is bound for it.
            if (info != null) {

                viewHolder.titleText.setText(info.zone_name);


                // A zone with a null zone_id is never marked, since equals(null) is false.
                if(selectedZoneId != null && selectedZoneId.equals(info.zone_id)){
                    viewHolder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectIcon.setVisibility(View.GONE);
                }

                // Stores the bean so the shared listener can pass it back as the result.
                viewHolder.itemView.setTag(info);
                viewHolder.itemView.setOnClickListener(itemClickListener);


            }
        }

    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_zone_select, parent, false);

        // Rows wrap their content in both directions.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(lp);

        return new ZoneViewHolder(view);
    }

    class ZoneViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView titleText;

        public ZoneViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }


    /**
     * Applied on the next bind; notify the adapter afterwards for rows already shown.
     */
    public void setSelectedZoneId(String selectedZoneId) {
        this.selectedZoneId = selectedZoneId;
    }

    //**************************************************点击事件************************************************

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The casts of context to Activity throw ClassCastException for any other Context;
            // tracking runs after finish() is requested.
            ZoneBean info = (ZoneBean) view.getTag();
            Intent intent = new Intent();
            intent.putExtra("select_zone_info", info);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();

            ClickTracker.trackClick(view);
        }
    };

    /**
     * Ids are positions, not zone ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

}
