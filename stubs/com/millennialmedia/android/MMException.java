// Stand-in for Millennial Media's SDK (com.millennialmedia.android), written from this project's calls.
package com.millennialmedia.android;

public class MMException extends Exception {
    static final int INVALID_APID = 1;

    private final int code;

    MMException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
