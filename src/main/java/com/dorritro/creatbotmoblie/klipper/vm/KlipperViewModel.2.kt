/*
 * KlipperViewModel changes the printer's access password and queries print and temperature status.
 * Each call takes one of two routes, chosen by the inherited isRemote flag: a direct HTTP call to
 * wrapperDevice.httpUrl through HttpUtils inside jobScope, or a JSON envelope (method, path,
 * numeric id, headers, optional params) passed to sendRemoteData. Direct-HTTP results are posted
 * to LiveData, and the shared dialog is dismissed on every direct-HTTP exit. Envelope requests are
 * fire-and-forget here; their ids (1020, 1006, 100001) are the only link to their replies.
 * wrapperDevice must be assigned before any method runs.
 */
package com.dorritro.creatbotmoblie.klipper.vm

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson2.JSONObject
import com.blankj.utilcode.util.GsonUtils
import com.dorritro.creatbotmoblie.data.Constant
import com.dorritro.creatbotmoblie.data.db.Entity.WrapperDevice
import com.dorritro.creatbotmoblie.klipper.data.ChangePwdResult
import com.dorritro.creatbotmoblie.klipper.data.PrintStats
import com.dorritro.creatbotmoblie.klipper.data.PrinterObjectsTemps
import com.dorritro.creatbotmoblie.klipper.http.HttpResult
import com.dorritro.creatbotmoblie.klipper.http.HttpUtils
import com.dorritro.creatbotmoblie.util.v2.RequestUtils
import com.dorritro.creatbotmoblie.v3.base.BaseViewModel
import com.dorritro.creatbotmoblie.v3.utils.LogUtils
import com.dorritro.creatbotmoblie.v3.utils.UIUtils

class KlipperViewModel : BaseViewModel() {
    /**
     * Every request reads this device's URL, password or imei, so calling a method before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var wrapperDevice: WrapperDevice
    /**
     * Receives either the parsed print_stats object or a synthesized one with state "error" and
     * the failure message, so observers always get something on local failures.
     */
    val printStatsData = MutableLiveData<PrintStats.MyPrintStats>()
    val printerObjectsTempsData = MutableLiveData<PrinterObjectsTemps>()
    /**
     * Reports the new password to the Constant.ROOT service's chgWifiPwd action, keyed by the
     * inherited user and terminal ids with the device imei as wifiId.
     */
    fun chgWifiPwdV2(newPwd: String) {
        val params = mutableMapOf<String, Any>(
            "userId" to uuid,
            "terminalID" to terminalID,
            "wifiId" to wrapperDevice.imei,
            "wifiPwd" to newPwd,
        )
        requestUtils.post(Constant.ROOT, "chgWifiPwd", params, object : RequestUtils.OnListener {
            override fun onSuccess(res: String) {
                try {
                    // Dismissed before parsing; the catch dismisses again if parsing throws, so
                    // the dialog closes on every outcome.
                    launchMain { defUI.onDismissDialog() }
                    if (UIUtils.isNotEmpty(res)) {
                        // A null parse result skips posting, leaving observers without a result.
                        JSONObject.parseObject(res)?.apply {
                            val code = getString("code")
                            val msg = getString("msg")
                            val stats = ChangePwdResult().apply {
                                // Success is judged only from the response code; msg is stored and
                                // also shown as the toast.
                                isSuccess = UIUtils.isCodeSuccess(code)
                                this.newPwd = newPwd
                                message = msg
                            }
                            chgWifiPwdData.postValue(stats)
                            defUI.onToast(stats.message)
                        }
                    }
                } catch (e: Exception) {
                    launchMain { defUI.onDismissDialog() }
                    LogUtils.logGGQ("修改密码异常：$e")
                }
            }

            // Failures only close the dialog; chgWifiPwdData is not posted, so observers cannot
            // tell failure from no reply.
            override fun onFail(res: String?) {
                launchMain { defUI.onDismissDialog() }
            }

            override fun onNetErrorAck() {
                launchMain { defUI.onDismissDialog() }
            }
        })
    }

