/*
 * Read-only result holding one code string, compared as text.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 取消预约的结果，code 为 "1" 表示成功
 */
public class ReservationsCancelInfoObj implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
