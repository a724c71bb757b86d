/*
 * One code-table row: code and name have setters so the client can build entries itself, while the
 * two outpatient fields have only getters and are read instead of code and name for departments.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 代码表项 {code, name}（服务类型、币种、医院类型、医院等级）；
 * 特色科室用 outpatientno / outpatientename。
 */
public class ProviderObj implements Serializable {
    private String code;
    private String name;
    private String outpatientno; // 科室编号
    private String outpatientename; // 科室名称

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOutpatientno() {
        return outpatientno;
    }

    public String getOutpatientename() {
        return outpatientename;
    }
}
