/*
 * Room database that exposes one DAO getter per data area and is shared through a lazily built,
 * process-wide singleton. getDatabase uses double-checked locking: the unlocked check skips the
 * lock once the instance exists, and the second check under the class lock stops two threads from
 * both building it.
 */
package com.zenvivo.accompany.model.db

import androidx.room.Room
import androidx.room.RoomDatabase
import android.content.Context
import com.zenvivo.accompany.model.db.dao.AudioDao
import com.zenvivo.accompany.model.db.dao.BookDao
import com.zenvivo.accompany.model.db.dao.BookmarkDao
import com.zenvivo.accompany.model.db.dao.CacheDao
import com.zenvivo.accompany.model.db.dao.HistoryDao
import com.zenvivo.accompany.model.db.dao.SettingDao
import com.zenvivo.accompany.model.db.dao.UserDao

/**
 * 数据库配置类
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun getMessageDao(): BookDao
    abstract fun getBookmarkDao(): BookmarkDao
    abstract fun getUserDao(): UserDao
    abstract fun getHistoryDao(): HistoryDao
    abstract fun getSettingDao(): SettingDao
    abstract fun getCacheDao(): CacheDao
    abstract fun getAudioDao(): AudioDao


    /**
     * 单例模式
     */
    companion object Companion{
        @Volatile
        private var INSTANCE: AppDatabase? = null

        private fun setCachedInstance(value: AppDatabase?) {
            INSTANCE = value
        }

        private fun getCachedInstance() = INSTANCE


        fun getDatabase(context: Context): AppDatabase? {
            if (getCachedInstance() == null) {
                synchronized(AppDatabase::class.java) {
                    if (getCachedInstance() == null) {
                        // 先删一次
                        context.deleteDatabase("xiaoxiang")
                        // The application context is passed so the cached singleton holds no
                        // reference to the caller's activity.
                        setCachedInstance(Room.databaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java,
                            "xiao_xiaong"
                        )
                            .ai()
                            .aj()
                            .a(DbMigrations.getMigration())
                            .ak()

                        )
                    }
                }
            }
            return getCachedInstance()
        }
    }
}
