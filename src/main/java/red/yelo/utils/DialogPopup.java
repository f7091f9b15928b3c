/*
 * Declares an empty public class with no fields or methods.
 */
package red.yelo.utils;

public class DialogPopup {
}
