/*
 * The exit screen. The ad button uses ExitTaskHandler's bitmap when one is loaded and otherwise
 * keeps the layout's own image. Tapping the ad asks ExitTaskHandler to open it. The first text
 * button leaves the game through RUtils.close, and the second only finishes this screen to return
 * to the game.
 */
package cymezo.dorletor.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dorletor.agent.R;

import cymezo.dorletor.agent.taskhandler.ExitTaskHandler;
import cymezo.dorletor.general.RUtils;

/**
 * 退出广告界面：点击广告打开或下载，确定退出游戏，取消返回游戏
 */
public class ExitActivity extends Activity {

	public static void open(Context context) {
		context.startActivity(new Intent(context, ExitActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vector_activity_exit);
		ImageButton ad = (ImageButton) findViewById(R.id.v_a_x_imageButton1);
		// Checked each time the screen is created, so a bitmap loaded later shows the next time it
		// opens.
		if (ExitTaskHandler.getInstance().getBitmap() != null) {
			ad.setImageBitmap(ExitTaskHandler.getInstance().getBitmap());
		}
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExitTaskHandler.getInstance().open();
			}
		});
		findViewById(R.id.v_a_x_textView1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RUtils.close(ExitActivity.this);
			}
		});
		findViewById(R.id.v_a_x_textView2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
