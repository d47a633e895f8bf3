/*
 * Turns a list of items into RecyclerView rows laid out as header views, then data rows, then at
 * most one footer. An adapter position becomes a data index by subtracting the header count.
 * getItemViewType decides each position's kind. onCreateViewHolder builds an empty frame holder
 * for headers, the footer and skeleton rows, or defers to the subclass for data, and
 * onBindViewHolder fills it. The footer exists only once enableFooter has run, and its content
 * follows footerStatus through one cached view provider per status. Every mutator adds the header
 * count to its data index before notifying.
 */
package app.recycler.footer;

import android.graphics.Rect;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.category.viewholder.SkeletonItem;
import app.logging.Logger;
import app.util.CollectionUtils2;
import com.telmetix.client.R;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持添加多个头部View和一个footer的列表适配器
 */
public abstract class BaseRecyclerAdapter<D> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Bound to the looper of the thread that constructs the adapter; setFooterStatus posts its
     * footer refresh through it, so the change notice runs on a later turn of that looper rather
     * than inside the caller.
     */
    private Handler handler;
    /**
     * Footer content providers keyed by footer status int, created lazily in bindFooter and kept
     * for the adapter's lifetime, so each keeps the background color it got when first created.
     */
    private SparseArray<FooterViewProvider> footerProviders;

    /**
     * 列表元素集合
     */
    protected List<D> items;

    /**
     * 标识footer是否已经添加过,添加之后不再重复添加
     */
    private boolean footerAdded;

    /**
     * 标识footer是否启用，只有再启用之后切换footer状态时才有用
     */
    private boolean footerEnabled;
    /**
     * 头部View集合
     */
    private List<View> headerViews;

    /**
     * 当前footer状态
     */
    protected UltimateRecyclerAdapterFooterStatus footerStatus = UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT;

    /**
     * Starts with no headers, no items and the footer both disabled and absent, so getItemCount is
     * 0 until data, headers or enableFooter add rows.
     */
    public BaseRecyclerAdapter() {
        headerViews = new ArrayList<>();
        items = new ArrayList<>();
        footerProviders = new SparseArray<>();
        handler = new Handler();
        footerAdded = false;
        footerEnabled = false;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager m = recyclerView.getLayoutManager();
        // Only grid layouts need a span lookup: types that map to NONE take one cell, and every
        // other status, such as header, footer or skeleton, takes the whole row; with spanCount 3
        // a header uses 3 cells while each NONE row uses 1.
        if (m instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) m;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    UltimateRecyclerAdapterStatus status = UltimateRecyclerAdapterStatus.fromStatus(getItemViewType(position));
                    switch (status) {
                        case NONE:
                            return 1;
                        default:
                            return gridLayoutManager.getSpanCount();
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // For example, with 2 headers position 5 gives items[3]; the value is only meaningful in
        // the data branch.
        int dataIndex = position - getHeaderCount();
        // Same order as getItemViewType, so bindDataItem is reached only for positions inside the
        // items range, skeleton items included.
        if (isHeader(position)) {
            bindHeader(viewHolder, position);
        } else if (isFooter(position)) {
            Logger.debug("onBindViewHolder","validFooter");
            bindFooter(viewHolder, position);
        } else {
            bindDataItem(viewHolder, dataIndex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer types get empty FrameLayout holders that bindHeader and bindFooter
        // fill, skeleton types go to createSkeletonViewHolder, and any other value, the subclass's
        // data type, is passed unchanged to createDataViewHolder.
        UltimateRecyclerAdapterStatus status = UltimateRecyclerAdapterStatus.fromStatus(viewType);
        switch (status) {
            case HEADER:
                return new HeaderFrameProvider(parent.getContext()).createHolder();
            case FOOTER:
                return new FooterFrameProvider(parent.getContext()).createHolder();
            case SKELETON:
                return createSkeletonViewHolder(parent, viewType);
            default:
                return createDataViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so here every type except SKELETON and NONE is
        // stretched across all columns as it attaches.
        UltimateRecyclerAdapterStatus status = UltimateRecyclerAdapterStatus.fromStatus(holder.getItemViewType());
        switch (status) {
            case SKELETON:
            case NONE:
                break;
            default:
                setFullSpan(holder);
                break;
        }
    }

    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        // Only StaggeredGridLayoutManager params support full span; with any other layout manager
        // the holder is left as it is.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * 删除列表元素
     *
     * @param index 需要删除的元素下标
     */
    public void removeItem(int index) {
        // index is a data index; with 1 header, removing index 0 reports adapter position 1.
        items.remove(index);

        notifyItemRemoved(index + getHeaderCount());
    }

    /**
     * 新增列表元素
     *
     * @param index 需要新增元素下标
     * @param item  元素实体
     */
    public void addData(int index, D item) {
        // Inserting at data index 2 with 3 headers reports position 5, and every row after it, the
        // footer included, moves down by one.
        items.add(index, item);

        notifyItemInserted(index + getHeaderCount());
    }

    /**
     * 更新列表元素
     *
     * @param index 位置
     * @param item  元素
     */
    public void setItem(int index, D item) {
        // Replaces in place, so the item count and footer position stay the same and only that row
        // rebinds.
        items.set(index, item);

        notifyItemChanged(index + getHeaderCount());
    }

    /**
     * 刷新Item
     */
    public void refreshItem(int pos) {
        // pos is a data index; the list is not touched, only that row is rebound.
        notifyItemChanged(pos + getHeaderCount());
    }

    /**
     * 设置列表元素
     *
     * @param list 元素列表
     */
    public void setItems(List<D> list) {
        // The given list itself is kept, not copied, so later addData, removeItem and appendItems
        // modify the caller's list; null becomes a new empty list so size checks keep working.
        items = list;
        if (items == null) {
            items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * 添加列表元素
     *
     * @param list 元素列表
     */
    public void appendItems(List<D> list) {
        // Null and empty input both end with no change and no notification.
        if (list == null) {
            list = new ArrayList<>();
        }

        int oldSize = items.size();
        int newSize = list.size();
        if (newSize > 0) {
            items.addAll(list);
            // New rows start right after the last data row: with 2 headers and 10 items, appending
            // 3 reports positions 12 to 14 and moves the footer from 12 to 15.
            notifyItemRangeInserted(oldSize + getHeaderCount(), newSize);
        }
    }

    /**
     * 移除所有骨架元素
     */
    public void removeSkeletonItems() {
        boolean removed = false;
        // Walking from the end means a removal never shifts an index that is still to be visited.
        for (int i = getItems().size() - 1; i >= 0; i--) {
            if (getItems().get(i) instanceof SkeletonItem) {
                getItems().remove(i);
                removed = true;
            }
        }
        // Removed skeletons may be scattered, so one full refresh stands in for many range
        // notices; nothing is notified when none were found.
        if (removed) {
            notifyDataSetChanged();
        }
    }

    public ItemLayoutParams newItemLayout(int position, int span, int column, Rect bounds, int totalSpan) {
        // offset and fullSpan keep their defaults of 0 and false.
        ItemLayoutParams params = new ItemLayoutParams();
        params.bounds = bounds;
        params.span = span;
        params.column = column;
        return params;
    }

    public ItemLayoutParams newSpanLayout(int position, int span, int column, Rect bounds, int totalSpan) {
        // Builds its params exactly as newItemLayout does.
        ItemLayoutParams params = new ItemLayoutParams();
        params.bounds = bounds;
        params.span = span;
        params.column = column;
        return params;
    }

    /**
     * Enabling also shows the footer at once; repeated calls add nothing, because showFooter
     * inserts the footer only once.
     */
    public void enableFooter() {
        if (!this.footerEnabled) {
            this.footerEnabled = true;
        }

        this.showFooter();
    }

    public boolean isFooter(int position) {
        // Every position at or past the end of the header and data rows counts as the footer,
        // whether or not footerAdded is set.
        return position >= headerViews.size() + getDataSize();
    }

    public boolean isSkeleton(int index){
        // Takes a data index; out-of-range values, such as the negative ones that header positions
        // produce, return false instead of throwing.
        return index>=0&&index<items.size()&&items.get(index) instanceof SkeletonItem;
    }

    public boolean isHeader(int position) {
        return position < headerViews.size();
    }

    @Override
    public long getItemId(int position) {
        // Data rows use their data index as ID, so position 4 with 1 header gives 3; headers and
        // the footer all return -1.
        if (!isHeaderOrFooter(position)) {
            return position - getHeaderCount();
        }
        return -1L;
    }

    @Override
    public int getItemCount() {
        // The footer adds 1 only after showFooter has inserted it.
        return getFooterCount() + getHeaderCount() + getDataCount();
    }

    public boolean isHeaderOrFooter(int position) {
        return this.isHeader(position) || this.isFooter(position);
    }

    @Override
    public final int getItemViewType(int position) {
        // Headers and the footer are resolved before any items lookup, and a skeleton element
        // takes priority over the subclass's type.
        int dataIndex = position - getHeaderCount();
        if (isHeader(position)) {
            return UltimateRecyclerAdapterStatus.HEADER.getStatus();
        } else if (isFooter(position)) {
            return UltimateRecyclerAdapterStatus.FOOTER.getStatus();
        } else if (isSkeleton(dataIndex)){
            return UltimateRecyclerAdapterStatus.SKELETON.getStatus();
        } else {
            int dataViewType = getDataViewType(dataIndex);
            // Data view types share one int space with the adapter's own statuses, so the subclass
            // must return values below HEADER's status or this throws.
            if (dataViewType >= UltimateRecyclerAdapterStatus.HEADER.getStatus()) {
                throw new IllegalStateException("viewType最大值不能超过UltimRecyclerAdapterStatus.HEADER的值");
            } else {
                return dataViewType;
            }
        }
    }

    /**
     * 设置脚步状态,设置完之后自动刷新View
     *
     * @param footerStatus 脚步状态
     */
    public void setFooterStatus(final UltimateRecyclerAdapterFooterStatus footerStatus) {
        // Adds the footer first if it is enabled, so footerAdded can become true within this same
        // call.
        this.showFooter();
        // Rebinds only on a real status change to a footer that is present. The posted task runs
        // after footerStatus is assigned below, so bindFooter sees the new status. The footer
        // position is computed when the task runs: 1 header and 20 items gives 21.
        if (footerStatus != this.footerStatus && this.footerAdded) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(getHeaderCount() + getDataCount());
                }
            });
        }

        this.footerStatus = footerStatus;
    }

    /**
     * 显示脚步
     */
    public void showFooter() {
        // The footer goes after the last data row, and footerAdded keeps it from being inserted
        // twice.
        if (this.footerEnabled && !this.footerAdded) {
            this.footerAdded = true;
            this.notifyItemInserted(getHeaderCount() + getDataCount());
        }
    }

    /**
     * 添加统一的头部View
     *
     * @param headerView 头部View
     */
    public void addHeaderView(View headerView) {
        // An instance that is already present is ignored; headers come first, so the new header's
        // position is the last header index.
        if (!headerViews.contains(headerView)) {
            headerViews.add(headerView);
            notifyItemInserted(headerViews.size() - 1);
        }
    }

    /**
     * 重置头部，脚步，清空数据
     */
    public void resetAll() {
        // footerEnabled is kept, so a later showFooter or setFooterStatus adds the footer again;
        // no change notification is sent here.
        if (headerViews != null) {
            headerViews.clear();
        }
        if (items != null) {
            items.clear();
        }
        footerAdded = false;
        footerStatus = UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT;
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        // Headers and the footer stay; no notification is sent here.
        if (items != null) {
            items.clear();
        }
    }

    /**
     * 绑定脚步
     *
     * @param viewHolder viewHolder
     * @param position   position
     */
    public void bindFooter(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders are FrameLayouts from FooterFrameProvider. The status picks a provider,
        // which is created and cached with getFooterBgColor on first use; any status not listed
        // falls back to DefaultLoadingFooter.
        if (viewHolder.itemView instanceof FrameLayout) {
            FrameLayout footer = (FrameLayout) viewHolder.itemView;
            View footerView;
            switch (footerStatus) {
                case FOOTER_END:
                    if (footerProviders.get(footerStatus.getStatus()) == null) {
                        EndFooterProvider endFooterProvider = new EndFooterProvider(footer.getContext());
                        endFooterProvider.setBackgroundColor(getFooterBgColor());
                        footerProviders.put(footerStatus.getStatus(), endFooterProvider);
                    }
                    // Only the provider is cached; each shown provider inflates a fresh view on
                    // every bind.
                    footerView = footerProviders.get(footerStatus.getStatus()).createView();
                    break;
                case FOOTER_LOADING_MORE:
                    if (footerProviders.get(footerStatus.getStatus()) == null) {
                        LoadingMoreFooter loadingMoreFooter = new LoadingMoreFooter(footer.getContext());
                        loadingMoreFooter.setBackgroundColor(getFooterBgColor());
                        footerProviders.put(footerStatus.getStatus(), loadingMoreFooter);
                    }
                    footerView = footerProviders.get(footerStatus.getStatus()).createView();
                    break;
                case FOOTER_END_EMPTY:
                    if (footerProviders.get(footerStatus.getStatus()) == null) {
                        EndEmptyFooter endEmptyFooter = new EndEmptyFooter(footer.getContext());
                        endEmptyFooter.setBackgroundColor(getFooterBgColor());
                        footerProviders.put(footerStatus.getStatus(), endEmptyFooter);
                    }
                    footerView = footerProviders.get(footerStatus.getStatus()).createView();
                    break;
                case FOOTER_LOADING_FINISH:
                    if (footerProviders.get(footerStatus.getStatus()) == null) {
                        LoadingFinishFooter finishFooter = new LoadingFinishFooter(footer.getContext());
                        finishFooter.setBackgroundColor(getFooterBgColor());
                        footerProviders.put(footerStatus.getStatus(), finishFooter);
                    }
                    footerView = footerProviders.get(footerStatus.getStatus()).createView();
                    break;
                default:
                    if (footerProviders.get(footerStatus.getStatus()) == null) {
                        DefaultLoadingFooter defaultLoadingFooter = new DefaultLoadingFooter(footer.getContext());
                        defaultLoadingFooter.setBackgroundColor(getFooterBgColor());
                        footerProviders.put(footerStatus.getStatus(), defaultLoadingFooter);
                    }
                    footerView = footerProviders.get(footerStatus.getStatus()).createView();
                    break;
            }
            // Clearing first keeps a rebound footer from showing the previous status's view beside
            // the new one.
            footer.removeAllViews();
            if (footerView != null) {
                footer.addView(footerView);
            }
        }
    }

    protected int getFooterBgColor() {
        // Returns a color resource ID, not a color value; the providers resolve it with
        // ContextCompat.getColor and skip it when it is 0.
        return R.color.foot_bg_color;
    }

    /**
     * 绑定头部
     *
     * @param viewHolder viewHolder
     * @param position   position
     */
    public void bindHeader(RecyclerView.ViewHolder viewHolder, int position) {
        // position equals the header index because headers occupy the first positions.
        View curHeaderView = headerViews.get(position);
        // A View can have only one parent, and this header may still sit in another recycled
        // holder, so it is detached before being placed in this frame.
        if (curHeaderView.getParent() != null) {
            ((ViewGroup) curHeaderView.getParent()).removeView(curHeaderView);
        }
        if (viewHolder.itemView instanceof FrameLayout) {
            ((FrameLayout) viewHolder.itemView).removeAllViews();
            ((FrameLayout) viewHolder.itemView).addView(curHeaderView);
        }
    }

    public RecyclerView.ViewHolder createSkeletonViewHolder(ViewGroup parent, int viewType) {
        // Subclasses may override this to supply their own skeleton holder; by default it is an
        // empty wrap-content frame.
        SkeletonFrameProvider frameProvider = new SkeletonFrameProvider(parent.getContext());
        return frameProvider.createHolder();
    }

    /**
     * 创建主的itemView
     *
     * @param parent   ViewGroup
     * @param viewType 类型
     * @return ViewHolder
     */
    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定主的itemView
     *
     * @param viewHolder viewHolder
     * @param position   position
     */
    public abstract void bindDataItem(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * Returns the live list, so changes made through it send no adapter notifications.
     */
    public List<D> getItems() {
        return items;
    }

    /**
     * Footer的数量
     *
     * @return footer的数量
     */
    public int getFooterCount() {
        return footerAdded ? 1 : 0;
    }

    /**
     * Header的数量
     *
     * @return header的数量
     */
    public int getHeaderCount() {
        return null == headerViews ? 0 : headerViews.size();
    }

    /**
     * 获取头部和尾部之外的数量
     *
     * @return 获取头部和尾部之外的数量
     */
    public int getDataCount() {
        return getDataSize();
    }

    /**
     * 获取数据的数量
     *
     * @return 获得数据的数量
     */
    public int getDataSize() {
        return items.size();
    }

    public int getHeaderHeight() {
        // getHeight is 0 for views that have not been laid out, so before the first layout pass
        // the sum can be smaller than the headers as drawn.
        int height = 0;
        if (!CollectionUtils2.isEmpty(headerViews)) {
            for (View headerView : headerViews) {
                height += headerView.getHeight();
            }
        }
        return height;
    }

    /**
     * 多类型视图支持，默认是0
     *
     * @param position item下标
     * @return 类型ID
     */
    public int getDataViewType(int position) {
        // The value returned here reaches createDataViewHolder as viewType and must stay below
        // HEADER's status.
        return 0;
    }

    /**
     * 除去头部，尾部，正常元素之外，其他需要的元素，默认是0，可以在子类修改
     *
     * @return 返回其他数量
     */
    public int getExtraCount() {
        return 0;
    }

}
