/*
 * The weights FontRegistry keys on; ZTextView asks only for Bold and Regular.
 */
package com.library.zomato.ordering.ui;

public enum FontWeight {
	Bold, Regular, Semibold, Thin
}
