/*
 * Refreshes the liked state of the like buttons in a RecyclerView's attached rows from the backing
 * item list, without rebinding the adapter. setRecyclerView, setWishButtonId and setItems must be
 * called before updateWishButtons. That method maps each child view to an item index: the first
 * visible adapter position plus the child index, minus the adapter's header count. Each layout
 * manager type has its own branch. Grids hosted in TabContentActivity or BrandListActivity read
 * the liked state from AppState.likedSkus; all other cases read it from the item bean.
 */
package app.feed;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.config.AppState;
import app.recycler.footer.BaseRecyclerAdapter;

import com.telmetix.client.module.brand.activity.BrandListActivity;
import com.telmetix.client.module.category.activity.TabContentActivity;
import com.telmetix.client.module.common.view.LikeLoadingButton;
import com.telmetix.client.module.home.bean.HomeListBean;

import java.util.ArrayList;
import java.util.List;

public class WishButtonUpdater<D> {
    /**
     * View id of the like button inside each row; the default 0 means no update happens.
     */
    private int wishButtonId = 0;
    private RecyclerView recyclerView;
    /**
     * Holds no header entries, so item index = adapter position - headerCount.
     */
    protected List<D> items = new ArrayList<>();

    public void updateWishButtons() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int countOfChild = layoutManager.getChildCount();
        int headerCount = 0;
        if(adapter instanceof BaseRecyclerAdapter) {
            // Header rows occupy the first adapter positions and have no entry in items.
            headerCount = ((BaseRecyclerAdapter) adapter).getHeaderCount();
        }

        // Nothing happens without a button id or an item list.
        if(countOfChild >= 0 && wishButtonId > 0 && items != null) {
            View v = null;
            // Tested before LinearLayoutManager because GridLayoutManager is its subclass and this
            // branch behaves differently.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
                int start = gridLayoutManager.findFirstVisibleItemPosition();
                int count = gridLayoutManager.getChildCount();
                // The loop runs to count inclusive, and positions are shifted by headerCount.
                // ViewGroup.getChildAt returns null past the last child, and those slots are
                // skipped.
                for (int i=0;i<=count;++i) {
                    v = gridLayoutManager.getChildAt(i);
                    if(v == null) {
                        continue;
                    }
                    LikeLoadingButton likeLoadingButton = (LikeLoadingButton) v.findViewById(this.wishButtonId);
                    // Example: with first visible position 4, one header and child index 2, the
                    // item is items[5].
                    int position = i+start-headerCount;
                    // Rows without the button, header rows and positions beyond the list are
                    // skipped.
                    if(likeLoadingButton == null || position < 0 || position >= items.size()) {
                        continue;
                    }

                    // Items that are not HomeListBean keep their current button state.
                    if(items.get(position) instanceof HomeListBean) {
                        HomeListBean bean = (HomeListBean)items.get(position);
                        if (bean != null) {
                            // In TabContentActivity and BrandListActivity, the liked state comes
                            // from AppState.likedSkus instead of the bean.
                            if(!(recyclerView.getContext() instanceof TabContentActivity) && !(recyclerView.getContext() instanceof BrandListActivity)) {
                                likeLoadingButton.setLiked(bean.isWish());
                            } else {
                                //同步待修改状态
                                boolean isLiked = AppState.getInstance().likedSkus.contains(bean.products_id);
                                likeLoadingButton.setLiked(isLiked);
                            }
                        }
                    }
                }
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int start = linearLayoutManager.findFirstVisibleItemPosition();
                int count = linearLayoutManager.getChildCount();
                for (int i=0;i<=count;++i) {
                    v = linearLayoutManager.getChildAt(i);
                    if(v == null) {
                        continue;
                    }
                    LikeLoadingButton likeLoadingButton = (LikeLoadingButton) v.findViewById(this.wishButtonId);
                    int position = i+start-headerCount;
                    if(likeLoadingButton == null || position < 0 || position >= items.size()) {
                        continue;
                    }

                    if(items.get(position) instanceof HomeListBean) {
                        HomeListBean bean = (HomeListBean)items.get(position);
                        if (bean != null) {
                            // Linear lists always take the state from the bean, whatever the
                            // hosting activity.
                            likeLoadingButton.setLiked(bean.isWish());
                        }
                    }
                }
            } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
                // For a vertical staggered grid this is the span count.
                int columns = staggeredLayoutManager.getColumnCountForAccessibility(null, null);
                if(columns < 0) {
                    return;
                }
                int[] startStaggers = new int[columns];
                staggeredLayoutManager.findFirstVisibleItemPositions(startStaggers);
                // The smallest first-visible position over all spans is taken as the position of
                // child 0. With zero columns, start stays at Integer.MAX_VALUE, every computed
                // position falls outside the list, and no button changes.
                int start = Integer.MAX_VALUE;
                int count = staggeredLayoutManager.getChildCount();
                if(columns > 0) {
                    for (int i=0;i<columns;++i) {
                        if(startStaggers[i] < start) {
                            start = startStaggers[i];
                        }
                    }
                }

                for (int i=0;i<=count;++i) {
                    v = staggeredLayoutManager.getChildAt(i);
                    if(v == null) {
                        continue;
                    }
                    LikeLoadingButton likeLoadingButton = (LikeLoadingButton) v.findViewById(this.wishButtonId);
                    int position = i + start - headerCount;
                    if(likeLoadingButton == null || position < 0 || position >= items.size()) {
                        continue;
                    }

                    if(items.get(position) instanceof HomeListBean) {
                        HomeListBean bean = (HomeListBean)items.get(position);
                        boolean isWished = false;
                        if (bean != null) {
                            isWished = bean.isWish();
                        }
                        likeLoadingButton.setLiked(isWished);
                    }
                }
            }
        }
    }

    public void setWishButtonId(int wishButtonId) {
        this.wishButtonId = wishButtonId;
    }

    public void setItems(List<D> items) {
        // The list is kept by reference, so later changes to it show up on the next update.
        this.items = items;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
