/*
 * Builds and shows the app's dialogs on top of the MaterialDialogs library. Most public methods on
 * Helpers create a MaterialDialog with a title, a message or a custom view, and buttons, then show
 * it. The exceptions are buildViewDialog, which returns an unshown dialog, and setPositiveAction
 * and setNegativeAction, which add click callbacks to an existing dialog. Each button callback
 * goes through a private static adapter that unwraps the library's untyped lambda argument, calls
 * the caller's Function1 or Function0, and returns Unit. No state is shared between calls.
 */
package ads.display;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.afollestad.materialdialogs.callbacks.DialogCallbackExtKt;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.List;

import kotlin.Unit;
import com.cylerex.skradio.R;

/**
 * Declares no instance members, so all access goes through the static helpers field.
 */
public abstract class Dialogs {
   
   /**
    * Helpers has no fields, so this one shared instance carries nothing from one call to the next.
    */
   public static final Helpers helpers = new Helpers(null);

   /**
    * Groups the dialog builders and their click adapters. Every public method checks its non-null
    * parameters first and throws on a null argument before any dialog is created.
    */
   public static final class Helpers {
      private Helpers() {
      }

      // Synthetic constructor used by the static instance above.
      public Helpers(DefaultConstructorMarker marker) {
         // The marker argument is ignored, which is why the static field can pass null.
         this();
      }

      /**
       * The title and message come from resource ids. Yes hands the dialog to onPositive, and
       * Cancel has no callback, so closing the dialog is left to the library's default button
       * handling.
       */
      public final void showTitledDialog(Context ctx, int titleRes, int messageRes, Function1 onPositive) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(onPositive, "onPositive");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(titleRes, null);
         d = d.message(messageRes, null, null);
         // The library passes the dialog as an untyped lambda argument, so it is cast back to
         // MaterialDialog before it reaches the adapter.
         d = d.positiveButton(R.string.yes, null, it -> onTitledDialogPositive(onPositive, (MaterialDialog) it));
         d = d.negativeButton(R.string.cancel, null, null);
         d.show();
      }
   
      /**
       * Returns Unit.INSTANCE because the Kotlin callback type the library expects must return
       * Unit. The other private adapters below follow the same shape.
       */
      private static final Unit onTitledDialogPositive(Function1 onPositive, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         onPositive.invoke(dialog);
         return Unit.INSTANCE;
      }

