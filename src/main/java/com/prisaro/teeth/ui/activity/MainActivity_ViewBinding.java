/*
 * Connects MainActivity to its layout. It looks up the profile list and navigation view into the
 * activity's fields and attaches click listeners that call the activity's action methods. The
 * single-argument constructor searches from the window's decor view. unbind clears the fields and
 * listeners and may be called only once.
 */
package com.prisaro.teeth.ui.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisaro.teeth.R;
import com.google.android.material.navigation.NavigationView;

// Generated code from Butter Knife. Do not modify!
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which lets a second unbind call be detected.
     */
    private MainActivity target;

    /**
     * Each clickable view is kept so unbind can remove the listener it set.
     */
    private View txtNoAdsAction;
    private View txtAddProfileAction;
    private View txtAboutApp;
    private View txtReviewAction;
    private View txtOtherAppsAction;
    private View txtArticlesAction;
    private View txtBackupRestore;

    @UiThread
    public MainActivity_ViewBinding(MainActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or has another type, naming the field in the message.
        target.lvProfileSelect = Utils.findRequiredViewAsType(source,
                R.id.lvProfileSelect, "field 'lvProfileSelect'", ListView.class);
        target.navigationView = Utils.findRequiredViewAsType(source,
                R.id.nav_view, "field 'navigationView'", NavigationView.class);

        // The description names the target method so a missing view produces a clear error.
        View viewNoADS = Utils.findRequiredView(source, R.id.txtNoAdsAction, "method 'startPurchase'");
        txtNoAdsAction = viewNoADS;
        // The debouncing listener ignores further clicks until its posted reset runs, so a quick
        // double tap does not start two purchase queries.
        viewNoADS.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startPurchase();
            }
        });

        View viewProfile = Utils.findRequiredView(source, R.id.txtAddProfileAction, "method 'addProfileAction'");
        txtAddProfileAction = viewProfile;
        viewProfile.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addProfileAction();
            }
        });

        View viewAbout = Utils.findRequiredView(source, R.id.txtAboutApp, "method 'aboutAppAction'");
        txtAboutApp = viewAbout;
        viewAbout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.aboutAppAction();
            }
        });

        View viewReview = Utils.findRequiredView(source, R.id.txtReviewAction, "method 'reviewAction'");
        txtReviewAction = viewReview;
        viewReview.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reviewAction();
            }
        });

        View viewApps = Utils.findRequiredView(source, R.id.txtOtherAppsAction, "method 'otherAppsAction'");
        txtOtherAppsAction = viewApps;
        viewApps.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.otherAppsAction();
            }
        });

        View viewArticles = Utils.findRequiredView(source, R.id.txtArticlesAction, "method 'articlesAction'");
        txtArticlesAction = viewArticles;
        viewArticles.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.articlesAction();
            }
        });

        View viewRestore = Utils.findRequiredView(source, R.id.txtBackupRestore, "method 'backupRestoreAction'");
        txtBackupRestore = viewRestore;
        viewRestore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backupRestoreAction();
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second call throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields and listeners drops the references between the views and the
        // activity in both directions.
        target.lvProfileSelect = null;
        target.navigationView = null;

        txtNoAdsAction.setOnClickListener(null);
        txtNoAdsAction = null;
        txtAddProfileAction.setOnClickListener(null);
        txtAddProfileAction = null;
        txtAboutApp.setOnClickListener(null);
        txtAboutApp = null;
        txtReviewAction.setOnClickListener(null);
        txtReviewAction = null;
        txtOtherAppsAction.setOnClickListener(null);
        txtOtherAppsAction = null;
        txtArticlesAction.setOnClickListener(null);
        txtArticlesAction = null;
        txtBackupRestore.setOnClickListener(null);
        txtBackupRestore = null;
    }
}
