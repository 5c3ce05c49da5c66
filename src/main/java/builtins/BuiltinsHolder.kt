/*
 * Exposes BuiltinsHolder through builtIns, which reads it from a companion holder given a
 * constructing lambda; each construction runs i() in init.
 */
package builtins

private class BuiltinsHolder private constructor() : od.g_2(bf.b_2()) {
    override fun T(): td.c_2.a_2 {
        return td.c_2.a_2.a
    }

    companion object {
        private val INSTANCE_HOLDER: od.a_2<BuiltinsHolder> =
            od.a_2<BuiltinsHolder> { BuiltinsHolder() }

        val builtIns: od.g_2
            get() = INSTANCE_HOLDER.a()
    }

    init {
        i()
    }
}
