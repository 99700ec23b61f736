/*
 * Sends a request without caching to a URL built from a process name, with optional parameters,
 * and parses the body into a JSONObject. Volley calls parseNetworkResponse to decode the body,
 * then deliverResponse passes the object to the success listener. Decoding or JSON errors become a
 * ParseError, so the error listener gets bad payloads as well as transport failures.
 */
package me.garsavio.base.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import me.garsavio.diabetes.common.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 方便简洁实例化操作。
 * 
 *
 */
public class SimpleOperation extends Operation {

	private Response.Listener listener;

	/**
	 * Both public constructors pass one callback as both listeners, so one object must handle
	 * success and error.
	 */
	private SimpleOperation(String processName, final Map<String, String> paramters, Response.Listener listener, Response.ErrorListener errListener) {
		super(UrlHelper.absoluteUrl(processName, true), paramters, errListener);
		setShouldCache(false);
		this.listener = listener;
	}
	
	public SimpleOperation(String processName, final Map<String, String> parameters, final OperationCallback callback) {
		this(processName, parameters, callback, callback);
	}

	public SimpleOperation(String processName, final OperationCallback callback) {
		// Same as the three-argument form with null parameters.
		this(processName, null, callback, callback);
	}

	@Override
	protected void deliverResponse(Object response) {
		// The cast holds because parsing only yields a success result from a JSONObject.
		deliverJsonObject((JSONObject)response);
	}

	protected void deliverJsonObject(JSONObject response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	/**
	 * 把返回数据解析成JSONObject
	 */
	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		Response result = null;
		try {
			// An unknown charset named in the headers throws UnsupportedEncodingException; a body
			// that is not a JSON object, such as an array, throws JSONException, and both become a
			// ParseError.
			String parsedStrResponse = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONObject parsedResponse = new JSONObject(parsedStrResponse);
			result = Response.success(parsedResponse, HttpHeaderParser.parseCacheHeaders(response)); 
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}
}
