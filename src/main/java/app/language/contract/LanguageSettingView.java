/*
 * An empty interface with no methods; LanguageSettingPresenter implements it.
 */
package app.language.contract;

public interface LanguageSettingView {
}
