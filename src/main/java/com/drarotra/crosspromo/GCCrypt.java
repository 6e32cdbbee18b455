/*
 * Hashes device ID, app ID and action, concatenated in that order, with
 * CryptoUtilities.md5_string.
 */
package com.drarotra.crosspromo;

import com.drarotra.CryptoUtilities;

public class GCCrypt 
{
	//----------------------------------------------------
	// the request's Auth value
	public String get_hash(String aDeviceID, String aAppID, String aAct)
	{
		return CryptoUtilities.md5_string( aDeviceID + aAppID + aAct );
	}
}
