/*
 * Screen callbacks the advert presenter drives: preparing the screen, showing the image and
 * countdown, and navigating onward.
 */
package splash.advert.contract;

import app.mvp.MvpView;

public interface AdvertView extends MvpView {

    void prepareAdvert();

    void onCountdownStart();

    void showImage(String path);

    void showCountdown(String second);

    void navigateToGuide();

    void navigateToMain();

}
