package util

import android.content.Context
import android.widget.Toast

/** The app's toasts (plain Android toasts), returned unshown: callers keep them to cancel and show. */
object ToastHelper {
    fun make(context: Context, textRes: Int): Toast = Toast.makeText(context, textRes, Toast.LENGTH_SHORT)

    fun createToast(context: Context, textRes: Int): Toast = make(context, textRes)

    /**
     * createToast, info and warning are short. createNotice and error are long. None is shown
     * here.
     */
    fun createNotice(context: Context, textRes: Int): Toast = Toast.makeText(context, textRes, Toast.LENGTH_LONG)

    fun makeToast(context: Context, text: String): Toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)

    fun info(context: Context, text: String): Toast = makeToast(context, text)

    fun warning(context: Context, text: String): Toast = makeToast(context, text)

    fun error(context: Context, text: String): Toast = Toast.makeText(context, text, Toast.LENGTH_LONG)
}
