package com.drarotra;

import android.view.View;

/**
 * One ad network's banner, driven through a common interface.
 */
public interface PlatformBanner {
    View get_view(); // get the actual view for inclusion
    void invalidate(); // clear out any misc stored bits
    void load(); // start loading for showing later
    void set_generic_delegate(GenericBannerDelegate delegate);
}
