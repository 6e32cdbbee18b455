/*
 * Sends form-encoded POST requests and reads the whole response body back as one string.
 */
package com.drarotra.crosspromo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class GCURLConnection 
{
	//----------------------------------------------------
	// form-encoded POST; the body, or null on failure
	public String connectToURLWithPost(String aURL, Map<String, String> aParams)
	{
		try
		{
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> param : aParams.entrySet())
			{
				// The '&' goes only between pairs, so {a:"1", b:"x y"} becomes a=1&b=x+y; pair
				// order follows the map's iteration order.
				if (form.length() > 0)
				{
					form.append( '&' );
				}
				form.append( URLEncoder.encode( param.getKey(), "UTF-8" ) ).append( '=' ).append( URLEncoder.encode( param.getValue(), "UTF-8" ) );
			}
			
			HttpURLConnection conn = (HttpURLConnection)new URL( aURL ).openConnection();
			// A connect or read timeout after 10 seconds throws, and the catch turns that into
			// null.
			conn.setConnectTimeout( 10000 );
			conn.setReadTimeout( 10000 );
			conn.setDoOutput( true );
			conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
			
			OutputStream out = conn.getOutputStream();
			out.write( form.toString().getBytes( "UTF-8" ) );
			out.close();
			
			// Only 200 counts; any other status, including other 2xx codes, returns null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				GCLog.i( "GCURLConnection->HTTP " + conn.getResponseCode() );
				return null;
			}
			
			StringBuilder body = new StringBuilder();
			BufferedReader in = new BufferedReader( new InputStreamReader( conn.getInputStream(), "UTF-8" ) );
			// readLine drops line terminators, so a multi-line body comes back joined without
			// newlines.
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				body.append( line );
			}
			in.close();
			return body.toString();
		}
		catch (Exception e)
		{
			GCLog.i( "GCURLConnection->Exception " + e );
			return null;
		}
	}
}
