/*
 * Sends account requests (register, sign in, forgot password, change password, server id lookup)
 * as JSON POST bodies through the shared HttpClient and turns the JSON replies into result objects
 * or plain values. register and login connect the local database to the server: register copies a
 * stored local profile and its clubs into the request, while login writes the returned profile
 * into the current GlobalVar user, saves it through DatabaseManager and replaces that user's
 * clubs. The result codes follow one scheme: 0 for status 200, -3 for status 500, -1 for any other
 * status and -2 when the reply cannot be parsed. Request logs pass through maskedCopy, which
 * replaces the chosen fields before printing.
 */
package com.ixbetia.golfsense.net.logic;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixbetia.golfsense.AppConfig;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ChangePassResult;
import com.ixbetia.golfsense.data.models.LoginResult;
import com.ixbetia.golfsense.data.models.LoginResultCode;
import com.ixbetia.golfsense.data.models.RegisterResultCode;
import com.ixbetia.golfsense.data.models.RegisterResultGson;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;
import com.ixbetia.golfsense.net.http.HttpClient;
import com.ixbetia.golfsense.ui.activities.RegisterActivity;
import com.ixbetia.golfsense.util.ApiException;
import com.ixbetia.golfsense.util.DateFormatter;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;

import java.io.File;
import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountClient {
	/**
	 * The single shared instance, created by the first getInstance call and reused after that.
	 */
	static UserAccountClient instance;
	static final String TAG = UserAccountClient.class.getSimpleName();
	/**
	 * Private, so getInstance is the only way to obtain an object.
	 */
	private UserAccountClient() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static UserAccountClient getInstance() {
		if (instance == null) {
			instance = new UserAccountClient();
		}
		return instance;
	}

	// copy of a request for logging, with the given secret fields masked
	private static JSONObject maskedCopy(JSONObject source, String... keys) {
		try {
			// Copies by serializing and reparsing, so masking never changes the request that is
			// actually sent. Only keys already present are overwritten, so masking never adds a
			// key; {"email":"a","password":"x"} with key password becomes
			// {"email":"a","password":"***"}.
			JSONObject copy = new JSONObject(source.toString());
			for (String key : keys) {
				if (copy.has(key)) {
					copy.put(key, "***");
				}
			}
			return copy;
		} catch (JSONException e) {
			// If the copy cannot be built, an empty object is logged in place of the source.
			return new JSONObject();
		}
	}

	/**
	 * Builds {"user":{...}} from the form fields and adds data from a local user row with the same
	 * email. It then posts the request and maps the reply to a RegisterResultCode. On status 200
	 * the server id and token are written to RegisterActivity.currentUser, which must therefore be
	 * non-null at that point.
	 */
	public RegisterResultCode register(String email, String password, String password_confirm, String first_name, String last_name) throws ApiException {
		JSONObject root = new JSONObject();
		JSONObject user = new JSONObject();
		JSONArray clubs = new JSONArray();
		try {
			user.put("email", email);
			user.put("password", password);
			user.put("password_confirmation", password_confirm);
			user.put("first_name", first_name);
			user.put("last_name", last_name);
			user.put("role", 2);
			// When a local row with this email exists, its settings and clubs go into the request.
			// Otherwise the request has only the form fields and an empty clubs array.
			ZGUsersBean bean = DatabaseManager.getInstance().queryUserOne("email = ? ", new String[]{email}, null);
			if (bean != null) {
				user.put("role", bean.getRole());
				user.put("handicap_style", bean.getHandstyle());
				user.put("handicap_style_1", bean.getHandindex1());
				user.put("handicap_style_2", bean.getHandindex2());
				user.put("height", bean.getHeight());
				user.put("birth_year", bean.getAge());
				user.put("gender", bean.getGender());
				user.put("right_handed", bean.getRight_handed());
				user.put("grip_position", bean.getGrip_position());
				user.put("grip_posture", bean.getGrip_posture());
				user.put("is_phone_timer", bean.getIs_phone_timer());
				user.put("impact_detect", bean.getImpact_detect());
				user.put("video_record", bean.getVideo_record());
				user.put("auto_save", bean.getIs_autosave());
				user.put("auto_comment", bean.getIs_autocomment());
				user.put("sound_effect", bean.getSound_direct_promot());
				user.put("text_hint", bean.getTips_promot());
				user.put("power_save", bean.getPower_save());
				user.put("goals", bean.getGoals());
				
				// Clubs are looked up by the local row id (get__id), not by email.
				List<ZGClubsBean> beans = DatabaseManager.getInstance().queryClubs("user_id = ? ", new String[]{String.valueOf(bean.get__id())}, null);
				for (ZGClubsBean clubsBean : beans) {
					JSONObject club = new JSONObject();
					club.put("type1", clubsBean.getType1());
					club.put("type2", clubsBean.getType2());
					club.put("shaft1", clubsBean.getShaft1());
					club.put("shaft2", clubsBean.getShaft2());
					club.put("length", clubsBean.getLength());
					club.put("posture", clubsBean.getGrip_posture());
					club.put("position", clubsBean.getGrip_position());
					club.put("face_angle", clubsBean.getFace_angle());
					club.put("maker_id", clubsBean.getMaker_id());
					club.put("model_id", clubsBean.getModel_id());
					club.put("set_id", clubsBean.getSet_id());
					clubs.put(club);
				}
			}
			// clubs is always added, even when empty. A JSONException earlier in this block only
			// prints a trace, and the request is still sent with whatever fields were set.
			user.put("clubs", clubs);
		} catch (JSONException e) {
			e.printStackTrace();
		}

    	try {
			root.put("user", user);
	    	// The log shows the same {"user":...} shape as root, but with both password fields
	    	// masked.
	    	Logger.logInfo(TAG, "register request=\n" + new JSONObject().put("user", maskedCopy(user, "password", "password_confirmation")).toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	// A transport failure in postJson reaches the caller as ApiException.
    	String result  = HttpClient.getInstance().postJson("http://api.golfapp.example:80//api/2/users/register.json", root.toString());

		Gson gson = null;
    	try {
			// The reply is first parsed with org.json only to check that it is JSON. Text that is
			// not JSON returns -2 with the raw reply as its message.
			JSONObject jobject = new JSONObject(result);
	    	Logger.logInfo(TAG, "register result=\n" + jobject.toString(2));
			gson = new Gson();
		} catch (JSONException e) {
	    	Logger.logInfo(TAG, "register result=\n" + result);
			return new RegisterResultCode(-2, result);
		}

		// If Gson yields null, the result is -2 with no message.
		RegisterResultGson resultGson = gson.fromJson(result, RegisterResultGson.class);
		RegisterResultCode registerResultCode = null;
		if (resultGson != null) {
			// Status 200 gives 0, 500 gives -3, and any other status gives -1; all three carry the
			// server message.
			if (resultGson.getStatus() == 200) {
				RegisterActivity.currentUser.setS_id(resultGson.getUser_id());
				RegisterActivity.currentUser.setAuthtoken(resultGson.getAuthentication_token());
				registerResultCode = new RegisterResultCode(0,  resultGson.getMessage());
			} else if (resultGson.getStatus() == 500) {
				registerResultCode = new RegisterResultCode(-3, resultGson.getMessage());
			} else {
				registerResultCode = new RegisterResultCode(-1,  resultGson.getMessage());
			}
		} else {
			registerResultCode = new RegisterResultCode(-2, null);
		}

		return registerResultCode;
	}

	/**
	 * Posts the email and password. On status 200 it overwrites the current GlobalVar user with
	 * the server profile, saves it by email, replaces the user's clubs and downloads the portrait.
	 */
	public LoginResultCode login(String email, String password) throws ApiException {
		// Read before the request and changed in place on success, so a current user must be set
		// whenever the reply can have status 200.
		ZGUsersBean uesr = GlobalVar.getInstance().getCurrentUser();
		
		JSONObject request = new JSONObject();
		try {
			request.put("email", email);
			request.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Appends the request, password masked, to login.txt under the app directory; the reply
		// and its status go to the same file at 166 and 176.
		Logger.logFatal(maskedCopy(request, "password").toString(),AppConfig.APP_DIR + File.separator + "login.txt");
		
		String responseData = HttpClient.getInstance().postJson("http://api.golfapp.example:80//api/2/users/sign_in.json", request.toString());
		Logger.logInfo(TAG, "login result=\n" + responseData);
		Logger.logFatal("login result=\n" + responseData,AppConfig.APP_DIR + File.separator + "login.txt");

		Gson gson = new Gson();
		LoginResult result = null;
		try {
			// A malformed reply throws JsonSyntaxException, which is swallowed; result stays null
			// and the method returns -2.
			result = gson.fromJson(responseData, LoginResult.class);
		} catch (JsonSyntaxException e) {	//json解析失败
		}
		
		if (result != null) {
			Logger.logFatal("login result=\n" + result.getStatus(),AppConfig.APP_DIR + File.separator + "login.txt");
			if (result.getStatus() == 200) {
				uesr.setIs_autocomment(result.getUser().getAuto_comment());
				uesr.setIs_autosave(result.getUser().getAuto_save());
				uesr.setAge(result.getUser().getBirth_year());
				if (result.getUser().getCreated_at() != null) {
					try {
						// The date is parsed to milliseconds and divided by 1000.0 to store
						// seconds as a double, so 1500 ms is stored as 1.5. On a ParseException
						// the old value stays.
						uesr.setCreate_time(DateFormatter.parseUtcMillis((result.getUser().getCreated_at()))/1000.0);
					} catch (ParseException e) {
					}
				}
				if (result.getUser().getUpdated_at() != null) {
					try {
						uesr.setUpdate_time(DateFormatter.parseUtcMillis((result.getUser().getUpdated_at()))/1000.0);
					} catch (ParseException e) {
					}
				}
				uesr.setEmail(result.getUser().getEmail());
				uesr.setFname(result.getUser().getFirst_name());
				uesr.setLname(result.getUser().getLast_name());
				uesr.setGender(result.getUser().getGender());
				uesr.setGoals(result.getUser().getGoals());
				uesr.setGrip_position(result.getUser().getGrip_position());
				uesr.setGrip_posture(result.getUser().getGrip_posture());
				uesr.setHandstyle(result.getUser().getHandicap_style());
				uesr.setHandindex1(result.getUser().getHandicap_style_1());
				uesr.setHandindex2(result.getUser().getHandicap_style_2());
				uesr.setHeight(result.getUser().getHeight());
				uesr.setS_id(result.getUser().getId());
				uesr.setImpact_detect(result.getUser().getImpact_detect());
				uesr.setIs_phone_timer(result.getUser().getIs_phone_timer());
				uesr.setPower_save(result.getUser().getPower_save());
				uesr.setRight_handed(result.getUser().getRight_handed());
				uesr.setRole(result.getUser().getRole());
				uesr.setSound_direct_promot(result.getUser().getSound_effect());	
				uesr.setTips_promot(result.getUser().getText_hint());
				uesr.setUnit(result.getUser().getUnit());
				uesr.setVideo_record(result.getUser().getVideo_record());
				uesr.setAuthtoken(result.getUser().getAuthentication_token());

				//save login user's data
				DatabaseManager.getInstance().updateUsers(uesr, "email = ? ", new String[]{email});
				// Clubs are keyed by the current user's local row id, while the profile row above
				// was matched by the email argument.
				int local_id = GlobalVar.getInstance().getCurrentUser().get__id();
				//update club
				LoginResult.Club[] clubs = result.getUser().getClubs();
				// Old clubs are deleted only when the server sends at least one club, so an empty
				// list keeps the local clubs. getClubs must return an array here, even an empty
				// one.
				if (clubs.length > 0) {
					DatabaseManager.getInstance().deleteClubs("user_id = ? ", new String[]{String.valueOf(local_id)});
				}
				for (LoginResult.Club club : clubs) {
					ZGClubsBean club_bean = new ZGClubsBean();
					try {
						// Unlike the user timestamps, club dates are not null-checked; a
						// ParseException only leaves the time unset.
						club_bean.setCreate_time(DateFormatter.parseUtcMillis((club.getCreated_at()))/1000.0);
					} catch (ParseException e) {
					}
					try {
						club_bean.setUpdate_time(DateFormatter.parseUtcMillis((club.getUpdated_at()))/1000.0);
					} catch (ParseException e) {
					}
					club_bean.setS_id(club.getId());
					// user_id links the club to the local row, and the server's club id goes to
					// S_id.
					club_bean.setUser_id(local_id);
					club_bean.setType1(club.getType1());
					club_bean.setType2(club.getType2());
					club_bean.setShaft1(club.getShaft1());
					club_bean.setShaft2(club.getShaft2());
					club_bean.setLength(club.getLength());
					club_bean.setGrip_posture(club.getPosture());
					club_bean.setGrip_position(club.getPosition());
					club_bean.setFace_angle(club.getFace_angle());
					
					club_bean.setMaker_id(club.getMaker_id());
					club_bean.setModel_id(club.getModel_id());
					club_bean.setSet_id(club.getSet_id());
					Logger.logInfo(TAG, "login insert club set id=" + club_bean.getSet_id());
					DatabaseManager.getInstance().insertClubs(club_bean);
				}
				
				String url_portrait = result.getPortrait();
				// The download is skipped for a null or empty URL. It is saved under the local
				// user id as its name, and its result is only logged.
				if(!TextUtils.isEmpty(url_portrait)) {
					Logger.logInfo(TAG, "download portrait url = " + url_portrait + ", local user id=" + local_id );
					String download_result = HttpClient.getInstance().download(url_portrait, String.valueOf(local_id));
					Logger.logInfo(TAG, "download portrait result = " + download_result);
				}
				
				return new LoginResultCode(0, null);
			} else if (result.getStatus() == 500) {
				return new LoginResultCode(-3, result.getMessage());
			} else {
				return new LoginResultCode(-1, null);
			}
		} else {
			Logger.logFatal(" result= null\n",AppConfig.APP_DIR + File.separator + "login.txt");
			return new LoginResultCode(-2, null);
		}
	}
	/**
	 * Returns the server's "message" field, or "" when the reply is not JSON or has no "message".
	 */
	public String forgotPassword(String email) throws ApiException {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("email", email);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Logger.logInfo(TAG, "forgot pass request=\n" + jsonRequest.toString());
		String jStrResult = HttpClient.getInstance().postJson("http://api.golfapp.example:80//api/2/users/forgot_password.json", jsonRequest.toString());
		if (jStrResult != null) {
			Logger.logInfo(TAG, "forget password  result=\n" + jStrResult);
		}
		String message = "";
		try {
			JSONObject jsonResult = new JSONObject(jStrResult);
			message = jsonResult.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Sends the token, the old and new passwords and the stored device identifier, and returns the
	 * server status and message. If parsing fails, status stays -1 and message stays "".
	 */
	public ChangePassResult changePassword(String authToken, String oldPassword, String newPassword, String newPasswordConfirm) throws ApiException {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("auth_token", authToken);
			jsonRequest.put("old_password", oldPassword);
			jsonRequest.put("new_password", newPassword);
			jsonRequest.put("new_password_confirmation", newPasswordConfirm);
			jsonRequest.put("device_identifier", DatabaseManager.getInstance().getDevice_identifier());
			Logger.logInfo(TAG, "change password  request=\n" + maskedCopy(jsonRequest, "auth_token", "old_password", "new_password", "new_password_confirmation").toString(2));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String jStrResult = HttpClient.getInstance().postJson("http://api.golfapp.example:80/api/2/users/change_password.json", jsonRequest.toString());
		if (jStrResult != null) {
			Logger.logInfo(TAG, "change password  result=\n" + jStrResult);
		}
		String message = "";
		int status = -1;
		try {
			JSONObject jsonResult = new JSONObject(jStrResult);
			// status is read before message, so a reply that has status but no message returns
			// that status with an empty message.
			status = jsonResult.getInt("status");
			message = jsonResult.getString("message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return new ChangePassResult(status, message);
	}
	
	/**
	 * Asks the server for the id that matches the bean's auth token. On status 200 it stores the
	 * id on the same bean through setS_id and returns it; otherwise it returns -1.
	 */
	public long fetchServerUserId(ZGUsersBean uesr){
		String auth_token = uesr.getAuthtoken();

		JSONObject request = new JSONObject();
		try {
			request.put("auth_token", auth_token);
			Logger.logInfo(TAG, "get id request = " + maskedCopy(request, "auth_token").toString(2));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String responseJEntity = null;
		try {
			// Unlike the other methods, this one catches ApiException here, so a network failure
			// also ends in -1.
			responseJEntity = HttpClient.getInstance().postJson("http://api.golfapp.example:80/api/2/users/get_id.json", request.toString());
		} catch (ApiException e) {
			e.printStackTrace();
		}
		// An empty or null reply skips parsing and returns -1.
		if (!TextUtils.isEmpty(responseJEntity)) {
			Logger.logInfo(TAG, "get id result=\n" + responseJEntity);
			try {
				JSONObject responseAll = new JSONObject(responseJEntity);
				// A missing status, user or id key throws JSONException, which is caught and also
				// gives -1.
				if (responseAll != null && responseAll.getInt("status") == 200) {
					JSONObject response = responseAll.getJSONObject("user");
					if (response != null) {
						long serverUserId = response.getLong("id");						
						Logger.logInfo(TAG, "get id success server id = " + serverUserId);
						uesr.setS_id(serverUserId);
						return serverUserId;	
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
}
