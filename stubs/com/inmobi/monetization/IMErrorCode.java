// Stand-in for the InMobi SDK (com.inmobi.monetization): failure reasons passed to the listeners.
package com.inmobi.monetization;

/**
 * Only one code here; the real enum also has no-fill and network errors.
 */
public enum IMErrorCode {
    // The ad was created with an empty or null app id.
    INVALID_REQUEST
}
