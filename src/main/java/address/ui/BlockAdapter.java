/*
 * Shows a single-choice list of BlockBean names and marks the row whose blocks_id equals
 * selectedBlockId with a check icon. Clicking a row puts that bean into an Intent under
 * "select_block", sets RESULT_OK on the hosting Activity and finishes it. The adapter therefore
 * needs an Activity as its context, and the caller gets the choice in its activity-result
 * callback. One shared listener serves every row by reading the bean from the row's tag.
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
import com.telmetix.client.module.address.bean.BlockBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BlockAdapter extends BaseRecyclerAdapter<BlockBean> {
    private Context context;

    /**
     * Starts empty and must stay non-null, since binding calls equals on it; a null blocks_id
     * never matches.
     */
    private String selectedBlockId = "";

    public BlockAdapter(Context context) {

        this.context = context;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BlockViewHolder) {
            final BlockViewHolder viewHolder = (BlockViewHolder) holder;
            final BlockBean info = items.get(position);
            viewHolder.titleText.setText(info.blocks_name);

            if (selectedBlockId.equals(info.blocks_id)) {
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectIcon.setVisibility(View.GONE);
            }

            // The tag is how the shared listener below learns which block was clicked.
            viewHolder.itemView.setTag(info);
            viewHolder.itemView.setOnClickListener(itemClickListener);
        }

    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_block_select, parent, false);
        // Replaces the inflated params so each row fills the list width.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new BlockViewHolder(view);
    }

    class BlockViewHolder extends RecyclerView.ViewHolder {
        ImageView selectIcon;
        TextView titleText;
        View itemLayout;

        BlockViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.ivSelect);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            itemLayout = itemView.findViewById(R.id.layoutItem);
        }
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their icon until they are
     * rebound.
     */
    public void setSelectedBlockId(String selectedBlockId) {
        this.selectedBlockId = selectedBlockId;
    }

    //**************************************************点击事件************************************************

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The Activity casts throw ClassCastException when context is not an Activity;
            // tracking runs after finish() has been requested.
            BlockBean info = (BlockBean) view.getTag();
            Intent intent = new Intent();
            intent.putExtra("select_block", info);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();

            ClickTracker.trackClick(view);
        }
    };

    /**
     * Ids are positions, not block ids.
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
