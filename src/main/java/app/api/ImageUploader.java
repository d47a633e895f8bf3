/*
 * Uploads one local image file as a multipart form field to a server endpoint and hands the parsed
 * reply to the caller's callback. Each method builds a fresh form, names the file field, and runs
 * a request task against the configured base URL; the methods differ only in endpoint and field
 * names.
 */
package app.api;

import android.content.Context;

import app.config.ServerConfig;
import callback.RequestCallback;
import app.network2.ApiRequestTask;
import parser.ResponseParser;

import com.lzy.okgo.model.HttpParams;

import java.io.File;

public class ImageUploader {
    public static void uploadArticleImage(Context context, String path, RequestCallback callback) {
        // The path is only wrapped in a File here; nothing checks that it exists or is readable
        // before the request is built and executed.
        File file = new File(path);
        HttpParams params = new HttpParams();
        params.put("Filedata", file);
        new ApiRequestTask<>(context, ServerConfig.apiBaseUrl, "/api/article/uploadImg/", null)
                .setParser(new ResponseParser<>())
                .setHttpParams(params)
                .setCallback(callback)
                .execute();
    }

    public static void uploadAvatar(Context context, String path, RequestCallback callback) {
        File file = new File(path);
        HttpParams params = new HttpParams();
        params.put("avatar", file);
        new ApiRequestTask<>(context, ServerConfig.apiBaseUrl, "/api/account/uploadAvatars/", null)
                .setParser(new ResponseParser<>())
                .setHttpParams(params)
                .setCallback(callback)
                .execute();
    }

    public static void uploadReviewImage(Context context, String orderId, String path, RequestCallback callback) {
        File file = new File(path);
        HttpParams params = new HttpParams();
        // The review upload sends the caller's order id under the products_id field, next to the
        // image under imageFiles, in the same form.
        params.put("products_id", orderId);
        params.put("imageFiles", file);
        new ApiRequestTask<>(context, ServerConfig.apiBaseUrl, "/api/review/uploadReviewImage/", null)
                .setParser(new ResponseParser<>())
                .setHttpParams(params)
                .setCallback(callback)
                .execute();
    }
}
