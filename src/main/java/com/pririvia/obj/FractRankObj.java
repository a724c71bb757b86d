package com.pririvia.obj;

import java.io.Serializable;

/**
 * 推荐列表项
 */
public class FractRankObj implements Serializable {
}
