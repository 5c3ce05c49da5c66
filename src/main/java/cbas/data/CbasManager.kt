/*
 * Entry point for the data-collection module. init builds the Room database once, wraps it in a
 * CbasDatabaseManager, prepares the ID store and registers a processor, returning its type. That
 * type is the key for the other calls, which look the processor up in ProcessorRegistry and
 * forward to it. init must run before dataManager or any lookup is used.
 */
package cbas.data

import app.config.SdkConfig
import app.client.ClientConfig
import cbas.dao.RecordDao
import cbas.db.DatabaseBuilder
import log.Logger2
import track.RequestParams
import app.cyvatia.CbasProcessor as DataProcessor
import com.zenvivo.hxcbas.database.HxCbasRoomDatabase

object CbasManager {

    private var database: HxCbasRoomDatabase? = null
    lateinit var databaseManager: CbasDatabaseManager

    fun init(cbasConfig: SdkConfig): Int {
        // The database is built only on the first call. Later calls reuse it but still create a
        // new CbasDatabaseManager and register another processor.
        if (database == null) {
            val builder = DatabaseBuilder()
            builder.setApplication(cbasConfig.application)
            database = builder.build()
            Logger2.debug("database init ")
        }

        databaseManager = CbasDatabaseManager(database!!)
        SharedPrefsIdStore.init(cbasConfig.application)
        return ProcessorRegistry.register(cbasConfig)
    }

    val dataManager: RecordDao
        get() = databaseManager


    fun getProcessorInfo(processorName: Int): ClientConfig =
        ProcessorRegistry.getProcessor(processorName).cache

    fun getProcessorConfig(processorName: Int): SdkConfig =
        ProcessorRegistry.getProcessor(processorName).config

    /**
     * 停掉所有 processor
     */
    fun stopAllProcessors() {
        val map = ProcessorRegistry.processMap
        if (map.size() > 0) {
            // Walks the SparseArray by index rather than by key, because the registered types need
            // not be contiguous.
            for (index in 0 until map.size()) {
                val processor = ProcessorRegistry.processMap.valueAt(index)
                if (processor is DataProcessor) {
                    processor.stop()
                }
            }
        }
    }

    fun submitModel(model: RequestParams) {
        ProcessorRegistry.getProcessor(model.type).sendModel(model)
    }

    fun updateTimestamp(type: Int, timestamp: Long) {
        ProcessorRegistry.getProcessor(type).schedulePeriodicUpload(timestamp)
    }

}
