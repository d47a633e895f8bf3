/*
 * Uploads a prebuilt RequestBody as a POST to the full URL. It skips the dispatcher and the method
 * setting, while responses go through the inherited callback handling.
 */
package app.network2;

import android.content.Context;

import com.lzy.okgo.request.PostRequest;

import app.logging.Logger;

import request.RequestFactory;

import okhttp3.RequestBody;

import parser.ResponseParser;

public class FileUploadTask<T> extends ApiRequestTask<T> {

    private RequestBody body;

    public FileUploadTask(Context context, String baseUrl, String path, RequestBody body) {
        super(context,baseUrl,path,null);
        this.body = body;
        // Goes through setParser so the parser gets the task's responseKeys.
        super.setParser(new ResponseParser<T>());
    }

    @Override
    public void execute() {
        // The constructor passes no params, so this is just base, separator and path unless params
        // are set later.
        String url = getFullUrl();
        Logger.debug("HttpFileClientTask","postRequest url >>> " + method.toString() + ":"+ url);
        ((PostRequest) RequestFactory.post(url).upRequestBody(body)).execute(this);
    }
}
