/*
 * Holds one read-only address string, null until filled.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 保单文件地址
 */
public class EDocPdfModel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
