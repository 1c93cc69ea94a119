/*
 * Provides per-tag Android loggers that write to Logcat and, while the log relay client runs, also
 * broadcast each line as JSON to an external log service. Loggers are cached by upper-cased tag
 * and chained through next from latestLogger, so updateLevel() can reset the ones still on the
 * pre-init level. init() calls updateLevel(), which picks VERBOSE or INFO by build type and then,
 * through logHandler, registers the receiver, starts the relay client and announces the app.
 * Message 2 stops the client and announces status 0. Every broadcast shares logIntent, the TAG
 * extra key and LOG_PERMISSION.
 */
package com.syrovia.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syrovia.receiver.LogReceiver;
import com.syrovia.view.HandlerUtils;
import com.syrovia.view.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用程序日志工具类：TAG类型可配置。<br>
 *     不同级别的日志配置，开发版本（isDevelopBuild()返回true）默认使用VERBOSE级别；正式版本（isDevelopBuild()返回false）默认使用INFO级别。<br>
 *     而调用端代码使用方法如下：<br>
 *     private static final Log2 l = Log2.getLoggerWithLevel("ICSExcel: ", Log2.DEBUG);<br>
 *     ......<br>
 *     l.debug("info");<br>
 *     <br>
 *     或者：<br>
 *     private static final Log2 l = Log2.getLogger("ICSExcel: ");<br>
 *     ......<br>
 *     if (l.isDebugEnabled()) {<br>
 *     l.debug(longTimeFunc());<br>
 *     }<br>
 */
public class Log2 {

	/**
	 * These are the android.util.Log priorities: VERBOSE 2 < DEBUG 3 < INFO 4 < WARN 5 < ERROR 6.
	 * A logger emits a call when its level is at or below the call's level.
	 */
	public static final int DEBUG = Log.DEBUG;
	private static final int VERBOSE = Log.VERBOSE;
	private static final int INFO = Log.INFO;
	private static final int WARN = Log.WARN;
	public static final int ERROR = Log.ERROR;

	// 记录最后一个日志对象
	protected static Log2 latestLogger = null;

	public final String tag;
	public int level;
	/**
	 * Points to the logger constructed before this one, so the chain from latestLogger holds every
	 * constructed logger, including one whose map entry was later replaced.
	 */
	protected Log2 next;

	/**
	 * Carries one JSON packet inside a broadcast extra. writeToParcel and the Parcel constructor
	 * must write and read the single string in the same order.
	 */
	public static class LogMessage implements Parcelable {
		public String json;

		public LogMessage(String json) {
			super();
			this.json = json;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(json);
		}

		protected LogMessage(Parcel in) {
			json = in.readString();
		}

		/**
		 * Parcelable needs this so the receiving side can rebuild the message from the Parcel.
		 */
		public static final Creator<LogMessage> CREATOR = new Creator<LogMessage>() {
			@Override
			public LogMessage createFromParcel(Parcel in) {
				return new LogMessage(in);
			}

			@Override
			public LogMessage[] newArray(int size) {
				return new LogMessage[size];
			}
		};
	}

	/**
	 * fastjson serializes type along with the public fields, which lets the receiver tell packets
	 * apart: 1 is client info, 2 is a log line, and 0 is a command or response packet.
	 */
	public static abstract class LogPacket {
		public int type;

		LogPacket(int type) {
			this.type = type;
		}
	}

	public static abstract class LogCommandPacket extends LogPacket {
		protected LogCommandPacket() {
			super(0);
		}
	}

	public static abstract class LogResponsePacket extends LogPacket {
		protected LogResponsePacket() {
			super(0);
		}
	}

	/** 日志服务发来的报告：先按 Header 读出类型，再按类型读出报告 */
	public static class Header {
		public int type;
	}

	/** 类型 91 */
	public static class UploadReport extends Header {
	}

	/** 类型 95 */
	public static class ErrorReport extends Header {
	}

	/** 一行日志：级别、TAG 和内容 */
	public static class LogLine extends LogPacket {
		public int level;
		public String tag;
		public String text;

		LogLine() {
			super(2);
		}
	}

	public static class LogClientInfo extends LogPacket {
		public String appName;
		public String packageName;
		public int status;

		LogClientInfo() {
			super(1);
		}
	}

