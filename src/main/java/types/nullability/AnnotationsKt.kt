/*
 * Builds annotations for an owner lazily, tied to the given resolver context.
 */
package types.nullability

import types.nullability.Annotations
import types.structure.AnnotationsOwner

fun ResolverContext.createAnnotations(annotationsOwner: AnnotationsOwner): Annotations {
    return LazyAnnotations(this, annotationsOwner)
}
