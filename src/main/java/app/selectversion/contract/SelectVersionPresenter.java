/*
 * Declares the view calls: show or hide loading, offer a retry, show a fragment page, and finish
 * the page.
 */
package app.selectversion.contract;

import app.base.fragment.BaseFragment;
import app.mvp.MvpView;

public interface SelectVersionPresenter extends MvpView {


    void showLoading();


    void hideLoading();

    void showRetry();


    void showPage(BaseFragment fragment);


    void finishPage();

}
