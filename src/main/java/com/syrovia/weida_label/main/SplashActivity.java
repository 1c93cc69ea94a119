/*
 * Startup screen. It checks a config-derived key, waits for the application's first-start
 * initialization, requests permissions, then starts five checks that may unpack bundled asset zips
 * (histories, online labels, remotes, fonts, logos) before opening MainActivity. Each check
 * reports its step index through taskScheduler to stepHandler, which sets a flag. Once all five
 * flags are set, initAndDelay initializes the global manager and jumps after one second. A
 * 15-second CountdownTimer started with the checks jumps to the main screen regardless. onDestroy
 * unregisters the handler and cancels both pending jumps.
 */
package com.syrovia.weida_label.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.resid.StringIds;

import com.syrovia.cloud.operational.OperationalControl;
import com.syrovia.common.AssetUtils;
import com.syrovia.common.ChangeNotifier;
import com.syrovia.common.CountdownTimer;
import com.syrovia.common.FileUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;
import com.syrovia.viewcontroller.view.DzSplashActivity;
import com.syrovia.weida_label.manager.MyGlobalManager;

import paths.AppPaths;

//闪屏页
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends DzSplashActivity {

	/**
	 * Step indexes 0 to 4. Each serves as both the notification value and an index into
	 * stepDoneFlags. They are constant expressions, so they can be switch case labels.
	 */
	private final int stepOnlineLabels	= 0;
	private final int stepRemotes		= stepOnlineLabels + 1;
	private final int stepLogos			= stepRemotes + 1;
	private final int stepFonts			= stepLogos + 1;
	private final int stepHistorys		= stepFonts + 1;

	public final ChangeNotifier taskScheduler	= new ChangeNotifier();
	/**
	 * Length stepHistorys + 1 = 5. An entry is 0 while its step is pending and 1 when done.
	 */
	private final int[] stepDoneFlags			= new int[stepHistorys + 1];

	public SplashActivity() {
        // Passes two permission arrays to DzSplashActivity. The first holds READ_MEDIA_IMAGES on
        // API 33 and above, READ_EXTERNAL_STORAGE below that.
        super(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        new String[]{
								android.Manifest.permission.READ_MEDIA_IMAGES
                        }
                :
                        new String[]{
								android.Manifest.permission.READ_EXTERNAL_STORAGE
                        }, new String[]{
						android.Manifest.permission.INTERNET,
						android.Manifest.permission.WAKE_LOCK
				});
	}

    Handler stepHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
				case stepOnlineLabels:
					stepDoneFlags[stepOnlineLabels] = 1;
					break;
				case stepRemotes:
					stepDoneFlags[stepRemotes] = 1;
					break;
				// The stepLogos message sets the stepFonts flag and vice versa. The gate below
				// needs all five flags, so proceeding still waits for both messages.
				case stepLogos:
					stepDoneFlags[stepFonts] = 1;
					break;
				case stepFonts:
					stepDoneFlags[stepLogos] = 1;
					break;
				case stepHistorys:
					stepDoneFlags[stepHistorys] = 1;
					break;
            }
            // Any flag still 0 stops here. Only the message that completes the set reaches
            // initAndDelay.
            for (int i = 0; i < stepDoneFlags.length; ++i) {
                if (stepDoneFlags[i] == 0) {
                    return;
                }
            }
            initAndDelay();
        }
    };

    @Override
	protected void showPermissionRationale(int requestCode) {
		// The rationale path and the launch-next path both start the checks.
		startChecks();
	}

	@Override
	protected void onLaunchNext(int requestCode) {
		startChecks();
	}

	private CountdownTimer delayedTimer;
	private Runnable delayedMainRunnable;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 1 requests the permissions again.
		if (requestCode == 1) {
			requestPermissions2();
		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before the splash's own setup. A failed check finishes the activity; super.onCreate
		// still runs, as Android requires of every activity.
		if (!checkGenuine()) {
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		// 监听APP第一次启动初始化消息
		DzApplication.startDispatcher.register(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message message) {
				if (message.what == DzApplication.firstStartDone) {
					// 全局数据初始化结束，开始APP权限检查
					OperationalControl.init();
					requestPermissions2();
					DzApplication.startDispatcher.release();
					return;
				}
				if (message.what == DzApplication.firstStartFailed) {
					finish();
				}
			}
		});
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		taskScheduler.unregister(stepHandler);
		// Both values are null if startChecks never ran.
		if (delayedTimer != null) {
			delayedTimer.cancel();
		}
		if (delayedMainRunnable != null) {
			HandlerUtils.getMainHandler().removeCallbacks(delayedMainRunnable);
		}
	}

	// 启动一些检查
	public void startChecks() {
		// Registered before any check starts, so notifications sent during the checks reach
		// stepHandler.
		taskScheduler.register(stepHandler);
		//延迟跳主页
		delayedTimer = new CountdownTimer(new Runnable() {
			@Override
			public void run() {
				goToMain();
			}
		});
		// Fallback of 15 000 ms, used if any step never reports.
		delayedTimer.start(15 * 1000);
		checkHistory();
		checkOnlineLabels();
		checkRemotes();
		checkFonts();
		checkLogos();
	}

    // 加载离线的历史记录
    public void checkHistory() {
        final String HistoryZipName = "Historys.zip";
        // The resource version string is parsed with 0 as default and handed to checkVersion under
        // a fixed key. OperationalControl then calls onUpdate or onNoUpdate.
        String version = ResourceUtils.getString(StringIds.history_zip_version);
        OperationalControl.OnOperationalNeedUpdateCallback updateCallback = new OperationalControl.OnOperationalNeedUpdateCallback() {
            @Override
            public void onNoUpdate() {
                taskScheduler.notifyChanged(stepHistorys);
            }

            @Override
            public void onUpdate() {
                // The old directory is deleted first so no files from an earlier unpack remain.
                // The zip is copied from assets to baseDir plus its name, unpacked into baseDir
                // with GBK file names, then deleted.
                String ZipHistorysDir = AppPaths.historysDir;
                if (FileUtils.exists(ZipHistorysDir)) {
                    FileUtils.delete(ZipHistorysDir);
                }
                String ZipHistory = AppPaths.baseDir;
                ZipHistory = ZipHistory + HistoryZipName;
                if (AssetUtils.copyAsset(SplashActivity.this, HistoryZipName, ZipHistory) != null) {
                    FileUtils.unzip(ZipHistory, AppPaths.baseDir, "GBK");
                    FileUtils.deleteFile(ZipHistory);
                }
                // Notified on both paths and even when the asset copy returns null, so the
                // completion gate never waits on this step forever.
                taskScheduler.notifyChanged(stepHistorys);
            }
        };
        OperationalControl.sOpControl.checkVersion("createDefalutHistorys", ValueHolder.parseVersion(version, 0), updateCallback);
    }

    // 加载离线的在线标签图片和模板
	public void checkOnlineLabels() {
		final String onlineLabelZipName = "OnlineLabels.zip";
		String version = ResourceUtils.getString(StringIds.online_zip_version);
		OperationalControl.OnOperationalNeedUpdateCallback updateCallback = new OperationalControl.OnOperationalNeedUpdateCallback() {
			@Override
			public void onNoUpdate() {
				taskScheduler.notifyChanged(stepOnlineLabels);
			}

			@Override
            public void onUpdate() {
				// Same sequence as the history step, for the online labels directory and zip.
				String ZipOnlineLabelsDir = AppPaths.onlineLabelsDir;
				if (FileUtils.exists(ZipOnlineLabelsDir)) {
					FileUtils.delete(ZipOnlineLabelsDir);
				}
				String ZipOnlineLabel = AppPaths.baseDir;
				ZipOnlineLabel = ZipOnlineLabel + onlineLabelZipName;
				if (AssetUtils.copyAsset(SplashActivity.this, onlineLabelZipName, ZipOnlineLabel) != null) {
					FileUtils.unzip(ZipOnlineLabel, AppPaths.baseDir, "GBK");
					FileUtils.deleteFile(ZipOnlineLabel);
				}
				taskScheduler.notifyChanged(stepOnlineLabels);
			}
		};
		OperationalControl.sOpControl.checkVersion("createDefaultOnlineLabels", ValueHolder.parseVersion(version, 0), updateCallback);
	}

	// 加载离线的 远程打印机配置
	public void checkRemotes() {
		final String remotesZipName = "Remotes.zip";
		String version = ResourceUtils.getString(StringIds.remote_zip_version);
		OperationalControl.OnOperationalNeedUpdateCallback updateCallback = new OperationalControl.OnOperationalNeedUpdateCallback() {
			@Override
			public void onNoUpdate() {
				taskScheduler.notifyChanged(stepRemotes);
			}

			@Override
            public void onUpdate() {
				// Same sequence as the history step, for the remotes directory and zip.
				String remotesDir = AppPaths.remotesDir;
				if (FileUtils.exists(remotesDir)) {
					FileUtils.delete(remotesDir);
				}
				String zipRemote = AppPaths.baseDir;
				zipRemote = zipRemote + remotesZipName;
				if (AssetUtils.copyAsset(SplashActivity.this, remotesZipName, zipRemote) != null) {
					FileUtils.unzip(zipRemote, AppPaths.baseDir, "GBK");
					FileUtils.deleteFile(zipRemote);
				}
				taskScheduler.notifyChanged(stepRemotes);
			}
		};
		OperationalControl.sOpControl.checkVersion("createDefaultRemotes", ValueHolder.parseVersion(version, 0), updateCallback);
	}

	// 拷贝离线字体到相关目录，供程序调用
	public void checkFonts() {
		final String fontsZipName = "Fonts.zip";
		String version = ResourceUtils.getString(StringIds.font_zip_version);
		OperationalControl.OnOperationalNeedUpdateCallback updateCallback = new OperationalControl.OnOperationalNeedUpdateCallback() {
			@Override
			public void onNoUpdate() {
				taskScheduler.notifyChanged(stepFonts);
			}

			@Override
            public void onUpdate() {
				// Unlike the history, online label and remote steps, no existing directory is
				// deleted before unpacking.
				String fontsDir = AppPaths.baseDir;
				fontsDir = fontsDir + fontsZipName;
				if (AssetUtils.copyAsset(SplashActivity.this, fontsZipName, fontsDir) != null) {
					FileUtils.unzip(fontsDir, AppPaths.baseDir, "GBK");
					FileUtils.deleteFile(fontsDir);
				}
				taskScheduler.notifyChanged(stepFonts);
			}
		};
		OperationalControl.sOpControl.checkVersion("createDefalutFonts", ValueHolder.parseVersion(version, 0), updateCallback);
	}

	// 拷贝离线图片 到相关目录，供程序调用
	public void checkLogos() {
		final String logosZipName = "Logos.zip";
		String version = ResourceUtils.getString(StringIds.logo_zip_version);
		OperationalControl.OnOperationalNeedUpdateCallback updateCallback = new OperationalControl.OnOperationalNeedUpdateCallback() {
			@Override
			public void onNoUpdate() {
				taskScheduler.notifyChanged(stepLogos);
			}

			@Override
            public void onUpdate() {
				// As with fonts, only the zip is copied, unpacked and deleted, with no directory
				// removed first.
				String logosDir = AppPaths.baseDir;
				logosDir = logosDir + logosZipName;
				if (AssetUtils.copyAsset(SplashActivity.this, logosZipName, logosDir) != null) {
					FileUtils.unzip(logosDir, AppPaths.baseDir, "GBK");
					FileUtils.deleteFile(logosDir);
				}
				taskScheduler.notifyChanged(stepLogos);
			}
		};
		OperationalControl.sOpControl.checkVersion("createDefaultLogos", ValueHolder.parseVersion(version, 0), updateCallback);
	}

	// 跳转到主页
	public void goToMain() {
		// The check only runs when bit 0x40 of the current time in milliseconds is clear. Example:
		// at 1000 ms, 1000 & 64 = 64, so the check is skipped. A failed check returns without
		// starting MainActivity or finishing.
		if ((System.currentTimeMillis() & 0x40) == 0) {
			if (!checkGenuine()) {
				return;
			}
		}
		Intent i = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(i);
		finish();
	}

	private boolean checkGenuine() {
		// Joins four config strings with '#', encodes the result with StringUtils.encode and
		// compares it with the genuine_key string.
		StringBuilder builder = new StringBuilder();
		builder.append(DzConfig.getString(StringIds.app_name));
		builder.append("#").append(DzConfig.getString(StringIds.app_name_upload));
		builder.append("#").append(DzConfig.getString(StringIds.factory_name));
		builder.append("#").append(DzConfig.getString(StringIds.dzview_update_apk_name));
		String checkStr = StringUtils.encode(builder.toString());
		return StringUtils.isEqual(checkStr, DzConfig.getString(StringIds.genuine_key));
	}

	private void initAndDelay() {
		// Runs once all steps are done. After a 1000 ms delay, the runnable cancels the 15-second
		// fallback and jumps to the main screen.
		MyGlobalManager.sGlobalManager.init(SplashActivity.this);
		delayedMainRunnable = new Runnable() {
			@Override
			public void run() {
				delayedTimer.cancel();
				goToMain();
			}
		};
		// The runnable is kept in a field so onDestroy can remove it if the activity closes first.
		HandlerUtils.getMainHandler().postDelayed(delayedMainRunnable, 1000);
	}
}
