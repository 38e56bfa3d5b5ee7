/*
 * Stores a successful string response under the key this callback was built with, in the store
 * returned by JsonService.getActivity(). It adds no headers or parameters, and errors are dropped,
 * so a failed request writes nothing.
 */
package app.study.store;

import com.welnonix.model_study.service.JsonService;

import app.net.api.RequestCallback;

import java.util.Map;

public class JsonSaveCallback implements RequestCallback<String> {

    public final JsonService jsonService;
    public final String key;

    public JsonSaveCallback(JsonService jsonService, String key) {
        this.jsonService = jsonService;
        this.key = key;
    }

    @Override
    public void onSuccess(String data) {
        JsonService.getActivity().putValue(key, data);
    }

    @Override
    public void fillHeaders(Map<String, String> headers) {

    }

    @Override
    public void fillParams(Map<String, Object> params) {

    }

    @Override
    public void onError(Throwable e) {

    }
}
