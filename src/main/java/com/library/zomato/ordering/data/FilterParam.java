/*
 * Empty Serializable class with no fields or methods.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class FilterParam implements Serializable {


}
