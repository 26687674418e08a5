// Stand-in for the Baidu Mobads (百度) ad SDK: a plain placeholder (see PlaceholderAd).
package cymezo.dorletor.ad.platform;

import android.content.Context;

public class BaiduAd extends PlaceholderAd {
	public BaiduAd(Context context) {
		super(context, "百度", 0xFFC62828);
	}
}
