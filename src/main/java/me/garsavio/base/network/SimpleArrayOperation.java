/*
 * Sends a request without caching to a URL built from a process name and parses the body into a
 * JSONArray. Volley calls parseNetworkResponse to decode the body, then deliverResponse hands the
 * array to the success listener, while failures go to the error listener held by the Operation
 * base class.
 */
package me.garsavio.base.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import me.garsavio.diabetes.common.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 方便简洁实例化操作。
 *
 */
public class SimpleArrayOperation extends Operation {
	private Response.Listener listener;

	/**
	 * A single callback object serves as both the success and the error listener, so it gets both
	 * outcomes.
	 */
	private SimpleArrayOperation(String processName, final Map<String, String> paramters, Response.Listener listener, Response.ErrorListener errListener) {
		super(UrlHelper.absoluteUrl(processName, true), paramters, errListener);
		setShouldCache(false);
		this.listener = listener;
	}
	
	public SimpleArrayOperation(String processName, final OperationCallback callback) {
		// No parameters are passed, so the request carries none.
		this(processName, null, callback, callback);
	}

	@Override
	protected void deliverResponse(Object response) {
		// The cast holds because parseNetworkResponse only builds success results from a
		// JSONArray.
		deliverJsonArray((JSONArray)response);
	}

	protected void deliverJsonArray(JSONArray response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
		Response result = null;
		try {
			// The charset comes from the Content-Type header; an unknown charset name throws
			// UnsupportedEncodingException.
			String parsedStrResponse = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			JSONArray parsedResponse = new JSONArray(parsedStrResponse);
			result = Response.success(parsedResponse, HttpHeaderParser.parseCacheHeaders(response)); 
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}
}