	/**
	 * The logger registers itself in both the chain and the map. A second logger whose tag differs
	 * only in case replaces the map entry but stays in the chain.
	 */
	public Log2(String tag, int level) {
		this.tag = tag;
		this.level = level;
		next = latestLogger;
		latestLogger = this;
		loggers.put(tag.toUpperCase(), this);
	}

	public static Log2 getLogger(String tag) {
		return getLoggerWithLevel(tag, globalLevel);
	}

	public static Log2 get(String tag) {
		return getLogger(tag);
	}

	public static Log2 getInstance(String tag) {
		return getLogger(tag);
	}

	public static Log2 forTag(String tag) {
		return getLogger(tag);
	}

	/** 启动日志模块 */
	public static void init() {
		updateLevel();
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isEnabled() {
		return isDebugEnabled();
	}

	public void d(String str) {
		debug(str);
	}

	public void d(String tag, String format, Object... objs) {
		debugFormat(tag, format, objs);
	}

	public void i(String str) {
		info(str);
	}

	public void e(String tag, String format, Object... objs) {
		errorFormat(tag, format, objs);
	}

	public void debug(String tag, String format, Object... objs) {
		debugFormat(tag, format, objs);
	}

	public void error(String tag, String format, Object... objs) {
		errorFormat(tag, format, objs);
	}

	public void print(String tag, String format, Object... objs) {
		debugFormat(tag, format, objs);
	}

	/**
	 * Lookup ignores case, and level is used only when a new logger is created. For example,
	 * getLoggerWithLevel("Net", DEBUG) after getLogger("NET") returns the first logger with
	 * whatever level it already has.
	 */
	public static Log2 getLoggerWithLevel(String tag, int level) {
		String key = tag.toUpperCase();
		if (loggers.containsKey(key))
			return (Log2) loggers.get(key);

		return new Log2(tag, level);
	}

	public static void updateLevel() {
		// Loggers still below VERBOSE, such as those created with the initial globalLevel of 1,
		// take the new default, while levels 2 to 6 are kept. In a release build a pre-init
		// getLogger logger therefore moves from 1 to INFO (4) and stops printing debug().
		globalLevel = DzApplication.isDevelopBuild() ? VERBOSE : INFO;
		Log2 logger = latestLogger;
		while (logger != null) {
			if (logger.level < VERBOSE) {
				logger.level = globalLevel;
			}
			logger = logger.next;
		}

		// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach a log service app that is
		// installed but in the stopped state.
		logIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

		// logHandler is added to the hub before message 1 is sent on it, and case 1 then registers
		// the receiver and starts the relay client.
		handlerHub.addHandler(logHandler);
		handlerHub.sendEmptyMessage(1);
	}

	/**
	 * A logger at level INFO (4) gives 4 <= 3, which is false, so debug is off, while
	 * isInfoEnabled is true.
	 */
	public boolean isDebugEnabled() {
		return level <= DEBUG;
	}

	public boolean isInfoEnabled() {
		return level <= INFO;
	}

	public boolean isVerboseEnabled() {
		return level <= VERBOSE;
	}

	public boolean isWarnEnabled() {
		return level <= WARN;
	}

	public boolean isErrorEnabled() {
		return level <= ERROR;
	}

	public void debug(String str) {
		if (isDebugEnabled()) {
			Log.d(tag, str);
			send(DEBUG, str);
		}
	}

	public void debugFormat(String tag, String format, Object... objs) {
		// The string is formatted before the level test, so a format that does not match its
		// arguments throws even when debug output is off.
		String str = String.format(format, objs);
		if (isDebugEnabled()) {
			Log.d(this.tag, str);
			send(DEBUG, str);
		}
	}

	public void info(String str) {
		if (isInfoEnabled()) {
			Log.i(tag, str);
			send(INFO, str);
		}
	}

	public void infoFormat(String tag, String format, Object... objs) {
		String str = String.format(format, objs);
		if (isInfoEnabled()) {
			Log.i(this.tag, str);
			send(INFO, str);
		}
	}

	public void verboseFormat(String tag, String format, Object... objs) {
		String str = String.format(format, objs);
		if (isVerboseEnabled()) {
			Log.v(this.tag, str);
			send(VERBOSE, str);
		}
	}

	public void verbose(String str) {
		if (isVerboseEnabled()) {
			Log.v(tag, str);
			send(VERBOSE, str);
		}
	}

	public void warn(String str) {
		if (isWarnEnabled()) {
			Log.w(tag, str);
			send(WARN, str);
		}
	}

	public void warnFormat(String tag, String format, Object... objs) {
		String str = String.format(format, objs);
		if (isWarnEnabled()) {
			Log.w(this.tag, str);
			send(WARN, str);
		}
	}

	public void error(String str) {
		if (isErrorEnabled()) {
			Log.e(tag, str);
			send(ERROR, str);
		}
	}

	public void errorFormat(String tag, String format, Object... objs) {
		String str = String.format(format, objs);
		if (isErrorEnabled()) {
			Log.e(this.tag, str);
			send(ERROR, str);
		}
	}

	// 已连接日志服务时，把每行日志转发给它
	protected void send(int level, String str) {
		// Logcat output happens regardless of this check. Only the broadcast depends on the relay
		// client, so lines logged before message 1 is handled reach Logcat only.
		if (LogRelay.Client.isRunning()) {
			LogLine line = new LogLine();
			line.level = level;
			line.tag = tag;
			line.text = str;
			// A copy of logIntent is used so the line's extra does not overwrite the client-info
			// extra stored on the shared intent. The broadcast goes only to receivers holding
			// LOG_PERMISSION.
			DzApplication.getApplication().sendBroadcast(new Intent(logIntent).putExtra(TAG, new LogMessage(JSON.toJSONString(line))), LOG_PERMISSION);
		}
	}

	public static ChangeNotifier handlerHub = new ChangeNotifier();

	// 1：连接日志服务并上报客户端信息；2：停止并上报客户端状态
	protected static Handler logHandler = HandlerUtils.createHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1: {
					// Listens for packets that the log service sends back to this app.
					IntentFilter filter = new IntentFilter("com.syrovia.log.server.ACTION_SEND");
					LogReceiver logReceiver = new LogReceiver();
					// From API 26 the flags overload is used, and RECEIVER_EXPORTED lets the log
					// service in another app deliver to this receiver.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						DzApplication.getApplication().registerReceiver(logReceiver, filter, Context.RECEIVER_EXPORTED);
					} else {
						DzApplication.getApplication().registerReceiver(logReceiver, filter);
					}

					LogRelay.Client.start();
					// The package and app name are cached in statics so case 2 can report the same
					// identity.
					appPackage = DzApplication.getPackageInfo3().packageName;
					appName = ResourceUtils.getString(CommonStringIds.app_name);

					LogClientInfo logClientInfo = new LogClientInfo();
					logClientInfo.appName = appName;
					logClientInfo.packageName = appPackage;
					logClientInfo.status = 5;

					// Unlike send(), this puts the extra on the shared logIntent itself, so the
					// latest client-info packet stays attached to it.
					logIntent.putExtra(TAG, new LogMessage(JSON.toJSONString(logClientInfo)));
					DzApplication.getApplication().sendBroadcast(logIntent, LOG_PERMISSION);

					break;
				}
				case 2: {
					// The closing status-0 packet reuses the names cached in case 1, which are
					// still null if case 1 never ran.
					handlerHub.removeHandler(logHandler);
					LogRelay.Client.stop();

					LogClientInfo logClientInfo = new LogClientInfo();
					logClientInfo.appName = appName;
					logClientInfo.packageName = appPackage;
					logClientInfo.status = 0;

					logIntent.putExtra(TAG, new LogMessage(JSON.toJSONString(logClientInfo)));
					DzApplication.getApplication().sendBroadcast(logIntent, LOG_PERMISSION);
					break;
				}
			}

			return true;
		}
	});

	protected static Map loggers = new HashMap();
	protected static String appName;
	protected static String appPackage;
	// 尚未调用 updateLevel() 时的初始级别
	protected static int globalLevel = 1;

	public static abstract class LogTask implements Runnable {

	}

	protected static Intent logIntent = new Intent("com.syrovia.log.client.ACTION_SEND");
	/** Only a log service holding this permission (signature level) receives the app's log packets */
	public static final String LOG_PERMISSION = "com.syrovia.log.permission.RECEIVE_LOG";
	public static LogTask logTask;

	/**
	 * This is the extra key under which every LogMessage is stored, for both log lines and client
	 * info.
	 */
	public static final String TAG = "h0";

	/** 默认的日志对象 */
	public static final Log2 defaultInstance = getLogger("Log2");
	public static final Log2 settings = defaultInstance;

}
