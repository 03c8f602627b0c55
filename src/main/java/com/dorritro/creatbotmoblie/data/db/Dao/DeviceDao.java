/*
 * Declares the read and write operations on DeviceItem records. Reads return LiveData, Observable
 * or Single, so results arrive asynchronously, and writes report completion or failure through
 * Completable. Only clearAll returns nothing directly.
 */
package com.dorritro.creatbotmoblie.data.db.Dao;

import androidx.lifecycle.LiveData;

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface DeviceDao {
    LiveData<List<DeviceItem>> getAll();
    /**
     * This returns an Observable rather than a Single, so callers can receive more than one list
     * over time for the same uuid and agent filter.
     */
    Observable<List<DeviceItem>> getAllDevices(String uuid, String agent);
    Single<List<DeviceItem>> getDeviceByUUID(String mac);
    Observable<List<DeviceItem>> getLocalDevices(boolean isLocal, String uuid);
    Observable<List<DeviceItem>> getLocalDeviceList(String uuid);
    Observable<List<DeviceItem>> getRemoteDeviceList(String uuid);
    Completable deleteDeviceByUuidAndImei(String mac, String imei);
    Single<DeviceItem> getDeviceByUuidANDImei(String uuid, String imei);
    Single<DeviceItem> getRemoteDeviceByImeiAndUuid(String uuid, String imei);
    Single<List<DeviceItem>> loadUsersByRegion(List<String> userIds);
    Single<DeviceItem> loadDeviceById(int id);
    Completable insertDevice(DeviceItem device);
    Completable insertDevices(List<DeviceItem> devices);
    Completable deleteDeviceObj(String uuid);
    Completable deleteDevices(List<DeviceItem> devices);
    Completable updateDevice(DeviceItem device);
    Completable updateDevices(List<DeviceItem> devices);

    /**
     * Because it is void and not reactive, it does its work on whichever thread calls it.
     */
    void clearAll();
}
