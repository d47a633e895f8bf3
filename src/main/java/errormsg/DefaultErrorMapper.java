/*
 * Maps three exception types to fixed English messages, keyed by exact class canonical name, so
 * resolving them needs no string resources.
 */
package errormsg;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class DefaultErrorMapper extends ErrorMapper{
    @Override
    public void populate() {
        messages.put(JSONException.class.getCanonicalName(), new ErrorMessage("json parse error"));
        messages.put(UnknownHostException.class.getCanonicalName(), new ErrorMessage("connect lost"));
        messages.put(TimeoutException.class.getCanonicalName(), new ErrorMessage("connect timeout"));
    }
}
