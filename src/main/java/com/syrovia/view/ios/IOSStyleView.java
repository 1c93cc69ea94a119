package com.syrovia.view.ios;

/**
 * Holds the change-cause type shared by the iOS-style views.
 */
public class IOSStyleView {
	/**
	 * The cause passed as the last argument of OnChangedListener.onChanged.
	 */
	public enum OnChangeType {
		/**
		 * 单击事件
		 */
		UIClick,
		/**
		 * 点击下一个元素
		 */
		UINext,
		/**
		 * 点击上一个元素
		 */
		UIPrev,
		UIHome,
		UIEnd,
		UIOther,
	}
}
