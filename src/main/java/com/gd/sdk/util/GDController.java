/*
 * GDController is a single shared hub between the game and the SDK plugin. It keeps one callback
 * object per kind of result, and it calls into classes loaded through the plugin's DexClassLoader
 * for start-up, logout and ads. Results come back through handlerResult as an integer code and a
 * string. Each code is routed to a private handler that parses the string with fastjson, may fire
 * an ad event, and then calls the matching listener. The listeners and currentContext must be set
 * before their codes arrive, because most handlers call them without a null check.
 */
package com.gd.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.gd.sdk.GDLib;
import com.gd.sdk.GDSDK;
import com.gd.sdk.activity.GdWebPayActivity;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.dto.GDLoginInfo;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.dto.Server;
import com.gd.sdk.invite.GDFaceBookGetAppRequestsResult;
import com.gd.sdk.invite.GDFaceBookInviteFrisResult;
import com.gd.sdk.listener.FacebookAppInviteListener;
import com.gd.sdk.listener.FacebookGetAppRequestsFromBeanListener;
import com.gd.sdk.listener.FacebookGetPromotionDetailsCodeListener;
import com.gd.sdk.listener.GamedreamerBindListener;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.gd.sdk.listener.GamedreamerFacebookInviteFriendsListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberBindListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerObjectListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;
import com.gd.sdk.plugin.GDPluginLoadErrorCallback;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.plugin.GDPluginReflect;
import com.gd.sdk.sp.GDDebugSharedPreferences;
import com.gd.sdk.util.dto.GDResInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the game's listeners in plain fields and passes results to them; every handler reaches the
 * fields through getInstance, so they all act on the same instance.
 */
public class GDController
{
	/**
	 * Receives the code and msg fields that case 15 of handlerResult reads from its JSON.
	 */
	private FacebookAppInviteListener facebookAppInviteListener;
	/**
	 * Receives the GDFaceBookGetAppRequestsResult that case 16 parses from its JSON.
	 */
	private FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener;
	/*
	 * 促销详情查询监听器
	 */
	private FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener;
	/**
	 * Receives the GDFaceBookInviteFrisResult that case 14 parses from its JSON.
	 */
	private GamedreamerFacebookInviteFriendsListener gamedreamerFacebookInviteFriendsListener;
	/**
	 * Receives the list of GDFBFriend that case 13 parses from a JSON array.
	 */
	private GamedreamerFacebookGetInvitableFriListener gamedreamerFacebookGetInvitableFriListener;
	/*
	 * 获取促销详情by code的监听器
	 */
	public FacebookGetPromotionDetailsCodeListener getFacebookGetPromotionDetailsCodeListener()
	{
		return facebookGetPromotionDetailsCodeListener;
	}

	/*
	 * 设置获取促销详情by code的监听器
	 */
	public void setFacebookGetPromotionDetailsCodeListener(
			FacebookGetPromotionDetailsCodeListener facebookGetPromotionDetailsCodeListener)
	{
		this.facebookGetPromotionDetailsCodeListener = facebookGetPromotionDetailsCodeListener;
	}

	public FacebookGetAppRequestsFromBeanListener getFacebookGetAppRequestsFromBeanListener()
	{
		return facebookGetAppRequestsFromBeanListener;
	}

	public void setFacebookGetAppRequestsFromBeanListener(
			FacebookGetAppRequestsFromBeanListener facebookGetAppRequestsFromBeanListener)
	{
		this.facebookGetAppRequestsFromBeanListener = facebookGetAppRequestsFromBeanListener;
	}

	public FacebookAppInviteListener getFacebookAppInviteListener()
	{
		return facebookAppInviteListener;
	}

	public void setFacebookAppInviteListener(
			FacebookAppInviteListener facebookAppInviteListener)
	{
		this.facebookAppInviteListener = facebookAppInviteListener;
	}

