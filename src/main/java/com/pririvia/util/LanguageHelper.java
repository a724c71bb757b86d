/*
 * Checks whether the configured locale string equals "en" exactly; "en_US" gives false.
 */
package com.pririvia.util;

import android.content.res.Resources;

public class LanguageHelper {

    public static boolean isInEnglish(Resources resources) {
        return "en".equals(resources.getConfiguration().locale.toString());
    }
}
