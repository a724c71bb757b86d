/*
 * Maps hospital codes from server data to localized strings and checks phone-number text. Each
 * code mapper returns "" for a null or empty code, parses the rest with StrParseUtil.parseInt and
 * picks a string resource in a switch, with a fallback resource in default. isMobileNO is a single
 * regex match.
 */
package com.pririvia.util;

import android.content.Context;
import android.text.TextUtils;

import com.pririvia.R;

import java.util.regex.Pattern;

/**
 * 校验与代码转换：把服务器返回的医院类型、医院性质、医院等级代码转成当前语言的文字。
 * Codes are compared as numbers, so "3" and "03" are the same code. An empty code gives "".
 */
public class VerifyUtil {

    /** 大陆手机号：1 开头、第二位 3-9、共 11 位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 医院类型 medicaltype：1 综合医院，2 专科医院，3 牙科诊所，4 体检中心，5 门诊部，6 治疗中心，
     * 7 药房，8 眼科诊所，其它代码为“其他”。（3、4 与首页“牙科”“健康”入口的 hospitaltype 相同）
     */
    public static String getMedicalType(Context context, String code) {
        // TextUtils.isEmpty covers both null and empty text; a code of only spaces passes this
        // check, parses to 0 and gives the others text.
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        int res;
        // Text that is not a whole number parses to 0 and lands in default; for example, "abc" or
        // "2.0" gives the others string, while " 3 " is trimmed and gives the dental clinic.
        switch (StrParseUtil.parseInt(code)) {
            case 1:
                res = R.string.ui_hos_general_hospital;
                break;
            case 2:
                res = R.string.ui_hos_special_hospital;
                break;
            case 3:
                res = R.string.ui_hos_dental_clinic;
                break;
            case 4:
                res = R.string.ui_hos_health_checkup;
                break;
            case 5:
                res = R.string.ui_hos_out_patient_clinic;
                break;
            case 6:
                res = R.string.ui_hos_therapy_center;
                break;
            case 7:
                res = R.string.ui_hos_pharmacy;
                break;
            case 8:
                res = R.string.ui_hos_vision_clinic;
                break;
            default:
                res = R.string.ui_hos_others;
                break;
        }
        // Resolved through context, so the text follows that context's current language resources.
        return context.getString(res);
    }

    /**
     * 医院性质 hospitalpro：01 公立，02 私立，03 合资，04 教会，其它代码为“其他”。
     */
    public static String getHospitalpro(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        int res;
        // Code 0, such as "00", falls to default just like unparsable text.
        switch (StrParseUtil.parseInt(code)) {
            case 1:
                res = R.string.ui_hos_public;
                break;
            case 2:
                res = R.string.ui_hos_private;
                break;
            case 3:
                res = R.string.ui_hos_joint_venture;
                break;
            case 4:
                res = R.string.ui_hos_church;
                break;
            default:
                res = R.string.ui_hos_others;
                break;
        }
        return context.getString(res);
    }

    /**
     * 医院等级 hospitalLeval：1-9 对应 levelone..levelnine，其它非空代码为 levelother，
     * 空代码返回 ""（详情页据此隐藏等级一行）。
     */
    public static String getLevel(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        int res;
        // Numbers outside 1-9, such as 0 or 10, give levelother rather than the others string the
        // other mappers use.
        switch (StrParseUtil.parseInt(code)) {
            case 1:
                res = R.string.levelone;
                break;
            case 2:
                res = R.string.leveltwo;
                break;
            case 3:
                res = R.string.levelthree;
                break;
            case 4:
                res = R.string.levelfour;
                break;
            case 5:
                res = R.string.levelfive;
                break;
            case 6:
                res = R.string.levelsix;
                break;
            case 7:
                res = R.string.levelseven;
                break;
            case 8:
                res = R.string.leveleight;
                break;
            case 9:
                res = R.string.levelnine;
                break;
            default:
                res = R.string.levelother;
                break;
        }
        return context.getString(res);
    }

    /**
     * 是否为手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // A null argument is rejected here and never reaches the matcher.
        return mobiles != null && MOBILE.matcher(mobiles).matches();
    }
}
