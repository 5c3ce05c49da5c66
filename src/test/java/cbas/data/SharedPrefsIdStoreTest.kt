package cbas.data

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SharedPrefsIdStoreTest {

    @Test
    fun givesEachKeyTheNextIdAndKeepsIt() {
        SharedPrefsIdStore.init(RuntimeEnvironment.getApplication())
        val first = SharedPrefsIdStore.getOrCreateId("page_main")
        val second = SharedPrefsIdStore.getOrCreateId("page_login")
        // Ids are handed out in order: a new key gets one more than the last, and a known key
        // keeps its id.
        assertEquals(first + 1, second)
        assertEquals(first, SharedPrefsIdStore.getOrCreateId("page_main"))
    }
}