	/********************** 游戏开始监听 *******************/
	private GamedreamerStartListener gamedreamerStartListener;
	/**
	 * Called directly through the field by handlerCheckServerStatus when the JSON has no
	 * isControByGame key.
	 */
	private GamedreamerCheckServerListener gamedreamerCheckServerListener;
	/**
	 * Called directly through the field by handlerCheckServerStatus when the JSON carries
	 * isControByGame; it gets either the server or a failure message.
	 */
	private GamedreamerCheckServerControlByGameListener gamedreamerCheckServerControByGameListener;
	/**
	 * Receives either onClose or a map of bindType, bindResult and bindInfo from handlerBind, code
	 * 22.
	 */
	private GamedreamerBindListener gamedreamerBindListener;
	private GamedreamerLoginListener gamedreamerLoginListener; // 登陆监听
	private GamedreamerServerListListener gamedreamerServerListListener; // 进入区服列表
	/**
	 * For a "logout" from code 7, this listener is tried first and the member bind listener only
	 * when this one is null.
	 */
	private GamedreamerMemberListener gamedreamerMemberListener; // 会员中心监听
	/**
	 * Gets onClose and the fallback onLogout from code 7, and the action and bindType map from
	 * code 21.
	 */
	private GamedreamerMemberBindListener gamedreamerMemberBindListener; // 会员中心绑定帐号
	private GamedreamerFacebookShareListener gamedreamerFacebookShareListener;
	/**
	 * Receives the raw string of code 10 without any parsing.
	 */
	private GamedreamerObjectListener gamedreamerObjectListener;
	/**
	 * Shared by app purchases (code 3) and web payments (code 19).
	 */
	private GamedreamerPayListener gamedreamerPayListener; // 内购監聽器
	/**
	 * Handler taken from the plugin's ad object; it stays null until initAD succeeds, and
	 * handlerAD then only logs and drops messages.
	 */
	private Handler handlerAD;
	/**
	 * Set to true when initPlugin starts and to false by its load-error callback; the value
	 * returned by initPlugin reflects a failure only if that callback has already run by then.
	 */
	private boolean isInit = true;
	/**
	 * Created on the first call to getInstance and kept for the process.
	 */
	private static GDController instance;
	/**
	 * Ad object built by initAD through the plugin class loader; onBackPressed delegates to it by
	 * reflection.
	 */
	private Object objAD;

	/**
	 * Lazily creates the single instance; the private constructor leaves this as the only way to
	 * get one.
	 */
	public static GDController getInstance()
	{
		if (instance == null)
		{
			instance = new GDController();
		}
		return instance;
	}

	private GDController()
	{
		
	}

	/**
	 * Its onExit is called by code 12, by the plugin-load error dialog and by the role-validation
	 * dialogs, none of which check it for null.
	 */
	public GamedreamerStartListener getGamedreamerStartListener()
	{
		return gamedreamerStartListener;
	}

	public void setGamedreamerStartListener(
			GamedreamerStartListener gamedreamerStartListener)
	{
		this.gamedreamerStartListener = gamedreamerStartListener;
	}

	public GamedreamerBindListener getGamedreamerBindListener() {
		return gamedreamerBindListener;
	}
	public void setGamedreamerBindListener(
			GamedreamerBindListener gamedreamerBindListener)
	{
		this.gamedreamerBindListener = gamedreamerBindListener;
	}

	// 登陆监听
	public GamedreamerLoginListener getGamedreamerLoginListener() {
		return gamedreamerLoginListener;
	}
	public void setGamedreamerLoginListener(
			GamedreamerLoginListener gamedreamerLoginListener)
	{
		this.gamedreamerLoginListener = gamedreamerLoginListener;
	}

	// 检查區服
	public GamedreamerCheckServerListener getGamedreamerCheckServerListener() {
		return gamedreamerCheckServerListener;
	}
	public void setGamedreamerCheckServerListener(
			GamedreamerCheckServerListener gamedreamerCheckServerListener)
	{
		this.gamedreamerCheckServerListener = gamedreamerCheckServerListener;
	}

	// 進入区服列表
	public GamedreamerServerListListener getGamedreamerServerListListener() {
		return gamedreamerServerListListener;
	}
	public void setGamedreamerServerListListener(
			GamedreamerServerListListener gamedreamerServerListListener)
	{
		this.gamedreamerServerListListener = gamedreamerServerListListener;
	}

	// 會員中心監聽
	public GamedreamerMemberListener getGamedreamerMemberListener() {
		return gamedreamerMemberListener;
	}
	public void setGamedreamerMemberListener(
			GamedreamerMemberListener gamedreamerMemberListener)
	{
		this.gamedreamerMemberListener = gamedreamerMemberListener;
	}

