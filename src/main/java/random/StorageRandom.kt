/*
 * Serves as RandomBase by returning the Random its ImplStorage yields.
 */
package random

import java.util.Random

class StorageRandom: RandomBase () {
    private val implStorage = ImplStorage ()

    override fun currentRandom (): Random {
        return implStorage.get()
    }
}
