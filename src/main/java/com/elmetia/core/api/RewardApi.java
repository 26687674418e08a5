package com.elmetia.core.api;

import com.elmetia.core.ApiUrls;
import com.elmetia.model.GameReward;
import com.elmetia.net.RequestManager;
import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;

/**
 * Rewards the game gives for community actions.
 */
public class RewardApi {

	/** Asks for the reward of an SNS share; the answer is a GameReward. */
	public static int requestReward(KTNetRequestListener listener) {
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/reward/sns_share"), true, listener);
		request.setHttpMethod(1);
		// The listener gets the answer as a GameReward instance.
		request.setSuccessClass(GameReward.class);
		return RequestManager.send(request);
	}
}
