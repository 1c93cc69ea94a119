/*
 * Keeps process-wide Android app state in statics: the Application instance, a per-activity
 * lifecycle state table, the chosen language and locale, and a coarse visibility value (Hidden,
 * Visible, Locked). onCreate sets up logging, preferences and configuration, then applies the
 * locale, starts a visibility check and registers screen broadcasts and API 29+ lifecycle hooks.
 * Each lifecycle event records a numbered state and schedules another visibility check.
 * Visibility, current-activity and language changes are broadcast through the shared
 * ChangeNotifier. The instance lifecycle listener methods also show a first-start agreement
 * dialog, run the Initializer once and forward events to a subclass-supplied listener.
 */
package com.syrovia.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.syrovia.view.AgreementDialog;
import com.syrovia.view.CmActivity;
import com.syrovia.view.ContextHolder;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import startup.Initializer;

/**
 * 基础应用类
 */
@SuppressLint("NewApi")
public class DzApplication extends Application implements CmActivity.ActivityLifecycleListener {
    /**
     * Shared logger for the static helpers and the lifecycle methods below.
     */
    public static final Log2 log = Log2.getLogger("DzApplication");
    /**
     * Assigned in onCreate, so it is null until the Application has been created; showFirstStart
     * reads and writes through it.
     */
    public static PreferenceUtils prefs;

    /**
     * Carries message 2 with a Visibility when visibility changes, message 3 with the Activity
     * when the current activity changes, and message 4 when the language changes without a
     * restart.
     */
    public static final ChangeNotifier dispatcher = new ChangeNotifier();
    /**
     * Alias of dispatcher; both names, and lock below, refer to one object, so synchronizing on
     * any of them contends with the others.
     */
    public static final ChangeNotifier sHandlers = dispatcher;
    /** 用于同步的对象 */
    public static final Object lock = dispatcher;

    /**
     * isDebug() ORs this with debugFlag, so either one alone turns debug on.
     */
    public static boolean debugOverride = false;
    public static boolean debugFlag = false;

    /**
     * Set by the constructor; getApplication() fills it by reflection if it is still null, and
     * most static helpers go through it.
     */
    public static Application app = null;

    /** 使用{@link Initializer} 对应用程序进行初始化 */
    protected Initializer initializer = null;
    /** 记录App是否已经初始化过（仅在{@code initializer}非空的情况下有效） */
    private boolean initialized = false;
    /**
     * Resolved lazily in showFirstStart from a string resource; still null when attachBaseContext
     * logs with it as the tag.
     */
    private String firstStartKey = null;
    /**
     * Holds only the most recently shown agreement dialog; any activity's destruction dismisses
     * it.
     */
    private AgreementDialog dialog;

    protected static volatile int pendingCount = 0;

    /**
     * Changed only by the scheduled visibility check, and only after the new value is seen on the
     * last samples of a check chain.
     */
    protected static Visibility visibility = Visibility.Visible;

	public static Visibility getVisibility() { return visibility; }

    public static boolean isDebug() {
		return debugOverride || debugFlag;
	}
	
	/**
	 * Returns false for an empty states array; an untracked or destroyed activity reports 0, so a
	 * states array that contains 0 matches such activities.
	 */
	public static boolean isActivityStateIn(Activity activity, int[] states) {
		if (DzArrays.isEmpty(states)) {
			return false;
		}
		
		return DzArrays.contains(states, getActivityState(activity));
	}
	
