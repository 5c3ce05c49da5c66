/*
 * Immutable attributes describing how a Java type is used, defaulting to inflexible,
 * non-annotation use with no type-parameter upper bound. withFlexibility returns a changed copy.
 */
package types.java

import descriptors.TypeParameter
import types.TypeUsage

/**
 * 相对于TypeUsage，包含了更多关于类型的信息
 *      [howThisTypeIsUsed]: 类型被使用的方式（另参考: TypeUsage）
 *      [flexibility]: 当前类型时可变的还是不可变的
 *      [isForAnnotationParameter]：此类型是否用于注解形式的参数
 */
data class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage,
    val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val upperBoundOfTypeParameter: TypeParameter? = null
) {

    fun withFlexibility(flexibility: JavaTypeFlexibility) = copy(flexibility = flexibility)

}
