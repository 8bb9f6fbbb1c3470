/*
 * Declares an empty public class with no fields or methods.
 */
package com.garvario.freshnaroma;

public class AppPreference {
}
