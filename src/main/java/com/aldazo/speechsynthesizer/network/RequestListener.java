package com.aldazo.speechsynthesizer.network;

import com.aldazo.speechsynthesizer.data.SpeechPackage;

/**
 * Outcome of one synthesis request.
 */
public interface RequestListener {
    void onSuccess(SpeechPackage speechPackage);

    void onFailure(int errNo, int index);

    void onStatusCode(int statusCode);
}
