/*
 * Builds and sends the account network requests. Each static method gets a KTNetRequest from
 * RequestManager.createRequest, using a path resolved by ApiUrls.buildUrl. It adds form
 * parameters, sets the model the success response is parsed into, and returns the int from
 * RequestManager.send. Results reach the caller only through the KTNetRequestListener it passes
 * in, and the pages below hand the returned int to trackRequest. Each password argument goes
 * through HashUtil.hash before it is added, and no method keeps state between calls.
 */
package com.elmetia.account.api;

import android.text.TextUtils;

import com.lanvotec.net.KTNetRequest;
import com.lanvotec.net.KTNetRequestListener;
import com.lanvotec.util.HashUtil;
import com.elmetia.core.ApiUrls;
import com.elmetia.model.ContentModel;
import com.elmetia.model.EmailBinding;
import com.elmetia.model.EmptyModel;
import com.elmetia.model.Paginator;
import com.elmetia.model.UserModel;
import com.elmetia.net.RequestManager;

public class AccountApi {
	/**
	 * 查询用户信息
	 * 
	 * @param ktUserId
	 *            用户ID
	 */
	public static int getProfile(String ktUserId, KTNetRequestListener l) {
		// The boolean passed to createRequest is false for the anonymous calls here and true for
		// resetPassword, modifyNickname, modifyProfile and bindPhone, which change the current user's data.
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/profile"), false, l);
		// The user id is sent as given. Like getLikerList and getPrivacyPolicy, this call never
		// calls setHttpMethod, so it keeps the request's default method; every other method here
		// sets method 1.
		req.addParameter("user_id", ktUserId);
		req.setSuccessClass(UserModel.class);
		return RequestManager.send(req);
	}

	/**
	 * 忘记密码
	 * 
	 * @param email
	 *            用户的电邮地址
	 */
	public static int forgetPassword(String email, KTNetRequestListener l) {
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/forgetpwd"), false, l);
		req.addParameter("email", email);
		req.setHttpMethod(1);
		// This is the only call here that parses success into EmailBinding. The email is sent
		// unchecked; EmailResetPage runs its own format check before calling.
		req.setSuccessClass(EmailBinding.class);
		return RequestManager.send(req);
	}

	/**
	 * 获取点过Like的用户列表
	 * 
	 * @param userId
	 *            用户ID
	 * @param time
	 *            时间
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            每页条数
	 */
	public static int getLikerList(String userId, String time, int pageIndex, int pageSize, KTNetRequestListener l) {
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/liker/list"), false, l);
		req.addParameter("user_id", userId);
		// time is forwarded as a string, and pageindex and pagesize are forwarded as ints with no
		// range checks, so paging bounds are left to the server's reply.
		req.addParameter("time", time);
		req.addParameter("pageindex", pageIndex);
		req.addParameter("pagesize", pageSize);
		// Success is parsed through a Paginator built with the key "users" and item class
		// UserModel, rather than a single success class.
		req.setSuccessObject(new Paginator("users", UserModel.class));
		return RequestManager.send(req);
	}

	/**
	 * 获取隐私政策
	 */
	public static int getPrivacyPolicy(KTNetRequestListener l) {
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/privacypolicy"), false, l);
		// Takes no parameters, so the request carries only what createRequest and buildUrl put
		// into it.
		req.setSuccessClass(ContentModel.class);
		return RequestManager.send(req);
	}

	/**
	 * reset password
	 * 
	 * @param password
	 *            原密码
	 * @param newpassword
	 *            新密码
	 */
	public static int resetPassword(String password, String newpassword, KTNetRequestListener l) {
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/resetpwd"), true, l);
		// The old and new passwords are hashed separately with the same HashUtil.hash. The caller
		// must pass plaintext, or the value gets hashed twice.
		req.addParameter("password", HashUtil.hash(password));
		req.addParameter("newpassword", HashUtil.hash(newpassword));
		req.setHttpMethod(1);
		req.setSuccessClass(EmptyModel.class);
		return RequestManager.send(req);
	}
	
