/*
 * Builds and sends the topic, reply, user and report requests of the community feature. Each
 * method is a static call that takes a KTNetRequestListener and returns the int that
 * RequestManager.send gives back. Every method follows the same path: ApiUrls.buildUrl turns a
 * relative path into the URL, RequestManager.createRequest makes a request bound to the listener,
 * parameters are added, an optional success object says how the reply is parsed, and the request
 * is sent. List and search calls pass false to createRequest and leave the HTTP method unset.
 * Calls that create, report, like or delete pass true and set the method to 1. PublishTopicPage
 * hands the returned int to trackRequest.
 */
package com.elmetia.topic.api;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.elmetia.core.ApiUrls;
import com.elmetia.response.model.TopicReplyPagination;
import com.elmetia.model.Topic;
import com.elmetia.model.Paginator;
import com.elmetia.model.Reply;
import com.elmetia.model.TopicWithLastReply;
import com.elmetia.model.UserModel;
import com.elmetia.net.RequestManager;

import java.util.ArrayList;

public class TopicApi {

	/**
	 * Pages through the topics of one category. Here the sort keys are set to "0", unlike
	 * getTopicReplies and getUserList, which take them from the caller. Numbers become text
	 * through string concatenation, so page 2 of 20 goes out as pageindex "2" and pagesize "20".
	 */
	public static int getTopicList(int category, int pageIndex, int pageSize,
			long timestamp, KTNetRequestListener listener) {
		String api = ApiUrls.buildUrl("game/topic/list");
		KTNetRequest request = RequestManager.createRequest(api, false,
				listener);
		request.addParameter("category", category + "");
		request.addParameter("pagesize", pageSize + "");
		request.addParameter("sorttype", "0");
		request.addParameter("sortby", "0");
		request.addParameter("pageindex", pageIndex + "");
		request.addParameter("time", timestamp + "");
		// The reply is parsed into a Paginator that reads the "topics" array as Topic items.
		request.setSuccessObject(new Paginator("topics",
				Topic.class));
		return RequestManager.send(request);
	}

	/**
	 * Takes the same paging parameters and parsing as getTopicList plus the keyword, but sends no
	 * sortby or sorttype at all. The keyword is passed on unchanged.
	 */
	public static int searchTopics(int category, String keyword,
			int pageIndex, int pageSize, long timestamp,
			KTNetRequestListener listener) {
		String api = ApiUrls.buildUrl("game/topic/search");
		KTNetRequest request = RequestManager.createRequest(api, false,
				listener);
		request.addParameter("category", category + "");
		request.addParameter("pageindex", String.valueOf(pageIndex));
		request.addParameter("pagesize", String.valueOf(pageSize));
		request.addParameter("time", timestamp + "");
		request.addParameter("keyword", keyword);
		request.setSuccessObject(new Paginator("topics",
				Topic.class));
		return RequestManager.send(request);
	}

	/**
	 * 获取话题下的回复
	 * 
	 * @param topicId
	 *            话题ID
	 * @param pageIndex
	 *            回复分页页码
	 * @param pageSize
	 *            回复每页数量
	 * @param order
	 *            回复排序
	 * @param accessType
	 *            排序类型
	 * @param timestamp
	 *            时间戳
	 * @param listener
	 *            回复请求监听
	 */
	public static int getTopicReplies(long topicId, int pageIndex,
			int pageSize, int order, int accessType, long timestamp,
			KTNetRequestListener listener) {
		String api = ApiUrls.buildUrl("topic/reply/list");
		KTNetRequest request = RequestManager.createRequest(api, false,
				listener);
		request.addParameter("topic_id", topicId + "");
		request.addParameter("pageindex", String.valueOf(pageIndex));
		request.addParameter("pagesize", String.valueOf(pageSize));
		request.addParameter("time", timestamp + "");
		// The order argument goes out as sortby and accessType as sorttype, so the parameter names
		// do not match the keys they fill.
		request.addParameter("sortby", String.valueOf(order));
		request.addParameter("sorttype", String.valueOf(accessType));
		// Replies use TopicReplyPagination over the "replies" array instead of the plain Paginator.
		request.setSuccessObject(new TopicReplyPagination("replies",
				Reply.class));
		return RequestManager.send(request);
	}

