/*
 * Callback whose failure, unlike ProductsListener, carries only a message.
 */
package cymezo.dorletor.event;

import org.json.JSONObject;

public interface RecommendListener {
    public void onFinish(int statusCode, JSONObject json);
    public void onFailure(String message);
}
