/*
 * Empty Serializable class with no fields or methods, so its instances carry no data.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class xxObj implements Serializable {
}
