/*
 * Loads the signed-in user's printer list for the home screen and keeps the local device table in
 * step with the server. initDeviceList and refreshDeviceList both go through getRemoteDeviceList.
 * That method posts a getList request and turns each returned record into a DeviceItem. It upserts
 * each item, demotes remote rows the server no longer lists, then reads the whole local list back
 * for the caller. Guests and every failure path read the local table instead. initDeviceList also
 * seeds default preheat presets for devices that have none stored, and two one-shot events tell
 * observers about account problems reported by the server.
 */
package com.dorritro.creatbotmoblie.v3.vm

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner

import com.blankj.utilcode.util.TimeUtils
import com.dorritro.creatbotmoblie.MyApplication
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.AppDatabase
import com.dorritro.creatbotmoblie.data.db.Dao.KDeviceDao
import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.util.UserUtils
import com.dorritro.creatbotmoblie.util.v2.PrintUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.manager.SingleLiveEvent
import com.dorritro.creatbotmoblie.v3.ui.listener.RequestDeviceListener
import com.dorritro.creatbotmoblie.v3.utils.ConvertUtils
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

import com.google.gson.Gson

import java.util.WeakHashMap

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class HomeViewModel : BaseViewModel() {

    // 账号异常通知，token失效
    val accountInvalidEvent = SingleLiveEvent<Any?>()

    /**
     * Fired when getList answers with code 7, right after the caller has been handed an empty
     * list; accountInvalidEvent is fired the same way for code 6.
     */
    val accountLogoutEvent = SingleLiveEvent<Any?>()

    /**
     * 本地设备库 Dao。
     */
    private val deviceDao: KDeviceDao by lazy {
        // Created on first use, so the database instance is not fetched until a device query runs.
        AppDatabase.getInstance(app).kDeviceDao()
    }


    /**
     * klipper 预热参数 Dao。
     */
    private val preheatKlipperDao: PreheatKlipperDao by lazy {
        // Also created lazily, but fetched through MyApplication.shared() rather than app; the
        // first preheat lookup triggers it.
        AppDatabase.getInstance(MyApplication.shared()).preheatKlipperDao()
    }

    /**
     * 获取IMEI列表
     *
     * @param deviceList
     * @return
     */
    fun getImeiList(deviceList: List<DeviceItem>): ArrayList<String> {
        // Keeps input order and duplicates; an empty input gives an empty, still mutable list,
        // since the guard only skips the loop.
        val imeiList: ArrayList<String> = ArrayList()
        if (deviceList.isNotEmpty()) {
            for (item in deviceList) {
                imeiList.add(item.imei)
            }
        }
        return imeiList
    }
    /**
     * 将实体转换成需要请求扫码认证的IMEI
     *
     * @param deviceList
     * @return
     */
    fun convertImeiList(deviceList: List<WrapperDevice>): ArrayList<String> {
        // Same mapping as getImeiList but for WrapperDevice, e.g. wrappers with imei A and B give
        // [A, B].
        val imeiList: ArrayList<String> = ArrayList()
        if (deviceList.isNotEmpty()) {
            for (device in deviceList) {
                imeiList.add(device.imei)
            }
        }
        return imeiList
    }

    /**
     * The caller always sees isRefresh as false, whatever the inner fetch passes, and is called
     * only after the preset seeding below has finished.
     */
    fun initDeviceList(call: RequestDeviceListener) {
        // init 先拉远程同步一次，写本地，再把本地读回来吐给调用方。
        getRemoteDeviceList(false, object : RequestDeviceListener {
            override fun callResult(isRefresh: Boolean, result: List<DeviceItem>) {
                launchScope {
                    // 一、校正初次加入的预热参数
                    if (result.isNotEmpty()) {
                        // Awaiting at once means the loop fully completes before callResult; if a
                        // DAO call throws, await rethrows it and callResult is not reached.
                        val deferred: Deferred<Unit?> = async {
                            for (item: DeviceItem in result) {
                                // Presets are keyed by uuid and imei joined with no separator,
                                // e.g. uuid u1 and imei 42 give u142; the insert below builds the
                                // same key.
                                val localPreheat = preheatKlipperDao.getPreheatKlipperByUuidImei(item.uuid + item.imei)

                                // 说明是第一次同步，初始化默认预热参数
                                if (localPreheat == null) {
                                    // createTime is set only on the in-memory item handed to the
                                    // caller; this block does not save it to the device table.
                                    item.createTime = TimeUtils.getNowMills()
                                    // Four presets with indexes 0 to 3 are built in this fixed
                                    // order and stored together as one JSON array string.
                                    val params: MutableList<Any?> = ArrayList<Any?>()
                                    params.add(ConvertUtils.getDefaultPreheatItem("PLA", 0))
                                    params.add(ConvertUtils.getDefaultPreheatItem("PETG", 1))
                                    params.add(ConvertUtils.getDefaultPreheatItem("ABS", 2))
                                    params.add(ConvertUtils.getDefaultPreheatItem("PC", 3))
                                    val paramsJson = Gson().toJson(params)

                                    // 作为本地默认预热参数，只需要保存本地
                                    val preheatKlipperItem = PreheatKlipperItem(item.uuid + item.imei, paramsJson, false)
                                    preheatKlipperDao.insertPreheatKlipper(preheatKlipperItem)
                                }
                            }
                        }
                        deferred.await()
                    }

                    // 二、返回设备数据
                    call.callResult(false, result)
                }
            }
        })
    }

    /**
     * Passes the shared fetch result straight through but forces isRefresh to true, and does no
     * preset seeding.
     */
    fun refreshDeviceList(call: RequestDeviceListener) {
        getRemoteDeviceList(true, object : RequestDeviceListener {
            override fun callResult(isRefresh: Boolean, result: List<DeviceItem>) {
                call.callResult(true, result)
            }
        })
    }

    /**
     * 从远程服务器拉设备列表 → 写入本地 DB → 重新从本地读出最新列表 → 回调上层。
     *
     * 服务端返回空列表时，本地所有远程设备都会被降级为非远程设备。
     * Guest 模式短路：跳过远端请求，直接读本地。
     */
    private fun getRemoteDeviceList(isRefresh: Boolean, call: RequestDeviceListener) {
        // 游客模式：直接读本地，不发网络请求。
        if (UserUtils.isGuest()) {
            launchScope {
                val localList = withContext(Dispatchers.IO) { deviceDao.getDeviceListByUuid(uuid) }
                // A null result from the DAO becomes an empty list, so the callback always
                // receives a non-null list.
                call.callResult(isRefresh, localList ?: emptyList())
            }
            // Returning here keeps guest sessions from building the request below, so nothing is
            // upserted or demoted for them.
            return
        }
        // The request carries only the user id and the terminal id.
        val params = HashMap<String, String>()
        params["userId"] = uuid
        params["terminalID"] = terminalID
        requestUtils.post(Constant.ROOT, "getList", params, object : RequestUtils.OnListener {
            override fun onSuccess(res: String) {
                try {
                    LogUtils.logGGQ("远程设备：$res")
                    val jsonObject = JSONObject(res)
                    // Only code 1 leads to the sync and local read-back; codes 6 and 7 hand the
                    // caller an empty list and fire one of the account events.
                    if (jsonObject.getInt("code") == 1) {
                        // 数据 { data : []}，其中每个元素对应一个设备
                        val dataArray: JSONArray = jsonObject.getJSONArray("data")

                        // 整理远程信息
                        val deviceList: MutableList<DeviceItem> = ArrayList()
                        // An empty data array leaves deviceList empty, which later demotes every
                        // remote device of this user.
                        if (dataArray != null && dataArray.length() > 0) {
                            for (i in 0 until dataArray.length()) {
                                val data: JSONObject = dataArray.getJSONObject(i)

                                // 提取远程字段
                                val wifiId: String = data.getString("Wifi_ID")
                                // getString throws if a field is missing, which sends the whole
                                // response to the catch block and the local fallback.
                                val wifiPW: String = data.getString("Wifi_PW")
                                val printerType: String = data.getString("printer_type")

                                // Each record becomes a DeviceItem owned by the current uuid and
                                // flagged remote; the Wifi_ID value serves as the imei, the device
                                // key used by every lookup below.
                                val item = DeviceItem()
                                item.pwd = wifiPW
                                item.imei = wifiId
                                item.uuid = uuid
                                item.remote = true

                                // 设备名
                                item.name = UserUtils.getDeviceName(wifiId)
                                // 昵称
                                item.nickname = UserUtils.getNickname(wifiId)
                                // 型号由设备名推断
                                item.model = PrintUtils.getTypeByName(item.name)

                                // Host / HTTP / Socket / PingIp（基于本地保存的设备 host 派生）
                                val host: String = UserUtils.getDeviceHost(item.imei)
                                if (UIUtils.isNotEmpty(host)) {
                                    item.host = host
                                    item.httpUrl = "http://" + host
                                    item.socketUrl = "ws://" + host + "/websocket"
                                    item.pingIp = host
                                }

                                // 设备端口（按 imei 读取）
                                item.port = UserUtils.getDevicePort(item.imei)

                                // 如果 printerType 为 klipper 则认为是 klipper 3.0 新系统
                                if (TextUtils.equals(Constant.DEVICE_KLIPPER, printerType)) {
                                    item.isKlipper = true
                                    item.version = 3.0f
                                } else {
                                    item.isKlipper = false
                                }

                                deviceList.add(item)
                            }
                        }

                        // 写入本地 DB，写完再读本地回调：
                        //  1) upsertDevice(item)：已存在则更新，不存在则插入；新设备首插设置 createTime。
                        //  2) 远程列表非空 → 不在列表中的远程设备降级
                        //  3) 远程列表为空 → 全部远程设备降级
                        launchScope {
                            withContext(Dispatchers.IO) {
                                for (item in deviceList) {
                                    // 新设备首插设置 createTime（已存在则不动）
                                    val existing = deviceDao.getDeviceByUuidAndImei(uuid, item.imei)
                                    if (existing == null) {
                                        item.createTime = TimeUtils.getNowMills()
                                    }
                                    // Lookup and upsert happen one device at a time; a duplicate
                                    // imei in the response is looked up and upserted twice.
                                    deviceDao.upsertDevice(item)
                                }
                                // notRemoteImeis holds the imeis the server just returned, e.g.
                                // local remote rows A and B with a response of [A] demotes B.
                                val notRemoteImeis = deviceList.map { it.imei }
                                // An empty list goes to a separate DAO call, so an empty server
                                // response demotes all remote devices for this uuid.
                                if (notRemoteImeis.isEmpty()) {
                                    deviceDao.demoteAllRemoteDevices(uuid)
                                } else {
                                    deviceDao.demoteRemoteDevicesNotIn(uuid, notRemoteImeis)
                                }
                            }
                            // 读出来吐给调用方（包括本地非远程设备，不只远程返回）
                            val localList = withContext(Dispatchers.IO) { deviceDao.getDeviceListByUuid(uuid) }
                            call.callResult(isRefresh, localList ?: emptyList())
                        }
                    } else if (jsonObject.getInt("code") == 6) {
                        // The caller receives an empty list rather than the cached local devices,
                        // and the one-shot event is fired afterwards.
                        call.callResult(isRefresh, emptyList())
                        accountInvalidEvent.call()
                    } else if (jsonObject.getInt("code") == 7) {
                        call.callResult(isRefresh, emptyList())
                        accountLogoutEvent.call()
                    } else {
                        callRemoteFailureFallback(isRefresh, call)
                    }
                } catch (e: Exception) {
                    LogUtils.logGGQ("获取远程设备失败：" + e.message)
                    // Any parse error falls back to the cached local list, including a missing
                    // code, data array or field.
                    callRemoteFailureFallback(isRefresh, call)
                }
            }
            override fun onFail(res: String) {
                LogUtils.logGGQ("获取远程设备 onFail：$res")
                // Server-reported failures and network errors take the same local fallback, so the
                // caller is answered on every one of these paths.
                callRemoteFailureFallback(isRefresh, call)
            }
            override fun onNetErrorAck() {
                LogUtils.logGGQ("获取远程设备 onNetErrorAck")
                callRemoteFailureFallback(isRefresh, call)
            }
        })
    }

    /**
     * 远程失败时的兜底：从本地持久库读现有数据吐给调用方，保证「网络异常」时仍能看到上次缓存的设备视图。
     */
    private fun callRemoteFailureFallback(isRefresh: Boolean, call: RequestDeviceListener) {
        // This is the same read as the guest branch: the stored list for this uuid, with null
        // turned into empty and isRefresh passed through unchanged.
        launchScope {
            val localList: List<DeviceItem>? = withContext(Dispatchers.IO) {
                deviceDao.getDeviceListByUuid(uuid)
            }
            call.callResult(isRefresh, localList ?: emptyList())
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * 更新 klipper 设备的 IP 相关字段
     *
     * @param device
     */
    fun updateKlipperDeviceIP(device: DeviceItem){
        // Copies the six address fields from the given item and passes only those, keyed by its
        // uuid and imei, to the DAO update.
        launchScope {
            val uuid = device.uuid
            val imei = device.imei
            val host = device.host
            val device_request_url = device.httpUrl
            val device_ip_url = device.socketUrl
            val local_ip = device.pingIp

            deviceDao.updateKlipperDeviceIP(uuid, imei, host, device_request_url,device_ip_url, local_ip)
        }
    }


    /**
     * Built once on first use, so terminalID is read at that moment and the same map is reused for
     * every refresh.
     */
    private val refreshParams: WeakHashMap<String, String?> by lazy {
        WeakHashMap<String, String?>().apply {
            this["terminalID"] = terminalID
        }
    }

    /**
     * 刷新token
     */
    fun refreshToken() {
        // The post is started from launchIO, and all three outcomes are only logged; nothing here
        // stores a token or notifies observers.
        launchIO {
            requestUtils.post(Constant.ROOT, "refresh", refreshParams, object : RequestUtils.OnListener {
                override fun onSuccess(res: String) {
                    LogUtils.logGGQ("刷新 onSuccess ："+res)
                }
                override fun onFail(res: String) {
                    LogUtils.logGGQ("刷新 onFail ："+res)
                }

                override fun onNetErrorAck() {
                    LogUtils.logGGQ("刷新 onNetErrorAck")
                }
            })
        }
    }

}
