/*
 * Full-screen dialog configured through its arguments. A non-empty imageUrl switches it from the
 * default info panel to a network image with a close label on the button. A url argument decides
 * where the button leads. onCreateView stores the title argument in a field, and onClickGoto later
 * passes it to the web view screen. Without a url the button opens the health record screen; with
 * one it opens the web view with that url and title. In both cases the dialog then dismisses
 * itself.
 */
package me.garsavio.diabetes.unused;

import android.app.ActionBar;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.garsavio.base.g6g7.G7Dialog;
import me.garsavio.base.widget.NetImage;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.activity.HealthRecordActivity;
import me.garsavio.diabetes.activity.WebViewActivity;
import me.garsavio.diabetes.model.EventsInfoUnit;

public class EventsDialog extends G7Dialog {
    ViewGroup perfectInfoView;
    NetImage netImage;
    TextView gotoButton;
    private String title;

    public void onClickGoto(View view){
        // Arguments must have been set. A missing or empty url leads to the health record screen.
        if(TextUtils.isEmpty(getArguments().getString("url"))){
            launchActivity(HealthRecordActivity.class);
        }else{
            launchActivity(WebViewActivity.class, "url", getArguments().getString("url"), "title", title);
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setWindowSize(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

        View ret = inflater.inflate(R.layout.fragment_dialog_only_one_button, container);
        ButterKnife.inject(this, ret);

        title = getArguments().getString("title");
        String imageUrl = getArguments().getString("imageUrl");
        if (!TextUtils.isEmpty(imageUrl)) {
            // INVISIBLE rather than GONE keeps the hidden view's space in the layout, so switching
            // modes does not change the measured content.
            perfectInfoView.setVisibility(View.INVISIBLE);
            netImage.setVisibility(View.VISIBLE);

            netImage.setImageUrl(imageUrl);
            // Only the label changes; onClickGoto still picks its target by url alone.
            gotoButton.setText(R.string.dialog_go_to_close);
            // Showing the image resets the pop flag kept by EventsInfoUnit.
            EventsInfoUnit.resetPopFlag(getActivity());
        } else {
            perfectInfoView.setVisibility(View.VISIBLE);
            netImage.setVisibility(View.INVISIBLE);
        }

        return ret;
    }
}
