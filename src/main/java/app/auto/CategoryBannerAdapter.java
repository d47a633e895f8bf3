/*
 * Binds each outer item, an AutoBannerCategoryBean, to a card that holds two nested lists: a
 * vertical list of banner images and a four-column grid of categories. Each holder creates its own
 * nested adapters once. Binding only hands them copies of the bean's indexBanner and cateBanners
 * lists, together with the item position and the shared AutoBean. setAutoBean must be called
 * before items are bound; otherwise the nested adapters get the field's current value, which
 * starts as null.
 */
package app.auto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;
import com.telmetix.client.module.auto.bean.AutoBannerCategoryBean;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.views.GridLayoutManagerFixed;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

import adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryBannerAdapter extends BaseListAdapter<Object> {
    private Context context;
    private int groupPosition = 0;
    /**
     * The same AutoBean reference is handed to both nested adapters on every bind.
     */
    protected AutoBean autoBean;

    public CategoryBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean useStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CategoryBannerHolder) {
            CategoryBannerHolder bannerHolder = (CategoryBannerHolder) holder;
            // Every item is cast to AutoBannerCategoryBean, so any other object in items throws
            // ClassCastException here.
            AutoBannerCategoryBean bean = (AutoBannerCategoryBean) items.get(position);
            // The ArrayList copy stops the nested adapter from sharing the bean's own list; a null
            // indexBanner makes the copy constructor throw NullPointerException.
            List images = new ArrayList<>(bean.indexBanner);
            // The outer position becomes the group index of the nested banner adapter, and of the
            // category adapter below.
            bannerHolder.bannerAdapter.setGroupPosition(position);
            bannerHolder.bannerAdapter.setAutoBean(this.autoBean);
            bannerHolder.bannerAdapter.setItems(images);

            List categories = new ArrayList<>(bean.cateBanners);
            bannerHolder.categoryAdapter.setGroupPosition(position);
            bannerHolder.categoryAdapter.setAutoBean(this.autoBean);
            // Only the category grid is put into skeleton mode; the banner list is not.
            bannerHolder.categoryAdapter.setSkeleton(true);
            // setItems comes last, after group position, AutoBean and skeleton flag, so the nested
            // adapter already holds them when it rebinds.
            bannerHolder.categoryAdapter.setItems(categories);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_auto_one_banner_four_category, parent, false);
        // Overrides the inflated layout params so the card wraps its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CategoryBannerHolder(view);
    }

    public class CategoryBannerHolder extends RecyclerView.ViewHolder {
        AutoOneLineImageAdapter bannerAdapter;
        AutoOneLineFourAdapter categoryAdapter;
        TextView title;
        LinearLayout titleLayout;
        UltimateRecyclerView bannerList;
        View spaceView;
        UltimateRecyclerView categoryList;

        CategoryBannerHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tvTitle);
            titleLayout = itemView.findViewById(R.id.layoutTitle);
            spaceView = itemView.findViewById(R.id.viewSpace);

            bannerList = itemView.findViewById(R.id.rvBanner);

            categoryList = itemView.findViewById(R.id.rvCategory);

            // Nested adapters and layout managers are built once per holder and reused on every
            // rebind.
            bannerAdapter = new AutoOneLineImageAdapter(context);
            // A LinearLayoutManager built from a context alone is vertical, so banners stack one
            // under another.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            bannerList.setLayoutManager(layoutManager);
            bannerList.setAdapter(bannerAdapter);

            // four categories per row
            categoryAdapter = new AutoOneLineFourAdapter(context);
            GridLayoutManagerFixed gridManager = new GridLayoutManagerFixed(context, 4, RecyclerView.VERTICAL, false);
            categoryList.setLayoutManager(gridManager);
            categoryList.setAdapter(categoryAdapter);
        }
    }

    public void setAutoBean(AutoBean autoBean) {
        this.autoBean = autoBean;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }
}
