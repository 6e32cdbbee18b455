// Stand-in for the cross-promotion server at https://promo-api.example/ (can't be had): serves it over TLS on loopback
// behind a CONNECT proxy; point https.proxyHost/https.proxyPort at 127.0.0.1:getPort() and trust getTrustingSocketFactory().
// Its certificate (promo-api.example, self-signed) is the test resource promo-api.p12.
package com.drarotra.crosspromo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class PromoServerStandIn
{
	private static final int POINTS_PER_REWARD = 100;

	private static final String HOST = "promo-api.example";
	private static final char[] PASSWORD = "promo-api".toCharArray();   // test data

	private final HttpsServer server;
	private final ServerSocket proxy;
	private final KeyStore keys;
	private final Map<String, String[]> apps = new LinkedHashMap<>();   // app id -> {description, colour}
	private final Map<String, List<String>> rewards = new HashMap<>();   // UDID -> "AppID NewAppID"
	private int iconsServed = 0;

	public PromoServerStandIn() throws Exception
	{
		keys = KeyStore.getInstance( "PKCS12" );
		try ( InputStream in = PromoServerStandIn.class.getResourceAsStream( "/promo-api.p12" ) ) { keys.load( in, PASSWORD ); }
		// TLS from the first provider that has it: Conscrypt under Robolectric (SunJSSE's TLS fails behind it), else SunJSSE
		KeyManagerFactory kmf = KeyManagerFactory.getInstance( "PKIX" );
		kmf.init( keys, PASSWORD );
		SSLContext tls = SSLContext.getInstance( "TLS" );
		tls.init( kmf.getKeyManagers(), null, null );
		server = HttpsServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.setHttpsConfigurator( new HttpsConfigurator( tls ) );
		server.createContext( "/", this::handle );
		server.start();
		proxy = new ServerSocket( 0, 50, InetAddress.getLoopbackAddress() );
		daemon( () -> { try { while ( true ) { Socket s = proxy.accept(); daemon( () -> tunnel( s ) ); } } catch ( IOException closed ) { } } );
	}

	public int getPort() { return proxy.getLocalPort(); }

	public void stop()
	{
		try { proxy.close(); } catch ( IOException e ) { }
		server.stop( 0 );
	}

	// a socket factory that trusts this stand-in's certificate and nothing else
	public SSLSocketFactory getTrustingSocketFactory() throws Exception
	{
		KeyStore trusted = KeyStore.getInstance( "PKCS12" );
		trusted.load( null, null );
		trusted.setCertificateEntry( HOST, keys.getCertificate( keys.aliases().nextElement() ) );
		TrustManagerFactory tmf = TrustManagerFactory.getInstance( "PKIX" );
		tmf.init( trusted );
		SSLContext tls = SSLContext.getInstance( "TLS" );
		tls.init( null, tmf.getTrustManagers(), null );
		return tls.getSocketFactory();
	}

	// the CONNECT proxy: a tunnel to HOST:443 ends at the TLS server, anything else is refused
	private void tunnel( Socket client )
	{
		try ( client; Socket upstream = new Socket( InetAddress.getLoopbackAddress(), server.getAddress().getPort() ) )
		{
			InputStream in = client.getInputStream();
			StringBuilder head = new StringBuilder();
			while ( !head.toString().endsWith( "\r\n\r\n" ) )
			{
				int b = in.read();
				if ( b < 0 ) return;
				head.append( (char)b );
			}
			boolean ok = head.toString().startsWith( "CONNECT " + HOST + ":443 " );
			client.getOutputStream().write( ( ok ? "HTTP/1.1 200 Connection established\r\n\r\n" : "HTTP/1.1 403 Forbidden\r\n\r\n" ).getBytes( StandardCharsets.US_ASCII ) );
			if ( !ok ) return;
			daemon( () -> pump( in, upstream ) );
			pump( upstream.getInputStream(), client );
		}
		catch ( IOException e ) { }
	}

	private static void pump( InputStream from, Socket to )
	{
		try { from.transferTo( to.getOutputStream() ); to.shutdownOutput(); } catch ( IOException e ) { }
	}

	private static void daemon( Runnable r )
	{
		Thread t = new Thread( r, "promo-proxy" );
		t.setDaemon( true );
		t.start();
	}

	public synchronized int getIconsServed() { return iconsServed; }

	// a known app; its icon is one solid colour (0xRRGGBB), and that colour is the icon's stamp; a negative colour: no icon
	public synchronized void addApp( String appId, String description, int colour )
	{
		apps.put( appId, new String[] { description, colour < 0 ? "" : Integer.toHexString( colour ) } );
	}

	private synchronized void handle( HttpExchange ex ) throws IOException
	{
		String path = ex.getRequestURI().getPath();
		byte[] body;
		String type = "application/json";
		String[] iconApp = path.startsWith( "/icons/" ) ? apps.get( path.substring( 7, path.length() - 4 ) ) : null;
		if ( iconApp != null && !iconApp[1].isEmpty() )
		{
			int rgb = Integer.parseInt( iconApp[1], 16 );
			BufferedImage img = new BufferedImage( 16, 16, BufferedImage.TYPE_INT_RGB );
			for ( int i = 0; i < 256; i++ ) img.setRGB( i % 16, i / 16, rgb );
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write( img, "png", png );
			body = png.toByteArray();
			type = "image/png";
			iconsServed++;
		}
		else
		{
			body = answer( form( new String( ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8 ) ) ).getBytes( StandardCharsets.UTF_8 );
		}
		ex.getResponseHeaders().set( "Content-Type", type );
		ex.sendResponseHeaders( 200, body.length );
		try ( OutputStream out = ex.getResponseBody() ) { out.write( body ); }
	}

	private String answer( Map<String, String> f )
	{
		String act = f.getOrDefault( "Act", "" ), udid = f.getOrDefault( "UDID", "" ), app = f.getOrDefault( "AppID", "" );
		if ( !apps.containsKey( app ) || udid.isEmpty() || !md5( udid + app + act ).equals( f.get( "Auth" ) ) )
			return "{\"status\":0}";
		List<String> mine = rewards.computeIfAbsent( udid, k -> new ArrayList<>() );
		switch ( act )
		{
			case "reg_device":
				return "{\"status\":1}";
			case "get_featured":
				for ( Map.Entry<String, String[]> e : apps.entrySet() )
					if ( !e.getKey().equals( app ) && !mine.contains( app + " " + e.getKey() ) )
						return "{\"status\":1,\"0\":{\"AppID\":\"" + e.getKey() + "\",\"IconStamp\":\"" + e.getValue()[1]
							+ "\",\"Description\":\"" + e.getValue()[0] + "\"}}";
				return "{\"status\":0}";
			case "get_graphics":
				if ( apps.get( app )[1].isEmpty() ) return "{\"status\":0}";
				return "{\"status\":1,\"0\":{\"Icon\":\"icons/" + app + ".png\"}}";
			case "create_reward":
				if ( !apps.containsKey( f.get( "NewAppID" ) ) ) return "{\"status\":0}";
				mine.add( app + " " + f.get( "NewAppID" ) );
				return "{\"status\":1}";
			case "get_rewards":
				long n = mine.stream().filter( r -> r.startsWith( app + " " ) ).count();
				return "{\"status\":1,\"0\":{\"p_points\":\"" + n * POINTS_PER_REWARD + "\"}}";
			default:
				return "{\"status\":0}";
		}
	}

	private static Map<String, String> form( String body )
	{
		Map<String, String> f = new HashMap<>();
		for ( String pair : body.split( "&" ) )
		{
			int eq = pair.indexOf( '=' );
			if ( eq > 0 )
				f.put( URLDecoder.decode( pair.substring( 0, eq ), StandardCharsets.UTF_8 ), URLDecoder.decode( pair.substring( eq + 1 ), StandardCharsets.UTF_8 ) );
		}
		return f;
	}

	private static String md5( String s )
	{
		try
		{
			return String.format( "%032x", new BigInteger( 1, MessageDigest.getInstance( "MD5" ).digest( s.getBytes( StandardCharsets.UTF_8 ) ) ) );
		}
		catch ( Exception e )
		{
			return "";
		}
	}
}
