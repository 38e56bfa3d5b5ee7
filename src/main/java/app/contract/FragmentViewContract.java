package app.contract;

/**
 * Marker interface of the base activity and base fragment.
 */
public interface FragmentViewContract {
}
