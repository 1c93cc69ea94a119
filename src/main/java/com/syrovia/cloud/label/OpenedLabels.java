/*
 * Tracks recently opened label files, newest first, in a list plus a map keyed by file path, both
 * guarded by DzApplication.lock. loadOpenedLabelsOnly fills them once from a JSON file in the
 * private path; onLabelOpened and delete edit them, schedule a delayed save through
 * saveOpenedLabels and fire piOpenedChange. Readers either query under the lock or, like
 * getShownOpenedLabels, copy the list first and then filter by file existence and the current
 * login.
 */
package com.syrovia.cloud.label;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syrovia.cloud.GlobalManager;
import com.syrovia.cloud.login.Login;
import com.syrovia.cloud.login.LoginManager;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzTime;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.HandlerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近打开的标签管理类
 * 
 */
public class OpenedLabels {
	public static final String fnOpened = "OpenedLabels.bin";

	public static final int WhatOpenedChanged = 9;

	/**
	 * Ordered most recent first; index 0 is what onLabelOpened compares against.
	 */
	private static final ArrayList<OpenedInfo> sOpenedLabels = new ArrayList<OpenedInfo>();
	/**
	 * Maps file path to the same objects held in sOpenedLabels; edits update both together under
	 * DzApplication.lock.
	 */
	private static final Map<String, OpenedInfo> sOpenedInfos = new HashMap<String, OpenedInfo>();
	protected static boolean sHasLoadOpenedLabels = false;

	// 最近打开的标签记录的通知器
	public static final ChangeNotifier piOpenedChange = new ChangeNotifier();

