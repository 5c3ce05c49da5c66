// Stand-in for WCDB's Room adapter com.tencent.wcdb.room.db.WCDBOpenHelperFactory. The served WCDB (1.0.8) is built
// for the old android.arch Room and its SQLCipher engine is a native Android library that can't load on the JVM
// host, so this hands on to androidx.sqlite's framework SQLite helper: the database works, unencrypted; the
// passphrase and cipher settings are kept but no cipher is applied.
package com.tencent.wcdb.room.db;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.tencent.wcdb.database.SQLiteCipherSpec;

public class WCDBOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    private byte[] passphrase;
    private SQLiteCipherSpec cipherSpec;
    private boolean writeAheadLogging;
    private boolean asyncCheckpoint;

    public WCDBOpenHelperFactory passphrase(byte[] passphrase) {
        this.passphrase = passphrase;
        return this;
    }

    public WCDBOpenHelperFactory cipherSpec(SQLiteCipherSpec cipherSpec) {
        this.cipherSpec = cipherSpec;
        return this;
    }

    public WCDBOpenHelperFactory writeAheadLoggingEnabled(boolean enabled) {
        this.writeAheadLogging = enabled;
        return this;
    }

    public WCDBOpenHelperFactory asyncCheckpointEnabled(boolean enabled) {
        this.asyncCheckpoint = enabled;
        return this;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(configuration);
        // Only write-ahead logging reaches the helper. The async-checkpoint flag, which WCDB uses
        // for background checkpoints, is kept but unused.
        helper.setWriteAheadLoggingEnabled(writeAheadLogging);
        return helper;
    }
}
