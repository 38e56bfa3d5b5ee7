/*
 * Empty model contract for the offline screen that adds nothing to MvpModel.
 */
package offline.view;

import app.mvp.MvpModel;

public interface OfflineModel extends MvpModel {

}
