/*
 * Posted by AppendMessageTask with a 500 ms delay when the next node is a user turn; it reaches
 * the fragment through that task.
 */
package me.garsavio.diabetes.fragment;

/**
 * Delayed step that shows the choice buttons once it is the user's turn.
 */
class AssistantFragment$ShowChoicesTask implements Runnable {
  final AssistantFragment$AppendMessageTask parent;

  AssistantFragment$ShowChoicesTask(AssistantFragment$AppendMessageTask parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    this.parent.fragment.showChoices();
  }
}
