package com.ixbetia.golfsense.net.http;

import a.a.a.c.b.e;
import a.a.a.c.j;
import a.a.a.e.f;
import a.a.a.g.a.a.d;
import a.a.a.g.g;
import a.a.a.h.b.h;
import a.a.a.h.c.m;
import a.a.a.k_2;
import a.a.a.s;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {
	private final static String TAG = HttpClient.class.getSimpleName();

	/**
	 * Eagerly created singleton; every caller shares one underlying client and its connection
	 * settings.
	 */
	private static HttpClient instance = new HttpClient();;

	private j httpClient = null;

	private HttpClient() {

		m params = new m();
		params.a(5);
		httpClient = new h(new a.a.a.h.b.j(params));

		// Both settings are 20000 ms, so a stalled request fails after about 20 seconds with an
		// ApiException.
		a.a.a.k.c.c(httpClient.a(), 20000);
		a.a.a.k.c.a(httpClient.a(), 20000);

	}

	public static HttpClient getInstance() {
		return instance;
	}
	
	public String request(HttpMethod method, String url, Map params) throws ApiException {
		String result = "";
		switch (method) {
		case Post:
			// POST sends the parameters as multipart; GET puts them in the query string.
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

	public String postJson(String url, String json) throws ApiException {
		Logger.logDebug(TAG, url);
		e post = new e();
		try {
			post.a(new URI(url));
		} catch (URISyntaxException e) {
			Logger.logError(TAG, e.getMessage());
		}
		g entity = new g(json, Charset.forName("UTF-8"));
		Logger.logInfo(TAG, new StringBuilder("String Entity=").append(json).toString());
		post.a(entity);
		String userAgent = new StringBuilder("GolfSense Android;")
				.append(" version:").append(PackageUtils.getVersionName(AppContext.getInstance()))
				.append("; versioncode:").append(PackageUtils.getVersionCode(AppContext.getInstance()))
				.append("; android:").append(android.os.Build.VERSION.RELEASE)
				.append("; androidcode:").append(android.os.Build.VERSION.SDK_INT).toString();
		post.b("User-Agent", userAgent);
		String acceptLanguage = new StringBuilder(Locale.getDefault().getLanguage()).append("_")
				.append(Locale.getDefault().getCountry()).toString();
		post.b("Accept-Language", acceptLanguage);
		Logger.logInfo("UserAgent", new StringBuilder(userAgent).append(";").append(acceptLanguage).toString());
		post.b("Content-Type", "application/json");
		s response = execute(post, null);

		// The execute() call either throws or returns a response, so the "" branch covers only a
		// null response.
		return response != null ? parseResponse(response) : "";
	}

	public String download(String url, String filePath) {
		a.a.a.c.b.c request = new a.a.a.c.b.c();
		try {
			a.a.a.c.e.b_2 builder = new a.a.a.c.e.b_2(url);
			request.a(builder.a());
			Logger.logDebug(TAG, builder.a().toString());
		} catch (URISyntaxException e) {
			Logger.logDebug(TAG, e.getMessage());
		}
		s response = null;
		try {
			response = httpClient.a(request);
		} catch (f e) {
			Logger.logError(TAG, e.getMessage());
			response = null;
		} catch (a.a.a.c.f e) {
			Logger.logError(TAG, e.getMessage());
			response = null;
		} catch (IOException e) {
			Logger.logError(TAG, e.getMessage());
			response = null;
		} catch (Exception e) {
			response = null;
		}

		// Only status 200 saves the body; any other status or any failure returns "" and never
		// throws.
		return response != null ? (response.a().b() != 200 ? "" : ResponseFileSaver.saveImage(response, filePath)) : "";
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String postMultipart(String url, Map params) throws ApiException {
		Logger.logDebug(TAG, url);
		e post = new e();
		List<String> keys = new ArrayList<String>();
		Set<String> keySet = params.keySet();
		a.a.a.g.a.g m = new a.a.a.g.a.g();
		for (String key : keySet) {
			String value = (String) params.get(key);
			// A key like "photo_path" uploads the file at its value as part "photo" (5 characters
			// stripped) with type image/jpeg.
			if (key.endsWith("_path")) {
				File file = new File(value);
				d bin = new d(file, "image/jpeg");
				m.a(key.substring(0, key.length() - 5), bin);
			} else if (key.equals("origins")) {
				File file = new File(value);
				d bin = new d(file, "application/zip");
				m.a(key, bin);
			} else if (key.equals("file")) {
				File file = new File(value);
				d bin = new d(file, "image/*");
				m.a(key, bin);
			} else if (key.equals("avatar")) {
				File file = new File(value);
				d bin = new d(file, "image/*");
				m.a(key, bin);
			} else {
				try {
					// Null values are skipped for plain text fields, but the file keys above build
					// a File from the value without a null check.
					if (value != null) {
						a.a.a.g.a.a.e t = new a.a.a.g.a.a.e(value);
						m.a(key, t);
					}
				} catch (UnsupportedEncodingException e) {
				}
			}
		}
		try {
			post.a(new URI(url));
		} catch (URISyntaxException e) {
			Logger.logError(TAG, e.getMessage());
		}
		post.a(m);
		
		String userAgent = new StringBuilder("GolfSense Android;")
				.append(" version:").append(PackageUtils.getVersionName(AppContext.getInstance()))
				.append("; versioncode:").append(PackageUtils.getVersionCode(AppContext.getInstance()))
				.append("; android:").append(android.os.Build.VERSION.RELEASE)
				.append("; androidcode:").append(android.os.Build.VERSION.SDK_INT).toString();
		post.b("User-Agent", userAgent);
		String acceptLanguage = new StringBuilder(Locale.getDefault().getLanguage()).append("_")
				.append(Locale.getDefault().getCountry()).toString();
		post.b("Accept-Language", acceptLanguage);
		Logger.logInfo("UserAgent", new StringBuilder(userAgent).append(";").append(acceptLanguage).toString());

		s response = execute(post, null);

		return response != null ? parseResponse(response) : "";
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String getWithParams(String url, Map params) throws ApiException {
		a.a.a.c.b.c request = new a.a.a.c.b.c();
		try {
			a.a.a.c.e.b_2 b = new a.a.a.c.e.b_2(url);

			// Parameters with null or empty values are left out of the query string.
			for (String key : (Set<String>) params.keySet()) {
				if (!TextUtils.isEmpty((String) params.get(key))) {
					b.a(key, (String) params.get(key));
				}
			}
			request.a(b.a());
			Logger.logDebug(TAG, b.a().toString());
		} catch (URISyntaxException e) {
			Logger.logDebug(TAG, e.getMessage());
		}
		// Each GET gets a fresh cookie store, so cookies never carry from one GET to the next.
		a.a.a.h.b.e cookieStore = new a.a.a.h.b.e();
		a.a.a.m.e localContext = new a.a.a.m.a_2();
		localContext.a("http.cookie-store", cookieStore);

		s response = execute(request, localContext);

		return response != null ? parseResponse(response) : "";
	}

	private s execute(a.a.a.c.b.f request, a.a.a.m.e context) throws ApiException {
		try {
			if (context != null) {
				return httpClient.a(request, context);
			} else {
				return httpClient.a(request);
			}
		} catch (f e) {
			Logger.logError(TAG, e.getMessage());
			throw new ApiException("Timeout", e);
		} catch (a.a.a.c.f e) {
			Logger.logError(TAG, e.getMessage());
			throw new ApiException("Timeout", e);
		} catch (IOException e) {
			Logger.logError(TAG, e.getMessage());
			throw new ApiException("Timeout", e);
		}
	}

	private String parseResponse(s response) throws ApiException {
		// A non-200 status becomes an ApiException when the body is a JSON error; otherwise the
		// raw body is returned like a success.
		if (response.a().b() != 200) {
			return readBodyOrThrow(response);
		} else {
			return readBody(response);
		}
	}

	private String readBody(s response) {
		k_2 entity = response.b();
		String content = "";
		try {
			// An IOException while reading leaves the content "", so callers cannot tell an empty
			// body from a failed read.
			content = a.a.a.n.d.c(entity);
		} catch (IOException e) {
			Logger.logError(TAG, e.getMessage());
		}
		Logger.logDebug(TAG, content);

		return content;
	}

	// Throws the server's error as an ApiException; returns the raw body if it is not a JSON error
	private String readBodyOrThrow(s response) throws ApiException {
		String content = "";
		if (response.a().b() != 200) {
			content = readBody(response);
			try {
				JSONObject jsonObject = new JSONObject(content);
				// The body needs both "error" and "error_code"; if either is missing the
				// JSONException is swallowed and the raw body is returned.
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
