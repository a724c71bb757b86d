package com.pririvia.finals;

import java.util.Locale;

/**
 * App 支持的两种语言。BaseActivity.mLocale 只取这两个实例，所以可以用 == 比较；
 * toString() 分别是 "zh" 和 "en"，存在偏好 "locale" 里。
 */
public class MSHLocale {
    public static final Locale CHINESE = Locale.CHINESE;
    public static final Locale ENGLISH = Locale.ENGLISH;
}
