/*
 * Callback that gets a status code with either JSON or a failure message.
 */
package cymezo.dorletor.event;

import org.json.JSONObject;

public interface ProductsListener {
    public void onFinish(int statusCode, JSONObject json);
    public void onFailure(int statusCode, String message);
}
