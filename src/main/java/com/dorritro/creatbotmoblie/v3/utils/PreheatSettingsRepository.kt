/*
 * Looks up one device's preheat settings through the DAO on an IO-dispatcher coroutine and hands
 * the result to a caller-supplied callback on the main dispatcher. A successful query arrives as
 * onSuccess, even when no row matches and the value is null; a thrown query error arrives as
 * onFailure.
 */
package com.dorritro.creatbotmoblie.v3.utils

import com.dorritro.creatbotmoblie.data.db.Dao.PreheatKlipperDao
import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 预热设置数据仓库（获取指定uuidImei的预热设置）
 */
class PreheatSettingsRepository(private val preheatDao: PreheatKlipperDao) {

    /**
     * 定义数据回调接口
     */
    interface PreheatSettingsCallback {
        /**
         * 数据加载成功时回调
         * @param settings 查询到的实体（可能为null）
         */
        fun onSuccess(settings: PreheatKlipperItem?)

        /**
         * 加载失败时回调
         * @param e 异常信息
         */
        fun onFailure(e: Exception)
    }

    /**
     * 根据uuidImei查询预热设置（异步，在IO线程，结果回调到主线程）
     * @param uuidImei 设备的唯一标识
     * @param callback 数据回调接口
     */
    fun getPreheatSettingsByUuidImei(uuidImei: String, callback: PreheatSettingsCallback) {
        // 启动协程在IO线程执行数据库操作
        CoroutineScope(Dispatchers.IO).launch {
            // Only exceptions from the DAO query are caught here; an exception raised inside
            // onSuccess runs in its own Main coroutine and never reaches this catch.
            try {
                // 执行DAO查询
                val settings = preheatDao.getPreheatKlipperByUuidImei(uuidImei)

                // 切换到主线程回调结果
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onSuccess(settings)
                }

            } catch (e: Exception) {
                // 捕获异常并回调失败信息
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onFailure(e)
                }
            }
        }
    }
}
