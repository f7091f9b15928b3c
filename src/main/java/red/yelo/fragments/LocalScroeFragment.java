/*
 * Declares an empty class with no fields or methods.
 */
package red.yelo.fragments;

public class LocalScroeFragment{}
