/*
 * Stores values in one private SharedPreferences file under string keys. setPreferences picks the
 * typed put method for strings, booleans and numbers, serializes anything else to a Base64 string,
 * and commits at once. getPreferences reads the raw value and tries to deserialize every string,
 * while the typed getters return stored strings and booleans as they are.
 */
package com.pririvia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 偏好设置（SharedPreferences "msh"）。
 * String、Boolean、Integer、Long、Float 按原类型保存；其它 Serializable 对象
 * （UserObj、LoginModel、列表等）序列化后以 Base64 字符串保存在同一个键下。
 * 值为 null 时删除该键。
 */
public class PrefUtil {
    private static final String NAME = "msh";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setPreferences(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // value must be Serializable; any other type fails this cast with a
            // ClassCastException.
            editor.putString(key, toBase64((Serializable) value));
        }
        // commit writes synchronously before it returns, so a read right after sees the change.
        editor.commit();
    }

    /**
     * 取出用 setPreferences 保存的对象，没有时返回 null
     */
    public static Object getPreferences(Context context, String key) {
        Object value = getSp(context).getAll().get(key);
        if (value instanceof String) {
            // Every string goes through fromBase64, so a plain string stored with setPreferences
            // comes back as null when it is not serialized data; read such strings with
            // getStringPreferences.
            return fromBase64((String) value);
        }
        return value;
    }

    public static String getStringPreferences(Context context, String key) {
        return getStringPreferences(context, key, null);
    }

    public static String getStringPreferences(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static boolean getBooleanPreferences(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    /**
     * 保存屏幕宽、高（像素）和密度
     */
    public static void setTotalScreen(Context context, int width, int height, float density) {
        // These keys hold primitives, so getPreferences returns them as Integer and Float without
        // deserializing.
        getSp(context).edit()
                .putInt("screen_width", width)
                .putInt("screen_height", height)
                .putFloat("screen_density", density)
                .commit();
    }

    private static String toBase64(Serializable obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
            // NO_WRAP keeps the text on one line, and fromBase64 decodes it with the same flag.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Serialization failures, such as a field that cannot be serialized, surface as an
            // IllegalArgumentException naming the class.
            throw new IllegalArgumentException("cannot serialize " + obj.getClass().getName(), e);
        }
    }

    private static Object fromBase64(String text) {
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            // 不是序列化的对象（普通字符串）
            return null;
        }
    }
}
