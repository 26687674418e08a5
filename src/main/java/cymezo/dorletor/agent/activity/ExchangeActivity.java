/*
 * The exchange screen. show keeps the caller's ProductsListener in a static field, and the confirm
 * button sends the trimmed code to ProductsTaskHandler.products. On success the result is
 * forwarded and the screen closes. On failure the result is forwarded, the message appears as a
 * long toast, and the screen stays open for another try.
 */
package cymezo.dorletor.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorletor.agent.R;

import org.json.JSONObject;

import cymezo.dorletor.agent.taskhandler.ProductsTaskHandler;
import cymezo.dorletor.event.ProductsListener;
import cymezo.dorletor.general.RUtils;

/**
 * 兑换码界面：输入兑换码后兑换，成功时关闭，失败时提示
 */
public class ExchangeActivity extends Activity {

	/**
	 * Static, so it is still set after show returns and is shared by every instance; a second show
	 * replaces it before the first screen reports.
	 */
	private static ProductsListener _listener;

	public static void show(Context context, ProductsListener listener) {
		_listener = listener;
		context.startActivity(new Intent(context, ExchangeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vector_activity_exchange);
		final EditText input = (EditText) findViewById(R.id.a_exchange_input);
		findViewById(R.id.a_exchange_doY).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductsTaskHandler.products(ExchangeActivity.this, input.getText().toString().trim(),
						new ProductsListener() {
							@Override
							public void onFinish(int statusCode, JSONObject json) {
								_listener.onFinish(statusCode, json);
								finish();
							}

							@Override
							public void onFailure(int statusCode, String message) {
								_listener.onFailure(statusCode, message);
								RUtils.showLongToast(ExchangeActivity.this, message);
							}
						});
			}
		});
		findViewById(R.id.a_exchange_doN).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
