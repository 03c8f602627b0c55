/*
 * Provides a base fragment that inflates getLayoutId and, once the view exists, calls initView and
 * then initData. It has its own MainScope, which onDestroy cancels. onResume tells the first
 * resume (onLazyLoad) apart from later ones (onRestLoad). When hasNavController returns true,
 * initView finds the NavController, and onPopResult and onNavListenerResult pass a String back
 * along the back stack under "navDataKey". Starting activities and finishing are delegated to the
 * host, which must be a BaseActivity.
 */
package com.dorritro.creatbotmoblie.v3.base

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.blankj.utilcode.util.KeyboardUtils
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.dialog.WaitDialog
import com.dorritro.creatbotmoblie.dialog.WaitIndicatorDialog
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.ToastUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Coroutines from this scope are not tied to viewLifecycleOwner; they survive view destruction
 * until onDestroy.
 */
abstract class BaseFragment : Fragment(), CoroutineScope by MainScope() {

    /**
     * Set only in initView, so overrides of initView must call super before using it.
     */
    protected var navController: NavController? = null

    /**
     * Never reset, so only the first onResume of the instance calls onLazyLoad, even after the
     * view is recreated.
     */
    private var isFirstLoad: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return setContentLayout(inflater, container, savedInstanceState)
    }

    abstract fun getLayoutId(): Int

    open fun setContentLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        initData(savedInstanceState)
    }

    abstract fun initData(savedInstanceState: Bundle?)

    open fun initView(view: View, savedInstanceState: Bundle?) {
        if (hasNavController()) {
            // findNavController searches up from view, so the fragment must sit inside a NavHost
            // or this throws.
            navController = Navigation.findNavController(view)
        }
    }

    open fun hasNavController(): Boolean {
        return false
    }

    open fun showLoading(resId: Int? = null) {
        // When detached it skips the call, since requireActivity would throw. The dialog goes
        // through the host's fragment manager, and resId defaults to R.string.please_waiting.
        if (activity != null) {
            WaitDialog.getInstance(resId ?: R.string.please_waiting)
                .setShowCancel(true).setTimeOut(30000)
                .show(requireActivity().supportFragmentManager, "wait_dialog")
        }
    }

    open fun dismissLoading() {
        WaitDialog.close()
    }

    open fun showIndicatorLoading() {
        if (activity != null) {
            WaitIndicatorDialog.getInstance()
                .show(requireActivity().supportFragmentManager, "wait_indicator_dialog")
        }
    }

    open fun dismissIndicatorLoading() {
        WaitIndicatorDialog.close()
    }

    /**
     * Example: the first show calls onLazyLoad; going to another screen and back calls onRestLoad.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            isFirstLoad = false
            onLazyLoad()
        } else {
            onRestLoad()
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.logGGQ("----------onPause-------->>>${javaClass.name}")
    }

    open fun onLazyLoad() {
        LogUtils.logGGQ("----------onLazyLoad-------->>>${javaClass.name}")
    }

    open fun onRestLoad() {
        LogUtils.logGGQ("----------onRestLoad-------->>>>${javaClass.name}")
    }

    open fun onPopBack() {
        if (hasNavController()) {
            navController?.let { controller ->
                controller.popBackStack()
            }
        }
    }

    /**
     * The result is written into the previous entry's saved state before popping, so the fragment
     * below gets it through onNavListenerResult once it is current again.
     */
    open fun onPopResult(result: String) {
        if (hasNavController()) {
            navController?.previousBackStackEntry?.savedStateHandle?.set(
                "navDataKey", result
            )
            navController?.popBackStack()
        }
    }

    /**
     * Observes with viewLifecycleOwner, so it must be called after the view exists. LiveData
     * replays its last value, so call may fire again when observation restarts.
     */
    open fun onNavListenerResult(call: (String) -> Unit) {
        if (hasNavController()) {
            navController?.currentBackStackEntry?.savedStateHandle
                ?.getLiveData<String>("navDataKey")?.observe(
                    viewLifecycleOwner,
                    { value ->
                        call(value)
                    })
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.logGGQ("----------onConfigurationChanged-------->>>${newConfig.orientation}")
    }

    fun hideKeyboard() {
        if (KeyboardUtils.isSoftInputVisible(requireActivity())) {
            KeyboardUtils.hideSoftInput(requireActivity())
        }
    }

    /**
     * The cast throws ClassCastException if the host is not a BaseActivity, and isPrevent keeps
     * its default of false.
     */
    open fun onStartActivity(
        clazz: Class<out Activity>,
        bundle: Bundle? = null,
        isFinish: Boolean = false
    ) {
        (requireActivity() as BaseActivity).onStartActivity(clazz, bundle, isFinish)
    }

    open fun onFinish() {
        (requireActivity() as BaseActivity).onFinish()
    }

    open fun showToast(s: String) {
        // Toasts requested before the fragment reaches CREATED are dropped.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            requireActivity().runOnUiThread {
                ToastUtils.showToast(requireActivity(), s)
            }
        }
    }

    /**
     * Runs m unless UIUtils.filterEvent reports a filtered click, in which case a toast is shown
     * instead.
     */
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

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception from cancelling this fragment's scope is only logged.
            cancel()
        } catch (e: Exception) {
            LogUtils.logGGQ("cancel ERROR:${e.message}")
        }
    }
}
