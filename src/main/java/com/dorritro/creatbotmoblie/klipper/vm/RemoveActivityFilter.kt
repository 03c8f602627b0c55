/*
 * Is true for a weak reference whose activity has been collected or equals the given activity
 * instance, and false otherwise.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.ui.activity.GcodeFilesActivity
import java.lang.ref.WeakReference

internal class RemoveActivityFilter(private val activity: GcodeFilesActivity) : (WeakReference<GcodeFilesActivity>) -> Boolean {
    override fun invoke(ref: WeakReference<GcodeFilesActivity>) = ref.get().let { it == null || it == activity }
}
