/*
 * Callback AlertDialog runs after its dialog fragment has been dismissed.
 */
package me.garsavio.base.g6g7;

public interface AlertDialog$OnDismissListener {
   void onDismissed();
}
