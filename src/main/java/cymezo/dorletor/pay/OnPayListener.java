/*
 * Callbacks giving the outcome of a pay or query call, with its item id.
 */
package cymezo.dorletor.pay;

/**
 * 支付结果，id 为 404 表示没有对应的支付SDK
 */
public interface OnPayListener {
	void onPostPay(boolean isSuccess, int id);

	void onPostQuery(boolean isSuccess, int id);
}
