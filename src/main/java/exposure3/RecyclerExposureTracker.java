/*
 * Records exposures of tagged views inside a RecyclerView. When a holder attaches, or scrolling
 * goes idle, it walks item views and builds ExposureTarget entries from view tags. It then reports
 * them with a position and page context and flushes. Walking recurses into child views but stops
 * at scroll containers; nested RecyclerViews whose adapter is an ExposureAdapter go to that
 * adapter's own tracker. scrollState is written by the scroll listener and read by
 * onHolderAttached, and bindRecyclerView must be called for scroll-driven exposure and for clear()
 * on detach.
 */
package exposure3;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import page.AppContext;
import appcontext.AppContextProvider;

import renveno.cube.internal.exposurecollect.model.ExposureCollectData;
import renveno.cube.internal.exposurecollect.model.ExposureTarget;

import exposure.CompositeDisposable;

import app.context.LibKit;

import exposure2.ExposureAdapter;
import exposure2.ExposureConfig;

import hash.HashUtils;

import helper.ExposureHelper;

import session.SessionManager;

import app.tracking2.ExposureTags;

import app.tracking7.ViewTracking;
import app.tracking7.ViewVisibility;

import java.util.ArrayList;
import java.util.List;

public class RecyclerExposureTracker extends CompositeDisposable implements View
		.OnAttachStateChangeListener {


	// -1 until the first scroll state change is received
	private int scrollState = -1;
	/**
	 * Copied into every new ExposureCollectData as its use-last-page-message flag; set through
	 * setAutoExpose.
	 */
	private boolean autoExpose;
	/**
	 * Its enabled flag, together with the session state, gates every exposure entry point via
	 * isExposeEnabled.
	 */
	private ExposureConfig config;

	public RecyclerExposureTracker(ExposureConfig config) {
		this.config = config;
	}

	/**
	 * Page context comes from the item view, or failing that the anchor view; with neither, the
	 * target keeps the position and data set during collection.
	 */
	private void bindItemInfo(ExposureTarget target, String position) {
		AppContext context = findTrackedView(target.view);
		if (context == null) {
			context = findTrackedView(target.anchorView);
		}
		if (context == null) {
			return;
		}
		target.collectData.setPosition(position);
		target.collectData.fillPageInfo(context);
	}

	/**
	 * Depth-first search that stops at the first RecyclerView on each branch, so lists nested
	 * inside a found RecyclerView are not reached from here.
	 */
	private void scanRecyclerViews(ViewGroup parent) {
		if (parent instanceof RecyclerView) {
			scanAdapterParent((RecyclerView) parent);
			return;
		}
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			if (!(child instanceof ViewGroup)) {
				continue;
			}
			scanRecyclerViews((ViewGroup) child);
		}
	}

	/**
	 * Only a ViewGroup item view can contain nested RecyclerViews, so leaf item views are skipped.
	 */
	private void scanItemView(RecyclerView.ViewHolder holder) {
		View view = holder.itemView;
		if (view instanceof ViewGroup) {
			scanRecyclerViews((ViewGroup) view);
		}
	}

	/**
	 * Hands a nested list to its adapter's tracker with adapter=false, so that tracker exposes its
	 * visible items without scanning their nested lists again.
	 */
	private void scanAdapterParent(RecyclerView recyclerView) {
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		if (adapter == null) {
			return;
		}
		if (!(adapter instanceof ExposureAdapter)) {
			return;
		}
		CompositeDisposable disposable = ((ExposureAdapter) adapter).getTracker();
		if (disposable == null || !(disposable instanceof RecyclerExposureTracker)) {
			return;
		}
		((RecyclerExposureTracker) disposable).exposeRecyclerView(recyclerView, false);
	}

	/**
	 * Position precedence is scroll parent tag, then item view tag, then anchor view tag. The
	 * variable carries across iterations, so a target with no tags inherits the previous one's,
	 * e.g. A tagged "3" then untagged B gives B "3".
	 */
	private void reportExposures(RecyclerView scrollParent, List<ExposureTarget> targets) {
		if (targets == null || targets.size() == 0) {
			return;
		}
		String position = scrollParent != null
				? (String) scrollParent.getTag(ExposureTags.positionKey) : null;
		for (ExposureTarget target : targets) {
			if (target.view != null && target.view.getTag(ExposureTags.positionKey) != null) {
				position = (String) target.view.getTag(ExposureTags.positionKey);
			}
			if (target.anchorView != null && target.anchorView.getTag(ExposureTags.positionKey) != null) {
				position = (String) target.anchorView.getTag(ExposureTags.positionKey);
			}
			bindItemInfo(target, position);
			recordItemExposure(target.getCollectData(), scrollParent, target.view);
			recordAnchorExposure(target.anchorView, target.getCollectData());
		}
	}

	// Types: 0 = item and scroll view, 1 = item view only, 2 = scroll view only, -1 = none
	private int resolveExposureType(String xpathMd5, int exposureType) {
		if (TextUtils.isEmpty(xpathMd5)) {
			return -1;
		}
		// For type 0, a hash matching both an inner item and a scroll parent falls through to -1,
		// matching one narrows to 1 or 2, and matching neither keeps 0.
		if (exposureType == 0) {
			boolean isInnerItem = containsInnerItem(xpathMd5);
			boolean isScrollParent = containsScrollParent(xpathMd5);
			if (isInnerItem || isScrollParent) {
				if (!isScrollParent) {
					return 1;
				} else if (!isInnerItem) {
					return 2;
				}
			} else {
				return exposureType;
			}
		} else if (exposureType == 2) {
			return 2;
		} else if (exposureType == 1) {
			// Type 1 survives only when the hash is not a scroll parent; any other input type ends
			// at -1.
			if (!containsScrollParent(xpathMd5)) {
				return 1;
			}
		}
		return -1;
	}

	/**
	 * Bounds are inclusive adapter positions; positions with no bound holder are skipped, and
	 * limit=true filters each item by ViewVisibility.isMostlyVisible with a 0.1 threshold.
	 */
	private List<ExposureTarget> collectVisibleItems(RecyclerView recyclerView, int first, int last, boolean
			adapter) {
		List<ExposureTarget> exposureTargets = new ArrayList<>();
		for (int i = first; i <= last; i++) {
			RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
			if (holder == null) {
				continue;
			}
			if (adapter) {
				scanItemView(holder);
			}
			List<ExposureTarget> targets = collectExposures(holder.itemView, true);
			if (targets != null) {
				exposureTargets.addAll(targets);
			}
		}
		return exposureTargets;
	}

	/**
	 * Layout managers other than linear or staggered leave both bounds at -1. A missing layout
	 * manager returns null, which reportExposures treats as empty.
	 */
	private List<ExposureTarget> collectVisibleExposures(RecyclerView recyclerView, boolean
			adapter) {
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager != null) {
			int first = -1;
			int last = -1;
			if (layoutManager instanceof LinearLayoutManager) {
				LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
				first = linear.findFirstVisibleItemPosition();
				last = linear.findLastVisibleItemPosition();
			} else if (layoutManager instanceof StaggeredGridLayoutManager) {
				StaggeredGridLayoutManager staggeredGridLayout = (StaggeredGridLayoutManager) layoutManager;
				// Staggered grids report one position per span, so the union range is taken:
				// firsts [4,2] and lasts [9,11] give 2..11.
				int[] position = staggeredGridLayout.findFirstVisibleItemPositions(null);
				first = position[0];
				for (int p : position) {
					first = Math.min(first, p);
				}
				position = staggeredGridLayout.findLastVisibleItemPositions(null);
				last = position[position.length - 1];
				for (int p : position) {
					last = Math.max(last, p);
				}
			}
			return collectVisibleItems(recyclerView, first, last, adapter);
		}
		return null;
	}

	/**
	 * A true skip tag or, with limit set, a mostly hidden view returns an empty list and also
	 * prunes that view's whole subtree.
	 */
	private List<ExposureTarget> collectExposures(View view, boolean limit) {
		List<ExposureTarget> collectList = new ArrayList<>();
		if (view.getTag(ExposureTags.skipKey) != null && (boolean) view.getTag(ExposureTags.skipKey)) {
			return collectList;
		}
		if (limit && !ViewVisibility.isMostlyVisible(null, view, .1f)) {
			return collectList;
		}
		@SuppressWarnings("ConstantConditions") Boolean isTrack = (Boolean) view.getTag(ExposureTags
				.trackKey);
		String xpath = ViewTracking.getViewKey(view);
		String xpathMd5 = HashUtils.md5(xpath);
		// Any non-null track tag, even Boolean.FALSE, makes this view a target.
		if (isTrack != null) {
			int exposeType = 0;
			if (view.getTag(ExposureTags.exposeTypeKey) != null) {
				exposeType = (int) view.getTag(ExposureTags.exposeTypeKey);
			}
			ExposureCollectData collectData = new ExposureCollectData();
			collectData.setProductsId((String) view.getTag(ExposureTags.productsIdKey));
			collectData.setScm((String) view.getTag(ExposureTags.scmKey));
			collectData.setPosition((String) view.getTag(ExposureTags.positionKey));
			collectData.setDetailLevel((String) view.getTag(ExposureTags.detailLevelKey));
			collectData.setPoa((String) view.getTag(ExposureTags.poaKey));
			collectData.setPoaSet((String) view.getTag(ExposureTags.poaSetKey));
			collectData.setUseLastPageMsg(autoExpose);
			Boolean exposureEnabled = (Boolean) view.getTag(ExposureTags.exposureEnableKey);
			if (exposureEnabled != null && exposureEnabled) {
				collectData.setExposureEnable(true);
			}
			collectData.setXpath(xpath);
			collectData.setXpathMd5(xpathMd5);
			int type = resolveExposureType(collectData.getXpathMd5OrEmpty(), exposeType);
			// A forced view with no resolvable type is treated as scroll-view-only.
			if (type == -1) {
				Object force = view.getTag(ExposureTags.forceExposeKey);
				if (force instanceof Boolean && (boolean) force) {
					type = 2;
				}
			}
			switch (type) {
				case 1:
					collectList.add(new ExposureTarget(view, null, collectData));
					break;
				case 2:
					collectList.add(new ExposureTarget(null, view, collectData));
					break;
				// Types 0 and unforced -1 both use the view as item and anchor.
				default:
					collectList.add(new ExposureTarget(view, view, collectData));
			}
		}
		// 作为曝光调试信息的采集
		if (LibKit.isFeatureEnabled()) {
			// Exceptions from the debug lookup are printed and swallowed so collection carries on.
			try {
				if (!TextUtils.isEmpty(xpathMd5) && containsXpathMd5(xpathMd5)) {
					ExposureHelper.getInstance().trackView(view, true);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// RecyclerView, ListView and ViewPager are not descended into; only their own tag is read.
		boolean isScrollView = view instanceof RecyclerView
				|| view instanceof ListView
				|| view instanceof ViewPager;
		if (!isScrollView && view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View childView = group.getChildAt(i);
				collectList.addAll(collectExposures(childView, limit));
			}
		}
		return collectList;
	}

	/**
	 * The attach listener matters for detach: onViewDetachedFromWindow calls clear().
	 */
	public void bindRecyclerView(RecyclerView recyclerView) {
		recyclerView.addOnScrollListener(scrollListener);
		recyclerView.addOnAttachStateChangeListener(this);
	}

	public void onHolderAttached(RecyclerView.ViewHolder holder) {
		if (!isExposeEnabled()) {
			return;
		}
		// While settling, exposure waits for the idle event from the scroll listener instead; -1
		// covers holders attached before any scroll event.
		if (scrollState == RecyclerView.SCROLL_STATE_IDLE
				|| scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == -1) {
			// A parent that is not a RecyclerView gives a null scroll parent, so position comes
			// only from the views' own tags.
			RecyclerView parent = holder.itemView.getParent() != null && holder.itemView.getParent()
					instanceof RecyclerView ? (RecyclerView) holder.itemView.getParent() : null;
			exposeView(parent, holder.itemView, false);
			scanItemView(holder);
		}
	}

	public void exposeView(RecyclerView scrollParent, View view, boolean limit) {
		List<ExposureTarget> exposureTargets = collectExposures(view, limit);
		reportExposures(scrollParent, exposureTargets);
		flushExposures();
	}

	/**
	 * Same as exposeView but without flushExposures, leaving the flush to a later call.
	 */
	public void exposeViewSilently(RecyclerView scrollParent, View view, boolean limit) {
		List<ExposureTarget> exposureTargets = collectExposures(view, limit);
		reportExposures(scrollParent, exposureTargets);
	}

	public void exposeRecyclerView(RecyclerView recyclerView, boolean adapter) {
		List<ExposureTarget> exposureTargets = collectVisibleExposures(recyclerView, adapter);
		reportExposures(recyclerView, exposureTargets);
		flushExposures();
	}

	/**
	 * Returns the AppContext for the view's Context through AppContextProvider; a null view gives
	 * null.
	 */
	private AppContext findTrackedView(View view) {
		if (view == null) {
			return null;
		}
		return AppContextProvider.getInstance().getAppContext(view.getContext());
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView
			.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// When disabled the state is not recorded, so scrollState can remain stale until
			// exposure is enabled again.
			if (!isExposeEnabled()) {
				return;
			}
			scrollState = newState;
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				// adapter=true here, so nested lists in visible items are scanned and exposed too.
				exposeRecyclerView(recyclerView, true);
			}
		}
	};


	public void setAutoExpose(boolean autoExpose) {
		this.autoExpose = autoExpose;
	}

	@Override
	public void onViewAttachedToWindow(View v) {

	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		clear();
	}

	/**
	 * Requires both the config flag and an active session.
	 */
	public boolean isExposeEnabled() {
		return config.isEnabled() && SessionManager.getInstance().isActive();
	}
}