	/**
	 * 修改游戏内昵称
	 * 
	 * @param user
	 *            提供昵称的用户<br>
	 */
	public static int modifyNickname(UserModel user, KTNetRequestListener l) {
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("game/user/modify_profile"), true, l);
		// Only user.nickname is read, and every other field of the model is ignored. The path sits
		// under game/ rather than user/account, and the reply is parsed into a fresh UserModel.
		req.addParameter("nickname", user.nickname);
		req.setHttpMethod(1);
		req.setSuccessClass(UserModel.class);
		return RequestManager.send(req);
	}

	/**
	 * 修改用户资料
	 * 
	 * @param model
	 *            提供city、email、gender、昵称的用户
	 * @param password
	 *            原密码，为空时不发送
	 * @param headdata
	 *            头像数据
	 */
	public static int modifyProfile(UserModel model, String password, byte[] headdata, KTNetRequestListener l) {
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/modifyprofile"), true, l);
		req.addParameter("city", model.city);
		req.addParameter("email", model.email);
		req.addParameter("gender", model.gender);
		// The model's nickname goes out as platform_nickname, not as nickname the way
		// modifyNickname sends it.
		req.addParameter("platform_nickname", model.nickname);
		// TextUtils.isEmpty is true for both null and "". AccountProfilePage passes null, so its
		// requests carry no password parameter at all.
		if (!TextUtils.isEmpty(password)) {
			req.addParameter("password", HashUtil.hash(password));
		}
		// headdata is attached as a file part whatever its value. AccountProfilePage passes null
		// when no photo has been picked.
		req.addFile("headdata", headdata);
		req.setHttpMethod(1);
		req.setSuccessClass(UserModel.class);
		return RequestManager.send(req);
	}

	/**
	 * 使用sns用户ID注册用户
	 * 
	 * @param nickname
	 *            昵称
	 * @param sns_user_id
	 *            第三方平台的用户ID
	 * @param snstype
	 *            第三方平台标识
	 */
	public static int registerBySns(String nickname, String sns_user_id, String snstype, KTNetRequestListener l) {
		// The nickname, third-party user id and platform tag are all sent as given, with no
		// hashing or checks.
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/register_by_sns"), false, l);
		req.addParameter("nickname", nickname);
		req.addParameter("sns_user_id", sns_user_id);
		req.addParameter("snstype", snstype);
		req.setHttpMethod(1);
		req.setSuccessClass(UserModel.class);
		return RequestManager.send(req);
	}

	/**
	 * 使用游戏用户ID登录
	 * 
	 * @param login_user_id
	 *            游戏用户ID
	 */
	public static int loginByGame(String login_user_id, KTNetRequestListener l) {
		// Logs in with only the game user id and sends no password or hash.
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/login_by_game"), false, l);
		req.addParameter("login_user_id", login_user_id);
		req.setHttpMethod(1);
		req.setSuccessClass(UserModel.class);
		return RequestManager.send(req);
	}

	/**
	 * 注册帐号
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码明文
	 */
	public static int registerByNickname(String userName, String password, KTNetRequestListener l) {
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/register_by_nickname"), false, l);
		// Only the password is hashed; the user name goes out unchanged under the key username.
		req.addParameter("password", HashUtil.hash(password));
		req.addParameter("username", userName);
		req.setHttpMethod(1);
		req.setSuccessClass(UserModel.class);
		return RequestManager.send(req);
	}

	/**
	 * 使用KT帐号登录
	 * 
	 * @param userName
	 *            KT的用户名
	 * @param password
	 *            密码明文
	 */
	public static int loginByNickname(String userName, String password, KTNetRequestListener l) {
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/login_by_nickname"), false, l);
		req.addParameter("password", HashUtil.hash(password));
		req.addParameter("username", userName);
		req.setHttpMethod(1);
		req.setSuccessClass(UserModel.class);
		return RequestManager.send(req);
	}

	/**
	 * SNS账号登录
	 * 
	 * @param snstype
	 *            第三方平台标识
	 * @param sns_user_id
	 *            第三方平台的用户ID
	 */
	public static int loginBySns(String snstype, String sns_user_id, KTNetRequestListener l) {
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/login_by_sns"), false, l);
		req.addParameter("snstype", snstype);
		req.addParameter("sns_user_id", sns_user_id);
		req.setHttpMethod(1);
		req.setSuccessClass(UserModel.class);
		return RequestManager.send(req);
	}

	/**
	 * SNS账号登录或注册
	 * 
	 * @param snstype
	 *            第三方平台标识
	 * @param sns_user_id
	 *            第三方平台的用户ID
	 */
	public static int loginOrRegisterBySns(String snstype, String sns_user_id, KTNetRequestListener l) {
		// Sends the same two parameters as loginBySns, but to a separate path; the reply is parsed
		// into UserModel like the other login calls.
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/login_register_by_sns"), false, l);
		req.addParameter("snstype", snstype);
		req.addParameter("sns_user_id", sns_user_id);
		req.setHttpMethod(1);
		req.setSuccessClass(UserModel.class);
		return RequestManager.send(req);
	}

	/**
	 * 发送短信验证码
	 * 
	 * @param phone_regioncode
	 *            区号
	 * @param phone_number
	 *            手机号
	 * @param action
	 *            验证码用途
	 */
	public static int sendVerifyCode(String phone_regioncode, String phone_number, int action, KTNetRequestListener l) {
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("service/sms/verifycode"), false, l);
		req.addParameter("phone_regioncode", phone_regioncode);
		req.addParameter("phone_number", phone_number);
		// action is forwarded as the caller's raw int and is not validated here.
		req.addParameter("action", action);
		req.setHttpMethod(1);
		req.setSuccessClass(EmptyModel.class);
		return RequestManager.send(req);
	}

	/**
	 * register by phone
	 * 
	 * @param phone_regioncode
	 *            区号
	 * @param phone_number
	 *            手机号
	 * @param password
	 *            密码明文
	 * @param verifycode
	 *            验证码
	 */
	public static int registerByPhone(String phone_regioncode, String phone_number, String password, String verifycode, KTNetRequestListener l) {
		// The verification code is sent unchanged next to the hashed password.
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/register_by_phone"), false, l);
		req.addParameter("phone_regioncode", phone_regioncode);
		req.addParameter("phone_number", phone_number);
		req.addParameter("password", HashUtil.hash(password));
		req.addParameter("verifycode", verifycode);
		req.setHttpMethod(1);
		req.setSuccessClass(UserModel.class);
		return RequestManager.send(req);
	}

	/**
	 * login by phone
	 * 
	 * @param phone_regioncode
	 *            区号
	 * @param phone_number
	 *            手机号
	 * @param password
	 *            密码明文
	 */
	public static int loginByPhone(String phone_regioncode, String phone_number, String password, KTNetRequestListener l) {
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/login_by_phone"), false, l);
		req.addParameter("phone_regioncode", phone_regioncode);
		req.addParameter("phone_number", phone_number);
		req.addParameter("password", HashUtil.hash(password));
		req.setHttpMethod(1);
		req.setSuccessClass(UserModel.class);
		return RequestManager.send(req);
	}

	/**
	 * Bind phone
	 * 
	 * @param phone_regioncode
	 *            区号
	 * @param phone_number
	 *            手机号
	 * @param password
	 *            密码明文
	 * @param verifycode
	 *            验证码
	 */
	public static int bindPhone(String phone_regioncode, String phone_number, String password, String verifycode, KTNetRequestListener l) {
		// Takes the same four parameters as registerByPhone, with the password hashed the same
		// way, but applies them to the current user's account.
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/bind_phone"), true, l);
		req.addParameter("phone_regioncode", phone_regioncode);
		req.addParameter("phone_number", phone_number);
		req.addParameter("password", HashUtil.hash(password));
		req.addParameter("verifycode", verifycode);
		req.setHttpMethod(1);
		req.setSuccessClass(UserModel.class);
		return RequestManager.send(req);
	}

	/**
	 * 用验证码重置密码
	 * 
	 * @param phone_regioncode
	 *            区号
	 * @param phone_number
	 *            手机号
	 * @param newpassword
	 *            新密码
	 * @param verifycode
	 *            验证码
	 */
	public static int resetPasswordBySms(String phone_regioncode, String phone_number, String newpassword, String verifycode, KTNetRequestListener l) {
		// Unlike resetPassword, this sends no old password. The phone number and verification code
		// take its place, and only newpassword is hashed.
		KTNetRequest req = RequestManager.createRequest(ApiUrls.buildUrl("user/account/resetpwd_by_sms_verifycode"), false, l);
		req.addParameter("phone_regioncode", phone_regioncode);
		req.addParameter("phone_number", phone_number);
		req.addParameter("newpassword", HashUtil.hash(newpassword));
		req.addParameter("verifycode", verifycode);
		req.setHttpMethod(1);
		req.setSuccessClass(EmptyModel.class);
		return RequestManager.send(req);
	}
}
