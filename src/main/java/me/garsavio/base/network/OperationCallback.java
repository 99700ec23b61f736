/*
 * Serves as both Volley listeners for an Operation, so one object receives either the parsed reply
 * or the error. onResponse and onErrorResponse first close the bound activity's progress dialog,
 * then route to handleResponse or handleError. A subclass that overrides a handle method replaces
 * that default toast.
 */
package me.garsavio.base.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.garsavio.base.g6g7.G7Activity;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listener of an Operation. A reply or error first closes the bound activity's progress dialog;
 * the default handlers then tell the user the outcome. Subclasses override what they need.
 */
public class OperationCallback implements Response.Listener, Response.ErrorListener {
   private G7Activity activity;

   public OperationCallback() {
   }

   /**
    * Without an activity, the defaults only show the toast.
    */
   public OperationCallback(G7Activity activity) {
      this.activity = activity;
   }

   /**
    * The flag's meaning is not visible in the callers (both pass false); it changes nothing.
    */
   public OperationCallback(boolean flag) {
   }

   public OperationCallback(G7Activity activity, boolean flag) {
      this(activity);
   }

   public void onResponse(Object response) {
      this.dismissProgress();
      this.handleResponse(response);
   }

   public void onErrorResponse(VolleyError error) {
      this.dismissProgress();
      this.handleError(error);
   }

   /**
    * A JSONArray goes to handleJsonArray; a JSONObject, or null for an empty body, to
    * handleJsonObject.
    */
   public void handleResponse(Object response) {
      // Any other type is ignored, so no handler runs and no toast appears.
      if (response instanceof JSONArray) {
         this.handleJsonArray((JSONArray) response);
      } else if (response == null || response instanceof JSONObject) {
         // Casting null is allowed, so an empty body reaches handleJsonObject as null and
         // overrides must check for it.
         this.handleJsonObject((JSONObject) response);
      }
   }

   public void handleJsonObject(JSONObject json) {
      this.tell(R.string.request_success);
   }

   public void handleJsonArray(JSONArray array) {
      this.tell(R.string.request_success);
   }

   /**
    * error is null when the reply itself said no.
    */
   public void handleError(VolleyError error) {
      this.tell(R.string.request_failed);
   }

   private void tell(int messageId) {
      this.dismissProgress();
      ToastHelper.getInstance().showToastById(messageId);
   }

   private void dismissProgress() {
      if (this.activity != null) {
         this.activity.dismissProgressDialog();
      }
   }
}
