/*
 * Defines a single-method callback interface whose implementers receive one int argument per
 * onChange call.
 */
package com.dorritro.creatbotmoblie.util;

public interface TeaChangeListListener {
    void onChange(int tea);
}
