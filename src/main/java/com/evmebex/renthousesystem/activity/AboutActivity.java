/*
 * Shows the about screen: it inflates activity_about, makes title_left finish the activity, and
 * fills about_version with "V" followed by the version field inherited from BaseActivity.
 */
package com.evmebex.renthousesystem.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.renthousesystem.R;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.title_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.about_version)).setText("V" + version);
    }
}
