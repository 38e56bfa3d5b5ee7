/*
 * Reports offline engine initialization success, or failure with a code and message.
 */
package com.cm.speech.localservice.offline;

public interface OnOfflineInitListener {
    public void onInit();
    public void onFail(int errorCode, String strError);

}
