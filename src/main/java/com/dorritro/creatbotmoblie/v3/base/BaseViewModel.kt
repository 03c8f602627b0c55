/*
 * Gives view models coroutine launchers over viewModelScope, each with its own error handling, and
 * a UIChange holder of SingleLiveEvent fields that a screen watches for toasts and dialog show or
 * dismiss. The helpers built from the application are lazy, so they are created on first use. As a
 * lifecycle observer, it calls requestUtils.cancelAll when the observed owner is destroyed, while
 * onCleared only logs.
 */
package com.dorritro.creatbotmoblie.v3.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.MyPhoneUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.manager.SingleLiveEvent
import com.dorritro.creatbotmoblie.v3.utils.LogUtils

import java.net.ConnectException
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseViewModel : ViewModel(), DefaultLifecycleObserver {

    /**
     * Lazy, so the application is looked up on first access rather than at construction.
     */
    val app by lazy { MyApplication.shared() }

    val defUI: UIChange by lazy { UIChange() }

    private var uiClassName = ""

    fun getUIClassName(): String = uiClassName

    fun setUIClassName(name: String) {
        uiClassName = name
    }

    val requestUtils by lazy { RequestUtils(app) }

    val uuid by lazy { UserUtils.getUuid() }

    val terminalID by lazy { MyPhoneUtils.getDeviceId(app) }

    /**
     * TimeoutException and ConnectException go straight to err without logging, and other
     * Exceptions are logged first. CancellationException is an Exception, so cancelling
     * viewModelScope also calls err. Throwables that are not Exceptions propagate.
     */
    fun launchUI(
        block: suspend CoroutineScope.() -> Unit,
        err: suspend CoroutineScope.(e: Exception) -> Unit
    ) = viewModelScope.launch {
        try {
            block()
        } catch (e: TimeoutException) {
            err(e)
        } catch (e: ConnectException) {
            err(e)
        } catch (e: Exception) {
            LogUtils.logGGQ("===Exception====>>>" + e.message)
            err(e)
        }
    }

    /**
     * Catches Throwable, so Errors and cancellation also reach err, after the stack trace is
     * printed and logged.
     */
    fun launchUI2(
        block: suspend CoroutineScope.() -> Unit,
        err: suspend CoroutineScope.(e: Throwable) -> Unit
    ) = viewModelScope.launch {
        try {
            block()
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtils.logGGQ("launchUI2 error:${e.message}")
            err(e)
        }
    }

    /**
     * Failures are only logged, and the caller gets no callback.
     */
    fun launchScope(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        try {
            block()
        } catch (e: Exception) {
            LogUtils.logGGQ("===launchScope====>>>" + e.message)
        }
    }

    /**
     * The catch handler is not suspending and runs on Main, so it may touch views. The default
     * does nothing.
     */
    fun jobScope(
        block: suspend CoroutineScope.() -> Unit,
        catch: (e: Exception) -> Unit = {}
    ) = viewModelScope.launch {
        try {
            block()
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                LogUtils.logGGQ("===launchScope====>>>" + e.message)
                catch(e)
            }
        }
    }

    /**
     * Runs block on the IO dispatcher and only logs failures.
     */
    fun launchIO(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(Dispatchers.IO) {
        try {
            block()
        } catch (e: Exception) {
            LogUtils.logGGQ("===launchScope====>>>" + e.message)
        }
    }


    fun launchMain(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch(Dispatchers.Main) {
        try {
            block()
        } catch (e: Exception) {
            LogUtils.logGGQ("===launchScope====>>>" + e.message)
        }
    }

    /**
     * Cold flow: block runs again for each collection, sends one value, then completes. Its
     * exceptions reach the collector.
     */
    fun <T> launchFlow(block: suspend () -> T): Flow<T> {
        return channelFlow {
            send(block())
        }
    }

    inner class UIChange {
        val toastEvent by lazy { SingleLiveEvent<String>() }
        val showDialog by lazy { SingleLiveEvent<Any?>() }
        val dismissDialog by lazy { SingleLiveEvent<Any?>() }
        val showIndicatorDialog by lazy { SingleLiveEvent<Any?>() }
        val dismissIndicatorDialog by lazy { SingleLiveEvent<Any?>() }

        fun onToast(msg: String?) {
            toastEvent.postValue(msg)
        }

        fun onShowDialog() {
            showDialog.call()
        }

        fun onDismissDialog() {
            dismissDialog.call()
        }

        fun onShowIndicatorDialog() {
            showIndicatorDialog.call()
        }

        fun onDismissIndicatorDialog() {
            dismissIndicatorDialog.call()
        }
    }

    override fun onCleared() {
        super.onCleared()
        LogUtils.logGGQ("VM ->> onCleared")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Passes this view model, so the cancel call only runs when the screen has registered it
        // as an observer.
        requestUtils.cancelAll(this)
    }
}