	/**
	 * 获取用户列表
	 */
	public static int getUserList(int pageIndex, int pageSize, int order,
			int accessType, long timestamp, KTNetRequestListener listener) {
		// Uses the same order-to-sortby and accessType-to-sorttype mapping as getTopicReplies. The
		// reply is read as a Paginator over the "users" array of UserModel items.
		String api = ApiUrls.buildUrl("game/user/list");
		KTNetRequest request = RequestManager.createRequest(api, false,
				listener);
		request.addParameter("pageindex", String.valueOf(pageIndex));
		request.addParameter("pagesize", String.valueOf(pageSize));
		request.addParameter("sortby", String.valueOf(order));
		request.addParameter("sorttype", String.valueOf(accessType));
		request.addParameter("time", timestamp + "");
		request.setSuccessObject(new Paginator("users", UserModel.class));
		return RequestManager.send(request);
	}

	/**
	 * 获取用户列表, simple version
	 */
	public static int getUserListSimple(int pageIndex, int pageSize,
			long timestamp, KTNetRequestListener listener) {
		// Delegates with order and accessType both 0, so the request carries sortby "0" and
		// sorttype "0", the same values getTopicList always sends.
		return getUserList(pageIndex, pageSize, 0, 0, timestamp, listener);
	}

	/**
	 * 获取热门用户列表
	 */
	public static int getPopularUsers(KTNetRequestListener listener) {
		// Sends no paging, sort or time parameters; the result is parsed from the "users" array,
		// as in getUserList.
		String api = ApiUrls.buildUrl("game/user/popularlist");
		KTNetRequest request = RequestManager.createRequest(api, false,
				listener);
		request.setSuccessObject(new Paginator("users", UserModel.class));
		return RequestManager.send(request);
	}

	/**
	 * 创建话题
	 * 
	 * @param content
	 *            发表话题内容
	 * @param category
	 *            话题分类
	 * @param imageFormDataList
	 *            包含话题图的列表
	 * @param listener
	 */
	public static int createTopic(String content, int category,
			ArrayList<byte[]> imageFormDataList, KTNetRequestListener listener) {
		String api = ApiUrls.buildUrl("game/topic/create");
		KTNetRequest request = RequestManager
				.createRequest(api, true, listener);
		request.addParameter("category", category);
		request.addParameter("content", content);
		// A null list sends the topic with text only. Otherwise each entry becomes a file part
		// named after its index, so two images go out as "images0" and "images1" in list order.
		if (imageFormDataList != null) {
			int size = imageFormDataList.size();
			for (int i = 0; i < size; i++) {
				byte[] imagebytes = imageFormDataList.get(i);
				request.addFile("images" + i, imagebytes);
			}
		}
		// No success object is set here, unlike createReply.
		request.setHttpMethod(1);
		return RequestManager.send(request);
	}

	/**
	 * 举报相关内容
	 * 
	 * @param typeId
	 *            举报内容ID,举报话题就传话题ID，举报回复就传回复ID
	 * @param type
	 *            举报类型
	 * @param listener
	 */
	private static int reportContent(long typeId, int type,
			KTNetRequestListener listener) {
		// Reached only through reportTopic and reportReply, which pass type 1 and 3. No success
		// object is set.
		String api = ApiUrls.buildUrl("message/report/create");
		KTNetRequest request = RequestManager
				.createRequest(api, true, listener);
		request.addParameter("type", type);
		request.addParameter("type_id", typeId);
		request.setHttpMethod(1);
		return RequestManager.send(request);
	}

	/**
	 * 举报话题
	 */
	public static int reportTopic(long topicId, KTNetRequestListener listener) {
		return reportContent(topicId, 1,
				listener);
	}

	/**
	 * 举报回复
	 */
	public static int reportReply(long replyId, KTNetRequestListener listener) {
		return reportContent(replyId, 3,
				listener);
	}

	/**
	 * 删除话题的回复
	 * 
	 * @param topicId
	 *            话题ID
	 * @param topicReplyId
	 *            回复ID
	 * @param listener
	 */
	public static int deleteReply(long topicId, long topicReplyId,
			KTNetRequestListener listener) {
		String api = ApiUrls.buildUrl("topic/reply/delete");
		KTNetRequest request = RequestManager
				.createRequest(api, true, listener);
		// A reply is named together with its topic: both topic_id and reply_id are sent as text.
		request.addParameter("topic_id", String.valueOf(topicId));
		request.addParameter("reply_id", String.valueOf(topicReplyId));
		request.setHttpMethod(1);
		return RequestManager.send(request);
	}

