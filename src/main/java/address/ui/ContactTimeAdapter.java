/*
 * Shows a single-choice list of ContactTimeBean labels, with a check icon on the row whose type
 * equals selectedType. A row click returns the clicked bean through an Intent extra
 * "select_contact_time", sets RESULT_OK on the hosting Activity and finishes it, so the adapter
 * needs an Activity context. Selection is compared by the int type, not by the displayed text. A
 * single listener shared by every row reads the bean from the row's tag.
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
import com.telmetix.client.module.address.bean.ContactTimeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ContactTimeAdapter extends BaseRecyclerAdapter<ContactTimeBean> {
    private Context context;

    /**
     * -1 marks no row unless some bean's type is also -1.
     */
    private int selectedType = -1;

    public ContactTimeAdapter(Context context) {

        this.context = context;
    }

    @Override
    public void clearItems() {
        // Tolerates a null list but still notifies, so the view empties either way.
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ContactTimeViewHolder) {
            final ContactTimeViewHolder viewHolder = (ContactTimeViewHolder) holder;
            final ContactTimeBean info = items.get(position);

            // A null entry is skipped, so nothing is bound to that holder.
            if (info != null) {
                viewHolder.timeText.setText(info.contactTime);
                // Compared by int value, so two beans with the same type would both show the check
                // icon.
                if(selectedType == info.type) {
                    viewHolder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.selectIcon.setVisibility(View.GONE);
                }

                // The tag is what the shared listener reads to find the clicked bean.
                viewHolder.itemView.setTag(info);
                viewHolder.itemView.setOnClickListener(itemClickListener);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_contact_time_select, parent, false);
        // Unlike the block and city rows, these rows wrap their content in width as well as
        // height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new ContactTimeViewHolder(view);
    }

    class ContactTimeViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView timeText;


        public ContactTimeViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
            timeText = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Applied on the next bind; notify afterwards to update rows already shown.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    //**************************************************点击事件************************************************

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Context is cast to Activity here, which throws ClassCastException for a non-Activity
            // context; tracking runs after finish() is requested.
            ContactTimeBean info = (ContactTimeBean)view.getTag();
            Intent intent = new Intent();
            intent.putExtra("select_contact_time", info);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();

            ClickTracker.trackClick(view);
        }
    };

    /**
     * Ids are positions, not contact types.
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
