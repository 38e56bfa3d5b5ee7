/*
 * Interface without methods; implementers take on no obligations from it.
 */
package app.study.api;

public interface ListCallback {

}
