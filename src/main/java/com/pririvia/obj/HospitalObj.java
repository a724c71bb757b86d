/*
 * Read-only search result; for type "1", check that list is non-null and non-empty before reading
 * index 0.
 */
package com.pririvia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医疗机构搜索结果。type "0"：list 为医院列表；"1"：list[0] 为介绍页。
 */
public class HospitalObj implements Serializable {
    private String type;
    private ArrayList<HospitalListObj> list;

    public String getType() {
        return type;
    }

    public ArrayList<HospitalListObj> getList() {
        return list;
    }
}
