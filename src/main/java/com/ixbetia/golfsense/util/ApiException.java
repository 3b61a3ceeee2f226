/*
 * Wraps an API failure and turns it into user-facing text: getMessage goes through
 * getErrorMessage, which tries an explicit message first, then a string resource named after the
 * error code, then the detail message, and finally a generic text.
 */
package com.ixbetia.golfsense.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.ixbetia.golfsense.AppContext;

/**
 * Exception throw from the API request
 * 
 */
public class ApiException extends Exception {

	private String message;

	private int errorCode;

	private String detailMessage;

	public String getErrorMessage() {
		String errorMessage = "error";
		if (!TextUtils.isEmpty(this.message)) {
			errorMessage = this.message;
		} else {
			// For example, error code 404 looks up the string resource named code404.
			String resId = "code" + errorCode;
			int id = AppContext
					.getInstance()
					.getResources()
					.getIdentifier(resId, "string",
							AppContext.getInstance().getPackageName());
			try {
				errorMessage = AppContext.getInstance().getString(id);
			} catch (Resources.NotFoundException e) {
				if (!TextUtils.isEmpty(detailMessage)) {
					errorMessage = detailMessage;
				} else {
					errorMessage = "Unknown Error " + errorCode;
				}
			}
		}
		return errorMessage;
	}
	
	@Override
	public String getMessage() {
		return getErrorMessage();
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public ApiException() {

	}

	public ApiException(String message, Throwable cause) {
		this.message = message;
	}
	
	/**
	 * Set the detail message will be useful when resource has not been predefined
	 * @param detailMessage
	 */
	public void setDetailMessage(String detailMessage) {
		this.detailMessage = detailMessage;
	}
}
