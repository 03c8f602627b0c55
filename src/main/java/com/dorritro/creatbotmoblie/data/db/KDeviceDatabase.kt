/*
 * The app database, for callers that ask for it without a context (they take the device DAO
 * from it).
 */
package com.dorritro.creatbotmoblie.data.db

object KDeviceDatabase {
    fun getDatabase(): AppDatabase = AppDatabase.getInstance()
}
