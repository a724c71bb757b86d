package com.pririvia.obj;

import java.io.Serializable;

/**
 * 支付结果
 */
public class PaySuccess implements Serializable {
}
