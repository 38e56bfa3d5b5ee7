/*
 * Adds no members of its own and inherits everything from MvpModel.
 */
package study.contract;

import app.mvp.MvpModel;

public interface BaseView extends MvpModel {
}
