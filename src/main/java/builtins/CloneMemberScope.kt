/*
 * Supplies a member scope for a given class whose h() returns a one-element list holding a
 * function descriptor named clone. The descriptor is first created from k() through c0_2.Z0 and
 * then completed through F0 with w_2.OPEN before it is returned. The companion keeps the clone
 * name so other code can match against it.
 */
package builtins

import app.delegates.i_2
import rd.n0_2
import rd.t_2
import rd.w_2
import rd.y0_2
import ud.c0_2

/**
 * 为指定类提供 clone 函数的成员作用域
 */
internal class CloneMemberScope(storageManager: i_2, containingClass: rd.e_2) :
    ve.e_2(storageManager, containingClass) {
    override fun h(): List<t_2> {
        val clonedConstructor =
            c0_2.Z0(
                k(),
                sd.h_2.d0.b(),
                CLONE_NAME,
                rd.b_2.a_2.DECLARATION,
                n0_2.a
            )
        // The descriptor from Z0 is completed here; returning it before this call would hand out
        // an unfinished descriptor.
        clonedConstructor.F0(
            null,
            k().A0(),
            emptyList(),
            emptyList(),
            te.a_2.h(k()).m(),
            w_2.OPEN,
            y0_2.c
        )

        return listOf(clonedConstructor)
    }

    companion object {
        /**
         * The name is built once and shared through cloneName, so every caller gets the same
         * ne.f_2 instance.
         */
        private val CLONE_NAME: ne.f_2 = ne.f_2.e("clone")

        /**
         * clone 函数名称
         *
         * @return clone 函数名称
         */
        internal val cloneName: ne.f_2
            /**
             * clone 函数名称
             *
             * @return clone 函数名称
             */
            get() = CLONE_NAME
    }
}
