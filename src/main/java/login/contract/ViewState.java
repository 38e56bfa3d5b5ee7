/*
 * No methods are declared; it acts only as a shared type.
 */
package login.contract;

public interface ViewState {
}
