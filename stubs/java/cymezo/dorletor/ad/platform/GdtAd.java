// Stand-in for the GDT (Tencent 广点通) ad SDK: a plain placeholder (see PlaceholderAd).
package cymezo.dorletor.ad.platform;

import android.content.Context;

public class GdtAd extends PlaceholderAd {
	public GdtAd(Context context) {
		super(context, "广点通", 0xFF1565C0);
	}
}
