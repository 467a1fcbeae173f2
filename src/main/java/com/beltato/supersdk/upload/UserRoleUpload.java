/*
 * Handles the HTTP reply to a user-role upload and reports the outcome to the game-role listener
 * held by ListenerManager. Replies are dropped when checkNewest() is false; otherwise a 200 body
 * is parsed with Gson, checked by CheckUtil.checkCode and ResponseValidator.isLegal, and the
 * listener is told of success or failure.
 */
package com.beltato.supersdk.upload;

import android.content.Context;

import com.google.gson.Gson;
import com.beltato.log.LogUtil;
import com.beltato.supersdk.manager.ListenerManager;
import com.beltato.supersdk.model.response.ResultWrapper;
import com.beltato.supersdk.utils.CheckUtil;
import com.beltato.supersdk.validate.ResponseValidator;

import java.net.HttpURLConnection;

/**
 * 用户角色数据上报
 */
public class UserRoleUpload extends ApiTask {

	private Context context = null;

	public UserRoleUpload(Context context) {
		super("userroleupload");
		this.context = context;
	}

	@Override
	public void onHttpResult(int responseCode, String responseJSONData) {
		
		// Stale replies are discarded before any parsing, so they never reach the listener.
		if(!checkNewest()){
			LogUtil.d("userroleupload", "已有更新请求, 抛弃该条回调");
			return;
		}
		
		if (responseCode == HttpURLConnection.HTTP_OK) {
			LogUtil.d("userroleupload", "请求成功接口返回:" + responseJSONData);

			// If checkCode below returns false, neither listener callback fires for this reply.
			Gson gson = new Gson();
			ResultWrapper result = gson.fromJson(responseJSONData, ResultWrapper.class);

			// 先检查返回code是否正确
			boolean isBusiness = CheckUtil.checkCode(result, context);
			// 响应业务
			if (isBusiness) {
				// 返回合法信息
				if (ResponseValidator.isLegal(result)) {

					// The listener may be unset, so each callback is skipped when it is null.
					if (ListenerManager.getInstance().getGameRoleListener() != null) {
						ListenerManager.getInstance().getGameRoleListener().onGameRoleSuccess();
					}

				} else {
					LogUtil.e("userroleupload", "采集数据返回非法信息");

					if (ListenerManager.getInstance().getGameRoleListener() != null) {
						ListenerManager.getInstance().getGameRoleListener().onGameRoleFailed();
					}
				}
			}

		} else {
			// Any code other than 200, including other 2xx codes, is treated as a failure.
			LogUtil.d("userroleupload", responseCode + "请求失败接口返回:" + responseJSONData);
			
			LogUtil.e("userroleupload", "采集数据 Error");

			if (ListenerManager.getInstance().getGameRoleListener() != null) {
				ListenerManager.getInstance().getGameRoleListener().onGameRoleFailed();
			}
		}
	}

}
