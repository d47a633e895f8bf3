/*
 * Feeds one RecyclerView of search suggestions from a single list of mixed objects, each bound
 * through the holder that matches its class. Hot keys sit in a nested flex-wrapped list run by
 * HotKeyAdapter, and recommendations sit in a nested horizontal list run by
 * SearchRecommendAdapter. Callers build entries from the inner item classes, insert or replace the
 * hot-keys row with setHotKeys, trim history with removeKeywordsAndSubtitles, and set the typed
 * keyword that highlightKeyword colours. Views wired to the shared click handler store their item
 * as the tag, so the handler can forward that item to the OnItemClickListener.
 */
package app.search.recommend;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telmetix.client.R;
import com.telmetix.client.module.search.bean.SearchHotKeyBean;
import com.telmetix.client.module.search.bean.SearchRecommendBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import adapter.BaseListAdapter;
import app.decoration.HalfSpacingDecoration;
import app.tracking7.ViewTracking;
import app.util.ScreenUtils;
import exposure2.ExposureTracker;
import views.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Mixed search list: hot keys, history, smart fill, recommendations, subtitles, categories and
 * dividers. The class of each item in items picks its view type.
 */
public class SearchAdapter extends BaseListAdapter<Object> {

    /**
     * View type codes returned by getDataViewType and matched in onCreateViewHolder, one code per
     * item class.
     */
    private static final int TYPE_HOT_KEYS = 1;
    private static final int TYPE_RECOMMEND = 2;
    private static final int TYPE_HISTORY = 3;
    private static final int TYPE_FILL = 4;
    private static final int TYPE_SUBTITLE = 5;
    private static final int TYPE_CATEGORY = 6;
    private static final int TYPE_DIVIDER = 7;

    /**
     * Passed to ViewTracking.setViewOrder for the hot-keys row, but only when that row has a bid.
     */
    private static final int VALUE_ORDER_HOT_KEYS = 5;

    private Activity activity;
    private Context context;
    /**
     * Typed search text, read only by highlightKeyword; while it is null or empty, no text is
     * highlighted.
     */
    private String keyword;
    private OnItemClickListener itemClickListener;
    /**
     * Shared by the fill, history and category rows and by the delete icon on history subtitles.
     * It forwards the clicked view's tag, so the listener gets the bound item object and must
     * branch on its class. The listener field is read on each click.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, v.getTag());
            }
        }
    };

    public SearchAdapter(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Colours the first case-insensitive match of keyword and parses the result as HTML, keeping
     * the matched text's original case. Example: origin "Red Shoes" and keyword "shoe" give index
     * 4 and end 4 + 4 = 8, producing "Red " + coloured "Shoe" + "s". Every path goes through
     * Html.fromHtml, so any markup already in origin is parsed too.
     */
    private Spanned highlightKeyword(String origin) {
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(keyword)) {
            return Html.fromHtml(origin);
        }
        String lowerCaseOrigin = origin.toLowerCase();
        String lowerCaseKeyword = keyword.toLowerCase();
        int startIndex = lowerCaseOrigin.indexOf(lowerCaseKeyword);
        if (startIndex < 0) {
            return Html.fromHtml(origin);
        }
        // The end is the keyword length counted on the original string, and lower-casing can
        // change a string's length, so this check keeps substring inside origin.
        int endIndex = startIndex + keyword.length();
        if (endIndex > origin.length()) {
            return Html.fromHtml(origin);
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append(origin.substring(0, startIndex));
        buffer.append("<font color=\"#FF165E\">");
        buffer.append(origin.substring(startIndex, endIndex));
        buffer.append("</font>");
        buffer.append(origin.substring(endIndex));
        return Html.fromHtml(buffer.toString());
    }

    /**
     * Walks from the last index toward the front so that removing an item does not shift indices
     * still to be visited. It drops KeywordItem entries and history-type subtitles, and leaves
     * other subtitles in place.
     */
    public void removeKeywordsAndSubtitles() {
        for (int i = items.size() - 1; i > 0; i--) {
            if (items.get(i) instanceof KeywordItem) {
                removeItem(i);
            } else if (items.get(i) instanceof SubtitleItem) {
                SubtitleItem subtitleItem = (SubtitleItem) items.get(i);
                if (SubtitleItem.TYPE_HISTORY == subtitleItem.type) {
                    removeItem(i);
                }
            }
        }
    }

