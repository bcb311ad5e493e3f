/*
 * Screen for creating a new alarm. It fills the base class's binding, prepares the alarm view
 * model with init instead of loading an existing alarm, hides the third image, and saves on
 * confirm.
 */
package com.cylerex.skradio.activities.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.radio.AppConfig;
import app.radio.ThemeManager;
import app.ui.binding.AdSmallItemBinding;

public final class AlarmAddActivity extends AlarmBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeManager.INSTANCE.applyTheme(this);

        // The binding must be set before setupClickListeners, which reads it through getBinding.
        setBinding(AdSmallItemBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());

        AppConfig.INSTANCE.applyWindowStyle(getWindow(), getApplicationContext());

        getAlarmViewModel().init();

        initViews();

        getBinding().imageThree.setVisibility(View.GONE);

        setupClickListeners();
    }

    @Override
    protected void setupClickListeners() {
        super.setupClickListeners();


        getBinding().imageTwo.setOnClickListener(view -> onConfirmClickListener(this, view));

    }

    private static void onConfirmClickListener(AlarmAddActivity activity, View view) {
        activity.onConfirmClicked(view);
    }

    private void onConfirmClicked(View view) {
        // Clearing the listener first stops a quick second tap from saving the alarm twice.
        view.setOnClickListener(null);
        getAlarmViewModel().save();
        // Result code 1 tells the caller that an alarm was added. The edit screen returns 3 for an
        // update and 2 for a delete.
        setResult(1, new Intent());
        finish();
    }
}
