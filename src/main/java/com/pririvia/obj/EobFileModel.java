/*
 * Holds one read-only address string, null until filled.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * EOB 文件地址
 */
public class EobFileModel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
