/*
 * Called when a video ad finishes playing, to grant the reward.
 */
package cymezo.dorletor.ad;

/**
 * 视频广告奖励回调：视频播放完毕时调用
 */
public interface AdRewarListener {

	public void onReward();
}
