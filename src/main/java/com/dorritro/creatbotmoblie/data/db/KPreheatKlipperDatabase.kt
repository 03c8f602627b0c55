/*
 * The app database, for callers that ask for it without a context (they take the preheat DAO
 * from it).
 */
package com.dorritro.creatbotmoblie.data.db

object KPreheatKlipperDatabase {
    fun getDatabase(): AppDatabase = AppDatabase.getInstance()
}
