/*
 * Wraps one PreauthInfosObj list behind a getter; the list is null until filled.
 */
package com.pririvia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预授权列表（或详情）
 */
public class AuthorizationObj implements Serializable {
    private ArrayList<PreauthInfosObj> preauthInfos;

    public ArrayList<PreauthInfosObj> getPreauthInfos() {
        return preauthInfos;
    }
}
