/*
 * Supplies package fragments on demand. The finder from the resolver components locates a package
 * by its FqName, and a LazyJavaPackageFragment for it is obtained through the global package
 * fragment cache. Fragment lists and sub-package queries both go through that one lookup, so an
 * unknown package gives an empty result.
 */
package types.nullability

import app.util.collections.CollectionUtils
import app.util.lazy.nullable
import types.descriptors.PackageFragmentProvider
import types.lazy.LazyJavaPackageFragment
import types.name.FqName
import types.name.Name

class LazyPackageFragmentProvider(components: ResolverComponents) : PackageFragmentProvider {
    private val context = types.nullability.ResolverContext(
        components,
        StoragePaths.defaultPaths,
        nullable(null)
    )
    private val packageFragmentCache =
        context.globalContext.packageFragmentCache

    private fun getPackageFragment(fqName: FqName): LazyJavaPackageFragment? {
        val findPackage = context.components.finder.findPackage(fqName)
        return if (findPackage != null) {
            // The fragment is built through the shared cache, keyed by fqName.
            packageFragmentCache.constructObject(
                fqName,
                {
                    LazyJavaPackageFragment(
                        context,
                        findPackage
                    )
                })
        } else {
            null
        }
    }

    override fun getPackageFragments(fqName: FqName): List<LazyJavaPackageFragment> {
        // Returns a one-element list for a found package and an empty list otherwise.
        return CollectionUtils.singletonOrEmpty(getPackageFragment(fqName))
    }

    override fun getSubPackagesOf(
        fqName: FqName,
        nameFilter: (Name) -> Boolean
    ): List<FqName> {
        return getPackageFragment(fqName)?.subPackageFqNames() ?: CollectionUtils.emptyList()
    }
}