    private var changeNewPwd:String? = null
    /**
     * Remote devices reachable on the local network get a direct HTTP call, other remote devices
     * go through the envelope, and local devices use direct HTTP with a simpler success rule.
     */
    fun chgWifiPwd(newPwd: String) {
        changeNewPwd = newPwd
        defUI.onShowDialog()
        if (isRemote) {
            if (wrapperDevice.isLocalOnline){
                jobScope({
                    val param = JSONObject().apply {
                        put("new_password", newPwd)
                        // The current password is sent from wrapperDevice.pwd alongside the new
                        // one.
                        put("password", wrapperDevice.pwd)
                    }
                    HttpUtils.post("${wrapperDevice.httpUrl}/access/user/password", param.toJSONString()).apply {
                        if (this is HttpResult.Success) {
                            // Fully qualified because the imported HttpResult is the transport
                            // result type, while this one describes the response body.
                            val res = GsonUtils.fromJson(this.data, com.dorritro.creatbotmoblie.v3.data.HttpResult::class.java)
                            if (res.isSuccess()) {
                                // On success the dialog stays open here and control passes to
                                // chgWifiPwdV1.
                                chgWifiPwdV1(newPwd)
                            } else {
                                launchMain { defUI.onDismissDialog() }
                            }
                        } else if (this is HttpResult.Error) {
                            launchMain { defUI.onDismissDialog() }
                            LogUtils.logGGQ("修改密码错误：${this.message}")
                        }
                    }
                },{
                    launchMain { defUI.onDismissDialog() }
                    LogUtils.logGGQ("修改密码异常：${it.message}")
                })
            } else {
                // 改密码：POST /access/user/password (id: 1020)
                val param = JSONObject().apply {
                    put("new_password", newPwd)
                    put("password", wrapperDevice.pwd)
                }
                // Same body as the direct call, wrapped with id 1020 so the reply can be matched
                // to this request.
                val paramRequest = JSONObject().apply {
                    put("method", "POST")
                    put("path", "/access/user/password")
                    put("id", 1020)
                    put("headers", JSONObject().apply { put("Content-Type", "application/json") })
                    put("params", param)
                }
                // Nothing is awaited and the dialog is not dismissed here.
                sendRemoteData(paramRequest.toString().toByteArray())
            }
        } else {
            jobScope({
                JSONObject().apply {
                    put("new_password", newPwd)
                    put("password", wrapperDevice.pwd)
                }.apply {
                    HttpUtils.post("${wrapperDevice.httpUrl}/access/user/password", this.toJSONString()).apply {
                        // Any transport-level Success counts as a changed password; the body is
                        // not inspected, unlike the branch above.
                        if (this is HttpResult.Success) {
                            launchMain { defUI.onDismissDialog() }
                            chgWifiPwdData.postValue(ChangePwdResult().apply {
                                isSuccess = true
                                this.newPwd = newPwd
                            })
                        } else if (this is HttpResult.Error) {
                            launchMain { defUI.onDismissDialog() }
                            LogUtils.logGGQ("修改密码失败：${this.message}")
                        }
                    }
                }
            },{
                defUI.onDismissDialog()
                LogUtils.logGGQ("修改密码失败：${it.message}")
            })
        }
    }

    /**
     * Remote mode sends envelope id 1006 and returns at once; local mode posts the result or an
     * error state to printStatsData.
     */
    fun getPrintStats(){
        if (isRemote) {
            // 请求 print_stats 状态 (id: 1006)
            val paramRequest = JSONObject().apply {
                put("method", "GET")
                put("path", "/printer/objects/query?print_stats")
                put("id", 1006)
                put("headers", JSONObject().apply {
                    put("Content-Type", "application/json")
                })
            }
            sendRemoteData(paramRequest.toString().toByteArray())
        } else {
            jobScope({
                HttpUtils.get("${wrapperDevice.httpUrl}/printer/objects/query?print_stats").apply {
                    if (this is HttpResult.Success) {
                        val res = GsonUtils.fromJson(this.data, PrintStats::class.java)
                        // The takeIf check guarantees the !! chain below cannot throw; a reply
                        // without print_stats posts nothing.
                        res?.takeIf { it.result?.status?.print_stats != null }?.apply {
                            printStatsData.postValue(res.result!!.status!!.print_stats!!)
                        }
                    } else if (this is HttpResult.Error) {
                        //获取失败
                        val stats = PrintStats.MyPrintStats()
                        // "error" marks a failed request; the HTTP error message travels in
                        // message.
                        stats.state = "error"
                        stats.message = this.message
                        printStatsData.postValue(stats)
                    }
                }
            },{
                val stats = PrintStats.MyPrintStats()
                stats.state = "error"
                stats.message = it.message
                printStatsData.postValue(stats)
            })
        }
    }

    /**
     * 远程查询打印机温度 (id: 100001)：extruder / extruder1 / heater_bed / heater_chamber。
     */
    fun getPrinterTemps() {
        // Local mode does nothing; temperatures are fetched only through the envelope.
        if (!isRemote) return
        val paramRequest = JSONObject().apply {
            put("method", "GET")
            // One query returns all four heater objects, joined with & as separate query keys.
            put("path", "/printer/objects/query?extruder&extruder1&heater_bed&heater_chamber")
            put("id", 100001)
            put("headers", JSONObject().apply { put("Content-Type", "application/json") })
        }
        sendRemoteData(paramRequest.toString().toByteArray())
    }
}
