/*
 * Centered confirm dialog, configured with setters before it is shown. onCreateView fills the
 * layout's title and up to two buttons from the stored texts, hiding any button whose text is
 * empty. Both buttons send clicks to onClick, which reports the button to the click listener and
 * then, unless turned off, dismisses the dialog. Dismissal in turn reaches the dismiss listener.
 */
package me.garsavio.base.g6g7;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.garsavio.diabetes.R;

public class AlertDialog extends G7Dialog implements View.OnClickListener {
   private AlertDialog$OnClickListener clickListener;
   private AlertDialog$OnDismissListener dismissListener;
   /**
    * True by default; false keeps the dialog open after a button click, so the listener decides
    * when to close it.
    */
   private boolean dismissOnClick;
   private String negativeText;
   private String positiveText;
   /**
    * -1 keeps the layout's own positive button color; any other value is a color resource id.
    */
   private int textColorRes;
   private String title;

   public AlertDialog() {
      this.dismissOnClick = true;
      this.textColorRes = -1;
   }

   /**
    * An empty or null text hides that button; note that positive is the first argument.
    */
   public AlertDialog setButtonTexts(String positive, String negative) {
      this.negativeText = negative;
      this.positiveText = positive;
      return this;
   }

   public AlertDialog setCancelableFlag(boolean b) {
      super.setCancelable(b);
      return this;
   }

   public AlertDialog setOnClickListener(AlertDialog$OnClickListener listener) {
      this.clickListener = listener;
      return this;
   }

   public AlertDialog setTitle(String title) {
      this.title = title;
      return this;
   }

   public void setTextColorRes(int textColorRes) {
      this.textColorRes = textColorRes;
   }

   public void setOnDismissListener(AlertDialog$OnDismissListener listener) {
      this.dismissListener = listener;
   }

   public void setDismissOnClick(boolean dismiss) {
      this.dismissOnClick = dismiss;
   }

   /**
    * The listener runs before any dismiss, so it sees the dialog still open.
    */
   public void onClick(View view) {
      if(this.clickListener != null) {
         // 0 for the positive button, 1 for the negative one
         int whichButton = view.getId() == R.id.alert_positive?0:1;
         this.clickListener.onButtonClick(this, whichButton);
      }

      if(this.dismissOnClick) {
         this.dismiss();
      }

   }

   /**
    * Replaces G7Dialog's sizing: the window wraps its content instead of using the width and
    * height arguments or the dialog dimens.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.getDialog().getWindow().setGravity(Gravity.CENTER);
      this.getDialog().getWindow().setWindowAnimations(R.style.DialogAnimation);
      this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      View root = inflater.inflate(R.layout.dialog_alert, container);
      TextView tvTitle = (TextView)this.findChildView(root, R.id.alert_title);
      // With no title set, the layout's own title text stays.
      if(!TextUtils.isEmpty(this.title)) {
         tvTitle.setText(this.title);
      }

      // The divider is shown only together with the negative button.
      View vDiv = this.findChildView(root, R.id.alert_divider);
      TextView tvNegative = (TextView)this.findChildView(root, R.id.alert_negative);
      if(!TextUtils.isEmpty(this.negativeText)) {
         tvNegative.setText(this.negativeText);
         tvNegative.setVisibility(View.VISIBLE);
         vDiv.setVisibility(View.VISIBLE);
         tvNegative.setOnClickListener(this);
      } else {
         tvNegative.setVisibility(View.GONE);
         vDiv.setVisibility(View.GONE);
      }

      TextView tvPositive = (TextView)this.findChildView(root, R.id.alert_positive);
      if(!TextUtils.isEmpty(this.positiveText)) {
         tvPositive.setText(this.positiveText);
         tvPositive.setVisibility(View.VISIBLE);
         tvPositive.setOnClickListener(this);
      } else {
         tvPositive.setVisibility(View.GONE);
      }

      // Only the positive button is recolored.
      if(this.textColorRes != -1) {
         tvPositive.setTextColor(this.getResources().getColor(this.textColorRes));
      }

      return root;
   }

   public void onDismiss(DialogInterface dialog) {
      // The listener fires on every dismissal, whether it comes from a button, from
      // dismissIfShowing or from a cancel.
      super.onDismiss(dialog);
      if(this.dismissListener != null) {
         this.dismissListener.onDismissed();
      }

   }
}
