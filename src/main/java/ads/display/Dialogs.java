package ads.display;

import E7.l_2;

import F7.h_2;
import F7.p_2;

import S3.b_2;

import L3.c_2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.List;

import r7.x_2;

public abstract class Dialogs {
   
   public static final Helpers helpers = new Helpers(null);

   public static final class Helpers {
      private Helpers() {
      }

      // Synthetic constructor used by the static instance above.
      public Helpers(h_2 marker) {
         this();
      }

      public final void showTitledDialog(Context ctx, int titleRes, int messageRes, l_2 onPositive) {
         p_2.f(ctx, "ctx");
         p_2.f(onPositive, "onPositive");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), titleRes, null, 2, null);
         d = c_2.m(d, messageRes, null, null, 6, null);
         d = c_2.u(d, 2131952322, null, it -> onTitledDialogPositive(onPositive, (c_2) it), 2, null);
         d = c_2.o(d, 2131951697, null, null, 6, null);
         d.show();
      }
   
      private static final x_2 onTitledDialogPositive(l_2 onPositive, c_2 dialog) {
         p_2.f(dialog, "dialog");
         onPositive.b(dialog);
         return x_2.a;
      }

      public final void showViewDialog(Context ctx, View v) {
         p_2.f(ctx, "ctx");
         p_2.f(v, "v");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131951662, null, 2, null);
         d = P3.a_2.b(d, null, v, true, false, false, false, 57, null);
         d = c_2.u(d, 2131952168, null, null, 6, null);
         d.show();
      }

      public final Dialog createViewDialog(Context ctx, View v) {
         p_2.f(ctx, "ctx");
         p_2.f(v, "v");
         c_2 d = P3.a_2.b(new c_2(ctx, null, 2, null), null, v, false, false, false, false, 61, null);
         d.show();
         return d;
      }

      public final Dialog createTrueViewDialog(Context ctx, View v) {
         p_2.f(ctx, "ctx");
         p_2.f(v, "v");
         c_2 d = P3.a_2.b(new c_2(ctx, null, 2, null), null, v, true, false, false, false, 57, null);
         d.show();
         return d;
      }

      public final Dialog createScrollableViewDialog(Context ctx, View v) {
         p_2.f(ctx, "ctx");
         p_2.f(v, "v");
         c_2 d = P3.a_2.b(new c_2(ctx, null, 2, null), null, v, true, false, false, false, 57, null);
         d.show();
         return d;
      }

      public final Dialog showViewDialogWithShowListener(Context ctx, View v, l_2 onPositive, E7.a_2 onShow) {
         p_2.f(ctx, "ctx");
         p_2.f(v, "v");
         p_2.f(onPositive, "onPositive");
         p_2.f(onShow, "onShow");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131952252, null, 2, null);
         d = P3.a_2.b(d, null, v, true, false, false, false, 57, null);
         d = c_2.u(d, 2131952168, null, it -> onShowListenerDialogPositive(onPositive, (c_2) it), 2, null);
         d = c_2.o(d, 2131951725, null, null, 6, null);
         c_2 dialog = N3.a_2.b(d, it -> onDialogShown(onShow, (c_2) it));
         dialog.show();
         return dialog;
      }

      public final c_2 buildViewDialog(Context ctx, View v) {
         p_2.f(ctx, "ctx");
         p_2.f(v, "v");
         c_2 d = P3.a_2.b(new c_2(ctx, null, 2, null), null, v, true, false, false, false, 57, null);
         d = c_2.u(d, 2131951783, null, null, 6, null);
         d = c_2.o(d, 2131951786, null, null, 6, null);
         return d;
      }

      public final void setNegativeAction(c_2 dialog, l_2 onNegative) {
         p_2.f(dialog, "dialog");
         p_2.f(onNegative, "onNegative");
         c_2.o(dialog, null, null, it -> onNegativeActionClicked(onNegative, (c_2) it), 3, null);
      }

      private static final x_2 onNegativeActionClicked(l_2 onNegative, c_2 d) {
         p_2.f(d, "d");
         onNegative.b(d);
         return x_2.a;
      }

      public final void setPositiveAction(c_2 dialog, l_2 onPositive) {
         p_2.f(dialog, "dialog");
         p_2.f(onPositive, "onPositive");
         c_2.u(dialog, null, null, it -> onPositiveActionClicked(onPositive, (c_2) it), 3, null);
      }

      private static final x_2 onPositiveActionClicked(l_2 onPositive, c_2 d) {
         p_2.f(d, "d");
         onPositive.b(d);
         return x_2.a;
      }

      public final void showMessageDialog(Context ctx, String message) {
         p_2.f(ctx, "ctx");
         p_2.f(message, "message");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131952186, null, 2, null);
         d = c_2.m(d, null, message, null, 5, null);
         d = c_2.u(d, 2131951871, null, it -> openAppDetailsSettings(ctx, (c_2) it), 2, null);
         d = c_2.o(d, 2131951783, null, it -> dismissMessageDialog((c_2) it), 2, null);
         d.show();
      }

      private static final x_2 openAppDetailsSettings(Context context, c_2 dialog) {
         p_2.f(dialog, "it");
         Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
         intent.setData(Uri.fromParts("package", context.getPackageName(), null));
         ContextCompat.startActivity(context, intent, null);
         return x_2.a;
      }
   
      private static final x_2 dismissMessageDialog(c_2 dialog) {
         p_2.f(dialog, "dialog");
         dialog.dismiss();
         return x_2.a;
      }

      public final void showConfirmDialog(Context ctx, l_2 onPositive) {
         p_2.f(ctx, "ctx");
         p_2.f(onPositive, "onPositive");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131951663, null, 2, null);
         d = P3.a_2.b(d, 2131558469, null, true, false, false, false, 58, null);
         d = c_2.u(d, 2131952168, null, it -> onConfirmDialogPositive(onPositive, (c_2) it), 2, null);
         d = c_2.o(d, 2131951697, null, it -> dismissConfirmDialog((c_2) it), 2, null);
         d = d.r();
         d.show();
      }
   
      private static final x_2 onConfirmDialogPositive(l_2 onPositive, c_2 dialog) {
         p_2.f(dialog, "dialog");
         onPositive.b(dialog);
         return x_2.a;
      }
   
      private static final x_2 dismissConfirmDialog(c_2 dialog) {
         p_2.f(dialog, "dialog");
         dialog.dismiss();
         return x_2.a;
      }
   
      public final void showMessageWithAction(Context ctx, String message, l_2 onPositive) {
         p_2.f(ctx, "ctx");
         p_2.f(message, "message");
         p_2.f(onPositive, "onPositive");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131952186, null, 2, null);
         d = c_2.m(d, null, message, null, 5, null);
         d = c_2.u(d, 2131952168, null, it -> onMessageActionPositive(onPositive, (c_2) it), 2, null);
         d.show();
      }
   
      private static final x_2 onMessageActionPositive(l_2 onPositive, c_2 dialog) {
         p_2.f(dialog, "dialog");
         onPositive.b(dialog);
         return x_2.a;
      }

      public final void showViewConfirmDialog(Context ctx, View v, l_2 onPositive, l_2 onNegative) {
         p_2.f(ctx, "ctx");
         p_2.f(v, "v");
         p_2.f(onPositive, "onPositive");
         p_2.f(onNegative, "onNegative");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131951833, null, 2, null);
         d = P3.a_2.b(d, null, v, true, false, false, false, 57, null);
         d = c_2.u(d, 2131952168, null, it -> onViewConfirmPositive(onPositive, (c_2) it), 2, null);
         d = c_2.q(d, 2131951824, null, it -> onViewConfirmNeutral(onNegative, (c_2) it), 2, null);
         d = c_2.o(d, 2131951697, null, it -> dismissViewConfirm((c_2) it), 2, null);
         d = d.r();
         d.show();
      }
   
      private static final x_2 onViewConfirmPositive(l_2 onPositive, c_2 dialog) {
         p_2.f(dialog, "dialog");
         onPositive.b(dialog);
         return x_2.a;
      }
   
      private static final x_2 onViewConfirmNeutral(l_2 onNegative, c_2 dialog) {
         p_2.f(dialog, "dialog");
         onNegative.b(dialog);
         return x_2.a;
      }
   
      private static final x_2 dismissViewConfirm(c_2 dialog) {
         p_2.f(dialog, "dialog");
         dialog.dismiss();
         return x_2.a;
      }

      public final void showViewWithAction(Context ctx, View v, l_2 onPositive) {
         p_2.f(ctx, "ctx");
         p_2.f(v, "v");
         p_2.f(onPositive, "onPositive");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131952219, null, 2, null);
         d = P3.a_2.b(d, null, v, true, false, false, false, 57, null);
         d = c_2.u(d, 2131952168, null, it -> onViewActionPositive(onPositive, (c_2) it), 2, null);
         d.show();
      }
   
      private static final x_2 onViewActionPositive(l_2 onPositive, c_2 dialog) {
         p_2.f(dialog, "dialog");
         onPositive.b(dialog);
         return x_2.a;
      }

      public final void showAlertWithAction(Context ctx, l_2 onPositive) {
         p_2.f(ctx, "ctx");
         p_2.f(onPositive, "onPositive");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131951728, null, 2, null);
         d = c_2.m(d, 2131951727, null, null, 6, null);
         d = c_2.u(d, 2131951726, null, it -> onAlertPositive(onPositive, (c_2) it), 2, null);
         d = c_2.o(d, 2131951697, null, null, 6, null);
         d.show();
      }
   
      private static final x_2 onAlertPositive(l_2 onPositive, c_2 dialog) {
         p_2.f(dialog, "dialog");
         onPositive.b(dialog);
         return x_2.a;
      }

      public final void showExactAlarmPrompt(Context ctx, String message) {
         p_2.f(ctx, "ctx");
         p_2.f(message, "message");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131952186, null, 2, null);
         d = c_2.m(d, null, message, null, 5, null);
         d = c_2.u(d, 2131951871, null, it -> openExactAlarmSettings(ctx, (c_2) it), 2, null);
         d = c_2.o(d, 2131951783, null, it -> dismissExactAlarmPrompt((c_2) it), 2, null);
         d.show();
      }
   
      private static final x_2 openExactAlarmSettings(Context context, c_2 dialog) {
         p_2.f(dialog, "it");
         try {
            Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            ContextCompat.startActivity(context, intent, null);
         } catch (Exception e) {
            // Fall back to the settings screen without the package URI.
            Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
            ContextCompat.startActivity(context, intent, null);
         }

         return x_2.a;
      }
   
      private static final x_2 dismissExactAlarmPrompt(c_2 dialog) {
         p_2.f(dialog, "dialog");
         dialog.dismiss();
         return x_2.a;
      }

      public final void showFullScreenPrompt(Context ctx, String message) {
         p_2.f(ctx, "ctx");
         p_2.f(message, "message");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131952186, null, 2, null);
         d = c_2.m(d, null, message, null, 5, null);
         d = c_2.u(d, 2131951871, null, it -> openFullScreenIntentSettings(ctx, (c_2) it), 2, null);
         d = c_2.o(d, 2131951783, null, it -> dismissFullScreenPrompt((c_2) it), 2, null);
         d.show();
      }
   
      private static final x_2 openFullScreenIntentSettings(Context context, c_2 dialog) {
         p_2.f(dialog, "it");
         try {
            Intent intent = new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            ContextCompat.startActivity(context, intent, null);
         } catch (Exception e) {
            // Fall back to the settings screen without the package URI.
            Intent intent = new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT");
            ContextCompat.startActivity(context, intent, null);
         }

         return x_2.a;
      }
   
      private static final x_2 dismissFullScreenPrompt(c_2 dialog) {
         p_2.f(dialog, "dialog");
         dialog.dismiss();
         return x_2.a;
      }

      public final void showNonCancelable(Context ctx, l_2 onPositive) {
         p_2.f(ctx, "ctx");
         p_2.f(onPositive, "onPositive");
         c_2 d = c_2.m(new c_2(ctx, null, 2, null), null, ctx.getString(2131952163, ctx.getString(2131951826)), null, 5, null);
         d = c_2.u(d, 2131952168, null, it -> onNonCancelablePositive(onPositive, (c_2) it), 2, null);
         d = d.a(false);
         d.show();
      }
   
      private static final x_2 onNonCancelablePositive(l_2 onPositive, c_2 dialog) {
         p_2.f(dialog, "dialog");
         onPositive.b(dialog);
         return x_2.a;
      }
   
      private static final x_2 onShowListenerDialogPositive(l_2 onPositive, c_2 dialog) {
         p_2.f(dialog, "dialog");
         View view = dialog.findViewById(2131362297);
         p_2.e(view, "findViewById(...)");
         onPositive.b(view);
         return x_2.a;
      }
   
      private static final x_2 onDialogShown(E7.a_2 onShow, c_2 dialog) {
         p_2.f(dialog, "it");
         onShow.d();
         return x_2.a;
      }

      public final void showSingleChoiceDialog(Context ctx, List items, int selectedIndex, l_2 onPositive) {
         p_2.f(ctx, "ctx");
         p_2.f(items, "items");
         p_2.f(onPositive, "onPositive");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131951689, null, 2, null);
         d = b_2.b(d, null, items, null, selectedIndex, false, 0, 0,
               (dialog, index, text) -> onSingleChoiceSelected(onPositive, (c_2) dialog, (Integer) index,
               (CharSequence) text), 117, null);
         d = c_2.u(d, 2131952168, null, null, 6, null);
         d.show();
      }
   
      private static final x_2 onSingleChoiceSelected(l_2 onPositive, c_2 dialog, int index, CharSequence text) {
         p_2.f(dialog, "<unused var>");
         p_2.f(text, "<unused var>");
         onPositive.b(index);
         return x_2.a;
      }

      public final void showRetryDialog(Context ctx, l_2 onPositive) {
         p_2.f(ctx, "ctx");
         p_2.f(onPositive, "onPositive");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131951784, null, 2, null);
         d = c_2.m(d, 2131951844, null, null, 6, null);
         d = c_2.u(d, 2131951843, null, it -> onRetryPositive(onPositive, (c_2) it), 2, null);
         d = c_2.o(d, 2131951697, null, null, 6, null);
         d.show();
      }
   
      private static final x_2 onRetryPositive(l_2 onPositive, c_2 dialog) {
         p_2.f(dialog, "dialog");
         onPositive.b(dialog);
         return x_2.a;
      }
   
      public final void showInfoDialog(Context ctx) {
         p_2.f(ctx, "ctx");
         c_2 d = c_2.x(new c_2(ctx, null, 2, null), 2131951829, null, 2, null);
         d = c_2.m(d, 2131951828, null, null, 6, null);
         d = c_2.u(d, 2131951697, null, null, 6, null);
         d.show();
      }
   }
}
