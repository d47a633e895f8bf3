/*
 * Hides or shows the soft keyboard through InputMethodManager. The target is an Activity's focused
 * view, a given view, or a raw window token.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
  
  public static void hideKeyboard(Activity activity) {
    // Without a focused view there is no window token to hide for, so the method returns.
    if (activity == null || activity.getCurrentFocus() == null) {
      return;
    }
    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (manager != null) {
      // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
      manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  public static void hideKeyboardForView(Context context, View view) {
    InputMethodManager inputMethodManager =
        (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // isActive() with no argument checks whether any view is active in the input method; if none
    // is, nothing is hidden.
    if (inputMethodManager != null && inputMethodManager.isActive()) {
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static void hideKeyboardForToken(Context context, IBinder windowToken) {
    InputMethodManager inputMethodManager =
        (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null && inputMethodManager.isActive()) {
      inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }
  }

  public static void showKeyboard(Context context, View view) {
    InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // Focus is requested first because showSoftInput acts on the view that currently has input
      // focus.
      view.requestFocus();
      imm.showSoftInput(view, 0);
    }
  }
}
