/*
 * Shows system notifications page by page and marks them read on the server. The first load in
 * initData, the scroll listener and pull-to-refresh all go through loadData, which uses the shared
 * page, isLoading and hasMore fields so that only one request runs at a time. A refresh restarts
 * at page 1 and replaces the list, while later pages are appended. Opening the page marks
 * everything read, and the detail button marks one item read and opens its link in WebActivity.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.bean.PageResult
import com.dorritro.creatbotmoblie.data.bean.SystemNotificationBean
import com.dorritro.creatbotmoblie.databinding.ActivitySystemNotificationBinding
import com.dorritro.creatbotmoblie.ui.control.WebActivity
import com.dorritro.creatbotmoblie.util.fcm.FcmProxy
import com.dorritro.creatbotmoblie.util.fcm.PushLanguage
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ui.adapter.SystemNotificationAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class SystemNotificationActivity : BaseActivity() {

    private var binding: ActivitySystemNotificationBinding? = null
    private val adapter: SystemNotificationAdapter by lazy {
        SystemNotificationAdapter(ArrayList()).apply {
            // 点击详情按钮：标记该条已读并打开链接
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id != R.id.btn_detail) return@setOnItemChildClickListener
                val item = adapter.getItem(position) as? SystemNotificationBean
                    ?: return@setOnItemChildClickListener
                val url = item.linkUrl
                if (TextUtils.isEmpty(url)) return@setOnItemChildClickListener

                // 后台静默标记该条已读（失败不影响 WebView 跳转）
                markOneRead(item)
                val intent = Intent(this@SystemNotificationActivity, WebActivity::class.java)
                intent.putExtra("url", url)
                startActivity(intent)
            }
        }
    }
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }

    private var page = 1
    /**
     * isLoading is cleared in both the success and the error callback, so a failed request does
     * not block later loads.
     */
    private var isLoading = false
    private var hasMore = true
    private var loadDisposable: Disposable? = null

    override fun getLayoutId() = R.layout.activity_system_notification

    override fun setContentLayout() {
        binding = ActivitySystemNotificationBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding?.apply {
            iTitle.tvTitle.text = getResString(R.string.system_notification)
            iTitle.ivBack.setOnClickListener { onFinish() }

            rvList.layoutManager = layoutManager
            rvList.adapter = adapter

            rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Loading is triggered only on downward scrolls, and only while more pages
                    // exist and none is in flight.
                    if (dy <= 0 || !hasMore || isLoading) return
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    // For example, with 20 items loaded, the first visible at 12 and 6 visible: 18
                    // >= 18, so the next page loads.
                    if (visibleItemCount + firstVisibleItem >= totalItemCount - 2) {
                        loadData(false)
                    }
                }
            })

            refreshLayout.setOnRefreshListener {
                loadData(true)
                // The refresh indicator is finished here, independently of when the request
                // returns.
                it.finishRefresh(1000)
            }

            // 进入页面即将系统通知全部标记为已读
            markAllRead()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadData(true)
    }

    private fun loadData(isRefresh: Boolean) {
        // A call made while a request runs is dropped, even a refresh, and page and hasMore are
        // left unchanged.
        if (isLoading) return
        isLoading = true
        if (isRefresh) {
            page = 1
            hasMore = true
        }
        loadNotifications(isRefresh)
    }

    private fun loadNotifications(isRefresh: Boolean) {
        // Only the latest page request is kept, so that onDestroy can dispose it. An error is only
        // logged and page does not advance, so the next scroll asks for the same page.
        loadDisposable = FcmProxy.getInstance()
            .getNotifications(page, PAGE_SIZE, PushLanguage.getPushLanguage())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    isLoading = false
                    handleResult(it, isRefresh)
                },
                {
                    isLoading = false
                    Log.w(TAG, "加载系统通知失败: ${it.message}")
                }
            )
    }

    private fun handleResult(result: PageResult<SystemNotificationBean>, isRefresh: Boolean) {
        // A null list counts as empty. A page with fewer than PAGE_SIZE items (for example 7 of
        // 20) sets hasMore to false and ends paging.
        val items = result.list ?: arrayListOf()
        if (isRefresh) {
            adapter.setNewInstance(items)
        } else {
            adapter.addData(items)
        }
        page++
        hasMore = items.size >= PAGE_SIZE
    }

    private fun markOneRead(item: SystemNotificationBean) {
        // Items without an id are skipped, and the result is only logged.
        val id = item.id ?: return
        FcmProxy.getInstance().readNotification(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { success -> Log.d(TAG, "markOneRead: id=$id success=$success") },
                { Log.w(TAG, "标记通知已读失败: ${it.message}") }
            )
    }

    private fun markAllRead() {
        FcmProxy.getInstance()
            .readAll("NOTIFICATION")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result -> Log.d(TAG, "markAllRead: updatedNotification=${result.updatedNotification}") },
                { Log.w(TAG, "标记系统通知已读失败: ${it.message}") }
            )
    }

    override fun onDestroy() {
        // Disposing the pending request keeps its callback from updating the adapter after the
        // activity is destroyed.
        loadDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "SystemNotificationActivity"
        private const val PAGE_SIZE = 20
    }
}
