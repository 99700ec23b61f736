/*
 * Handles the server's reply to an AssistantFragment dialog request. A JSON reply becomes an
 * AssistantDialog, whose root node is shown through internalAppendMessage. A failure falls back to
 * a locally built random dialog. The callback writes the fragment's dialogs, currentStruct,
 * pauseTime and refreshTime, which AppendMessageTask and the fragment's resume check read later.
 */
package me.garsavio.diabetes.fragment;

import com.android.volley.VolleyError;

import me.garsavio.base.network.OperationCallback;
import me.garsavio.base.toolkit.PreferenceUtils;
import me.garsavio.diabetes.common.Constants;
import me.garsavio.diabetes.model.AssistantDialog;
import me.garsavio.diabetes.model.AssistantNativeDialog;

import org.json.JSONObject;

/**
 * Callback for requestDialogs. The refresh flag tells whether records were uploaded with the
 * request.
 */
class AssistantFragment$DialogCallback extends OperationCallback {
  final AssistantFragment fragment;
  final boolean refresh;

  AssistantFragment$DialogCallback(AssistantFragment fragment, boolean refresh) {
    super();
    this.fragment = fragment;
    this.refresh = refresh;
  }

  @Override
  public void handleError(VolleyError volleyError) {
    // On failure, a locally built random dialog is shown instead, but only if the fragment is
    // still attached.
    if (this.fragment.getActivity() != null) {
      // The getActivity() check above matters here, because createRandomDialog needs the activity
      // as its context.
      this.fragment.currentStruct = AssistantNativeDialog.createRandomDialog(this.fragment.getActivity());
      AssistantFragment.internalAppendMessage(this.fragment, null);
    }
  }

  @Override
  public void handleJsonObject(JSONObject jsonObject) {
    if (this.refresh) {
      // The upload time is saved on any response to a refresh request, even an empty one.
      PreferenceUtils.putValues(this.fragment.getActivity(), Constants.getBasicInfoKey(), new Object[] { "last_upload_time", Long.valueOf(System.currentTimeMillis()) });
    }
    if (jsonObject == null) {
      // An empty response adds a null row and starts the 1-minute expiry, so a later resume
      // retries.
      this.fragment.adapter.add(null);
      this.fragment.refreshTime = System.currentTimeMillis();
      return;
    }
    // AssistantDialog parses the whole reply; its dialogue field is the root node where the
    // message chain starts.
    AssistantDialog dialog = new AssistantDialog(jsonObject);
    if (this.refresh)
    {
      // if refresh actively, then reset the pause time
      this.fragment.pauseTime = -1L;
      // Setting both to -1 clears any expiry that an earlier final or empty reply started.
      this.fragment.refreshTime = -1L;
    }
    // The dialog must be in the list before appendMessage, because the next step reads the last
    // entry's isFinal.
    this.fragment.dialogs.add(dialog);
    this.fragment.currentStruct = dialog.dialogue;
    // A null message shows currentStruct itself, so the root node is added before any of its
    // children.
    AssistantFragment.internalAppendMessage(this.fragment, null);
  }
}
