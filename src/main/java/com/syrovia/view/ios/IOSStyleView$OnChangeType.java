package com.syrovia.view.ios;

/**
 * The cause passed as the last argument of OnChangedListener.onChanged.
 */
public enum IOSStyleView$OnChangeType {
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
