/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.dorritro.creatbotmoblie.ui.control;

public class DiskFormState {
}
