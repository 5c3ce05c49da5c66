/*
 * Empty package-private subclass linking MapOperations into the chain MapFunctions inherits.
 */
package app.util.collections;

class ExtendedMapOperations extends MapOperations {
}
