/*
 * Base activity that binds views after setContentView and turns a found toolbar into the action
 * bar. It reports pause and resume to an analytics agent and tracks one network request at a time.
 * Requests go to the WebScheduler singleton, and the variants with a message first show a shared
 * progress dialog. Closing that dialog cancels the tracked request, and the request is also
 * cancelled in onDestroy.
 */
package me.garsavio.base.g6g7;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.umeng.analytics.MobclickAgent;

import me.garsavio.base.network.WebScheduler;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.common.DiabetesApp;
import me.garsavio.diabetes.common.Utils;

public class G7Activity extends ActionBarActivity {
   /**
    * Holds only the latest sent request; a new send replaces it without cancelling the old one.
    */
   private Request pendingRequest;
   private ProgressDialog progressDialog;
   Toolbar toolbar;

   protected void cancelPendingRequest() {
      // The field is cleared only when the scheduler reports the cancel succeeded; otherwise it is
      // kept for a later attempt.
      if(this.pendingRequest != null && WebScheduler.getInstance().cancelRequest(this.pendingRequest)) {
         this.pendingRequest = null;
      }

   }

   /**
    * Returns the findViewById result, or null after printing a ClassCastException.
    */
   public final View findView(int id) {
      View v = null;

      try {
         v = this.findViewById(id);
         return v;
      } catch (ClassCastException e) {
         e.printStackTrace();
         return v;
      }
   }

   /**
    * Dismissal fires the listener set in getProgressDialog, which cancels the pending request.
    */
   public void dismissProgressDialog() {
      if(this.progressDialog != null) {
         this.progressDialog.dismiss();
      }

   }

   public boolean dispatchTouchEvent(MotionEvent ev) {
      return super.dispatchTouchEvent(ev);
   }

   /**
    * Created lazily and made non-cancelable, so onKeyDown is what closes it on back. Dismissing it
    * always cancels the pending request, so a dialog already showing is kept as it is.
    */
   public ProgressDialog getProgressDialog() {
      if(this.progressDialog == null) {
         this.progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
         this.progressDialog.setCancelable(false);
         this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
               G7Activity.this.cancelPendingRequest();
            }
         });
      }

      return this.progressDialog;
   }

   public void launchActivity(Class cls, Object... params) {
      this.startActivity(Utils.createIntentWithExtras(this, cls, params));
   }

   public void launchActivityForResult(int requestCode, Class cls, Object... params) {
      this.startActivityForResult(Utils.createIntentWithExtras(this, cls, params), requestCode);
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.menu_default, menu);
      return true;
   }

   /**
    * Cancels any request still pending when the activity is destroyed.
    */
   protected void onDestroy() {
      super.onDestroy();
      this.cancelPendingRequest();
   }

   /**
    * Back with the progress dialog showing closes the dialog, cancels the request and consumes the
    * key; every other case goes to the default handling.
    */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean result = false;
      if(keyCode == KeyEvent.KEYCODE_BACK && this.progressDialog != null && this.progressDialog.isShowing()) {
         this.progressDialog.dismiss();
         this.cancelPendingRequest();
         result = true;
      } else {
         result = super.onKeyDown(keyCode, event);
      }

      return result;
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      boolean result = false;
      int id = item.getItemId();
      // The toolbar's up arrow acts like the back button.
      if(id == android.R.id.home) {
         this.onBackPressed();
         result = true;
      } else {
         result = super.onOptionsItemSelected(item);
      }

      return result;
   }

   protected void onPause() {
      super.onPause();
      MobclickAgent.onPause(this);
   }

   protected void onResume() {
      super.onResume();
      MobclickAgent.onResume(this);
      // Registers this activity as the app's current activity on every resume.
      DiabetesApp.getInstance().setCurrentActivity(this);
   }

   protected void sendRequest(Request request) {
      this.pendingRequest = request;
      WebScheduler.getInstance().addRequest(this.pendingRequest);
   }

   /**
    * The request is stored before the dialog appears so that a back press can find and cancel it;
    * scheduling comes last.
    */
   public void sendRequestWithDefaultProgress(Request request) {
      this.pendingRequest = request;
      this.showProgressDialog(R.string.progress_loading);
      WebScheduler.getInstance().addRequest(this.pendingRequest);
   }

   protected void sendRequestWithMessage(Request request, int messageId) {
      this.pendingRequest = request;
      this.showProgressDialog(messageId);
      WebScheduler.getInstance().addRequest(this.pendingRequest);
   }

   /**
    * Uses getSupportActionBar, so an action bar must exist, such as the toolbar set in
    * setContentView.
    */
   protected void setHomeUpEnabled(boolean flag) {
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(flag);
   }

   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      // Injection must follow super.setContentView, since the views are looked up in the new
      // layout.
      ButterKnife.inject(this);
      if(this.toolbar != null) {
         this.setSupportActionBar(this.toolbar);
      }

   }

   public void showProgressDialog(int messageId) {
      this.getProgressDialog().setMessage(this.getString(messageId));
      // getProgressDialog on the line above has set the field, so it is non-null here.
      this.progressDialog.show();
   }
}
