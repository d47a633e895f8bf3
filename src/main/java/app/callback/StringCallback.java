package app.callback;

import androidx.annotation.NonNull;

import app.logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A retrofit callback for a text body: a successful response hands its body to onSuccess; an
 * HTTP error or a failure of the call goes to onFailure, which logs it unless overridden.
 */
public abstract class StringCallback implements Callback<String> {

    public abstract void onSuccess(String body);

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onFailure(call, new retrofit2.HttpException(response));
        }
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable e) {
        Logger.error("StringCallback", String.valueOf(e));
    }
}
