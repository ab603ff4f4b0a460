/*
 * Scales design sizes to the screen against a 480 by 800 base. The per-axis factors are cached in
 * static fields that initScale fills on first use.
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 显示相关的缩放类
 */
public class DisplayScaler {
	/**
	 * 按屏幕短边计算的缩放比例
	 */
	public static float widthScale = -1;
	/**
	 * 按屏幕长边计算的缩放比例
	 */
	public static float heightScale = -1;

	public static int longSide = -1;

	public static int shortSide = -1;

	/**
	 * 根据屏幕短边的长度，对当前尺寸进行缩放
	 * 
	 * @param co
	 *            上下文环境
	 * @param dimen
	 *            待缩放的数据
	 * @return 缩放之后的数据
	 */
	public static int scaleByWidth(Context co, int dimen) {
		// A factor of -1 means it has not been computed yet; any positive value is reused without
		// reading the display again.
		if (widthScale > 0)
			return (int) (dimen * widthScale);
		initScale(co);
		return (int) (dimen * widthScale);
	}

	/**
	 * 根据屏幕长边的长度，对当前尺寸进行缩放
	 */
	public static int scaleByHeight(Context co, int dimen) {
		if (heightScale > 0)
			return (int) (dimen * heightScale);
		initScale(co);
		return (int) (dimen * heightScale);
	}

	/**
	 * 初始化横向纵向的缩放比例
	 * 
	 * @param co
	 *            上下文环境
	 */
	public static void initScale(Context co) {
		DisplayMetrics metrics = co.getResources().getDisplayMetrics();
		shortSide = metrics.widthPixels;
		longSide = metrics.heightPixels;
		// The result does not depend on orientation: 1920x1080 and 1080x1920 both give short 1080
		// and long 1920, so widthScale is 2.25 and heightScale is 2.4.
		if (shortSide > longSide) {
			shortSide = longSide;
			longSide = metrics.widthPixels;
		}
		widthScale = (float) shortSide / 480;
		heightScale = (float) longSide / 800;
	}

}
