/*
 * Declares an empty marker interface with no methods.
 */
package app.selectversion.contract;

public interface VersionPageMarker {
}
