/*
 * Runs as a queued background service that downloads one swing per request from a remote JSON
 * endpoint and writes it to the local database, either as a new row or over an existing one. Each
 * intent carries an action, a swing id, an auth token and a user id. The user is loaded first, and
 * shouldStop then checks that sync for that user is still wanted before any network call. The
 * response is mapped by Gson into FetchSwingResult and copied field by field into ZGSwingsBean,
 * with a missing score computed from the user's goals. Per-user ConfigState objects from the
 * global cache are shared with other threads: after each swing the service removes its id from
 * pendingKeys, broadcasts how many remain and calls notifyAll so waiting threads can go on.
 */
package com.ixbetia.golfsense.net.logic;

import android.content.Intent;
import android.net.Uri;

import com.ixbetia.golfsense.util.ApiException;
import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.ConfigState;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.FetchSwingResult;
import com.ixbetia.golfsense.data.models.GoalsData;
import com.ixbetia.golfsense.data.models.ScoreData;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.http.HttpClient;

import java.util.Calendar;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends QueuedIntentService {

    private static final String LOG_TAG = DownloadService.class.getSimpleName();

    /**
     * Map from user id to that user's ConfigState, taken from the GlobalVar cache, so the same
     * objects are seen and locked by whoever queued the downloads. It is read with an int key that
     * is boxed to Integer, so the cache must be keyed by Integer ids.
     */
    private ConcurrentHashMap syncStates;

    /**
     * User row for the intent being handled. It is reloaded on every intent and read later by
     * shouldStop and calculateScore, so it belongs to the current request only.
     */
    private ZGUsersBean user;

    /**
     * The default constructor names the worker after the class's simple name.
     */
    public DownloadService() {
        super(LOG_TAG);
    }

    public DownloadService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound in onCreate, which runs before any intent is handled, so every handler below can
        // rely on it being set.
        syncStates = GlobalVar.getInstance().getCache();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives -1, so an intent without a known action does nothing: no download,
        // no broadcast and no pending key removed.
        int action = intent.getIntExtra("KEY_SERVICE_ACTION", -1);
        long swing_sid = intent.getLongExtra("KEY_SWING_SID", -1);
        String auth_token = intent.getStringExtra("KEY_SWING_USERTOKEN");
        int userid = intent.getIntExtra("KEY_SWING_USERID", -1);
        // May be null when no row matches the id. shouldStop checks for that before anything
        // touches the user's fields.
        user = DatabaseManager.getInstance().queryUserOne("_id = ? ", new String[]{String.valueOf(userid)}, null);
        Logger.logInfo(LOG_TAG, "onHandleIntent action=" + action + ",swingSid=" + swing_sid + ",userid=" + userid);

        // action 0 downloads a new swing, action 1 refreshes a stored one
        if (action == 0) {
            try {
                Analytics.startTimedEvent("api.access.download.swing");
                // The timed event started here is ended by onDownloadFinished, onDownloadError or
                // abortSync, whichever path the download takes.
                fetchSwing(userid, swing_sid, auth_token);
            } catch (ApiException e) {
                e.printStackTrace();
                // An ApiException still has to release the swing's pending key and wake waiters,
                // or the threads waiting on this user's sync state would not be notified for this
                // swing.
                onDownloadError(userid, swing_sid);
            }
        } else if (action == 1) {
            try {
                Analytics.startTimedEvent("api.access.download.swing");
                fetchSwingUpdate(userid, swing_sid, auth_token);
            } catch (ApiException e) {
                e.printStackTrace();
                onDownloadError(userid, swing_sid);
            }
        }
    }

    /**
     * Downloads a swing that is not yet stored and inserts it along with its origin data. The
     * order is: stop check, build and log the request, post, parse, map, insert, then report and
     * broadcast. The end-of-swing broadcast goes out on both the success path and the error path,
     * but not after an abort.
     */
    private void fetchSwing(int uid, final long sid, final String auth_token) throws ApiException {
        Logger.logInfo(LOG_TAG, "begin fetchSwing userid=" + uid + ",swingSid=" + sid);
        // Checked before the request is sent so a sync that was cancelled, or that belongs to a
        // user who is no longer current, costs no network call. abortSync clears every pending key
        // for the user, not just this one.
        if (shouldStop()) {
            abortSync(uid);
            return;
        }

        JSONObject downloadJson = new JSONObject();
        // When a put fails, the JSONException is only printed and the request is still sent with
        // whatever fields were already added.
        try {
            downloadJson.put("swing_id", sid);
            downloadJson.put("auth_token", auth_token);
            downloadJson.put("device_identifier", DatabaseManager.getInstance().getDevice_identifier());
            // log the request without the auth token
            JSONObject loggedJson = new JSONObject(downloadJson.toString());
            loggedJson.remove("auth_token");
            Logger.logInfo(LOG_TAG, "fetch swing request=\n" + loggedJson.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = HttpClient.getInstance().postJson("http://api.swingcloud.example:80/api/2/swings/download.json",
                downloadJson.toString());

        FetchSwingResult swingResult = null;
        // Any parse failure, a missing status or swing key, or a status other than 200 leaves
        // swingResult null, and the else branch below then reports the swing as failed.
        try {
            JSONObject tmpResult = new JSONObject(result);
            int status = tmpResult.getInt("status");
            if (status == 200) {
                JSONObject swingJson = tmpResult.getJSONObject("swing");
                com.google.gson.Gson gson = new com.google.gson.Gson();
                swingResult = gson.fromJson(swingJson.toString(), FetchSwingResult.class);
                Logger.logInfo(LOG_TAG, "fetch swing swingResult=\n" + swingJson.toString(2));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The raw text is logged because it could not be parsed as JSON.
            Logger.logInfo(LOG_TAG, "fetch swing swingResult=\n" + result);
        }
        if (swingResult != null) {
            final ZGSwingsBean swingsBean = new ZGSwingsBean();
            swingsBean.setBack_swing_radius_narrow(swingResult.getBack_radius_narrow());
            swingsBean.setBack_swing_tempo_slow(swingResult.getBack_tempo_slow());
            swingsBean.setBezierEndX(swingResult.getBezier_end_x());
            swingsBean.setBezierEndY(swingResult.getBezier_end_y());
            swingsBean.setBezierControllerX(swingResult.getBezier_mid_x());
            swingsBean.setBezierControllerY(swingResult.getBezier_mid_y());
            swingsBean.setBezierStartX(swingResult.getBezier_start_x());
            swingsBean.setBezierStartY(swingResult.getBezier_start_y());
            swingsBean.setClient_created(swingResult.getClient_created());
            long lid = swingResult.getClient_id();
            // The local id is taken from the server's client_id. It is later used as the key for
            // the origin data insert.
            swingsBean.setL_id(lid);
            swingsBean.setClub_face_gesture_GOF(swingResult.getClub_face_gesture_GOF());
            swingsBean.setClub_length(swingResult.getClub_length());
            swingsBean.setClub_position(swingResult.getClub_position());
            swingsBean.setClub_posture(swingResult.getClub_posture());
            swingsBean.setClub_shaft_1(swingResult.getClub_shaft_1());
            swingsBean.setClub_shaft_2(swingResult.getClub_shaft_2());
            swingsBean.setClub_type_1(swingResult.getClub_type_1());
            swingsBean.setClub_type_2(swingResult.getClub_type_2());
            swingsBean.setSecond_half_animation_end_frame(swingResult.getDown_end_frame());
            swingsBean.setDownswing_impact_time(swingResult.getDown_impact_time());
            swingsBean.setDown_swing_radius_wide(swingResult.getDown_radius_wide());
            swingsBean.setSecond_half_animation_sample_point_number(swingResult.getDown_samples());
            swingsBean.setSecond_half_animation_start_frame(swingResult.getDown_start_frame());
            swingsBean.setEndswing_club_posture(swingResult.getEnd_club_posture());
            swingsBean.setEndswing_time(swingResult.getEnd_time());
            swingsBean.setFace_angle(swingResult.getFace_angle());
            swingsBean.setGeo_lat(swingResult.getGeo_lat());
            swingsBean.setGeo_lon(swingResult.getGeo_lon());
            swingsBean.setHand(swingResult.getHand());
            swingsBean.setHand_fit(swingResult.getHand_fit());
            swingsBean.setHand_speed(swingResult.getHand_speed());
            swingsBean.setHip_rotation_too_late_after_transition(swingResult.getHip_rotation_after());
            swingsBean.setHip_rotation_over_before_transition(swingResult.getHip_rotation_before());
            // The server's id becomes s_id, the id by which fetchSwingUpdate later finds this row.
            swingsBean.setS_id(swingResult.getId());
            swingsBean.setImpact_detect(swingResult.getImpact_detect());
            swingsBean.setImpact_speed(swingResult.getImpact_speed());
            swingsBean.setIs_favorite(swingResult.getIs_favorite());
            swingsBean.setIs_hip_open(swingResult.getIs_hip_open());
            swingsBean.setMaker_id(swingResult.getMaker_id());
            swingsBean.setModel_id(swingResult.getModel_id());
            swingsBean.setNotes(swingResult.getNotes());
            // A score of exactly 0 is taken to mean the server sent no score, so one is computed
            // locally. calculateScore itself returns 0 when the user's goals cannot be parsed, so
            // the stored score can still be 0.
            if (swingResult.getScore() == 0) {
                double scrore = calculateScore(swingResult);
                swingsBean.setScore(scrore);
                Logger.logInfo(LOG_TAG, "download swing score re calculate =" + scrore);
            } else {
                swingsBean.setScore(swingResult.getScore());
                Logger.logInfo(LOG_TAG, "download swing score =" + swingResult.getScore());
            }
            swingsBean.setSwing_type(swingResult.getSwing_type());
            swingsBean.setTop_holding_time(swingResult.getTop_holding_time());
            // The trace direction is narrowed to int by truncation, so a value such as 2.7 is
            // stored as 2.
            swingsBean.setSwing_trace_direction((int) swingResult.getTrace_direction());
            swingsBean.setTransition_tempo_fast(swingResult.getTransition_tempo_fast());
            swingsBean.setTwist_rotation_rate(swingResult.getTwist_rotation_rate());
            swingsBean.setTwist_time(swingResult.getTwist_time());
            swingsBean.setUpswing_A_time(swingResult.getUp_A_time());
            swingsBean.setUpswing_B_time(swingResult.getUp_B_time());
            swingsBean.setUpswing_club_posture(swingResult.getUp_club_posture());
            swingsBean.setUp_down_swing_GOF(swingResult.getUp_down_GOF());
            swingsBean.setFirst_half_animation_end_frame(swingResult.getUp_end_frame());
            swingsBean.setFirst_half_animation_sample_point_number(swingResult.getUp_samples());
            swingsBean.setFirst_half_animation_start_frame(swingResult.getUp_start_frame());
            swingsBean.setUser_height(swingResult.getUser_height());
            swingsBean.setS_user_id(swingResult.getUser_id());
            // client_created is read as epoch milliseconds and split into year, month and day in
            // the device's default time zone, so the same swing can land on a different day on
            // devices in other zones.
            Calendar calen = Calendar.getInstance();
            calen.setTimeInMillis(swingResult.getClient_created());
            int year = calen.get(Calendar.YEAR);
            int day = calen.get(Calendar.DAY_OF_MONTH);
            // Calendar months start at 0, so January reads as 0 and is stored as 1.
            int month = calen.get(Calendar.MONTH) + 1;
            swingsBean.setYear(year);
            swingsBean.setMonth(month);
            swingsBean.setDay(day);
            // The local owner is the user id from the intent, kept separate from the server's user
            // id set just above.
            swingsBean.setUser_id(uid);
            String originStr = swingResult.getSwing_origin_data();

            Uri swingUri = DatabaseManager.getInstance().insertSwings(swingsBean);
            long queryId = swingsBean.getL_id();
            // Origin data is inserted after the swing row and keyed by the same local id. Both
            // writes finish before onDownloadFinished wakes any waiters.
            Uri originUri = DatabaseManager.getInstance().insertOrigins(queryId, originStr);
            onDownloadFinished(uid, sid);
            Logger.logInfo(LOG_TAG, "fetch swing end swing uri=" + swingUri + ",origin uri=" + originUri);
        } else {
            onDownloadError(uid, sid);
        }
        // Sent on success and on a failed fetch alike, so listeners learn that one swing has ended
        // either way.
        Intent intent = new Intent("ACTION_CLOUD_END_DOWNLOAD_ONE_SWING");
        sendBroadcast(intent);

    }

    /**
     * Scores a swing against the current user's goals as the plain mean of five getHandPlane
     * results, each called with one measured value and its goal. For example, results of 80, 60,
     * 70, 90 and 100 give 400 / 5 = 80. It is only reached after shouldStop has returned false, so
     * user is non-null here.
     */
    private double calculateScore(FetchSwingResult swingResult) {
        double result = 0;
        // A null GoalsData skips all scoring and returns 0.
        GoalsData goalsdata = GoalsData.fromString(user.getGoals());
        int clubType = swingResult.getClub_type_1();
        if (goalsdata != null) {
            double swingSpeed = 0;
            // club types: 1 driver, 2 wood, 3 hybrid, 4 iron, 5 wedge
            switch (clubType) {
                case 1:
                    swingSpeed = goalsdata.getDriverClubSpeed();
                    break;
                case 2:
                    swingSpeed = goalsdata.getWoodClubSpeed();
                    break;
                case 3:
                    swingSpeed = goalsdata.getHybridClubSpeed();
                    break;
                case 4:
                    swingSpeed = goalsdata.getIronClubSpeed();
                    break;
                case 5:
                    swingSpeed = goalsdata.getWedgeClubSpeed();
                    break;
                // Any other club type, such as 0 or 6, is scored against the driver speed.
                default:
                    swingSpeed = goalsdata.getDriverClubSpeed();
                    break;
            }
            double hand_speed = swingResult.getImpact_speed();
            double handSpeed = ScoreData.sharedInstance().getHandPlane(hand_speed, swingSpeed);
            double tempo = goalsdata.getTempo();
            double Time = swingResult.getDown_impact_time();
            double upTempo = 0;
            // A down-impact time of 0 would make this double division give Infinity or NaN, so the
            // ratio is left at 0 instead. For example, up times of 0.6 and 0.3 with an impact time
            // of 0.3 give 0.9 / 0.3 = 3.0.
            if (Time != 0) {
                upTempo = (swingResult.getUp_A_time() + swingResult.getUp_B_time()) / Time;
            }
            double tempoSpeed = ScoreData.sharedInstance().getHandPlane(upTempo, tempo);
            double club_posture = goalsdata.getBackSwingApex();
            double posture = swingResult.getUp_club_posture();
            double offCenter = ScoreData.sharedInstance().getHandPlane(posture, club_posture);
            double centerSpeed = goalsdata.getClubPlaneComp();
            double down_posture = swingResult.getUp_down_GOF();
            double clubPlane = ScoreData.sharedInstance().getHandPlane(down_posture, centerSpeed);

            double plane_comp = goalsdata.getHandPlaneComp();
            double impact = swingResult.getHand_fit();
            double handPlane = ScoreData.sharedInstance().getHandPlane(impact, plane_comp);

            result = (tempoSpeed + (offCenter + handSpeed + clubPlane + handPlane)) / 5;
        }
        return result;
    }

    /**
     * Refreshes a swing that is already stored: it fetches the same endpoint with the same request
     * body and overwrites the existing row and its origin data instead of inserting new ones. The
     * full response is logged first, before it is parsed a second time for the mapping.
     */
    private void fetchSwingUpdate(int uid, final long sid, final String auth_token) throws ApiException {
        Logger.logInfo(LOG_TAG, "begin fetchSwing userid=" + uid + ",swingSid=" + sid);
        // As in fetchSwing, a stopped sync aborts every pending download for the user before any
        // request is made.
        if (shouldStop()) {
            abortSync(uid);
            return;
        }

        JSONObject downloadJson = new JSONObject();
        try {
            downloadJson.put("swing_id", sid);
            downloadJson.put("auth_token", auth_token);
            downloadJson.put("device_identifier", DatabaseManager.getInstance().getDevice_identifier());
            // log the request without the auth token
            JSONObject loggedJson = new JSONObject(downloadJson.toString());
            loggedJson.remove("auth_token");
            Logger.logInfo(LOG_TAG, "fetch swing update request=\n" + loggedJson.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result = HttpClient.getInstance().postJson("http://api.swingcloud.example:80/api/2/swings/download.json",
                downloadJson.toString());

        try {
            JSONObject resultJson = new JSONObject(result);
            Logger.logInfo(LOG_TAG, "fetch swing update result=\n" + resultJson.toString(2));
        } catch (JSONException e) {
            Logger.logInfo(LOG_TAG, "fetch swing update result=\n" + result);
        }

        FetchSwingResult swingResult = null;
        try {
            JSONObject tmpResult = new JSONObject(result);
            int status = tmpResult.getInt("status");
            if (status == 200) {
                JSONObject swingJson = tmpResult.getJSONObject("swing");
                com.google.gson.Gson gson = new com.google.gson.Gson();
                swingResult = gson.fromJson(swingJson.toString(), FetchSwingResult.class);
                Logger.logInfo(LOG_TAG, "fetch swing swingResult=\n" + swingJson.toString(2));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logInfo(LOG_TAG, "fetch swing swingResult=\n" + result);
        }
        if (swingResult != null) {
            // The existing row is found by the requested sid. Without one there is nothing to
            // update, so the swing is reported as failed and the method returns before the
            // end-of-swing broadcast, leaving only the history refresh from onDownloadError.
            ZGSwingsBean swingsBean = DatabaseManager.getInstance().querySwingOne("s_id = ? ", new String[]{String.valueOf(sid)}, null);
            if (swingsBean == null) {
                onDownloadError(uid, sid);
                return;
            }
            // Every server field is copied over the stored row, so local values for these fields
            // do not survive a refresh.
            swingsBean.setBack_swing_radius_narrow(swingResult.getBack_radius_narrow());
            swingsBean.setBack_swing_tempo_slow(swingResult.getBack_tempo_slow());
            swingsBean.setBezierEndX(swingResult.getBezier_end_x());
            swingsBean.setBezierEndY(swingResult.getBezier_end_y());
            swingsBean.setBezierControllerX(swingResult.getBezier_mid_x());
            swingsBean.setBezierControllerY(swingResult.getBezier_mid_y());
            swingsBean.setBezierStartX(swingResult.getBezier_start_x());
            swingsBean.setBezierStartY(swingResult.getBezier_start_y());
            swingsBean.setClient_created(swingResult.getClient_created());
            long lid = swingResult.getClient_id();
            swingsBean.setL_id(lid);
            swingsBean.setClub_face_gesture_GOF(swingResult.getClub_face_gesture_GOF());
            swingsBean.setClub_length(swingResult.getClub_length());
            swingsBean.setClub_position(swingResult.getClub_position());
            swingsBean.setClub_posture(swingResult.getClub_posture());
            swingsBean.setClub_shaft_1(swingResult.getClub_shaft_1());
            swingsBean.setClub_shaft_2(swingResult.getClub_shaft_2());
            swingsBean.setClub_type_1(swingResult.getClub_type_1());
            swingsBean.setClub_type_2(swingResult.getClub_type_2());
            swingsBean.setSecond_half_animation_end_frame(swingResult.getDown_end_frame());
            swingsBean.setDownswing_impact_time(swingResult.getDown_impact_time());
            swingsBean.setDown_swing_radius_wide(swingResult.getDown_radius_wide());
            swingsBean.setSecond_half_animation_sample_point_number(swingResult.getDown_samples());
            swingsBean.setSecond_half_animation_start_frame(swingResult.getDown_start_frame());
            swingsBean.setEndswing_club_posture(swingResult.getEnd_club_posture());
            swingsBean.setEndswing_time(swingResult.getEnd_time());
            swingsBean.setFace_angle(swingResult.getFace_angle());
            swingsBean.setGeo_lat(swingResult.getGeo_lat());
            swingsBean.setGeo_lon(swingResult.getGeo_lon());
            swingsBean.setHand(swingResult.getHand());
            swingsBean.setHand_fit(swingResult.getHand_fit());
            swingsBean.setHand_speed(swingResult.getHand_speed());
            swingsBean.setHip_rotation_too_late_after_transition(swingResult.getHip_rotation_after());
            swingsBean.setHip_rotation_over_before_transition(swingResult.getHip_rotation_before());
            // s_id is overwritten from the response, but the update below still matches rows by
            // the sid that was requested.
            swingsBean.setS_id(swingResult.getId());
            swingsBean.setImpact_detect(swingResult.getImpact_detect());
            swingsBean.setImpact_speed(swingResult.getImpact_speed());
            swingsBean.setIs_favorite(swingResult.getIs_favorite());
            swingsBean.setIs_hip_open(swingResult.getIs_hip_open());
            swingsBean.setMaker_id(swingResult.getMaker_id());
            swingsBean.setModel_id(swingResult.getModel_id());
            swingsBean.setNotes(swingResult.getNotes());

            // process for swing score
            if (swingResult.getScore() == 0) {
                double scrore = calculateScore(swingResult);
                swingsBean.setScore(scrore);
                Logger.logInfo(LOG_TAG, "download update swing score re calculate =" + scrore);
            } else {
                swingsBean.setScore(swingResult.getScore());
                Logger.logInfo(LOG_TAG, "download update swing score =" + swingResult.getScore());
            }

            swingsBean.setSwing_type(swingResult.getSwing_type());
            swingsBean.setTop_holding_time(swingResult.getTop_holding_time());
            swingsBean.setSwing_trace_direction((int) swingResult.getTrace_direction());
            swingsBean.setTransition_tempo_fast(swingResult.getTransition_tempo_fast());
            swingsBean.setTwist_rotation_rate(swingResult.getTwist_rotation_rate());
            swingsBean.setTwist_time(swingResult.getTwist_time());
            swingsBean.setUpswing_A_time(swingResult.getUp_A_time());
            swingsBean.setUpswing_B_time(swingResult.getUp_B_time());
            swingsBean.setUpswing_club_posture(swingResult.getUp_club_posture());
            swingsBean.setUp_down_swing_GOF(swingResult.getUp_down_GOF());
            swingsBean.setFirst_half_animation_end_frame(swingResult.getUp_end_frame());
            swingsBean.setFirst_half_animation_sample_point_number(swingResult.getUp_samples());
            swingsBean.setFirst_half_animation_start_frame(swingResult.getUp_start_frame());
            swingsBean.setUser_height(swingResult.getUser_height());
            swingsBean.setS_user_id(swingResult.getUser_id());
            Calendar calen = Calendar.getInstance();
            calen.setTimeInMillis(swingResult.getClient_created());
            int year = calen.get(Calendar.YEAR);
            int day = calen.get(Calendar.DAY_OF_MONTH);
            int month = calen.get(Calendar.MONTH) + 1;
            swingsBean.setYear(year);
            swingsBean.setMonth(month);
            swingsBean.setDay(day);
            swingsBean.setUser_id(uid);
            String originStr = swingResult.getSwing_origin_data();
            // The where clause uses the requested sid, so only the row that was fetched is
            // rewritten.
            int swingUpdateRow = DatabaseManager.getInstance().updateSwings(swingsBean, "s_id = ? ",
                    new String[]{String.valueOf(sid)});
            long queryId = swingsBean.getL_id();
            // Origin data is keyed by the local id just taken from the response's client_id. The
            // returned row count is only logged, so an update that touched no rows still counts as
            // finished.
            int orignUpdateRow = DatabaseManager.getInstance().updateOriginStr(queryId, originStr);
            onDownloadFinished(uid, sid);
            Logger.logInfo(LOG_TAG, "fetch swing end swing update rows=" + swingUpdateRow + ",origin update rows=" + orignUpdateRow);
        } else {
            onDownloadError(uid, sid);
        }
        Intent intent = new Intent("ACTION_CLOUD_END_DOWNLOAD_ONE_SWING");
        sendBroadcast(intent);

    }

    /**
     * Reports a stored swing. Under the user's ConfigState monitor it removes the swing's pending
     * key, deletes related feed entries, broadcasts the count that remains and wakes waiters.
     * notifyAll must be called while the monitor is held, which is why every step sits inside this
     * block.
     */
    private void onDownloadFinished(int uid, final long sid) {
        // Assumes a ConfigState was cached for this user before the download was queued.
        ConfigState mSyncState = (ConfigState) syncStates.get(uid);
        synchronized (mSyncState) {
            Logger.logInfo(LOG_TAG, "download FINISH notify all swing sid=" + sid + ", mSyncState hash =" + mSyncState.hashCode() + ", mSyncState=" + mSyncState);
            mSyncState.pendingKeys.remove(sid);
            // drop the feed entries of action types 7 and 8 that refer to this swing
            DatabaseManager.getInstance().deleteFeeds("action_type = ? AND related_object_id = ?  ", new String[]{String.valueOf(7), String.valueOf(sid)});
            DatabaseManager.getInstance().deleteFeeds("action_type = ? AND related_object_id = ?  ", new String[]{String.valueOf(8), String.valueOf(sid)});

            Intent intent = new Intent("ACTION_CLOUD_REFRESH_HISTORY");
            // number of swings still pending
            intent.putExtra("ACTION_EXTRA_CODE", mSyncState.pendingKeys.size());
            sendBroadcast(intent);
            // wake threads waiting on this sync state
            mSyncState.notifyAll();
        }
        // The timed event ends outside the lock, since it does not touch the shared state.
        Analytics.endTimedEvent("api.access.download.swing");
    }

    /**
     * Same bookkeeping as onDownloadFinished, minus the feed cleanup. A failed swing still leaves
     * the pending set, so a waiter counting down to 0 is not stuck on it.
     */
    private void onDownloadError(int uId, long sId) {
        ConfigState mSyncState = (ConfigState) syncStates.get(uId);
        synchronized (mSyncState) {
            Logger.logInfo(LOG_TAG, "download Error notify all swing sid=" + sId + ", mSyncState hash =" + mSyncState.hashCode() + ", mSyncState=" + mSyncState);
            mSyncState.pendingKeys.remove(sId);
            Intent intent = new Intent("ACTION_CLOUD_REFRESH_HISTORY");
            // number of swings still pending
            intent.putExtra("ACTION_EXTRA_CODE", mSyncState.pendingKeys.size());
            sendBroadcast(intent);
            // wake threads waiting on this sync state
            mSyncState.notifyAll();
        }
        Analytics.endTimedEvent("api.access.download.swing");
    }

    /**
     * Ends the whole sync for a user. All pending keys are cleared, so the count sent is always 0,
     * and the broadcast is END_HISTORY rather than a refresh. Only after releasing the monitor
     * does it cancel pending requests and stop the service.
     */
    private void abortSync(int uid) {
        ConfigState mSyncState = (ConfigState) syncStates.get(uid);
        synchronized (mSyncState) {
            Logger.logInfo(LOG_TAG, "download ABORT notify all user id=" + uid + ", mSyncState hash =" + mSyncState.hashCode() + ", mSyncState=" + mSyncState);
            mSyncState.pendingKeys.clear();
            Intent intent = new Intent("ACTION_CLOUD_END_HISTORY");
            // number of swings still pending
            intent.putExtra("ACTION_EXTRA_CODE", mSyncState.pendingKeys.size());
            sendBroadcast(intent);
            // wake threads waiting on this sync state
            mSyncState.notifyAll();
        }
        cancelPendingRequests();
        stopSelf();
        Analytics.endTimedEvent("api.access.download.swing");
    }

    /**
     * Decides whether downloading should stop, and calls stopSelf itself whenever it returns true.
     * It returns true when the intent's user was not found, when no user is current, when a
     * different user is current, or when the sync state's enabled flag is set. In the two
     * user-mismatch cases it also sets enabled to true, so later checks for that user stop as
     * well.
     */
    public boolean shouldStop() {
        if (user == null) {
            Logger.logInfo(LOG_TAG, "should stop? sync user == null , return true");
            stopSelf();
            return true;
        }
        // Looked up by the stored user's id, which for a found user is the id the intent carried.
        ConfigState mSyncState = (ConfigState) syncStates.get(user.get__id());
        ZGUsersBean currentUser = GlobalVar.getInstance().getCurrentUser();
        if (currentUser == null) {
            Logger.logInfo(LOG_TAG, "check stop sync user id=" + user.get__id() + ",current user id =null");
            mSyncState.enabled = true;
            stopSelf();
            Logger.logInfo(LOG_TAG, "should stop current user is null");
            return true;
        } else {
            Logger.logInfo(LOG_TAG, "check stop sync user id=" + user.get__id() + ",current user id =" + currentUser.get__id());
            // The ids are compared with != as primitive values, so a different logged-in user
            // stops the download even if this user's sync was still running.
            if (user.get__id() != currentUser.get__id()) {
                mSyncState.enabled = true;
                stopSelf();
                Logger.logInfo(LOG_TAG, "should stop not current user");
                return true;
            }
        }
        boolean stop;
        // enabled is read under the same monitor that other threads use to change it, so a stop
        // request set elsewhere is seen here. It is read as the stop flag: true means stop.
        synchronized (mSyncState) {
            stop = mSyncState.enabled;
            if (stop) {
                stopSelf();
                Logger.logInfo(LOG_TAG, "should stop syncstate isstop=true");
                return true;
            }
        }
        Logger.logInfo(LOG_TAG, "should stop return false");
        return false;
    }
}
