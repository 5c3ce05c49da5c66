/*
 * Runs request handlers on the looper it is built with. A message whose what is WHAT carries a
 * RequestParams, and handleMessage passes it to the ApiRequest registered under its model type.
 * Unknown types are ignored.
 */
package app.cyvatia

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import app.api.ApiRequest
import track.RequestParams

class ControllerHandler(lopper: Looper) : Handler(lopper) {
    private val controllers: SparseArray<ApiRequest> = SparseArray<ApiRequest>()

    /**
     * A repeated registration for the same type is ignored, so the first handler stays.
     */
    fun registerController(modelType: Int, controllerI: ApiRequest) {
        if (controllers.indexOfKey(modelType) < 0) {
            controllers.put(modelType, controllerI)
        }
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                val param = msg.obj as RequestParams
                val controller = controllers[param.getModelType()]
                controller?.execute(param)
            }
        }
    }

    companion object {
        const val WHAT: Int = 1
    }
}
