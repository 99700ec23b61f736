package me.garsavio.diabetes.fragment;

/**
 * Delayed step that shows the choice buttons once it is the user's turn.
 */
class AssistantFragment$2$1 implements Runnable {
  final AssistantFragment$2 parent;

  AssistantFragment$2$1(AssistantFragment$2 parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    this.parent.fragment.showChoices();
  }
}
