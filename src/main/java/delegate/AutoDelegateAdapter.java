/*
 * Gives an AutoAdapter one row delegate per view type and lets each delegate create and bind the
 * rows of that type. find() looks the type up in the adapter's delegate array and, on the first
 * request, builds the delegate with newDelegate() and caches it there, so every later holder of
 * that type goes to the same instance. create() and bind() forward to the subclass's abstract
 * hooks. Subclasses can call loadBackground() to set a row's background from an image URL, with
 * the latest load of each row tracked in a weak map.
 */
package delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.telmetix.client.module.auto.viewholder.AutoBannerCategoryAdapter;
import com.telmetix.client.module.auto.viewholder.AutoBannerSlidesAdapter;
import com.telmetix.client.module.auto.viewholder.AutoFiveItemsAdapter;
import com.telmetix.client.module.auto.viewholder.AutoFlexImageAdapter;
import com.telmetix.client.module.auto.viewholder.AutoFlexOneAdapter;
import com.telmetix.client.module.auto.viewholder.AutoGridFourAdapter;
import com.telmetix.client.module.auto.viewholder.AutoLinearAdapter;
import com.telmetix.client.module.auto.viewholder.AutoNineGridAdapter;
import com.telmetix.client.module.auto.viewholder.AutoProductBannerAdapter;
import com.telmetix.client.module.auto.viewholder.AutoRecyclerSectionAdapter;
import com.telmetix.client.module.auto.viewholder.AutoShippingTipAdapter;
import com.telmetix.client.module.auto.viewholder.AutoTopCountDownAdapter;
import com.telmetix.client.module.auto.viewholder.BannerSlidesDelegate;
import com.telmetix.client.module.auto.viewholder.BrivaTroDelegate;
import com.telmetix.client.module.auto.viewholder.CountdownBannerSlidesDelegate;
import com.telmetix.client.module.auto.viewholder.EmptyDelegate;
import com.telmetix.client.module.auto.viewholder.FlowDelegate;
import com.telmetix.client.module.auto.viewholder.FourGridsDelegate;
import com.telmetix.client.module.auto.viewholder.NewTopBannerItemViewHolder;
import com.telmetix.client.module.auto.viewholder.OnePlusFourBannersDelegate;

import java.util.Map;
import java.util.WeakHashMap;

import app.auto.AutoAdapter;
import image.ImageLoader2;

/**
 * Creates and binds the rows of one auto-configured module type for an AutoAdapter. Each adapter
 * keeps one delegate per view type, so the delegate that created a holder also binds it.
 */
public abstract class AutoDelegateAdapter {

    protected final AutoAdapter adapter;
    protected final AutoAdapter autoAdapter;
    protected final Context context;
    /**
     * Maps each row view to the target of its latest background load. The weak keys let a row view
     * that nothing else references drop out of the map.
     */
    private final Map<View, CustomTarget<Drawable>> backgroundLoads = new WeakHashMap<>();

    public AutoDelegateAdapter(AutoAdapter adapter) {
        this.adapter = adapter;
        this.autoAdapter = adapter;
        this.context = adapter.getContext();
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Loads the image as the row's background; with no image the background is cleared. Only the
     * row's latest load may set it, so a reused row never shows a late image of an earlier bind.
     */
    protected void loadBackground(View row, String imageUrl) {
        // Removing the entry for a null or empty URL turns any pending load for this row into a
        // stale one, so it can't set an image after the background is cleared.
        if (TextUtils.isEmpty(imageUrl)) {
            backgroundLoads.remove(row);
            row.setBackground(null);
            return;
        }
        CustomTarget<Drawable> load = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                // Only the latest target wins. If a row is bound to image A and then to image B,
                // and A arrives late, the map holds B's target, so A is ignored.
                if (backgroundLoads.get(row) == this) {
                    row.setBackground(resource);
                }
            }

            // When the load is cleared, the background set earlier stays in place.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        // The target is stored before the load starts, so a result that is delivered at once still
        // finds its own target as the latest.
        backgroundLoads.put(row, load);
        ImageLoader2.loadIntoTarget(context, imageUrl, load);
    }

    public RecyclerView.ViewHolder create(ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    public void bind(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position);
    }

    /** The adapter's delegate for a module type (AutoBean.type), or null for a type no module draws. */
    public static AutoDelegateAdapter find(AutoAdapter adapter, int viewType) {
        SparseArray<AutoDelegateAdapter> delegates = adapter.getDelegates();
        // Locking on the shared array keeps two threads that ask for the same type from each
        // building and storing a delegate.
        synchronized (delegates) {
            AutoDelegateAdapter delegate = delegates.get(viewType);
            if (delegate == null) {
                delegate = newDelegate(adapter, viewType);
                // A null delegate is never stored, so an unknown type is built again, to null, on
                // each call.
                if (delegate != null) delegates.put(viewType, delegate);
            }
            return delegate;
        }
    }

    private static AutoDelegateAdapter newDelegate(AutoAdapter adapter, int viewType) {
        // Caching is by viewType, so types that share a class still get separate instances. For
        // example, 2004 and 2006 each get their own AutoLinearAdapter.
        switch (viewType) {
            case 1001: return new AutoFiveItemsAdapter(adapter);
            case 1002: return new OnePlusFourBannersDelegate(adapter);
            case 1003: return new CountdownBannerSlidesDelegate(adapter);
            case 1004: return new FourGridsDelegate(adapter);
            case 1005: return new AutoBannerSlidesAdapter(adapter);
            case 1006: return new AutoNineGridAdapter(adapter);
            case 1007: return new BannerSlidesDelegate(adapter);
            case 2000:
            // This delegate also receives the type itself, 2000 or 2001.
            case 2001: return new NewTopBannerItemViewHolder(adapter, viewType);
            case 2002: return new AutoShippingTipAdapter(adapter);
            case 2003: return new AutoGridFourAdapter(adapter);
            case 2004:
            case 2006:
            case 2014:
            case 2015:
            case 2016:
            case 2017: return new AutoLinearAdapter(adapter);
            case 2005:
            case 2018: return new AutoFlexImageAdapter(adapter);
            case 2007:
            case 2019: return new AutoFlexOneAdapter(adapter);
            case 2008: return new BrivaTroDelegate(adapter);
            case 2009: return new AutoProductBannerAdapter(adapter);
            case 2010: return new AutoTopCountDownAdapter(adapter);
            case 2011: return new AutoRecyclerSectionAdapter(adapter);
            case 2012: return new FlowDelegate(adapter);
            case 2013: return new AutoBannerCategoryAdapter(adapter);
            case 9999: return new EmptyDelegate(adapter);
            // Any other type, for example 1000, yields null, which find() passes on to its caller.
            default: return null;
        }
    }
}