	/**
	 * Returns the live map, not a copy.
	 */
	public static Map<String, OpenedInfo> getOpenedInfosMap() {
		return sOpenedInfos;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public static List<OpenedInfo> getOpenedLabels() {
		return sOpenedLabels;
	}

	/**
	 * 最近打开的标签记录类
	 * 
	 */
	public static class OpenedInfo {
		@JSONField
		public String labelPath; // 标签文件所在的目录名
		@JSONField
		public String fileName; // 标签文件名
		@JSONField
		public String filePath; // 标签文件所在的文件全路径
		@JSONField
		public String openTime;
		@JSONField
		public int loginType; // 登录类型
		@JSONField
		public String factoryName; // 公司名称
		@JSONField
		public String userID; // 登录的用户ID

		/**
		 * Records that carry only labelPath and fileName get their path by plain concatenation, so
		 * labelPath is expected to end with a separator.
		 */
		public String getFilePath() {
			if (StringUtils.isEmpty(this.filePath)) {
				return this.labelPath + this.fileName;
			} else {
				return this.filePath;
			}

		}
	}

	public static String sLastRecentOpened = null;

	public static String getRecentOpened() {
		return getRecentOpened(null);
	}


	/**
	 * Returns the first entry in recency order whose file exists and caches it in
	 * sLastRecentOpened, which is null when none does. With remoteHead, each entry's file name is
	 * looked up under remoteHead instead of its own directory.
	 */
	public static String getRecentOpened(String remoteHead) {
		synchronized (DzApplication.lock) {
			for (int i = 0, n = sOpenedLabels.size(); i < n; i++) {
				String filePath;
				if (StringUtils.isEmpty(remoteHead)) {
					filePath = sOpenedLabels.get(i).getFilePath();
				} else {
					filePath = remoteHead + FileUtils.getFileName(sOpenedLabels.get(i).getFilePath());
				}
				if (FileUtils.fileExists(filePath)) {
					sLastRecentOpened = filePath;
					return filePath;
				}
			}
		}
		sLastRecentOpened = null;
		return null;
	}

	public static String getOpenedTime(String url) {
		synchronized (DzApplication.lock) {
			if (sOpenedInfos.containsKey(url)) {
				OpenedInfo pi = sOpenedInfos.get(url);
				return pi.openTime;
			}
			return null;
		}
	}

	/**
	 * 根据登录信息返回最近打开的标签记录列表
	 * 
	 */
	public static List<OpenedInfo> getShownOpenedLabels() {
		// The list is copied under the lock so the file checks below run without holding it.
		List<OpenedLabels.OpenedInfo> list = new ArrayList<>();
		List<OpenedInfo> openedLabels;
		synchronized (DzApplication.lock) {
			openedLabels = new ArrayList<>(getOpenedLabels());
		}
		if (openedLabels == null) {
			return openedLabels;
		}

		Login.LoginResult loginResult = LoginManager.getLoginResult();
		for (OpenedInfo pi : openedLabels) {
			if (pi == null) {
				continue;
			}
			String filePath = pi.filePath;
			if (!FileUtils.fileExists(filePath)) {
				continue;
			}
			// Paths containing Remote are shown only while logged in: records with no login data
			// are shown to any login, factory logins (type 1 on both sides) match on factoryName,
			// other logins match on userID, and a current login type of 0 hides them.
			if (filePath.contains("Remote")) {
				if (loginResult == null) {
					continue;
				}

				if (pi.loginType == 0 && StringUtils.isEmpty(pi.factoryName) && StringUtils.isEmpty(pi.userID)) {
					if(FileUtils.fileExists(filePath))
						list.add(pi);
					continue;
				}
					
				boolean isSame;
				if (loginResult.loginType == 1 && pi.loginType == 1) {
					isSame = StringUtils.isSame(pi.factoryName, loginResult.factoryName);
				} else if (loginResult.loginType != 0) {
					isSame = StringUtils.isSame(pi.userID, loginResult.userID);
				} else {
					isSame = false;
				}
				if (isSame) {
					if(FileUtils.fileExists(filePath))
						list.add(pi);
				}
			}else {
				if(FileUtils.fileExists(filePath))
					list.add(pi);
			}
			
		}
		

		return list;
	}

	public static void loadOpenedLabels() {
		loadOpenedLabelsOnly();
		// Loading happens at most once, but listeners get the current most recent path on every
		// call.
		LabelsManager.sLocalLabels.piLabelChanged.notifyChanged(OpenedLabels.WhatOpenedChanged, OpenedLabels.getRecentOpened());
	}

	/**
	 * 加载最近打开的标签记录
	 * 
	 */
	protected static boolean loadOpenedLabelsOnly() {
		// Reads and parses the file outside the lock, then re-checks the flag inside it so only
		// one of two racing callers installs the data; a parse failure leaves the collections
		// empty but still marks them loaded.
		if (sHasLoadOpenedLabels) {
			return false;
		}

		String fb = FileUtils.readText(GlobalManager.sPrivatePath + fnOpened);
		List<OpenedInfo> openedLabels = null;
		if (!TextUtils.isEmpty(fb)) {
			try {
				openedLabels = JSON.parseArray(fb, OpenedInfo.class);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		synchronized (DzApplication.lock) {
			if (sHasLoadOpenedLabels) {
				return false;
			}
			sOpenedLabels.clear();
			sOpenedInfos.clear();

			if (openedLabels != null) {
				sOpenedLabels.addAll(openedLabels);
				for (OpenedInfo pi : sOpenedLabels) {
					String filePath = pi.getFilePath();
					String fileName = FileUtils.getFileName(filePath);
					// Drops any entry keyed by the bare file name before keying this record by its
					// full path; with duplicate paths in the file, the later record takes the map
					// slot.
					sOpenedInfos.remove(fileName);
					sOpenedInfos.put(filePath, pi);
				}
			}

			sHasLoadOpenedLabels = true;
		}

		return true;
	}

	/**
	 * 当最近用过标签记录更新时，进行更新处理
	 * 
	 */
	public static void onLabelOpened(String filePath) {
		loadOpenedLabelsOnly();

		if (StringUtils.isEmpty(filePath)) {
			return;
		}

		synchronized (DzApplication.lock) {
			// Reopening the label already at the head changes nothing; otherwise any older record
			// for the path is removed and a new one is pushed to the front.
			if (sOpenedLabels.isEmpty() || !StringUtils.isSame(sOpenedLabels.get(0).getFilePath(), filePath)) {
				if (sOpenedInfos.containsKey(filePath)) {
					OpenedInfo pi = sOpenedInfos.get(filePath);
					sOpenedLabels.remove(pi);
					sOpenedInfos.remove(filePath);
				}

				OpenedInfo info = new OpenedInfo();
				info.filePath = filePath;
				info.openTime = DzTime.getCurrentTime();
				// Remote files remember the login in effect so getShownOpenedLabels can filter
				// them by account.
				if (StringUtils.contains(filePath, "Remote")) {
					Login.LoginResult loginResult = LoginManager.getLoginResult();
					if (loginResult != null && loginResult.isSuccessLogin()) {
						info.loginType = loginResult.loginType;
						info.factoryName = loginResult.factoryName;
						info.userID = loginResult.userID;
					}
				}

				sOpenedLabels.add(0, info);
				sOpenedInfos.put(filePath, info);

				saveOpenedLabels();
			}
		}

		// Listeners are notified even when the list was left unchanged.
		piOpenedChange.notifyChanged(WhatOpenedChanged);
	}
	protected static Runnable sAutoSaveOpenedRunnable;
	/**
	 * Debounces writes: at most one save is pending, posted to the main handler 100 ms later, so
	 * several edits within that window produce one write of the latest list.
	 */
	protected static void saveOpenedLabels() {
		synchronized (DzApplication.lock) {
			if (sAutoSaveOpenedRunnable == null) {
				sAutoSaveOpenedRunnable = new Runnable() {
					@Override
					public void run() {
						String s = null;
						// Clearing the field lets the next edit schedule a fresh save; the list is
						// serialized under the lock and written outside it.
						synchronized (DzApplication.lock) {
							sAutoSaveOpenedRunnable = null;
							s = JSON.toJSONString(sOpenedLabels, false);
						}
						FileUtils.writeText(GlobalManager.sPrivatePath + fnOpened, s);
					}
				};
				HandlerUtils.getMainHandler().postDelayed(sAutoSaveOpenedRunnable, 100L);
			}
		}
	}

	/**
	 * Runs any pending save right away on the calling thread.
	 */
	public static void closeRunnable() {
		synchronized (DzApplication.lock) {
			if (sAutoSaveOpenedRunnable != null) {
				sAutoSaveOpenedRunnable.run();
				sAutoSaveOpenedRunnable = null;
			}
		}
	}

	public static void delete(String path) {
		if (StringUtils.isEmpty(path)) {
			return;
		}
		List<String> deletepaths = new ArrayList<>();
		deletepaths.add(path);
		delete(deletepaths);

	}

	/**
	 * Removes each path from both list and map; the save and notification run whenever the
	 * argument list is non-empty, even if no path matched.
	 */
	public static void delete(List<String> path) {
		if (path != null && path.size() > 0) {

			synchronized (DzApplication.lock) {
				for (int i = 0; i < path.size(); i++) {
					String deletePath = path.get(i);
					OpenedInfo pi = sOpenedInfos.get(deletePath);
					sOpenedLabels.remove(pi);
					sOpenedInfos.remove(deletePath);
				}
			}
			saveOpenedLabels();
			piOpenedChange.notifyChanged(OpenedLabels.WhatOpenedChanged);
		}
	}

}
