/*
 * Shared static helpers for Unity Android plugins: finding the Unity activity, routing messages to
 * a Unity object, filtering log output by level, and owning one RelativeLayout that a banner is
 * placed in over the Unity content. That layout is created lazily by get_cleaned_activity_layout,
 * attached with add_layout_to_unity, positioned with set_layout_position, and hidden or cleared by
 * the reset and visibility helpers. Positioning and visibility calls do nothing before the layout
 * exists, so the steps have to run in that order. Display metrics and storage paths are read
 * through get_activity, which returns null when Unity has no current activity.
 */
package com.drarotra;

import android.app.Activity;
import android.app.Instrumentation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

public class GCPluginUtilities
{   
    //--------------------------------------------------------------------------------------------------------------

    
    ///// Class Constants / Enums.  ==========================================================================================
    public static final String DEFAULT_MESSAGE_STRING = "DEFAULT";

    public static final int    INTERSTITIAL_DISMISSAL_DELAY = 5000;
    
    public enum                ViewPosition
    {
        Bottom,
        Top,
    }
    
    /**
     * Values rise with severity; a message prints only when its level is at or above s_log_level,
     * so NONE, the highest, hides every message logged at VERBOSE through ERROR.
     */
    public enum LOG_LEVEL
    {
        VERBOSE(0),
        DEBUG(1),
        WARNING(2),
        ERROR(3),
        NONE(4);
        
        private int level;

        LOG_LEVEL(int set_level)
        {
            level = set_level;
        }
        
        public int getValue()
        { 
            return level;
        }
    }

  
    
    //--------------------------------------------------------------------------------------------------------------
    ///// Class Variables. =====================================================================================
    private static GCPluginUtilities s_instance = null;
    private static Activity s_unity_activity;
    protected boolean m_auto_dismiss_interstitials = false;
    
    private static RelativeLayout s_activity_layout = null;
    
    private static String s_default_target_object = "DraroTraManager";
    
    /**
     * With the default ERROR(3), a DEBUG(1) message is dropped because 3 <= 1 is false, and only
     * ERROR messages print until set_log_level lowers the threshold.
     */
    private static LOG_LEVEL s_log_level = LOG_LEVEL.ERROR;
    /**
     * values() in declaration order, so the int overloads map 0 to VERBOSE up to 4 to NONE.
     */
    private static LOG_LEVEL[] s_logging_levels = LOG_LEVEL.values();
    
    
    ///// Initialization. =====================================================================================
    
    //-------------------------------------------------------------------------------------------------

    public GCPluginUtilities()
    {
        // User activity
        s_unity_activity = UnityPlayer.currentActivity;
        // A missing activity is only logged; get_activity tries UnityPlayer.currentActivity again
        // later.
        if(s_unity_activity == null)
        {
            GCPluginUtilities.LogMsg(GCPluginUtilities.LOG_LEVEL.ERROR, "Could not get the Unity Player Activity");
        }
    }
    //-------------------------------------------------------------------------------------------------
    public static GCPluginUtilities instance()
    {
        // Creating the singleton also captures the current Unity activity in the constructor.
        if(s_instance == null)
        {
            s_instance = new GCPluginUtilities();
        }
        
        return s_instance;
    }

    
    // ------------------------------------------------------------------------------------------------
    // ---------------------------------- ANDROID ACTIVITY HELPERS ---------------------------------
    // ---------------------------------------------------------------------------------------------    
    public static Activity get_activity()
    {
        // The cached activity is refreshed only while it is null; once set, it is kept even if
        // UnityPlayer.currentActivity changes.
        if(s_unity_activity == null)
        {
            s_unity_activity = UnityPlayer.currentActivity;
        }
        
        Activity result = null;
        
        if(s_unity_activity != null)
        {
        	result = s_unity_activity;
        }
        else
        {
            // UnityPlayer.currentActivity is expected to be valid in basically all contexts.
        	LogMsg(GCPluginUtilities.LOG_LEVEL.ERROR,"Something wrong getting currentActivity");
        }

        // Callers that use the result directly, such as get_display_resolution, need an activity
        // to exist.
        return result;
    }
    
    /** Set the default object to receive plugin callbacks.  */
    public void set_default_message_target(String new_target)
    {
    	// Null or empty names are ignored and the previous default stays.
    	if(new_target != null && new_target.length() > 0)
    	{
    		s_default_target_object = new_target;
    	}
    }
    
