// Stand-in for MoPub's com.mopub.mobileads.MoPubErrorCode: the failure reasons the plugin reports.
package com.mopub.mobileads;

/**
 * Only two codes here; the real enum has many more, such as NO_FILL.
 */
public enum MoPubErrorCode {
    NETWORK_NO_FILL,
    NETWORK_INVALID_STATE
}
