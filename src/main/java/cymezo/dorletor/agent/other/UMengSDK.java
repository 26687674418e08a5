/*
 * Wraps an optional UMeng component in one lazily created instance. Nothing is loaded until init,
 * which finds the component class by name, takes its static getInstance result and initializes it
 * with the context and lifecycle agent. sync, openFeedback and onActivityResult forward to that
 * object only once init has stored it, so calling them earlier does nothing.
 */
package cymezo.dorletor.agent.other;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.other.UMengExtension;
import cymezo.dorletor.vector.ActivityLifeCycle;

public class UMengSDK {
	private static UMengSDK		_instance	=	null;
	private Object				_extension;
	
	public static UMengSDK getInstance() {
		if (_instance == null) {
			_instance = new UMengSDK();
		}
		return _instance;
	}
	/**
	 * Construction only prints a message; loading waits for init, so getInstance alone leaves
	 * _extension null.
	 */
	private UMengSDK() {
		System.out.print("初始化UMengSDK-准备\n");
	}
	/**
	 * The UMeng component is loaded by reflection so the SDK still runs without it; on any failure
	 * _extension stays null and later calls do nothing.
	 */
	public void init(Context context, ActivityLifeCycle pAgent){
		try {
			Class<?> pClass = Class.forName("com.dorletor.libumeng.UmengAgent");
			if (pClass == null) {
				System.out.print("初始化UMengSDK-组件不存在\n");
				return;
			}
			_extension = pClass.getMethod("getInstance").invoke(null);
			((UMengExtension)_extension).initUMeng(context, pAgent);
			// Success and each failure branch log only when OnlineTaskHandler.isCanDebug() is
			// true; the numbered failure messages tell the five exception types apart.
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "初始化UMengSDK-成功\n");
			}
			return;
		} catch (ClassNotFoundException e) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "初始化UMengSDK-失败1\n");
			}
			e.printStackTrace();
		}catch (IllegalAccessException e) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "初始化UMengSDK-失败2\n");
			}
			e.printStackTrace();
		}catch (IllegalArgumentException e) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "初始化UMengSDK-失败3\n");
			}
			e.printStackTrace();
		}catch (InvocationTargetException e) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "初始化UMengSDK-失败4\n");
			}
			e.printStackTrace();
		}catch (NoSuchMethodException e) {
			if (OnlineTaskHandler.isCanDebug()) {
				Log.i("CymeZo", "初始化UMengSDK-失败5\n");
			}
			e.printStackTrace();
		}
		System.out.print("初始化UMengSDK-失败\n");
	}
	public void sync(){
		if (_extension != null) {
			((UMengExtension)_extension).sync();
		}
	}
	public void openFeedback(){
		if (_extension != null) {
			((UMengExtension)_extension).openFeedback();
		}
	}
	/**
	 * Passes the request code, result code and intent through unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (_extension != null) {
			((UMengExtension)_extension).onActivityResult(requestCode, resultCode, data);
		}
	}

}
