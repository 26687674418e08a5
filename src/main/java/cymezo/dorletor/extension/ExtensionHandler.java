/*
 * Loads the extension classes listed by ExtensionClassMapHandler through reflection and passes
 * activity lifecycle calls on to them. init() must run first: it stores the context and fills a
 * map from full class name to instance, leaving out any class that is absent or cannot be built.
 * onActivityResult, pause and resume reach every loaded extension, while exit stops at the first
 * one that implements ExitExtension.
 */
package cymezo.dorletor.extension;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import cymezo.dorletor.share.ShareCallBack;

public class ExtensionHandler {
    protected static Context _context;
    private static HashMap<String, SdkExtension> _list;
    private static ShareCallBack _shareCall;

    public static void init(Context context) {
        _context = context;
        _list = new HashMap<String, SdkExtension>();

        String[] pExtend = ExtensionClassMapHandler.getExtendsFullClassNames();
        for (int i = 0; i < pExtend.length; i++) {
            String pClassName = pExtend[i];
            SdkExtension pSdk = newExtensionInstance(context, pClassName);
            if (pSdk != null) {
                _list.put(pClassName, pSdk);
            }
        }

    }

    public static void setShareCallBack(ShareCallBack call) {
        _shareCall = call;
    }

    public static ShareCallBack getShareCallBack() {
        return _shareCall;
    }

    /**
     * Builds an instance with the first public constructor, passing only the context, so each
     * listed class needs one public constructor that takes a Context. Every caught failure returns
     * null, and init() then leaves that class out.
     */
    private static SdkExtension newExtensionInstance(Context context, String fullClassName) {

        SdkExtension extend = null;
        if (fullClassName == null)
            return extend;
        try {
            Class<?> c = Class.forName(fullClassName);
            extend = (SdkExtension) c.getConstructors()[0].newInstance(context);
            Log.i("CymeZo", "启动扩展：" + fullClassName);

        } catch (ClassNotFoundException e) {
            // Classes absent from the build land here and are only logged and skipped.
            Log.w("CymeZo", "无法启动扩展："+fullClassName);
        } catch (InstantiationException e) {
            e.printStackTrace();
            e.getStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            e.getStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            e.getStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            e.getStackTrace();
        }
        return extend;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Throws if init() has not run, since _list is null until then.
        Iterator iter = _list.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            SdkExtension val = (SdkExtension) entry.getValue();

            if (val != null) {
                val.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Keyed by the full class name as listed in ExtensionClassMapHandler; null if that extension
     * did not load.
     */
    public static SdkExtension getExtensionService(String className) {
        return _list.get(className);
    }

    /**
     * Only the first ExitExtension found is called, and HashMap order decides which when there are
     * several. Returns false when there is none or init() has not run.
     */
    public static Boolean exit(){
        if(_list!=null) {
            Iterator iter = _list.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                SdkExtension val = (SdkExtension) entry.getValue();
                if (val != null && val instanceof ExitExtension) {
                    ((ExitExtension) val).exit();
                    return true;
                }
            }
        }
        return false;
    }

    public static void pause(){
        if(_list!=null) {
            Iterator iter = _list.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                SdkExtension val = (SdkExtension) entry.getValue();
                // No null check is needed here, since init() never stores a null instance.
                val.onPause();
            }
        }
    }
    public static void resume(){
        if(_list!=null) {
            Iterator iter = _list.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                SdkExtension val = (SdkExtension) entry.getValue();
                val.onResume();
            }
        }
    }
}
