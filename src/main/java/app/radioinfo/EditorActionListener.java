/*
 * Sends each editor action from a text field to the static MainActivity.onSearchEditorAction. The
 * activity, three layouts, a search field and a result view, fixed at construction, go along with
 * it.
 */
package app.radioinfo;

import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.skradio.activities.MainActivity;
import com.google.android.material.textfield.TextInputEditText;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final MainActivity activity;

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    public final LinearLayout thirdLayout;

    public final TextInputEditText searchField;

    public final TextView resultText;

    public EditorActionListener(MainActivity activity, LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout, TextInputEditText searchField, TextView resultText) {
        this.activity = activity;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.searchField = searchField;
        this.resultText = resultText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
        // The captured objects come first, then the TextView, action code and KeyEvent. The
        // boolean is passed back unchanged, and on Android, true tells the TextView the action was
        // consumed.
        return MainActivity.onSearchEditorAction(this.activity, this.firstLayout, this.secondLayout, this.thirdLayout, this.searchField, this.resultText, v, i, keyEvent);
    }
}
