/*
 * Shows a paged list of device messages fetched through FcmProxy and marks them read on the
 * server. initData triggers the first load, and scrolling near the end loads the next page.
 * loadData and handleResult share page, isLoading and hasMore: loadData checks and sets them, and
 * the subscription callbacks clear or advance them. Opening the screen, or tapping an item's
 * resolve or confirm button, sends a batch read request for "ERROR" messages. Tapping an unread
 * item sends a read request for that message alone.
 */
package com.dorritro.creatbotmoblie.v3.ui.activity

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorritro.creatbotmoblie.R
import com.dorritro.creatbotmoblie.data.bean.DeviceMessageBean
import com.dorritro.creatbotmoblie.data.bean.PageResult
import com.dorritro.creatbotmoblie.databinding.ActivityDeviceMessageBinding
import com.dorritro.creatbotmoblie.util.fcm.FcmProxy
import com.dorritro.creatbotmoblie.v3.base.BaseActivity
import com.dorritro.creatbotmoblie.v3.ui.adapter.DeviceMessageAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 设备消息页。
 * 支持分页加载，打开页面时批量标记已读。
 */
class DeviceMessageActivity : BaseActivity() {

    companion object {
        private const val TAG = "DeviceMessageActivity"
        /**
         * Used both as the request size and as the full-page threshold that decides whether more
         * pages remain.
         */
        private const val PAGE_SIZE = 20
    }

    private var binding: ActivityDeviceMessageBinding? = null
    var adapter: DeviceMessageAdapter? = null
    /**
     * Next page to request, counting from 1; it only moves forward after a successful response.
     */
    private var page = 1
    /**
     * Blocks overlapping requests; both the success and error callbacks clear it.
     */
    private var isLoading = false
    private var hasMore = true
    /**
     * Holds only the most recent load subscription, so onDestroy can dispose it.
     */
    private var loadDisposable: Disposable? = null
    private val layoutManager by lazy { LinearLayoutManager(this) }

    override fun setContentLayout() {
        val binding = ActivityDeviceMessageBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_message
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // If the binding was never inflated, no listeners are set and markAllRead is not called.
        val binding = this.binding ?: return
        binding.iTitle.tvTitle.text = getResString(R.string.device_message)
        binding.iTitle.ivBack.setOnClickListener { onFinish() }

        binding.rvList.layoutManager = layoutManager
        adapter = DeviceMessageAdapter(mutableListOf())
        binding.rvList.adapter = adapter

        // 按钮点击（"已解决"和确认按钮）：清除红点
        adapter?.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                // Either button sends the batch read request rather than marking only the clicked
                // item.
                R.id.btn_resolved, R.id.btn_confirm -> clearRedDot()
            }
        }

        // 单条消息点击：标记已读
        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position)
            // Already-read items send no request.
            if (item != null && !item.isRead) {
                markSingleRead(item)
            }
        }

        // 上拉加载更多
        binding.rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can trigger paging.
                if (dy > 0 && hasMore && !isLoading) {
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount
                    val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                    // Loads when the last visible row is within two rows of the end. For example,
                    // with 10 children visible, first visible position 28 and 40 items, 38 >= 38
                    // triggers the next page.
                    if (visibleItemCount + pastVisibleItems >= totalItemCount - 2) {
                        loadData(isRefresh = false)
                    }
                }
            }
        })

        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            loadData(isRefresh = true)
            // Hides the indicator after a fixed one-second delay, whether or not the request has
            // finished.
            refreshLayout.finishRefresh(1000)
        }

        // 打开页面时批量标记已读
        markAllRead()
    }

    override fun initData(savedInstanceState: Bundle?) {
        loadData(isRefresh = true)
    }

    private fun loadData(isRefresh: Boolean) {
        // While a request is in flight, a new call is dropped, including a pull-to-refresh.
        if (isLoading) return
        isLoading = true
        if (isRefresh) {
            page = 1
            hasMore = true
        }
        loadMessages(isRefresh)
    }

    private fun loadMessages(isRefresh: Boolean) {
        // The page value is read when the request is built, so it stays the same until
        // handleResult increments it.
        loadDisposable = FcmProxy.getInstance().getMessages(page, PAGE_SIZE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    isLoading = false
                    handleResult(result, isRefresh)
                },
                { error ->
                    isLoading = false
                    // On failure, page and hasMore keep their values, so the next scroll asks for
                    // the same page again.
                    Log.w(TAG, "加载设备消息失败: ${error.message}")
                }
            )
    }

    private fun handleResult(result: PageResult<DeviceMessageBean>, isRefresh: Boolean) {
        // A null list counts as empty, so a refresh that returns null empties the adapter.
        val list = result.list ?: mutableListOf()
        if (isRefresh) {
            adapter?.setNewInstance(list)
        } else {
            adapter?.addData(list)
        }
        // Advances even after an empty page. A full page of 20 keeps hasMore true, while 7 items
        // sets it false and stops paging.
        page++
        hasMore = list.size >= PAGE_SIZE
    }

    /** 批量标记所有 ERROR 类型消息为已读 */
    private fun markAllRead() {
        // Only the server count is logged; items already in the list keep their isRead flags.
        FcmProxy.getInstance().readAll("ERROR")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { Log.d(TAG, "markAllRead: updatedError=${it.updatedError}") },
                { error -> Log.w(TAG, "标记设备消息已读失败: ${error.message}") }
            )
    }

    /** 单条标记已读 */
    private fun markSingleRead(item: DeviceMessageBean) {
        // A missing or non-numeric id sends no request.
        val id = item.id?.toLongOrNull() ?: return
        FcmProxy.getInstance().readMessage(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Changes the bean the adapter already holds, then redraws every row.
                    item.isRead = true
                    adapter?.notifyDataSetChanged()
                },
                { error -> Log.w(TAG, "单条消息已读失败: ${error.message}") }
            )
    }

    /** 按钮点击清除红点：批量标记已读 */
    private fun clearRedDot() {
        FcmProxy.getInstance().readAll("ERROR")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { Log.d(TAG, "clearRedDot: updatedError=${it.updatedError}") },
                { error -> Log.w(TAG, "清除红点失败: ${error.message}") }
            )
    }

    override fun onDestroy() {
        // Only the load subscription is disposed here.
        loadDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        super.onDestroy()
    }
}
