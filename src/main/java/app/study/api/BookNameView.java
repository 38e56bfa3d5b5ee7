/*
 * View contract with one method, showBookName, which receives a name string.
 */
package app.study.api;

import app.mvp.MvpView;

public interface BookNameView extends MvpView {
    void showBookName(String name);
}
