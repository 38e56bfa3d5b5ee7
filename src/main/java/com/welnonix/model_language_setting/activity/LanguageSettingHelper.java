package com.welnonix.model_language_setting.activity;

import androidx.recyclerview.widget.RecyclerView;

import app.event.model.ChangeLanguageEvent;

/**
 * Joins LanguageSettingAct to its presenter: the language list and the language change event.
 */
public final class LanguageSettingHelper {

    private LanguageSettingHelper() {
    }

    public static void setupLanguageList(LanguageSettingAct act, RecyclerView recyclerView) {
        act.presenter.showLanguageList(act, recyclerView);
    }

    public static void applyLanguageChange(LanguageSettingAct act, ChangeLanguageEvent event) {
        act.presenter.applyLanguage(act, event);
    }
}
