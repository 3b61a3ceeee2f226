/*
 * Pins util behaviour other code relies on: weekday names, UTC parsing independent of the default
 * zone, lowercase MD5 hex and the order ApiException picks its message in.
 */
package com.ixbetia.golfsense.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the shell's util classes that other jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShellUtilTest {

	@Test
	public void weekdayOfMonthEndAndUtcParsing() throws Exception {
		// Jan 31 2014 was a Friday (a Date round trip gave Feb 3, a Monday).
		assertEquals("Fri", DateFormatter.getWeekdayName(2014, 1, 31));
		TimeZone zone = TimeZone.getDefault();
		// Tokyo is UTC+9, so parsing in local time would be off by 32,400,000 ms. The expected
		// value is 10:00 UTC that day, and finally restores the zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			assertEquals(1391162400000L, DateFormatter.parseUtcMillis("2014-01-31T10:00:00Z"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void md5IsLowercaseHex() {
		// Expected digests are 32 lowercase hex digits, so uppercase output or dropped leading
		// zeros fail.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.md5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashUtil.md5(""));
	}

	@Test
	public void apiErrorMessageFromCodeThenDetail() {
		ApiException known = new ApiException();
		known.setErrorCode(401);
		known.setDetailMessage("token invalid");
		// A known code's text wins over the detail; for an unknown code the detail wins, and the
		// code is shown only when no detail is set.
		assertEquals("Please sign in again.", known.getMessage());
		ApiException unknown = new ApiException();
		unknown.setErrorCode(999);
		assertEquals("Unknown Error 999", unknown.getMessage());
		unknown.setDetailMessage("bad request");
		assertEquals("bad request", unknown.getMessage());
		assertEquals("own text", new ApiException("own text", null).getMessage());
	}
}
