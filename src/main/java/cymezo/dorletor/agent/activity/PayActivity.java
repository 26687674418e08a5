/*
 * Lets the user choose between a requested payment channel and the channel PayManager returns for
 * the key "ignore". start pays that "ignore" channel at once with the back id when it is the
 * requested one. Otherwise it opens this screen, with the pay id, channel, title and back id as
 * extras. The first button pays the requested channel with the back id. The second pays the
 * "ignore" channel with the pay id, and refuses with a toast when that is also the requested
 * channel. Layout and button ids are looked up by name at run time, so renaming those resources
 * breaks the lookup.
 */
package cymezo.dorletor.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.pay.Pay;
import cymezo.dorletor.pay.manager.PayManager;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.getIdByName(PayActivity.this, "layout", "keng_pay_activity"));
		Log.i("CymeZo", "KengSDK支付页面启动");

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Button kengPay = (Button) findViewById(RUtils.getIdByName(PayActivity.this, "id", "keng_other_pay"));
		kengPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Extras are read from the launching intent at click time; start is what writes
				// them.
				Pay pPay = PayManager.getInstance().getPayAtName(PayActivity.this.getIntent().getStringExtra("paychannel"));
				if (pPay == null) {
					Log.e("CymeZo", "指定渠道支付失败，支付渠道不存在");
				} else {
					// This button passes paybackid while the other passes payid; both default to 0
					// when absent.
					pPay.pay(PayActivity.this.getIntent().getIntExtra("paybackid", 0));
					PayActivity.this.finish();
				}
			}
		});

		Button msgPay = (Button) findViewById(RUtils.getIdByName(PayActivity.this, "id", "keng_msg_pay"));
		msgPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pName = PayManager.getInstance().getPayChannelString("ignore");
				Log.i("CymeZo", "短信支付请求：" + pName);
				// If the requested channel already is this one, paying it here is refused and the
				// screen stays open.
				if (pName.equals(PayActivity.this.getIntent().getStringExtra("paychannel"))) {
					RUtils.showLongToast(PayActivity.this, "抱歉，暂不支持短信支付");
					return;
				}
				PayManager.getInstance().getPayAtName(pName).pay(PayActivity.this.getIntent().getIntExtra("payid", 0));
				PayActivity.this.finish();
			}
		});
	}

	public static void start(Context context, int payid, int backid, String channel, String payTitle) {
		// For that channel no screen is shown and only backid reaches pay; payid and payTitle are
		// not passed on.
		if (PayManager.getInstance().getPayChannelString("ignore").equals(channel)) {
			PayManager.getInstance().getPayAtName(channel).pay(backid);
		} else {
			Intent intentPay = new Intent(context, PayActivity.class);
			intentPay.putExtra("payid", payid);
			intentPay.putExtra("paychannel", channel);
			intentPay.putExtra("paytitle", payTitle);
			intentPay.putExtra("paybackid", backid);
			context.startActivity(intentPay);
		}
	}
}
