/*
 * Reports whether the weakly held GcodeFilesActivity is gone, returning true once the reference no
 * longer yields an instance.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import com.dorritro.creatbotmoblie.klipper.ui.activity.GcodeFilesActivity
import java.lang.ref.WeakReference

//判断activity是否销毁
object IsActivityReleased :
    Function1<WeakReference<GcodeFilesActivity?>, Boolean> {
    override fun invoke(it: WeakReference<GcodeFilesActivity?>): Boolean {
        return it.get() == null
    }
}
