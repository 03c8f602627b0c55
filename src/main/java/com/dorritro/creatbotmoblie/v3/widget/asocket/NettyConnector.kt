/*
 * Polls a set of devices, keyed by imei, every five seconds to decide whether each one answers on
 * the local network, and reports changes to the StateListener on the main thread. Devices enter
 * through addDevice, addAllDevices or safeUpdateDevices into a shared map plus a status cache. The
 * loop started in onCreate calls checkDeviceState for each device. That check may fill a missing
 * host through SSDP discovery, limited per imei, then pings with a timeout and pushes a pair into
 * the channel only when the result differs from the cache. onDestroy stops the loop, closes the
 * channel and cancels the service scope.
 */
package com.dorritro.creatbotmoblie.v3.widget.asocket

import androidx.lifecycle.LifecycleOwner
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.v3.utils.DeviceOnlineChecker
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * 设备在线状态轮询器
 */
class NettyConnector(val listener: StateListener) : BaseSocket() {

    // 使用线程安全的Map存储设备
    private val devices = ConcurrentHashMap<String, DeviceItem>()
    // 设备状态缓存，避免频繁的UI更新回调
    private val deviceStatusCache = ConcurrentHashMap<String, Boolean>()

    // SSDP 失败冷却：记录 imei -> 上次发现失败时间戳(ms)。
    // 未命中的设备在冷却窗口内不重复广播，避免每 5s 一次全网广播造成资源浪费。
    private val ssdpFailCooldown = ConcurrentHashMap<String, Long>()
    
    // 循环任务控制
    private val isLoopRunning = AtomicBoolean(false)
    /**
     * Set by startLoop and cleared by stopLoop, so it is non-null only while a loop coroutine is
     * live.
     */
    private var loopJob: Job? = null
    
    // 使用Channel传递设备状态变化
    private val deviceChannel = Channel<Pair<Boolean, DeviceItem>>(CHANNEL_CAPACITY)
    /**
     * receiveAsFlow hands each element to a single collector, and launchFlow is the only one here.
     */
    private val deviceFlow = deviceChannel
        .receiveAsFlow()
        .buffer(CHANNEL_CAPACITY)
        .flowOn(Dispatchers.IO) // 确保在IO线程处理

    companion object {
        // BUFFERED selects the library's default buffer size; once it is full, send suspends the
        // sender.
        private const val CHANNEL_CAPACITY = Channel.BUFFERED
        private const val LOOP_DELAY_TIME = 5000L // 轮询间隔
        // A check can spend this 3 s ping plus the SSDP discovery call before it returns, so a
        // round over several devices may take longer than the 5 s pause.
        private const val PING_TIMEOUT = 3000L    // Ping超时时间
        // SSDP 发现每设备每 30 秒最多 1 次
        private const val SSDP_RETRY_COOLDOWN_MS = 30_000L
    }

    /**
     * 日志输出
     */
    fun log(msg: String) {
        LogUtils.logGGQ("设备状态=>$msg")
    }

    /**
     * 添加设备到监控列表
     */
    fun addDevice(device: DeviceItem) {
        // The cached status wins over the item's own flag, so re-adding a fresh copy of a device
        // keeps its last polled state. For example, a cache entry of true with a new item flag of
        // false keeps true.
        val currentStatus = deviceStatusCache[device.imei] ?: device.isLocalOnline
        devices[device.imei] = device
        deviceStatusCache[device.imei] = currentStatus
        device.isLocalOnline = currentStatus
    }
    
    /**
     * 移除设备
     */
    fun removeDevice(device: DeviceItem) {
        // Dropping the cache entry means a later re-add starts again from the item's own
        // isLocalOnline.
        devices.remove(device.imei)
        deviceStatusCache.remove(device.imei)
    }

    /**
     * 批量添加设备
     */
    fun addAllDevices(deviceList: List<DeviceItem>) {
        // Applies the same per-item rule as addDevice, but never removes entries that are absent
        // from the list.
        deviceList.forEach { device ->
            val currentStatus = deviceStatusCache[device.imei] ?: device.isLocalOnline
            devices[device.imei] = device
            deviceStatusCache[device.imei] = currentStatus
            device.isLocalOnline = currentStatus
        }
    }

