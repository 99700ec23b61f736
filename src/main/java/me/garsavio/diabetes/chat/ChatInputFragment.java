/*
 * Whatever is entered leaves only through the three listener interfaces the host registers, and a
 * missing listener drops that kind of input quietly. The host must call setPanelContainer before
 * any click reaches the more, text, album or camera views, since those paths read panelContainer.
 * Every click goes through one onClick that switches on the view id. Pictures come back through
 * onActivityResult, and recordings through the RecordButton callbacks. setListView is optional and
 * only used to scroll to the last row.
 */
package me.garsavio.diabetes.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

import me.garsavio.base.os.MashupUtils;
import me.garsavio.base.widget.listview.RefreshableListView;
import me.garsavio.diabetes.R;
import me.garsavio.diabetes.chat.ui.RecordButton;
import me.garsavio.diabetes.chat.ui.RecordButton$RecordListener;
import me.garsavio.diabetes.common.FileConstants;
import me.garsavio.diabetes.common.Utils;

/**
 * Input bar of the chat screen: a text box with its send button, a hold-to-talk RecordButton in
 * voice mode, and a panel (inflated into the host's panel container) that picks a picture from the
 * album or takes one with the camera.
 */
public class ChatInputFragment extends Fragment implements View.OnClickListener, RecordButton$RecordListener {

    /**
     * Receives the text as typed, untrimmed, and only when it has non-blank content.
     */
    public interface OnSendClickListener {
        void sendText(String text);
    }

    /**
     * Receives the recorded file's path and its length in seconds, only for clips that were not
     * discarded.
     */
    public interface OnRecordFinishedListener {
        void onRecordFinished(String audioPath, int seconds);

        /**
         * Called when a recording starts, so a playing voice message stops before the microphone
         * opens.
         */
        void stopAudio();
    }

    /**
     * Receives a local file path that came from either the album or the camera.
     */
    public interface SendImageCallback {
        void onSendImage(String localImagePath);
    }

    /**
     * Request codes for the two picture sources; onActivityResult tells them apart by these
     * values.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;

    EditText editText;
    RecordButton recordButton;
    Button voiceButton;
    ViewGroup panelContainer;
    /**
     * Optional; scrollToEnd does nothing while this is null.
     */
    RefreshableListView listView;
    /**
     * Where the camera writes the photo; kept because its result does not carry the path back.
     */
    String cameraPath;
    private OnSendClickListener sendClickListener;
    private OnRecordFinishedListener recordFinishedListener;
    private SendImageCallback sendImageCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned root to container.
        View root = inflater.inflate(R.layout.chat_input, container, false);
        editText = (EditText) root.findViewById(R.id.chat_edit);
        recordButton = (RecordButton) root.findViewById(R.id.chat_record);
        voiceButton = (Button) root.findViewById(R.id.chat_voice);
        // The fragment itself receives the recording events and every click of this bar.
        recordButton.setRecordListener(this);
        voiceButton.setOnClickListener(this);
        editText.setOnClickListener(this);
        root.findViewById(R.id.chat_more).setOnClickListener(this);
        root.findViewById(R.id.chat_send).setOnClickListener(this);
        return root;
    }

    /**
     * The recording indicator covers the whole screen while the button is held.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recordButton.setIndicator((ViewGroup) getActivity().findViewById(android.R.id.content));
    }

    public void setListView(RefreshableListView listView) {
        this.listView = listView;
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        this.sendClickListener = listener;
    }

    public void setOnRecordFinishedListener(OnRecordFinishedListener listener) {
        this.recordFinishedListener = listener;
    }

    public void setSendImageCallback(SendImageCallback callback) {
        this.sendImageCallback = callback;
    }

    /**
     * Fills the container with the album and camera choices and hides it until the more button
     * opens it.
     */
    public void setPanelContainer(ViewGroup container) {
        this.panelContainer = container;
        // With attachToRoot true the panel is added to container and the container is returned, so
        // the album and camera ids are found inside it.
        View panel = LayoutInflater.from(container.getContext()).inflate(R.layout.chat_input_panel, container, true);
        panel.findViewById(R.id.chat_album).setOnClickListener(this);
        panel.findViewById(R.id.chat_camera).setOnClickListener(this);
        container.setVisibility(View.GONE);
    }

    public boolean isPanelShown() {
        // Requires setPanelContainer to have run first, like hidePanel.
        return panelContainer.getVisibility() == View.VISIBLE;
    }

    public void hidePanel() {
        panelContainer.setVisibility(View.GONE);
    }

    private void scrollToEnd() {
        if (listView != null) {
            // Selects the last row, e.g. 20 rows select index 19.
            listView.setSelection(listView.getCount() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_send) {
            String text = editText.getText().toString();
            // Text of only spaces is neither sent nor cleared. The box is emptied only after a
            // send.
            if (!TextUtils.isEmpty(text.trim()) && sendClickListener != null) {
                sendClickListener.sendText(text);
                editText.setText("");
            }
        } else if (id == R.id.chat_voice) {
            // Switches between typing and hold-to-talk.
            boolean voice = recordButton.getVisibility() != View.VISIBLE;
            // voice is true when the record button was hidden. One tap shows it and hides the text
            // box, and the next tap reverses both.
            recordButton.setVisibility(voice ? View.VISIBLE : View.GONE);
            editText.setVisibility(voice ? View.GONE : View.VISIBLE);
            voiceButton.setText(voice ? R.string.chat_keyboard : R.string.chat_voice);
            Utils.hideSoftKeyboard(getActivity());
        } else if (id == R.id.chat_more) {
            if (isPanelShown()) {
                hidePanel();
            } else {
                Utils.hideSoftKeyboard(getActivity());
                panelContainer.setVisibility(View.VISIBLE);
                // Keeps the last message in view after the panel opens below it.
                scrollToEnd();
            }
        } else if (id == R.id.chat_edit) {
            // Tapping the text box closes the panel and keeps the last message in view.
            hidePanel();
            scrollToEnd();
        } else if (id == R.id.chat_album) {
            hidePanel();
            MashupUtils.pickImage(this, REQUEST_ALBUM);
        } else if (id == R.id.chat_camera) {
            hidePanel();
            // A new file path is made for each photo. It is kept in cameraPath because
            // onActivityResult reads it back for REQUEST_CAMERA.
            cameraPath = FileConstants.getUserFilePath(ChatUtils.generateId());
            MashupUtils.takePhoto(this, REQUEST_CAMERA, Uri.fromFile(new File(cameraPath)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled album or camera, or a missing callback, sends nothing.
        if (resultCode != Activity.RESULT_OK || sendImageCallback == null) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_ALBUM) {
            // The album returns a uri, which getPathFromIntent turns into a file path.
            path = Utils.getPathFromIntent(getActivity(), data);
        } else if (requestCode == REQUEST_CAMERA) {
            path = cameraPath;
        }
        // A pick whose path cannot be read, or an unknown request code, leaves path empty and
        // nothing is sent.
        if (!TextUtils.isEmpty(path)) {
            sendImageCallback.onSendImage(path);
        }
    }

    @Override
    public void onRecordStart() {
        if (recordFinishedListener != null) {
            recordFinishedListener.stopAudio();
        }
    }

    @Override
    public void onRecordProgress(int second, int volumeLevel) {
    }

    /**
     * Short, failed and canceled clips (isDiscard) are not sent.
     */
    @Override
    public void onRecordFinish(String audioPath, int second, boolean isDiscard) {
        if (!isDiscard && recordFinishedListener != null) {
            recordFinishedListener.onRecordFinished(audioPath, second);
        }
    }
}
