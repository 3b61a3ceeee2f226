/*
 * Returns the MD5 digest of a string's UTF-8 bytes as lowercase hex, or an empty string when MD5
 * is unavailable.
 */
package com.ixbetia.golfsense.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * A simple util class to hash string.
 *
 */
public class HashUtil {
	public static String md5(String s) {
		MessageDigest digest;
		byte[] hash = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		try {
			hash = digest.digest(s.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    StringBuffer hexString = new StringBuffer();  
        for (int i = 0; i < hash.length; i++) {  
            // Masking with 0xFF turns a signed byte such as -1 into 255.
            int hex = (int) (hash[i] & 0xFF);  
            // Pads bytes below 0x10 (for example 0x0A becomes 0a) so each byte gives two
            // characters.
            if (hex < 0x10) {  
                hexString.append("0");  
            }  
            hexString.append(Integer.toHexString(hex));  
        }  
        return hexString.toString();
	}
}
