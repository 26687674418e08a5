package com.elmetia.core.api;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.elmetia.core.ApiUrls;
import com.elmetia.model.MessageLink;
import com.elmetia.model.Paginator;
import com.elmetia.model.UserAuthorizedGames;
import com.elmetia.net.RequestManager;
import com.elmetia.open.KTRewardItem;
import com.elmetia.response.model.GameRewardsPagination;

/**
 * The notice popup's requests. Each returns the request tag.
 */
public class RequestApi {
	/** Tells the server the player saw or followed this notice. */
	public static int report(String msgId, KTNetRequestListener listener) {
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/message/promotion"), false, listener);
		request.addParameter("msg_id", msgId);
		return RequestManager.send(request);
	}

	/** The deep link of a notice: a MessageLink. */
	public static int fetchRewards(String msgId, String deviceId, KTNetRequestListener listener) {
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/message/deeplink"), false, listener);
		request.addParameter("msg_id", msgId);
		request.addParameter("device_id", deviceId);
		request.setSuccessClass(MessageLink.class);
		return RequestManager.send(request);
	}

	/** Active players of the game, with their authorized games. */
	public static int fetchPlayers(int count, KTNetRequestListener listener) {
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/player/active_list"), false, listener);
		request.addParameter("count", count);
		request.setSuccessObject(new Paginator("users", UserAuthorizedGames.class));
		return RequestManager.send(request);
	}

	/** Claims the reward of a notice for the logged-in player. */
	public static int submit(String msgId, KTNetRequestListener listener) {
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/reward/submit"), true, listener);
		request.setHttpMethod(1);
		request.addParameter("msg_id", msgId);
		request.setSuccessObject(new GameRewardsPagination("rewards", KTRewardItem.class));
		return RequestManager.send(request);
	}
}
