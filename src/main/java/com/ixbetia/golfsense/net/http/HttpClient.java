/*
 * Sends the app's HTTP requests through one shared, pooled, decompressing client. Public calls
 * first pass the URL through rebase, which can point every request at the host in baseUrl. They
 * then build a GET with query parameters, a multipart POST or a JSON POST. Those go through
 * execute, which turns transport failures into ApiException, and then through parseResponse, which
 * returns the body as a string or throws the server's JSON error. download takes its own path: it
 * swallows failures as an empty string and, on status 200, hands the response to
 * ResponseFileSaver.
 */
package com.ixbetia.golfsense.net.http;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.client.protocol.HttpClientContext;
import cz.msebera.android.httpclient.client.utils.URIBuilder;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.BasicCookieStore;
import cz.msebera.android.httpclient.impl.client.DecompressingHttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.PoolingClientConnectionManager;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.util.EntityUtils;

import android.text.TextUtils;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.util.ApiException;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.util.PackageUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
	private final static String TAG = HttpClient.class.getSimpleName();

	/**
	 * Created eagerly when the class loads, so there is one client and one connection pool per
	 * process, shared by every caller of getInstance.
	 */
	private static HttpClient instance = new HttpClient();;

	private cz.msebera.android.httpclient.client.HttpClient httpClient = null;

	/** Replaces scheme, host and port of every URL when set (e.g. "http://127.0.0.1:8080"); empty = URLs as written. */
	public static volatile String baseUrl = "";

	private static String rebase(String url) {
		if (TextUtils.isEmpty(baseUrl) || url == null) {
			return url;
		}
		String path = url.replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceFirst("^/+", "/");
		return baseUrl + path;
	}

	private HttpClient() {

		// At most five connections per route are leased at once, so a response body must be
		// consumed before its connection can serve another request to that host.
		PoolingClientConnectionManager params = new PoolingClientConnectionManager();
		params.setDefaultMaxPerRoute(5);
		httpClient = new DecompressingHttpClient(new DefaultHttpClient(params));

		// Both the read timeout and the connect timeout are 20000 ms, that is 20 seconds; hitting
		// either ends in the exception handling of execute or download.
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 20000);
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 20000);

	}

	public static HttpClient getInstance() {
		return instance;
	}
	
	/**
	 * Rebases the URL once here, so the private helpers receive the final address; Post sends the
	 * map as a multipart body and Get sends it as query parameters.
	 */
	public String request(HttpMethod method, String url, Map params) throws ApiException {
		url = rebase(url);
		String result = "";
		switch (method) {
		case Post:
			result = postMultipart(url, params);
			break;
		case Get:
			result = getWithParams(url, params);
			break;
		default:
			result = "";
		}
		return result;
	}

	/**
	 * Sends json as a UTF-8 body marked application/json, with the same User-Agent and
	 * Accept-Language headers that the multipart path adds.
	 */
	public String postJson(String url, String json) throws ApiException {
		url = rebase(url);
		Logger.logDebug(TAG, url);
		HttpPost post = new HttpPost();
		try {
			post.setURI(new URI(url));
		} catch (URISyntaxException e) {
			Logger.logError(TAG, e.getMessage());
		}
		StringEntity entity = new StringEntity(json, Charset.forName("UTF-8"));
		Logger.logInfo(TAG, new StringBuilder("String Entity=").append(json).toString());
		post.setEntity(entity);
		// Has the form "GolfSense Android; version:<name>; versioncode:<code>; android:<release>;
		// androidcode:<sdk>", built from the installed package and the device's OS level.
		String userAgent = new StringBuilder("GolfSense Android;")
				.append(" version:").append(PackageUtils.getVersionName(AppContext.getInstance()))
				.append("; versioncode:").append(PackageUtils.getVersionCode(AppContext.getInstance()))
				.append("; android:").append(android.os.Build.VERSION.RELEASE)
				.append("; androidcode:").append(android.os.Build.VERSION.SDK_INT).toString();
		post.setHeader("User-Agent", userAgent);
		// Joins language and country with an underscore, for example "en_US" for an English,
		// United States locale; an empty country gives "en_".
		String acceptLanguage = new StringBuilder(Locale.getDefault().getLanguage()).append("_")
				.append(Locale.getDefault().getCountry()).toString();
		post.setHeader("Accept-Language", acceptLanguage);
		Logger.logInfo("UserAgent", new StringBuilder(userAgent).append(";").append(acceptLanguage).toString());
		post.setHeader("Content-Type", "application/json");
		HttpResponse response = execute(post, null);

		return response != null ? parseResponse(response) : "";
	}

	/**
	 * Unlike the other calls, this one adds no headers and never throws: any exception from
	 * sending is logged and ends in an empty string. On a 200 response it returns the stored file
	 * name with ".png" appended, or an empty string if saving fails.
	 */
	public String download(String url, String filePath) {
		url = rebase(url);
		HttpGet request = new HttpGet();
		try {
			URIBuilder builder = new URIBuilder(url);
			request.setURI(builder.build());
			Logger.logDebug(TAG, builder.build().toString());
		} catch (URISyntaxException e) {
			Logger.logDebug(TAG, e.getMessage());
		}
		HttpResponse response = null;
		try {
			response = httpClient.execute(request);
		} catch (ConnectTimeoutException e) {
			Logger.logError(TAG, e.getMessage());
			response = null;
		} catch (ClientProtocolException e) {
			Logger.logError(TAG, e.getMessage());
			response = null;
		} catch (IOException e) {
			Logger.logError(TAG, e.getMessage());
			response = null;
		} catch (Exception e) {
			response = null;
		}

		// Reading out the body of a rejected response releases its pooled connection; otherwise
		// one of the five per-route connections would stay leased.
		if (response != null && response.getStatusLine().getStatusCode() != 200) {
			EntityUtils.consumeQuietly(response.getEntity());
		}
		return response != null ? (response.getStatusLine().getStatusCode() != 200 ? "" : ResponseFileSaver.saveImage(response, filePath)) : "";
	}

	/**
	 * Every value is cast to String, so a value of any other type throws ClassCastException. A key
	 * ending in "_path" becomes a JPEG file part named without that five-character suffix, so
	 * "photo_path" uploads the file at its value as part "photo". "origins" is sent as a zip file,
	 * "file" and "avatar" as images, and any other key as a text part.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String postMultipart(String url, Map params) throws ApiException {
		Logger.logDebug(TAG, url);
		HttpPost post = new HttpPost();
		Set<String> keySet = params.keySet();
		MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
		for (String key : keySet) {
			String value = (String) params.get(key);
			if (key.endsWith("_path")) {
				File file = new File(value);
				FileBody bin = new FileBody(file, "image/jpeg");
				entityBuilder.addPart(key.substring(0, key.length() - 5), bin);
			} else if (key.equals("origins")) {
				File file = new File(value);
				FileBody bin = new FileBody(file, "application/zip");
				entityBuilder.addPart(key, bin);
			} else if (key.equals("file")) {
				File file = new File(value);
				FileBody bin = new FileBody(file, "image/*");
				entityBuilder.addPart(key, bin);
			} else if (key.equals("avatar")) {
				File file = new File(value);
				FileBody bin = new FileBody(file, "image/*");
				entityBuilder.addPart(key, bin);
			} else {
				try {
					// Null text values are left out rather than sent as empty parts; if StringBody
					// rejects a value, that part is silently dropped.
					if (value != null) {
						StringBody t = new StringBody(value);
						entityBuilder.addPart(key, t);
					}
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
		try {
			post.setURI(new URI(url));
		} catch (URISyntaxException e) {
			Logger.logError(TAG, e.getMessage());
		}
		post.setEntity(entityBuilder.build());
		
		String userAgent = new StringBuilder("GolfSense Android;")
				.append(" version:").append(PackageUtils.getVersionName(AppContext.getInstance()))
				.append("; versioncode:").append(PackageUtils.getVersionCode(AppContext.getInstance()))
				.append("; android:").append(android.os.Build.VERSION.RELEASE)
				.append("; androidcode:").append(android.os.Build.VERSION.SDK_INT).toString();
		post.setHeader("User-Agent", userAgent);
		String acceptLanguage = new StringBuilder(Locale.getDefault().getLanguage()).append("_")
				.append(Locale.getDefault().getCountry()).toString();
		post.setHeader("Accept-Language", acceptLanguage);
		Logger.logInfo("UserAgent", new StringBuilder(userAgent).append(";").append(acceptLanguage).toString());

		HttpResponse response = execute(post, null);

		return response != null ? parseResponse(response) : "";
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String getWithParams(String url, Map params) throws ApiException {
		HttpGet request = new HttpGet();
		try {
			URIBuilder b = new URIBuilder(url);

			for (String key : (Set<String>) params.keySet()) {
				if (!TextUtils.isEmpty((String) params.get(key))) {
					b.addParameter(key, (String) params.get(key));
				}
			}
			request.setURI(b.build());
			Logger.logDebug(TAG, b.build().toString());
		} catch (URISyntaxException e) {
			Logger.logDebug(TAG, e.getMessage());
		}
		BasicCookieStore cookieStore = new BasicCookieStore();
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(HttpClientContext.COOKIE_STORE, cookieStore);

		HttpResponse response = execute(request, localContext);

		return response != null ? parseResponse(response) : "";
	}

	/**
	 * ConnectTimeoutException and ClientProtocolException both extend IOException, so they must be
	 * caught first. All three become an ApiException with the message "Timeout" and the original
	 * cause attached, whatever actually failed.
	 */
	private HttpResponse execute(HttpUriRequest request, HttpContext context) throws ApiException {
		try {
			if (context != null) {
				return httpClient.execute(request, context);
			} else {
				return httpClient.execute(request);
			}
		} catch (ConnectTimeoutException e) {
			Logger.logError(TAG, e.getMessage());
			throw new ApiException("Timeout", e);
		} catch (ClientProtocolException e) {
			Logger.logError(TAG, e.getMessage());
			throw new ApiException("Timeout", e);
		} catch (IOException e) {
			Logger.logError(TAG, e.getMessage());
			throw new ApiException("Timeout", e);
		}
	}

	/**
	 * Status 200 returns the body as it is. Any other status goes to readBodyOrThrow, which can
	 * still return the body when it is not a JSON error.
	 */
	private String parseResponse(HttpResponse response) throws ApiException {
		if (response.getStatusLine().getStatusCode() != 200) {
			return readBodyOrThrow(response);
		} else {
			return readBody(response);
		}
	}

	/**
	 * EntityUtils.toString reads the whole entity, which also releases the connection; an
	 * IOException is logged and yields an empty string.
	 */
	private String readBody(HttpResponse response) {
		HttpEntity entity = response.getEntity();
		String content = "";
		try {
			content = EntityUtils.toString(entity);
		} catch (IOException e) {
			Logger.logError(TAG, e.getMessage());
		}
		Logger.logDebug(TAG, content);

		return content;
	}

	// Throws the server's error as an ApiException; returns the raw body if it is not a JSON error
	private String readBodyOrThrow(HttpResponse response) throws ApiException {
		String content = "";
		if (response.getStatusLine().getStatusCode() != 200) {
			content = readBody(response);
			try {
				// Expects an object holding a string "error" and an int "error_code";
				// {"error":"expired","error_code":401} throws an ApiException with code 401 and
				// that message. If the content is not JSON or a key is missing, the JSONException
				// is only printed, and the raw body is returned as if the call had succeeded.
				JSONObject jsonObject = new JSONObject(content);
				String error = jsonObject.getString("error");
				int errorCode = jsonObject.getInt("error_code");
				ApiException ex = new ApiException();
				ex.setErrorCode(errorCode);
				ex.setDetailMessage(error);
				throw ex;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return content;
	}
}
