package cbas.dao

import app.renratia.CbasDataEntity

/**
 * The analytics records kept on the device until they are uploaded.
 */
interface RecordDao {
    /** At most [limit] records of [type] stored at or before [time], newest first. */
    fun queryDataByTimeRange(time: Long, type: Int, limit: Int): List<CbasDataEntity>

    fun deleteDataByTimeRange(startTime: Long, endTime: Long, type: Int)

    fun insertData(entity: CbasDataEntity)
}
