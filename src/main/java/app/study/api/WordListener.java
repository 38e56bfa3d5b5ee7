/*
 * No methods are declared, so any class may implement it.
 */
package app.study.api;

public interface WordListener {

}
