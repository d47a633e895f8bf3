/*
 * String-typed callback that turns an OkHttp response into a string through StringConverter and
 * leaves the start and cache hooks empty.
 */
package app.network.callback;

import com.lzy.okgo.request.base.Request;

import app.response.StringConverter;

import okhttp3.Response;

/**
 * 将响应转换为字符串，转换后关闭响应
 */
public class StringCallback extends BaseCallback<String> {

  private StringConverter converter = new StringConverter();

  @Override
  public String convert(Response response) throws Throwable {
    String resultJson = converter.convert(response);
    // The string is already read at this point, so closing the response releases its body without
    // affecting the returned value.
    response.close();
    return resultJson;
  }

  @Override
  public void onStart(Request<String, ? extends Request> request) {
  }

  @Override
  public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
  }
}
