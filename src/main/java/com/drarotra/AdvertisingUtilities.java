/*
 * Manages one shared RelativeLayout that holds ad views on top of the activity's content.
 * get_cleaned_activity_layout creates it on first use or detaches it from its current parent,
 * add_layout_to_unity attaches a layout to the activity, and set_layout_position sets the gravity
 * its children are placed by. The remaining methods remove children, hide or show it, and report
 * whether it and all its children are visible; each of them does nothing, or returns false, when
 * the layout was never created.
 */
package com.drarotra;

import static com.drarotra.Logger.LOG_LEVEL.DEBUG;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

// Utility class to aid in the placement of the ad views.

public class AdvertisingUtilities {

    public enum ViewPosition {
        Bottom,
        Top
    }

    private static RelativeLayout s_activity_layout = null;

    /**
     * Detaching is needed because Android refuses to add a view that already has a parent, so the
     * returned layout can be passed to add_layout_to_unity again; the cast requires that parent to
     * be a FrameLayout.
     */
    public static RelativeLayout get_cleaned_activity_layout() {
        if (s_activity_layout == null) {
            s_activity_layout = new RelativeLayout(NativeUtilities.get_activity());
        } else {
            FrameLayout parent = (FrameLayout) s_activity_layout.getParent();
            if(parent != null) { parent.removeView(s_activity_layout); }
        }
        return s_activity_layout;
    }

    public static void set_layout_position(ViewPosition position) {
        int banner_gravity = Gravity.NO_GRAVITY;
        // position must not be null, as a switch on a null enum throws NullPointerException; for
        // example Bottom yields Gravity.BOTTOM | Gravity.CENTER.
        switch (position) {
            case Bottom:
                banner_gravity = Gravity.BOTTOM | Gravity.CENTER;
            break;

            case Top:
                banner_gravity = Gravity.TOP | Gravity.CENTER;
            break;
        }
        Logger.log(DEBUG, "Advertising Utilities: Setting Gravity to " + position.toString());
        if (s_activity_layout != null) { s_activity_layout.setGravity(banner_gravity); }
    }

    public static void add_layout_to_unity(RelativeLayout layout) {
        if(layout != null) {
            NativeUtilities.get_activity().addContentView(layout, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
        }
    }

    public static void remove_layout_view(View child) {
        if(s_activity_layout != null) {
            s_activity_layout.removeView(child);
        }
    }

    public static void reset_activity_layout() {
        if (s_activity_layout != null) {
            s_activity_layout.removeAllViews();
            s_activity_layout.setVisibility(View.GONE);
        }
    }

    public static void reset_activity_layout(View child) {
        // Clears the layout only when child is one of its direct children, since indexOfChild
        // gives -1 otherwise.
        if (s_activity_layout != null && s_activity_layout.indexOfChild(child) != -1) {
            s_activity_layout.removeAllViews();
            s_activity_layout.setVisibility(View.GONE);
        }
    }

    public static void set_activity_layout_visible(Boolean is_visible) {
        if (s_activity_layout != null) {
            // Comparing with true unboxes is_visible, so a null argument throws
            // NullPointerException.
            if (is_visible == true) {
                s_activity_layout.setVisibility(View.VISIBLE);
            } else {
               s_activity_layout.setVisibility(View.GONE);
            }
        }
    }

    public static boolean activity_layout_children_visible() {
        boolean result = false;
        if (s_activity_layout == null) {
            Logger.log(DEBUG, "Advertising Utilities: activity_layout_children_visible layout not present");
            return result;
        }

        if (s_activity_layout.getVisibility() == View.VISIBLE) {
            Boolean child_visibility = true;
            int num_children = s_activity_layout.getChildCount();
            // There is no early exit, so every hidden child is logged, and with zero children the
            // result stays true; for example two children with one GONE gives false.
            for (int child_index = 0; child_index < num_children; child_index++) {
                View view = s_activity_layout.getChildAt(child_index);
                if (view.getVisibility() != View.VISIBLE) {
                    Logger.log(DEBUG, "Advertising Utilities: activity_layout_children_visible view not visible Application : " + view.getContentDescription());
                    child_visibility = false;
                }
            }
            return child_visibility;
        } else {
            Logger.log(DEBUG, "Advertising Utilities: activity_layout_children_visible layout not visible");
        }
        return result;
    }
}