    /**
     * Replaces the first HotKeysItem found, in place and without adding a divider; if none exists,
     * the new item is inserted at the top.
     */
    public void setHotKeys(HotKeysItem item) {
        boolean inserted = false;
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i) instanceof HotKeysItem) {
                setItem(i, item);
                inserted = true;
                break;
            }
        }
        if (!inserted) {
            // Taken before the insert, so it reflects whether rows already existed. Example:
            // [keyword, keyword] gives true; the insert makes three items, and a DividerItem then
            // goes to index 1, giving [hot keys, divider, keyword, keyword]. From an empty list,
            // only the hot-keys row is added.
            boolean refresh = getDataCount() > 0;

            addData(0, item);
            if (refresh && items != null && items.size() >= 2) {
                addData(1, new DividerItem());
            }
        }
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getDataViewType(int position) {
        if (items.get(position) instanceof HotKeysItem) {
            return TYPE_HOT_KEYS;
        } else if (items.get(position) instanceof KeywordItem) {
            return TYPE_HISTORY;
        } else if (items.get(position) instanceof RecommendItem) {
            return TYPE_RECOMMEND;
        } else if (items.get(position) instanceof FillItem) {
            return TYPE_FILL;
        } else if (items.get(position) instanceof SubtitleItem) {
            return TYPE_SUBTITLE;
        } else if (items.get(position) instanceof SearchRecommendBean.AssociateCat) {
            return TYPE_CATEGORY;
        } else if (items.get(position) instanceof DividerItem) {
            return TYPE_DIVIDER;
        }
        return TYPE_HISTORY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotKeysHolder) {
            HotKeysHolder vh = (HotKeysHolder) holder;
            HotKeysItem item = (HotKeysItem) items.get(position);
            if (!TextUtils.isEmpty(item.bid)) {
                // Exposure data is set only when the hot-keys item has a bid. The exposure text
                // joins the bid and timestamp.
                ViewTracking.setViewOrder(vh.itemView, VALUE_ORDER_HOT_KEYS);
                String exposureJson = item.bid + item.timestamp;
                ViewHelper.setSafeText(vh.itemView, exposureJson);
                ExposureTracker.setExposureInfo(vh.itemView, item.bid, "", false);
            }
            vh.titleView.setText(context.getString(R.string.search_hot));
            // The nested adapter receives the row's bid for chip exposure, and setItems then
            // replaces its chips with this item's list.
            vh.hotKeyAdapter.setKeyword(item.bid);
            vh.hotKeyAdapter.setItems(item.hotKeys);
        } else if (holder instanceof FillHolder) {
            FillHolder vh = (FillHolder) holder;
            FillItem item = (FillItem) items.get(position);
            // The server-formatted categoryName wins. Otherwise the local keyword highlight is applied
            // to the plain text.
            if (!TextUtils.isEmpty(item.categoryName)) {
                vh.textView.setText(item.categoryName);
            } else {
                vh.textView.setText(highlightKeyword(item.text));
            }
            if (!TextUtils.isEmpty(item.bid)) {
                ExposureTracker.setTrackInfo(vh.itemView, item.bid, "");
            }
            vh.itemView.setTag(item);
            vh.itemView.setOnClickListener(itemClickHandler);
        } else if (holder instanceof SubtitleHolder) {
            SubtitleHolder vh = (SubtitleHolder) holder;
            SubtitleItem item = (SubtitleItem) items.get(position);
            vh.titleView.setText(item.title);
            if (!TextUtils.isEmpty(item.bid)) {
                ViewTracking.setViewIndex(vh.itemView, item.type);
                ViewHelper.setSafeText(vh.itemView, item.bid + item.timestamp);
                ExposureTracker.setExposureInfo(vh.itemView, item.bid, "", false);
            }
            // Only history subtitles show the delete icon, tagged with the SubtitleItem itself so
            // the listener receives it. Other types hide the icon, which also clears it on a
            // recycled holder.
            if (SubtitleItem.TYPE_HISTORY == item.type) {
                vh.deleteIcon.setVisibility(View.VISIBLE);
                vh.deleteIcon.setTag(item);
                vh.deleteIcon.setOnClickListener(itemClickHandler);
            } else {
                vh.deleteIcon.setVisibility(View.GONE);
            }
        } else if (holder instanceof RecommendHolder) {
            RecommendHolder vh = (RecommendHolder) holder;
            RecommendItem item = (RecommendItem) items.get(position);
            // A null or empty title falls back to the search_recommend string.
            String title = TextUtils.isEmpty(item.title) ? context.getString(R.string.search_recommend) : item.title;
            vh.titleView.setText(title);
            // The holder's own adapter is attached here rather than in its constructor, and then
            // given this item's categories.
            vh.recommendView.setAdapter(vh.recommendAdapter);
            vh.recommendAdapter.setItems(item.categories);
        } else if (holder instanceof HistoryHolder) {
            HistoryHolder vh = (HistoryHolder) holder;
            KeywordItem item = (KeywordItem) items.get(position);
            vh.historyView.setText(item.keyword);
            vh.itemView.setTag(item);
            vh.itemView.setOnClickListener(itemClickHandler);
            // Unlike the fill and subtitle rows, history and category rows set track info without
            // checking that the bid is non-empty.
            ExposureTracker.setTrackInfo(vh.itemView, item.bid, "");
        } else if (holder instanceof CategoryHolder) {
            CategoryHolder vh = (CategoryHolder) holder;
            SearchRecommendBean.AssociateCat item = (SearchRecommendBean.AssociateCat) items.get(position);
            vh.textView.setText(highlightKeyword(item.name));
            vh.itemView.setTag(item);
            vh.itemView.setOnClickListener(itemClickHandler);
            ExposureTracker.setTrackInfo(vh.itemView, item.mBid, "");
        }
    }

    /**
     * Most rows get match-parent width and wrap-content height params in place of the inflated
     * ones; the category row keeps its inflated params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HOT_KEYS) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_hotkey, parent, false);
            convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new HotKeysHolder(convertView);
        } else if (viewType == TYPE_FILL) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_fill, parent, false);
            convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new FillHolder(convertView);
        } else if (viewType == TYPE_RECOMMEND) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_recommend, parent, false);
            convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecommendHolder(convertView);
        } else if (viewType == TYPE_SUBTITLE) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_subtitle, parent, false);
            convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new SubtitleHolder(convertView);
        } else if (viewType == TYPE_CATEGORY) {
            // The category row reuses the fill layout, and CategoryHolder turns on its arrow icon.
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_fill, parent, false);
            return new CategoryHolder(convertView);
        } else if (viewType == TYPE_DIVIDER) {
            // Dividers are a plain view built in code, full width and 8 dp high, filled with a
            // background colour resource.
            View convertView = new View(context);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPxWithContext(context, 8.0F)));
            convertView.setBackgroundResource(com.jph.takephoto.R.color.activity_bg_color);
            return new DividerHolder(convertView);
        }

        //处理viewType == TYPE_HISTORY
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        convertView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new HistoryHolder(convertView);
    }

    public boolean isOnlyHotKeysShown() {
        // True when exactly one data item exists and it has the hot-keys view type, which is what
        // setHotKeys leaves after starting from an empty list.
        return getDataCount() == 1 && getItemViewType(0) == TYPE_HOT_KEYS;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when setHotKeys or removals move items.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 热搜词
     */
    public class HotKeysItem {
        /**
         * Handed to the nested HotKeyAdapter on each bind; bid and timestamp feed the row's
         * exposure data only when bid is non-empty.
         */
        public List<SearchHotKeyBean> hotKeys = new ArrayList<>();
        public String bid;
        public String timestamp;
    }

    /**
     * Carries no data, because its class alone selects TYPE_DIVIDER. Like the other item classes
     * here, it is a non-static inner class, so each instance is tied to an adapter instance, as in
     * setHotKeys.
     */
    public class DividerItem {
    }

    public class RecommendItem {
        public List<SearchRecommendBean.SearchRecommendCategory> categories = new ArrayList<>();
        public String title;
    }

    /**
     * 智能填充
     */
    public class FillItem {
        public String link;
        public String bid;
        public String text;
        /**
         * When non-empty, shown as is in place of the highlighted text.
         */
        public String categoryName;
    }

    public class SubtitleItem {
        /**
         * A compile-time constant, which Java allows as a static member of an inner class;
         * comparing type against it selects subtitles for removal and for the delete icon.
         */
        public static final int TYPE_HISTORY = 2;
        public int type = 1;//2 历史
        public boolean visible = false;
        public String title;
        public String bid;
        public String timestamp;
    }

    /**
     * 搜索历史
     */
    public class KeywordItem {
        public String keyword;
        /**
         * Passed to exposure tracking on every bind, even when empty.
         */
        public String bid;
    }

    class HotKeysHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView hotKeysView;
        HotKeyAdapter hotKeyAdapter;

        HotKeysHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            hotKeysView = (RecyclerView) itemView.findViewById(R.id.rvHotKey);

            hotKeyAdapter = new HotKeyAdapter(itemView.getContext());
            // The listener is copied when the holder is built, so setOnItemClickListener must run
            // before hot-keys rows are created; a later call does not reach existing chips.
            hotKeyAdapter.setOnItemClickListener(itemClickListener);
            // A row-wrapping flex layout lets chips flow onto new lines, and nested scrolling is
            // turned off so the outer list handles scrolling.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(itemView.getContext());
            layoutManager.setFlexDirection(FlexDirection.ROW);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setAlignItems(AlignItems.STRETCH);
            hotKeysView.setNestedScrollingEnabled(false);
            hotKeysView.setHasFixedSize(false);
            hotKeysView.setLayoutManager(layoutManager);
            hotKeysView.setAdapter(hotKeyAdapter);
        }
    }

    class FillHolder extends RecyclerView.ViewHolder {
        TextView textView;

        FillHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tvSearchFill);
        }
    }

    class SubtitleHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView deleteIcon;

        SubtitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            deleteIcon = (ImageView) itemView.findViewById(R.id.ivDelete);
        }
    }

    class RecommendHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        UltimateRecyclerView recommendView;
        SearchRecommendAdapter recommendAdapter;

        RecommendHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            recommendView = (UltimateRecyclerView) itemView.findViewById(R.id.rvRecommend);

            // The adapter is created here but attached on bind; items run horizontally with
            // transparent spacing taken from the dp_8 dimension.
            recommendAdapter = new SearchRecommendAdapter(itemView.getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recommendView.setLayoutManager(layoutManager);
            int margin = (int) itemView.getContext().getResources().getDimension(R.dimen.dp_8);
            HalfSpacingDecoration horDecoration = new HalfSpacingDecoration(context, ContextCompat.getColor(context, android.R.color.transparent), margin);
            horDecoration.setOrientation(RecyclerView.HORIZONTAL);
            recommendView.addItemDecoration(horDecoration);
        }
    }

    class CategoryHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView arrowIcon;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tvSearchFill);
            arrowIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            // The icon view of the shared fill layout is set to the arrow and shown once, at
            // creation; binding does not touch it.
            arrowIcon.setImageResource(R.drawable.ico_normal_arrow);
            arrowIcon.setVisibility(View.VISIBLE);
        }
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        private TextView historyView;

        HistoryHolder(View itemView) {
            super(itemView);
            historyView = (TextView) itemView.findViewById(R.id.tvHistory);
        }
    }

    class DividerHolder extends RecyclerView.ViewHolder {

        public DividerHolder(@NonNull View itemView) {
            // Binds nothing, because onBindViewHolder has no branch for divider holders.
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * object is the clicked view's tag: a SearchHotKeyBean, FillItem, SubtitleItem,
         * KeywordItem or category bean, depending on the row.
         */
        void onItemClick(View view, Object object);
    }
}
