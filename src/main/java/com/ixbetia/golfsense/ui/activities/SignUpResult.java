/*
 * Possible outcomes of a sign-up attempt, one per constant.
 */
package com.ixbetia.golfsense.ui.activities;

public enum SignUpResult {
	OK,
	NETWORK_ERROR,
	ACCOUNT_EXIST_LOCAL,
	ACCOUNT_EXIST_SERVER,
}
