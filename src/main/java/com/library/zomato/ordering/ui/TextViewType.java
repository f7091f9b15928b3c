/*
 * Styles for ZTextView.setTextViewType; SECTION_HEADER, for example, gives 13 sp text in the Bold
 * typeface.
 */
package com.library.zomato.ordering.ui;

/**
 * Text styles of ZTextView: size in sp and whether bold.
 */
public enum TextViewType {
    TITLE(16, true), SECTION_HEADER(13, true), TINY(11, false);

    final int size;
    final boolean bold;

    TextViewType(int size, boolean bold) {
        this.size = size;
        this.bold = bold;
    }
}
