/*
 * Wraps one read-only list of WaitPayModel entries; the list is null until filled.
 */
package com.pririvia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 待支付的未结余额
 */
public class OBSearchsModel implements Serializable {
    private ArrayList<WaitPayModel> OBSearchs;

    public ArrayList<WaitPayModel> getOBSearchs() {
        return OBSearchs;
    }
}
