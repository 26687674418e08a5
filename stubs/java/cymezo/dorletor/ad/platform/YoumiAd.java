// Stand-in for the Youmi (有米) ad SDK: a plain placeholder (see PlaceholderAd).
package cymezo.dorletor.ad.platform;

import android.content.Context;

public class YoumiAd extends PlaceholderAd {
	public YoumiAd(Context context) {
		super(context, "有米", 0xFF2E7D32);
	}
}
