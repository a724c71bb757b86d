/*
 * Holds three mutable static values, Wid, Hei and Den, shared process-wide and starting at zero.
 */
package com.pririvia;

/**
 * Session类（保存session的有效内存变量）
 */
public class AppSession {
    public static int Wid = 0;
    public static int Hei = 0;
    public static float Den = 0;
}
