/*
 * Backs a RecyclerView that lists regions under letter headers, with an optional search row for
 * typing a region by hand. The list in items mixes Region and HeaderItem objects, and binding
 * picks a branch from the holder class that the subclass makes in createItemViewHolder. One
 * selected region is shared by all rows: a tap or setSelectedItem replaces it and redraws every
 * row so only the matching id shows as checked. Subclasses also supply the image loading for
 * flags, and the listener is told of every pick, including a typed entry wrapped as a
 * DefaultAreaItem.
 */
package com.library.areaselectview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import renveno.visualanalytics.ClickTracker;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import data.country.Country;
import data.country.Region;

import sorting.ResIds;
import sorting.StringRes;

import java.util.ArrayList;
import java.util.List;

public abstract class AreaSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback for a chosen region, whether a tapped list row or a typed entry from the search
     * row.
     */
    public interface OnItemSelectListener {
        void onSelected(Region item);
    }

    /**
     * Stays null until setOnItemSelectListener is called; every callback checks for null first.
     */
    OnItemSelectListener listener;

    /**
     * Only the value 2 changes behaviour here, switching the search row to its custom title and
     * hint strings.
     */
    int mode = 0;//选择模式

    /**
     * Raw list that mixes Region rows with HeaderItem rows; getItemViewType and onBindViewHolder
     * tell them apart with instanceof.
     */
    protected List items = new ArrayList<>();
    private Context context;
    /**
     * Compared by id, not by reference; an id of "0" marks a hand-typed entry and makes the search
     * row show its name.
     */
    Region selectedItem;

    public AreaSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Errors are printed and swallowed, and nothing happens if the window has no decor view yet,
     * so callers need no checks.
     */
    public static void hideKeyboard(Activity activity) {

        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            //隐藏软键盘
            View view = activity.getWindow().peekDecorView();

            if (null != imm && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Regions map to 1 and headers to 0; any other object falls back to the superclass default, so
     * the subclass must tell such rows apart in createItemViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if(items.get(position) instanceof Region){
            return 1;
        }
        if(items.get(position) instanceof HeaderItem){
            return 0;
        }
        return super.getItemViewType(position);
    }

    /**
     * Redraws only when the id changes, so passing a region with the same id again does nothing; a
     * null argument is ignored and returns the adapter for chaining.
     */
    public AreaSelectAdapter setSelectedItem(Region selectedItem) {
        if (selectedItem==null){
            return this;
        }
        if (this.selectedItem == null){
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        }else if (!selectedItem.getId().equals(this.selectedItem.getId())){
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder){
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Cast relies on item holders being created only for Region positions.
            Region region = (Region) items.get(position);
            if (region ==null){
                return;
            }
            itemHolder.nameView.setText(region.getName());
            // Holders are recycled, so the old flag is cleared before any new image is loaded.
            if (itemHolder.flagView != null) {
                itemHolder.flagView.setImageDrawable(null);
            }
            // Only Country rows get a flag and phone code; with both an abbreviation and an image
            // URL set, both loaders run on the same view, image URL last.
            if (region instanceof Country){
                Country country = (Country) region;
                if (!TextUtils.isEmpty(country.getAbbr())){
                    loadAbbrImage(itemHolder.flagView, country.getAbbr());
                }
                if (!TextUtils.isEmpty(country.getImageUrl())){
                    loadImage(itemHolder.flagView, country.getImageUrl());
                }
                if (itemHolder.phoneCodeView != null) {
                    itemHolder.phoneCodeView.setText("+ " + country.getPhoneCode());
                }
            }
            // The check image is enabled only when the selected id is non-empty and equals this
            // row's id, e.g. selected "86" and row "86".
            itemHolder.checkView.setEnabled(selectedItem!= null && !TextUtils.isEmpty(selectedItem.getId())&& selectedItem.getId().equals(region.getId()));

            itemHolder.itemView.setTag(region);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Every row is redrawn so the previous check clears; the listener then gets
                    // the region stored in the view tag.
                    selectedItem = region;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSelected((Region) v.getTag());
                    }
                    ClickTracker.trackViewClick(v);
                }
            });
        }else if (holder instanceof HeaderViewHolder){
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            HeaderItem item = (HeaderItem) items.get(position);
            headerHolder.titleView.setText(item.text);
        }else if (holder instanceof SearchViewHolder){
            final SearchViewHolder searchHolder = (SearchViewHolder) holder;
            // Mode 2 picks the custom title and hint; any other mode uses the standard ones.
            String title = context.getString(mode == 2 ? StringRes.customAreaTitle: StringRes.areaTitle);
            String hint = context.getString(mode == 2 ? StringRes.customAreaHint : StringRes.areaHint);

            searchHolder.titleView.setText(title);
            searchHolder.searchInput.setHint(hint);

            // A selected entry with id "0" was typed by hand, so its name is put back into the
            // input field after layout.
            if (selectedItem != null && "0".equals(selectedItem.getId())){
                searchHolder.searchInput.post(new Runnable() {
                    @Override
                    public void run() {
                        searchHolder.searchInput.setText(selectedItem.getName());
                    }
                });
            }

            // This button submits the typed text: it does nothing beyond the click tracking call
            // when no listener is set or the field is empty.
            searchHolder.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener == null) {
                        ClickTracker.trackViewClick(v);
                        return;
                    }
                    if (TextUtils.isEmpty(searchHolder.searchInput.getText().toString())){
                        ClickTracker.trackViewClick(v);
                        return;
                    }

                    if (context instanceof Activity){
                        hideKeyboard((Activity) context);
                    }
                    // getName reads the input field each time it is called, so the name follows
                    // whatever the field holds at that moment, not a copy taken on click.
                    listener.onSelected(new DefaultAreaItem(){
                        @Override
                        public String getName() {
                            return searchHolder.searchInput.getText().toString();
                        }
                    });
                    ClickTracker.trackViewClick(v);
                }
            });
        }
    }

    public List getItems() {
        return items;
    }

    /**
     * Subclasses build the holder for each view type; the holder class they return decides which
     * bind branch runs.
     */
    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items move.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    /**
     * Called only for countries with a non-empty image URL; the image view may be null when the
     * layout lacks a flag.
     */
    protected abstract void loadImage(ImageView imageView, String url);

    protected abstract void loadAbbrImage(ImageView imageView, String abbr);

    public AreaSelectAdapter setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public AreaSelectAdapter setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public static class HeaderItem {
        public String text;

        public HeaderItem(String text) {
            this.text = text;
        }
    }

    /**
     * Any of these views may be null if the layout lacks that id; bind checks flag and phone code
     * but not name or check.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView flagView;
        ImageView checkView;
        AppCompatTextView nameView;
        AppCompatTextView phoneCodeView;

        public ItemViewHolder(View itemView,boolean haveNextLevel) {
            super(itemView);

            flagView = (AppCompatImageView) itemView.findViewById(ResIds.flagImage);
            checkView = (ImageView) itemView.findViewById(ResIds.checkImage);
            nameView = (AppCompatTextView) itemView.findViewById(ResIds.nameText);
            phoneCodeView = (AppCompatTextView) itemView.findViewById(ResIds.phoneCodeText);
            // The phone code is made visible only when the flag is true; otherwise the layout's
            // own visibility stays.
            if (haveNextLevel &&phoneCodeView!=null){
                phoneCodeView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder{

        EditText searchInput;
        View clearButton;
        TextView titleView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            searchInput = (EditText) itemView.findViewById(ResIds.searchInput);
            clearButton = itemView.findViewById(ResIds.searchButton);
            titleView = (TextView) itemView.findViewById(ResIds.searchTitle);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View view){
            super(view);
            titleView=(AppCompatTextView) view.findViewById(ResIds.headerTitle);
        }

        AppCompatTextView titleView;
    }
    //手动输入的地区，id固定为"0"
    public abstract static class DefaultAreaItem implements Region {

        @Override
        public String getId() {
            return "0";
        }

        @Override
        public boolean haveNextLevel() {
            return false;
        }
    }
}
