/*
 * Has the same four protected string fields as MessageCenterObj and also no accessors, so only
 * same-package classes or subclasses can set them.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class MessageDealObj implements Serializable {
    protected  String  city;
    protected  String cityname;
    protected  String	initial;
    protected  String	sizeType;
  }
