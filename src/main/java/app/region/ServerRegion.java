/*
 * Five server region constants, marked deprecated so their uses draw warnings.
 */
package app.region;

@Deprecated
public enum ServerRegion {
    China,
    Global,
    Europe,
    Russia,
    India
}
