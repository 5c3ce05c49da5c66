/*
 * Merges lookups across an ordered list of child scopes and presents them as one Scope. Collection
 * lookups fold every child's result through union, starting from a null accumulator. Name sets are
 * flattened into one insertion-ordered set. Classifier lookup walks the children in order and
 * prefers the first classifier that is not deferred. The debug name is used only by toString.
 */
package scope

import app.collect.union
import descriptors.ClassifierDescriptor
import descriptors.DeclarationDescriptor
import descriptors.DeferrableClassifier
import descriptors.FunctionDescriptor
import descriptors.PropertyDescriptor
import lookup.LookupLocation
import naming.Name

class ChainedScope(private val debugName: String, private val scopes: List<Scope>) : Scope {
    override fun getFunctions(name: Name, location: LookupLocation): kotlin.collections.Collection<FunctionDescriptor> {
        // With no children the loop would leave result null, so this returns an empty set straight
        // away.
        if (scopes.isEmpty()) {
            return emptySet()
        }
        // Starts as null so the first union call receives null as the accumulated side; each later
        // child folds into the running result in list order.
        var result: kotlin.collections.Collection<FunctionDescriptor>? = null
        for (scope in scopes) {
            result = union(result, scope.getFunctions(name, location))
        }
        // Covers the case where union still yields null after the loop, so callers always get a
        // non-null collection.
        return if (result != null) result else emptySet()
    }

    // Returns the first classifier that is not deferred; otherwise the first one found.
    override fun getClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? {
        var firstNonSpecial: ClassifierDescriptor? = null
        for (scope in scopes) {
            // A child with no classifier for this name is skipped, so it neither wins nor blocks a
            // later child.
            val descriptor: ClassifierDescriptor = scope.getClassifier(name, location) ?: continue
            // Example: if children give [deferred X, nothing, plain Y], Y is returned. If they
            // give [deferred X, deferred Z], no early return happens and X is returned, because
            // only the first deferred match is kept.
            if (!(descriptor is DeferrableClassifier) || !(descriptor as DeferrableClassifier).isDeferred) {
                return descriptor
            } else if (firstNonSpecial == null) {
                firstNonSpecial = descriptor
            }
        }
        return firstNonSpecial
    }

    override fun getFunctionNames(): kotlin.collections.Set<Name> {
        // The LinkedHashSet removes duplicate names across children while keeping the order in
        // which they first appear.
        return scopes.flatMapTo(LinkedHashSet()) { it.getFunctionNames() }
    }

    override fun getProperties(name: Name, location: LookupLocation): kotlin.collections.Collection<PropertyDescriptor> {
        if (scopes.isEmpty()) {
            return emptySet()
        }
        var result: kotlin.collections.Collection<PropertyDescriptor>? = null
        for (scope in scopes) {
            result = union(result, scope.getProperties(name, location))
        }
        return if (result != null) result else emptySet()
    }

    /**
     * Both filters are passed unchanged to every child; this method applies no filtering of its
     * own.
     */
    override fun getDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): kotlin.collections.Collection<DeclarationDescriptor> {
        if (scopes.isEmpty()) {
            return emptySet()
        }
        var result: kotlin.collections.Collection<DeclarationDescriptor>? = null
        for (scope in scopes) {
            result = union(result, scope.getDescriptors(kindFilter, nameFilter))
        }
        return if (result != null) result else emptySet()
    }

    override fun getVariableNames(): kotlin.collections.Set<Name> {
        return scopes.flatMapTo(LinkedHashSet()) { it.getVariableNames() }
    }

    override fun toString(): String {
        return debugName
    }

    /**
     * Has no members of its own.
     */
    companion object
}
