/*
 * Maps processor types to started processors in a SparseArray, so that CbasManager can route
 * models and timestamps by type.
 */
package cbas.data

import android.util.SparseArray
import app.config.SdkConfig
import log.Logger2
import app.cyvatia.CbasProcessor as DataProcessor

object ProcessorRegistry {

    val processMap = SparseArray<DataProcessor>()

    fun register(cbasConfig: SdkConfig): Int {
        val processor = DataProcessor()
        // The type is known only after start, so the processor is started before it is checked
        // against the map.
        val type = processor.start(cbasConfig)
        // Only the first processor for a type is kept. A later one with the same type is still
        // started and uploads logs, but it cannot be reached through getProcessor.
        if (processMap.get(type) == null) {
            processMap.put(type, processor)
            Logger2.debug("processor add to map ,type = $type")
        }
        processor.uploadLogs()
        return type
    }

    fun getProcessor(type: Int): DataProcessor = processMap[type]

}
