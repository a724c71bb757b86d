/*
 * Read-only holder of one HTML string, null until filled.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 服务条款，content 为 HTML
 */
public class ServeObj implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
