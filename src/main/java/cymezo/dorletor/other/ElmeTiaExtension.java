/*
 * Contract for an extension set up once with a Context.
 */
package cymezo.dorletor.other;

import android.content.Context;

public interface ElmeTiaExtension {
	void init(Context context);
}
