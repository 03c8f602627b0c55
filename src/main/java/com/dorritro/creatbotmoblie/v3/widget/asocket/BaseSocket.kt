/*
 * Gives socket subclasses an IO-dispatcher coroutine scope under a SupervisorJob, so one failing
 * child coroutine does not cancel its siblings. cancel() ends the whole scope.
 */
package com.dorritro.creatbotmoblie.v3.widget.asocket

import androidx.lifecycle.DefaultLifecycleObserver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class BaseSocket : DefaultLifecycleObserver {

    private val supervisorJob = SupervisorJob()
    val serviceScope = CoroutineScope(Dispatchers.IO + supervisorJob)

    fun cancel() {
        serviceScope.cancel()
    }
}