    ///// Static Functions.  =====================================================================================
    public static void send_message(String target_object, String method_name, String parameter)
    {
    	// Translate the default target object string as necessary.
    	target_object = GCPluginUtilities.DEFAULT_MESSAGE_STRING.equals(target_object) ? s_default_target_object : target_object;
    	
        // Any other name is passed on unchanged; for example DEFAULT becomes DraroTraManager
        // unless set_default_message_target changed it.
        UnityPlayer.UnitySendMessage(target_object, method_name, parameter);
    }

	//-------------------------------------------------------------------------------------------------
	/** Overwrite the plugin log levels */
    public static void set_log_level(LOG_LEVEL new_level)
    {
    	s_log_level = new_level;
		// The confirmation is logged at DEBUG, so it appears only when the new level is VERBOSE or
		// DEBUG.
		GCPluginUtilities.LogMsg(GCPluginUtilities.LOG_LEVEL.DEBUG,"Setting Log level to: " + s_log_level.toString());
    }
    public void set_log_level(int new_level_int)
    {
    	// Out-of-range indexes such as -1 or 5 are ignored and the level stays; 1 selects DEBUG.
    	if(new_level_int > -1 && new_level_int < s_logging_levels.length)
    	{
    		set_log_level(s_logging_levels[new_level_int]);
    	}
    }

	//-------------------------------------------------------------------------------------------------
	/** Set Interstitial Dismissal.  */
	public void set_automation_interstitial_dismissal(boolean auto_dismissal)
	{
		m_auto_dismiss_interstitials = auto_dismissal;
		GCPluginUtilities.LogMsg(GCPluginUtilities.LOG_LEVEL.DEBUG,"Setting Interstitial Dismissal to: " + m_auto_dismiss_interstitials);
	}
	//-------------------------------------------------------------------------------------------------
    public void simulate_back_button()
    {
        // Simulates the back button being pressed on this thread.
        // Can't be called from the UI thread.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
        
    }
    
    //-------------------------------------------------------------------------------------------------
    /** Logging Convenience */
    public static void LogMsg(LOG_LEVEL level, String msg)
    {
    	// Example: with the threshold at DEBUG(1), a WARNING(2) message prints because 1 <= 2.
    	if(s_log_level.getValue() <= level.getValue())
    	{
    		Log.i("DraroTra", level.toString() + ": " + msg);
    	}
    }

    /** Logging Convenience */
    public void log_msg(int level_int, String msg)
    {
    	// Same filter as LogMsg, but an out-of-range level drops the message without logging
    	// anything.
    	if(level_int > -1 && level_int < s_logging_levels.length)
    	{
    		LOG_LEVEL level = s_logging_levels[level_int];
    		
        	if(s_log_level.getValue() <= level.getValue())
        	{
        		Log.i("DraroTra", level.toString() + ": " + msg);
        	}
    	}
    }

    //-------------------------------------------------------------------------------------------------

    
    // ------------------------------------------------------------------------------------------------
    // ---------------------------------- ANDROID LAYOUT HELPERS ---------------------------------
    // ---------------------------------------------------------------------------------------------    

    public static RelativeLayout get_cleaned_activity_layout()
    {
        // One layout is made on first use and reused afterwards; a reused layout is detached from
        // its parent so add_layout_to_unity can attach it again, while its children and visibility
        // are kept.
        if(s_activity_layout == null)
        {
            s_activity_layout = new RelativeLayout(get_activity());
        }
        else
        {
            // The parent is cast to FrameLayout, so a parent of any other type throws
            // ClassCastException.
            FrameLayout owner = (FrameLayout)s_activity_layout.getParent();
            
            if(owner != null)
            {
                owner.removeView(s_activity_layout);
            }
        }
        
        return s_activity_layout;
    }
    
    public static void set_layout_position(ViewPosition position)
    {
        int banner_gravity = 0;
        
        switch(position)
        {
        case Bottom:
            GCPluginUtilities.LogMsg(GCPluginUtilities.LOG_LEVEL.DEBUG,"GCPluginUtilities Gravity bottom " );
            banner_gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            break;
        case Top:
            GCPluginUtilities.LogMsg(GCPluginUtilities.LOG_LEVEL.DEBUG,"GCPluginUtilities Gravity top " );
            banner_gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            break;
        }

        // If the layout has not been created yet, the computed gravity is dropped.
        if(s_activity_layout != null)
        {
            GCPluginUtilities.LogMsg(GCPluginUtilities.LOG_LEVEL.DEBUG,"GCPluginUtilities Set Gravity " );
            s_activity_layout.setGravity(banner_gravity);
        }
    }
    