	// 會員中心帳號綁定
	public GamedreamerMemberBindListener getGamedreamerMemberBindListener() {
		return gamedreamerMemberBindListener;
	}
	public void setGamedreamerMemberBindListener(
			GamedreamerMemberBindListener gamedreamerMemberBindListener) {
		this.gamedreamerMemberBindListener = gamedreamerMemberBindListener;
	}

	// Facebook分享監聽
	public GamedreamerFacebookShareListener getGamedreamerFacebookShareListener() {
		return gamedreamerFacebookShareListener;
	}
	public void setGamedreamerFacebookShareListener(
			GamedreamerFacebookShareListener gamedreamerFacebookShareListener)
	{
		this.gamedreamerFacebookShareListener = gamedreamerFacebookShareListener;
	}

	/*
	 * 客户需要的数据
	 */
	public GamedreamerObjectListener getGamedreamerObjectListener() {
		return gamedreamerObjectListener;
	}
	public void setGamedreamerObjectListener(
			GamedreamerObjectListener gamedreamerObjectListener)
	{
		this.gamedreamerObjectListener = gamedreamerObjectListener;
	}

	// 內購 監聽
	public GamedreamerPayListener getGamedreamerPayListener() {
		return gamedreamerPayListener;
	}
	public void setGamedreamerPayListener(
			GamedreamerPayListener gamedreamerPayListener)
	{
		this.gamedreamerPayListener = gamedreamerPayListener;
	}
	
	// 檢查区服（遊戲控製） 監聽
	public GamedreamerCheckServerControlByGameListener getGamedreamerCheckServerControByGameListener()
	{
		return gamedreamerCheckServerControByGameListener;
	}

	public void setGamedreamerCheckServerControByGameListener(
			GamedreamerCheckServerControlByGameListener gamedreamerCheckServerControByGameListener)
	{
		this.gamedreamerCheckServerControByGameListener = gamedreamerCheckServerControByGameListener;
	}

	public GamedreamerFacebookInviteFriendsListener getGamedreamerFacebookInviteFriendsListener() {
		return gamedreamerFacebookInviteFriendsListener;
	}
	public void setGamedreamerFacebookInviteFriendsListener(
			GamedreamerFacebookInviteFriendsListener gamedreamerFacebookInviteFriendsListener)
	{
		this.gamedreamerFacebookInviteFriendsListener = gamedreamerFacebookInviteFriendsListener;
	}

	public GamedreamerFacebookGetInvitableFriListener getGamedreamerFacebookGetInvitableFriListener() {
		return gamedreamerFacebookGetInvitableFriListener;
	}
	public void setGamedreamerFacebookGetInvitableFriListener(
			GamedreamerFacebookGetInvitableFriListener gamedreamerFacebookGetInvitableFriListener)
	{
		this.gamedreamerFacebookGetInvitableFriListener = gamedreamerFacebookGetInvitableFriListener;
	}

	/**
	 * Log tag used for the null-context and null-handler messages.
	 */
	private static final String TAG = "GDSDK";

	/**
	 * Context shared by the handlers for ad events, the session broadcast and starting the web pay
	 * screen; gamedreamerSaveRoleInfo overwrites it with its activity.
	 */
	private Context currentContext;
	private Context getCurrentContext()
	{
		return currentContext;
	}

	public void setCurrentContext(Context currentContext)
	{
		this.currentContext = currentContext;
	}

	/**
	 * DexClassLoader初始化插件
	 */
	public boolean initPlugin(final Context context){
		// Reset on each call so that a failure in an earlier attempt does not stick.
		isInit = true;
		GDPluginReflect.loadStaticMethod(GDPluginLoader.getInstance().getDexClassLoader(), 
				"com.gd.platform.app.GDApp", "init", new Class<?>[] {Context.class}, new Object[] {context}, 305, new GDPluginLoadErrorCallback() {
					@Override
					public void onPluginLoadError(int errCode) {
						String msg = "sdk error code:"+errCode;
						String btnOk = "ok";
						// Uses localized text when the plugin provides resource info; otherwise
						// the English defaults above stay, for example "sdk error code:" followed
						// by the code.
						GDResInfo resInfo = GDPluginLoader.getInstance().getResInfo(context);
						if(resInfo != null){
							msg = resInfo.getGdSdkError() + errCode;
							btnOk = resInfo.getGdOk();
						}
						new GDTip(context).setMessage(msg).setOnSingleListener(btnOk, new GDTip.SingleListener() {
							@Override
							public void onPositive() {
								GDController.getInstance().getGamedreamerStartListener().onExit();
								((Activity)context).finish();
							}
						}).show();
						// Records the failure for the return value below.
						isInit = false;
					}
				});
		return isInit;
	}
	
