/*
 * Read-only holder of one HTML string, null until filled.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 公司介绍（HTML）
 */
public class IntroduceModel implements Serializable {
    private String introduction;

    public String getIntroduction() {
        return introduction;
    }
}
