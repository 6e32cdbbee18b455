/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.drarotra.crosspromo;

import android.util.Log;

public class GCLog 
{
	//----------------------------------------------------
	public static void i(String aMessage)
	{
		Log.i( "DraroTra", aMessage );
	}
}
