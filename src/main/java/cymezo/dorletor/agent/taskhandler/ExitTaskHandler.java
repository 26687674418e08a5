/*
 * Fetches an exit advertisement from the server and keeps it ready for when the player leaves the
 * game. init creates the only instance, and its constructor immediately calls load(). load() wraps
 * a successful response in TaskData. A type 2 (image) ad then goes through loadImage() to download
 * and decode the picture; any other type is marked ready at once. isLoaded() reports ready only
 * when both data and the flag are set, and the flag is only changed inside the asynchronous
 * callbacks. open() acts on a click: through ApkHandler.download when TaskData.isDownload is true,
 * otherwise by opening a web view.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.TaskData;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitTaskHandler {

    /**
     * Context from the first init call, used for toasts and for opening the web view.
     */
    private Context mContext;

    /**
     * Null until the first 200 response arrives; each later successful load replaces it.
     */
    private TaskData _data;
    private Bitmap _bitmap; // 广告图片
    /**
     * Set to true in the ad callback for non-image ads, or in the image callback once the bitmap
     * is decoded.
     */
    private Boolean _isLoaded = false; // 是否加载完毕
    /**
     * Shared instance; later init calls return it and ignore the context they pass.
     */
    private static ExitTaskHandler mSingle = null;

    /**
     * 创建或获取实体Handler
     *
     * @param context
     * @return
     */
    public static ExitTaskHandler init(Context context) {
        // Only the first call builds the instance and starts a request.
        if (mSingle == null) {
            mSingle = new ExitTaskHandler(context);
        }
        return mSingle;
    }

    /**
     * 获取对象
     */
    public static ExitTaskHandler getInstance() {
        // Returns null until init has run.
        return mSingle;
    }


    private ExitTaskHandler(Context context) {
        mContext = context;
        // The request starts during construction, so the ad is fetched as soon as init first runs.
        load();
    }

    public Bitmap getBitmap() {
        return _bitmap;
    }


    /**
     * 重新加载广告
     */
    public void load() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The client is passed in together with the action name; the returned URL is then passed
        // through optimizationPath.
        String URL = API.getClientURL(client, "getExitAd");
        URL = API.optimizationPath(URL);
        Log.i("CymeZo", "退出广告加载");
        // The string "error" is the value checked for an unusable URL, which is reported as
        // incomplete manifest configuration.
        if (URL.equals("error")) {
            Log.e("CymeZo", "AndroidManfest配置信息不完整");
            Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
        } else {
            client.get(URL, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers,
                        JSONObject response) {
                    // Only status 200 is parsed; other success codes are just logged.
                    if (statusCode == 200) {
                        Log.i("CymeZo", "退出广告：" + response.toString());
                        _data = new TaskData(response);
                        // If getType throws, -1 remains, so the ad takes the non-image branch and
                        // is marked loaded without a bitmap.
                        int ptype = -1;
                        try {
                            ptype = _data.getType();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        // For example, type 2 goes to loadImage, while type 1 or -1 is ready
                        // immediately.
                        if (ptype == 2) { // 当为2时，图片广告加载时时候：2为图片，其它都是H5
                            try {
                                Log.i("CymeZo", "开始加载退出资源");
                                loadImage(_data.getImageUrl());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            _isLoaded = true;
                        }
                    } else {
                        Log.e("CymeZo", "退出广告请求失败，原因：格式错误");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                        String responseString, Throwable throwable) {
                    // Only logs, so _data and _isLoaded keep their earlier values and an ad loaded
                    // before stays usable.
                    super.onFailure(statusCode, headers, responseString,
                            throwable);
                    Log.e("CymeZo", "退出广告请求失败，原因：无法请求网络");
                }

            });
        }
    }

    /**
     * 是否加载完毕
     * 
     * @return
     */
    public Boolean isLoaded() {
        // With no data, even a true flag reports not loaded.
        if (getData() == null) {
            return false;
        }
        return _isLoaded;
    }

    public JSONObject getData() {
        if (_data == null) {
            return null;
        }
        return _data.getData();
    }

    /**
     * 加载资源
     * 
     * @param url
     */
    public void loadImage(String url) {
        Log.i("CymeZo", "加载广告资源");
        AsyncHttpClient client = new AsyncHttpClient();
        // A bitmap that is already decoded is reused and no request is made, whatever url is
        // passed.
        if (_bitmap != null) {
            Log.i("CymeZo", "广告资源加载完毕");
        } else {
            // The random query value, e.g. "?Math=0.4173", makes every request URL distinct so a
            // cached copy is not served.
            client.get(url + "?Math=" + Math.random(),
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                byte[] responseBody) {
                            if (statusCode == 200) {
                                _bitmap = BitmapFactory.decodeByteArray(
                                        responseBody, 0, responseBody.length);
                                Log.i("CymeZo", "广告资源加载完毕");
                                _isLoaded = true;
                            } else {
                                Log.i("CymeZo", "无法加载广告资源");
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                byte[] responseBody, Throwable error) {
                            Log.i("CymeZo", "无法加载广告资源");
                            error.printStackTrace();
                        }

                    });
        }
    }

    /**
     * 点击事件
     */
    public void open() {
        // Does nothing before the first successful response.
        if (_data != null) {
            if (_data.isDownload()) { // 判断是否下载
                 Log.i("CymeZo", "Download"); 
                 try {
                    ApkHandler.download(_data.getUrl());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("CymeZo", "OpeoWeb");
                try {
                    // RUtils.openWebView can throw ClassNotFoundException, which is caught and
                    // printed like the JSON error.
                    RUtils.openWebView(mContext, _data.getUrl());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
