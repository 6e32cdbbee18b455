// Stand-in for Millennial Media's SDK (com.millennialmedia.android), written from this project's calls.
package com.millennialmedia.android;

public interface MMAd {
    RequestListener getListener();
}
