/*
 * Empty marker type that only inherits MvpModel and declares no methods.
 */
package app.study.api;

import app.mvp.MvpModel;

public interface BaseDialogView extends MvpModel {

}
