/*
 * Turns numeric code strings into localized display text from the app's string resources. Each
 * static method maps one code set on its own, with no shared state, and accepts a code with or
 * without a leading zero, so "3" and "03" hit the same case. A null or empty code gives an empty
 * string in every method. An unlisted code also gives an empty string in every method except
 * getRelationshipByCode, which falls back to a default label instead.
 */
package com.pririvia.util;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pririvia.R;

public class DataConverter {

    /**
     * 解析关系数据
     *
     * @param resources Resources
     * @param relation  relation
     * @return 关系字符串
     */
    public static String getRelationshipByCode(@NonNull Resources resources, @Nullable String relation) {
        String mRelationShip;
        // TextUtils.isEmpty is true for both null and "", so this guard also keeps null out of the
        // switch below, where a String switch would throw NullPointerException.
        if (TextUtils.isEmpty(relation)) {
            mRelationShip = "";
        } else {
            // Cases match by exact string equality: "1" and "01" both reach the first case, but
            // forms such as "001" or " 1" do not match and fall to default.
            switch (relation) {
                case "1":
                case "01":
                    mRelationShip = resources.getString(R.string.ui_contacts_insured);
                    break;
                case "2":
                case "02":
                    mRelationShip = resources.getString(R.string.ui_contacts_assistant);
                    break;
                case "3":
                case "03":
                    mRelationShip = resources.getString(R.string.ui_contacts_friend);
                    break;
                case "4":
                case "04":
                    mRelationShip = resources.getString(R.string.ui_contacts_others);
                    break;
                case "5":
                case "05":
                    mRelationShip = resources.getString(R.string.ui_contacts_doctor);
                    break;
                case "6":
                case "06":
                    mRelationShip = resources.getString(R.string.ui_contacts_family);
                    break;
                case "7":
                case "07":
                    mRelationShip = resources.getString(R.string.ui_contacts_agent);
                    break;
                // Unlike the other converters, any nonempty code outside 1 to 7, such as "8" or
                // "abc", gets the ui_contacts_manger label rather than an empty string.
                default:
                    mRelationShip = resources.getString(R.string.ui_contacts_manger);
                    break;
            }
        }

        return mRelationShip;
    }

    /**
     * 解析预约的状态
     *
     * @param resources Resources
     * @param type      type
     * @return 状态字符串
     */
    public static String getAppointStatusByCode(@NonNull Resources resources, @Nullable String type) {
        String mStatus;
        // A null or empty type gives "", the same value as an unknown code such as "7", so a
        // caller cannot tell the two apart from the result.
        if (TextUtils.isEmpty(type)) {
            mStatus = "";
        } else {
            switch (type) {
                case "1":
                case "01":
                    mStatus = resources.getString(R.string.ui_aut_pending);
                    break;
                case "2":
                case "02":
                    mStatus = resources.getString(R.string.ui_reservations_processing);
                    break;
                case "3":
                case "03":
                    mStatus = resources.getString(R.string.ui_reservations_appointment_completed);
                    break;
                case "4":
                case "04":
                    mStatus = resources.getString(R.string.ui_reservations_treatment_completed);
                    break;
                case "5":
                case "05":
                    mStatus = resources.getString(R.string.ui_reservations_feedback_completed);
                    break;
                case "6":
                case "06":
                    mStatus = resources.getString(R.string.ui_reservations_appointment_closed);
                    break;
                default:
                    mStatus = "";
                    break;
            }
        }

        return mStatus;
    }

    /**
     * 解析专家、机构的语言
     *
     * @param resources Resources
     * @param language  language
     */
    public static String getLanguageByCode(@NonNull Resources resources, @Nullable String language) {
        String mLanguage;
        if (TextUtils.isEmpty(language)) {
            mLanguage = "";
        } else {
            // Codes 1 to 4 name specific languages and 5 is the catch-all ui_others label, while
            // any code past 5 returns an empty string rather than that label.
            switch (language) {
                case "1":
                case "01":
                    mLanguage = resources.getString(R.string.ui_yy_chinese);
                    break;
                case "2":
                case "02":
                    mLanguage = resources.getString(R.string.ui_english);
                    break;
                case "3":
                case "03":
                    mLanguage = resources.getString(R.string.ui_japanese);
                    break;
                case "4":
                case "04":
                    mLanguage = resources.getString(R.string.ui_korean);

                    break;
                case "5":
                case "05":
                    mLanguage = resources.getString(R.string.ui_others);
                    break;
                default:
                    mLanguage = "";
                    break;
            }
        }

        return mLanguage;
    }

    /**
     * "1" means yes and "2" means no. Every other code, and null, gives an empty string.
     */
    public static String getYesOrNoByCode(Resources res, String str) {
        String yesOrNo;
        // A String switch throws NullPointerException on null, so null is first mapped to "",
        // which then reaches default and returns an empty string.
        switch (str == null ? "" : str) {
            case "1":
            case "01":
                yesOrNo = res.getString(R.string.ui_reservations_yes);
                break;
            case "2":
            case "02":
                yesOrNo = res.getString(R.string.ui_reservations_no);
                break;
            default:
                yesOrNo = "";
                break;
        }

        return yesOrNo;
    }
}
