/*
 * Static helpers that forward barrage connect, disconnect and send to GameTaskHandler.extension by
 * class and method name; the one-argument connect fills in the package name of RUtils' context.
 */
package cymezo.dorletor.agent.taskhandler;

import cymezo.dorletor.general.RUtils;

public class BarrageTaskHandler {
	public static void connect(String levelName){
		String pkg=RUtils.getContext().getPackageName();
		connect(pkg, levelName);
	}
	public static void connect(String pkgName, String levelName){
		GameTaskHandler.getInstance().extension("com.dorletor.extend.umeng.UMengMMQTMessage","connect", new String[]{pkgName,levelName});
	}
	public static void disconnect(){
		GameTaskHandler.getInstance().extension("com.dorletor.extend.umeng.UMengMMQTMessage","disconnect");
	}
	public static void send(){
		GameTaskHandler.getInstance().extension("com.dorletor.extend.umeng.UMengMMQTMessage","send");
	}
}
