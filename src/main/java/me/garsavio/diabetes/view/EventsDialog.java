/*
 * A full-window dialog fragment announcing an event. show() packs the link, image address and
 * title into the arguments. onCreateView binds the views and shows either the remote image or the
 * built-in info panel. The go-to button opens the link in a web view, or the health record screen
 * when no link was given, and then closes the dialog.
 */
package me.garsavio.diabetes.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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
import me.garsavio.diabetes.model.EventsInfo;

public class EventsDialog extends G7Dialog
{

    NetImage image;
    ViewGroup perfectInfoView;
    TextView gotoButton;
    private String title;

    public EventsDialog()
    {
    }

    public static void show(FragmentActivity activity, String url, String imageUrl, String title)
    {
        EventsDialog dialog = new EventsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        dialog.setCancelable(true);
        dialog.show(activity.getSupportFragmentManager(), "event");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        setWindowSize(-1, -1);
        View view = inflater.inflate(R.layout.dialog_events, container);
        // Views must be bound here, before the branches below use the fields.
        ButterKnife.inject(this, view);
        // The title is kept in a field so onGotoClicked can pass it along with the link.
        title = getArguments().getString("title");
        String imageUrl = getArguments().getString("imageUrl");
        if (!TextUtils.isEmpty(imageUrl))
        {
            perfectInfoView.setVisibility(View.INVISIBLE);
            image.setVisibility(View.VISIBLE);
            image.setImageUrl(imageUrl);
            gotoButton.setText(R.string.dialog_go_to_close);
            // disablePop is called only when an image is shown; the info-panel variant leaves it
            // untouched.
            EventsInfo.disablePop(getActivity());
        } else
        {
            perfectInfoView.setVisibility(View.VISIBLE);
            image.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public void onGotoClicked(View view)
    {
        // isEmpty treats both a missing and an empty url as absent, so either one leads to the
        // health record screen.
        if (TextUtils.isEmpty(getArguments().getString("url")))
            launchActivity(HealthRecordActivity.class);
        else
            launchActivity(WebViewActivity.class, "url", getArguments().getString("url"), "title", title);
        // The dialog is dismissed after either launch.
        dismiss();
    }
}
