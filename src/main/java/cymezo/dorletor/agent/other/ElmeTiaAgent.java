/*
 * Holds one lazily created agent whose constructor loads a class by name through reflection and
 * keeps the object its static getInstance returns; if any reflective step fails, the trace is
 * printed and the stored object stays null, so init does nothing.
 */
package cymezo.dorletor.agent.other;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

import cymezo.dorletor.other.ElmeTiaExtension;

public class ElmeTiaAgent {
	private static ElmeTiaAgent						_instance		= null;
	private Object									_extension;

	public static ElmeTiaAgent getInstance() {
		if (_instance == null) {
			_instance = new ElmeTiaAgent();
		}
		return _instance;
	}
	private ElmeTiaAgent(){
		System.out.print("初始化KTPlay-准备");
		try {
			Class<?> pClass = Class.forName("com.dorletor.elmetia.ElmeTiaSDK");
			// invoke(null) calls the static no-argument getInstance; the return skips the failure
			// message printed below.
			_extension = pClass.getMethod("getInstance").invoke(null);
			return;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}catch (InvocationTargetException e) {
			e.printStackTrace();
		}catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		System.out.print("初始化KTPlay-失败");
	}
	public void init(Context context){
		// _extension stays null when the ElmeTia class is absent, making init a silent no-op; it must
		// implement ElmeTiaExtension or the cast throws.
		if (_extension != null) {
			((ElmeTiaExtension)_extension).init(context);
		}
	}
}
