/*
 * View contract with one method that enables or disables play.
 */
package app.study.api;

import app.mvp.MvpView;

public interface UpdateView extends MvpView {

    void setPlayEnabled(boolean enableFlag);
}
