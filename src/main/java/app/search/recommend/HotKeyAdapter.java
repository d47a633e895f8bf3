/*
 * Binds the hot search keys shown as chips inside SearchAdapter's hot-keys row. Each
 * SearchHotKeyBean gets its keyword text, an optional pair of icons and a click listener.
 * SearchAdapter builds one instance per hot-keys holder, passes in its listener and keyword, and
 * then supplies the beans through setItems. A click carries the bean itself, stored as the view
 * tag, to SearchAdapter.OnItemClickListener.
 */
package app.search.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.BaseListAdapter;
import exposure2.ExposureTracker;
import image.ImageLoader2;

import com.telmetix.client.R;
import com.telmetix.client.module.search.bean.SearchHotKeyBean;

public class HotKeyAdapter extends BaseListAdapter<SearchHotKeyBean> {

    private Context context;
    private String keyword;
    /**
     * Read when a chip is clicked rather than when it is bound, so replacing it also affects rows
     * already on screen.
     */
    private SearchAdapter.OnItemClickListener onItemClickListener;

    public HotKeyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void clearItems() {
        if (items != null)
            items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotKeyHolder) {
            HotKeyHolder vh = (HotKeyHolder) holder;
            SearchHotKeyBean item = items.get(position);
            vh.nameView.setText(item.keyword);
            // Both icons are shown or hidden together, and each branch sets both, so a recycled
            // holder does not keep the icons of its previous bean.
            if (!TextUtils.isEmpty(item.icon)) {
                ImageLoader2.load(context, item.icon, vh.icon);
                vh.icon.setVisibility(View.VISIBLE);
                vh.jumpIcon.setVisibility(View.VISIBLE);
            } else {
                vh.icon.setVisibility(View.GONE);
                vh.jumpIcon.setVisibility(View.GONE);
            }


            // The click handler forwards the tag, so the listener receives this SearchHotKeyBean
            // and not a position.
            vh.itemLayout.setTag(item);
            vh.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, v.getTag());
                    }
                }
            });
            // Exposure uses the adapter-wide keyword set by SearchAdapter (the hot-keys bid),
            // not the item's own keyword. It is skipped when that keyword is empty.
            if (!TextUtils.isEmpty(keyword)) {
                ExposureTracker.setTrackInfo(vh.itemLayout, keyword, "");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_hotkey_child, parent, false);
        return new HotKeyHolder(convertView);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnItemClickListener(SearchAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id shifts when items are inserted or removed ahead
        // of it.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class HotKeyHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        ImageView jumpIcon;
        TextView nameView;
        View itemLayout;

        public HotKeyHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.ivIcon);
            jumpIcon = (ImageView) view.findViewById(R.id.ivJump);
            nameView = (TextView) view.findViewById(R.id.tvName);
            itemLayout = view.findViewById(R.id.layoutItem);
        }
    }
}
