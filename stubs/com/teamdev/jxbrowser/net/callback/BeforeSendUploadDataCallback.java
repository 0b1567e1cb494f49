// Stand-in for JxBrowser's BeforeSendUploadDataCallback.
package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.net.UploadData;

import java.util.Optional;

public interface BeforeSendUploadDataCallback {

    Response on(Params params);

    interface Params {

        UploadData uploadData();
    }

    final class Response {

        private final UploadData data;

        private Response(UploadData data) {
            this.data = data;
        }

        public static Response proceed() {
            return new Response(null);
        }

        public static Response override(UploadData data) {
            return new Response(data);
        }

        public Optional<UploadData> data() {
            return Optional.ofNullable(data);
        }
    }
}
