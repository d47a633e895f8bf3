/*
 * Maps parse failures to the app's JSON error string and network or IO failures to its
 * connection-timeout string.
 */
package errormsg;

import com.google.gson.JsonSyntaxException;
import com.telmetix.client.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class ResErrorMapper extends ErrorMapper {
    @Override
    public void populate() {
        messages.put(JSONException.class.getCanonicalName(), new ErrorMessage(R.string.telmetix_json_error));
        messages.put(JsonSyntaxException.class.getCanonicalName(), new ErrorMessage(R.string.telmetix_json_error));
        messages.put(UnknownHostException.class.getCanonicalName(), new ErrorMessage(R.string.telmetix_connect_timeout));
        messages.put(TimeoutException.class.getCanonicalName(), new ErrorMessage(R.string.telmetix_connect_timeout));
        // Lookup is by exact class name, so UnknownHostException, ConnectException and
        // SocketTimeoutException each need their own entry even though they extend IOException.
        messages.put(IOException.class.getCanonicalName(), new ErrorMessage(R.string.telmetix_connect_timeout));
        messages.put(ConnectException.class.getCanonicalName(), new ErrorMessage(R.string.telmetix_connect_timeout));
        messages.put(SocketTimeoutException.class.getCanonicalName(), new ErrorMessage(R.string.telmetix_connect_timeout));
    }
}
