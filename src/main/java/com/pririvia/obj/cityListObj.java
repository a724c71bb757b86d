/*
 * Serializable holder for three lists of cityObj: commonuse, searchList and
 * internationalRegionList. Each list is null until its setter runs. The getters return the stored
 * ArrayList itself, so adding or removing items through a returned list changes this object's
 * contents.
 */
package com.pririvia.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class cityListObj implements Serializable {

    protected ArrayList<cityObj> commonuse;

    protected ArrayList<cityObj> searchList;

    protected ArrayList<cityObj> internationalRegionList;

    public ArrayList<cityObj> getCommonuse() {
        return commonuse;
    }

    public void setCommonuse(ArrayList<cityObj> commonuse) {
        this.commonuse = commonuse;
    }

    public ArrayList<cityObj> getSearchList() {
        return searchList;
    }

    public void setSearchList(ArrayList<cityObj> searchList) {
        this.searchList = searchList;
    }

    public ArrayList<cityObj> getInternationalRegionList() {
        return internationalRegionList;
    }

    public void setInternationalRegionList(ArrayList<cityObj> internationalRegionList) {
        this.internationalRegionList = internationalRegionList;
    }
}
