/*
 * Base fragment that builds its root view once through createView and binds it with ButterKnife.
 * It keeps that view across view destruction, so later onCreateView calls hand back the same view.
 * Progress dialogs and tracked requests go through the host activity, which must be a G7Activity.
 */
package me.garsavio.base.g6g7;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.android.volley.Request;

import me.garsavio.base.network.WebScheduler;
import me.garsavio.diabetes.common.Utils;

public abstract class G7Fragment extends Fragment {
   public static String argKey = "arg";
   protected View rootView;

   protected abstract View createView(LayoutInflater inflater, ViewGroup container);

   public void dismissProgressDialog() {
      ((G7Activity)this.getActivity()).dismissProgressDialog();
   }

   /**
    * Hook that runs once after binding; by default it only calls onInflated.
    */
   protected void initViews(LayoutInflater inflater, Bundle savedInstanceState) {
      this.onInflated(inflater);
   }

   public void launchActivity(Class cls, Object... params) {
      this.startActivity(Utils.createIntentWithExtras(this.getActivity(), cls, params));
   }

   protected void launchActivityForResult(int requestCode, Class cls, Object... params) {
      this.startActivityForResult(Utils.createIntentWithExtras(this.getActivity(), cls, params), requestCode);
   }

   protected void onInflated(LayoutInflater inflater) {
   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // A cached view keeps its state, and createView and initViews do not run again.
      if(this.rootView != null) {
         return this.rootView;
      } else {
         this.rootView = this.createView(inflater, container);
         ButterKnife.inject(this, this.rootView);
         this.initViews(inflater, savedInstanceState);
         return this.rootView;
      }
   }

   public void onDestroyView() {
      super.onDestroyView();
      if(this.rootView != null) {
         // A view can have only one parent, so the cached root is detached here so it can be added
         // again on the next onCreateView.
         ViewGroup parent = (ViewGroup)this.rootView.getParent();
         if(parent != null) {
            parent.removeViewInLayout(this.rootView);
         }
      }

   }

   /**
    * Goes straight to the scheduler without being tracked, so the activity's back key and
    * onDestroy don't cancel it.
    */
   protected void sendRequest(Request request) {
      WebScheduler.getInstance().addRequest(request);
   }

   /**
    * The activity's method also shows the dialog with the same message and tracks the request.
    */
   protected void sendRequestWithMessage(Request request, int messageId) {
      this.showProgressDialog(messageId);
      ((G7Activity)this.getActivity()).sendRequestWithMessage(request, messageId);
   }

   public void showProgressDialog(int messageId) {
      ((G7Activity)this.getActivity()).showProgressDialog(messageId);
   }
}
