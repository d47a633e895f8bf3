/*
 * Splices category cards into a page of feed items, then marks two-column rows as square or not
 * from image sizes. insertSearchCategories takes up to three child categories at a time from the
 * pending queue and places a card after every ten feed items. It counts positions across pages
 * through originTotal and insertedCount. The queue and the count persist between calls; reset
 * zeroes the count and setPendingQueue replaces the queue.
 */
package app.feed;

import com.telmetix.client.module.category.bean.SearchCategoriesBean;
import com.telmetix.client.module.category.bean.SearchCategoryChildBean;
import com.telmetix.client.module.common.bean.BaseTypeBean;
import com.telmetix.client.module.home.bean.HomeListBean;

import app.util.StringUtils2;
import app.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class SearchCategoryInserter {
    private Queue<SearchCategoryChildBean> pendingQueue = new LinkedList<>();
    /**
     * Cards placed since the last reset; this drives the slot formula in remainingToInsert.
     */
    private int insertedCount = 0;

    public static void applyShowTypes(final List<?> originContent, int numColumns, int headerCount) {
        if(originContent == null) {
            return;
        }

        int i = headerCount;
        final int count = originContent.size();

        // Each pass covers one row of numColumns entries, and the last row may be shorter.
        for(; i<count; i=i+numColumns) {
            List<BaseTypeBean> subList = new ArrayList<>();
            for (int j = 0; j < numColumns; ++j) {
                int realPosition = i + j;
                if (realPosition < count) {
                    if (originContent.get(realPosition) instanceof HomeListBean) {
                        HomeListBean homeListBean = (HomeListBean) originContent.get(realPosition);
                        homeListBean.showType = isSquareImage(homeListBean.image_width, homeListBean.image_height);
                        subList.add(homeListBean);
                    } else if (originContent.get(realPosition) instanceof SearchCategoriesBean) {
                        subList.add((SearchCategoriesBean)originContent.get(realPosition));
                    } else {
                        // Any other entry adds a new HomeListBean to the row, which takes part in
                        // the AND below but is not in the list.
                        subList.add(new HomeListBean());
                    }
                }
            }
            // a row stays square only if all of its items are square
            int showType = 1;
            // Example: a 100x100 image (1) and a 100x150 image (0) give a row type of 0, and both
            // items are then set to 0.
            for (int j = 0; j < subList.size(); ++j) {
                showType &= subList.get(j).showType;
            }

            for (int j = 0; j < subList.size(); ++j) {
                subList.get(j).showType = showType;
            }
        }
    }

    public ArrayList<Object> insertSearchCategories(final int originTotal, final List<HomeListBean> originContent) {
        ArrayList<Object> newContent = new ArrayList<>();
        //当前每插完10个一行空一个位置， 可插的位置为已插入数量+1
        int remainToInsert = remainingToInsert(originTotal);
        Logger.log("insertSearchCategory", "total : "+originTotal+" remainToInsert : "+remainToInsert);
        for (int i = 0; i < originContent.size(); i++) {
            // The card is placed before item i, so a page never ends with one. If the countdown
            // reaches zero after the last item, the next call starts at zero remaining and opens
            // with a card.
            if(remainToInsert == 0 && this.pendingQueue.size() > 0) {
                SearchCategoriesBean searchCategoriesBean = new SearchCategoriesBean();
                // At most three child categories go into one card.
                int sizeOfChild = pendingQueue.size() > 3 ? 3 : pendingQueue.size();
                List<SearchCategoryChildBean> searchCategoryChildBeans = new ArrayList<>();
                for (int j = 0; j < sizeOfChild; j++) {
                    SearchCategoryChildBean searchCategoryChildBean = this.pendingQueue.poll();
                    searchCategoryChildBeans.add(searchCategoryChildBean);
                }
                searchCategoriesBean.searchCategories = new ArrayList<>(searchCategoryChildBeans);
                newContent.add(searchCategoriesBean);
                this.insertedCount++;

                // Recomputed from the running absolute position: starting from total 0, the first
                // card lands at index 10, then 21 - 11 = 10 items come before the next card.
                remainToInsert = remainingToInsert(originTotal + newContent.size());
                Logger.log("insertSearchCategory", "total : "+(originTotal + newContent.size())+" remainToInsert : "+remainToInsert);
            }

            newContent.add(originContent.get(i));
            // The countdown only runs while categories are pending.
            if(pendingQueue.size() > 0) {
                remainToInsert--;
            }
        }

        int start = 0;
        // An odd total means the previous page ended mid-row, so the first entry here is skipped
        // and rows line up with absolute positions.
        if (originTotal % 2 == 1) {
            start = 1;
            Logger.log("insertSearchCategory", "total : "+originTotal);
        }
        applyShowTypes(newContent, 2, start);
        return newContent;
    }

    private int remainingToInsert(int originTotal) {
        // Card n (counting from 0) sits at absolute index 11n + 10, such as 10, 21, 32; the result
        // is how many items remain before that slot.
        return 10 * (this.insertedCount + 1) + this.insertedCount - originTotal;
    }

    private static int isSquareRatio(final double width, final double height) {
        // A zero height gives infinity or NaN, and both fail the range test, so the result is 0.
        double rate = width / height;
        // 1 only when width/height lies strictly between 0.90 and 1.10.
        return 0.90 < rate && rate < 1.10? 1:0;
    }

    private static int isSquareImage(final String width, final String height) {
        double w = StringUtils2.toDouble(width);
        double h = StringUtils2.toDouble(height);
        return isSquareRatio(w, h);
    }

    public void reset() {
        // The pending queue is kept.
        this.insertedCount = 0;
    }

    public void setPendingQueue(Queue<SearchCategoryChildBean> pendingQueue) {
        this.pendingQueue = pendingQueue;
    }
}
