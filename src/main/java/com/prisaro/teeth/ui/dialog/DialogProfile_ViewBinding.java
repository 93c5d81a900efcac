/*
 * Binds DialogProfile's views from the inflated root. Each required view is looked up by id and
 * cast, and the two clickable ones also get listeners that call back into the fragment. unbind
 * reverses all of it, once.
 */
package com.prisaro.teeth.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisaro.teeth.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Fills the three view fields of DialogProfile and wires the birth date button and the photo to
 * showDateDialog and choosePhoto.
 */
public class DialogProfile_ViewBinding implements Unbinder {
  private DialogProfile target;

  private View viewBirth;

  private View viewPhoto;

  public DialogProfile_ViewBinding(final DialogProfile target, View source) {
    this.target = target;

    View view;
    target.edtProfileName = Utils.findRequiredViewAsType(source, R.id.edtProfileName, "field 'edtProfileName'", EditText.class);
    // findRequiredView fails at bind time when the id is missing from the layout, and its message
    // names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btnProfileBirth, "field 'btnProfileBirth' and method 'showDateDialog'");
    target.btnProfileBirth = Utils.castView(view, R.id.btnProfileBirth, "field 'btnProfileBirth'", Button.class);
    // The views are kept here so unbind can detach their listeners after the fragment's fields are
    // cleared.
    viewBirth = view;
    // DebouncingOnClickListener drops repeat taps that arrive before it re-enables itself, so a
    // quick double tap opens one date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDateDialog(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgProfilePhoto, "field 'imgProfilePhoto' and method 'choosePhoto'");
    target.imgProfilePhoto = Utils.castView(view, R.id.imgProfilePhoto, "field 'imgProfilePhoto'", CircleImageView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePhoto(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogProfile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtProfileName = null;
    target.btnProfileBirth = null;
    target.imgProfilePhoto = null;

    viewBirth.setOnClickListener(null);
    viewBirth = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
  }
}
