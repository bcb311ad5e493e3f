/*
 * Screen for changing or deleting an existing alarm. It loads the alarm whose id arrives in the
 * "idAlarm" extra, shows the third image as a delete button, and writes changes through the alarm
 * view model. Each finishing action sets a distinct result code so the caller can tell update from
 * delete.
 */
package com.cylerex.skradio.activities.alarm;

import ads.display.Dialogs;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.radio.AppConfig;
import app.radio.ThemeManager;
import app.ui.binding.AdSmallItemBinding;

import kotlin.Unit;
import com.cylerex.skradio.R;

public final class AlarmEditActivity extends AlarmBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeManager.INSTANCE.applyTheme(this);

        setBinding(AdSmallItemBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());

        AppConfig.INSTANCE.applyWindowStyle(getWindow(), getApplicationContext());

        // If the "idAlarm" extra is missing, getIntExtra returns 0 and that id is loaded.
        getAlarmViewModel().load(getIntent().getIntExtra("idAlarm", 0));

        initViews();

        // Set explicitly to visible because the add screen hides this same view.
        getBinding().imageThree.setVisibility(View.VISIBLE);

        setupClickListeners();
    }

    @Override
    protected void setupClickListeners() {
        super.setupClickListeners();

        getBinding().imageTwo.setOnClickListener(view -> onUpdateClickListener(this, view));
        getBinding().imageThree.setOnClickListener(view -> onDeleteClickListener(this, view));
    }

    private static void onUpdateClickListener(AlarmEditActivity activity, View view) {
        activity.onUpdateClicked(view);
    }

    private static void onDeleteClickListener(AlarmEditActivity activity, View view) {
        activity.showDeleteDialog();
    }

    private void onUpdateClicked(View view) {
        // Removing the listener before updating prevents a double tap from running the update
        // twice.
        view.setOnClickListener(null);
        getAlarmViewModel().update();
        // Result code 3 marks an update, unlike 1 for add and 2 for delete.
        setResult(3, new Intent());
        finish();
    }

    private void showDeleteDialog() {
        // Nothing is deleted until the dialog's callback runs, and that callback deletes and
        // closes the screen.
        Dialogs.helpers.showTitledDialog(
                this,
                R.string.delete,
                R.string.delete_alarm_message,
                given0 -> onDeleteDialogConfirmed(this, (MaterialDialog) given0)
        );
    }

    private static Unit onDeleteDialogConfirmed(AlarmEditActivity activity, MaterialDialog it) {
        activity.onDeleteConfirmed();
        return Unit.INSTANCE;
    }

    private void onDeleteConfirmed() {
        getAlarmViewModel().delete();
        // Result code 2 tells the caller that the alarm was deleted.
        setResult(2, new Intent());
        finish();
    }
}