    /**
     * 安全地更新设备列表，避免并发修改异常
     */
    fun safeUpdateDevices(newDevices: List<DeviceItem>) {
        // The keys are copied into a set, so the removals below do not walk the live key view.
        val oldDeviceImeis = devices.keys.toSet()
        // Duplicate imeis collapse to one key; in the loop below, the last item with that imei
        // ends up in the map.
        val newDeviceImeis = newDevices.associateBy { it.imei }.keys
        
        // 移除不存在的设备
        val devicesToRemove = oldDeviceImeis - newDeviceImeis
        // For example, old {A,B} and new {B,C} removes A, keeps B's cached status on the new B
        // object, and adds C with its own flag.
        devicesToRemove.forEach { imei ->
            devices.remove(imei)
            deviceStatusCache.remove(imei)
        }
        
        // 添加或更新设备
        newDevices.forEach { device ->
            val existingStatus = deviceStatusCache[device.imei]
            if (existingStatus != null) {
                // 保持已有的状态
                device.isLocalOnline = existingStatus
                devices[device.imei] = device
            } else {
                // 新设备，添加到缓存
                devices[device.imei] = device
                deviceStatusCache[device.imei] = device.isLocalOnline
            }
        }
    }

    /**
     * 获取设备当前状态（从缓存）
     */
    fun getDeviceStatus(imei: String): Boolean {
        // An imei that was never added, or was removed, reads as offline.
        return deviceStatusCache[imei] ?: false
    }

    /**
     * 获取当前监控的设备数量
     */
    fun getDeviceCount(): Int {
        return devices.size
    }

    /**
     * 检查单个设备状态
     */
    suspend fun checkDeviceState(imei: String, device: DeviceItem) {
        // host 为空时通过 SSDP 发现补全 IP，发现失败则进入冷却期
        if (device.host.isNullOrEmpty()) {
            // With no recorded failure, lastFail is 0, so the first attempt always runs. After a
            // failure at time t, the next try is allowed at t+30000, which skips about five 5 s
            // rounds.
            val now = System.currentTimeMillis()
            val lastFail = ssdpFailCooldown[imei] ?: 0L
            if (now - lastFail >= SSDP_RETRY_COOLDOWN_MS) {
                // A null or empty result counts as a failed discovery.
                val discoveredIp = DeviceOnlineChecker.getInstance.discoverDeviceIp(imei, 1500)
                if (!discoveredIp.isNullOrEmpty()) {
                    device.host = discoveredIp
                    device.httpUrl = "http://$discoveredIp"
                    device.socketUrl = "ws://$discoveredIp/websocket"
                    device.pingIp = discoveredIp
                    // 持久化发现到的 IP
                    try {
                        // If saving to the database fails, the error is only logged; the in-memory
                        // fields are already set, so polling continues with the discovered IP.
                        AppDatabase.getInstance(MyApplication.shared()).kDeviceDao()
                            .updateKlipperDeviceIP(
                                device.uuid,
                                device.imei,
                                discoveredIp,
                                device.httpUrl,
                                device.socketUrl,
                                discoveredIp
                            )
                    } catch (t: Exception) {
                        log("SSDP 补 IP 持久化失败: ${t.message}")
                    }
                    LogUtils.logGGQ("SSDP 发现补 IP(列表页): $imei -> $discoveredIp")
                } else {
                    // Only failures record a timestamp. After a success, host is non-empty, so
                    // this branch is skipped from then on.
                    ssdpFailCooldown[imei] = now
                }
            }
        }
        // A timeout or any thrown exception counts as offline for this round.
        val isAvailable =try {
                // 带超时的Ping检测
                withTimeout(PING_TIMEOUT) {
                    // host can still be null or empty here when discovery was skipped by the
                    // cooldown or failed.
                    DeviceOnlineChecker.getInstance.checkDeviceState(imei, device.host)
                }
            } catch (e: TimeoutCancellationException) {
                log("设备 ${device.name} 检查超时")
                false
            } catch (e: Exception) {
                log("检查设备 ${device.name} 状态失败: ${e.message}")
                false
            }

        // A missing cache entry counts as offline, so a first online result for an uncached imei
        // is reported, while a first offline result is not.
        val oldData = deviceStatusCache[imei] ?: false

        // Only transitions reach the channel. If its buffer is full, send suspends the caller,
        // including the polling loop.
        if (isAvailable != oldData) {
            // 更新缓存
            deviceStatusCache[imei] = isAvailable
            device.isLocalOnline = isAvailable

            // 通知状态变化
            deviceChannel.send(Pair(isAvailable, device))
        }

        // Logs the status from before this check, not the new one.
        LogUtils.logGGQ("检查设备状态：" + imei + " = " + oldData + " = " + device.host+" = " +device.imei+" = " +device.port )

    }
    
