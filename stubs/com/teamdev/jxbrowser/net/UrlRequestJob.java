// Stand-in for JxBrowser's UrlRequestJob.
package com.teamdev.jxbrowser.net;

import java.io.ByteArrayOutputStream;
import java.util.Optional;

public final class UrlRequestJob {

    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private boolean completed;

    public void write(byte[] data) {
        body.write(data, 0, data.length);
    }

    public void complete() {
        completed = true;
    }

    public Optional<byte[]> completedBody() {
        return completed ? Optional.of(body.toByteArray()) : Optional.empty();
    }

    public static final class Options {

        /**
         * Status and headers are dropped here, unlike JxBrowser, which sends them.
         */
        public static Builder newBuilder(HttpStatus status) {
            return new Builder();
        }

        public static final class Builder {

            public Builder addHttpHeader(HttpHeader header) {
                return this;
            }

            public Options build() {
                return new Options();
            }
        }
    }
}
