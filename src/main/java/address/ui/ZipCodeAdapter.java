/*
 * Shows a single-choice list of plain zip-code strings and marks the entry equal to selectedZip
 * with a check icon. Clicking a row puts the string itself into the result Intent under
 * "select_zip", sets RESULT_OK on the hosting Activity and finishes it, so the adapter must be
 * built with an Activity context. The row layout is item_zone_select, the same layout ZoneAdapter
 * inflates. One listener shared by all rows reads the zip from the row's tag.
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
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ZipCodeAdapter extends BaseRecyclerAdapter<String> {
    private Context context;

    /**
     * Starts empty; null is allowed here because binding checks for it before comparing.
     */
    private String selectedZip = "";

    public ZipCodeAdapter(Context context) {

        this.context = context;
    }

    @Override
    public void clearItems() {
        // Tolerates a null list and still notifies so the view drops its rows.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ZipViewHolder) {

            final ZipViewHolder viewHolder = (ZipViewHolder) holder;

            String zip = items.get(position);

            // A null zip is skipped and nothing is bound for that position.
            if (zip != null) {

                viewHolder.zipText.setText(zip);

                // Exact string match, so "12345" and " 12345" are different entries.
                if(selectedZip != null && selectedZip.equals(zip)){
                    viewHolder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectIcon.setVisibility(View.GONE);
                }

                // The zip string itself is the tag the shared listener reads back.
                viewHolder.itemView.setTag(zip);
                viewHolder.itemView.setOnClickListener(itemClickListener);


            }
        }

    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_zone_select, parent, false);

        // Rows wrap their content in both width and height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        view.setLayoutParams(lp);

        return new ZipViewHolder(view);
    }

    class ZipViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView zipText;

        public ZipViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
            zipText = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }


    /**
     * Read at bind time only; notify afterwards to refresh visible rows.
     */
    public void setSelectedZip(String selectedZip) {
        this.selectedZip = selectedZip;
    }

    //**************************************************点击事件************************************************

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The tag must be a String, matching what binding stores; the Activity casts throw for
            // a non-Activity context.
            String info = (String) view.getTag();
            Intent intent = new Intent();
            intent.putExtra("select_zip", info);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();

            ClickTracker.trackClick(view);
        }
    };

    /**
     * Ids are positions, not zip values.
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
