/*
 * Implements RecordDao on top of a Room database. Reads run synchronously on the caller's thread.
 * Inserts and deletes are launched on a background IO scope and return before the database work
 * has run. The scope uses a SupervisorJob and a logging exception handler, so a failed write is
 * logged and does not cancel later writes.
 */
package cbas.data

import app.renratia.CbasDataEntity
import cbas.dao.RecordDao
import log.Logger2
import com.zenvivo.hxcbas.database.HxCbasRoomDatabase
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class CbasDatabaseManager(private val database: HxCbasRoomDatabase) : RecordDao {

    /**
     * Registered under the CoroutineExceptionHandler key so the coroutine machinery finds it in
     * the scope's context.
     */
    private val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionLogger(CoroutineExceptionHandler)
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob(null) + exceptionHandler)

    class CoroutineExceptionLogger(key: CoroutineContext.Key<*>) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.error("Coroutine exception caught : ${exception.localizedMessage}")
        }
    }

    /**
     * Blocks the calling thread until the query completes.
     */
    override fun queryDataByTimeRange(time: Long, limit: Int, offset: Int): List<CbasDataEntity> =
        database.getDao().queryLatest(time, limit, offset)

    override fun deleteDataByTimeRange(startTime: Long, endTime: Long, type: Int) {
        // Fire-and-forget: separate launches are not ordered with respect to each other, so a
        // delete and an insert issued back to back may run in either order.
        scope.launch {
            database.getDao().deleteBetween(startTime, endTime, type)
        }
    }

    override fun insertData(entity: CbasDataEntity) {
        scope.launch {
            database.getDao().insert(entity)
        }
    }

}
