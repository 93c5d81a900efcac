package com.prisaro.teeth;

import static org.junit.Assert.*;

import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.prisaro.teeth.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsWithNoProfile() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        DrawerLayout d = a.findViewById(R.id.drawer_layout);
        assertTrue(d.isDrawerOpen(GravityCompat.START));
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialogNotice");
        assertNotNull(f);
        assertTrue(f.getDialog().isShowing());
    }
}
