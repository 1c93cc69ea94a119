/*
 * Base activity that pads its content view for system bars and display cutouts. It also subscribes
 * each instance to a single static notifier shared by all activities. The handler is registered in
 * onCreate and unregistered in onDestroy, so it receives hub messages only during that span. A
 * message with what equal to 0 calls onMessage, which subclasses override; other values are
 * ignored.
 */
package com.syrovia.weida_label.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.syrovia.common.ChangeNotifier;
import com.syrovia.view.DzActivity;
import com.syrovia.view.HandlerUtils;

public class BaseActivity extends DzActivity {

	/**
	 * 统一消息中心
	 */
	public static final ChangeNotifier messageHub = new ChangeNotifier();

	/**
	 * Pads the left, right and bottom edges with the larger of the cutout and system-bar inset on
	 * each side; the top stays at 0. For example, a cutout left of 80 with a bar left of 0 gives a
	 * left padding of 80. Both inset types are returned zeroed, so child views do not pad a second
	 * time.
	 */
	private static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
		Insets cutoutInset = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());
		Insets systemBareInset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
		view.setPadding(
				Math.max(cutoutInset.left, systemBareInset.left),
				0,
				Math.max(cutoutInset.right, systemBareInset.right),
				Math.max(cutoutInset.bottom, systemBareInset.bottom));
		return new WindowInsetsCompat.Builder(windowInsets)
				.setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 0, 0, 0))
				.setInsets(WindowInsetsCompat.Type.displayCutout(), Insets.of(0, 0, 0, 0))
				.build();
	}

	/**
	 * 内容视图自行按系统栏和刘海区域设置边距
	 */
	@Override
	public void setInsetsListener(int flags) {
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, windowInsets) -> applyWindowInsets(v, windowInsets));
	}

	/**
	 * 收到消息（what 为 0）时调用
	 */
	public void onMessage() {}

	protected Handler messageHandler = HandlerUtils.createHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				// 消息给Activity
				case 0: {
					onMessage();
				} break;
			}

			// Returning false reports every message as unhandled.
			return false;
		}});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageHub.register(messageHandler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the static hub from holding this destroyed activity's handler.
		messageHub.unregister(messageHandler);
	}
}
