/*
 * Merges upload-data callbacks into one: each is asked in array order, and the first response that
 * carries data wins.
 */
package jxbrowser.callback.network;

import com.teamdev.jxbrowser.net.callback.BeforeSendUploadDataCallback;

import java.util.stream.Stream;

public class BeforeSendUploadDataCompositeCallbackDelegate implements BeforeSendUploadDataCallback {

    private final BeforeSendUploadDataCallback[] callbacks;

    public BeforeSendUploadDataCompositeCallbackDelegate(BeforeSendUploadDataCallback... callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public Response on(Params params) {
        // The stream is lazy and findFirst stops at the first hit, so later callbacks are not
        // called; with no override, or no callbacks at all, proceed is returned.
        return Stream.of(this.callbacks)
            .map(callback -> callback.on(params))
            .filter(response -> response.data().isPresent())
            .findFirst()
            .orElseGet(Response::proceed);
    }
}
