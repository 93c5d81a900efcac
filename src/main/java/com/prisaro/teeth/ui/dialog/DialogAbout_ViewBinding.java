/*
 * Wires the close button in a DialogAbout layout to btnCloseAboutClick when constructed, and
 * removes that wiring in unbind.
 */
package com.prisaro.teeth.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisaro.teeth.R;

public class DialogAbout_ViewBinding implements Unbinder {
  private DialogAbout target;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View viewCloseAbout;

  public DialogAbout_ViewBinding(final DialogAbout target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id, and the description string goes into that error message.
    view = Utils.findRequiredView(source, R.id.btnCloseAbout, "method 'btnCloseAboutClick'");
    viewCloseAbout = view;
    // DebouncingOnClickListener drops rapid repeat taps, so the dialog is not dismissed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCloseAboutClick();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewCloseAbout.setOnClickListener(null);
    viewCloseAbout = null;
  }
}
