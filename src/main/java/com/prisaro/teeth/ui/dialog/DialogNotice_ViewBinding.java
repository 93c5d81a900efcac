/*
 * Fills DialogNotice's text, date button and spinner fields from the inflated layout, and routes
 * clicks on the date and clear buttons to showDateDialog and clearFactDateDialog. Both click
 * listeners are debounced, so rapid repeat taps are dropped. unbind reverses all of this once: it
 * nulls the fragment's fields, detaches both listeners and throws if called again.
 */
package com.prisaro.teeth.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisaro.teeth.R;

public class DialogNotice_ViewBinding implements Unbinder {
  private DialogNotice target;

  private View viewNoticeDate;

  private View viewNoticeDateClear;

  public DialogNotice_ViewBinding(final DialogNotice target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not an EditText, with the description string in the
    // message.
    target.edtNoticeText = Utils.findRequiredViewAsType(source, R.id.edtNoticeText, "field 'edtNoticeText'", EditText.class);
    // btnNoticeDate is both a field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.btnNoticeDate, "field 'btnNoticeDate' and method 'showDateDialog'");
    target.btnNoticeDate = Utils.castView(view, R.id.btnNoticeDate, "field 'btnNoticeDate'", Button.class);
    viewNoticeDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDateDialog(p0);
      }
    });
    target.toothSpinner = Utils.findRequiredViewAsType(source, R.id.sprTooth, "field 'toothSpinner'", Spinner.class);
    target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.sprType, "field 'stateSpinner'", Spinner.class);
    // The clear button is not kept as a field and is only stored here so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.btnNoticeDateClear, "method 'clearFactDateDialog'");
    viewNoticeDateClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearFactDateDialog(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so this.target can be nulled at once while the
    // fragment's fields are still cleared.
    DialogNotice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields keeps the fragment from holding on to the views after unbinding.
    target.edtNoticeText = null;
    target.btnNoticeDate = null;
    target.toothSpinner = null;
    target.stateSpinner = null;

    // The listeners are removed from the stored views, which do not depend on the fields nulled
    // above.
    viewNoticeDate.setOnClickListener(null);
    viewNoticeDate = null;
    viewNoticeDateClear.setOnClickListener(null);
    viewNoticeDateClear = null;
  }
}
