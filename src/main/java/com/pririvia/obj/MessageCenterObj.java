/*
 * Holds four protected strings with no accessors, so only same-package or subclass code can reach
 * them.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class MessageCenterObj implements Serializable {
    protected  String  city;
    protected  String cityname;
    protected  String	initial;
    protected  String	sizeType;
  }
