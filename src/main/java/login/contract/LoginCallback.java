/*
 * An empty interface with no methods to implement; it serves only as a type.
 */
package login.contract;

public interface LoginCallback {

}
