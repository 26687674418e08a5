/*
 * Holds only a lazily created singleton; destroy drops it, so the next getInstance makes a new
 * one.
 */
package cymezo.dorletor.ad.manager;

/**
 * 积分墙管理：当前没有积分墙平台，只随广告一起销毁
 */
public class IntegralWallManager {
	private static IntegralWallManager _instance;

	public static IntegralWallManager getInstance() {
		if (_instance == null) {
			_instance = new IntegralWallManager();
		}
		return _instance;
	}

	public void destroy() {
		_instance = null;
	}
}
