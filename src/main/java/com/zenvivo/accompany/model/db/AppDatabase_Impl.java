/*
 * Supplies the database layer for seven tables. It builds an open helper whose delegate creates,
 * drops and checks those tables, tracks changes to them and hands out one lazily built DAO object
 * per DAO type. createOpenHelper wraps the delegate in a RoomOpenHelper and gives it to the helper
 * factory from the configuration as the callback, so table creation, opening and migration checks
 * all run through the delegate. On open, the delegate records the live database and prepares the
 * invalidation tracker before any registered callback runs. The DAO getters share this instance as
 * their lock and the volatile fields as their cache, so each DAO is created at most once per
 * database object.
 */
package com.zenvivo.accompany.model.db;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import com.zenvivo.accompany.model.db.dao.AudioDao;
import com.zenvivo.accompany.model.db.dao.AudioDao_Impl;
import com.zenvivo.accompany.model.db.dao.BookDao;
import com.zenvivo.accompany.model.db.dao.BookDao_Impl;
import com.zenvivo.accompany.model.db.dao.BookmarkDao;
import com.zenvivo.accompany.model.db.dao.BookmarkDao_Impl;
import com.zenvivo.accompany.model.db.dao.CacheDao;
import com.zenvivo.accompany.model.db.dao.CacheDao_Impl;
import com.zenvivo.accompany.model.db.dao.HistoryDao;
import com.zenvivo.accompany.model.db.dao.HistoryDao_Impl;
import com.zenvivo.accompany.model.db.dao.SettingDao;
import com.zenvivo.accompany.model.db.dao.SettingDao_Impl;
import com.zenvivo.accompany.model.db.dao.UserDao;
import com.zenvivo.accompany.model.db.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database that fills in the abstract getters and hooks of AppDatabase; every DAO it
 * builds is constructed with this instance.
 */
public class AppDatabase_Impl extends AppDatabase {
    /**
     * This field and the six below cache one DAO each and stay null until their getter first runs;
     * volatile lets a thread that reads a non-null reference outside the lock see a fully
     * constructed object.
     */
    private volatile BookDao bookDao;
    private volatile BookmarkDao bookmarkDao;
    private volatile UserDao userDao;
    private volatile HistoryDao historyDao;
    private volatile SettingDao settingDao;
    private volatile CacheDao cacheDao;
    private volatile AudioDao audioDao;

