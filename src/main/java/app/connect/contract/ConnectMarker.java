/*
 * Empty interface with no members, so it declares no behavior.
 */
package app.connect.contract;

public interface ConnectMarker {
}
