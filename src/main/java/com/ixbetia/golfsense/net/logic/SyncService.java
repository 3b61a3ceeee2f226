/*
 * Runs one background sync of a stored user against a cloud API. onHandleIntent passes a local
 * user id to performSync, which first repairs the login when needed (registering again, logging in
 * again or fetching the server id). It then posts a sync request, merges the returned action feeds
 * into the local feed table and hands over to doLocalFeeds. doLocalFeeds turns the stored feeds
 * into user info fetches and uploads, a portrait upload, swing uploads through UploadService,
 * swing downloads through DownloadService and swing deletions. A per-user ConfigState from the
 * cache held by GlobalVar coordinates each run: its stop flag, error field, done marker and two
 * key sets are guarded by its monitor, and performSync waits on it until the started services
 * report back. Progress reaches the UI through broadcasts such as ACTION_START_SYNC,
 * ACTION_END_SYNC and ACTION_ERROR_SYNC.
 */
package com.ixbetia.golfsense.net.logic;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.ixbetia.golfsense.util.ApiException;
import com.ixbetia.golfsense.util.ConfigState;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.util.DateFormatter;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.FetchUserResult;
import com.ixbetia.golfsense.data.models.LoginResultCode;
import com.ixbetia.golfsense.data.models.RegisterResultCode;
import com.ixbetia.golfsense.data.models.SyncResult;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.data.prefs.UserPrefs;
import com.ixbetia.golfsense.net.http.HttpClient;
import com.ixbetia.golfsense.net.http.HttpMethod;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Being an IntentService, onHandleIntent runs on one worker thread, one intent at a time, while
 * onStartCommand runs on the main thread; a stop request can therefore reach a sync that is
 * already running only through the shared ConfigState, not through the intent queue.
 */
public class SyncService extends IntentService {
	
	private static final String TAG = SyncService.class.getSimpleName();
			
	/**
	 * Local id of the user whose intent onHandleIntent took most recently; onStartCommand uses it
	 * to pick which ConfigState to flag for stopping. It is 0 until the first intent is handled.
	 */
	private Integer syncLocalId = 0;
	
	/**
	 * Cache obtained from GlobalVar, keyed by local user id and holding each user's ConfigState;
	 * every lookup of a sync state in this class goes through this reference.
	 */
	private ConcurrentHashMap syncStates;
	
	public SyncService() {
		// Names the IntentService worker thread after the class.
		super(SyncService.class.getSimpleName());
	}
	
