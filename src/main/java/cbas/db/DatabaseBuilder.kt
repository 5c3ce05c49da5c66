package cbas.db

import android.app.Application
import androidx.room.Room
import com.zenvivo.hxcbas.database.HxCbasRoomDatabase

/**
 * Opens the analytics SDK's Room database (HxCbasRoomDatabase) for the application it is given.
 */
class DatabaseBuilder {
    private var application: Application? = null

    fun setApplication(application: Application) {
        this.application = application
    }

    fun build(): HxCbasRoomDatabase {
        // Calling build before setApplication throws IllegalStateException.
        val app = application ?: throw IllegalStateException("Application must be set")
        // Each call builds a new database object on the same file; Room expects one instance per
        // file, so keep the result.
        return Room.databaseBuilder(app, HxCbasRoomDatabase::class.java, "hx_cbas.db").build()
    }
}
