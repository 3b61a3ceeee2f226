/*
 * Sends one swing record to the server on a background IntentService, either as a new upload or as
 * an update of a swing the server already knows. onHandleIntent reads the action, bean and auth
 * token from the intent extras. It then builds a JSON request from the bean, posts it through
 * HttpClient and parses the reply's "status". On every outcome, one of the finish methods runs for
 * the swing's user. These methods lock that user's ConfigState from the shared GlobalVar cache,
 * remove the swing's l_id from selectedKeys and call notifyAll, so any thread waiting on that
 * object sees the swing has been dealt with. Only the success paths also delete the matching feed
 * rows from the database.
 */
package com.ixbetia.golfsense.net.logic;

import android.app.IntentService;
import android.content.Intent;

import com.ixbetia.golfsense.util.Analytics;
import com.ixbetia.golfsense.util.ApiException;
import com.ixbetia.golfsense.util.ConfigState;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.net.http.HttpClient;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends IntentService {
    private static final String logTag = UploadService.class.getSimpleName();
    /**
     * The shared cache from GlobalVar maps a user id to that user's ConfigState. The finish
     * methods look it up with an int user id, so the entries must be keyed by Integer.
     */
    private ConcurrentHashMap syncStates;

    public UploadService() {
        super(logTag);
    }

    public UploadService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        syncStates = GlobalVar.getInstance().getCache();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The default is -1 when the extra is absent. Only 0 (upload) and 1 (update) are acted on;
        // any other value does nothing and signals no waiter.
        int action = intent.getIntExtra("KEY_SERVICE_ACTION", -1);
        ZGSwingsBean swingBean = (ZGSwingsBean) intent.getSerializableExtra("KEY_SWING_BEAN");
        String authToken = intent.getStringExtra("KEY_SWING_USERAUTH");

        if (action == 0) {
            try {
                Analytics.startTimedEvent("api.access.upload.swing");
                uploadSwing(swingBean, authToken);
            } catch (ApiException e) {
                e.printStackTrace();
                // If the upload path throws ApiException, the swing is still released through
                // finishUploadWithoutFeed, so waiters on the user's ConfigState are woken and its
                // feed row stays.
                this.finishUploadWithoutFeed((int) swingBean.getUser_id(), swingBean.getL_id());
            }
        } else if (action == 1) {
            try {
                Analytics.startTimedEvent("api.access.upload.swing");
                updateSwing(swingBean, authToken);
            } catch (ApiException e) {
                e.printStackTrace();
                // The update path's failures always end in finishFailedUpload, which also leaves
                // the feed rows in the database.
                this.finishFailedUpload((int) swingBean.getUser_id(), swingBean.getL_id());
            }
        }
    }

    /**
     * Return codes: 0 means the server answered 200 with an id and the local row got its server
     * id; -3 means the status was 200 but "id" was missing; -2 means the reply object was null; -1
     * covers an unparsable reply, a missing status or a non-200 status.
     */
    private int uploadSwing(ZGSwingsBean swingBean, String authToken) throws ApiException {
        int ret = -1;
        JSONObject reqJson = new JSONObject();
        JSONObject swingReq = new JSONObject();

        try {
            // client_id carries the local l_id. That key is what ties this request to the local
            // row that updateSwingSid later stamps with the server id.
            swingReq.put("client_id", swingBean.getL_id());
            swingReq.put("client_session_id", swingBean.getSession_id());
            swingReq.put("client_created", swingBean.getClient_created());
            swingReq.put("swing_type", swingBean.getSwing_type());
            swingReq.put("club_type_1", swingBean.getClub_type_1());
            swingReq.put("club_type_2", swingBean.getClub_type_2());
            swingReq.put("club_shaft_1", swingBean.getClub_shaft_1());
            swingReq.put("club_shaft_2", swingBean.getClub_shaft_2());
            swingReq.put("club_length", swingBean.getClub_length());
            swingReq.put("club_posture", swingBean.getClub_posture());
            swingReq.put("club_position", swingBean.getClub_position());
            swingReq.put("hand", swingBean.getHand());
            swingReq.put("user_height", swingBean.getUser_height());
            swingReq.put("geo_lon", swingBean.getGeo_lon());
            swingReq.put("geo_lat", swingBean.getGeo_lat());

            // The wire keys often differ from the bean getters, for example up_club_posture comes
            // from getUpswing_club_posture. Renaming a key here changes what the server receives,
            // and the same keys are repeated in updateSwing.
            swingReq.put("face_angle", swingBean.getFace_angle());
            swingReq.put("is_hip_open", swingBean.getIs_hip_open());
            swingReq.put("is_favorite", swingBean.getIs_favorite());
            swingReq.put("up_club_posture", swingBean.getUpswing_club_posture());
            swingReq.put("up_down_GOF", swingBean.getUp_down_swing_GOF());
            swingReq.put("twist_rotation_rate", swingBean.getTwist_rotation_rate());
            swingReq.put("impact_speed", swingBean.getImpact_speed());
            swingReq.put("club_face_gesture_GOF", swingBean.getClub_face_gesture_GOF());
            swingReq.put("end_club_posture", swingBean.getEndswing_club_posture());
            swingReq.put("up_A_time", swingBean.getUpswing_A_time());
            swingReq.put("up_B_time", swingBean.getUpswing_B_time());
            swingReq.put("top_holding_time", swingBean.getTop_holding_time());
            swingReq.put("twist_time", swingBean.getTwist_time());
            swingReq.put("down_impact_time", swingBean.getDownswing_impact_time());
            swingReq.put("end_time", swingBean.getEndswing_time());
            swingReq.put("up_start_frame", swingBean.getFirst_half_animation_start_frame());
            swingReq.put("up_end_frame", swingBean.getFirst_half_animation_end_frame());
            swingReq.put("up_samples", swingBean.getFirst_half_animation_sample_point_number());
            swingReq.put("down_start_frame", swingBean.getSecond_half_animation_start_frame());
            swingReq.put("down_end_frame", swingBean.getSecond_half_animation_end_frame());
            swingReq.put("down_samples", swingBean.getSecond_half_animation_sample_point_number());
            swingReq.put("trace_direction", swingBean.getSwing_trace_direction());
            swingReq.put("back_radius_narrow", swingBean.getBack_swing_radius_narrow());
            swingReq.put("down_radius_wide", swingBean.getDown_swing_radius_wide());
            swingReq.put("back_tempo_slow", swingBean.getBack_swing_tempo_slow());
            swingReq.put("transition_tempo_fast", swingBean.getTransition_tempo_fast());
            swingReq.put("hip_rotation_before", swingBean.getHip_rotation_over_before_transition());
            swingReq.put("hip_rotation_after", swingBean.getHip_rotation_too_late_after_transition());
            swingReq.put("hand_speed", swingBean.getHand_speed());
            swingReq.put("notes", swingBean.getNotes());
            swingReq.put("bezier_mid_x", swingBean.getBezierControllerX());
            swingReq.put("bezier_mid_y", swingBean.getBezierControllerY());
            swingReq.put("bezier_start_x", swingBean.getBezierStartX());
            swingReq.put("bezier_start_y", swingBean.getBezierStartY());
            swingReq.put("bezier_end_x", swingBean.getBezierEndX());
            swingReq.put("bezier_end_y", swingBean.getBezierEndY());
            // Values are put exactly as the bean returns them. A null from a getter makes
            // JSONObject.put drop that key, not send a JSON null.
            swingReq.put("score", swingBean.getScore());

            swingReq.put("maker_id", swingBean.getMaker_id());
            swingReq.put("model_id", swingBean.getModel_id());
            swingReq.put("impact_detect", swingBean.getImpact_detect());
            swingReq.put("hand_fit", swingBean.getHand_fit());

            // The raw origin data is read from the database by l_id, not from the bean, so the
            // bean only needs the local id for this part. Only uploads send it; updates do not.
            String mOriginStr = DatabaseManager.getInstance().queryOriginStr(swingBean.getL_id());
            // The origin string is also handed to Logger.logFatal, together with a path under
            // AppConfig.LOG_DIR whose file name is the l_id followed by "upload".
            Logger.logFatal(mOriginStr + "\n\n",
                    AppConfig.LOG_DIR + File.separator + swingBean.getL_id() + "upload");
            swingReq.put("swing_origin_data", mOriginStr);

            Logger.logInfo(logTag, "upload swing origin str = " + mOriginStr);

            reqJson.put("swing", swingReq);
            reqJson.put("auth_token", authToken);
            reqJson.put("device_identifier", DatabaseManager.getInstance().getDevice_identifier());

            // log a copy with the auth token masked
            JSONObject logJson = new JSONObject(reqJson.toString());
            logJson.put("auth_token", "***");
            Logger.logInfo(logTag, "upload swing request = " + logJson.toString(2));
        } catch (JSONException e) {
            // A JSONException here is only printed, and the request is still posted with whatever
            // fields were added before the failure.
            e.printStackTrace();
        }

        // The post runs synchronously on the IntentService worker thread. The next queued intent
        // waits until this reply and the finish call below are done.
        String resultStr = HttpClient.getInstance().postJson("http://api.swingsync.example:80/api/2/swings/upload.json", reqJson.toString());
        JSONObject resultJson = null;
        try {
            // A reply that is not a JSON object is logged as raw text, and the swing is released
            // without deleting its feed.
            resultJson = new JSONObject(resultStr);
            Logger.logInfo(logTag, "swing upload result=\n" + resultJson.toString(2));
        } catch (JSONException e) {
            Logger.logInfo(logTag, "swing upload result=\n" + resultStr);
            this.finishUploadWithoutFeed((int) swingBean.getUser_id(), swingBean.getL_id());
            return ret;
        }

        if (resultJson != null) {
            int status = -1;
            try {
                // Both a missing or non-integer "status" and any status other than 200 take the
                // same path as a failed upload.
                status = resultJson.getInt("status");
            } catch (JSONException e1) {
                e1.printStackTrace();
                this.finishUploadWithoutFeed((int) swingBean.getUser_id(), swingBean.getL_id());
                return ret;
            }
            if (status != 200) {
                this.finishUploadWithoutFeed((int) swingBean.getUser_id(), swingBean.getL_id());

            } else {
                try {
                    // The server's "id" becomes the swing's s_id. It is written to every local row
                    // whose l_id matches, and the matched row count is only logged, so a count of
                    // 0 still counts as success.
                    long s_id = resultJson.getLong("id");
                    int rowCount = DatabaseManager.getInstance().updateSwingSid(s_id, "l_id = ? ", new String[]{String.valueOf(swingBean.getL_id())});

                    Logger.logInfo(logTag, "upload swing update swing s_id =" + s_id + " rows=" + rowCount);

                    // The feed is deleted only after the server id has been stored. A swing is
                    // therefore never treated as uploaded while its local row lacks an s_id.
                    this.finishUploadSwing((int) swingBean.getUser_id(), swingBean.getL_id());

                    ret = 0;
                } catch (JSONException e) {
                    e.printStackTrace();

                    // A 200 reply without "id" is treated as a failure: the feed row stays and -3
                    // is returned.
                    this.finishUploadWithoutFeed((int) swingBean.getUser_id(), swingBean.getL_id());

                    ret = -3;
                }

            }
        } else {
            this.finishUploadWithoutFeed((int) swingBean.getUser_id(), swingBean.getL_id());

            ret = -2;
        }

        return ret;
    }

    /**
     * Returns 0 when the server answers 200, -1 for an unparsable reply, a missing status or a
     * non-200 status, and -3 when the reply object is null. Every outcome other than success goes
     * through finishFailedUpload.
     */
    private int updateSwing(ZGSwingsBean swingBean, String authToken) throws ApiException {
        int ret = -1;
        JSONObject reqJson = new JSONObject();
        JSONObject swingReq = new JSONObject();

        try {
            // The swing body uses the same keys as uploadSwing. The update identifies the server
            // record through the top-level swing_id, which is the bean's s_id, and it omits
            // swing_origin_data.
            swingReq.put("client_id", swingBean.getL_id());
            swingReq.put("client_session_id", swingBean.getSession_id());
            swingReq.put("client_created", swingBean.getClient_created());
            swingReq.put("swing_type", swingBean.getSwing_type());
            swingReq.put("club_type_1", swingBean.getClub_type_1());
            swingReq.put("club_type_2", swingBean.getClub_type_2());
            swingReq.put("club_shaft_1", swingBean.getClub_shaft_1());
            swingReq.put("club_shaft_2", swingBean.getClub_shaft_2());
            swingReq.put("club_length", swingBean.getClub_length());
            swingReq.put("club_posture", swingBean.getClub_posture());
            swingReq.put("club_position", swingBean.getClub_position());
            swingReq.put("hand", swingBean.getHand());
            swingReq.put("user_height", swingBean.getUser_height());
            swingReq.put("geo_lon", swingBean.getGeo_lon());
            swingReq.put("geo_lat", swingBean.getGeo_lat());

            swingReq.put("face_angle", swingBean.getFace_angle());
            swingReq.put("is_hip_open", swingBean.getIs_hip_open());
            swingReq.put("is_favorite", swingBean.getIs_favorite());
            swingReq.put("up_club_posture", swingBean.getUpswing_club_posture());
            swingReq.put("up_down_GOF", swingBean.getUp_down_swing_GOF());
            swingReq.put("twist_rotation_rate", swingBean.getTwist_rotation_rate());
            swingReq.put("impact_speed", swingBean.getImpact_speed());
            swingReq.put("club_face_gesture_GOF", swingBean.getClub_face_gesture_GOF());
            swingReq.put("end_club_posture", swingBean.getEndswing_club_posture());
            swingReq.put("up_A_time", swingBean.getUpswing_A_time());
            swingReq.put("up_B_time", swingBean.getUpswing_B_time());
            swingReq.put("top_holding_time", swingBean.getTop_holding_time());
            swingReq.put("twist_time", swingBean.getTwist_time());
            swingReq.put("down_impact_time", swingBean.getDownswing_impact_time());
            swingReq.put("end_time", swingBean.getEndswing_time());
            swingReq.put("up_start_frame", swingBean.getFirst_half_animation_start_frame());
            swingReq.put("up_end_frame", swingBean.getFirst_half_animation_end_frame());
            swingReq.put("up_samples", swingBean.getFirst_half_animation_sample_point_number());
            swingReq.put("down_start_frame", swingBean.getSecond_half_animation_start_frame());
            swingReq.put("down_end_frame", swingBean.getSecond_half_animation_end_frame());
            swingReq.put("down_samples", swingBean.getSecond_half_animation_sample_point_number());
            swingReq.put("trace_direction", swingBean.getSwing_trace_direction());
            swingReq.put("back_radius_narrow", swingBean.getBack_swing_radius_narrow());
            swingReq.put("down_radius_wide", swingBean.getDown_swing_radius_wide());
            swingReq.put("back_tempo_slow", swingBean.getBack_swing_tempo_slow());
            swingReq.put("transition_tempo_fast", swingBean.getTransition_tempo_fast());
            swingReq.put("hip_rotation_before", swingBean.getHip_rotation_over_before_transition());
            swingReq.put("hip_rotation_after", swingBean.getHip_rotation_too_late_after_transition());
            swingReq.put("hand_speed", swingBean.getHand_speed());
            swingReq.put("notes", swingBean.getNotes());
            swingReq.put("bezier_mid_x", swingBean.getBezierControllerX());
            swingReq.put("bezier_mid_y", swingBean.getBezierControllerY());
            swingReq.put("bezier_start_x", swingBean.getBezierStartX());
            swingReq.put("bezier_start_y", swingBean.getBezierStartY());
            swingReq.put("bezier_end_x", swingBean.getBezierEndX());
            swingReq.put("bezier_end_y", swingBean.getBezierEndY());
            swingReq.put("score", swingBean.getScore());

            swingReq.put("maker_id", swingBean.getMaker_id());
            swingReq.put("model_id", swingBean.getModel_id());
            swingReq.put("impact_detect", swingBean.getImpact_detect());
            swingReq.put("hand_fit", swingBean.getHand_fit());

            reqJson.put("swing", swingReq);
            // swing_id is the s_id the upload path stored earlier. If a swing was never uploaded,
            // this value is whatever the bean holds by default.
            reqJson.put("swing_id", swingBean.getS_id());
            reqJson.put("auth_token", authToken);
            reqJson.put("device_identifier", DatabaseManager.getInstance().getDevice_identifier());

            // log a copy with the auth token masked
            JSONObject logJson = new JSONObject(reqJson.toString());
            logJson.put("auth_token", "***");
            Logger.logInfo(logTag, "update swing request = " + logJson.toString(2));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same synchronous post as the upload path, sent to the update endpoint on the same host.
        String resultStr = HttpClient.getInstance().postJson("http://api.swingsync.example:80/api/2/swings/update.json", reqJson.toString());
        JSONObject resultJson = null;
        try {
            resultJson = new JSONObject(resultStr);
            Logger.logInfo(logTag, "swing update result=\n" + resultJson.toString(2));
        } catch (JSONException e) {
            Logger.logInfo(logTag, "swing update result=\n" + resultStr);
            this.finishFailedUpload((int) swingBean.getUser_id(), swingBean.getL_id());
            return ret;
        }

        if (resultJson != null) {
            int status = -1;
            try {
                status = resultJson.getInt("status");
            } catch (JSONException e1) {
                e1.printStackTrace();
                this.finishFailedUpload((int) swingBean.getUser_id(), swingBean.getL_id());
                return ret;
            }
            if (status != 200) {
                this.finishFailedUpload((int) swingBean.getUser_id(), swingBean.getL_id());
            } else {
                Logger.logInfo(logTag, "update swing s_id =" + swingBean.getS_id() + " l id = " + swingBean.getL_id());

                // Success removes the swing's action_type 2 feed row, while the upload path
                // removes action_type 1. Each action clears only its own pending feed.
                this.finishUpdateSwing((int) swingBean.getUser_id(), swingBean.getL_id());
                ret = 0;
            }
        } else {
            this.finishFailedUpload((int) swingBean.getUser_id(), swingBean.getL_id());
            ret = -3;
        }

        return ret;
    }

    /**
     * 上传swing完成，删除插入的feed后，notify.
     *
     * @param user_id 用户id
     * @param l_id    要操作的swing
     */
    private void finishUploadSwing(int user_id, long l_id) {
        // A ConfigState must already be cached for this user; a null entry makes the synchronized
        // block throw NullPointerException. Holding its monitor is required for notifyAll, and it
        // makes the selectedKeys change and the wake-up one step for waiting threads.
        ConfigState mSyncState = (ConfigState) syncStates.get(user_id);
        synchronized (mSyncState) {
            Logger.logInfo(logTag, "upload finish notify all swing sid=" + l_id + ", mSyncState hash =" + mSyncState.hashCode() + ", mSyncState=" + mSyncState);
            // 删除选择的swings
            mSyncState.selectedKeys.remove(l_id);
            // Deletes the feed rows with action_type 1 whose related_object_id is this swing's
            // l_id. The database delete runs while the ConfigState lock is held.
            DatabaseManager.getInstance().deleteFeeds("action_type = ? AND related_object_id = ?  ",
                    new String[]{String.valueOf(1), String.valueOf(l_id)});
            // notifyAll wakes every thread waiting on this user's ConfigState. Those threads can
            // then check selectedKeys again to see that this swing is finished.
            mSyncState.notifyAll();
        }
    }

    /**
     * Releases the swing the same way as finishUploadSwing but leaves its feed row in the
     * database. The upload path uses it for every failure.
     */
    private void finishUploadWithoutFeed(int user_id, long l_id) {
        ConfigState mSyncState = (ConfigState) syncStates.get(user_id);
        synchronized (mSyncState) {
            Logger.logInfo(logTag, "upload finish notify all swing sid=" + l_id + ", mSyncState hash =" + mSyncState.hashCode() + ", mSyncState=" + mSyncState);
            // 删除选择的swings
            mSyncState.selectedKeys.remove(l_id);

            mSyncState.notifyAll();
        }
    }

    /**
     * 更新swing完成，删除插入的update feed后，notify.
     *
     * @param user_id 用户id
     * @param l_id    要操作的swing
     */
    private void finishUpdateSwing(int user_id, long l_id) {
        ConfigState mSyncState = (ConfigState) syncStates.get(user_id);
        synchronized (mSyncState) {
            Logger.logInfo(logTag, "upload finish notify all swing sid=" + l_id + ", mSyncState hash =" + mSyncState.hashCode() + ", mSyncState=" + mSyncState);
            // 删除选择的swings
            mSyncState.selectedKeys.remove(l_id);

            // 删除数据库feed
            DatabaseManager.getInstance().deleteFeeds("action_type = ? AND related_object_id = ?  ",
                    new String[]{String.valueOf(2), String.valueOf(l_id)});

            // Waiters are woken only after the feed delete, so a thread that wakes here sees both
            // the key removed and the feed row gone.
            mSyncState.notifyAll();
        }
    }

    /**
     * 更新swing失败.
     *
     * @param user_id user id
     * @param l_id    swing l_id
     */
    private void finishFailedUpload(int user_id, long l_id) {
        // Used for every update failure. It behaves like finishUploadWithoutFeed: the key is
        // removed and waiters are woken, and the update feed row is kept.
        ConfigState mSyncState = (ConfigState) syncStates.get(user_id);
        synchronized (mSyncState) {
            Logger.logInfo(logTag, "upload finish notify all swing sid=" + l_id + ", mSyncState hash =" + mSyncState.hashCode() + ", mSyncState=" + mSyncState);

            mSyncState.selectedKeys.remove(l_id);

            mSyncState.notifyAll();
        }
    }

}
