/*
 * Forwards every Scope lookup unchanged to the scope that a subclass supplies through
 * getWorkerScope. Each forwarded method calls getWorkerScope once per lookup. Results are
 * therefore exactly what the worker returns, with no merging or caching added here.
 */
package scope

import descriptors.ClassifierDescriptor
import descriptors.DeclarationDescriptor
import descriptors.FunctionDescriptor
import descriptors.PropertyDescriptor
import lookup.LookupLocation
import naming.Name

abstract class DelegatingScope : Scope {
    /**
     * Called again on every lookup rather than stored, so an implementation may create the worker
     * lazily or return a different scope over time.
     */
    protected abstract fun getWorkerScope(): Scope

    override fun getFunctions(name: Name, location: LookupLocation): Collection<FunctionDescriptor> {
        return getWorkerScope().getFunctions(name, location)
    }

    override fun getClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? {
        return getWorkerScope().getClassifier(name, location)
    }

    override fun getFunctionNames(): Set<Name> {
        return getWorkerScope().getFunctionNames()
    }

    override fun getProperties(name: Name, location: LookupLocation): Collection<PropertyDescriptor> {
        return getWorkerScope().getProperties(name, location)
    }

    override fun getDescriptors(kindFilter: DescriptorKindFilter, nameFilter: (Name) -> Boolean): Collection<DeclarationDescriptor> {
        return getWorkerScope().getDescriptors(kindFilter, nameFilter)
    }

    override fun getVariableNames(): Set<Name> {
        return getWorkerScope().getVariableNames()
    }
}
