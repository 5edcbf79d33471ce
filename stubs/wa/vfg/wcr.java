/*
 * Stand-in for an obfuscated outside library that the main screen calls once on start. What it
 * does can't be had here, so a(Activity) does nothing.
 */
package wa.vfg;

import android.app.Activity;

public class wcr {

	public static void a(Activity activity) {
	}
}
