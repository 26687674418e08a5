/*
 * Callback hooks for an ad: one when shown, one when dismissed.
 */
package cymezo.dorletor.ad;

public interface AdListener {

	public void onDismissed();
	
	public void onShow();
}
