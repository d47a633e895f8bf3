/*
 * Turns a list of share platforms into rows of the BaseRecyclerAdapter. setData swaps in a fresh
 * copy of the items. createDataViewHolder inflates one platform cell, and bindDataItem fills the
 * cell and wires its tap. The listener field is read when a tap happens, not when a row is bound,
 * so a listener set after the data still reaches rows already on screen.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.share.CommonShareHelper;
import com.telmetix.client.module.share.bean.SharePlatformBean;

import java.util.ArrayList;
import java.util.List;

import app.recycler.footer.BaseRecyclerAdapter;

/**
 * The grid of share platforms: an icon and a name each. A tap hands the platform to the
 * platform listener.
 */
public class ShareAdapter extends BaseRecyclerAdapter<SharePlatformBean> {
    private final Context context;
    private CommonShareHelper.PlatformListener platformListener;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SharePlatformBean> platforms) {
        // A null list becomes an empty one. Copying the list means later changes to the caller's
        // list do not reach the adapter's rows.
        setItems(platforms == null ? new ArrayList<>() : new ArrayList<>(platforms));
    }

    public List<SharePlatformBean> getData() {
        return getItems();
    }

    public void setPlatformListener(CommonShareHelper.PlatformListener platformListener) {
        this.platformListener = platformListener;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new PlatformHolder(LayoutInflater.from(context).inflate(R.layout.item_share_platform, parent, false));
    }

    @Override
    public void bindDataItem(RecyclerView.ViewHolder viewHolder, int position) {
        PlatformHolder holder = (PlatformHolder) viewHolder;
        SharePlatformBean platform = items.get(position);
        holder.icon.setImageResource(platform.icon);
        holder.name.setText(platform.platform);
        // The lambda captures this row's platform, so a tap reports the platform the row was last
        // bound to. With no listener set, the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (platformListener != null) {
                platformListener.onPlatformSelected(platform);
            }
        });
    }

    static class PlatformHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        PlatformHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivSharePlatform);
            name = itemView.findViewById(R.id.tvSharePlatform);
        }
    }
}
