/*
 * Package-private link in the map helper chain that declares no members.
 */
package app.util.collections;

class AllMapOperations extends ExtendedMapOperations {
}
