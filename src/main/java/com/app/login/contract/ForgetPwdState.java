package com.app.login.contract;

/**
 * Marker of the forgot-password presenter, like its siblings LoginState, VerifyState and ViewState
 * in login.contract.
 */
public interface ForgetPwdState {
}
