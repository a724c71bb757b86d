/*
 * Wraps one LCPlanBSModel list behind a getter; the list is null until filled.
 */
package com.pririvia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 保单文件列表
 */
public class BenefitRiderModel implements Serializable {
    private ArrayList<LCPlanBSModel> LCPlanBSs;

    public ArrayList<LCPlanBSModel> getLCPlanBSs() {
        return LCPlanBSs;
    }
}
