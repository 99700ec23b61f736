/*
 * Shows one step of the assistant dialog in the fragment's list and moves the chain forward. A
 * null message adds the fragment's currentStruct; any other text adds a USER row built from that
 * text. The task then branches on currentStruct's children: it ends the chain, posts
 * ShowChoicesTask, or descends and calls internalAppendMessage again. It reads and writes the
 * fragment's currentStruct, which DialogCallback sets before it calls internalAppendMessage.
 */
package me.garsavio.diabetes.fragment;

import me.garsavio.diabetes.model.AssistantDialog;
import me.garsavio.diabetes.model.AssistantDialogStruct;

/**
 * Runs one step of the dialog: it shows the message, then decides what follows.
 */
class AssistantFragment$AppendMessageTask implements Runnable {
  final AssistantFragment fragment;
  final String message;

  AssistantFragment$AppendMessageTask(AssistantFragment fragment, String message) {
    this.fragment = fragment;
    this.message = message;
  }

  @Override
  public void run() {
    // A null message means the current robot node is shown. A non-null message is the user's own
    // reply, shown as a new USER row.
    if (this.message == null) {
      this.fragment.adapter.add(this.fragment.currentStruct);
    } else {
      this.fragment.adapter.add(new AssistantDialogStruct(this.message, AssistantDialogStruct.Role.USER, null));
    }
    // Scrolls the list toward the row just added, so the newest row stays in view.
    this.fragment.listView.setSelection(this.fragment.adapter.getCount());
    // A leaf ends the chain. If the last dialog is final, the expiry clock starts; otherwise the
    // next dialog is fetched without an upload.
    if (this.fragment.currentStruct.subDialogues.size() == 0) {
      // The size check guards get(size - 1): with no dialogs loaded yet, a leaf goes straight to
      // fetching the next dialog.
      if (this.fragment.dialogs.size() != 0
          && ((AssistantDialog) this.fragment.dialogs.get(this.fragment.dialogs.size() - 1)).isFinal) {
        this.fragment.refreshTime = System.currentTimeMillis();
      } else {
        AssistantFragment.internalRefreshList(this.fragment, false);
      }
    } else if (this.fragment.currentStruct.subDialogues.get(0).role == AssistantDialogStruct.Role.USER) {
      // Wait until user selects
      this.fragment.handler.postDelayed(new AssistantFragment$ShowChoicesTask(this), 500L);
    } else {
      // Only the first child's role decides between a user turn and a robot turn. The robot steps
      // to that child and shows it, repeating until it reaches a user turn or a leaf.
      this.fragment.currentStruct = this.fragment.currentStruct.subDialogues.get(0);
      // The chain advances through the fragment rather than a loop, so each robot node gets its
      // own add and scroll.
      AssistantFragment.internalAppendMessage(this.fragment, null);
    }
  }
}
