/*
 * Wraps one AddressModel list; getT returns that list itself, null until filled.
 */
package com.pririvia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公司地址列表
 */
public class AddressListModel implements Serializable {
    private ArrayList<AddressModel> t;

    public ArrayList<AddressModel> getT() {
        return t;
    }
}
