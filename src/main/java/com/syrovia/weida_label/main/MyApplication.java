/*
 * Sets up the application at startup. It configures NoHttp with 30-second connect and read
 * timeouts, disabled cache and cookie stores and an OkHttp executor. It turns on NoHttp logging
 * tagged with the app name in debug builds, then picks the online user for the current language.
 */
package com.syrovia.weida_label.main;

import com.syrovia.cloud.label.LabelsManager;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.cloud.user.User;
import com.syrovia.cloud.user.UserManager;
import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.weida_label.manager.MyGlobalManager;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.util.List;

import app.resid.StringIds;

public class MyApplication extends DzApplication {
	/*---------------------------------------------------------------------------------------------------------------*/
	/*                                                         初始化                                                         */
	/*---------------------------------------------------------------------------------------------------------------*/

	private boolean containsUser(List<User.UserInfo> userInfos, String userId) {
		// An empty id or a null list counts as not found, and null entries in the list are
		// skipped.
		if (StringUtils.isEmpty(userId))
			return false;

		if (userInfos == null)
			return false;

		for (User.UserInfo userInfo : userInfos) {
			if (userInfo != null && StringUtils.equals(userInfo.userID, userId))
				return true;
		}

		return false;
	}

	/**
	 * If the last user id is not among the shown online users for the current language, the first
	 * listed user is saved and its online labels are loaded. A null or empty list leaves the saved
	 * id unchanged.
	 */
	protected void initOnlineUser() {
		// 不显示服务器返回的Toast提示
		LoginManager.setEnableShowToast(false);
		setInitializer(MyGlobalManager.sGlobalManager); // 设置全局的管理器

		// 在线用户列表。
		Language currentLanguage = getCurrentLanguage(); // 当前使用的语言

		if (currentLanguage != null) {
			String language = null; // 是自动的
			// AUTO resolves to DzApplication.getLanguageCode(), and any other setting uses its own
			// code.
			if (currentLanguage == Language.AUTO) {
				language = DzApplication.getLanguageCode();
			} else {
				// 特定的
				language = currentLanguage.code;
			}

			// 获取某个语言对应的用户
			List<User.UserInfo> userInfos = UserManager.getShownOnlineUsers(language);

			// 开启时获取上次使用的用户名，如果不是当前语言对应的用户则再找一个
			String lastUserId = UserManager.getLastUserID();
			if (!containsUser(userInfos, lastUserId)) {
				if (userInfos != null) {
					User.UserInfo userInfo = userInfos.size() > 0 ? userInfos.get(0) : null;
					if (userInfo != null) {
						String userId = userInfo.userID;
						UserManager.saveUserID(userId);
						LabelsManager.loadOnlineLabelInfos(userId);
					}
				}
			}

		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		NoHttp.initialize(this, new NoHttp.Config()
				.setConnectTimeout(30 * 1000) // 设置连接超时时间
				.setReadTimeout(30 * 1000) // 设置服务器读取超时时间
				// 设置缓存管理，默认没有开启,开启后会缓存Get、POST请求的响应。
				.setCacheStore(
						new DBCacheStore(this).setEnable(false) // 如果不使用缓存，设置为false。
				)
				// 设置Cookie管理，默认没有开启。
				.setCookieStore(
						new DBCookieStore(this).setEnable(false) // Cookie会根据url建立会话进行自动管理。
				)
				// 配置网络层。
				.setNetworkExecutor(new OkHttpNetworkExecutor()));

		if (DzApplication.isDebugMode()) {
			// 开发版默认显示Log
			Logger.setDebug(true);
			Logger.setTag(ResourceUtils.getString(StringIds.app_name));
		}

		// Runs after NoHttp is initialized, since it may call LabelsManager.loadOnlineLabelInfos.
		initOnlineUser();
	}
}
