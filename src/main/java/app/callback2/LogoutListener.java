/*
 * Callback with one method, run when the user must be logged out.
 */
package app.callback2;

/**
 * LogoutListener：退出的接口
 */
public interface LogoutListener {

    void onLogout();

}
