package app.recommend;

import android.net.Uri;
import android.util.Log;

public abstract class UriParser {

    /**
     * 解析并处理uri
     *
     * @param page 当前记录
     * @param uri  要解析的uri
     */
    public abstract void handle(PageRecord page, Uri uri);

    /**
     * 获取uri的query参数的值
     *
     * @param uri     要取值的uri
     * @param paramId query参数名
     * @return 参数值
     */
    protected String getQueryParam(Uri uri, String paramId) {
        // "" only covers a null uri or a thrown exception. Uri.getQueryParameter returns null for
        // an absent parameter, so callers can still get null.
        String value = "";
        try {
            if (uri != null) {
                value = uri.getQueryParameter(paramId);
            }
        } catch (Exception e) {
            Log.e("RecParse", e.toString());
        }
        return value;
    }
}