    /**
     * 处理超时设备：在线的设备标记为离线并通知
     */
    private suspend fun handleDeviceTimeout(imei: String, device: DeviceItem) {
        // Only an online-to-offline transition updates the cache and sends; devices already
        // offline or uncached are left alone.
        if (deviceStatusCache[imei] == true) {
            deviceStatusCache[imei] = false
            device.isLocalOnline = false
            deviceChannel.send(Pair(false, device))
        }
    }

    /**
     * 启动轮询循环
     */
    private fun startLoop() {
        // getAndSet sets the flag before launching, so a second call while running returns without
        // starting another loop.
        if (isLoopRunning.getAndSet(true)) {
            return // 已经在运行
        }
        
        loopJob = serviceScope.launch {
            try {
                // The loop ends either through job cancellation or when stopLoop clears the flag.
                while (isActive && isLoopRunning.get()) {
                    try {
                        // ConcurrentHashMap iteration is weakly consistent: devices added or
                        // removed during a round may or may not be visited, and no
                        // ConcurrentModificationException is thrown.
                        if (devices.isNotEmpty()) {
                            log("开始新一轮设备状态检查，设备数量: ${devices.size}")
                            
                            // 顺序检查设备状态（避免并发问题）
                            devices.entries.forEach { (imei, device) ->
                                if (!isActive || !isLoopRunning.get()) return@forEach
                                
                                try {
                                    checkDeviceState(imei, device)
                                } catch (e: CancellationException) {
                                    // Rethrown so that cancellation ends the loop instead of being
                                    // logged as a failed device check.
                                    throw e
                                } catch (e: Exception) {
                                    log("检查设备 ${device.name} 状态异常: ${e.message}")
                                }
                            }
                        }
                        
                        // 等待下一轮
                        delay(LOOP_DELAY_TIME)
                        
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        log("轮询异常: ${e.message}")
                        // Waiting after an error keeps a repeatedly failing round from spinning
                        // without pause.
                        delay(LOOP_DELAY_TIME) // 异常后也等待
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is absorbed here, so the coroutine ends without propagating it
                // further.
                log("轮询被取消")
            }
        }
    }
    
    /**
     * 停止轮询循环
     */
    private fun stopLoop() {
        // Only the call that flips the flag from true to false cancels the job; repeated calls do
        // nothing.
        if (isLoopRunning.getAndSet(false)) {
            loopJob?.cancel()
            loopJob = null
        }
    }

    /**
     * 手动触发一次全量状态检查，每个设备在IO线程中并发检查。
     * 与 startLoop 共享同一套 checkDeviceState 逻辑，只是从外部主动调用。
     * 注意：只快速采样一次，不替代常规 5s 轮询循环。
     */
    fun checkState() {
        // This can run alongside a loop round, so the same device may be checked by both at once,
        // and each may send its own transition.
        serviceScope.launch {
            if (devices.isNotEmpty()) {
                for ((imei, device) in devices) {
                    // Each device gets its own child coroutine on IO, so one slow ping does not
                    // delay the others.
                    launch(Dispatchers.IO) { checkDeviceState(imei, device) }
                }
            }
        }
    }

    /**
     * 启动状态变更监听
     */
    private fun launchFlow() {
        // The collector lives in the service scope and ends when the channel is closed and
        // drained, or when the scope is cancelled.
        serviceScope.launch {
            deviceFlow.collect { (isAvailable, device) ->
                try {
                    // 在主线程执行回调，避免阻塞IO线程
                    withContext(Dispatchers.Main) {
                        // Exceptions from the listener are caught, so one failing callback does
                        // not stop collection of later changes.
                        listener.changeState(device, isAvailable)
                    }
                } catch (e: Exception) {
                    log("处理设备状态回调异常：${e.message}")
                }
            }
        }
    }
    
    /**
     * 关闭Flow
     */
    private fun closeFlow() {
        // After close, buffered items can still be collected, but any later send throws
        // ClosedSendChannelException.
        deviceChannel.close()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The collector starts before the loop, so the first transitions already have a consumer.
        launchFlow()
        startLoop()
    }
    
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        
        // Stopping the loop before closing the channel keeps the loop from sending into a closed
        // channel.
        try {
            // 停止轮询
            stopLoop()
            
            // 关闭Channel
            closeFlow()
            
        } catch (e: Exception) {
            log("销毁资源异常：${e.message}")
        } finally {
            // 取消服务作用域
            try {
                // Runs in finally, so the scope is cancelled even if an earlier step threw; this
                // also ends the collector and any checkState coroutines.
                serviceScope.cancel()
            } catch (e: Exception) {
                log("取消服务作用域异常：${e.message}")
            }
        }
    }
}
