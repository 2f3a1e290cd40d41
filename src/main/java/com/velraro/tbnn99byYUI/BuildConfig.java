package com.velraro.tbnn99byYUI;

/**
 * 自动生成的常量，请勿修改
 *
 */
public final class BuildConfig {
	/** 是否调试模式 */
	public static final boolean DEBUG = false;
}
