/*
 * Lifecycle events that an owner forwards to its parts, as PayManager does.
 */
package cymezo.dorletor.vector;

import android.content.Intent;

public interface ActivityLifeCycle {
	void resume();

	void pause();

	void activityResult(int requestCode, int resultCode, Intent data);

	void tickling(Object... ret);
}
