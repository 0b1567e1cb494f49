// Stand-in for JxBrowser's ByteData.
package com.teamdev.jxbrowser.net;

public final class ByteData implements UploadData {

    private final byte[] bytes;

    private ByteData(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteData of(byte[] bytes) {
        return new ByteData(bytes);
    }

    @Override
    public byte[] bytes() {
        return bytes;
    }
}
