/*
 * The preheat DAO of the app database, for callers that ask for it without a context.
 */
package com.dorritro.creatbotmoblie.data.db

object KPreheatKlipperDatabase {
    fun getDatabase(): AppDatabase = AppDatabase.getInstance()
}
