/*
 * Shows an about dialog whose layout carries a fixed version label and links to a web page.
 * Tapping the logo or the about text goes through the single onClick handler to goToSite, which
 * opens the page with an ACTION_VIEW intent. The close button is wired by ButterKnife through
 * DialogAbout_ViewBinding and only dismisses the dialog.
 */
package com.prisaro.teeth.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisaro.teeth.R;

/**
 * Dialog About fragment dialog with app version and INFO
 */
public class DialogAbout extends DialogFragment implements View.OnClickListener {

    private View frView;

    /**
     * Reached through the debounced listener that DialogAbout_ViewBinding sets on the close
     * button.
     */
    @OnClick ( R.id.btnCloseAbout )
    public void btnCloseAboutClick () {
        dismiss();
    }

    @Override
    public View onCreateView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        // attachToRoot is false because the framework attaches the view that this method returns.
        frView = inflater.inflate( R.layout.dialog_about, container, false );
        // Binding has to follow inflation, since it looks up the close button inside frView.
        ButterKnife.bind( this, frView );

        // getDialog() is only non-null when the fragment is shown as a dialog, which this call
        // assumes.
        getDialog().setTitle( R.string.action_about );

        // The version label is fixed text, not read from the package.
        String versionText = "v.1.10.15";
        ( (TextView) frView.findViewById( R.id.txtVersion ) ).setText( versionText );

        // The fragment itself is the listener for both views, and onClick tells them apart by id.
        frView.findViewById( R.id.imgLogo ).setOnClickListener( this );
        frView.findViewById( R.id.txtAbout ).setOnClickListener( this );

        return frView;

    }

    @Override
    public void onClick ( View v ) {
        if (v.getId() == R.id.imgLogo || v.getId() == R.id.txtAbout)
            goToSite();
    }

    public void goToSite() {

        // Any activity that handles ACTION_VIEW for this web URI, usually a browser, receives the
        // intent.
        Uri uri = Uri.parse( "https://www.app-vendor.example" );
        Intent browserIntent = new Intent( Intent.ACTION_VIEW, uri );
        startActivity( browserIntent );

    }
}
