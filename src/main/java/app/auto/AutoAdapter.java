/*
 * Base for list adapters that mix built-in module rows with rows a subclass defines. The
 * constructor fills a fixed set of built-in view types plus the footer statuses. It then has the
 * subclass register its own types, keyed by item class canonical name, and checks them for
 * clashes. getDataViewType picks a type per item. onCreateViewHolder hands built-in types to an
 * AutoDelegateAdapter and the rest to createCustomViewHolder. newItemLayout gives built-in types a
 * full-width, zero-offset layout and lets the subclass lay out the others.
 */
package app.auto;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.App;
import com.telmetix.client.module.auto.bean.AutoBean;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerAdapterFooterStatus;

import page.AppContext;
import app.recycler.footer.ItemLayoutParams;
import adapter.BaseListAdapter;
import delegate.AutoDelegateAdapter;

import java.util.HashMap;
import java.util.HashSet;

public abstract class AutoAdapter extends BaseListAdapter<Object> {

    private Context context;
    /**
     * Types that belong to the built-in module rows and footers; a custom type must not reuse any
     * of them, and newItemLayout treats every one of them as span 2.
     */
    private HashSet<Integer> autoViewTypes = new HashSet<>();
    private HashSet<Integer> extraViewTypes = new HashSet<>();
    /**
     * Custom types keyed by an item class's canonical name, filled by registerCustomViewTypes
     * while the constructor runs.
     */
    private HashMap<String, Integer> customViewTypes = new HashMap<>();
    private boolean loadMore = true;
    private AppContext pageTracker;
    /**
     * The delegates that AutoDelegateAdapter.find made for this adapter, by view type. Each holds
     * the adapter, so they are kept with it and go with it.
     */
    private final SparseArray<AutoDelegateAdapter> delegates = new SparseArray<>();

    public AutoAdapter(Context context, AppContext pageTracker) {
        this.context = context;
        autoViewTypes.clear();
        autoViewTypes.add(1001);
        autoViewTypes.add(1002);
        autoViewTypes.add(1004);
        autoViewTypes.add(1006);
        autoViewTypes.add(1005);
        autoViewTypes.add(1007);
        autoViewTypes.add(1003);
        autoViewTypes.add(9999);
        autoViewTypes.add(2000);
        autoViewTypes.add(2001);
        autoViewTypes.add(2002);
        autoViewTypes.add(2003);
        autoViewTypes.add(2004);
        autoViewTypes.add(2005);
        autoViewTypes.add(2006);
        autoViewTypes.add(2014);
        autoViewTypes.add(2015);
        autoViewTypes.add(2016);
        autoViewTypes.add(2017);
        autoViewTypes.add(2018);
        autoViewTypes.add(2019);
        autoViewTypes.add(2008);
        autoViewTypes.add(2009);
        autoViewTypes.add(2007);
        autoViewTypes.add(2010);
        autoViewTypes.add(2011);
        autoViewTypes.add(2012);
        autoViewTypes.add(2013);
        // footer
        autoViewTypes.add(UltimateRecyclerAdapterFooterStatus.FOOTER_DEFAULT.getStatus());
        autoViewTypes.add(UltimateRecyclerAdapterFooterStatus.FOOTER_END.getStatus());
        autoViewTypes.add(UltimateRecyclerAdapterFooterStatus.FOOTER_END_EMPTY.getStatus());
        autoViewTypes.add(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_FINISH.getStatus());
        autoViewTypes.add(UltimateRecyclerAdapterFooterStatus.FOOTER_LOADING_MORE.getStatus());

        // Runs inside the super constructor, so subclass fields are not yet initialized and
        // pageTracker is still null while the subclass registers its types.
        registerCustomViewTypes(customViewTypes);

        //验证正确性
        checkViewTypes();

        this.pageTracker = pageTracker;
    }

    /**
     * 生成的实例负责注册此模板的额外类型， 会检查类型是否与模板冲突
     *
     * @param customViewTypes 注册的类型
     */
    protected abstract void registerCustomViewTypes(HashMap<String, Integer> customViewTypes);

    private void checkViewTypes() {
        // Clash checks only run when App.useSettingsHost is true; otherwise a custom type equal to
        // a built-in one is accepted, and onCreateViewHolder uses the delegate for it whenever
        // AutoDelegateAdapter.find returns one.
        if (!App.useSettingsHost) return;
        for (String key : customViewTypes.keySet()) {
            int viewType = customViewTypes.get(key);
            if (autoViewTypes.contains(viewType)) {
                // Example: registering a class under 2005 throws here, since 2005 is in the
                // built-in set.
                throw new IllegalArgumentException("custom viewType conflict， viewType:" + viewType + " has used in auto module");
            }
        }
    }

    @Override
    public boolean useStableIds() {
        // Stable ids follow the load-more flag, so setLoadMore(false) turns them off for this
        // adapter.
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    @Override
    public ItemLayoutParams newItemLayout(int position, int column, int childCount, Rect offset, int itemCount) {
        ItemLayoutParams offsetParams;
        int type = getItemViewType(position);
        // Built-in rows get zero bounds and span 2 without consulting createOffset; every other
        // type is laid out by the subclass.
        if (autoViewTypes.contains(type)) {
            offsetParams = new ItemLayoutParams();
            offsetParams.bounds = new Rect(0, 0, 0, 0);
            offsetParams.span = 2;
            offsetParams.column = ContextCompat.getColor(context, android.R.color.transparent);
        } else {
            offsetParams = createOffset(position, column, childCount, offset, itemCount);
        }
        return offsetParams;
    }

    /**
     * 子类负责返回 定制的offset
     */
    protected abstract ItemLayoutParams createOffset(int position, int column, int childCount, Rect offset, int itemCount);

    @Override
    public int getDataViewType(int position) {
        // An AutoBean carries its own type; any other item is matched by its exact class canonical
        // name, so a subclass of a registered class is not matched and gets -1.
        if (items.get(position) instanceof AutoBean) {
            return ((AutoBean) items.get(position)).type;
        } else {
            String name = items.get(position).getClass().getCanonicalName();
            if (customViewTypes.containsKey(name)) {
                return customViewTypes.get(name);
            }
        }
        return -1;
    }

    /**
     * 模板代码的viewHolder应该委托给AutoDelegateAdapter处理
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 marks an item with no known type, and no holder is created for it.
        if (viewType == -1) {
            return null;
        }
        // A non-null delegate from AutoDelegateAdapter.find builds the holder; a null result falls
        // through to the subclass.
        AutoDelegateAdapter delegateAdapter = AutoDelegateAdapter.find(this, viewType);
        if (delegateAdapter != null) {
            return delegateAdapter.create(parent);
        }
        return createCustomViewHolder(parent, viewType);
    }

    public AppContext getPageTracker() {
        return pageTracker;
    }

    protected abstract RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType);

    public void setPageTracker(AppContext pageTracker) {
        this.pageTracker = pageTracker;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the field itself, so every caller reads and changes the same per-adapter map.
     */
    public SparseArray<AutoDelegateAdapter> getDelegates() {
        return delegates;
    }
}
