package com.elmetia.core.api;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.elmetia.core.ApiUrls;
import com.elmetia.model.GameInfo;
import com.elmetia.model.Message2;
import com.elmetia.model.Paginator;
import com.elmetia.model.Promotion;
import com.elmetia.net.RequestManager;
import com.elmetia.response.model.GameInformPagination;

/**
 * The panel's own lists: games, cross promotions and the message box. Each returns the request
 * tag.
 */
public class CoreApi
{
	/** A page of this platform's games, 15 a page. */
	public static int requestGameList(int pageIndex, KTNetRequestListener listener)
	{
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/game/list"), false, listener);
		// Page indexes start at 0, as MessageStore.load asks for page 0.
		request.addParameter("pageindex", pageIndex);
		request.addParameter("pagesize", 15);
		// The answer's list under "games" is parsed into GameInfo items.
		request.setSuccessObject(new Paginator("games", GameInfo.class));
		return RequestManager.send(request);
	}

	public static int requestPromotions(KTNetRequestListener listener)
	{
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/promotion/list"), false, listener);
		request.setSuccessObject(new Paginator("promotions", Promotion.class));
		return RequestManager.send(request);
	}

	/** A page of the game's messages, newest first. */
	public static int requestMessages(int pageIndex, int pageSize, KTNetRequestListener listener)
	{
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/inform/list"), true, listener);
		request.addParameter("pageindex", pageIndex);
		request.addParameter("pagesize", pageSize);
		// Parsed by GameInformPagination, not Paginator, under "informs".
		request.setSuccessObject(new GameInformPagination("informs", Message2.class));
		return RequestManager.send(request);
	}

	/** Deletes a message from the logged-in player's message box. */
	public static int deleteMessage(String msgId, KTNetRequestListener listener)
	{
		KTNetRequest request = RequestManager.createRequest(ApiUrls.buildUrl("game/inform/delete"), true, listener);
		request.setHttpMethod(1);
		// No success object is set, so the answer is not parsed into a model.
		request.addParameter("msg_id", msgId);
		return RequestManager.send(request);
	}
}
