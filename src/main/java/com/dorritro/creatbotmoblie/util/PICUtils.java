/*
 * Declares a public class in the util package with no fields or methods.
 */
package com.dorritro.creatbotmoblie.util;

public class PICUtils {

}
