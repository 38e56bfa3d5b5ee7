/*
 * Marker type that AdvertPresenterImpl implements; it declares no methods.
 */
package splash.advert.contract;

public interface AdvertPresenter {
}
