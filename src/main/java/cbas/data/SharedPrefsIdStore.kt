/*
 * Assigns stable integer IDs to string keys, persisted in the "key_map" preferences file. init
 * must be called before getOrCreateId, which otherwise throws because the preferences field is
 * lateinit.
 */
package cbas.data

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

object SharedPrefsIdStore {

    private lateinit var sharedPreferences: SharedPreferences

    fun init(application: Application) {
        // Repeated init calls keep the first preferences instance.
        if (!::sharedPreferences.isInitialized) {
            sharedPreferences = application.getSharedPreferences("key_map", Context.MODE_PRIVATE)
        }
    }

    fun getOrCreateId(key: String): Int {
        synchronized(this@SharedPrefsIdStore) {
            if (sharedPreferences.contains(key)) {
                return sharedPreferences.getInt(key, 0)
            } else {
                // A new ID is the current entry count plus one. With two keys already stored, a
                // new key gets 3. This holds only while entries are never removed. The lock stops
                // two threads from reading the same count. apply updates the in-memory map at
                // once, so the next call sees the new entry even before it is written to disk.
                val index = sharedPreferences.all.size + 1
                val editor = sharedPreferences.edit()
                editor.putInt(key, index)
                editor.apply()
                return index
            }
        }
    }
}
