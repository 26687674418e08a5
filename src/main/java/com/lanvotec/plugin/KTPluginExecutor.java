package com.lanvotec.plugin;

/**
 * Where a plugin's action reports back.
 */
public class KTPluginExecutor {
	/**
	 * When no plugin fits, KTSNS calls onExecutionFailure directly, on the caller's thread, before
	 * returning.
	 */
	public interface Callback {
		void onExecutionSuccess(Object result);

		void onExecutionFailure(KTPluginError error);
	}
}
