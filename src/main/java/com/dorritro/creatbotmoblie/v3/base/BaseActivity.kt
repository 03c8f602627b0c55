/*
 * Provides a base screen: onCreate applies edge-to-edge and bar styling, then calls the subclass's
 * getLayoutId, initView and initData in that order. The class is also a main-thread coroutine
 * scope, and onSafeDestroy cancels it from onDestroy. Shared helpers cover loading dialogs,
 * navigation with a bundle under "bundle_data", result delivery and debounced clicks. Network
 * callbacks are registered only when hasNetworkMonitor returns true, and onDestroy checks it
 * again, so an override must return the same value both times.
 */
package com.dorritro.creatbotmoblie.v3.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.dialog.WaitIndicatorDialog
import com.dorritro.creatbotmoblie.util.loading.LoadingDialog
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.ToastUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import com.gyf.immersionbar.ImmersionBar
import com.kongqw.network.monitor.NetworkMonitorManager
import com.kongqw.network.monitor.enums.NetworkState
import com.kongqw.network.monitor.interfaces.NetworkMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * MainScope gives subclass launches a SupervisorJob on Dispatchers.Main, separate from
 * lifecycleScope, so they stop only when onSafeDestroy calls cancel().
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    /**
     * showLoading creates it lazily, and dismissLoading and onDestroy reset it to null, so each
     * show after a dismiss builds a fresh dialog.
     */
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        onBeforeCreate(savedInstanceState)
        try {
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
            return
        }
        enableEdgeToEdge()
        // A failing setContentLayout is only logged, and initView and initData still run without a
        // content view.
        setLayout()
        setBarMode()
        if (hasNetworkMonitor()) {
            registerNetworkMonitor()
        }
        initView(savedInstanceState)
        initData(savedInstanceState)
    }

    open fun setBarMode(color: Int = R.color.white) {
        ImmersionBar.with(this)
            .navigationBarColor(color)
            .statusBarDarkFont(true)
            .autoDarkModeEnable(true)
            .init()
    }

    private fun setLayout() {
        try {
            setContentLayout()
        }catch (e: Exception) {
            LogUtils.logGGQ("=setContentLayout=ERROR=>:${e.message}")
        }
    }

    abstract fun getLayoutId(): Int

    open fun setContentLayout(){
        setContentView(getLayoutId())
    }

    abstract fun initData(savedInstanceState: Bundle?)

    open fun initView(savedInstanceState: Bundle?) {

    }

    open fun onBeforeCreate(savedInstanceState: Bundle?) {

    }

    /**
     * It posts to the main thread and shows a dialog that is already visible only once, so
     * repeated calls leave a single dialog on screen.
     */
    open fun showLoading(resId: Int? = null) {
        runOnMainThread {
            if (!isFinishing && !isDestroyed) {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(this)
                }
                loadingDialog?.let {
                    if (!it.isShowing) it.show()
                }
            }
        }
    }

    open fun showIndicatorLoading() {
        WaitIndicatorDialog.getInstance().setTimeOut(10000)
            .show(supportFragmentManager, "wait_indicator_dialog")
    }

    open fun dismissIndicatorLoading() {
        WaitIndicatorDialog.close()
    }

    /**
     * The reference is cleared even if the dialog was hidden, so the next showLoading builds a new
     * one; while the activity is finishing, onDestroy does the cleanup instead.
     */
    open fun dismissLoading() {
        runOnMainThread {
            if (!isFinishing && !isDestroyed) {
                loadingDialog?.let {
                    if (it.isShowing) it.dismiss()
                }
                loadingDialog = null
            }
        }
    }

    /**
     * On the main thread the block runs at once; from other threads it is launched on
     * lifecycleScope, and the finishing/destroyed check is repeated when it actually runs.
     */
    private fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
                if (!isFinishing && !isDestroyed) {
                    block()
                }
            }
        }
    }

    /**
     * Returns null when the starting intent carried no bundle from onStartActivity.
     */
    fun getBundle(): Bundle? {
        intent?.let {
            return it.getBundleExtra("bundle_data")
        }
        return null
    }

    open fun onStartActivity(
        clazz: Class<out Activity>,
        bundle: Bundle? = null,
        isFinish: Boolean = false,
        isPrevent: Boolean = false
    ) {
        // With isPrevent, nothing starts if clazz already has an instance in the activity stack.
        if (isPrevent) {
            if (ActivityUtils.isActivityExistsInStack(clazz)) return
        }
        val intent = Intent(this, clazz)
        bundle?.let {
            intent.putExtra("bundle_data", bundle)
        }
        startActivity(intent)
        if (isFinish) {
            onFinish()
        }
    }

    open fun hasNetworkMonitor(): Boolean {
        return false
    }

    private fun registerNetworkMonitor() {
        NetworkMonitorManager.getInstance().register(this)
    }

    private fun unregisterNetworkMonitor() {
        NetworkMonitorManager.getInstance().unregister(this)
    }

    /**
     * Forwards the monitor's callback to onNetWorkChange on the UI thread, so overrides may touch
     * views.
     */
    @NetworkMonitor
    fun onNetWorkStateChange(networkState: NetworkState) {
        runOnUiThread{
            onNetWorkChange(networkState)
        }
    }

    open fun onNetWorkChange(networkState: NetworkState) {

    }

    fun hideKeyboard() {
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this)
        }
    }

    open fun onFinish() {
        finish()
    }

    /**
     * With a bundle, the "result" extra is that Bundle; without one, it is the Int 99, so
     * receivers must handle both types. The result code is always RESULT_OK.
     */
    open fun onResultFinish(bundle: Bundle? = null) {
        setResult(Activity.RESULT_OK, bundle?.let {
            Intent().putExtra("result", bundle)
        } ?: Intent().putExtra("result", 99))
        onFinish()
    }

    open fun showToast(s: String?) {
        runOnUiThread {
            ToastUtils.showToast(this@BaseActivity, s)
        }
    }

    fun onClickProxy(m: () -> Unit) {
        if (!UIUtils.filterEvent()) {
            m.invoke()
        } else {
            showToast(getResString(R.string.click_error))
        }
    }

    fun getResString(resId: Int): String {
        return getString(resId)
    }

    /**
     * Overrides must call super or cancel() themselves, or coroutines from this scope outlive the
     * activity.
     */
    open fun onSafeDestroy() {
        cancel()
        LogUtils.logGGQ("首页：onSafeDestroy")
    }

    override fun onDestroy() {
        super.onDestroy()
        if (hasNetworkMonitor()) {
            unregisterNetworkMonitor()
        }
        // Exceptions from onSafeDestroy overrides are only logged, so the dialog cleanup below
        // still runs.
        try {
            onSafeDestroy()
        } catch (e: Exception) {
            LogUtils.logGGQ("cancel ERROR:${e.message}")
        }
        // Unlike dismissLoading, this ignores the finishing state, so no dialog stays attached to
        // the destroyed window.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

}
