package com.ixbetia.golfsense.util;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * This class includes couples of static logging methods for Flurry tracking system
 * 
 *
 */
public class Analytics 
{
	private static final String logTag = Analytics.class.getSimpleName();
	
	
	public static String currentTimedEvent = null;
	
	public static String currentTimedParamEvent = null;
	 
	 
	/**
	 * A simple logging of an event
	 * 
	 * @param eventId
	 */
	public static void logEvent(String eventId) {
		FlurryAgent.logEvent(eventId);
	}
	
	/**
	 * Logs an event with the given page id as its "name" parameter.
	 * 
	 * @param eventId
	 * @param pageId
	 */
	public static void logEventWithPage(String eventId, String pageId) {
		Map<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("name", pageId);
		FlurryAgent.logEvent(eventId, flurryParams);
	}
	
	/**
	 * Starts a timed event. The previous timed event is ended first unless it
	 * is a network api event.
	 * 
	 * @param eventId
	 */
	public static void startTimedEvent(String eventId) {
		// Network api events stay open and are not ended when another timed event starts.
		if(currentTimedEvent != null && !isNetworkApi(currentTimedEvent)) {
			endTimedEvent(currentTimedEvent);
		}
		FlurryAgent.logEvent(eventId, true);	
		currentTimedEvent = eventId;
		
		Logger.logInfo(logTag, "[startTimedEvent]  eventId=" + eventId);
	}

	/**
	 * Starts a timed event with a page parameter. The previous one is ended
	 * first if it is the same network api event.
	 * 
	 * @param eventId
	 * @param pageId
	 */
	public static void startTimedEventWithPage(String eventId, String pageId) {
		if(currentTimedParamEvent != null && isNetworkApi(currentTimedParamEvent)) {
			// This compares references, not string contents, so only the identical String instance
			// counts as the same event.
			if(currentTimedParamEvent == eventId) {
				endTimedEventWithPage(currentTimedParamEvent, pageId);
			}
		}
		Map<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("page", pageId);
		// Each open timed event is tracked in a single field; starting another overwrites it
		// without ending the old one, except in the case above.
		FlurryAgent.logEvent(eventId, flurryParams, true);
		currentTimedParamEvent = eventId;
		
		Logger.logInfo(logTag, "[startTimedEventForParameter] page=" + pageId + ", eventId=" + eventId);
	}

	/**
	 * Ends a timed event.
	 * 
	 * @param eventId
	 */
	public static void endTimedEvent(String eventId) {
		FlurryAgent.endTimedEvent(eventId);
		
		Logger.logInfo(logTag, "[endTimedEvent]  eventId=" + eventId);
		// This clears the field even when eventId is not the current event.
		currentTimedEvent = null;
	}
	/**
	 * Run with the parametered event. The eventId and the pageId should be same as the one on
	 * {@link #startTimedEventWithPage(String, String)}
	 * 
	 * @param eventId
	 * @param pageId
	 */
	public static void endTimedEventWithPage(String eventId, String pageId) {
		Map<String, String> flurryParams = new HashMap<String, String>();
		flurryParams.put("page", pageId);
		FlurryAgent.endTimedEvent(eventId, flurryParams);
		// Flurry must see the same eventId that was started, otherwise the timed event is not
		// closed.
		currentTimedParamEvent = null;
		
		Logger.logInfo(logTag, "[endTimedEventForParameter]  page=" + pageId + ", eventId=" + eventId);
	}

	/**
	 * Starts the session
	 */
	public static void startSession(Context context) {
		FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
	}

	/**
	 * Ends the session
	 */
	public static void endSession(Context context) {
		FlurryAgent.onEndSession(context);
	}
	
	/**
	 * Check if it's one of the network communication Flurry keys in the white list.
	 * 
	 * @param eventId
	 * @return
	 */
	private static boolean isNetworkApi(String eventId) {
			
		// This is an exact, case-sensitive match; prefixes such as "api.network.x" do not count.
		final String[] netWorkApis = { "api.network", "api.access.download.swing", 
				"api.upload.avatar", "api.access.upload.swing", "api.access.sync" };
		boolean isEqual = false;
		
		if(eventId != null) {
		
			for (String item : netWorkApis) {
				if (item.equals(eventId)) {
					isEqual = true;
					break;
				}
			}
		}
		return isEqual;
	}
}
