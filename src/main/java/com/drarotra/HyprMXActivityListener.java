/*
 * At startup, uses reflection to overwrite the static int fields of the HyprMX SDK's nested R
 * classes with the IDs this app's own resources have under the same type and name. Each nested
 * class's simple name, such as attr, is used as the resource type, and each field name as the
 * resource name, resolved through get_resource_id. Int fields inside styleable are skipped, and
 * the only int array that is filled is HyprMXButton.
 */
package com.drarotra;

import android.app.Activity;
import android.os.Bundle;

import com.hyprmx.android.sdk.R;

import java.lang.reflect.Field;

public class HyprMXActivityListener
{
  public static void onCreate( Bundle bundle )
  {
    // Point the library's R fields at this app's resource IDs.
    for( Class<?> cur_class : R.class.getClasses() )
    {
      String class_name = cur_class.getSimpleName();

      for( Field cur_field : cur_class.getFields() )
      {
        Class<?> field_class = cur_field.getType();
        String field_name = cur_field.getName();

        if( field_class == int.class )
        {
          if( class_name.equals( "styleable" ) )
          {
            // Skip styleable entries.
            continue;
          }

          int resource_id = get_resource_id( field_name, class_name );

          try
          { 
            // The fields are static, so the target object is null. A name with no match in the app
            // writes 0 into the field.
            cur_field.set( null, resource_id );
          }
          catch( Exception e )
          { 
            e.printStackTrace();
            Logger.log( Logger.LOG_LEVEL.ERROR, "HyprMXActivityListener could not set member com.hyprmx.android.sdk.R." + class_name + "." + field_name );
          }
        }
        else if( field_class == int[].class  &&  field_name.equals( "HyprMXButton" ) )
        {
          try
          { 
            // HyprMXButton becomes a one-element array holding the app's buttonSize attr ID.
            cur_field.set( null, new int[]{ get_resource_id( "buttonSize", "attr" ) } );
          }
          catch( Exception e )
          { 
            e.printStackTrace();
            Logger.log( Logger.LOG_LEVEL.ERROR, "HyprMXActivityListener could not set HyprMXButton array" );
          }
        }
        else
        {
          // Any other field type is logged and left unchanged, including styleable arrays other
          // than HyprMXButton.
          Logger.log( Logger.LOG_LEVEL.ERROR, "HyprMXActivityListener could not set member with type " + class_name );
        }
      }
    }
  }


  private static int get_resource_id( String name, String type )
  {
    // Get the proper Activity so we can get the final resource ID.
    Activity activity = NativeUtilities.get_activity();
    // getIdentifier returns 0 when nothing matches. That case is logged, but 0 is still returned.
    int resource_id = activity.getResources().getIdentifier(name, type, activity.getPackageName());

    if( resource_id == 0 )
    {
      Logger.log( Logger.LOG_LEVEL.ERROR, "HyprMXActivityListener could not find resource " + name + " with type " + type );
    }
        
    return resource_id;
  }
}
