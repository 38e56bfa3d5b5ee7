/*
 * Marker contract for connect-side models; it adds no members to MvpModel.
 */
package app.connect.contract;

import app.mvp.MvpModel;

public interface ConnectBaseView extends MvpModel {
}
