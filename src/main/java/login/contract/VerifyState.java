/*
 * Empty interface; it defines a type but adds no methods.
 */
package login.contract;

public interface VerifyState {
}
