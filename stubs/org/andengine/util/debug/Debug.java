// Stand-in for AndEngine: debug logging.
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	public static void d(final String pMessage) {
		Log.d("AndEngine", pMessage);
	}
}
