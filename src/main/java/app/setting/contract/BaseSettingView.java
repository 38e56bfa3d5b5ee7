/*
 * Marker for settings-screen models that adds nothing to MvpModel.
 */
package app.setting.contract;

import app.mvp.MvpModel;

public interface BaseSettingView extends MvpModel {
}
