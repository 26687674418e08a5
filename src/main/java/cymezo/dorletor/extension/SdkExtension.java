/*
 * Activity events and user actions forwarded to an extension plugin loaded by class name.
 */
package cymezo.dorletor.extension;

import android.content.Intent;

/**
 * 扩展插件：由 ExtensionHandler 按类名加载，构造函数为 (Context)
 */
public interface SdkExtension {
    void userAction(String className, String func, String[] ret);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onResume();
}
