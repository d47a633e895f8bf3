/*
 * Lists point-earning tasks, each with an icon, title, description and divider, and opens the
 * task's URL on tap. newItemLayout adjusts the base layout for the first row. bindDataItem fills
 * each row and stores the task and its position as tags on contentLayout. The shared
 * onClickListener reads those tags back to launch the URL and report the click.
 */
package adapters;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader2;

import renveno.visualanalytics.ClickTracker;

import app.recycler.footer.BaseRecyclerAdapter;
import app.recycler.footer.ItemLayoutParams;

import com.telmetix.client.R;
import com.telmetix.client.module.account.bean.PointBannerBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ImageUtils;
import app.util.StringUtils2;

import app.tracking4.GaEventTracker;
import app.deeplink.UrlLauncher;

import java.util.HashMap;

public class PointTaskAdapter extends BaseRecyclerAdapter<PointBannerBean> {


    private Context context;

    public PointTaskAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int itemType, int width, Rect rawBounds, int rawColumn) {
        // Keeps the base layout and only zeroes the top bound of the first data row, so the list
        // starts flush with its top.
        ItemLayoutParams layoutParams = super.newItemLayout(position, itemType, width, rawBounds, rawColumn);
        if (position < items.size()) {
            if (position == 0) {
                layoutParams.bounds.top = 0;
            }
        }
        return layoutParams;
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PointTaskViewHolder) {
            PointTaskViewHolder viewHolder = (PointTaskViewHolder) holder;
            // The banner bean is reused for tasks: title fills the name and desc fills the points
            // text.
            PointBannerBean pointTask = items.get(position);
            viewHolder.taskNameText.setText(pointTask.title);
            viewHolder.taskPointText.setText(pointTask.desc);

            // The image URL goes through ImageUtils.toViewUrl before loading, with bg_skeleton as
            // the placeholder.
            ImageLoader2.loadWithSize(context, ImageUtils.toViewUrl(pointTask.banners_image), viewHolder.taskIcon, R.drawable.bg_skeleton);

            // A divider shows on every row that has a non-null item after it, and the last row
            // hides it. With three items, rows 0 and 1 show the line and row 2 does not.
            if (position + 1 < items.size() && items.get(position + 1) instanceof PointBannerBean) {
                viewHolder.taskLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.taskLine.setVisibility(View.GONE);
            }
            // The position uses R.id.layoutContent as its key, so it sits beside the task held in
            // the plain tag.
            viewHolder.contentLayout.setTag(R.id.layoutContent, Integer.valueOf(position));
            viewHolder.contentLayout.setTag(pointTask);
            viewHolder.contentLayout.setOnClickListener(onClickListener);

        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            PointBannerBean taskItem = (PointBannerBean) view.getTag();
            int position = StringUtils2.objectToInt(view.getTag(R.id.layoutContent));
            String url = taskItem.banners_url;
            // An empty URL skips navigation, but the click is still reported below.
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("webTitle", taskItem.title);
                UrlLauncher.openUrlWithParams(context, url, extra, null);
            }
            // The reported index is 1-based: the first task reports 1.
            GaEventTracker.trackTaskButtonClick(position + 1);
            ClickTracker.trackViewClick(view);
        }
    };

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_point_task_item, parent, false);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        return new PointTaskViewHolder(v);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getDataCount() {
        // The real list size is reported, so the list shows each task once.
        return items.size();
    }

    class PointTaskViewHolder extends RecyclerView.ViewHolder {
        ImageView taskIcon;
        TextView taskNameText;
        TextView taskPointText;
        TextView taskJumpText;
        View taskLine;
        View contentLayout;

        public PointTaskViewHolder(View itemView) {
            super(itemView);
            taskIcon = itemView.findViewById(R.id.ivTask);
            taskNameText = itemView.findViewById(R.id.tvTaskName);
            taskPointText = itemView.findViewById(R.id.tvTaskPoint);
            taskJumpText = itemView.findViewById(R.id.tvTaskJump);
            taskLine = itemView.findViewById(R.id.line);
            contentLayout = itemView.findViewById(R.id.layoutContent);
        }
    }

}
