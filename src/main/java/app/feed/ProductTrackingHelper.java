/*
 * Reports a product click from a home list in two ways: as a new page record filled from the
 * current one and tracked as wish, and as WishParams sent through Dispatcher. A null context,
 * bean, current page record or app context skips both reports.
 */
package app.feed;

import android.content.Context;
import android.text.TextUtils;

import com.telmetix.client.module.home.bean.HomeListBean;

import tracking.Dispatcher;

import app.recommend.PageRecord;
import app.recommend.RecManager;
import app.track.params.WishParams;

import page.AppContext;
import appcontext.AppContextProvider;

public class ProductTrackingHelper {
    public static void trackProductClickWithSource(Context context, HomeListBean bean, String source) {
        if(context == null || bean == null){
            return;
        }

        PageRecord pre = RecManager.getCurrentInfo();//当前页面来源
        AppContext appContext = AppContextProvider.getInstance().getAppContext();//入口

        if(pre == null||appContext == null){
            return;
        }
        PageRecord record = new PageRecord();
        record.copyFrom(pre);

        // An empty or null source, which trackProductClick always passes, falls back to a value
        // the RecManager factory derives from the context and the current page.
        if (TextUtils.isEmpty(source)) {
            source = RecManager.getFactory().getValueWithContext(context, pre.currentPage);
        }
        record.previousPosition = source;
        record.withProductId(bean.products_id);
        record.track("wish");

        WishParams params = new WishParams(appContext)  .setRPosition(source).applyDetails(bean.poa_level_bi_info).setProductsId(bean.products_id);
        Dispatcher.dispatch(params);
    }

    public static void trackProductClick(Context context, HomeListBean bean) {
        trackProductClickWithSource(context,bean,null);
    }
}
