/*
 * Splash screen that may lay a cached full-screen ad over the view before moving on. onCreate sets
 * up the shared helpers. It shows the ad only when "k_start.png" is on disk, a "k_start_json"
 * entry exists, and the parsed TaskData has data; otherwise it calls
 * OnlineTaskHandler.loadOnlineData. runActivity overrides SplashMainActivity and gives the ad a
 * second chance before starting the activity named by the KENG_ACTIVITY meta-data key. isShowAd
 * keeps the ad from being set up twice. A one-second Timer counts the ad down on the main thread
 * through _handler. closeStartAd removes the ad and then either loads online data or continues to
 * the target activity.
 */
package cymezo.dorletor.agent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletor.agent.R;

import java.util.Timer;
import java.util.TimerTask;

import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.agent.taskhandler.StartFullAdHandler;
import cymezo.dorletor.agent.util.PushTools;
import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.BitmapDataHandler;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.RunCallBack;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.general.TaskData;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends SplashMainActivity {
	/**
	 * Holds the ad overlay; it stays null until an ad is shown, and closeStartAd empties it.
	 */
	RelativeLayout mContainer = null;
	/**
	 * Parsed ad settings: getDuration gives the countdown length in seconds, and open and
	 * isDownload drive the click handling.
	 */
	TaskData _fullAdData = null;
	/**
	 * Ticks every second while the ad is up; it is set to null whenever cancelled, so later cancel
	 * checks skip it.
	 */
	Timer _durationTime = null;
	/**
	 * Created in onCreate on the main thread, so Timer ticks posted through it can touch views.
	 */
	Handler _handler = null;
	/**
	 * Seconds elapsed in the countdown; it is never reset, so both places that can show the ad
	 * share it.
	 */
	int _time = 0;
	/**
	 * Set when onCreate shows the ad, or by runActivity after it has dealt with the ad either way;
	 * once true, runActivity goes straight to the superclass.
	 */
	Boolean isShowAd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// API初始化
		API.init(this);
		RUtils.init(this);
		StartFullAdHandler.getInstance().init();

		// Must come before setContentView, because Android throws when a window feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.keng_activity_splash);

        // The image and its JSON must both be present for the ad path; if either is missing,
        // control goes straight to loadOnlineData.
        Bitmap bm = BitmapDataHandler.getDiskBitmap("k_start.png");

        // Initialized before the first getString read below.
        ShareManager.init(this);
        _handler = new Handler();
        String jsonString = ShareManager.getString("k_start_json");
        if (bm != null && jsonString != null) {
			Log.i("CymeZo", "开屏参数：" + jsonString);
			try {
				_fullAdData = new TaskData(new JSONObject(jsonString));
				// A parsed entry without data counts as no ad.
				if (_fullAdData.getData() == null) {
					OnlineTaskHandler.loadOnlineData(this);
				} else {
					Log.i("CymeZo", "展示全屏广告");
					// 存在全屏对象，显示全屏界面
					mContainer = new RelativeLayout(mContext);
					getLayoutInflater().inflate(R.layout.keng_start_full_ad, mContainer);
					((ImageView)mContainer.findViewById(R.id.full_ad)).setImageBitmap(bm);
					((TextView)mContainer.findViewById(R.id.skip_full_ad)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							closeStartAd(true);
						}
					});
					((ImageView)mContainer.findViewById(R.id.full_ad)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Stops the countdown first so a tick cannot close the ad while open()
							// runs.
							if (_durationTime != null) {
								_durationTime.cancel();
								_durationTime = null;
							}
							_fullAdData.open();
							// Download ads close the overlay at once; otherwise closing waits for
							// a start callback set on RUtils, which clears itself before closing.
							if (_fullAdData.isDownload()) {
								closeStartAd(true);
							} else {
                                RUtils.setStartRunCall(new RunCallBack() {
                                    @Override
                                    public void run() {
                                        RUtils.setStartRunCall(null);
                                        closeStartAd(true);
                                    }
                                });
                            }
						}
					});
					addContentView(mContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
					_durationTime = new Timer();
					// The first tick comes after one second and then every second after; TimerTask
					// runs off the UI thread, so view work is posted to _handler.
					_durationTime.schedule(new TimerTask() {
						@Override
						public void run() {
							Log.i("CymeZo", "执行");
							_handler.post(new Runnable() {
								@Override
								public void run() {
									try {
										// With a duration of 3, the ticks show 2, 1 and 0 seconds
										// left; the fourth tick finds _time equal to 3 and closes.
										if (_time == _fullAdData.getDuration()) {
											closeStartAd(true);
										} else {
											_time++;
											((TextView)mContainer.findViewById(R.id.time_full_ad)).setText("剩余" + (_fullAdData.getDuration() - _time) + "秒");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					}, 1000, 1000);
					((TextView)mContainer.findViewById(R.id.time_full_ad)).setText("剩余" + (_fullAdData.getDuration() - _time) + "秒");
					isShowAd = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				OnlineTaskHandler.loadOnlineData(this);
			}
		} else {
			OnlineTaskHandler.loadOnlineData(this);
		}

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Intent pIntent = this.getIntent();
		if (pIntent != null) {
			Bundle pExtras = pIntent.getExtras();
			if (pExtras != null) {
                // Push data under KENG_EXTRAS goes to PushTools whenever the launch intent has any
                // extras.
                PushTools.parseJPushData(pExtras.getString("KENG_EXTRAS"));
            }else{
                Log.i("CymeZo", "JPush Activity 不存在Extras");
            }
		}else{
            Log.i("CymeZo", "JPush Activity 不存在Intent");
        }
	}

    @Override
    public void runActivity(String activityName){
        // Once the ad has been dealt with, continue normally; otherwise the ad check is repeated
        // later on the main thread.
        if(isShowAd) {
            super.runActivity(activityName);
        }else{
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bm = BitmapDataHandler.getDiskBitmap("k_start.png");
                    String jsonString = ShareManager.getString("k_start_json");
                    // isShowAd is checked again because the post runs later, and onCreate or an
                    // earlier post may have set it by then.
                    if (bm != null && jsonString != null && !isShowAd) {
                        try {
                            _fullAdData = new TaskData(new JSONObject(jsonString));
                            if (_fullAdData.getData() == null) {
                                // The flag is set before the recursive call so that runActivity
                                // takes the superclass path instead of posting again.
                                isShowAd = true;
                                String pActivity = Utils.getMetaDataKey(mContext, "KENG_ACTIVITY");
                                runActivity(pActivity);
                            } else {
                                // 存在全屏对象，显示全屏界面
                                mContainer = new RelativeLayout(mContext);

                                getLayoutInflater().inflate(R.layout.keng_start_full_ad, mContainer);
                                ((ImageView) mContainer.findViewById(R.id.full_ad)).setImageBitmap(bm);
                                ((TextView) mContainer.findViewById(R.id.skip_full_ad)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Unlike the onCreate overlay, closing here goes on to the
                                        // KENG_ACTIVITY activity instead of loading online data.
                                        closeStartAd(false);
                                    }
                                });
                                ((ImageView) mContainer.findViewById(R.id.full_ad)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (_durationTime != null) {
                                            _durationTime.cancel();
                                            _durationTime = null;
                                        }
                                        _fullAdData.open();
                                        if (_fullAdData.isDownload()) {
                                            closeStartAd(false);
                                        } else {
                                            RUtils.setStartRunCall(new RunCallBack() {
                                                @Override
                                                public void run() {
                                                    RUtils.setStartRunCall(null);
                                                    closeStartAd(false);
                                                }
                                            });
                                        }
                                    }
                                });
                                addContentView(mContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
                                _durationTime = new Timer();
                                _durationTime.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Log.i("CymeZo", "执行");
                                        _handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (_time == _fullAdData.getDuration()) {
                                                        closeStartAd(false);
                                                    } else {
                                                        _time++;
                                                        ((TextView) mContainer.findViewById(R.id.time_full_ad)).setText("剩余" + (_fullAdData.getDuration() - _time) + "秒");
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }, 1000, 1000);
                                ((TextView) mContainer.findViewById(R.id.time_full_ad)).setText("剩余" + (_fullAdData.getDuration() - _time) + "秒");
                                // Set before any click or tick can call closeStartAd(false), so
                                // its runActivity call reaches the superclass.
                                isShowAd = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Same as having no data: the flag is set first so the recursive
                            // runActivity reaches the superclass.
                            isShowAd = true;
                            String pActivity = Utils.getMetaDataKey(mContext, "KENG_ACTIVITY");
                            runActivity(pActivity);
                        }
                        // Also covers the path that shows the ad; the other paths have already set
                        // the flag.
                        isShowAd = true;
                    } else {
                        isShowAd = true;
                        String pActivity = Utils.getMetaDataKey(mContext, "KENG_ACTIVITY");
                        runActivity(pActivity);
                    }
                }
            });
        }
    }

	/**
	 * Back is ignored, so the back key cannot dismiss the splash or the ad.
	 */
	@Override
	public void onBackPressed() {
		
	}

	/**
	 * With isLoad true it loads online data, as the onCreate overlay does; with false it starts
	 * the KENG_ACTIVITY activity through runActivity, which by then goes to the superclass because
	 * isShowAd is already true.
	 */
	public void closeStartAd(Boolean isLoad) {
		// Removing the children hides the ad; the empty container stays attached to the window.
		mContainer.removeAllViews();
		// Stops the timer so that no new ticks are scheduled after the ad closes.
		if (_durationTime != null) {
			_durationTime.cancel();
			_durationTime = null;
		}

		if(isLoad){
			OnlineTaskHandler.loadOnlineData(this);
		}else {
            String pActivity = Utils.getMetaDataKey(mContext, "KENG_ACTIVITY");
            runActivity(pActivity);
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
    protected void onResume() {
        super.onResume();
    }
}
