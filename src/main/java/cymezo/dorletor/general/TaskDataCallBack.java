package cymezo.dorletor.general;

/**
 * onComplete: the task holds no image ad; onImageComplete: its image is ready.
 */
public interface TaskDataCallBack {
	void onImageComplete(TaskData task);

	/**
	 * error is a readable message, and task is the one whose load failed.
	 */
	void onError(TaskData task, String error);

	void onComplete(TaskData task);
}
