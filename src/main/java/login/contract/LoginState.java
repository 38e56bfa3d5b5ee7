/*
 * Declares no methods; implementers take on nothing beyond the type itself.
 */
package login.contract;

public interface LoginState {
}
