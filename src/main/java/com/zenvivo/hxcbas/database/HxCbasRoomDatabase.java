/*
 * Room database at schema version 1 with one entity, CbasDataEntity; getDao returns the data
 * access object for it.
 */
package com.zenvivo.hxcbas.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.renratia.CbasDataEntity;
import dao.CbasDataDao;

/**
 * 数据库管理类
 */
@Database(entities = {CbasDataEntity.class}, version = 1, exportSchema = false)
public abstract class HxCbasRoomDatabase extends RoomDatabase {
    public abstract CbasDataDao getDao();
}
