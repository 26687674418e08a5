/*
 * A callback with no arguments; RUtils holds one that WebActivity runs.
 */
package cymezo.dorletor.general;

public interface RunCallBack {
	void run();
}
