/*
 * Callback AlertDialog calls with itself and the clicked button's index.
 */
package me.garsavio.base.g6g7;

public interface AlertDialog$OnClickListener {
   void onButtonClick(AlertDialog dialog, int which);
}