	/**
	 * Reads the manifest debuggable flag; returns false when app is still null or the lookup
	 * throws.
	 */
	public static boolean isDebuggable() {
		try {
			if (app != null)
				return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (Throwable e) {
		}
		
		return false;
	}

    /**
     * First asks the system for this process's importance; a filled-in record (pid not 0) at
     * IMPORTANCE_VISIBLE or more important (numerically lower) counts as foreground. Otherwise it
     * inspects the top running task. Any exception in either step answers true.
     */
    public static boolean isAppForeground() {
        try {
            final RunningAppProcessInfo appProcessInfo = new RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(appProcessInfo);

            if (appProcessInfo.pid != 0 && appProcessInfo.importance <= RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                return true;
            }
        } catch (Throwable e) {
            return true;
        }

        try {
            final ActivityManager activityManager = (ActivityManager) getContext().getSystemService(ACTIVITY_SERVICE);
            final List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
            if (taskList == null || taskList.isEmpty()) {
                return false;
            }

            final ActivityManager.RunningTaskInfo topTaskInfo = taskList.get(0);
            // Inspects the task's string form for a visibility marker, since no field for it is
            // read here.
            if (topTaskInfo.toString().contains("isVisible=false")) {
                // 运行在后台
                return false;
            }

            if (topTaskInfo.baseActivity == null) {
                return false;
            }

            // Foreground only if the top task's base activity belongs to this package.
            return topTaskInfo.baseActivity.getPackageName().equals(getContext().getPackageName());
        } catch (Throwable e) {
            return true;
        }
    }

	/**
	 * True if any of three signals holds: debuggable manifest flag, the debuggable config switch,
	 * or a debug signing certificate.
	 */
	public static boolean isDevelopBuild() {
		if (app == null) return false;
		if (isDebuggable()) return true;
		if (isDebuggableConfig()) return true;
		return isDebugSigned();
	}
	
	/**
	 * Parses every signing certificate as X.509 and compares its subject with the default Android
	 * debug subject; any failure yields false.
	 */
	public static boolean isDebugSigned() {
		if (app == null) return false;
		try {
			PackageManager pm = app.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = pi.signatures;
			for (int i=0; i<signatures.length; ++i) {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
				X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
				if (cert.getSubjectX500Principal().equals(debugCertificate)) {
					return true;
				}
			}
		} catch (Throwable e) {
		}
		
		return false;
	}
	
	/**
	 * Subject name of the certificate in the default Android debug keystore.
	 */
	protected static final X500Principal debugCertificate = new X500Principal("CN=Android Debug,O=Android,C=US");

    /**
     * AUTO resolves through the system language, so an AUTO setting on a simplified-Chinese device
     * answers true.
     */
    public static boolean isChineseLanguage() {
        Language language = getLanguage();
        if (language == Language.SIMPLIFIED_CHINESE) return true;
        if (language == Language.AUTO) {
            return getSystemLanguage() == Language.SIMPLIFIED_CHINESE;
        }
        return false;
    }

	public static boolean isDebuggableConfig() {
		if (app == null) return false;
		return DzConfig.getBoolean(CommonStringIds.DzCommon_debuggable);
	}
	
	/**
	 * Not wrapped in try/catch, unlike hasUsbHost below.
	 */
	public static boolean hasBluetoothLe() {
		return getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	public static boolean hasUsbHost() {
		try {
			return getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
		} catch (Throwable e) {
			log.d(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Reads a file from the app's private files directory and decodes it as UTF-8; returns null
	 * for an empty name or any error. The buffer is sized from available() and filled by one read
	 * call.
	 */
	public static String readFile(String name) {
		if (TextUtils.isEmpty(name)) return null;
		
		FileInputStream inputStream = null;
		try {
			inputStream = getContext().openFileInput(name);
			byte[] buf = new byte[inputStream.available()];
			inputStream.read(buf);
			inputStream.close();
			// Cleared after closing so the cleanup below does not close the stream a second time.
			inputStream = null;
			return new String(buf, "UTF-8");
		} catch (Throwable e) {
		}
		
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Throwable e) {
			}
		}
		return null;
	}
	
	/**
	 * MODE_PRIVATE replaces any existing file of that name; empty content is allowed and produces
	 * an empty file, while an empty name or null content returns false.
	 */
	public static boolean writeFile(String name, String content) {
		if (TextUtils.isEmpty(name) || content == null) return false;
		
		FileOutputStream outputStream = null;
		try {
			outputStream = getContext().openFileOutput(name, Context.MODE_PRIVATE);
			outputStream.write(content.getBytes("UTF-8"));
		} catch (Throwable e) {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Throwable e1) {
				}
			}
			return false;
		}
		
		try {
			outputStream.close();
		} catch (Throwable e) {
		}
		return true;
	}
	
	/**
	 * Compares language and country only, ignoring script and variant; zh-Hans-CN and zh-Hant-CN
	 * compare equal here, and two nulls compare equal.
	 */
	public static boolean isSameLocale(Locale first, Locale second) {
		if (first == null) return second == null;
		if (second == null) return false;
		
		if (!StringUtils.isEqual(first.getLanguage(), second.getLanguage())) return false;
		if (!StringUtils.isEqual(first.getCountry(), second.getCountry())) return false;
		
		return true;
	}
	
	/**
	 * Same language is enough, except two Chinese locales must also be the same script variant:
	 * en-US and en-GB match, zh-CN and zh-HK do not.
	 */
	public static boolean isSameLanguageLocale(Locale first, Locale second) {
		if (first == null) return second == null;
		if (second == null) return false;
		
		if (!StringUtils.isEqual(first.getLanguage(), second.getLanguage())) return false;
		if (Language.isChinese(first) && Language.isChinese(second)) {
			return Language.isSameChineseVariant(first, second);
		}
		
		return true;
	}
	
	/**
	 * Compares country only, so en-US and es-US match; a null locale never matches a non-null one.
	 */
	public static boolean isSameCountry(Locale first, Locale second) {
		if (first == null) return second == null;
		if (second == null) return false;
		
		if (!StringUtils.isEqual(first.getCountry(), second.getCountry())) return false;
		
		return true;
	}
	
	/**
	 * Serves both as the "chain running" flag and as the countdown of remaining samples; guarded
	 * by lock when decremented.
	 */
	protected static int pendingVisibilityChecks = 0;
	
	/**
	 * Starts a chain of samples, or does nothing if one is already running, in which case the
	 * delay argument is ignored. With the counter at 5, runs one through five each decrement and
	 * repost 100 ms later, and run six sees 0 and stops, giving six samples in all. A new
	 * visibility is committed only when the counter has reached 0, so the change must still be
	 * seen on the last samples.
	 */
	public static void scheduleVisibilityCheck(long delay) {
		synchronized (lock) {
			if (pendingVisibilityChecks > 0) return;
			pendingVisibilityChecks = 5;
		}
		
		HandlerUtils.getMainHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				synchronized (lock) {
					if (pendingVisibilityChecks > 0) {
						--pendingVisibilityChecks;
                        HandlerUtils.getMainHandler().postDelayed(this, 100);
                    }
				}

				try {
					Visibility v;
					// 是否在后台
					if (!isAppForeground()) {
						v = Visibility.Hidden;
					} else {
						v = Visibility.Visible;
						// 是否需要解锁
						if (getVisibilityNow() != Visibility.Visible) {
							v = Visibility.Locked;
						}
					}
					
					if (v != visibility) {
						// Earlier samples in the chain that disagree with the stored value are
						// ignored; only the final ones commit and broadcast message 2.
						if (pendingVisibilityChecks <= 0) {
							visibility = v;
							if (log.isInfoEnabled()) log.info("Application's visibility is changed to " + v);
							dispatcher.sendMessage(2, v);
						}
					} else if (pendingVisibilityChecks > 1) {
						// An unchanged reading shortens the chain: the next run drops the counter
						// to 0 and one more run follows, instead of waiting out the full count.
						pendingVisibilityChecks = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Current-activity tracking runs on every sample, not just the last, and sends
				// message 3 whenever ContextHolder reports a different activity.
				try {
					Activity a = ContextHolder.getCurrent();
					if (a != currentActivity) {
						currentActivity = a;
						if (log.isInfoEnabled()) log.info("Active activity is changed to " + a);
						dispatcher.sendMessage(3, a);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}, delay);
	}
	
	/**
	 * Mutable holder so a state change updates the map entry in place instead of re-inserting it.
	 */
	public static class ActivityState {
		public int state;

		public ActivityState() {
			state = 0;
		}
	}

	/**
	 * Raw list of tracked activities in the order they were first recorded; the last element is
	 * what getTopActivity returns.
	 */
	protected static List activities = null;
	/**
	 * Maps each tracked Activity to its ActivityState; guarded by activityLock like the list.
	 */
	protected static Map activityStates = null;
	protected static boolean lifecycleRegistered = false;
	/**
	 * Destroy-phase codes; recording any of them drops the activity from both collections.
	 */
	protected static int[] ignoredStates = null;
    /**
     * Separate from lock, so activity bookkeeping never waits on a running visibility chain.
     */
    protected static final Object activityLock = new Object();

	/**
	 * Codes run 1 to 18 as pre, plain and post steps of created (1-3), started (4-6), resumed
	 * (7-9), paused (10-12), stopped (13-15) and destroyed (16-18). On API 29+ a resume records 7,
	 * then 8 from the listener method, then 9. Null activities and codes outside 1..18 are
	 * ignored.
	 */
	protected static void recordActivityState(android.app.Activity activity, int state) {
		synchronized (activityLock) {
			if (activity==null || state<=0 || state>=19) return;
			if (activities==null) {
				activities = new LinkedList();
			}
			if (activityStates==null) {
				activityStates = new HashMap();
			}
			if (ignoredStates==null) {
				ignoredStates = new int[] {
						16,
						17,
						18,
				};
			}
			
			// Removing on destroy keeps entries from outliving the activity; a later event for the
			// same instance would add it back.
			if (DzArrays.contains(ignoredStates, state)) {
				activities.remove(activity);
				activityStates.remove(activity);
				return;
			}
			
			// An activity already in the list keeps its position, so resuming an older activity
			// does not make it the top one.
			if (!activities.contains(activity)) {
				activities.add(activity);
			}
			
			ActivityState activityState = (ActivityState) activityStates.get(activity);
			if (activityState == null) {
				activityState = new ActivityState();
				activityState.state = state;
				activityStates.put(activity, activityState);
			} else {
				activityState.state = state;
			}
		}
	}

	/**
	 * Below API 29 nothing is registered but the flag is still set, because the pre/post callbacks
	 * only exist from API 29. The plain callbacks here only schedule visibility checks; the
	 * plain-step codes come from the instance listener methods.
	 */
	protected static void registerLifecycleCallbacks() {
		int apiVersion = Build.VERSION.SDK_INT;
		
		if (lifecycleRegistered) return;
		
		if (apiVersion >= 29) {
			getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
					recordActivityState(activity, 1);
				}

				@Override
				public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
					recordActivityState(activity, 3);
				}

				@Override
				public void onActivityPreStarted(Activity activity) {
					recordActivityState(activity, 4);
				}

				@Override
				public void onActivityPostStarted(Activity activity) {
					recordActivityState(activity, 6);
				}

				@Override
				public void onActivityPreResumed(Activity activity) {
					recordActivityState(activity, 7);
				}

				@Override
				public void onActivityPostResumed(Activity activity) {
					recordActivityState(activity, 9);
				}

				@Override
				public void onActivityPrePaused(Activity activity) {
					recordActivityState(activity, 10);
				}

				@Override
				public void onActivityPostPaused(Activity activity) {
					recordActivityState(activity, 12);
				}

				@Override
				public void onActivityPreStopped(Activity activity) {
					recordActivityState(activity, 13);
				}

				@Override
				public void onActivityPostStopped(Activity activity) {
					recordActivityState(activity, 15);
				}

				@Override
				public void onActivityPreDestroyed(Activity activity) {
					recordActivityState(activity, 16);
				}

				@Override
				public void onActivityPostDestroyed(Activity activity) {
					recordActivityState(activity, 18);
				}

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(Activity activity) {
					scheduleVisibilityCheck(100);
				}

				@Override
				public void onActivityResumed(Activity activity) {
					scheduleVisibilityCheck(100);
				}

				@Override
				public void onActivityPaused(Activity activity) {
					scheduleVisibilityCheck(100);
				}

				@Override
				public void onActivityStopped(Activity activity) {
					scheduleVisibilityCheck(100);
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
				}

				@Override
				public void onActivityPreSaveInstanceState(Activity activity, Bundle outState) {
				}

				@Override
				public void onActivityPostSaveInstanceState(Activity activity, Bundle outState) {
				}
			});
		}
		
