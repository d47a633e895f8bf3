/*
 * Declares Retrofit calls whose target address is supplied per call through @Url, so one interface
 * serves any endpoint; each call returns the response body as a String.
 */
package app.network;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @FormUrlEncoded
    @POST
    Call<String> postFormUrlEncoded(@Url String url, @FieldMap Map<String, String> paramMap);

    @POST
    Call<String> postBody(@Url String url, @Body RequestBody body);

    @GET
    Call<String> getWithQueryMap(@Url String url, @QueryMap Map<String, String> params);

}
