package com.melrario.trans.libs;

/**
 * Outcome of one machine translation.
 */
public interface ITranslateObserver {
    void onTranslateError(int errorCode, String errorInfo);

    void onTranslateResult(TranslateInfo.TranslateResult translateResult);
}