	/**
	 * 初始化广告
	 */
	public void initAD(Activity activity){
		objAD = GDPluginReflect.loadClassCtor(GDPluginLoader.getInstance().getDexClassLoader(), "com.gd.sdk.ad.GDAD",
				new Class<?>[] {Activity.class}, new Object[] {activity});
		if(objAD != null){
			handlerAD = (Handler) GDPluginReflect.loadMethod(objAD, "getHandlerAD");
		}
	}
	
	/**
	 * 广告Hander消息
	 */
	public void handlerAD(Activity activity, int flag, Map<String,Object> values){
		if(handlerAD == null){
			Log.e(TAG, "handlerAD is null");
			return;
		}
		Message msg = null;
		if(values != null){
			msg = handlerAD.obtainMessage(flag, values);
		}else{
			msg = handlerAD.obtainMessage(flag, activity);
		}
		handlerAD.sendMessage(msg);
	}

	/**
	 * Returns the plugin ad object's onBackPressed result; it returns false when there is no ad
	 * object or the reflective call yields null.
	 */
	public boolean onBackPressed(){
		boolean flag = false;
		if(objAD != null){
			Object obj = GDPluginReflect.loadMethod(objAD, "onBackPressed");
			if(obj != null){
				flag = (Boolean) obj;
			}
		}else{
			Log.e(TAG, "handlerAD is null");
		}
		return flag;
	}

	/**
	 * 保存角色信息
	 */
	public void gamedreamerSaveRoleInfo(final Activity activity,
											final String roleId, final String roleName, final String roleLevel,final int flag)
	{
		// The call is recorded in the debug preferences before any validation, so calls that are
		// rejected below are recorded too.
		GDDebugSharedPreferences sP = new GDDebugSharedPreferences(activity);
		sP.addRequiredMethod(
				GDDebugSharedPreferences.GD_SELECT_ROLE,
				GDDebugSharedPreferences.GD_SELECT_ROLE_EXPLAIN,
				"{roleId:"+roleId+", roleName:"+roleName+", roleLevel:"+roleLevel+"}");
		GDDebug.debugs(activity, "gamedreamerSaveRoleInfo", 
				new Object[]{"roleId", roleId}, new Object[]{"roleName", roleName});
		// Makes this activity the context that later share, registration and pay handlers use.
		getInstance().setCurrentContext(activity);
		String btnOk = "ok";
		GDResInfo resInfo = GDPluginLoader.getInstance().getResInfo(activity);
		if(resInfo != null){
			btnOk = resInfo.getGdOk();
		}
		// The fields are checked in the order roleId, roleName, roleLevel, and the method returns
		// at the first empty one. Only that field is reported, and pressing OK calls the start
		// listener's onExit.
		if(TextUtils.isEmpty(roleId)){
	 		GDTip tip = new GDTip(activity);
			tip.setMessage("roleId is null");
			tip.setOnSingleListener(btnOk,  new GDTip.SingleListener() {
				
				@Override
				public void onPositive() {
					GDController.getInstance().getGamedreamerStartListener().onExit();
				}
			});
			tip.show();
			return;
		}
		if(TextUtils.isEmpty(roleName)){
	 		GDTip tip = new GDTip(activity);
			tip.setMessage("roleName is null");
			tip.setOnSingleListener(btnOk,  new GDTip.SingleListener() {
				
				@Override
				public void onPositive() {
					GDController.getInstance().getGamedreamerStartListener().onExit();
				}
			});
			tip.show();
			return;
		}
		if(TextUtils.isEmpty(roleLevel)){
	 		GDTip tip = new GDTip(activity);
			tip.setMessage("roleLevel is null");
			tip.setOnSingleListener(btnOk,  new GDTip.SingleListener() {
				
				@Override
				public void onPositive() {
					GDController.getInstance().getGamedreamerStartListener().onExit();
				}
			});
			tip.show();
			return;
		}
		// The user id comes from the stored login info, so this expects a logged-in user.
		final String userid = GDLib.getInstance().getUserInfo(activity)
				.getUserid();
		final GDRoleIdInfo roleInfo = new GDRoleIdInfo();
		roleInfo.setUserId(userid);
		roleInfo.setRoleId(roleId);
		roleInfo.setRoleName(roleName);
		roleInfo.setLevel(roleLevel);
		// The role is persisted per user id; handlerFacebookShareResults and handlerRegNewAccount
		// later read it back with the same user id.
		GDLib.getInstance().saveRoleInfo(activity, roleInfo);
		
		// These keys are what the ad handler receives as the message obj, with flag as the message
		// what.
		Map<String, Object> values = new HashMap<String, Object>();
		
		values.put("activity", activity);
		values.put("roleid", roleId);
		values.put("rolename", roleName);
		values.put("rolelevel", roleLevel);
		values.put("userid", userid);
		GDController.getInstance().handlerAD(activity, flag, values);
	}

