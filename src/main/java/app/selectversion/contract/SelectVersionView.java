/*
 * Declares an empty contract that only extends MvpModel.
 */
package app.selectversion.contract;

import app.mvp.MvpModel;

public interface SelectVersionView extends MvpModel {


}
