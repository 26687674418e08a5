package cymezo.dorletor.listener;

/**
 * code 0: msg is the region; code 1: msg is the failure.
 */
public interface ProvincesCallListener {
	/**
	 * Codes other than 0 and 1 give msg no stated meaning.
	 */
	void call(int code, String msg);
}
