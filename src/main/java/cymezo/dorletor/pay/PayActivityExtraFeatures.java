/*
 * Contract that passes an activity's result codes and data along.
 */
package cymezo.dorletor.pay;

import android.content.Intent;

public interface PayActivityExtraFeatures {
	void result(int requestCode, int resultCode, Intent data);
}
