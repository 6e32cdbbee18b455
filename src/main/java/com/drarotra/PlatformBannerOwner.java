/*
 * Implemented by objects that accept a PlatformBanner instance to hold.
 */
package com.drarotra;

public interface PlatformBannerOwner {
    void set_platform_banner(PlatformBanner platform_banner);
}