	/**
	 * Delegates logout to the static GDApp.logoutSdk(context) in the plugin.
	 */
	public void Logout(Context context){
		GDPluginReflect.loadStaticMethod(GDPluginLoader.getInstance().getDexClassLoader(), 
				"com.gd.platform.app.GDApp", "logoutSdk", new Class<?>[] {Context.class}, new Object[] {context});
	}
	
	/**
	 * Code 1: parses a GDLoginInfo and passes its user and server to the login listener.
	 */
	private void handlerLogin(String json){
		GDLoginInfo gdLoginInfo = JSON.parseObject(json, GDLoginInfo.class);
		GDController.getInstance().getGamedreamerLoginListener().onLogin(gdLoginInfo.getUser(),gdLoginInfo.getServer());
	}
	
	/**
	 * Code 20: reads user_id and login_type from the JSON and reports a login ad event against
	 * currentContext.
	 */
	private void handlerADLoginEvent(String json){
		JSONObject jsonObject = JSON.parseObject(json);
		GDAD.adLoginEvent(getCurrentContext(), jsonObject.getString("user_id"), jsonObject.getString("login_type"));
	}
	
	/**
	 * Code 2: parses a Server and hands it to the server-list listener.
	 */
	private void handlerServerList(String json){
		Server  server = JSON.parseObject(json, Server.class);
		GDController.getInstance().getGamedreamerServerListListener().onServerList(server);
	}
	
	/**
	 * Code 11: broadcasts an intent with action "com.gd.session.action" and a "msg" extra; it does
	 * nothing but log when no context has been set.
	 */
	public void handlerSessionIdInvalid(){
		if(currentContext == null){
			Log.e(TAG, "currentContext is null");
			return;
		}
		Intent intent = new Intent();
		intent.setAction("com.gd.session.action");
		intent.putExtra("msg", "session id invalid");
		currentContext.sendBroadcast(intent);
	}
	
	/**
	 * Code 8: the presence of isControByGame picks the game-controlled listener over the plain
	 * one. In that branch, the server's code and name are stored in GDSDK's static fields before
	 * success or failure is reported. isSuccess is unboxed by the if, so the JSON must contain it.
	 */
	private void handlerCheckServerStatus(String json){
		
		// 檢查區服
		if(JSON.parseObject(json).containsKey("isControByGame")){
			// 如果控製 true 反之 false
			boolean isControByGame = JSON.parseObject(json).getBoolean("isControByGame");
			// 如果檢測區服通過 true
			Boolean isSuccess = JSON.parseObject(json).getBoolean("isSuccess");
			// 服務器信息
			Server server = JSON.parseObject(JSON.parseObject(json).getString("server"), Server.class);
			GDSDK.sServerCode = server.getServercode();
			GDSDK.sServerName = server.getServername();
			if (isSuccess) {
				GDController.getInstance().gamedreamerCheckServerControByGameListener.onCheckServerSuccess(server);
			} else {
				// 錯誤訊息
				String failMsg = JSON.parseObject(json).getString("failMsg");
				GDController.getInstance().gamedreamerCheckServerControByGameListener.onCheckServerFail(failMsg);
			}
		} else {
			GDController.getInstance().gamedreamerCheckServerListener.onCheckServer(JSON.parseObject(json, Server.class));
		}
		
	}
	
