/*
 * Fetches the launch full-screen ad through TaskData under the getBeginAd key. When its image is
 * ready, the bitmap is saved as k_start.png and the JSON text goes under k_start_json in
 * ShareManager. onComplete sets k_start_json to null, and errors are ignored.
 */
package cymezo.dorletor.agent.taskhandler;

import cymezo.dorletor.general.BitmapDataHandler;
import cymezo.dorletor.general.ShareManager;
import cymezo.dorletor.general.TaskData;
import cymezo.dorletor.general.TaskDataCallBack;

public class StartFullAdHandler {
	
	private TaskData _data;
	private static StartFullAdHandler mSingleAdTask;

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static StartFullAdHandler getInstance() {
		if (mSingleAdTask == null) {
			mSingleAdTask = new StartFullAdHandler();
		}
		return mSingleAdTask;
	}
	/**
	 * 加载启动画面数据
	 * 
	 */
	public void init() {
		_data = new TaskData(null);
		_data.load("getBeginAd", new TaskDataCallBack() {

			@Override
			public void onImageComplete(TaskData task) {
				BitmapDataHandler.saveToPNG(task.getBitmap(), "k_start.png");
				ShareManager.updateKey("k_start_json", task.getJSONString());
			}

			@Override
			public void onError(TaskData task, String error) {

			}

			@Override
			public void onComplete(TaskData task) {
				ShareManager.updateKey("k_start_json", null);
			}
		});
		
	}
}
