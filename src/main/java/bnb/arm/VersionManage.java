/*
 * Fetches the published version for the configured store over HTTP and compares it with
 * App_Information.version. It also stores the second line of the reply as a mode in Preference.
 * Callers show and dismiss their own progress dialog around getVersion, and read one of three
 * result codes.
 */
package bnb.arm;

import android.app.Activity;

import bnb.common.Preference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VersionManage {
	
	public static final int ERROR                = -1;
	public static final int VERSION_MATCH        = 0;
	public static final int VERSION_DIFFERENCE   = 1;

	
	private Activity activity;
	
	
	public VersionManage( Activity activity ) {
		this.activity = activity;
	}
	
	public int getVersion() {
		// Stays ERROR on a non-200 response, a missing or non-numeric line, or an I/O failure.
		int result = ERROR;
		try {
			
			URL url = null;
			// The URL is chosen by the same store constant that Logo uses to pick the activity, so
			// each store build checks its own file.
			switch ( App_Information.This_App_Store){
			
			case App_Information.Market :
				url = new URL(App_Information.version_url1);
				break;
				
			case App_Information.Ozstore:
				url = new URL(App_Information.version_url2);
				break;
			
			case App_Information.Tstore:
				url = new URL(App_Information.version_url3);
				break;
				
			case App_Information.Olleh:
				url = new URL(App_Information.version_url4);
				break;
			}
			
			
			HttpURLConnection conn = ( HttpURLConnection ) url.openConnection();
			if( conn != null ) {
				// Only the connect step is bounded to 3 seconds, and caching is off so each launch
				// sees the current file.
				conn.setConnectTimeout( 3000 );
				conn.setUseCaches( false );
				if( conn.getResponseCode() == HttpURLConnection.HTTP_OK ) {
					// The body is read as EUC-KR, and only its first two lines are used: the
					// version, then the mode.
					BufferedReader in = new BufferedReader( new InputStreamReader( conn.getInputStream(), "EUC-KR" ) );
					String strVersion = in.readLine();
					String strMode = in.readLine();
					in.close();
										
					if( strVersion != null && strMode != null ) {
						// The version line is parsed before the mode is saved. A non-numeric
						// version therefore stores no mode. A non-numeric mode throws after the
						// version has parsed, and the result is still ERROR.
						int version = Integer.parseInt( strVersion );
						Preference.setMode( activity, Integer.parseInt( strMode ) );
						// For example, the reply "4" then "0" saves mode 0 and, because 4 equals
						// version, gives VERSION_MATCH. The reply "5" then "1" saves mode 1 and
						// gives VERSION_DIFFERENCE.
						if( App_Information.version == version ) {
							conn.disconnect();
							result = VERSION_MATCH;
						}
						else {
							conn.disconnect();
							result = VERSION_DIFFERENCE;
						}
					}
				} else {
					conn.disconnect();
				}
			}
		}
		catch( MalformedURLException e ) {
			e.printStackTrace();
		}
		catch( IOException e ) {
			e.printStackTrace();
		}
		catch( NumberFormatException e ) {
			e.printStackTrace();
		}
		return result;
	}
}
