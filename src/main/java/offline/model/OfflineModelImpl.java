/*
 * Empty model for the offline screen that adds nothing to OfflineModel.
 */
package offline.model;

import offline.view.OfflineModel;

public class OfflineModelImpl implements OfflineModel {
}