	/**
	 * Code 7: the string is compared as is, not parsed; only "close" and "logout" do anything, and
	 * any other value is ignored.
	 */
	private void handlerMemberCenterBind(String json){
		if (json.equals("close")) { //關閉會員中心
			if(gamedreamerMemberBindListener != null){
				GDController.getInstance().getGamedreamerMemberBindListener().onClose();
			}
		} else if (json.equals("logout")) { //切換帳號
			if(gamedreamerMemberListener != null){
				GDController.getInstance().getGamedreamerMemberListener().onLogout();
			} else if(gamedreamerMemberBindListener != null){
				GDController.getInstance().getGamedreamerMemberBindListener().onLogout();
			}
		}
	}
	
	/**
	 * 會員中心綁定
	 */
	private void handlerMemberBind(String json){
		HashMap<String,Object> bindMap = new HashMap<String,Object>();
		String action = JSON.parseObject(json).getString("action");
		String bindType = JSON.parseObject(json).getString("bindType");
		
		bindMap.put("action", action);
		bindMap.put("bindType", bindType);
		if(gamedreamerMemberBindListener != null){
			GDController.getInstance().getGamedreamerMemberBindListener().onBind(bindMap);
		}
	}
	
	/**
	 * 綁定結果
	 */
	private void handlerBind(String json){
		if (json.equals("close")) { //關閉
			GDController.getInstance().getGamedreamerBindListener().onClose();
		} else {
			HashMap<String,Object> bindMap = new HashMap<String,Object>();
			String bindType = JSON.parseObject(json).getString("bindType");
			String bindResult = JSON.parseObject(json).getString("bindResult");
			String bindInfo = JSON.parseObject(json).getString("bindInfo");
			
			bindMap.put("bindType", bindType);
			bindMap.put("bindResult", bindResult);
			bindMap.put("bindInfo", bindInfo);
			
			GDController.getInstance().getGamedreamerBindListener().onBindResult(bindMap);
		}
	}
	
