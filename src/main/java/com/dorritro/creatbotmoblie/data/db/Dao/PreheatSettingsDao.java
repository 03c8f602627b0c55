/*
 * Declares RxJava-based access to PreheatSettingsItem records. Insert and update report completion
 * through Completable, and a lookup by key delivers one item through Single.
 */
package com.dorritro.creatbotmoblie.data.db.Dao;

import com.dorritro.creatbotmoblie.data.db.Entity.PreheatSettingsItem;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface PreheatSettingsDao {
    Completable insertPreheatSettings(PreheatSettingsItem preheatSettings);

    Completable updatePreheatSettings(PreheatSettingsItem preheatSettings);

    Single<PreheatSettingsItem> getPreheatSettingsByUuidImei(String imei);
}
