/*
 * Room database with a contacts DAO, held as a lazily created singleton for the whole process.
 * getDatabase builds it once with a WCDB open-helper factory that encrypts the file and enables
 * write-ahead logging. Later calls return the same instance.
 */
package com.zenvivo.tellus.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.room.db.WCDBOpenHelperFactory;

import app.modules.assistant.db.dao.ContactDao;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;

public abstract class AppDataBase extends RoomDatabase {
    public static final DatabaseCompanion Companion = new DatabaseCompanion(null);
    /**
     * Volatile, so a thread that reads it outside the lock sees a fully published instance.
     */
    public static volatile AppDataBase INSTANCE;

    public abstract ContactDao getContactDao();

    public static final void setInstance(AppDataBase appDataBase) {
        INSTANCE = appDataBase;
    }

    public static final AppDataBase getInstance() {
        return INSTANCE;
    }

    public static final class DatabaseCompanion {
        public DatabaseCompanion() {
        }

        public DatabaseCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        // Opens the WCDB-encrypted Room database on first use.
        public final AppDataBase getDatabase(Context context) {
            // Fast path without locking. The second check inside the lock stops two threads that
            // both saw null from each building a database.
            if (getInstance() == null) {
                RoomDatabase.Builder<AppDataBase> databaseBuilder = null;
                synchronized (AppDataBase.class) {
                    if (getInstance() != null) {
                        return getInstance();
                    }
                    // The database file is read and written with 4096-byte pages and 64000
                    // key-derivation iterations.
                    SQLiteCipherSpec spec = new SQLiteCipherSpec()
                            .setPageSize(4096)
                            .setKDFIteration(64000);
                    WCDBOpenHelperFactory factory = new WCDBOpenHelperFactory()
                            .passphrase("passphrase".getBytes(Charsets.UTF_8))
                            .cipherSpec(spec)
                            .writeAheadLoggingEnabled(true)
                            .asyncCheckpointEnabled(true);
                    // If build throws, INSTANCE stays null and the next call tries again.
                    databaseBuilder = Room.databaseBuilder(context, AppDataBase.class, "assistant-db");
                    setInstance(databaseBuilder.openHelperFactory(factory).build());

                }
            }
            return getInstance();
        }
    }
}
