package com.elmetia.core.api;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.elmetia.core.ApiUrls;
import com.elmetia.core.AppContext;
import com.elmetia.model.JsonModel;
import com.elmetia.model.MessageLink;
import com.elmetia.model.Paginator;
import com.elmetia.model.UserAuthorizedGames;
import com.elmetia.net.RequestManager;
import com.elmetia.open.KTError;
import com.elmetia.open.KTRewardItem;
import com.elmetia.response.model.GameRewardsPagination;
import com.lanvotec.plugin.sns.resources.ResourceIds.StringRes;
import com.lanvotec.util.KTLog;

import org.json.JSONObject;

/**
 * The notice popup's requests. Each returns the request tag.
 */
public class RequestApi {
	/** Tells the server the player saw or followed this notice. */
	public static int report(String msgId, KTNetRequestListener listener) {
		// The listener gets the answer as RequestManager parses it, since no success object is set
		// and no signature is checked.
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/message/promotion"), false, listener);
		request.addParameter("msg_id", msgId);
		return RequestManager.send(request);
	}

	/** The deep link of a notice for this player: a MessageLink, sent with its signed rewards. */
	public static int fetchRewards(String msgId, String deviceId, KTNetRequestListener listener) {
		// Both models are filled from the one answer. The signature is checked on rewards, but the
		// listener is handed link.
		final MessageLink link = new MessageLink();
		final GameRewardsPagination rewards = new GameRewardsPagination("rewards", KTRewardItem.class);
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/message/deeplink"), true, signed(rewards, link, listener));
		request.addParameter("msg_id", msgId);
		request.addParameter("device_id", deviceId);
		// A single JSON answer is parsed into both models, rewards first and then link.
		request.setSuccessObject(new JsonModel() {
			@Override
			public void fromJSON(JSONObject json, String text) {
				rewards.fromJSON(json, text);
				link.fromJSON(json, text);
			}
		});
		// The returned tag identifies this request to the caller.
		return RequestManager.send(request);
	}

	/** Active players of the game, with their authorized games. */
	public static int fetchPlayers(int count, KTNetRequestListener listener) {
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/player/active_list"), false, listener);
		request.addParameter("count", count);
		request.setSuccessObject(new Paginator("users", UserAuthorizedGames.class));
		return RequestManager.send(request);
	}

	/** Claims the reward of a notice for the logged-in player: a GameRewardsPagination. */
	public static int submit(String msgId, KTNetRequestListener listener) {
		GameRewardsPagination rewards = new GameRewardsPagination("rewards", KTRewardItem.class);
		// Here the model whose signature is checked and the object handed on are the same.
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/reward/submit"), true, signed(rewards, rewards, listener));
		request.setHttpMethod(1);
		request.addParameter("msg_id", msgId);
		request.setSuccessObject(rewards);
		return RequestManager.send(request);
	}

	/**
	 * The listener hears of the answer only when its rewards carry the server's signature; a
	 * forged answer is a failure, and nothing of it is handed on.
	 */
	private static KTNetRequestListener signed(final GameRewardsPagination rewards, final Object answer, final KTNetRequestListener listener) {
		return new KTNetRequestListener() {
			@Override
			public void onNetRequestComplete(KTNetRequest request, boolean success, Object successObj, Object failureObj) {
				// Only a success is checked. A failure passes straight through with its own
				// failureObj.
				if (success && !rewards.verifySignature()) {
					KTLog.e("KTRequestApi", "reward signature refused: " + request.url);
					// A refused signature reaches the listener as a failure, with no success
					// object and a KTError of code 0.
					listener.onNetRequestComplete(request, false, null, new KTError(0, AppContext.getContext().getString(StringRes.rewardSignatureInvalid)));
				} else {
					// On failure the prepared model is withheld, so a partly filled answer never
					// reaches the listener.
					listener.onNetRequestComplete(request, success, success ? answer : null, failureObj);
				}
			}
		};
	}
}
