/*
 * Records a viewed product in the local history table, replacing any earlier rows for the same
 * product id. saveProductHistory first replaces null text fields with empty strings on the
 * caller's thread. It then hands the bean to an RxJava chain on the io scheduler, where
 * replaceHistory deletes existing rows with that products_id and inserts the new one while holding
 * the class lock.
 */
package app.feed;

import com.telmetix.client.App;
import com.telmetix.client.database.dao.ProductHistoryDao;
import com.telmetix.client.database.model.ProductHistoryBean;

import java.util.List;

public class ProductHistoryStore {
    public static void saveProductHistory(ProductHistoryBean data) {
        if (data == null) {
            return;
        }
        if (data.categoryId == null) {
            data.categoryId = "";
        }
        // An absent id becomes "", so all products saved without an id share that key and replace
        // one another.
        if (data.products_id == null) {
            data.products_id = "";
        }
        if (data.final_price == null) {
            data.final_price = "";
        }
        if (data.products_model == null) {
            data.products_model = "";
        }
        if (data.products_price == null) {
            data.products_price = "";
        }
        if (data.format_final_price == null) {
            data.format_final_price = "";
        }
        if (data.format_products_price == null) {
            data.format_products_price = "";
        }
        if (data.image_width == null) {
            data.image_width = "";
        }
        if (data.image_height == null) {
            data.image_height = "";
        }
        if (data.products_name == null) {
            data.products_name = "";
        }
        if (data.discount == null) {
            data.discount = "";
        }
        if (data.image_url == null) {
            data.image_url = "";
        }
        if (data.stockMessage == null) {
            data.stockMessage = "";
        }
        if (data.wishlist == null) {
            data.wishlist = "";
        }
        // The database work runs asynchronously and the call returns at once. The subscriber has
        // no error handler, so a database exception goes to RxJava's global error handler instead
        // of back to the caller.
        io.reactivex.Observable.just(data)
                .doOnNext(ProductHistoryStore::replaceHistory)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    private static void replaceHistory(ProductHistoryBean data) throws Exception {
        // The lock keeps the delete and insert of concurrent saves from interleaving, which could
        // otherwise leave two rows for the same product.
        synchronized (ProductHistoryStore.class) {
            removeDuplicateHistory(data);
            insertHistory(data);
        }
    }

    private static void removeDuplicateHistory(ProductHistoryBean data) throws Exception {
        // Every row matching the id is deleted, so duplicates from earlier writes are cleared as
        // well.
        List<ProductHistoryBean> list = App.getInstance().daoSession.getProductHistoryDao().queryBuilder().where(ProductHistoryDao.Properties.PRODUCTS_ID.eq(data.products_id)).build().list();
        if (list != null) {
            for (ProductHistoryBean bean : list) {
                App.getInstance().daoSession.getProductHistoryDao().delete(bean);
            }
        }
    }

    private static void insertHistory(ProductHistoryBean bean) throws Exception {
        App.getInstance().daoSession.getProductHistoryDao().insert(bean);
    }
}
