/*
 * Holds the server base address plus mutable static strings shared between the push services,
 * activities and HTTP helpers.
 */
package com.solvetix.uway2.data;

public class Const {
	

	public static final String DOMAIN = "https://service.example" ;

    public static final int UPDATE_PUSH_IMG = 101;


	public static String pushKey = "";
	public static String pushType = "";
	public static String link = "";
	public static String nowUrl ="";
}
