/*
 * Keeps device records in devices, where a row is found by account uuid plus imei. Plain
 * inserts overwrite whole rows, while upsertDevice merges the stored row into the incoming one so
 * that partial data does not erase known fields. Column updates change the nickname, password,
 * addresses or remote flag, and list queries return one uuid's rows, oldest first.
 */
package com.dorritro.creatbotmoblie.data.db.Dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem

@Dao
interface KDeviceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDevice(device: DeviceItem)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDevices(devices: List<DeviceItem>)

    @Query("SELECT * FROM devices WHERE uuid = :uuid AND imei = :imei LIMIT 1")
    suspend fun getDeviceByUuidAndImei(uuid: String, imei: String): DeviceItem?

    @Query("SELECT * FROM devices WHERE uuid = :uuid ORDER BY createTime ASC")
    suspend fun getDeviceListByUuid(uuid: String): List<DeviceItem>

    @Query("UPDATE devices SET nickname = :nickname WHERE uuid = :uuid AND imei = :imei")
    suspend fun updateDeviceNickname(uuid: String, imei: String, nickname: String)
    /**
     * Updates and then re-reads, so the result is null when no row has that uuid and imei.
     */
    suspend fun updateDeviceNicknameAndReturn(
        uuid: String,
        imei: String,
        nickname: String
    ): DeviceItem? {
        updateDeviceNickname(uuid, imei, nickname)
        return getDeviceByUuidAndImei(uuid, imei)
    }

    @Query("UPDATE devices SET host = :host, httpUrl = :httpUrl, socketUrl = :socketUrl, pingIp = :pingIp WHERE uuid = :uuid AND imei = :imei")
    suspend fun updateKlipperDeviceIP(
        uuid: String,
        imei: String,
        host: String,
        httpUrl: String,
        socketUrl: String,
        pingIp: String
    )

    /**
     * Runs as one transaction so the lookup and the replacing insert act on the same row; the
     * argument object is modified in place before it is written.
     */
    @Transaction
    suspend fun upsertDevice(device: DeviceItem) {
        val existing = getDeviceByUuidAndImei(device.uuid, device.imei)
        if (existing != null) {
            // Reusing the stored id makes the REPLACE insert overwrite that row rather than add a
            // second one.
            device.id = existing.id
            // A createTime of 0 or less counts as unset and takes the stored value.
            if (device.createTime <= 0L) {
                device.createTime = existing.createTime
            }

            // 如果新设备信息缺失，则保留旧值
            if (device.nickname.isNullOrEmpty()) {
                device.nickname = existing.nickname
            }
            if (device.host.isNullOrEmpty()) {
                device.host = existing.host
            }
            if (device.httpUrl.isNullOrEmpty()) {
                device.httpUrl = existing.httpUrl
            }
            if (device.socketUrl.isNullOrEmpty()) {
                device.socketUrl = existing.socketUrl
            }
            if (device.pingIp.isNullOrEmpty()) {
                device.pingIp = existing.pingIp
            }
            if (device.pwd.isNullOrEmpty()) {
                device.pwd = existing.pwd
            }

            // Flags can only turn on here: a stored true with an incoming false stays true, and
            // the demote queries are what clear remote.
            device.isRemote = existing.isRemote || device.isRemote
            device.isKlipper = existing.isKlipper || device.isKlipper
        }

        insertDevice(device)
    }

    @Query("UPDATE devices SET remote = 0 WHERE uuid = :uuid AND remote = 1")
    suspend fun demoteAllRemoteDevices(uuid: String)

    /**
     * Clears remote for this uuid's devices whose imei is not in imeis, while listed devices
     * keep their flag.
     */
    @Query("UPDATE devices SET remote = 0 WHERE uuid = :uuid AND imei NOT IN (:imeis) AND remote = 1")
    suspend fun demoteRemoteDevicesNotIn(uuid: String, imeis: List<String>)

    @Query("SELECT * FROM devices WHERE remote = 1 and uuid = :uuid ORDER BY createTime ASC")
    suspend fun getRemoteDeviceListByUuid(uuid: String): List<DeviceItem>


    @Query("UPDATE devices SET pwd = :pwd WHERE uuid = :uuid AND imei = :imei")
    suspend fun updateDevicePwd(uuid: String, imei: String, pwd: String)

    @Query("DELETE FROM devices WHERE uuid = :uuid AND imei = :imei")
    suspend fun deleteDeviceByUuidAndImei(uuid: String, imei: String)

    @Query("DELETE FROM devices")
    suspend fun clearAll()
}