    public static void add_layout_to_unity(RelativeLayout layout)
    {
        if(layout != null)
        {
            // The layout covers the whole content area, so its gravity decides where its children
            // sit.
            GCPluginUtilities.get_activity().addContentView(layout,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }
    
    public static void remove_layout_view(View view)
    {
        if(s_activity_layout != null)
        {
            s_activity_layout.removeView(view);
        }       
    }
    
    public static void reset_activity_layout()
    {
        if(s_activity_layout != null)
        {
            // Removes every child and hides the layout, but it stays attached to the activity.
            s_activity_layout.removeAllViews();
            s_activity_layout.setVisibility(View.GONE);
        }
    }
    
    public static void reset_activity_layout(View expected_view)
    {
        if(s_activity_layout != null)
        {
            // The whole layout is cleared only when expected_view is one of its children;
            // otherwise the views in it stay.
            if(s_activity_layout.indexOfChild(expected_view) == -1)
            {
                // Then the expected view wasn't found; leave the layout alone.
            }
            else
            {
                s_activity_layout.removeAllViews();
                s_activity_layout.setVisibility(View.GONE);
            }
        }
    }
    
    public static void set_activity_layout_visible(Boolean is_visible)
    {
        if(s_activity_layout != null)
        {
            // is_visible is unboxed here, so a null argument throws NullPointerException.
            if(is_visible)
            {
                s_activity_layout.setVisibility(View.VISIBLE);
            }
            else
            {
                s_activity_layout.setVisibility(View.GONE);
            }
        }
    }
    
    public static Boolean activity_layout_children_visible()
    {
        // True for a visible layout with no children; false if the layout is missing, not VISIBLE,
        // or has any child that is not VISIBLE.
        Boolean is_visible = true;
        if( s_activity_layout == null )
        {
            GCPluginUtilities.LogMsg(GCPluginUtilities.LOG_LEVEL.DEBUG,"GCPluginUtilities.activity_layout_children_visible layout not present Application");
            is_visible = false;
        }
        else if( s_activity_layout.getVisibility() != View.VISIBLE )
        {
            GCPluginUtilities.LogMsg(GCPluginUtilities.LOG_LEVEL.DEBUG,"GCPluginUtilities.activity_layout_children_visible layout not visible Application");
            is_visible = false;
        }
        else
        {
            // Every child that is not visible gets logged and makes the result false.
            final int childCount = s_activity_layout.getChildCount();
            // There is no early exit, so each hidden child gets its own log line.
            for (int i = 0; i < childCount; i++)
            {
                View v = s_activity_layout.getChildAt(i);
                if( v.getVisibility() != View.VISIBLE )
                {
                    GCPluginUtilities.LogMsg(GCPluginUtilities.LOG_LEVEL.DEBUG,"GCPluginUtilities.activity_layout_children_visible view not visible Application : " + v.getContentDescription());
                    is_visible = false;
                }
            }
        }
        
        return is_visible;
        
    }
    
    // ------------------------------------------------------------------------------------------------
    // ---------------------------------- DEVICE RESOLUTION HELPERS ---------------------------------
    // ---------------------------------------------------------------------------------------------    

    public static DisplayMetrics get_display_resolution()
    {
        // Throws NullPointerException when get_activity returns null.
        return  get_activity().getResources().getDisplayMetrics();
    }
    
    public static int convert_pixel_to_dip(int dp)
    {
        // Treats the argument as dp and returns pixels; for example 50 at density 2.0 gives 100.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,GCPluginUtilities.get_display_resolution());
    }

    // ------------------------------------------------------------------------------------------------
    // ---------------------------------- STORAGE HELPERS ---------------------------------
    // ---------------------------------------------------------------------------------------------    

    public static String get_internal_storage_path()
    {
        String dir_filepath = "";
        try
        {
            // Any failure, such as a missing activity, gives an empty string instead of an
            // exception.
            dir_filepath = get_activity().getFilesDir().getAbsolutePath();
        }
        catch(Exception e)
        {
            LogMsg(LOG_LEVEL.ERROR,"Could not get internal storage path!");
        }
        
        return dir_filepath;
    }
    
    public static String get_external_storage_path()
    {
        String dir_filepath = "";
        try
        {
            // getExternalFilesDir returns null when external storage is unavailable; the resulting
            // exception is caught and the empty string is returned.
            dir_filepath = get_activity().getExternalFilesDir(null).getAbsolutePath();
        }
        catch(Exception e)
        {
            LogMsg(LOG_LEVEL.WARNING,"Could not get external storage path.");
        }
        
        return dir_filepath;
    }
}