    /**
     * The RoomOpenHelper built here is only the callback; the helper actually returned comes from
     * the configuration's factory, so whoever built the configuration chooses the concrete SQLite
     * implementation.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 2 goes to the delegate. The first hash string must equal the one
        // createAllTables writes into room_master_table, because RoomOpenHelper compares the
        // stored value with it when opening an existing file. The second string is accepted as an
        // alternative stored value, so changing the first without updating the insert below makes
        // opening fail.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2){
            // Runs on a new file, and again after dropAllTables when RoomOpenHelper falls back to
            // a destructive reset; each CREATE uses IF NOT EXISTS, so rerunning it leaves existing
            // tables and their rows unchanged.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // book_info is keyed by bookId alone, so it holds at most one row per bookId;
                // userId and bookName may be null, while readMode, chapterPosition and
                // pagePosition may not.
                db.execSQL("CREATE TABLE IF NOT EXISTS `book_info` (`bookId` INTEGER NOT NULL, `userId` TEXT, `bookName` TEXT, `readMode` INTEGER NOT NULL, `chapterPosition` INTEGER NOT NULL, `pagePosition` INTEGER NOT NULL, PRIMARY KEY(`bookId`))");
                // chapter_info is also keyed by bookId alone, so each bookId value identifies one
                // row, not one row per chapter.
                db.execSQL("CREATE TABLE IF NOT EXISTS `chapter_info` (`bookId` INTEGER NOT NULL, `userId` TEXT, `content` TEXT, `title` TEXT, `chapterPos` INTEGER NOT NULL, PRIMARY KEY(`bookId`))");
                // memorandum_info uses userId as its whole primary key, so a second row with the
                // same userId conflicts with the first.
                db.execSQL("CREATE TABLE IF NOT EXISTS `memorandum_info` (`userId` TEXT NOT NULL, `memId` TEXT, `name` TEXT, `content` TEXT, `memoPath` TEXT, PRIMARY KEY(`userId`))");
                // chat_massage_record is keyed by the time column alone; messages may be null, but
                // messages_content and sex are NOT NULL and inserts without them fail.
                db.execSQL("CREATE TABLE IF NOT EXISTS `chat_massage_record` (`time` INTEGER NOT NULL, `userId` TEXT, `direction` INTEGER NOT NULL, `send_state` INTEGER NOT NULL, `message_type` INTEGER NOT NULL, `messages` TEXT, `messages_content` TEXT NOT NULL, `sex` TEXT NOT NULL, `audio_duration` INTEGER NOT NULL, PRIMARY KEY(`time`))");
                // document_chapter_info is the only table with a TEXT primary key (id), and every
                // one of its columns is NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `document_chapter_info` (`id` TEXT NOT NULL, `document_id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `synthesize_text` TEXT NOT NULL, `text_total_length` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `document_info` (`type` INTEGER NOT NULL, `id` INTEGER NOT NULL, `user_id` TEXT, `file_name` TEXT, `file_size` INTEGER NOT NULL, `file_image` TEXT, `file_path` TEXT, `file_abstract` TEXT, `catalogue_json` TEXT, `pdf_html` TEXT, `file_type` TEXT, `create_time` INTEGER NOT NULL, `read_id` INTEGER NOT NULL, `total_id` INTEGER NOT NULL, `last_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // banner_info is the only table whose key is AUTOINCREMENT, so SQLite assigns ids
                // itself and does not reuse the id of a deleted row; user_id is required.
                db.execSQL("CREATE TABLE IF NOT EXISTS `banner_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `img_url` TEXT, `action` TEXT, `img_name` TEXT, `nick_name` TEXT, `level` TEXT, `content` TEXT)");
                // room_master_table is not in dropAllTables, so it survives a reset.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps the table at a single row and
                // overwrites its hash on every run instead of adding a duplicate.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4c3be27accff0e060ecb65e0f98f2110\")");
            }

            // Drops exactly the seven tables that createAllTables makes and leaves
            // room_master_table alone; a table added there but not here would survive a reset with
            // its old layout.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `book_info`");
                db.execSQL("DROP TABLE IF EXISTS `chapter_info`");
                db.execSQL("DROP TABLE IF EXISTS `memorandum_info`");
                db.execSQL("DROP TABLE IF EXISTS `chat_massage_record`");
                db.execSQL("DROP TABLE IF EXISTS `document_chapter_info`");
                db.execSQL("DROP TABLE IF EXISTS `document_info`");
                db.execSQL("DROP TABLE IF EXISTS `banner_info`");
            }

            // Runs after createAllTables on a new file and forwards to each registered callback in
            // list order; when no callback list was set it does nothing.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Records the open database on this instance first, so the tracker set up next and
                // every callback find it set.
                AppDatabase_Impl.this.mDatabase = db;
                // Prepares change tracking on this connection before any callback runs, so
                // tracking is in place by the time callback code touches the tables.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // Runs after migrations and compares, table by table, the expected layout built here
            // with the layout read back from the file. The first mismatch throws
            // IllegalStateException, so the tables after it are not checked. Every expected table
            // has empty sets of foreign keys and indices.
            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // The initial capacity equals the column count, 6 here. Each Column takes the
                // name, the declared type, a not-null flag and a primary-key position, where 0
                // means the column is not part of the key and 1 marks the first key column.
                final HashMap<String, TableInfo.Column> _columnsBookInfo = new HashMap<String, TableInfo.Column>(6);
                // Example: bookId is INTEGER, not null and at key position 1, which matches
                // `bookId` INTEGER NOT NULL with PRIMARY KEY(`bookId`) in createAllTables.
                // Changing either side alone makes the equality check below fail.
                _columnsBookInfo.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1));
                _columnsBookInfo.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
                _columnsBookInfo.put("bookName", new TableInfo.Column("bookName", "TEXT", false, 0));
                _columnsBookInfo.put("readMode", new TableInfo.Column("readMode", "INTEGER", true, 0));
                _columnsBookInfo.put("chapterPosition", new TableInfo.Column("chapterPosition", "INTEGER", true, 0));
                _columnsBookInfo.put("pagePosition", new TableInfo.Column("pagePosition", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookInfo = new TableInfo("book_info", _columnsBookInfo, _foreignKeysBookInfo, _indicesBookInfo);
                // Reads the columns, foreign keys and indices of book_info as they actually exist
                // in the file.
                final TableInfo _existingBookInfo = TableInfo.read(db, "book_info");
                // Equality compares the table name, the columns and the foreign keys. A column
                // with a different type, nullability or key position throws here, and the message
                // shows both layouts.
                if (!_infoBookInfo.equals(_existingBookInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle book_info(com.zenvivo.accompany.model.entities.BookInfo).\n"
                            + " Expected:\n" + _infoBookInfo + "\n"
                            + " Found:\n" + _existingBookInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsChapterInfo = new HashMap<String, TableInfo.Column>(5);
                // Same key setup as book_info: bookId alone is at position 1, matching PRIMARY
                // KEY(`bookId`) of chapter_info.
                _columnsChapterInfo.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1));
                _columnsChapterInfo.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
                _columnsChapterInfo.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsChapterInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsChapterInfo.put("chapterPos", new TableInfo.Column("chapterPos", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChapterInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChapterInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChapterInfo = new TableInfo("chapter_info", _columnsChapterInfo, _foreignKeysChapterInfo, _indicesChapterInfo);
                final TableInfo _existingChapterInfo = TableInfo.read(db, "chapter_info");
                if (!_infoChapterInfo.equals(_existingChapterInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle chapter_info(com.zenvivo.accompany.model.entities.ChapterInfo).\n"
                            + " Expected:\n" + _infoChapterInfo + "\n"
                            + " Found:\n" + _existingChapterInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsMemorandumInfo = new HashMap<String, TableInfo.Column>(5);
                // userId is both not null and at key position 1 here, matching the TEXT NOT NULL
                // primary key of memorandum_info.
                _columnsMemorandumInfo.put("userId", new TableInfo.Column("userId", "TEXT", true, 1));
                _columnsMemorandumInfo.put("memId", new TableInfo.Column("memId", "TEXT", false, 0));
                _columnsMemorandumInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsMemorandumInfo.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                _columnsMemorandumInfo.put("memoPath", new TableInfo.Column("memoPath", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMemorandumInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMemorandumInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMemorandumInfo = new TableInfo("memorandum_info", _columnsMemorandumInfo, _foreignKeysMemorandumInfo, _indicesMemorandumInfo);
                final TableInfo _existingMemorandumInfo = TableInfo.read(db, "memorandum_info");
                if (!_infoMemorandumInfo.equals(_existingMemorandumInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle memorandum_info(com.zenvivo.accompany.model.entities.MemoInfo).\n"
                            + " Expected:\n" + _infoMemorandumInfo + "\n"
                            + " Found:\n" + _existingMemorandumInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsChatMassageRecord = new HashMap<String, TableInfo.Column>(9);
                // time is at key position 1 and every other column of this table is at 0, matching
                // PRIMARY KEY(`time`).
                _columnsChatMassageRecord.put("time", new TableInfo.Column("time", "INTEGER", true, 1));
                _columnsChatMassageRecord.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
                _columnsChatMassageRecord.put("direction", new TableInfo.Column("direction", "INTEGER", true, 0));
                _columnsChatMassageRecord.put("send_state", new TableInfo.Column("send_state", "INTEGER", true, 0));
                _columnsChatMassageRecord.put("message_type", new TableInfo.Column("message_type", "INTEGER", true, 0));
                _columnsChatMassageRecord.put("messages", new TableInfo.Column("messages", "TEXT", false, 0));
                // messages_content and sex are checked as not null, matching their NOT NULL in
                // createAllTables, while messages is checked as nullable.
                _columnsChatMassageRecord.put("messages_content", new TableInfo.Column("messages_content", "TEXT", true, 0));
                _columnsChatMassageRecord.put("sex", new TableInfo.Column("sex", "TEXT", true, 0));
                _columnsChatMassageRecord.put("audio_duration", new TableInfo.Column("audio_duration", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatMassageRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatMassageRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoChatMassageRecord = new TableInfo("chat_massage_record", _columnsChatMassageRecord, _foreignKeysChatMassageRecord, _indicesChatMassageRecord);
                final TableInfo _existingChatMassageRecord = TableInfo.read(db, "chat_massage_record");
                if (!_infoChatMassageRecord.equals(_existingChatMassageRecord)) {
                    throw new IllegalStateException("Migration didn't properly handle chat_massage_record(com.zenvivo.accompany.module.chat.model.data.MessageData).\n"
                            + " Expected:\n" + _infoChatMassageRecord + "\n"
                            + " Found:\n" + _existingChatMassageRecord);
                }
                final HashMap<String, TableInfo.Column> _columnsDocumentChapterInfo = new HashMap<String, TableInfo.Column>(6);
                // The key here is TEXT at position 1. A migration that leaves id as INTEGER fails
                // the type comparison below.
                _columnsDocumentChapterInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1));
                _columnsDocumentChapterInfo.put("document_id", new TableInfo.Column("document_id", "INTEGER", true, 0));
                _columnsDocumentChapterInfo.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 0));
                _columnsDocumentChapterInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0));
                _columnsDocumentChapterInfo.put("synthesize_text", new TableInfo.Column("synthesize_text", "TEXT", true, 0));
                _columnsDocumentChapterInfo.put("text_total_length", new TableInfo.Column("text_total_length", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentChapterInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDocumentChapterInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDocumentChapterInfo = new TableInfo("document_chapter_info", _columnsDocumentChapterInfo, _foreignKeysDocumentChapterInfo, _indicesDocumentChapterInfo);
                final TableInfo _existingDocumentChapterInfo = TableInfo.read(db, "document_chapter_info");
                if (!_infoDocumentChapterInfo.equals(_existingDocumentChapterInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle document_chapter_info(com.zenvivo.accompany.module.reader.model.data.DocumentChapterInfo).\n"
                            + " Expected:\n" + _infoDocumentChapterInfo + "\n"
                            + " Found:\n" + _existingDocumentChapterInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsDocumentInfo = new HashMap<String, TableInfo.Column>(15);
                // type is put first but has key position 0; map order plays no part in the
                // comparison, so only the position 1 on id marks the key.
                _columnsDocumentInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsDocumentInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsDocumentInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
                _columnsDocumentInfo.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0));
                _columnsDocumentInfo.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0));
                _columnsDocumentInfo.put("file_image", new TableInfo.Column("file_image", "TEXT", false, 0));
                _columnsDocumentInfo.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0));
                _columnsDocumentInfo.put("file_abstract", new TableInfo.Column("file_abstract", "TEXT", false, 0));
                _columnsDocumentInfo.put("catalogue_json", new TableInfo.Column("catalogue_json", "TEXT", false, 0));
                _columnsDocumentInfo.put("pdf_html", new TableInfo.Column("pdf_html", "TEXT", false, 0));
                _columnsDocumentInfo.put("file_type", new TableInfo.Column("file_type", "TEXT", false, 0));
                _columnsDocumentInfo.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
                _columnsDocumentInfo.put("read_id", new TableInfo.Column("read_id", "INTEGER", true, 0));
                _columnsDocumentInfo.put("total_id", new TableInfo.Column("total_id", "INTEGER", true, 0));
                _columnsDocumentInfo.put("last_time", new TableInfo.Column("last_time", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDocumentInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDocumentInfo = new TableInfo("document_info", _columnsDocumentInfo, _foreignKeysDocumentInfo, _indicesDocumentInfo);
                final TableInfo _existingDocumentInfo = TableInfo.read(db, "document_info");
                if (!_infoDocumentInfo.equals(_existingDocumentInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle document_info(com.zenvivo.accompany.module.reader.model.data.DocumentInfo).\n"
                            + " Expected:\n" + _infoDocumentInfo + "\n"
                            + " Found:\n" + _existingDocumentInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsBannerInfo = new HashMap<String, TableInfo.Column>(8);
                // id is checked only as an INTEGER not-null key column; AUTOINCREMENT is not among
                // the properties a Column holds.
                _columnsBannerInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsBannerInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0));
                _columnsBannerInfo.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0));
                _columnsBannerInfo.put("action", new TableInfo.Column("action", "TEXT", false, 0));
                _columnsBannerInfo.put("img_name", new TableInfo.Column("img_name", "TEXT", false, 0));
                _columnsBannerInfo.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0));
                _columnsBannerInfo.put("level", new TableInfo.Column("level", "TEXT", false, 0));
                _columnsBannerInfo.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBannerInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBannerInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBannerInfo = new TableInfo("banner_info", _columnsBannerInfo, _foreignKeysBannerInfo, _indicesBannerInfo);
                final TableInfo _existingBannerInfo = TableInfo.read(db, "banner_info");
                if (!_infoBannerInfo.equals(_existingBannerInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle banner_info(com.zenvivo.accompany.module.main.bean.BannerInfoResp).\n"
                            + " Expected:\n" + _infoBannerInfo + "\n"
                            + " Found:\n" + _existingBannerInfo);
                }
            }
        }, "4c3be27accff0e060ecb65e0f98f2110", "befcd730d43ffe8e015d01b6de9bcec1");
        // Joins the database name from the configuration with the RoomOpenHelper as callback, so
        // the factory's helper reports create, upgrade and open events back to the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openHelper)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Lists the same seven table names as createAllTables; changes to a table left out of this
     * list are not tracked.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "book_info", "chapter_info", "memorandum_info", "chat_massage_record", "document_chapter_info", "document_info", "banner_info");
    }

    /**
     * Returns the single BookDao for this database. The unlocked read serves every call once the
     * field is set, and the second null check inside the lock stops two threads that both saw null
     * from building two instances.
     */
    @Override
    public BookDao getMessageDao() {
        if (bookDao != null) {
            return bookDao;
        } else {
            // Every getter below locks this same instance, so only one DAO is built at a time
            // across all seven getters.
            synchronized(this) {
                if(bookDao == null) {
                    // The instance is assigned to the volatile field before the lock is released,
                    // so later unlocked reads return it.
                    bookDao = new BookDao_Impl(this);
                }
                return bookDao;
            }
        }
    }

