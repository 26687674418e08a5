/*
 * Runs once at startup to load online parameters, the review switch and an optional promotion
 * activation, then launches the game activity through StartActivity. All state is static, so
 * loadOnlineData must be called first, with a StartActivity context, before the other methods that
 * use mContext. A province lookup triggers the parameter request. Every outcome of that request
 * ends in goActivity, and a two-second timer waits for it before launching. The getters read the
 * server response when one is held and otherwise fall back to values persisted in ShareManager.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

import cymezo.dorletor.agent.activity.StartActivity;
import cymezo.dorletor.agent.other.BaiDuPropaganda;
import cymezo.dorletor.agent.taskhandler.rules.RuleHandler;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.listener.ProvincesCallListener;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTaskHandler {

    private static JSONObject _data = null; // json服务器版
    /**
     * Fires every two seconds until it cancels itself after launching the activity.
     */
    private static Timer timer;
    /**
     * Becomes true when parameter loading finishes, or on the first timer tick if it has not.
     */
    private static Boolean _activity = false;
    private static Context mContext;
    /**
     * True when the first tick arrived before the parameters did.
     */
    private static Boolean isOutTimer = false;
    private static Boolean _isReview = true; // 是否处于过审状态，默认为审核状态
    private static Boolean _isOver = false; // 获取数据是否完毕（包括异常
                                            // ）,true为获取完毕，false为未获取完毕
    private static Boolean _isDebug = false; // 获取服务器上是否设置为开启Debug

    /**
     * 在线检查器
     */
    public static void loadOnlineData(Context pContext) {
        ShareManager.init(pContext);
        ShareManager.updateKey("KENG_URL", null); // 更新为自带的地址
        mContext = pContext;

        Provinces.init(new ProvincesCallListener() {

            @Override
            public void call(int code, String msg) {
                Log.i("CymeZo", "状态" + code + " " + msg); // 防止省份获取失败
                // Code 1 sends the literal string "null" as the province; any other code sends msg
                // as the province.
                if (code == 1) {
                    initOnlineData("null");
                } else {
                    initOnlineData(msg);
                }
            }
        });

        TimerTask task = new TimerTask() {
            public void run() {
                // Launch timing: if the response arrives at 1.2 s, the 2 s tick launches. If
                // nothing arrives by 2 s, that tick sets both flags, and the 4 s tick logs the
                // timeout and launches. A response at 3 s clears isOutTimer, so the 4 s launch
                // logs no timeout.
                if (isOutTimer) {
                    Log.e("CymeZo", "在线参数初始化超时");
                }
                if (_activity) {
                    timer.cancel();
                    if (_activity) {
                        _isOver = true;
                        String pActivity = Utils.getMetaDataKey(mContext,
                                "KENG_ACTIVITY");
                        ((StartActivity) mContext).runActivity(pActivity);
                    }
                } else {
                    isOutTimer = true;
                    _activity = true;
                }
            }
        };
        timer = new Timer();
        // First run after 2000 ms, then every 2000 ms.
        timer.schedule(task, 2000, 2000);

        initReview();
        String pPromotion = Utils.getMetaDataKey(pContext, "KENG_PROMOTION");
        // The promotion code comes from manifest meta-data; a missing or empty value skips
        // activation.
        if (pPromotion == null || pPromotion.equals("")) {
            if (isApkDebugable()) {
                Log.w("CymeZo", "该应用无推广码");
            }
        } else {
            if (isApkDebugable()) {

                Log.i("CymeZo", "该应用存在推广码：" + pPromotion);
            }
            // After a successful activation the stored flag is "true", so later starts skip it;
            // failed attempts are retried on the next start.
            if (!"true".equals(ShareManager.getString("KENG_PROMOTION_DO"))) {
                active(pPromotion);
            }
        }
    }

    /**
     * 默认参数初始化
     */
    private static void initOnlineData(String provinces) {
        AsyncHttpClient client = new AsyncHttpClient();
        String URL = API.getClientURL(client, "getParameters");
        if (URL.equals("error")) {
            Log.e("CymeZo", "AndroidManfest配置信息不完整");
            Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
            goActivity();
        } else {
            // The province is appended with "&" as a further query parameter.
            client.get(URL + "&province=" + provinces, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                        JSONObject response) {
                    if (statusCode == 200) {
                        // Saved before goActivity, so the debug flag it reads comes from this
                        // response.
                        saveJsonData(response);
                        if (isCanDebug()) {
                            Log.i("CymeZo", "在线参数请求完毕");
                        }
                        if (isCanDebug()) {
                            Log.i("CymeZo", "在线参数：" + response.toString());
                        }
                        goActivity();
                    } else {
                        Log.e("CymeZo", "在线参数请求失败，原因：格式错误");
                        // Every outcome, including the configuration error path, calls goActivity,
                        // so the next tick launches without waiting for the timeout.
                        goActivity();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                        String responseString, Throwable throwable) {
                    Log.e("CymeZo", "在线参数请求失败，原因：无法请求网络");
                    goActivity();
                }
            });
        }
    }

    /**
     * 保存Json数据，并将各参数写入ShareManager
     * 
     * @param data
     */
    private static void saveJsonData(JSONObject data) {
        _data = data;
        JSONArray parr;
        try {
            // Expects "data" to be an array of objects with name and value, each persisted to
            // ShareManager; a JSONException stops the loop but keeps the entries already written.
            parr = _data.getJSONArray("data");
            for (int i = 0; i < parr.length(); i++) {
                JSONObject pdata = parr.getJSONObject(i);
                ShareManager.updateKey(pdata.getString("name"),
                        pdata.getString("value"));
                if (pdata.getString("name").equals("pay_use_priority")) {
                    Log.i("CymeZo", "设置支付优先级："+pdata.getString("value"));
                    // The value is parsed as an int and passed to PayTaskHandler.
                    PayTaskHandler.setMobilePriority(Integer.parseInt(pdata
                            .getString("value")));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks loading done, clears the timeout flag and enables debug logging only when the online
     * "debug" value is exactly "true".
     */
    private static void goActivity() {
        _activity = true;
        isOutTimer = false;
        _isDebug = "true".equals(getOnlineString("debug"));
        Log.i("CymeZo", "LogDebug:" + isCanDebug());
    }

    public static JSONObject getOnlineData() {
        return _data;
    }

    /**
     * 初始化审核模式
     */
    private static void initReview() {
        AsyncHttpClient client = new AsyncHttpClient();
        String URL = API.getClientURL(client, "getAuditSwitch");
        if (URL.equals("error")) {
            Log.e("CymeZo", "AndroidManfest配置信息不完整");
            Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
        } else {
            client.get(URL, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                        JSONObject response) {
                    if (statusCode == 200) {
                        if (isCanDebug()) {
                            Log.i("CymeZo", "Review初始化成功" + response.toString());
                        }
                        // Defaults to 1, so a missing or malformed field keeps review mode on.
                        int reviewTag = 1;
                        try {
                            JSONObject data = response.getJSONObject("data");
                            reviewTag = data.getInt("isInReviewing");
                        } catch (JSONException e) {
                            Log.w("CymeZo", "Review格式出错");
                        }
                        // Only 1 counts as reviewing; for example, 0 makes _isReview false.
                        _isReview = (reviewTag == 1);
                        // 当APK设定正在审核状态下，那么就设定广告SDK的状态
                        BaiDuPropaganda.getInstance().setAvailable(_isReview);
                    } else {
                        Log.e("CymeZo", "Review初始化失败，原因：格式错误");
                        _isReview = true; // 请求异常，默认为已经处于审核状态
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                        String responseString, Throwable throwable) {
                    Log.e("CymeZo", "Review初始化失败");
                    _isReview = true; // Review初始化失败，默认为已经处于审核状态
                }

            });
        }
    }

    /**
     * 是否处于审核状态
     * 
     * @return
     */
    public static Boolean isReview() {
        // This rule overrides whatever the server returned.
        if(RuleHandler.getRule("is_review_forever")) { // 强制为审核状态
            return true;
        }
        return _isReview;
    }

    /**
     * 是否开启Log调试模式
     */
    public static Boolean isCanDebug() {
        // A debuggable APK always logs, whatever the server says.
        if (isApkDebugable()) { // 优先判断APK本身是否为Debug模式
            return true;
        }
        return _isDebug;
    }

    /**
     * @return Boolean DEBUG模式
     */
    public static boolean isApkDebugable() {
        try {
            // Needs mContext, so loadOnlineData must have run; any exception gives false.
            PackageInfo pkginfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pkginfo != null) {
                ApplicationInfo info = pkginfo.applicationInfo;
                return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 获取String
     * 
     * @param key
     * @return
     */
    public static String getOnlineString(String key) {
        JSONObject pObject = getOnlineData();
        if (pObject != null && pObject.has("data")) {
            // Reads the held response when present, otherwise the ShareManager value saved by
            // saveJsonData on an earlier run.
            return Utils.getJSONStringConfig(pObject, key);
        }
        return ShareManager.getString(key);
    }

    /**
     * 获取Integer
     */
    public static int getOnlineInteger(String key) {
        JSONObject pObject = getOnlineData();
        if (pObject != null && pObject.has("data")) {
            return Utils.getJSONIntConfig(pObject, key);
        }
        // 0 when no response with "data" is held.
        return 0;
    }

    /**
     * 获取全部data里面东西
     * 
     * @return
     */
    public static String getString() {
        JSONObject pObject = getOnlineData();
        if (pObject != null && pObject.has("data")) {
            // Returns the whole response, not only its "data" part; an empty string when none is
            // held.
            return pObject.toString();
        }
        return "";
    }

    /**
     * 获取包名,但只获取包目录
     * 
     * @return
     */
    public static String getPkgName() {
        // Keeps at most the first three segments: "com.example.game.app" becomes "com.", then
        // "example.", then "game" with no dot, and the loop stops, giving "com.example.game".
        // "a.b" gives "a.b", since the last segment gets no dot.
        String[] pkgArr = mContext.getPackageName().split("\\.");
        String pkg = "";
        String _add;
        for (int i = 0; i < pkgArr.length; i++) {
            _add = "";
            if (i != 2 && i != pkgArr.length - 1) {
                _add = ".";
            }
            pkg += pkgArr[i] + _add;
            if (i == 2) {
                break;
            }
        }
        return pkg;
    }



    /**
     * 销毁引用
     */
    public static void destroy() {
        // Only _isOver, the timer and the data are reset; the other static flags keep their
        // values.
        _isOver = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        _data = null;

    }

    /**
     * 数据激活，主要是增加推广数量用的
     * 
     * @param code 推广码
     */
    @SuppressWarnings("deprecation")
    protected static void active(String code) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The client is passed to API.updateClient before the activation URL is built from the
        // code.
        API.updateClient(client);
        String URL = API.getActive(code);
        Log.i("CymeZo", "正在激活应用：" + URL);
        if (URL.equals("error")) {
            Log.e("CymeZo", "AndroidManfest配置信息不完整");
            Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
        } else {
            client.get(URL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                        byte[] responseBody) {
                    if (statusCode == 200) {
                        Log.i("CymeZo", "该应用激活成功");
                        // Persisted so loadOnlineData skips activation on later starts.
                        ShareManager.updateKey("KENG_PROMOTION_DO", "true");
                    } else {
                        Log.e("CymeZo", "激活失败，访问URL发生了异常");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                        byte[] responseBody, Throwable error) {
                    Log.e("CymeZo", "激活失败，网络异常：" + statusCode);
                }

            });
        }
    }

}
