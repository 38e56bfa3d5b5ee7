/*
 * A marker contract extending MvpModel with no members of its own; LanguageDataSource implements
 * it.
 */
package app.language.contract;

import app.mvp.MvpModel;

public interface LanguageBaseView extends MvpModel {
}
