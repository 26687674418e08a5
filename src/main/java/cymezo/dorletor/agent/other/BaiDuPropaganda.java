package cymezo.dorletor.agent.other;

import android.content.Context;

/**
 * Stand-in for the Baidu brand-promotion SDK, which this build does not carry: it is never shown,
 * so it never takes over the exit.
 */
public class BaiDuPropaganda {

	private static BaiDuPropaganda mInstance;
	private Boolean _available = false;

	public static BaiDuPropaganda getInstance() {
		if (mInstance == null) {
			mInstance = new BaiDuPropaganda();
		}
		return mInstance;
	}

	public void setAvailable(Boolean available) {
		_available = available;
	}

	/**
	 * Always false, so callers go on with their own exit.
	 */
	public boolean exit(Context context) {
		return false;
	}

	public void pause(Context context) {
	}
}
