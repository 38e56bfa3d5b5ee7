package app.contract;

/**
 * Marker interface of the base activity.
 */
public interface ActivityContract {
}
