/*
 * Implements DialogBaseView and adds no members of its own.
 */
package app.study.net;

import app.study.api.DialogBaseView;

public class StudyApiStub implements DialogBaseView {
}
