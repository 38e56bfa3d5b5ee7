/*
 * Adds no members to MvpModel and serves only as a distinct type.
 */
package app.study.api;

import app.mvp.MvpModel;

public interface StudyBaseView extends MvpModel {

}