      /**
       * Uses the fixed about title with the caller's view as its body. In the customView call, the
       * resource slot is null because a ready view is given, and the first boolean (true) makes
       * the content scrollable.
       */
      public final void showViewDialog(Context ctx, View v) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(v, "v");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.about_dialog_title, null);
         d = DialogCustomViewExtKt.customView(d, null, v, true, false, false, false);
         d = d.positiveButton(R.string.ok, null, null);
         d.show();
      }

      /**
       * Shows a dialog that has no title and no buttons, with v as non-scrollable content (the
       * first flag is false). The dialog is returned already shown, so the caller is responsible
       * for dismissing it.
       */
      public final Dialog createViewDialog(Context ctx, View v) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(v, "v");
         MaterialDialog d = DialogCustomViewExtKt.customView(new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()), null, v, false, false, false, false);
         d.show();
         return d;
      }

      /**
       * Builds the same shown, untitled, button-less dialog as createViewDialog, except that the
       * content is scrollable.
       */
      public final Dialog createTrueViewDialog(Context ctx, View v) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(v, "v");
         MaterialDialog d = DialogCustomViewExtKt.customView(new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()), null, v, true, false, false, false);
         d.show();
         return d;
      }

      /**
       * Configured identically to createTrueViewDialog: v is scrollable content, and the dialog is
       * shown and returned.
       */
      public final Dialog createScrollableViewDialog(Context ctx, View v) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(v, "v");
         MaterialDialog d = DialogCustomViewExtKt.customView(new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()), null, v, true, false, false, false);
         d.show();
         return d;
      }

      /**
       * Unlike the other callbacks, OK does not pass the dialog to onPositive. It passes the view
       * with id R.id.textfield found inside the dialog, so v must contain a view with that id.
       * onShow is called with no arguments once the dialog appears.
       */
      public final Dialog showSleepTimerDialog(Context ctx, View v, Function1 onPositive, Function0 onShow) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(v, "v");
         Intrinsics.checkNotNullParameter(onPositive, "onPositive");
         Intrinsics.checkNotNullParameter(onShow, "onShow");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.sleep_timer, null);
         d = DialogCustomViewExtKt.customView(d, null, v, true, false, false, false);
         d = d.positiveButton(R.string.ok, null, it -> onSleepTimerPositive(onPositive, (MaterialDialog) it));
         d = d.negativeButton(R.string.timer_close, null, null);
         // The show listener is registered before show() so that it is attached when this dialog
         // appears.
         MaterialDialog dialog = DialogCallbackExtKt.onShow(d, it -> onDialogShown(onShow, (MaterialDialog) it));
         dialog.show();
         return dialog;
      }

      /**
       * Returns the dialog without showing it. Its two buttons have labels but no click callbacks;
       * the caller attaches them with setPositiveAction and setNegativeAction and then calls
       * show().
       */
      public final MaterialDialog buildViewDialog(Context ctx, View v) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(v, "v");
         MaterialDialog d = DialogCustomViewExtKt.customView(new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()), null, v, true, false, false, false);
         d = d.positiveButton(R.string.not_now, null, null);
         d = d.negativeButton(R.string.never, null, null);
         return d;
      }

      /**
       * Passes no label, only a click callback, so it is meant for a dialog whose negative button
       * already has its text, such as one from buildViewDialog.
       */
      public final void setNegativeAction(MaterialDialog dialog, Function1 onNegative) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         Intrinsics.checkNotNullParameter(onNegative, "onNegative");
         dialog.negativeButton(null, null, it -> onNegativeActionClicked(onNegative, (MaterialDialog) it));
      }

      private static final Unit onNegativeActionClicked(Function1 onNegative, MaterialDialog d) {
         Intrinsics.checkNotNullParameter(d, "d");
         onNegative.invoke(d);
         return Unit.INSTANCE;
      }

      /**
       * The positive counterpart of setNegativeAction: it attaches onPositive without passing a
       * label.
       */
      public final void setPositiveAction(MaterialDialog dialog, Function1 onPositive) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         Intrinsics.checkNotNullParameter(onPositive, "onPositive");
         dialog.positiveButton(null, null, it -> onPositiveActionClicked(onPositive, (MaterialDialog) it));
      }

      private static final Unit onPositiveActionClicked(Function1 onPositive, MaterialDialog d) {
         Intrinsics.checkNotNullParameter(d, "d");
         onPositive.invoke(d);
         return Unit.INSTANCE;
      }

      /**
       * The message is literal text, not a resource id, so callers can pass a message they have
       * built at run time. Open settings goes to this app's details screen, and Not now dismisses
       * the dialog explicitly.
       */
      public final void showMessageDialog(Context ctx, String message) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(message, "message");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.permission_required, null);
         d = d.message(null, message, null);
         d = d.positiveButton(R.string.open_settings, null, it -> openAppDetailsSettings(ctx, (MaterialDialog) it));
         d = d.negativeButton(R.string.not_now, null, it -> dismissMessageDialog((MaterialDialog) it));
         d.show();
      }

      private static final Unit openAppDetailsSettings(Context context, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "it");
         // The data URI is built from the scheme "package" and the running app's package name; for
         // a package named a.b, the URI is package:a.b. The settings screen reads it to pick which
         // app to show.
         Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
         intent.setData(Uri.fromParts("package", context.getPackageName(), null));
         // Passing null means the activity is started without extra launch options. The dialog
         // itself is not dismissed here.
         ContextCompat.startActivity(context, intent, null);
         return Unit.INSTANCE;
      }
   
      private static final Unit dismissMessageDialog(MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         dialog.dismiss();
         return Unit.INSTANCE;
      }

      /**
       * Unlike the view-based dialogs, this one inflates its body from the
       * R.layout.radio_add_dialog resource, so the view slot is null. onPositive receives the
       * dialog and can look up the inflated fields inside it.
       */
      public final void showAddRadioDialog(Context ctx, Function1 onPositive) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(onPositive, "onPositive");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.add_radio, null);
         d = DialogCustomViewExtKt.customView(d, R.layout.radio_add_dialog, null, true, false, false, false);
         d = d.positiveButton(R.string.ok, null, it -> onAddRadioPositive(onPositive, (MaterialDialog) it));
         d = d.negativeButton(R.string.cancel, null, it -> dismissConfirmDialog((MaterialDialog) it));
         // With auto-dismiss off, pressing OK leaves the dialog open. onPositive must call dismiss
         // itself, for example only after the input has passed its checks, and Cancel needs its
         // own dismiss callback for the same reason.
         d = d.noAutoDismiss();
         d.show();
      }
   
      private static final Unit onAddRadioPositive(Function1 onPositive, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         onPositive.invoke(dialog);
         return Unit.INSTANCE;
      }
   
      private static final Unit dismissConfirmDialog(MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         dialog.dismiss();
         return Unit.INSTANCE;
      }
   
      /**
       * Has a single OK button and no cancel path. The title is the same permission-required
       * resource used by the settings prompts, while the message is caller text.
       */
      public final void showMessageWithAction(Context ctx, String message, Function1 onPositive) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(message, "message");
         Intrinsics.checkNotNullParameter(onPositive, "onPositive");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.permission_required, null);
         d = d.message(null, message, null);
         d = d.positiveButton(R.string.ok, null, it -> onMessageActionPositive(onPositive, (MaterialDialog) it));
         d.show();
      }
   
      private static final Unit onMessageActionPositive(Function1 onPositive, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         onPositive.invoke(dialog);
         return Unit.INSTANCE;
      }

      /**
       * Offers three buttons. OK goes to onPositive, the neutral Delete button goes to onNegative,
       * and Cancel only dismisses. Because auto-dismiss is off, both onPositive and onNegative
       * must close the dialog themselves.
       */
      public final void showEditRadioDialog(Context ctx, View v, Function1 onPositive, Function1 onNegative) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(v, "v");
         Intrinsics.checkNotNullParameter(onPositive, "onPositive");
         Intrinsics.checkNotNullParameter(onNegative, "onNegative");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.edit_radio, null);
         d = DialogCustomViewExtKt.customView(d, null, v, true, false, false, false);
         d = d.positiveButton(R.string.ok, null, it -> onEditRadioPositive(onPositive, (MaterialDialog) it));
         d = d.neutralButton(R.string.delete, null, it -> onEditRadioNeutral(onNegative, (MaterialDialog) it));
         d = d.negativeButton(R.string.cancel, null, it -> dismissViewConfirm((MaterialDialog) it));
         d = d.noAutoDismiss();
         d.show();
      }
   
      private static final Unit onEditRadioPositive(Function1 onPositive, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         onPositive.invoke(dialog);
         return Unit.INSTANCE;
      }
   
      /**
       * Bound to the neutral Delete button, even though it calls the callback named onNegative.
       */
      private static final Unit onEditRadioNeutral(Function1 onNegative, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         onNegative.invoke(dialog);
         return Unit.INSTANCE;
      }
   
      private static final Unit dismissViewConfirm(MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         dialog.dismiss();
         return Unit.INSTANCE;
      }

      /**
       * Has only an OK button. The view v is expected to hold the reorderable list, and onPositive
       * gets the dialog once the user confirms.
       */
      public final void showReorderFavouritesDialog(Context ctx, View v, Function1 onPositive) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(v, "v");
         Intrinsics.checkNotNullParameter(onPositive, "onPositive");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.reorder_favourites, null);
         d = DialogCustomViewExtKt.customView(d, null, v, true, false, false, false);
         d = d.positiveButton(R.string.ok, null, it -> onReorderFavouritesPositive(onPositive, (MaterialDialog) it));
         d.show();
      }
   
      private static final Unit onReorderFavouritesPositive(Function1 onPositive, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         onPositive.invoke(dialog);
         return Unit.INSTANCE;
      }

      /**
       * The positive button's label is cancel_alarm, and it runs onPositive with the dialog. The
       * plain Cancel button only closes the dialog without calling back.
       */
      public final void showCancelAlarmDialog(Context ctx, Function1 onPositive) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(onPositive, "onPositive");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.cancel_alarm_title, null);
         d = d.message(R.string.cancel_alarm_message, null, null);
         d = d.positiveButton(R.string.cancel_alarm, null, it -> onCancelAlarmPositive(onPositive, (MaterialDialog) it));
         d = d.negativeButton(R.string.cancel, null, null);
         d.show();
      }
   
      private static final Unit onCancelAlarmPositive(Function1 onPositive, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         onPositive.invoke(dialog);
         return Unit.INSTANCE;
      }

      /**
       * Follows the same shape as showMessageDialog, but Open settings targets the exact-alarm
       * permission screen instead of app details.
       */
      public final void showExactAlarmPrompt(Context ctx, String message) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(message, "message");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.permission_required, null);
         d = d.message(null, message, null);
         d = d.positiveButton(R.string.open_settings, null, it -> openExactAlarmSettings(ctx, (MaterialDialog) it));
         d = d.negativeButton(R.string.not_now, null, it -> dismissExactAlarmPrompt((MaterialDialog) it));
         d.show();
      }
   
      private static final Unit openExactAlarmSettings(Context context, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "it");
         // First tries the settings screen scoped to this package. Any exception thrown while
         // starting it switches to the unscoped form below, but that second start is not wrapped,
         // so an exception there propagates out of the click handler.
         try {
            Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            ContextCompat.startActivity(context, intent, null);
         } catch (Exception e) {
            // Fall back to the settings screen without the package URI.
            Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
            ContextCompat.startActivity(context, intent, null);
         }

         return Unit.INSTANCE;
      }
   
      private static final Unit dismissExactAlarmPrompt(MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         dialog.dismiss();
         return Unit.INSTANCE;
      }

      public final void showFullScreenPrompt(Context ctx, String message) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(message, "message");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.permission_required, null);
         d = d.message(null, message, null);
         d = d.positiveButton(R.string.open_settings, null, it -> openFullScreenIntentSettings(ctx, (MaterialDialog) it));
         d = d.negativeButton(R.string.not_now, null, it -> dismissFullScreenPrompt((MaterialDialog) it));
         d.show();
      }
   
      /**
       * Uses the same two-step launch as openExactAlarmSettings, here for the full-screen-intent
       * permission screen: first with a package URI, then without one if the first start throws.
       */
      private static final Unit openFullScreenIntentSettings(Context context, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "it");
         try {
            Intent intent = new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            ContextCompat.startActivity(context, intent, null);
         } catch (Exception e) {
            // Fall back to the settings screen without the package URI.
            Intent intent = new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT");
            ContextCompat.startActivity(context, intent, null);
         }

         return Unit.INSTANCE;
      }
   
      private static final Unit dismissFullScreenPrompt(MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         dialog.dismiss();
         return Unit.INSTANCE;
      }

      /**
       * Has no title. Because cancelable is false, neither Back nor a tap outside closes the
       * dialog, so OK, which calls onPositive with the dialog, is the only way out.
       */
      public final void showNoConnectionDialog(Context ctx, Function1 onPositive) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(onPositive, "onPositive");
         // The display_name string is formatted into no_connection_message as its argument, so
         // that message resource is expected to contain a format placeholder.
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).message(null, ctx.getString(R.string.no_connection_message, ctx.getString(R.string.display_name)), null);
         d = d.positiveButton(R.string.ok, null, it -> onNoConnectionPositive(onPositive, (MaterialDialog) it));
         d = d.cancelable(false);
         d.show();
      }
   
      private static final Unit onNoConnectionPositive(Function1 onPositive, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         onPositive.invoke(dialog);
         return Unit.INSTANCE;
      }
   
      private static final Unit onSleepTimerPositive(Function1 onPositive, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         // The lookup runs inside the shown dialog, so it finds the field from the custom view
         // passed to showSleepTimerDialog. If no view has that id, the following check throws
         // NullPointerException before onPositive is called.
         View view = dialog.findViewById(R.id.textfield);
         Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
         onPositive.invoke(view);
         return Unit.INSTANCE;
      }
   
      /**
       * The dialog argument is checked and then ignored, because onShow takes no parameters.
       */
      private static final Unit onDialogShown(Function0 onShow, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "it");
         onShow.invoke();
         return Unit.INSTANCE;
      }

      /**
       * selectedIndex sets which item starts checked. The true flag (waitForPositiveButton) makes
       * the selection callback run only when OK is pressed, not on each tap, which is why OK has
       * no callback of its own. The items list is shown in its given order, and the callback
       * reports positions in that list.
       */
      public final void showSingleChoiceDialog(Context ctx, List items, int selectedIndex, Function1 onPositive) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(items, "items");
         Intrinsics.checkNotNullParameter(onPositive, "onPositive");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.choose_option, null);
         // The library delivers the index boxed, and it is unboxed by the cast to Integer. For
         // items [A, B, C], choosing B and pressing OK gives index 1.
         d = DialogSingleChoiceExtKt.listItemsSingleChoice(d, null, items, null, selectedIndex, true, -1, -1,
               (dialog, index, text) -> onSingleChoiceSelected(onPositive, (MaterialDialog) dialog, (Integer) index,
               (CharSequence) text));
         d = d.positiveButton(R.string.ok, null, null);
         d.show();
      }
   
      /**
       * Only the chosen position reaches the caller, and it is boxed again when passed to
       * onPositive. The dialog and the item text are checked for null but not used.
       */
      private static final Unit onSingleChoiceSelected(Function1 onPositive, MaterialDialog dialog, int index, CharSequence text) {
         Intrinsics.checkNotNullParameter(dialog, "<unused var>");
         Intrinsics.checkNotNullParameter(text, "<unused var>");
         onPositive.invoke(index);
         return Unit.INSTANCE;
      }

      /**
       * Exit runs onPositive with the dialog, while Cancel only closes the dialog and does not
       * call back.
       */
      public final void showExitDialog(Context ctx, Function1 onPositive) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         Intrinsics.checkNotNullParameter(onPositive, "onPositive");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.close_app, null);
         d = d.message(R.string.exit_message, null, null);
         d = d.positiveButton(R.string.exit, null, it -> onExitPositive(onPositive, (MaterialDialog) it));
         d = d.negativeButton(R.string.cancel, null, null);
         d.show();
      }
   
      private static final Unit onExitPositive(Function1 onPositive, MaterialDialog dialog) {
         Intrinsics.checkNotNullParameter(dialog, "dialog");
         onPositive.invoke(dialog);
         return Unit.INSTANCE;
      }
   
      /**
       * Shows a read-only message whose only button is labelled with the cancel string. That
       * button has no callback, so pressing it just closes the dialog.
       */
      public final void showInfoDialog(Context ctx) {
         Intrinsics.checkNotNullParameter(ctx, "ctx");
         MaterialDialog d = new MaterialDialog(ctx, MaterialDialog.Companion.getDEFAULT_BEHAVIOR()).title(R.string.dialog_info_title, null);
         d = d.message(R.string.dialog_info_message, null, null);
         d = d.positiveButton(R.string.cancel, null, null);
         d.show();
      }
   }
}
