/*
 * Mutable static state shared process-wide; an empty token makes CloudClient log in.
 */
package com.valbevan.vssmobile.utils;

public class Constants {
	public static int width;
	public static int height;
	public static String token = "";
	public static boolean isEventShown;
}
