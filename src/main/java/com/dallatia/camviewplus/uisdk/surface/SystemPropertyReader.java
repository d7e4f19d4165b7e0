package com.dallatia.camviewplus.uisdk.surface;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads system properties through /system/bin/getprop and caches the results.
 * 
 */
public final class SystemPropertyReader {	
	private static Map<String, String> cache = new HashMap<String, String>();
	
	/**
	 * To get an integer system property.
	 * 
	 * @param getprop the key of property
	 * @return the integer value of property, 0 if not found or invalid pattern.
	 */
	public static int getIntProperty(String getprop) {
		// Checked outside the try, so a longer key throws to the caller and a null key fails here
		// too.
		if (getprop.length() > 31) {
			throw new IllegalArgumentException("key.length > 31");
		}
		
		int result = 0;
		try {
			String value = null;
			if (cache.containsKey(getprop)) {
				value = cache.get(getprop);
			} else {
				Process pro = Runtime.getRuntime().exec(
						"/system/bin/getprop " + getprop);
				pro.waitFor();
				InputStream input = pro.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(input));
				value = reader.readLine();
				reader.close();
				pro.destroy();
				// A null line (no output) is cached too, so later calls for that key return 0
				// without running getprop again.
				cache.put(getprop, value);
			}
			result = Integer.parseInt(value);
		} catch (Exception e) {
		}

		return result;
	}
}
