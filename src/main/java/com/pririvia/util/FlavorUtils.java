/*
 * Reports which product flavor was built by comparing BuildConfig.FLAVOR to fixed names.
 */
package com.pririvia.util;

import com.pririvia.BuildConfig;

public class FlavorUtils {
	public static boolean isPririvia() {
		return "pririvia".equals(BuildConfig.FLAVOR);
	}

	public static boolean isAlvevan() {
		return "alvevan".equals(BuildConfig.FLAVOR);
	}
}
