/*
 * Shows the URL passed by RUtils.openWebView in a WebView with a progress bar and a back button,
 * then runs the start callback stored in RUtils when the activity finishes.
 */
package cymezo.dorletor.vector;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorletor.agent.R;

import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.RunCallBack;

/**
 * 网页界面（RUtils.openWebView）：关闭时执行开屏广告留下的回调
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vector_activity_web);
		WebView webView = (WebView) findViewById(R.id.v_a_e_web);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.v_a_e_progressBar);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
		findViewById(R.id.v_a_e_backImgBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RunCallBack call = RUtils.getStartRunCall();
		// isFinishing is false when the system destroys the activity for a configuration change,
		// so the callback runs only on a real close; it stays set afterwards.
		if (isFinishing() && call != null) {
			call.run();
		}
	}
}