	/**
	 * Code 3: for example, {"state":true,"point":100} fires a purchase ad event for 100 and then
	 * onPayResult(true, 100). isNeedCallback starts as true, and an exception while reading it
	 * leaves it true. A JSON without that key gives null, which also leads to the callback; only
	 * an explicit false suppresses it.
	 */
	private void handlerPay(String json){
		boolean state = JSON.parseObject(json).getBoolean("state");
		int point = JSON.parseObject(json).getIntValue("point");
		Boolean isNeedCallback = true;
		try {
			isNeedCallback = JSON.parseObject(json).getBoolean("isNeedCallback");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(state == true){
			GDAD.adPurchaseEvent(getCurrentContext(), point);
		}
		// 未提供 isNeedCallback 時預設回調
		if(isNeedCallback == null || isNeedCallback == true){
			GDController.getInstance().getGamedreamerPayListener().onPayResult(state, point);
		}
	}
	
	/**
	 * Code 19: same fields as handlerPay, but the listener is always called and the ad event is
	 * the web-pay one.
	 */
	private void handlerWebPay(String json){
		boolean state = JSON.parseObject(json).getBoolean("state");
		int point = JSON.parseObject(json).getIntValue("point");
		if(state == true){
			GDAD.adWebPayEvent(getCurrentContext(), point);
		}
		GDController.getInstance().getGamedreamerPayListener().onPayResult(state, point);
	}
	
	/**
	 * Code 9 or 17: the string must be a plain integer. For state 1 the role saved for the current
	 * user is looked up and a share ad event is fired with its id and name; the listener gets the
	 * state in every case.
	 */
	private void handlerFacebookShareResults(String json){
		int state = Integer.parseInt(json);
		if(state == 1){
			String userid = GDLib.getInstance().getUserInfo(getCurrentContext()).getUserid();
			GDRoleIdInfo roleInfo = GDLib.getInstance().getRoleInfo(getCurrentContext(), userid);
			String roleid = roleInfo.getRoleId();
			String rolename = roleInfo.getRoleName();
			GDAD.adFacebookShareEvent(getCurrentContext(), roleid, rolename);
		}
		GDController.getInstance().getGamedreamerFacebookShareListener()
				.onFacebookShare(state);
	}
	
	/**
	 * Code 18: the string is parsed as an integer login type. If the saved-role lookup throws, the
	 * ad event reports "unknown" for both role id and role name.
	 */
	private void handlerRegNewAccount(String json){
		String roleid = "unknown";
		String rolename = "unknown";
		String userid = GDLib.getInstance().getUserInfo(getCurrentContext()).getUserid();
		try {
			GDRoleIdInfo roleInfo = GDLib.getInstance().getRoleInfo(getCurrentContext(), userid);
			roleid = roleInfo.getRoleId();
			rolename = roleInfo.getRoleName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int loginTypeInt = Integer.parseInt(json);
		GDAD.adRegNewAccountEvent(getCurrentContext(),loginTypeInt,roleid,rolename);
	}
	
	/**
	 * Entry point for results from the plugin. The call is logged through GDDebug, then the code
	 * is dispatched; codes without a case are ignored.
	 */
	@SuppressWarnings("all")
	public void handlerResult(int flag, String json) {
		GDDebug.debug(currentContext, "GDController handlerResult code:"+flag+"  json:"+json);
		switch (flag) {
		case 1:
			 handlerLogin(json);
			break;
		case 20:
			 handlerADLoginEvent(json);
			break;
		case 2:
			 handlerServerList(json);
			break;
		case 11:
			 handlerSessionIdInvalid();
			break;
		case 8:
			 handlerCheckServerStatus(json);
			break;
		case 3:
			 handlerPay(json);
			break;
		case 19:
			 handlerWebPay(json);
			break;
		case 9:
		// Codes 9 and 17 share the same share handler.
		case 17:
			 handlerFacebookShareResults(json);
			break;
		case 7:
			 handlerMemberCenterBind(json);
			break;
		case 21:
			 handlerMemberBind(json);
			break;
		case 22:
			 handlerBind(json);
			break;
		case 12:
			// Code 12 goes straight to the start listener's onExit with no parsing.
			GDController.getInstance().getGamedreamerStartListener().onExit();
			break;
		case 10:
			GDController
					.getInstance()
					.getGamedreamerObjectListener()
					.onObject(json);
			break;
		case 18:
			 handlerRegNewAccount(json);
			break;
		case 15:
			// getInteger returns an Integer that is unboxed here, so the JSON must contain code.
			int code = JSON.parseObject(json).getInteger("code");
			String msg = JSON.parseObject(json).getString("msg");
			GDController.getInstance().getFacebookAppInviteListener()
					.onResult(code, msg);
			break;
		case 16:
			GDFaceBookGetAppRequestsResult r = JSON.parseObject(json,
					GDFaceBookGetAppRequestsResult.class);
			GDController.getInstance()
					.getFacebookGetAppRequestsFromBeanListener().onResult(r);
			break;
		case 14:
			GDController
					.getInstance()
					.getGamedreamerFacebookInviteFriendsListener()
					.onFaceBookInviteFriendResult(
							JSON.parseObject(json,
									GDFaceBookInviteFrisResult.class));
			break;

		// Code 13 needs a TypeReference so that fastjson builds a List of GDFBFriend instead of
		// untyped objects.
		case 13:
			GDController
					.getInstance()
					.getGamedreamerFacebookGetInvitableFriListener()
					.onResult(
							JSON.parseObject(json,
									new TypeReference<List<GDFBFriend>>() {
									}));
			break;
		// Code 23: the string is used as the URL itself, not parsed as JSON. It is passed as the
		// "URL" extra to GdWebPayActivity, which is started from currentContext, so a context must
		// have been set.
		case 23:
			// 打開網頁儲值頁面
			Intent intent = new Intent(currentContext, GdWebPayActivity.class);
            intent.putExtra("URL", json);
            currentContext.startActivity(intent);
			break;
		}
	}
}