		lifecycleRegistered = true;
	}
	
	protected static boolean receiverRegistered = false;
	protected static Activity currentActivity = null;

	/**
	 * The flag is set under lock so only the first caller registers; if no Application exists yet
	 * it returns without setting the flag, so a later call can retry.
	 */
	public static void registerScreenReceiver() {
		synchronized (lock) {
			if (receiverRegistered) return;
			if (getApplication() == null) return;

            receiverRegistered = true;
        }
		
		IntentFilter screenListener = new IntentFilter();
		screenListener.addAction(Intent.ACTION_SCREEN_ON);
        screenListener.addAction(Intent.ACTION_SCREEN_OFF);
        // USER_PRESENT arrives when the keyguard is dismissed, which lets a Locked state become
        // Visible on the next check.
        screenListener.addAction(Intent.ACTION_USER_PRESENT);
		getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (log.isVerboseEnabled()) log.verbose("On screen action: " + intent.getAction());
				scheduleVisibilityCheck(100);
			}
		}, screenListener);

		// Lifecycle hooks are registered only after the receiver, and only through this method.
		registerLifecycleCallbacks();
	}

	/**
	 * Created lazily by createLifecycleListener on the first forwarded event; if the subclass
	 * returns null, every event asks again.
	 */
	protected CmActivity.ActivityLifecycleListener callback = null;

	/**
	 * Receives firstStartDone once the user agrees or no agreement is needed, or firstStartFailed
	 * on cancel.
	 */
	public static ChangeNotifier startDispatcher = new ChangeNotifier();
	public static int firstStartDone = 1;
	public static int firstStartFailed = 2;
	
	/**
	 * Hidden means not in the foreground, Locked means in the foreground but screen off or
	 * keyguard up, Visible means usable.
	 */
	public enum Visibility {
		Hidden,
		Visible,
		Locked
	}
	
    /** 当前配置的语言 */
	public enum Language {
		AUTO(null, CommonStringIds.DzCommon_language_auto, null, null),
		SIMPLIFIED_CHINESE(new Locale.Builder().setLanguage("zh").setScript("Hans").setRegion("CN").build(),
				CommonStringIds.DzCommon_language_SIMPLIFIED_CHINESE,"zh", "GBK"),
		TRADITIONAL_CHINESE(new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("TW").build(),
				CommonStringIds.DzCommon_language_TRADITIONAL_CHINESE,"tc", "BIG5"),
		ENGLISH(Locale.US, CommonStringIds.DzCommon_language_ENGLISH,"en", "ISO8859-1"),
		KOREAN(Locale.KOREA, CommonStringIds.DzCommon_language_KOREAN,"kr", "EUC-KR"),
		PORTUGAL(new Locale("pt", "PT"), CommonStringIds.DzCommon_language_PORTUGAL,"pt", "ISO-8859-1"),
		JAPANESE(Locale.JAPAN, CommonStringIds.DzCommon_language_JAPANESE,"jp", "Shift_JIS"),
		GERMAN(Locale.GERMANY, CommonStringIds.DzCommon_language_GERMAN,"de", "ISO-8859-1"),
		ITALIAN(Locale.ITALIAN, CommonStringIds.DzCommon_language_ITALIAN,"it", "ISO-8859-1"),
		FRANCE(Locale.FRANCE, CommonStringIds.DzCommon_language_FRANCE,"fr", "ISO-8859-1"),
		SPANISH(new Locale("es", "ES"), CommonStringIds.DzCommon_language_SPANISH,"es", "ISO-8859-1"),
		RUSSIA(new Locale("ru", "RU"), CommonStringIds.DzCommon_language_RUSSIA,"ru", "ISO-8859-1"),
		NEDERLANDS(new Locale("nl", "NL"), CommonStringIds.DzCommon_language_NEDERLANDS,"nl", "ISO8859-1"),// 荷兰语
		NORWAY(new Locale("no", "NO"), CommonStringIds.DzCommon_language_NORWAY,"no", "ISO8859-1"),// 挪威语
		VIETNAM(new Locale("vi", "VN"), CommonStringIds.DzCommon_language_VIETNAM,"vi", "ISO8859-1"),// 越南语
		;
		
		public final Locale locale;
		public final int nameResId;
		public final String code;
		public final String charset;
		/** 与 code 相同 */
		public final String languageCode;
		public final String firstStartKey;
		
		Language(Locale locale, int nameResId, String code, String charset) {
			this.locale = locale;
			this.nameResId = nameResId;
			this.code = code;
			this.charset = charset;
			this.languageCode = code;
			this.firstStartKey = code;
		}
		
		/**
		 * Only the language subtag is checked, so every zh locale counts regardless of script or
		 * region.
		 */
		public static boolean isChinese(Locale locale) {
			if (locale == null) return false;
			return DzArrays.containsString(new String[] { "zh", }, locale.getLanguage());
		}
		
		/**
		 * Script decides first; without a script, region HK, MO or TW means traditional. zh-CN and
		 * plain zh give true, zh-TW gives false.
		 */
		public static boolean isSimplifiedChinese(Locale locale) {
			if (locale == null) return false;
			if (DzArrays.containsString(new String[] { "zh", }, locale.getLanguage())) {
				if (DzArrays.containsString(new String[] { "Hans", }, locale.getScript())) {
					return true;
				}
				
				if (DzArrays.containsString(new String[] { "Hant", }, locale.getScript())) {
					return false;
				}
				
				return !DzArrays.containsString(new String[] { "HK", "MO", "TW", }, locale.getCountry());
			}
			return false;
		}
		
		/**
		 * Mirror of isSimplifiedChinese: zh-Hant, zh-HK, zh-MO and zh-TW give true, plain zh gives
		 * false.
		 */
		public static boolean isTraditionalChinese(Locale locale) {
			if (locale == null) return false;
			if (DzArrays.containsString(new String[] { "zh", }, locale.getLanguage())) {
				if (DzArrays.containsString(new String[] { "Hant", }, locale.getScript())) {
					return true;
				}
				
				if (DzArrays.containsString(new String[] { "Hans", }, locale.getScript())) {
					return false;
				}
				
				return DzArrays.containsString(new String[] { "HK", "MO", "TW", }, locale.getCountry());
			}
			return false;
		}
		
		/**
		 * Both must be Chinese and fall in the same variant; zh-CN and zh-SG match, zh-CN and
		 * zh-TW do not.
		 */
		public static boolean isSameChineseVariant(Locale first, Locale second) {
			if (first == null) return false;
			if (second == null) return false;
			if (!isChinese(first) || !isChinese(second)) return false;
			if (isSimplifiedChinese(first) && isSimplifiedChinese(second)) return true;
			if (isTraditionalChinese(first) && isTraditionalChinese(second)) return true;
			return false;
		}
		
		/**
		 * Walks the supported languages in enum order and returns the first match, or null. The
		 * config value picks the test: "language" uses isSameLanguageLocale, "region" uses
		 * isSameCountry, anything else or no value uses isSameLocale. With "language", en-GB
		 * matches ENGLISH (en-US); with the default test it does not.
		 */
		public static Language fromLocale(Locale locale) {
			if (locale == null) return null;
			
			String equalsType = DzConfig.getString(CommonStringIds.DzCommon_supportlocale_equalstype);
			for (Language l : getSupportedLanguages()) {
				if (!StringUtils.isEmpty(equalsType)) {
					switch (equalsType) {
					case "language":
						if (isSameLanguageLocale(locale, l.locale)) {
							return l;
						}
						break;
					case "region":
						if (isSameCountry(locale, l.locale)) {
							return l;
						}
						break;
					case "all":
					default:
						if (isSameLocale(locale, l.locale)) {
							return l;
						}
						break;
					}
				} else {
					if (isSameLocale(locale, l.locale)) {
						return l;
					}
				}
			}

			return null;
		}

        /**
         * AUTO has no entry here and yields null.
         */
        public final String getDisplayName() {
            if (this == Language.SIMPLIFIED_CHINESE) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_simplified_chinese);
            } else if (this == Language.TRADITIONAL_CHINESE) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_traditional_chinese);
            } else if (this == Language.ENGLISH) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_english);
            } else if (this == Language.PORTUGAL) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_portuguese);
            } else if (this == Language.KOREAN) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_korean);
            } else if (this == Language.JAPANESE) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_japanese);
            } else if (this == Language.GERMAN) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_german);
            } else if (this == Language.ITALIAN) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_italian);
            } else if (this == Language.FRANCE) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_french);
            } else if (this == Language.SPANISH) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_spanish);
            } else if (this == Language.RUSSIA) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_russian);
            } else if (this == Language.NEDERLANDS) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_nederlands);
            } else if (this == Language.NORWAY) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_norway);
            } else if (this == Language.VIETNAM) {
                return ResourceUtils.getString(CommonStringIds.weida_dzcommon_international_language_vietnamese);
            }
            return null;
        }
	}
	
    /**
     * The actual language in use; after updateLocale it is never AUTO or null.
     */
    protected static Language language = Language.SIMPLIFIED_CHINESE;
    /**
     * Captured once in onCreate from the JVM default locale.
     */
    protected static Locale systemLocale = null;
    /**
     * Locale applied to the app resources: the chosen language's locale, or the system language's
     * locale when AUTO is chosen.
     */
    protected static Locale appLocale = null;

    /**
     * 为配置新的语言<br>
     * 修改语言后可能会重启应用程序，慎重。
     */
    public static void setLanguage2(Language language) {
	    // Compares with the stored preference, so choosing the language already stored does
	    // nothing.
	    if (language == null || language == getCurrentLanguage()) return;
	    // This is the configured actual language, not the stored preference checked above; the
	    // restart tests compare against it.
	    Language oldLanguage = getLanguage();
	    PreferenceUtils.getInstance().put("dz_language", language).commit();
	    updateLocale();
		
		// Three outcomes: restart on change when the config demands it; otherwise refresh tracked
		// CmActivity screens and broadcast message 4; with no tracked activities, restart on
		// change.
		if (DzConfig.getBoolean(CommonStringIds.DzCommon_changeLanguage_restartApp)) {
			// 需要重启应用时，在语言发生变化的条件下再进行
			if (oldLanguage != getLanguage() || !isSameLocale(Locale.getDefault(), appLocale)) {
				restartApp();
			}
		} else if (activities != null && activities.size() > 0) {
			// 通知到所有CmActivity以更新界面的语言显示。
			for (Activity activity : (List<Activity>) activities) {
				if (activity instanceof CmActivity) {
					((CmActivity) activity).onPermissionsChecked();
				}
			}
		    
		    // 通知所有对象更新界面的语言显示
			dispatcher.sendEmptyMessage(4);
		} else  if (oldLanguage != getLanguage() || !isSameLocale(Locale.getDefault(), appLocale)) {
			// 语言发生变化时重启应用
			restartApp();
		}
	}

	/**
	 * Returns early if interrupted, logging the message.
	 */
	public static void sleepQuietly(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			log.d(e.getMessage());
		}
	}

	/**
	 * Deletes from the app's private files directory; false for an empty name, a missing file or
	 * any error.
	 */
	public static boolean deleteFile2(String name) {
		if (TextUtils.isEmpty(name)) return false;
		
		try {
			return getContext().deleteFile(name);
		} catch (Throwable e) {
		}
		
		return false;
	}
	
	public static void exitProcess() {
		// Finishing the tracked activities first is opt-in through a resource string parsed as a
		// boolean, defaulting to false.
		if (ValueConverter.toBoolean(ResourceUtils.getString(CommonStringIds.DzCommon_finish_all_activiyt_exit_process), false)) {
			// 关闭所有界面
			if (activities != null && activities.size() > 0) {
				for (Activity activity : (List<Activity>) activities) {
					if (activity != null) {
						activity.finish();
					}
				}
			}
		}

		// 关闭应用程序
		Process.killProcess(Process.myPid());
		// Reached only if killing the process returns.
		System.exit(1);
	}

	/**
	 * The locale comes from the stored preference, and the resource configuration is rewritten
	 * only when the current one differs in language or country. The language field is read
	 * separately from DzConfig, restricted to supported languages, defaulting to ENGLISH, with
	 * AUTO or null also forced to ENGLISH.
	 */
	protected static void updateLocale() {
		DzApplication.appLocale = DzApplication.getCurrentLanguage().locale;
		if (DzApplication.appLocale == null) {
			DzApplication.appLocale = getSystemLanguage().locale;
		}
		
		Resources resources = getApplication().getResources();
		Configuration config = resources.getConfiguration();
		if (DzApplication.appLocale != null && !DzApplication.isSameLocale(DzApplication.appLocale, config.locale)) {
			config.setLocale(DzApplication.appLocale);
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}
		DzApplication.language = DzConfig.getEnum(getSupportedLanguages(), CommonStringIds.DzCommon_actual_language, Language.ENGLISH);
		if (DzApplication.language == null || DzApplication.language == Language.AUTO) {
			DzApplication.language = Language.ENGLISH;
		}
	}
	
	/**
	 * Returns 0 for null, untracked and destroyed activities.
	 */
	public static int getActivityState(android.app.Activity activity) {
		synchronized (activityLock) {
			if (activity==null || DzCollections.isEmptyMap(activityStates)) {
				return 0;
			}
			
			ActivityState activityState = (ActivityState) activityStates.get(activity);
			if (activityState != null) {
				return activityState.state;
			}
		}
		
		return 0;
	}

	/**
	 * GBK is the fallback when no concrete language is set.
	 */
	public static String getCharsetName() {
		if (language == null || language == Language.AUTO) {
			return "GBK";
		}
		return language.charset;
	}

	public static Language getLanguage() {
	    return language;
	}

	public static Locale getLocale() {
	    return appLocale;
	}

	/** 语言代码；language、languageCode 与 code 相同 */
	public static class LanguageInfo {
		public final String language;
		public final String languageCode;
		public final String code;

		LanguageInfo(String code) {
			this.language = code;
			this.languageCode = code;
			this.code = code;
		}
	}

	/** 当前语言的代码（{@link Language#code}） */
	public static LanguageInfo getInstance() {
		return new LanguageInfo(getLanguage().code);
	}

	public static LanguageInfo getLanguageInfo() {
		return getInstance();
	}

	/** 应用程序语言区域的语言代码（尚未设置时为 null） */
	public static LanguageInfo getAppLocale() {
		return new LanguageInfo(appLocale == null ? null : appLocale.getLanguage());
	}

	/**
	 * Null code until onCreate has captured the system locale.
	 */
	public static LanguageInfo getSystemLocale() {
		return new LanguageInfo(systemLocale == null ? null : systemLocale.getLanguage());
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static boolean isDebugMode() {
		return isDevelopBuild();
	}

	/** 显示开发者才能看到的信息（开发版本） */
	public static boolean isVipUser() {
		return isDevelopBuild();
	}

	/**
	 * Joins the Android ID and thirteen Build fields with "|", passes the text to IdEncoder.encode
	 * and wraps the result in a two-character tag and a trailing "==". The tag is "==" when no
	 * Android ID was read, otherwise "=D", "=C" or "=A" by the DeviceFlags checks in that order.
	 * Any failure returns "=".
	 */
	public static String getDeviceId2() {
		try {
			StringBuilder sb = new StringBuilder();
			String androidId = "";
			try {
				androidId = Settings.System.getString(ContextHolder.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			} catch (Throwable e) {
			}
			sb.append(androidId);

			sb.append("|" + Build.BOARD);
			sb.append("|" + Build.BRAND);
			sb.append("|" + Build.CPU_ABI);
			sb.append("|" + Build.DEVICE);
			sb.append("|" + Build.DISPLAY);
			sb.append("|" + Build.HOST);
			sb.append("|" + Build.ID);
			sb.append("|" + Build.MANUFACTURER);
			sb.append("|" + Build.MODEL);
			sb.append("|" + Build.PRODUCT);
			sb.append("|" + Build.TAGS);
			sb.append("|" + Build.TYPE);
			sb.append("|" + Build.USER);

			String tag;

			if (TextUtils.isEmpty(androidId)) {
				tag = "==";
			} else if (DeviceFlags.isVariantD()) {
				tag = "=D";
			} else if (DeviceFlags.isVariantC()) {
				tag = "=C";
			} else {
				tag = "=A";
			}

			return tag + IdEncoder.encode(sb.toString()) + "==";
		} catch (Throwable e) {
		}

		return "=";
	}

	/**
	 * Last element of the tracked list, which is the most recently first-recorded activity that
	 * has not been destroyed.
	 */
	public static Activity getTopActivity() {
		synchronized (activityLock) {
			if (!DzCollections.isEmpty(activities)) {
				return (Activity) activities.get(activities.size()-1);
			}
		}
		
		return null;
	}

	/**
	 * Falls back to ActivityThread.currentApplication by reflection when app is still null,
	 * caching the result; failures are logged and null is returned.
	 */
	public static Application getApplication() {
		if (app == null) {
			try {
				Class<?> clz = Class.forName("android.app.ActivityThread");
				Method method = ReflectUtils.getMethod(clz, "currentApplication", null);
				if (method == null) {
					log.d("Get method android.app.ActivityThread.currentApplication failed!");
				} else {
					app = (Application) method.invoke(null, (Object[])null);
				}
			} catch (ClassNotFoundException e) {
				log.d("ClassNotFoundException: android.app.ActivityThread");
			} catch (Throwable t) {
				log.e("", "DzApplication.getApplication() failed for %s", t.toString());
			}
		}
		
		return app;
	}

	/**
	 * Works from the current resource locale, not from the Language setting. Traditional Chinese
	 * gives "tc", other Chinese "zh", ko "kr", ja "jp", and everything else "en"; fr-FR therefore
	 * gives "en".
	 */
	public static String getLanguageCode() {
		Locale locale = getContext().getResources().getConfiguration().locale;

		if (locale == null) return "en";
		String type = locale.getLanguage();
		if (Language.isChinese(locale)) {
			if (Language.isTraditionalChinese(locale)) {
				type = "tc";
			} else {
				type = "zh";
			}
		}
		if (StringUtils.isEqualIgnoreCase(type, "zh")) return "zh";
		if (StringUtils.isEqualIgnoreCase(type, "tc")) return "tc";
		if (StringUtils.isEqualIgnoreCase(type, "ko")) return "kr";
		if (StringUtils.isEqualIgnoreCase(type, "ja")) return "jp";
		return "en";
	}

	public static Context getContext() {
		return getApplication();
	}

	/**
	 * External storage uses the app-specific external files directory named by the configured path
	 * or, failing that, app_name. If an old subpath name is configured and exists while the new
	 * path does not, it is moved to the new path. Any error falls back to the internal files
	 * directory; non-external storage uses the private "data" directory from getDir, which creates
	 * it if missing.
	 */
	public static String getDataPath(boolean isSDCard) {
		String path;
		if (isSDCard) {
			try {
				String s = ResourceUtils.getString(CommonStringIds.DzCommon_app_path);
				if (TextUtils.isEmpty(s)) {
					s = ResourceUtils.getString(CommonStringIds.app_name);
				}

				File dir = getContext().getExternalFilesDir(s);
				path = FileUtils.normalizePath(dir.getAbsolutePath());
				s = ResourceUtils.getString(CommonStringIds.DzCommon_old_path1); // 旧路径名
				if (!TextUtils.isEmpty(s)) {
					String oldPath = path + s;
					if (FileUtils.exists(oldPath) && !FileUtils.exists(path)) {
						FileUtils.move(oldPath, path);
					}
				}
			} catch (Throwable e) {
				path = getContext().getFilesDir().getAbsolutePath();
			}
		} else {
			path = getContext().getDir("data", Context.MODE_PRIVATE).getAbsolutePath();
		}

		return FileUtils.normalizePath(path);
	}

	/**
	 * The default is the supported language whose name equals the first entry of the ';'-separated
	 * config list, else index 0. With "KOREAN;ENGLISH" the supported array is [ENGLISH, KOREAN] in
	 * enum order and the default is KOREAN. With nothing supported the default is AUTO.
	 */
	public static Language getCurrentLanguage() {
		Language[] langsTmp = getSupportedLanguages();
		String supportlocale = DzConfig.getString(CommonStringIds.DzCommon_supportlocale_names);
		String[] equalsLanguage = !StringUtils.isEmpty(supportlocale) ? supportlocale.split(";") : null;
		
		int defaultIndex = 0;
		if (!DzArrays.isArrayEmpty(equalsLanguage) && !DzArrays.isArrayEmpty(langsTmp)) {
			for (int i=0; i<langsTmp.length; ++i) {
				if (langsTmp[i] != null && StringUtils.isEqual(langsTmp[i].name(), equalsLanguage[0])) {
					defaultIndex = i;
				}
			}
		}
		
		return PreferenceUtils.getInstance().getEnum(langsTmp, "dz_language", DzArrays.isArrayEmpty(langsTmp) ? Language.AUTO : langsTmp[defaultIndex]);
	}
	
	/**
	 * Filters enum constants by their names in the config list, keeping enum order; an empty or
	 * missing list yields an empty array.
	 */
	public static Language[] getSupportedLanguages() {
		ArrayList<Language> result = new ArrayList<Language>();
		Language[] langsTmp = Language.values();
		String supportlocale = DzConfig.getString(CommonStringIds.DzCommon_supportlocale_names);
		String[] equalsLanguage = !StringUtils.isEmpty(supportlocale) ? supportlocale.split(";") : null;
		if (!DzArrays.isArrayEmpty(equalsLanguage)) {
			for (Language l : langsTmp) {
				if (DzArrays.containsString(equalsLanguage, l == null ? null : l.name())) {
					result.add(l);
				}
			}
		}
		return result.toArray(new Language[0]);
	}

	public static PackageInfo getPackageInfo3() {
		return getPackageInfo2(getContext());
	}

	public static PackageInfo getPackageInfo2(Context context) {
		if (context == null) {
			return null;
		}
		
		return getPackageInfoByName(context, context.getPackageName());
	}

	/**
	 * A null context falls back to the application context; an unknown package is logged and
	 * returns null.
	 */
	public static PackageInfo getPackageInfoByName(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) return null;
		
		if (context == null) {
			context = getContext();
			if (context == null) {
				return null;
			}
		}
		
		PackageManager manager = context.getPackageManager();
		try {
			return manager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		log.e("", "DzApplication.getPackageInfo(%s) failed for NameNotFoundException", packageName);
		return null;
	}

	/**
	 * Screen off gives Hidden, screen on with the keyguard restricting input gives Locked,
	 * otherwise Visible.
	 */
	public static Visibility getVisibilityNow() {
		PowerManager pm = (PowerManager) getApplication().getSystemService(Context.POWER_SERVICE);
		boolean screenOn = pm.isScreenOn();
		if (screenOn) {
			KeyguardManager km = (KeyguardManager) getApplication().getSystemService(Context.KEYGUARD_SERVICE);
			if (km.inKeyguardRestrictedInputMode()) {
				return Visibility.Locked;
			} else {
				return Visibility.Visible;
			}
		} else {
			return Visibility.Hidden;
		}
	}
	
    /** 
     * Android 设备的序列号
     */
	public static String getDeviceSerial() {
		String serial = "UNKNOWN";
		
		try {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					serial = Build.getSerial();
				} else {
					serial = Build.SERIAL;
				}
			} catch (Throwable e) { 
            }
			
			if ("UNKNOWN".equalsIgnoreCase(serial)) {
				serial = null;
			}
			
			if (TextUtils.isEmpty(serial)) {
				StringBuilder sb = new StringBuilder();
				sb.append("QDUMS");
				sb.append(Build.BOARD.length() % 10);
				sb.append(Build.BRAND.length() % 10);
				sb.append(Build.CPU_ABI.length() % 10);
				sb.append(Build.DEVICE.length() % 10);
				sb.append(Build.DISPLAY.length() % 10);
				sb.append(Build.HOST.length() % 10);
				sb.append(Build.ID.length() % 10);
				sb.append(Build.MANUFACTURER.length() % 10);
				sb.append(Build.MODEL.length() % 10);
				sb.append(Build.PRODUCT.length() % 10);
				sb.append(Build.TAGS.length() % 10);
				sb.append(Build.TYPE.length() % 10);
				sb.append(Build.USER.length() % 10);
				serial = sb.toString();
			}
            
			return serial;
		} catch (Throwable e) {
			return "UNKNOWN";
		}
	}
	
	/**
	 * Uses the system resources, so the locale applied by updateLocale does not affect it; only
	 * the first system locale is tried, and a non-match gives ENGLISH.
	 */
	public static Language getSystemLanguage() {
		LocaleList list = Resources.getSystem().getConfiguration().getLocales();
		
		if(list != null && list.size() > 0) {
			Language l = Language.fromLocale(list.get(0));
			if (l != null) return l;
		}
		
		return Language.ENGLISH;
	}
	
	public static int getTargetSdkVersion() {
		PackageInfo pi = getPackageInfo3();
		if (pi == null) return 0;
		return pi.applicationInfo.targetSdkVersion;
	}
	
	/**
	 * Guarded by lock; wraps back to 1 after 999999999.
	 */
	protected static int tempCounter = 1;
	
	/**
	 * 生成临时文件名
	 */
	public static String createTempFileName(String path, String strFormat) {
		String fileName;
		synchronized (lock) {
			int count = tempCounter;
			tempCounter = count >= 999999999 ? 1 : count+1;
			fileName = "TEMP_" + ValueHolder.formatNumber(count, 3) + strFormat;
		}
		if (!TextUtils.isEmpty(path)) {
			FileUtils.deleteFile(path + File.separator + fileName);
		}
		return fileName;
	}
	
	/**
	 * With detail the version code is appended in parentheses, e.g. versionName "1.2" and
	 * versionCode 34 give "1.2(34)".
	 */
	public static String getVersionName(boolean detail) {
        PackageInfo pi = getPackageInfo3();
        if (pi == null) {
            return null;
        }

        if (!detail) {
            return pi.versionName;
        } else {
            return pi.versionName + "(" + pi.versionCode + ")";
        }
    }

	@Override
	protected void attachBaseContext(Context base) {
		Log.d(firstStartKey, "Application attachBaseContext()");
		super.attachBaseContext(base);
		// Runs after super.attachBaseContext because MultiDex needs the base context in place.
		MultiDex.install(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		log.info("Application onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		// 启动日志模块
		Log2.init();
		Log2.settings.setLevel(1);

		super.onCreate();

		prefs = PreferenceUtils.create(this);

		log.info("Application onCreate()");

		// Configuration and components are set up before updateLocale, which reads DzConfig and
		// preferences.
		AppConfigurator.configure(null);
		ComponentInitializer.init();

		// Captured before updateLocale rewrites the resource configuration.
		systemLocale = Locale.getDefault();
	    updateLocale();

		// The first visibility chain starts after 2 seconds; registerScreenReceiver then adds the
		// broadcast and lifecycle triggers.
		scheduleVisibilityCheck(2000);
		registerScreenReceiver();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		log.info("Application onLowMemory()");
	}

	@Override
	public void onTerminate() {
		log.info("Application onTerminate()");
		// 停止日志服务并上报客户端状态
		Log2.handlerHub.sendEmptyMessage(2);
		super.onTerminate();
	}

    /**
     * 初始化某些组件<br>
     */
	public void initialize(CmActivity activity) {
		if (initialized || initializer == null) return;
		
		synchronized (lock) {
			if (initialized || initializer == null) return;
			
			initializer.init(activity);
			initialized = true;
		}
	}

	public DzApplication() {
		super();
		// Setting app here makes the static helpers usable before onCreate.
		app = this;
		Log.d(null, "Application initialized.");
	}
	
	/**
	 * 用来指定子类实现的 ActivityLifecycleListener<br>
	 * 
	 * 请在子类中重载此方法，生成一个自己的 ActivityLifecycleListener <br>
	 * 构造时需要的参数 application 、activity 按需传入。
	 */
	protected CmActivity.ActivityLifecycleListener createLifecycleListener(DzApplication application, Activity activity) {
		return null;
	}
	
	/**
	 * 设置初始化对象
	 */
	public void setInitializer(Initializer initializer) {
		this.initializer = initializer;
	}
	
	/**
     * 检测第一次启动<br>
     */
	public void checkFirstStart(Activity activity) {
		showFirstStart(activity, false);
	}
	
	protected boolean shouldShowGuide() {
		return true;
	}
	
    /**
     * The first-start flag is read from prefs with default true. Agreeing stores false, runs
     * initialize for a tracing CmActivity and sends firstStartDone; cancelling sends
     * firstStartFailed and leaves the flag true. Since each activity creation calls this, every
     * new activity before agreement shows another dialog.
     */
    protected void showFirstStart(final Activity activity, boolean debug) {
		if (firstStartKey == null) {
			firstStartKey = ResourceUtils.getString(CommonStringIds.isFirstStart, "isFirstStart");
		}
		
		// 读取首次启动配置
		if ((Boolean)prefs.get(firstStartKey, true) && shouldShowGuide()) {
			dialog = new AgreementDialog(activity, getCustomTitle(), debug,
					new AgreementDialog.AgreementListener() {
						
						@Override
						public void onCancel() {
							startDispatcher.sendEmptyMessage(firstStartFailed);
						}
						
						@Override
						public void onAgree() {
							if (firstStartKey == null) {
								firstStartKey = ResourceUtils.getString(CommonStringIds.isFirstStart, "isFirstStart");
							}
							
							prefs.put(firstStartKey, false);
							
							if (activity instanceof CmActivity) {
								CmActivity cmActivity = (CmActivity) activity;
								if (cmActivity.isTracing()) {
									initialize(cmActivity);
								}
							}

							startDispatcher.sendEmptyMessage(firstStartDone);
						}
					});
			dialog.show();
		} else {
			if (activity instanceof CmActivity) {
				CmActivity cmActivity = (CmActivity) activity;
				if (cmActivity.isTracing()) {
					initialize(cmActivity);
				}
			}

			startDispatcher.sendEmptyMessage(firstStartDone);
		}
	}
	
	protected String getCustomTitle() {
		return null;
	}

	/**
	 * Makes sure the screen receiver and lifecycle hooks exist before anyone listens for their
	 * messages.
	 */
	public static void addHandler(Handler handler) {
		registerScreenReceiver();
		dispatcher.addHandler(handler);
	}
	
	/**
	 * Relaunches the package's launch intent in a cleared new task from the top tracked activity,
	 * then kills the process; the process is killed even when no activity is tracked or no launch
	 * intent exists.
	 */
	public static void restartApp() {
		try {
			Activity activity = getTopActivity();
			if (activity != null) {
				PackageManager pm = activity.getPackageManager();
				Intent i = pm.getLaunchIntentForPackage(activity.getPackageName());
				if (i != null) {
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(i);
					activity.finish();
				}
			}
			
			exitProcess();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /*------------------------------------------- Application生命周期回调 -------------------------------------------*/
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Records code 2 between the API 29+ pre (1) and post (3) steps, then runs the first-start
		// check for every created activity.
		recordActivityState(activity, 2);
		
		checkFirstStart(activity);

		if (callback == null) {
			callback = createLifecycleListener(this, activity);
		}
		if (callback != null) {
			callback.onActivityCreated(activity, savedInstanceState);
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Code 17 is a destroy code, so this drops the activity from tracking.
		recordActivityState(activity, 17);

		// Dismisses the latest agreement dialog whichever activity is destroyed.
		if (dialog != null) {
		    dialog.dismiss();
		}

		if (callback == null) {
			callback = createLifecycleListener(this, activity);
		}
		if (callback != null) {
			callback.onActivityDestroyed(activity);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		recordActivityState(activity, 11);
		// Each pause, resume, start and stop schedules a visibility check, which is ignored while
		// a chain is already running.
		scheduleVisibilityCheck(100);

		if (callback == null) {
			callback = createLifecycleListener(this, activity);
		}
		if (callback != null) {
			callback.onActivityPaused(activity);
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		recordActivityState(activity, 8);
		scheduleVisibilityCheck(100);

		if (callback == null) {
			callback = createLifecycleListener(this, activity);
		}
		if (callback != null) {
			callback.onActivityResumed(activity);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		if (callback == null) {
			callback = createLifecycleListener(this, activity);
		}
		if (callback != null) {
			callback.onActivitySaveInstanceState(activity, outState);
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		recordActivityState(activity, 5);
		scheduleVisibilityCheck(100);

		if (callback == null) {
			callback = createLifecycleListener(this, activity);
		}
		if (callback != null) {
			callback.onActivityStarted(activity);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		recordActivityState(activity, 14);
		scheduleVisibilityCheck(100);

		if (callback == null) {
			callback = createLifecycleListener(this, activity);
		}
		if (callback != null) {
			callback.onActivityStopped(activity);
		}
	}
	/*------------------------------------------- End Application生命周期回调 -------------------------------------------*/
}