	/**
	 * 赞话题下的回复
	 * 
	 * @param replyId
	 *            回复的ID
	 * @param topicId
	 *            话题ID
	 * @param listener
	 */
	public static int likeReply(long replyId, long topicId,
			KTNetRequestListener listener) {
		// Takes the reply ID first and the topic ID second, the reverse of deleteReply's argument
		// order. Both IDs go out as text under the same keys.
		String api = ApiUrls.buildUrl("topic/reply/like");
		KTNetRequest request = RequestManager
				.createRequest(api, true, listener);
		request.addParameter("reply_id", String.valueOf(replyId));
		request.addParameter("topic_id", String.valueOf(topicId));
		request.setHttpMethod(1);
		return RequestManager.send(request);
	}

	/**
	 * 获取已跟随的话题
	 * 
	 * @param userId
	 *            用户ID
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            页面大小
	 * @param order
	 *            排序
	 * @param accessType
	 *            排序类型
	 * @param timestamp
	 *            时间戳
	 * @param listener
	 */
	public static int getFollowedTopics(String userId, int pageIndex,
			int pageSize, int order, int accessType, long timestamp,
			KTNetRequestListener listener) {
		// Unlike the other list calls, items are parsed from the "topics" array as
		// TopicWithLastReply. The user ID is passed as a String unchanged.
		String api = ApiUrls.buildUrl("user/topicfollow/list");
		KTNetRequest request = RequestManager.createRequest(api, false,
				listener);
		request.addParameter("user_id", userId);
		request.addParameter("time", timestamp + "");
		request.addParameter("pageindex", String.valueOf(pageIndex));
		request.addParameter("pagesize", String.valueOf(pageSize));
		request.addParameter("sortby", String.valueOf(order));
		request.addParameter("sorttype", String.valueOf(accessType));
		request.setSuccessObject(new Paginator("topics",
				TopicWithLastReply.class));
		return RequestManager.send(request);
	}

	/**
	 * 获取已跟随的话题, simple version
	 */
	public static int getFollowedTopicsSimple(String userId, int pageIndex,
			int pageSize, long timestamp, KTNetRequestListener listener) {
		// Delegates with order and accessType both 0.
		return getFollowedTopics(userId, pageIndex, pageSize, 0, 0, timestamp,
				listener);
	}

	/**
	 * 赞话题
	 * 
	 * @param topicId
	 *            话题ID
	 * @param listener
	 */
	public static int likeTopic(String topicId, KTNetRequestListener listener) {
		String api = ApiUrls.buildUrl("game/topic/like");
		KTNetRequest request = RequestManager
				.createRequest(api, true, listener);
		// topicId is already a String, so String.valueOf leaves it as it is, except that a null ID
		// becomes the text "null".
		request.addParameter("topic_id", String.valueOf(topicId));
		request.setHttpMethod(1);
		// Reuses the TopicWithLastReply Paginator that getFollowedTopics parses with.
		request.setSuccessObject(new Paginator("topics",
				TopicWithLastReply.class));
		return RequestManager.send(request);
	}

	/**
	 * 删除话题
	 * 
	 * @param topicId
	 *            话题ID
	 * @param listener
	 */
	public static int deleteTopic(long topicId, KTNetRequestListener listener) {
		String api = ApiUrls.buildUrl("game/topic/delete");
		KTNetRequest request = RequestManager
				.createRequest(api, true, listener);
		// Unlike likeTopic, the ID is a long here, and it is turned into text before sending.
		request.addParameter("topic_id", String.valueOf(topicId));
		request.setHttpMethod(1);
		request.setSuccessObject(new Paginator("topics",
				TopicWithLastReply.class));
		return RequestManager.send(request);
	}

	/**
	 * 创建话题回复
	 * 
	 * @param content
	 *            话题回复内容
	 * @param imageFormDataList
	 *            回复图片数据列表
	 * @param topicId
	 *            话题ID
	 * @param listener
	 */
	public static int createReply(String content,
			ArrayList<byte[]> imageFormDataList, long topicId,
			KTNetRequestListener listener) {
		String api = ApiUrls.buildUrl("topic/reply/create");
		KTNetRequest request = RequestManager
				.createRequest(api, true, listener);
		request.addParameter("content", content);
		request.addParameter("topic_id", topicId);
		// Images follow the same images0, images1 naming as createTopic. topic_id is added as a
		// long without the text conversion that deleteReply and likeReply use.
		if (imageFormDataList != null) {
			int size = imageFormDataList.size();
			for (int i = 0; i < size; i++) {
				byte[] imagebytes = imageFormDataList.get(i);
				request.addFile("images" + i, imagebytes);
			}
		}
		request.setHttpMethod(1);
		// Parsed like getTopicReplies, through TopicReplyPagination over "replies".
		request.setSuccessObject(new TopicReplyPagination("replies",
				Reply.class));
		return RequestManager.send(request);
	}
}