    /**
     * Same double-checked pattern as getMessageDao, caching a BookmarkDao_Impl in bookmarkDao.
     */
    @Override
    public BookmarkDao getBookmarkDao() {
        if (bookmarkDao != null) {
            return bookmarkDao;
        } else {
            synchronized(this) {
                if(bookmarkDao == null) {
                    bookmarkDao = new BookmarkDao_Impl(this);
                }
                return bookmarkDao;
            }
        }
    }

    /**
     * Same double-checked pattern, caching a UserDao_Impl in userDao.
     */
    @Override
    public UserDao getUserDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    userDao = new UserDao_Impl(this);
                }
                return userDao;
            }
        }
    }

    /**
     * Same double-checked pattern, caching a HistoryDao_Impl in historyDao.
     */
    @Override
    public HistoryDao getHistoryDao() {
        if (historyDao != null) {
            return historyDao;
        } else {
            synchronized(this) {
                if(historyDao == null) {
                    historyDao = new HistoryDao_Impl(this);
                }
                return historyDao;
            }
        }
    }

    /**
     * Same double-checked pattern, caching a SettingDao_Impl in settingDao.
     */
    @Override
    public SettingDao getSettingDao() {
        if (settingDao != null) {
            return settingDao;
        } else {
            synchronized(this) {
                if(settingDao == null) {
                    settingDao = new SettingDao_Impl(this);
                }
                return settingDao;
            }
        }
    }

    /**
     * Same double-checked pattern, caching a CacheDao_Impl in cacheDao.
     */
    @Override
    public CacheDao getCacheDao() {
        if (cacheDao != null) {
            return cacheDao;
        } else {
            synchronized(this) {
                if(cacheDao == null) {
                    cacheDao = new CacheDao_Impl(this);
                }
                return cacheDao;
            }
        }
    }

    /**
     * Same double-checked pattern, caching an AudioDao_Impl in audioDao; as with the other
     * getters, the first call builds the DAO under the lock and every later call returns the
     * cached object.
     */
    @Override
    public AudioDao getAudioDao() {
        if (audioDao != null) {
            return audioDao;
        } else {
            synchronized(this) {
                if(audioDao == null) {
                    audioDao = new AudioDao_Impl(this);
                }
                return audioDao;
            }
        }
    }
}
