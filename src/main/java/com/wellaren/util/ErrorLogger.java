/*
 * Logs an exception with its stack trace; String.valueOf turns a null message into the text
 * "null".
 */
package com.wellaren.util;

import android.util.Log;

public final class ErrorLogger {
	public static void log(Exception e) {
		Log.e("ErrorLogger", String.valueOf(e.getMessage()), e);
	}
}
