// Plain stand-in for the maker's cross-promotion library (not served by any registry reachable
// here): the "other apps" screen, with no list to show.
package com.prisaro.crossads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CrossAdsListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Other apps");
        setContentView(text);
    }
}
