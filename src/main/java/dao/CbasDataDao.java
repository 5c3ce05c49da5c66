/*
 * Declares the Room queries on table tb_cbas_data, where rows are filtered by a numeric type and a
 * long time.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.renratia.CbasDataEntity;

import java.util.List;

@Dao
public interface CbasDataDao {

    @Insert
    void insert(CbasDataEntity data);

    /**
     * Both time bounds are inclusive, and the int result is the number of rows deleted.
     */
    @Query("DELETE FROM tb_cbas_data WHERE time >= :startTime AND time <= :endTime AND type = :type")
    int deleteBetween(long startTime, long endTime, int type);

    /**
     * Returns at most limit rows of the given type with time at or before the given time, newest
     * first.
     */
    @Query("SELECT * FROM tb_cbas_data WHERE time <= :time AND type = :type ORDER BY time DESC LIMIT :limit")
    List<CbasDataEntity> queryLatest(long time, int type, int limit);
}
