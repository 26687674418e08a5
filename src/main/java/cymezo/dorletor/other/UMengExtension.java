/*
 * Contract for an extension started with a Context and a lifecycle agent, which also syncs, opens
 * feedback and takes activity results.
 */
package cymezo.dorletor.other;

import android.content.Context;
import android.content.Intent;

import cymezo.dorletor.vector.ActivityLifeCycle;

public interface UMengExtension {
	void initUMeng(Context context, ActivityLifeCycle agent);

	void sync();

	void openFeedback();

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
