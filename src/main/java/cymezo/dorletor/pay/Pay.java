/*
 * Base for payment channels holding the context and listener given at construction; PayManager
 * builds each one through this constructor.
 */
package cymezo.dorletor.pay;

import android.content.Context;

/**
 * 支付渠道基类：结果通过 OnPayListener 返回
 */
public abstract class Pay {
	protected Context mContext;
	protected OnPayListener mListener;

	public Pay(Context context, OnPayListener listener) {
		mContext = context;
		mListener = listener;
	}

	public abstract void pay(int id);

	public abstract void query(int id);
}
