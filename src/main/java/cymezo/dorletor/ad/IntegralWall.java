/*
 * Abstract Ad subclass for a points wall that keeps the exchange listener in a protected field for
 * subclasses, which must implement syncIntegral.
 */
package cymezo.dorletor.ad;

import android.content.Context;

public abstract class IntegralWall extends Ad {

	protected OnExchangeListener mExchangeListener; 
	
	public IntegralWall(Context c, OnExchangeListener listener) {
		super(c);
		mExchangeListener = listener;
	}
	
	public abstract void syncIntegral();

	public interface OnExchangeListener {
		
		/**
		 * 兑换积分回调接口
		 * @param points
		 */
		public void onExchange(int points);
	}
}