	public SyncService(String name) {
		super(name);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Opens an analytics session that onDestroy closes.
		Analytics.startSession(this);
		// Read once per service instance, before any intent is delivered, so both onStartCommand
		// and the worker thread see the same map.
		syncStates = GlobalVar.getInstance().getCache();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Read here, before the intent is queued; a missing extra gives -1, which matches no case.
		int action = intent.getIntExtra("KEY_SERVICE_ACTION", -1);
		
		Logger.logInfo(TAG, "sync onStartCommand mSyncLocalId=" + syncLocalId);
		
		// Only action 2 is handled on the main thread, so a stop request does not have to wait
		// behind a running sync in the worker queue.
		switch (action) {
		case 2:
			ConfigState syncState = (ConfigState) syncStates.get(syncLocalId);
			if (syncState != null) {
				// Setting the stop flag under the state's monitor and calling notifyAll wakes
				// performSync if it is parked in its wait loop; the loop then exits because
				// enabled is true, and the run ends through handleSyncError.
				synchronized (syncState) {
					syncState.enabled = true;	// control stop syncing
					syncState.notifyAll();
				}
			}
			Logger.logInfo(TAG, "sync stopself by ACTION_STOP_SYNC");
			// The worker ends the running sync only by seeing the stop flag, either in the wait
			// loop or at the next shouldStopSync check.
			stopSelf();
			break;
		}
		// The intent is still passed on, so IntentService also queues it for onHandleIntent, where
		// action 2 falls to the default branch and does nothing.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		Logger.logInfo(TAG, "sync onDestroy");
		// Closes the analytics session opened in onCreate before the service is torn down.
		Analytics.endSession(this);
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Missing extras give -1 for both values; the local id is passed on to performSync as it
		// is.
		int action = intent.getIntExtra("KEY_SERVICE_ACTION", -1);
		int localId = intent.getIntExtra("KEY_USER_LOCALID", -1);
		
		// Records the id so that a later stop action from onStartCommand flags this user's state.
		synchronized (syncLocalId) {
			syncLocalId = localId;
		}
		
		// Only action 0 runs a sync. Its return code is only logged: 0 when the server request
		// succeeded, and a negative value naming the step of performSync that failed.
		switch (action) {
		case 0:
			int result = performSync(localId);
			Logger.logInfo(TAG, "sync finish result = " + result);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks whether syncing of the given user has to stop: no user is logged in,
	 * the user is no longer the current one, or the stop flag of its sync state is set.
	 */
	public boolean shouldStopSync(ZGUsersBean syncUser) {
		boolean isStop = false;
		// Assumes performSync has already stored a ConfigState for this id; the branches below set
		// enabled on it without a null check.
		ConfigState syncState = (ConfigState) syncStates.get(syncUser.get__id());
		ZGUsersBean currentUser = GlobalVar.getInstance().getCurrentUser();
		
		// With no logged-in user, the run must end, so the stop flag is set and the service is
		// asked to stop.
		if (currentUser == null) {
			Logger.logInfo(TAG, "check stop sync user id=" + syncUser.get__id() + ",current user id =null");
			isStop = true;
			syncState.enabled = true;
			stopSelf();
			Logger.logInfo(TAG, "should stop current user is null");
		} else {
			Logger.logInfo(TAG, "check stop sync user id=" + syncUser.get__id() + ",current user id =" + currentUser.get__id());
			// When the same user is still current, the answer depends only on the stop flag. The
			// flag is read under the monitor because onStartCommand may set it from the main
			// thread.
			if (syncUser.get__id() ==  currentUser.get__id()) {
				synchronized (syncState) {
					if (syncState.enabled) {
						isStop = true;
						stopSelf();
						Logger.logInfo(TAG, "should stop syncstate isstop=true");
					}
				}
				if (!isStop) {
					Logger.logInfo(TAG, "should stop return false");
				}
			} else {
				// A different user became current, so this sync is abandoned and flagged, which
				// also lets the wait loop in performSync exit.
				isStop = true;
				syncState.enabled = true;
				stopSelf();
				Logger.logInfo(TAG, "should stop not current user");
			}
		}
		return isStop;
	}
	
	/**
	 * Replaces GlobalVar's current user with the given bean only when both have the same local id,
	 * so a sync never overwrites a different user who logged in meanwhile. It returns true only
	 * when the replacement happened, and false when no user is logged in.
	 */
	private boolean updateCurrentUser(ZGUsersBean currenUser) {
		boolean result = false;
		ZGUsersBean syncUser = GlobalVar.getInstance().getCurrentUser();
		if (syncUser == null) {
			Logger.logInfo(TAG, "update current;  sync user id=" + currenUser.get__id() + ",current user id =null");
		} else {
			Logger.logInfo(TAG, "updateCurrentUser sync user id=" + currenUser.get__id() + ",current user id =" + syncUser.get__id());
			if (currenUser.get__id() ==  syncUser.get__id()) {
				GlobalVar.getInstance().setCurrentUser(currenUser);
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * sync data with cloud server, merge feeds and upload swings if existed, download swing if required
	 * perform ending of sync if all pending downloads are over.
	 */
	private int performSync(int localId) {
		// Return codes: 0 when the sync request succeeded, even if the later wait ends in an
		// error; -1 when no stored user exists, -2 when login repair failed, -3 for an empty
		// response, -5 for a response that is not JSON, -6 when Gson cannot map it, and -4 for a
		// status other than 200.
		int resultFinal = 0;
		// Stays true unless a login-repair branch fails or shouldStopSync asks to stop; when
		// false, the run ends with -2 right after the switch.
		boolean resultOfTryandChecking = true;
		Analytics.startTimedEvent("api.access.sync");
		// Reuses the user's ConfigState across runs and creates it on the first sync, so every
		// helper that later looks it up by local id finds it.
		ConfigState syncState = (ConfigState) syncStates.get(localId);
		Logger.logInfo(TAG, "init sync state mSyncState is null?" + (syncState == null));
		if (syncState == null) {
			syncState = new ConfigState();
			syncStates.put(localId, syncState);
		}
		
		// enter ready state
		synchronized (syncState) {
			// Resets everything an earlier run may have left behind, including the stop flag,
			// error, done marker and both key sets, so the wait loop below only counts this run's
			// downloads and uploads.
			syncState.enabled = false;	// ready to sync
			syncState.firstIndex = 0;
			syncState.lastIndex = 0;
			syncState.pendingKeys.clear();
			syncState.selectedKeys.clear();
			Logger.logInfo(TAG, "after init sync state isstop=" + ((ConfigState) syncStates.get(localId)).enabled + ", localid=" + localId);
		}
		
		// Sent before the user is even loaded, so an ACTION_ERROR_SYNC may follow right after it.
		Intent startIntent = new Intent("ACTION_START_SYNC");
		sendBroadcast(startIntent);
		
		// Loads the user from the database by local id instead of using the cached current user.
		ZGUsersBean syncUser = DatabaseManager.getInstance().queryUserOne("_id = ? ", new String[] { String.valueOf(localId) }, null);
		// With no stored row, the stop flag is set and the error is reported with a null user,
		// which handleSyncError accepts.
		if (syncUser == null) {
			synchronized (syncState) {
				syncState.enabled = true;	// control stop syncing
			}
			handleSyncError(syncUser);
			return -1;
		}
		
		long lastSyncedTimestamp = syncUser.getLast_sync_time();
		String authToken = syncUser.getAuthtoken();
		
		Logger.logInfo(TAG, "begin sync user id= " + localId + ",last sync=" + lastSyncedTimestamp 
																	+ ",auth=" + hideToken(authToken, authToken) 
																	+ ",auth status=" + syncUser.getAuth_status());
		
		//				need try auto login flow
		if (authToken == null || syncUser.getS_id() == 0 || syncUser.getAuth_status() != 0) {
			// Every branch either leaves resultOfTryandChecking true so the sync continues, or
			// sets it to false so the run ends with -2 below.
			switch(syncUser.getAuth_status()) {
				case 2:
				case 4:
					// Hands the user to RegisterActivity through its static field before the
					// register call.
					RegisterActivity.currentUser = syncUser;
					RegisterResultCode resultCode;
					try {
						String password = UserPrefs.getPassword(getApplicationContext(), syncUser.get__id());
						// The stored password is passed for both password arguments, and the names
						// come from the stored user.
						resultCode = UserAccountClient.getInstance().register(
								syncUser.getEmail(), 
								password, 
								password, 
								syncUser.getFname(), 
								syncUser.getLname());
					} catch (ApiException e) {
						e.printStackTrace();
						// An API failure becomes result code -4, so the code below takes the
						// failure branch.
						resultCode = new RegisterResultCode(-4, null);
					}
					Logger.logInfo(TAG, "register resultCode =" + resultCode);
					
					// On success the status is reset to 0 and saved, but the run still ends if
					// shouldStopSync says so.
					if (resultCode.code == 0) {
						syncUser.setAuth_status(0);
						int rows = DatabaseManager.getInstance().updateUsers(syncUser, "_id = ? ", new String[] { String.valueOf(syncUser.get__id()) });
						Logger.logInfo(TAG, "sync auto reg  success update user rows = " + rows);
						if (shouldStopSync(syncUser)) {
							resultOfTryandChecking = false;
							// This break only leaves the switch; the false flag makes the check
							// after the switch end the run.
							break;
						} else {
							updateCurrentUser(syncUser);
						}
					} else {
						// A failure stores status 4, which sends the next sync into this same
						// register branch again.
						syncUser.setAuth_status(4);
						int rows = DatabaseManager.getInstance().updateUsers(syncUser, "_id = ? ", new String[] { String.valueOf(syncUser.get__id()) });
						Logger.logInfo(TAG, "sync auto reg fail update user rows = " + rows);
						updateCurrentUser(syncUser);
						resultOfTryandChecking = false;
					}
					break;
					
				case 1:
				case 3:
					Logger.logInfo(TAG, "before login again auth=" + hideToken(syncUser.getAuthtoken(), syncUser.getAuthtoken()));
					LoginResultCode loginResultCode = null;
					try {
						loginResultCode = UserAccountClient.getInstance().login(
								syncUser.getEmail(), 
								UserPrefs.getPassword(getApplicationContext(), localId));
					} catch (ApiException e) {
						e.printStackTrace();
						// An API failure becomes code -5 and is handled like any other non-zero
						// code.
						loginResultCode = new LoginResultCode(-5, null);
					}
					
					int resultcode = loginResultCode.code;
					Logger.logInfo(TAG, "login again result code=" + resultcode);
					if (resultcode == 0) {
						// Reads the row again after login, so the bean reflects what the database
						// holds now; the token logged below comes from this fresh copy.
						syncUser = DatabaseManager.getInstance().queryUserOne("_id = ? ", new String[] { String.valueOf(localId) }, null);
						syncUser.setAuth_status(0);
						DatabaseManager.getInstance().updateUsers(syncUser, "_id = ? ", new String[] { String.valueOf(syncUser.get__id()) });
						Logger.logInfo(TAG, "login again result auth=" + hideToken(syncUser.getAuthtoken(), syncUser.getAuthtoken()));
						if (shouldStopSync(syncUser)) {
							resultOfTryandChecking = false;
							break;
						} else {
							updateCurrentUser(syncUser);
						}
						
						// Makes the user's first stored club the current one when any exist.
						List<ZGClubsBean> userClubs = DatabaseManager.getInstance().queryClubs("user_id = ? ", new String[] { String.valueOf(syncUser.get__id()) }, null);
						if (userClubs != null && userClubs.size() > 0) {
							GlobalVar.getInstance().setCurrentClub(userClubs.get(0));
						}
						
						// Tells the UI to reload its user list after a successful login.
						sendBroadcast(new Intent("ACTION_REFRESH_USERLIST"));
					} else if (resultcode == -3){
						resultOfTryandChecking = false;
						syncUser.setAuth_status(3);
						DatabaseManager.getInstance().updateUsers(syncUser, "_id = ? ", new String[] { String.valueOf(syncUser.get__id()) });
						updateCurrentUser(syncUser);
					} else {
						resultOfTryandChecking = false;
						syncUser.setAuth_status(3);
						DatabaseManager.getInstance().updateUsers(syncUser, "_id = ? ", new String[] { String.valueOf(syncUser.get__id()) });
						updateCurrentUser(syncUser);
					}
					break;
				case 0:
					// With status 0 this branch only runs for a null token or a zero server id. A
					// non-empty token with no server id triggers a fetch, and only a positive
					// result lets the sync go on; otherwise the run ends.
					if (!TextUtils.isEmpty(authToken) && syncUser.getS_id() == 0) {
						long sid = UserAccountClient.getInstance().fetchServerUserId(syncUser);
						Logger.logInfo(TAG, "syncUser sid=" + syncUser.getS_id() + ", return id= " + sid);
						if (sid > 0) {
							DatabaseManager.getInstance().updateUsers(syncUser, "_id = ? ", new String[] { String.valueOf(syncUser.get__id()) });
							updateCurrentUser(syncUser);
							break;
						}
					}
					resultOfTryandChecking = false;
					break;
				// Any other auth status ends the run without a repair attempt.
				default:
					resultOfTryandChecking = false;
					break;
			}
			Logger.logInfo(TAG, "before really sync tryandsuccess=" + resultOfTryandChecking);
			if (!resultOfTryandChecking) {
				synchronized (syncState) {
					syncState.enabled = true;	// control stop syncing
				}
				handleSyncError(syncUser);
				resultFinal = -2;
				return resultFinal;
			}
		}
		
		synchronized (syncState) {
			// The server id is stored in timestamp; the wait loop below only blocks while it is
			// above zero.
			syncState.timestamp = syncUser.getS_id();	// set server id
		}
		
		JSONObject data = new JSONObject();
		try {
			// Sends the stored last sync time; a successful response replaces it with the server's
			// current_time.
			data.put("last_synced_timestamp", syncUser.getLast_sync_time());
			data.put("auth_token", syncUser.getAuthtoken());
			data.put("device_identifier", DatabaseManager.getInstance().getDevice_identifier());
			// Users listed in GlobalVar.selectedIds get this flag; finishSync removes the id only
			// after a successful run, so the flag is sent again until a sync completes.
			if (GlobalVar.selectedIds.contains(syncUser.get__id())) {
				data.put("local_user_info_changed", 1);
			}
			
			// The raw offset ignores daylight saving. For example, 19800000 ms gives 330 minutes
			// and then 5.5 hours; using a double keeps the half hour.
			double timeZoneInMin = TimeUnit.MILLISECONDS.toMinutes(TimeZone.getDefault().getRawOffset());
			double timeZoneInHour = timeZoneInMin / 60;
			data.put("current_timezone", timeZoneInHour);
			Logger.logInfo(TAG, "sync request=\n" + hideToken(data.toString(2), syncUser.getAuthtoken()));
		} catch (JSONException e1) {
			// A JSONException is only printed, and the request is still sent with the fields put
			// so far.
			e1.printStackTrace();
		}
		
		String syncUrl = "https://api.swingdata.example/api/2/sync.json";
		// Starts empty, so an ApiException leaves it empty and the check below reports -3.
		String syncResult = "";
		try {
			syncResult = HttpClient.getInstance().postJson(syncUrl, data.toString());
		} catch (ApiException e3) {
			e3.printStackTrace();
			synchronized (syncState) {
				syncState.enabled = true;	// control stop syncing
			}
			handleSyncError(syncUser);
			Logger.logInfo(TAG, "sync finish myexception");
		}
		
		if (TextUtils.isEmpty(syncResult)) {
			resultFinal = -3;
			synchronized (syncState) {
				syncState.enabled = true;	// control stop syncing
			}
			handleSyncError(syncUser);
		} else {
			try {
				// Parsed once only to check and pretty-print the text; anything that is not a JSON
				// object ends the run with -5 before Gson sees it.
				JSONObject result = new JSONObject(syncResult);
				Logger.logInfo(TAG, "sync result=\n" + result.toString(2));
			} catch (JSONException e3) {
				Logger.logInfo(TAG, "sync result=\n" + syncResult);
				synchronized (syncState) {
					syncState.enabled = true;	// control stop syncing
				}
				handleSyncError(syncUser);
				resultFinal = -5;
				return resultFinal;
			}
			
			com.google.gson.Gson gson = new com.google.gson.Gson();
			SyncResult result = null;
			try {
				// Gson maps the same text into SyncResult; a syntax error leaves result null,
				// which ends the run with -6.
				result = (SyncResult) gson.fromJson(syncResult, SyncResult.class);
			} catch (com.google.gson.JsonSyntaxException e) {
				e.printStackTrace();
			}
			
			if (result == null) {
				synchronized (syncState) {
					syncState.enabled = true;	// control stop syncing
				}
				handleSyncError(syncUser);
				resultFinal = -6;
			
			} else if (result.getStatus() != 200) {
				synchronized (syncState) {
					syncState.enabled = true;	// control stop syncing
				}
				handleSyncError(syncUser);
				resultFinal = -4;
			} else {
				
				
				// Feeds are merged before current_time is saved, and doLocalFeeds then reads the
				// merged table, so feeds inserted here are acted on in this same run.
				mergeActionFeeds(syncUser, result.getAction_feeds());
				// Both the bean and the row get the server's current_time, so later calls that
				// save this bean carry the new time too.
				syncUser.setLast_sync_time(result.getCurrent_time());
				int rows = DatabaseManager.getInstance().updateUsersSyncTime(result.getCurrent_time(), "_id = ? ", new String[] { Integer.toString(localId) });
				
				Logger.logInfo(TAG, "update sync time rows=" + rows + ", user id = " + localId + ", time=" + result.getCurrent_time());
				
				// Shares the updated bean with GlobalVar only if this user is still the current
				// one.
				updateCurrentUser(syncUser);
				
				// When doLocalFeeds returns early it never sets lastIndex, but it has set enabled,
				// so the wait loop below still exits at once.
				doLocalFeeds(syncUser);
				
				// block thread for pending download over
				synchronized (syncState) {
					// Holds the sync thread until every started download and upload has reported
					// back: the loop runs while a server id is set, no error is recorded in
					// firstIndex, no stop is asked (enabled), and either doLocalFeeds has not yet marked lastIndex or
					// pendingKeys (downloads) or selectedKeys (uploads) is still non-empty.
					// Whoever removes keys or sets these fields must notify on this same
					// syncState, or the thread stays parked in wait().
					while (syncState.timestamp > 0 
							&& syncState.firstIndex == 0 && !syncState.enabled
							&& (syncState.lastIndex == 0 || syncState.pendingKeys.size() > 0 || syncState.selectedKeys.size() > 0)){
						try {
							Logger.logInfo(TAG, "sync waiting, user sid=" + syncState.timestamp
																				+ ",normal done=" + syncState.lastIndex
																				+", upload=" + syncState.selectedKeys.size()
																				+", download=" + syncState.pendingKeys.size()
																				+ ", mSyncState hash =" + syncState.hashCode()
																				+ ", mSyncState=" + syncState);
							// While no downloads remain, ACTION_CLOUD_END_HISTORY is sent on every
							// pass, even while uploads still hold the loop.
							if (syncState.pendingKeys.size() == 0) {
								sendBroadcast(new Intent("ACTION_CLOUD_END_HISTORY"));
							}
							
							// wait releases the monitor, so the threads that remove keys can take
							// it and notify.
							syncState.wait();
							Logger.logInfo(TAG, "sync after wait");
						} catch (InterruptedException e) {
							Logger.logInfo(TAG, "sync after wait interrupt");
						}
					}
					
					// Sent once more after the loop when no downloads remain; it is skipped if the
					// loop ended by a stop or an error while downloads were still pending.
					if (syncState.pendingKeys.size() == 0) {
						sendBroadcast(new Intent("ACTION_CLOUD_END_HISTORY"));
					}
					
					Logger.logInfo(TAG, "sync finish wait error=" + syncState.firstIndex);
					// firstIndex left at 0 without a stop counts as success, anything else as an error;
					// only one of ACTION_END_SYNC or ACTION_ERROR_SYNC is sent for this run.
					if (syncState.firstIndex == 0 && !syncState.enabled) {
						finishSync(syncUser);
					} else {
						handleSyncError(syncUser);
					}
				}	
			}
		}
		
		return resultFinal;
	}
	
	/**
	 * Successful end: drops the user from selectedIds so local_user_info_changed is no longer
	 * sent, broadcasts ACTION_END_SYNC and closes the timed event started in performSync.
	 */
	private void finishSync(ZGUsersBean syncUser) {
		Logger.logInfo(TAG, "sync finish");
		boolean rc = GlobalVar.selectedIds.remove(syncUser.get__id()); // remove if upgrading user
		Logger.logInfo(TAG, "sync finish remove upgrading user id = " + syncUser.get__id() + ", remove success? " + rc);
		// send broadcast to ui
		Intent myIntent = new Intent("ACTION_END_SYNC");
		sendBroadcast(myIntent);
		Analytics.endTimedEvent("api.access.sync");
	}
	
	/**
	 * Error end: accepts a null user, broadcasts ACTION_ERROR_SYNC to the UI and closes the sync
	 * timed event started in performSync.
	 */
	private void handleSyncError(ZGUsersBean syncUser) {
		if (syncUser == null) {
			Logger.logInfo(TAG, "sync error local id = null");
		} else {
			Logger.logInfo(TAG, "sync error local id = " + syncUser.get__id());
		}
		
		// send broadcast to ui
		Intent myIntent = new Intent("ACTION_ERROR_SYNC");
		sendBroadcast(myIntent);
		
		Analytics.endTimedEvent("api.access.sync");
	}
	
	/**
	 * merge actions to local db, push actions for later local processing
	 */
	private int mergeActionFeeds(ZGUsersBean syncUser, SyncResult.ActionFeed[] myFeeds) {
		int rc = 0;
		
		// A null or empty array leaves the feed table unchanged.
		if (myFeeds != null && myFeeds.length > 0) {
			// New local feeds are gathered here and inserted in one bulk call after the loop,
			// while the deletions run at once for each feed.
			List<ZGAction_feedsBean> insertList = new ArrayList();
			
			for (SyncResult.ActionFeed actionFeed : myFeeds) {
				Logger.logInfo(TAG, "begin merge local feed action type=" + actionFeed.getAction_type());
				
				int actionType = actionFeed.getAction_type();
				int relateold_type = actionFeed.getRelated_object_type();
				long relatedObjectId = actionFeed.getRelated_object_id();
				long exact_timestamp = actionFeed.getExact_timestamp();
				
				int localUserId = syncUser.get__id();
				
				// Each known server feed type deletes older local feeds of the same kind and may
				// queue a local feed of the matching _S type; any other type is skipped.
				if (actionType == ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERINFO) {
					// delete earlier feeds of types 4 and 10
					int rows = DatabaseManager.getInstance().deleteFeeds("user_id = ? AND ( action_type = ? OR action_type = ? )", new String[] { String.valueOf(localUserId), String.valueOf(4), String.valueOf(10) });
					Logger.logInfo(TAG, "doActionFeed,4, delete rows=" + rows);
					
					ZGAction_feedsBean localFeed = new ZGAction_feedsBean();
					localFeed.setUser_id(localUserId);
					localFeed.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERINFO_S);
					localFeed.setExact_timestamp(exact_timestamp);
					localFeed.setRelated_object_id(relatedObjectId);
					localFeed.setRelated_object_type(relateold_type);
					insertList.add(localFeed);
				} else if (actionType == ZGAction_feedsBean.ACTION_TYPE_CREATE) {
					int deleteRows = DatabaseManager.getInstance().deleteFeeds("related_object_id = ? AND ( action_type = ? OR action_type = ? )", new String[] { String.valueOf(relatedObjectId), String.valueOf(1), String.valueOf(7) });
					Logger.logInfo(TAG, "mergelocalFeed, action type create, delete rows=" + deleteRows);
					List<ZGSwingsBean> swingList = DatabaseManager.getInstance().querySwings("s_id = ? ", new String[] { String.valueOf(relatedObjectId) }, null);
					Logger.logInfo(TAG, "mergelocalFeed, swing s_id=" + relatedObjectId);
					if (swingList != null && swingList.size() >0) {
						Logger.logInfo(TAG, "mergelocalFeed, swing s_id=" + relatedObjectId + ", size =" + swingList.size());
					} else {
						ZGAction_feedsBean localFeed = new ZGAction_feedsBean();
						localFeed.setUser_id(localUserId);
						localFeed.setAction_type(ZGAction_feedsBean.ACTION_TYPE_CREATE_S);
						localFeed.setExact_timestamp(exact_timestamp);
						localFeed.setRelated_object_id(relatedObjectId);
						localFeed.setRelated_object_type(relateold_type);
						insertList.add(localFeed);
					}
					
				} else if (actionType == ZGAction_feedsBean.ACTION_TYPE_DELETE) {
					int rows = DatabaseManager.getInstance().deleteFeeds("related_object_id = ? AND ( action_type = ? OR action_type = ? )", new String[] { String.valueOf(relatedObjectId), String.valueOf(1), String.valueOf(7) });
					Logger.logInfo(TAG, "mergelocalFeed, action type delete, delete rows=" + rows);
					
					List<ZGSwingsBean> swingList = DatabaseManager.getInstance().querySwings("s_id = ? ", new String[] { String.valueOf(relatedObjectId) }, null);
					if (swingList != null && swingList.size() >0) {
						ZGAction_feedsBean localFeed = new ZGAction_feedsBean();
						localFeed.setUser_id(localUserId);
						localFeed.setAction_type(ZGAction_feedsBean.ACTION_TYPE_DELETE_S);
						localFeed.setExact_timestamp(exact_timestamp);
						localFeed.setRelated_object_id(relatedObjectId);
						localFeed.setRelated_object_type(relateold_type);
						insertList.add(localFeed);
					}
				} else if (actionType == ZGAction_feedsBean.ACTION_TYPE_UPDATE) {
					int rows = DatabaseManager.getInstance().deleteFeeds("related_object_id = ? AND ( action_type = ? OR action_type = ? )", new String[] { String.valueOf(relatedObjectId), String.valueOf(2), String.valueOf(8) });
					Logger.logInfo(TAG, "mergelocalFeed, action type update, delete rows=" + rows);
					
					ZGAction_feedsBean localFeed = new ZGAction_feedsBean();
					localFeed.setUser_id(localUserId);
					localFeed.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_S);
					localFeed.setExact_timestamp(exact_timestamp);
					localFeed.setRelated_object_id(relatedObjectId);
					localFeed.setRelated_object_type(relateold_type);
					insertList.add(localFeed);
				} else if (actionType == ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERCLUBS) {
					int rows = DatabaseManager.getInstance().deleteFeeds("user_id = ? AND ( action_type = ? OR action_type = ? )", new String[] { String.valueOf(localUserId), String.valueOf(5), String.valueOf(11) });
					Logger.logInfo(TAG, "mergelocalFeed, action type update clubs, delete rows=" + rows);
					
					ZGAction_feedsBean localFeed = new ZGAction_feedsBean();
					localFeed.setUser_id(localUserId);
					localFeed.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERCLUBS_S);
					localFeed.setExact_timestamp(exact_timestamp);
					localFeed.setRelated_object_id(relatedObjectId);
					localFeed.setRelated_object_type(relateold_type);
					insertList.add(localFeed);
				} else if (actionType == ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERPORTRAIT) {
					int rows = DatabaseManager.getInstance().deleteFeeds("user_id = ? AND ( action_type = ? OR action_type = ? )", new String[] { String.valueOf(localUserId), String.valueOf(6), String.valueOf(12) });
					Logger.logInfo(TAG, "mergelocalFeed, action type update portrait, delete rows=" + rows);
					
					ZGAction_feedsBean localFeed = new ZGAction_feedsBean();
					localFeed.setUser_id(localUserId);
					localFeed.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERPORTRAIT_S);
					localFeed.setExact_timestamp(exact_timestamp);
					localFeed.setRelated_object_id(relatedObjectId);
					localFeed.setRelated_object_type(relateold_type);
					insertList.add(localFeed);
				}
			}
			
			// Runs even when no feed matched, in which case the list is empty.
			int rows = DatabaseManager.getInstance().bulkInsertFeeds(insertList);
			Logger.logInfo(TAG, "merge local feed, total insert rows=" + rows);	
		}
		
		return rc;
	}
	
	/**
	 * process the local action feeds: fetch and upload user data, upload, download and delete swings
	 */
	private int doLocalFeeds(ZGUsersBean syncUser) {
		int rc = 0;
		// Relies on performSync having created this user's state.
		ConfigState syncState = (ConfigState) syncStates.get(syncUser.get__id());
		// A stop check comes before each stage that talks to the server or starts services. A stop
		// sets the flag, reports an error and returns -1 without setting lastIndex.
		boolean checkStop = shouldStopSync(syncUser);
		if (checkStop) {
			synchronized (syncState) {
				syncState.enabled = true;	// control stop syncing
			}
			handleSyncError(syncUser);
			return -1;
		}
		
		int localUserId = syncUser.get__id();
		long serverUserId = syncUser.getS_id();
		String authToken = syncUser.getAuthtoken();
		Logger.logInfo(TAG, "begin do local feed, user l id = " + localUserId +"; s id = " + serverUserId);
		
		// Reads all of the user's feeds, including the ones just merged, and sorts them by type.
		List<ZGAction_feedsBean> myFeedList = DatabaseManager.getInstance().queryFeeds("user_id = ? ", new String[] { String.valueOf(localUserId) }, null);
		
		// Holds the action types present, so each stage below runs once however many feeds share a
		// type.
		Set actionsSet = new HashSet();
		
		List<ZGAction_feedsBean> needNewSwings = new ArrayList();
		List<ZGAction_feedsBean> needHistirySwings = new ArrayList();
		List<ZGAction_feedsBean> needDelSwings = new ArrayList();
		List<ZGAction_feedsBean> needDelHistory = new ArrayList();
		List<ZGAction_feedsBean> needChangedSwings = new ArrayList();

		
		for (ZGAction_feedsBean feed : myFeedList) {
			actionsSet.add(feed.getAction_type());
			
			if (feed.getAction_type() == ZGAction_feedsBean.ACTION_TYPE_CREATE_S) {
				needNewSwings.add(feed);
				// Ids of create and update _S feeds go into pendingKeys before any download
				// starts, so the wait loop in performSync counts them from the beginning.
				synchronized (syncState) {
					syncState.pendingKeys.add(feed.getRelated_object_id());
				}
			} else if (feed.getAction_type() == ZGAction_feedsBean.ACTION_TYPE_UPDATE_S){
				needHistirySwings.add(feed);
				synchronized (syncState) {
					syncState.pendingKeys.add(feed.getRelated_object_id());
				}
			} else if (feed.getAction_type() == ZGAction_feedsBean.ACTION_TYPE_DELETE) {
				needDelSwings.add(feed);
			} else if (feed.getAction_type() == ZGAction_feedsBean.ACTION_TYPE_DELETE_S){
				needDelHistory.add(feed);
			} else if (feed.getAction_type() == ZGAction_feedsBean.ACTION_TYPE_UPDATE){
				needChangedSwings.add(feed);
			}
		}
		
		boolean needNewSwing = actionsSet.contains(ZGAction_feedsBean.ACTION_TYPE_CREATE);
		boolean needChangedSwing = actionsSet.contains(ZGAction_feedsBean.ACTION_TYPE_UPDATE);
		boolean needDel = actionsSet.contains(ZGAction_feedsBean.ACTION_TYPE_DELETE);
		boolean userInfoChanged = actionsSet.contains(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERINFO);
		boolean clubChanged = actionsSet.contains(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERCLUBS);
		boolean portraitChanged = actionsSet.contains(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERPORTRAIT);
		boolean needNewHistory = actionsSet.contains(ZGAction_feedsBean.ACTION_TYPE_CREATE_S);
		boolean needChangedHistory = actionsSet.contains(ZGAction_feedsBean.ACTION_TYPE_UPDATE_S);
		// Created and updated history both start the download stage; for example, if only UPDATE_S
		// feeds are present, needNewHistory is still set.
		needNewHistory = needNewHistory | needChangedHistory;
		boolean needDeleteHistory = actionsSet.contains(ZGAction_feedsBean.ACTION_TYPE_DELETE_S);
		boolean needFetchNormalUser = actionsSet.contains(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERINFO_S);
		boolean needFetchClubs = actionsSet.contains(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERCLUBS_S);
		boolean needFetchPortrait = actionsSet.contains(ZGAction_feedsBean.ACTION_TYPE_UPDATE_USERPORTRAIT_S);
		Logger.logInfo(TAG, "doLocalFeed set of actions=" + actionsSet.toString());
		
		// Order of stages: fetch server user data, upload changed user data, portrait, local
		// swings, changed swings, downloads, server deletions, then local deletions.
		if (needFetchNormalUser || needFetchClubs || needFetchPortrait) {
			checkStop = shouldStopSync(syncUser);
			if (checkStop) {
				synchronized (syncState) {
					syncState.enabled = true;	// control stop syncing
				}
				handleSyncError(syncUser);
				return -1;
			}
			fetchUserInfo(needFetchNormalUser, needFetchClubs, needFetchPortrait, syncUser);
		}
		
		if (userInfoChanged || clubChanged) {
			checkStop = shouldStopSync(syncUser);
			if (checkStop) {
				synchronized (syncState) {
					syncState.enabled = true;	// control stop syncing
				}
				handleSyncError(syncUser);
				return -1;
			}
			uploadUserInfo(userInfoChanged, clubChanged, syncUser);
		}
		
		// do upload portrait
		Logger.logInfo(TAG, "user portrait upload? " + portraitChanged);
		if (portraitChanged) {
			checkStop = shouldStopSync(syncUser);
			if (checkStop) {
				synchronized (syncState) {
					syncState.enabled = true;	// control stop syncing
				}
				handleSyncError(syncUser);
				return -1;
			}
			rc = uploadPortrait(syncUser);
			Logger.logInfo(TAG, "user portrait upload return " + rc);
		}
		
		// This check runs every time because uploadLocalSwings always runs.
		checkStop = shouldStopSync(syncUser);
		if (checkStop) {
			synchronized (syncState) {
				syncState.enabled = true;	// control stop syncing
			}
			handleSyncError(syncUser);
			return -1;
		}
		// do upload local swings
		uploadLocalSwings(syncUser);
		
		
		if (needNewSwing) {
			
		} 
		
		if (needChangedSwing) {
			checkStop = shouldStopSync(syncUser);
			if (checkStop) {
				synchronized (syncState) {
					syncState.enabled = true;	// control stop syncing
				}
				handleSyncError(syncUser);
				return -1;
			}
			
			uploadSwingsByFeeds(needChangedSwings, syncUser);
		}
		
		// The broadcast carries the number of pending downloads, read under the monitor so it
		// matches the set at that moment.
		if (needNewHistory) {
			synchronized (syncState) {
				Intent intent = new Intent("ACTION_CLOUD_START_HISTORY");
				intent.putExtra("ACTION_EXTRA_CODE", syncState.pendingKeys.size());
				sendBroadcast(intent);
			}
			
			// Create feeds are started with download action 0 and update feeds with action 1.
			fetchSwings(needNewSwings, syncUser);
			// do download swing
			downloadSwingsByFeeds(needHistirySwings, syncUser);
		}

		if (needDel) {
			checkStop = shouldStopSync(syncUser);
			if (checkStop) {
				synchronized (syncState) {
					syncState.enabled = true;	// control stop syncing
				}
				handleSyncError(syncUser);
				return -1;
			}
			
			// Uses the token read at the start of this method.
			deleteServerSwings(needDelSwings, authToken);
		}
		
		if (needDeleteHistory) {
			checkStop = shouldStopSync(syncUser);
			if (checkStop) {
				synchronized (syncState) {
					syncState.enabled = true;	// control stop syncing
				}
				handleSyncError(syncUser);
				return -1;
			}
			
			deleteLocalSwings(needDelHistory);
		}
		
		synchronized (syncState) {
			// Marks every stage as started; from here the wait loop only waits for both key sets
			// to drain.
			syncState.lastIndex = 1;	// done here
		}
		
		return 0;
	}
	
	/**
	 * fetch user data from server online
	 */
	private int fetchUserInfo(boolean isInfo, boolean isClubs, boolean isPortrait, ZGUsersBean currentUser) {
		// Returns -2 for an empty or unmappable response and 0 otherwise; doLocalFeeds ignores the
		// value.
		int rc = 0;
		
		Logger.logInfo(TAG, "begin fetch user info=" + isInfo +",club=" + isClubs +", port=" + isPortrait);
		
		// The booleans are sent as 1 or 0.
		int userInfo = isInfo ? 1 : 0;
		int clubs = isClubs ? 1 : 0;
		int portrait = isPortrait ? 1 : 0;
		
		JSONObject data = new JSONObject();
		try {
			data.put("fetch_info", userInfo);
			data.put("fetch_clubs", clubs);
			data.put("fetch_portrait", portrait);
			data.put("auth_token", currentUser.getAuthtoken());
			data.put("device_identifier", DatabaseManager.getInstance().getDevice_identifier());
			Logger.logInfo(TAG, "fetch user request=" + hideToken(data.toString(2), currentUser.getAuthtoken()));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		String fetchUrl = "https://api.swingdata.example/api/2/users/fetch.json";
		
		// An ApiException leaves the text empty; the JSON parse below only logs it, and the
		// emptiness check turns it into -2.
		String aResult = "";
		try {
			aResult = HttpClient.getInstance().postJson(fetchUrl, data.toString());
		} catch (ApiException e) {
			e.printStackTrace();
		}
		
		try {
			JSONObject result = new JSONObject(aResult);
			Logger.logInfo(TAG, "fetch user result=\n" + result.toString(2));
		} catch (JSONException e3) {
			Logger.logInfo(TAG, "fetch user result=\n" + aResult);
		}
		
		if (TextUtils.isEmpty(aResult)) {
			rc = -2;
		} else {
			com.google.gson.Gson gson = new com.google.gson.Gson();
			FetchUserResult result = null;
			try {
				result = (FetchUserResult) gson.fromJson(aResult, FetchUserResult.class);
			} catch (com.google.gson.JsonSyntaxException e) {
				e.printStackTrace();
			}
			if (result == null) {
				rc = -2;
			} else {
				FetchUserResult.Info info = result.getInfo();
				FetchUserResult.Club[] clubList = result.getClubs();
				
				// Profile fields are applied only when the server sent both timestamps; otherwise
				// the bean and its feed stay as they are, so the fetch runs again on the next
				// sync.
				if (info != null && isInfo) {
					if (info.getCreated_at() != null && info.getUpdated_at() != null) {
						currentUser.setIs_autocomment(info.getAuto_comment());
						currentUser.setIs_autosave(info.getAuto_save());
						currentUser.setAge(info.getBirth_year());
						try {
							// Dividing the parsed milliseconds by 1000.0 stores seconds with a
							// fraction, so 1500 ms gives 1.5. A parse failure leaves the old
							// value.
							currentUser.setCreate_time(DateFormatter.parseUtcMillis(info.getCreated_at()) / 1000.0);
						} catch (ParseException e) {
						}
						try {
							currentUser.setUpdate_time(DateFormatter.parseUtcMillis(info.getUpdated_at()) / 1000.0);
						} catch (ParseException e) {
						}
						currentUser.setEmail(info.getEmail());
						currentUser.setFname(info.getFirst_name());
						currentUser.setGender(info.getGender());
						currentUser.setGoals(info.getGoals());
						currentUser.setGrip_position(info.getGrip_position());
						currentUser.setGrip_posture(info.getGrip_posture());
						currentUser.setHandstyle(info.getHandicap_style());
						currentUser.setHandindex1(info.getHandicap_style_1());
						currentUser.setHandindex2(info.getHandicap_style_2());
						currentUser.setHeight(info.getHeight());
						currentUser.setS_id(info.getId());
						currentUser.setImpact_detect(info.getImpact_detect());
						currentUser.setIs_phone_timer(info.getIs_phone_timer());
						currentUser.setLname(info.getLast_name());
						currentUser.setPower_save(info.getPower_save());
						currentUser.setRight_handed(info.getRight_handed());
						currentUser.setRole(info.getRole());
						currentUser.setSound_direct_promot(info.getSound_effect());
						currentUser.setTips_promot(info.getText_hint());
						currentUser.setUnit(info.getUnit());
						currentUser.setVideo_record(info.getVideo_record());
						int rows = DatabaseManager.getInstance().updateUsers(currentUser, "_id = ? ", new String[] { String.valueOf(currentUser.get__id()) });
						Logger.logInfo(TAG, "fetch user, update rows=" + rows + ", last sync time= " + currentUser.getLast_sync_time());
						updateCurrentUser(currentUser);
						// The info fetch feed is removed only after the user row has been written.
						DatabaseManager.getInstance().deleteFeeds("user_id = ? AND action_type = ? ", new String[] { String.valueOf(currentUser.get__id()), String.valueOf(10) });
					}
				}
				
				// Clubs are replaced as a whole: all of the user's stored clubs are deleted, then
				// each server club that has both timestamps is inserted. An empty or missing list
				// leaves the local clubs and the feed in place.
				if (clubList != null && clubList.length > 0 && isClubs) {
					DatabaseManager.getInstance().deleteClubs("user_id = ? ", new String[] { String.valueOf(currentUser.get__id()) });
					for (FetchUserResult.Club clubEle : clubList) {
						if (clubEle.getCreated_at() != null && clubEle.getUpdated_at() != null) {
							ZGClubsBean localClub = new ZGClubsBean();
							localClub.setUser_id(currentUser.get__id());
							localClub.setS_id(clubEle.getId());
							try {
								localClub.setCreate_time(DateFormatter.parseUtcMillis(clubEle.getCreated_at()) / 1000.0);
							} catch (ParseException e4) {
							}
							try {
								localClub.setUpdate_time(DateFormatter.parseUtcMillis(clubEle.getUpdated_at()) / 1000.0);
							} catch (ParseException e4) {
							}
							localClub.setType1(clubEle.getType1());
							localClub.setType2(clubEle.getType2());
							localClub.setShaft1(clubEle.getShaft1());
							localClub.setShaft2(clubEle.getShaft2());
							localClub.setLength(clubEle.getLength());
							localClub.setGrip_position(clubEle.getPosition());
							localClub.setGrip_posture(clubEle.getPosture());
							localClub.setFace_angle(clubEle.getFace_angle());
							localClub.setMaker_id(clubEle.getMaker_id());
							localClub.setModel_id(clubEle.getModel_id());
							localClub.setSet_id(clubEle.getSet_id());
							
							DatabaseManager.getInstance().insertClubs(localClub);
						}
					}
					DatabaseManager.getInstance().deleteFeeds("user_id = ? AND action_type = ? ", new String[] { String.valueOf(currentUser.get__id()), String.valueOf(11) });
				}
				
				// The portrait feed is removed whether or not a URL came back; the download gets
				// the local user id as text for its second argument.
				if (isPortrait) {
					if (!TextUtils.isEmpty(result.getPortrait())) {
						HttpClient.getInstance().download(result.getPortrait(), String.valueOf(currentUser.get__id()));
					}
					DatabaseManager.getInstance().deleteFeeds("user_id = ? AND action_type = ? ", new String[] { String.valueOf(currentUser.get__id()), String.valueOf(12) });
				}
			}
		}
		
		return rc;
	}
	
	/**
	 * upload user's info or clubs data to server
	 */
	private int uploadUserInfo(boolean isInfo, boolean isClubs, ZGUsersBean syncUser) {
		// Returns -2 when there is no token and 0 otherwise, whatever the server answers.
		int rc = 0;
		JSONObject data = new JSONObject();
		JSONObject info = new JSONObject();
		JSONArray clubsList = new JSONArray();
		
		List<ZGClubsBean> userClubs = DatabaseManager.getInstance().queryClubs("user_id = ? ", new String[] { Integer.toString(syncUser.get__id()) }, null);
		
		String authToken = syncUser.getAuthtoken();
		if (authToken == null) {
			rc = -2;
		} else {
			// The info object is added to the request only when isInfo is set.
			if (isInfo) {
				try {
					info.put("email", syncUser.getEmail());
					info.put("role", syncUser.getRole());
					info.put("first_name",syncUser.getFname());
					info.put("last_name", syncUser.getLname());
					info.put("handicap_style", syncUser.getHandstyle());
					info.put("handicap_style_1", syncUser.getHandindex1());
					info.put("handicap_style_2", syncUser.getHandindex2());
					info.put("height", syncUser.getHeight());
					info.put("birth_year", syncUser.getAge());
					info.put("gender", syncUser.getGender());
					info.put("right_handed", syncUser.getRight_handed());
					info.put("grip_position", syncUser.getGrip_position());
					info.put("grip_posture", syncUser.getGrip_posture());
					info.put("is_phone_timer", syncUser.getIs_phone_timer());
					info.put("impact_detect", syncUser.getImpact_detect());
					info.put("video_record", syncUser.getVideo_record());
					info.put("auto_save", syncUser.getIs_autosave());
					info.put("auto_comment", syncUser.getIs_autocomment());
					info.put("sound_effect", syncUser.getSound_direct_promot());
					info.put("text_hint", syncUser.getTips_promot());
					info.put("power_save", syncUser.getPower_save());
					info.put("goals", syncUser.getGoals());
					
					// insert the "info" json data part
					data.put("info", info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Clubs are sent only when requested and at least one is stored; a club that fails to
			// serialize is skipped, and the others still go out.
			if (isClubs && userClubs != null && userClubs.size() > 0) {
				for (ZGClubsBean club : userClubs) {
					JSONObject oneClub = new JSONObject();
					try {
						oneClub.put("type1", club.getType1());
						oneClub.put("type2", club.getType2());
						oneClub.put("shaft1",club.getShaft1());
						oneClub.put("shaft2", club.getShaft2());
						oneClub.put("length", club.getLength());
						oneClub.put("position", club.getGrip_position());
						oneClub.put("posture", club.getGrip_posture());
						oneClub.put("face_angle", club.getFace_angle());
						oneClub.put("set_id", club.getSet_id());
						oneClub.put("maker_id", club.getMaker_id());
						oneClub.put("model_id", club.getModel_id());
						clubsList.put(oneClub);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
				}
				try {
					data.put("clubs", clubsList);
				} catch (JSONException e3) {
					e3.printStackTrace();
				}
			}
			
			try {
				data.put("auth_token", authToken);
				data.put("device_identifier", DatabaseManager.getInstance().getDevice_identifier());
				Logger.logInfo(TAG, "upload user request=\n" + hideToken(data.toString(2), authToken));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String uploadUserUrl = "https://api.swingdata.example/api/2/users/update.json";
			
			String aResult = "";
			try {
				aResult = HttpClient.getInstance().postJson(uploadUserUrl, data.toString());
			} catch (ApiException e) {
				e.printStackTrace();
			}
			
			try {
				JSONObject decodeResult = new JSONObject(aResult);
				Logger.logInfo(TAG, "upload user result=\n" + decodeResult.toString(2));
				int status = decodeResult.getInt("status");
				// Only status 200 clears the feeds, and both literal codes are removed even when
				// only info or only clubs was sent.
				if (status == 200) {
					int rows = DatabaseManager.getInstance().deleteFeeds("user_id = ? AND ( action_type = ? OR action_type = ? ) ", new String[] { String.valueOf(syncUser.get__id()), String.valueOf(5), String.valueOf(4) });
					Logger.logInfo(TAG, "upload user sucess , delete feed rows=" + rows);
					
				}
			} catch (JSONException e3) {
				Logger.logInfo(TAG, "upload user result=\n" + aResult);
			}
		}
		return rc;
	}
	
	/**
	 * upload user's portrait to cloud server
	 */
	private int uploadPortrait(ZGUsersBean syncUser) {
		// Returns -2 without a token, -3 when the image file is missing and 0 otherwise; every
		// exit closes the avatar timed event.
		int rc = 0;
		Analytics.startTimedEvent("api.upload.avatar");
		
		JSONObject data = new JSONObject();
		
		String authToken = syncUser.getAuthtoken();
		if (authToken == null) {
			Analytics.endTimedEvent("api.upload.avatar");
			rc = -2;
		} else {
			try {
				data.put("auth_token", authToken);
				data.put("device_identifier", DatabaseManager.getInstance().getDevice_identifier());
				// The portrait is expected at the app files directory, named after the local user
				// id with a .png extension.
				File file = new File(getFilesDir().getAbsolutePath() + File.separator + String.valueOf(syncUser.get__id()) + ".png");
				if (!file.exists()) {
					Analytics.endTimedEvent("api.upload.avatar");
					return -3;
				}
				
				data.put("avatar", file.getAbsolutePath());
				Logger.logInfo(TAG, "upload portrait request=\n" + hideToken(data.toString(2), authToken));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			String updateUrl = "https://api.swingdata.example/api/2/users/update_avatar.json";
			
			String aResult = "";
			try {
				HttpClient client = HttpClient.getInstance();
				// The JSON request is turned into a parameter map through JsonMapper.toMap and
				// posted with HttpClient.request.
				aResult = client.request(HttpMethod.Post, updateUrl,  JsonMapper.toMap(data));
			} catch (ApiException e) {
				e.printStackTrace();
			}
			
			try {
				JSONObject decodeResult = new JSONObject(aResult);
				Logger.logInfo(TAG, "upload portrait result=\n" + decodeResult.toString(2));
				int status = decodeResult.getInt("status");
				// Only a 200 status removes the portrait feed; otherwise it stays for the next
				// sync.
				if (status == 200) {
					int rows = DatabaseManager.getInstance().deleteFeeds("user_id = ? AND ( action_type = ? ) ", new String[] { String.valueOf(syncUser.get__id()), String.valueOf(6) });
					Logger.logInfo(TAG, "upload portrait success , delete feed rows=" + rows);
				}
			} catch (JSONException e3) {
				Logger.logInfo(TAG, "upload portrait result=\n" + aResult);
			}
			
			Analytics.endTimedEvent("api.upload.avatar");
		}
		return rc;
	}
	
	/**
	 * delete the local swings named by the given feeds
	 */
	private void deleteLocalSwings(List<ZGAction_feedsBean> delHistory) {
		for (ZGAction_feedsBean feedBean : delHistory) {
			// Deletes the local swings whose server id matches each feed's related object id.
			DatabaseManager.getInstance().deleteSwings("s_id = ? ", new String[] {String.valueOf(feedBean.getRelated_object_id())});
		}
	}
	
	/**
	 * delete the cloud swings named by the given feeds, removing each feed on success
	 */
	private void deleteServerSwings(List<ZGAction_feedsBean> delList, String authToken) {
		// Sends one request per feed. A failed request or a non-200 status keeps the feed, so the
		// delete is tried again next sync.
		for (ZGAction_feedsBean feed : delList) {
			Map paramMap = new HashMap();
			paramMap.put("auth_token", authToken);
			paramMap.put("swing_id", String.valueOf(feed.getRelated_object_id()));
			paramMap.put("device_identifier", DatabaseManager.getInstance().getDevice_identifier());
			
			String result = null;
			try {
				HttpClient client = HttpClient.getInstance();
				result = client.request(HttpMethod.Post, "https://api.swingdata.example/api/2/swings/destroy.json", paramMap);
				// The request is logged after it is sent, with the token hidden.
				Logger.logInfo(TAG, "delete server swing request=\n" + hideToken(paramMap.toString(), authToken));
			} catch (ApiException e) {
				e.printStackTrace();
			}
			
			if (result != null) {
				Logger.logInfo(TAG, "delete server swing result=\n" + result);
				try {
					JSONObject resultObj = new JSONObject(result);
					int status = resultObj.getInt("status");
					if (status == 200) {
						Logger.logInfo(TAG, "delete server swing success!");
						// Removes every feed of that action type for this object, not just the one
						// handled.
						DatabaseManager.getInstance().deleteFeeds("action_type = ? and related_object_id = ? ", new String[] {String.valueOf(3), String.valueOf(feed.getRelated_object_id())});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	/**
	 * start the download service for every swing to fetch from the cloud server
	 */
	private void fetchSwings(List<ZGAction_feedsBean> fetchList, ZGUsersBean syncUser) {

		Logger.logInfo(TAG, "fetch swings sizes=" + fetchList.size());
		// Starts one DownloadService intent per feed with action 0; the ids are already in
		// pendingKeys from doLocalFeeds.
		for (int i = 0; i <= fetchList.size() - 1; i ++) {
			ZGAction_feedsBean feedBean = fetchList.get(i);
			long sid = feedBean.getRelated_object_id();
			Intent fetchService = new Intent (this, DownloadService.class);
			fetchService.putExtra("KEY_SERVICE_ACTION", 0);
			fetchService.putExtra("KEY_SWING_USERID", syncUser.get__id());
			fetchService.putExtra("KEY_SWING_SID", sid);
			fetchService.putExtra("KEY_SWING_USERTOKEN", syncUser.getAuthtoken());
			
			// Logs the id of syncUser, the user whose swings are fetched.
			Logger.logInfo(TAG, "fetch swings startservice swinguserid=" + syncUser.get__id()+", swing sid= " + sid);
			startService(fetchService);
		}
	}
	
	/**
	 * start download task in background for online history changes, 
	 * call DownloadService for download operation remotely
	 */
	private void downloadSwingsByFeeds(List<ZGAction_feedsBean> history, ZGUsersBean syncUser) {
		// Same as fetchSwings but with service action 1, for feeds of swings updated on the
		// server.
		for (ZGAction_feedsBean feedBean : history) {
			long sid = feedBean.getRelated_object_id();
			Intent fetchService = new Intent (this, DownloadService.class);
			fetchService.putExtra("KEY_SERVICE_ACTION", 1);
			fetchService.putExtra("KEY_SWING_USERID", syncUser.get__id());
			fetchService.putExtra("KEY_SWING_SID", sid);
			fetchService.putExtra("KEY_SWING_USERTOKEN", syncUser.getAuthtoken());
			startService(fetchService);
		}
	}
	
	/**
	 *  start upload task in background all the local swings, 
	 *  call UploadService for operation remotely
	 */
	private void uploadLocalSwings(ZGUsersBean syncUser) {
		// Swings are queried for GlobalVar's current user, not syncUser; the shouldStopSync call
		// just before this has confirmed that both share an id.
		ZGUsersBean currrentUsers = GlobalVar.getInstance().getCurrentUser();
		ConfigState syncState = (ConfigState) syncStates.get(syncUser.get__id());
		String authToken = syncUser.getAuthtoken();
		// With no current user nothing is uploaded, and selectedKeys stays empty for this stage.
		if (currrentUsers != null) {
			// Selects the user's swings whose server id is 0, newest local id first.
			List<ZGSwingsBean> localSwingList = DatabaseManager.getInstance().querySwings("user_id = ? AND  s_id = ? ", new String[] { String.valueOf(currrentUsers.get__id()), "0" }, "_id DESC ");
			
			for (ZGSwingsBean swing : localSwingList) {	
				synchronized (syncState) {
					// Each local id enters selectedKeys before its UploadService is started, so a
					// fast upload cannot report back before its key is counted.
					syncState.selectedKeys.add(swing.getL_id());
				}
				
				Intent uploadService = new Intent (this, UploadService.class);
				uploadService.putExtra("KEY_SERVICE_ACTION", 0);
				uploadService.putExtra("KEY_SWING_BEAN", swing);
				uploadService.putExtra("KEY_SWING_USERAUTH", authToken);
				startService(uploadService);
			}
		}
	}
	
	/**
	 * upload swing changes to cloud
	 */
	private void uploadSwingsByFeeds(List<ZGAction_feedsBean> updateList, ZGUsersBean syncUser) {
		ConfigState syncState = (ConfigState) syncStates.get(syncUser.get__id());
		// The set removes duplicate ids, so each swing is uploaded once even if several update
		// feeds name it.
		Set swingSids = new HashSet();
		for (ZGAction_feedsBean feedBean : updateList) {
			swingSids.add(feedBean.getRelated_object_id());
		}
		
		Iterator<Long> swingIterator = swingSids.iterator();
		while (swingIterator.hasNext()) {
			long sid = swingIterator.next();
			// Looks the swing up by local id l_id; ids with no local swing are skipped and never
			// added to selectedKeys.
			ZGSwingsBean swing = DatabaseManager.getInstance().querySwingOne("l_id = ? ", new String[] { String.valueOf(sid) }, null);
			if (swing != null) {
				synchronized (syncState) {
					// Added before the service start, for the same reason as in uploadLocalSwings.
					syncState.selectedKeys.add(sid);
				}
				
				Intent uploadService = new Intent (this, UploadService.class);
				uploadService.putExtra("KEY_SERVICE_ACTION", 1);
				uploadService.putExtra("KEY_SWING_BEAN", swing);
				uploadService.putExtra("KEY_SWING_USERAUTH", syncUser.getAuthtoken());
				startService(uploadService);
			}
		}
	}
	
	// replaces the auth token in a text before it is logged
	private static String hideToken(String text, String token) {
		// Null text or an empty token returns the text unchanged. Otherwise every occurrence is
		// replaced, so token abc in {auth_token:abc} becomes {auth_token:***}.
		if (text == null || TextUtils.isEmpty(token)) {
			return text;
		}
		return text.replace(token, "***");
	}
}
