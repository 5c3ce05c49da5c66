/*
 * Looks up the nullability qualifier set for an annotation target and wraps it as a qualifier with
 * migration, keeping its warning-only flag.
 */
package types.nullability

import types.java.JavaNullabilityAnnotations
import types.qualifiers.NullabilityQualifierInfo
import types.qualifiers.NullabilityQualifierWithMigration
import java.util.EnumMap

class NullabilityQualifierMap(val nullabilityQualifiers: EnumMap<JavaNullabilityAnnotations.AnnotationTarget, NullabilityQualifierInfo>) {
    fun getQualifier(element: JavaNullabilityAnnotations.AnnotationTarget?): NullabilityQualifierWithMigration? {
        // A null target, or one with no entry, yields null.
        return nullabilityQualifiers.get(element)
            ?.let { NullabilityQualifierWithMigration(it.qualifier, null, false, it.isForWarningOnly) }
    }
}
