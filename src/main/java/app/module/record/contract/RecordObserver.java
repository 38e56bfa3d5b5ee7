/*
 * Declares no methods, so implementing it adds no obligations.
 */
package app.module.record.contract;

public interface RecordObserver {
}
