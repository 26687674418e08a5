/*
 * Shows a full-screen recommendation web page in a WebView. The landscape or portrait layout and
 * its view ids are picked from the requested orientation. open builds the page address from an API
 * entry plus a project key, then launches the activity. onCreate adds the orientation flag, loads
 * the page, and wires up the back button and progress bar. Downloads are split two ways: addresses
 * containing ".apk" go to ApkHandler and close the activity, and any other address is passed to
 * another app through a view intent.
 */
package cymezo.dorletor.agent.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorletor.agent.R;

import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.RUtils;

@SuppressLint("NewApi")
public class IpeakRecommendActivity extends Activity {

	/**
	 * Set once in onCreate and read by every later resource choice, so landscape and portrait ids
	 * are never mixed.
	 */
	private Boolean isLandScape = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only this exact landscape constant counts; other requested orientations, such as sensor
		// landscape, get the portrait layout.
		this.isLandScape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		setContentView(this.isLandScape ? R.layout.ipeak_recommend_l : R.layout.ipeak_recommend_p);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent intent = this.getIntent();
		String url = intent.getStringExtra("url");
		// Joined with "&", so the incoming address must already have a query string; a landscape
		// launch turns "...?a=b" into "...?a=b&isHorizontal=1".
		url += "&isHorizontal=" + (this.isLandScape ? 1 : 0);

		Log.i("CymeZo", "GET " + url);

		WebView webView = (WebView) this.findViewById(this.isLandScape ? R.id.r_l_web : R.id.r_p_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.loadUrl(url);

		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// A plain substring test, so ".apk" anywhere in the address, including its query,
				// counts as a package download.
				if (url.indexOf(".apk") != -1) {
					ApkHandler.download(url);
					finish();
					RUtils.showLongToast(RUtils.getContext(), "正在为您下载...");
				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the address in this view and returning true keeps link clicks inside the
				// WebView instead of opening a browser.
				view.loadUrl(url);
				return true;
			}
		});

		this.findViewById(this.isLandScape ? R.id.r_l_backImgBtn : R.id.r_p_backImgBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final ProgressBar progressBar = (ProgressBar) this.findViewById(this.isLandScape ? R.id.r_l_progressBar : R.id.r_p_progressBar);

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is only ever hidden, never shown again, so later page loads show no
				// progress.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	public static void open(Context context) {
		Intent intent = new Intent(context, IpeakRecommendActivity.class);
		// The final address has the form base&projectKey=...&isHorizontal=0 or 1 once onCreate
		// adds its flag.
		intent.putExtra("url", API.getAppAPI("getRecommendsWeb") + "&projectKey=" + OnlineTaskHandler.getPkgName());
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Finishes like the on-screen back button, without stepping back through WebView history.
		this.finish();
	}
}
