/*
 * Function2 that captures twenty content lambdas, an AppTheme, a MutableState and four ints at
 * construction. When invoked with a composer, it passes all of them to ScreenLayoutKt.ScreenLayout
 * and returns Unit. The four ints are spread around the composer: intArg1 goes before it, and
 * intArg2 (with its low bit set), intArg3 and intArg4 go after it.
 */
package app.radioinfo;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.cylerex.skradio.viewModel.AppTheme;

import kotlin.Unit;

import ui.ScreenLayoutKt;

public final class RadioInfoContentLambda implements Function2 {
    public final Function2 contentLambda1;

    public final Function2 contentLambda2;

    public final Function2 contentLambda3;

    public final Function2 contentLambda4;

    public final Function2 contentLambda5;

    public final Function2 contentLambda6;

    public final Function2 contentLambda7;

    public final Function2 contentLambda8;

    public final Function2 contentLambda9;

    public final Function2 contentLambda10;

    public final Function2 contentLambda11;

    public final Function2 contentLambda12;

    public final Function2 contentLambda13;

    public final Function2 contentLambda14;

    public final Function2 contentLambda15;

    public final Function2 contentLambda16;

    public final Function2 contentLambda17;

    public final Function2 contentLambda18;

    public final Function2 contentLambda19;

    public final Function2 contentLambda20;

    /**
     * Holds the constructor's AppTheme argument under the name viewModel; ScreenLayout receives it
     * right after contentLambda20.
     */
    public final AppTheme viewModel;

    /**
     * Stored by reference, so ScreenLayout works on the same MutableState object the creator
     * holds.
     */
    public final MutableState runtimeArg;

    public final int intArg1;

    public final int intArg2;

    public final int intArg3;

    public final int intArg4;

    /**
     * Stored in the order given: contentLambda1 to contentLambda20 map one to one onto
     * ScreenLayout's first twenty arguments, and i to i4 become intArg1 to intArg4. Swapping two
     * constructor arguments quietly moves values to other ScreenLayout parameters.
     */
    public RadioInfoContentLambda(Function2 contentLambda1, Function2 contentLambda2, Function2 contentLambda3, Function2 contentLambda4, Function2 contentLambda5, Function2 contentLambda6, Function2 contentLambda7, Function2 contentLambda8, Function2 contentLambda9, Function2 contentLambda10, Function2 contentLambda11, Function2 contentLambda12, Function2 contentLambda13, Function2 contentLambda14, Function2 contentLambda15, Function2 contentLambda16, Function2 contentLambda17, Function2 contentLambda18, Function2 contentLambda19, Function2 contentLambda20, AppTheme appTheme, MutableState runtimeArg, int i, int i2, int i3, int i4) {
        this.contentLambda1 = contentLambda1;
        this.contentLambda2 = contentLambda2;
        this.contentLambda3 = contentLambda3;
        this.contentLambda4 = contentLambda4;
        this.contentLambda5 = contentLambda5;
        this.contentLambda6 = contentLambda6;
        this.contentLambda7 = contentLambda7;
        this.contentLambda8 = contentLambda8;
        this.contentLambda9 = contentLambda9;
        this.contentLambda10 = contentLambda10;
        this.contentLambda11 = contentLambda11;
        this.contentLambda12 = contentLambda12;
        this.contentLambda13 = contentLambda13;
        this.contentLambda14 = contentLambda14;
        this.contentLambda15 = contentLambda15;
        this.contentLambda16 = contentLambda16;
        this.contentLambda17 = contentLambda17;
        this.contentLambda18 = contentLambda18;
        this.contentLambda19 = contentLambda19;
        this.contentLambda20 = contentLambda20;
        this.viewModel = appTheme;
        this.runtimeArg = runtimeArg;
        this.intArg1 = i;
        this.intArg2 = i2;
        this.intArg3 = i3;
        this.intArg4 = i4;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // intArg2 | 1 sets the lowest bit whatever is stored: 0 becomes 1, 6 becomes 7, and 7
        // stays 7. The cast to Composer throws ClassCastException if invoke gets any other type.
        ScreenLayoutKt.ScreenLayout(this.contentLambda1, this.contentLambda2, this.contentLambda3, this.contentLambda4, this.contentLambda5, this.contentLambda6, this.contentLambda7, this.contentLambda8, this.contentLambda9, this.contentLambda10, this.contentLambda11, this.contentLambda12, this.contentLambda13, this.contentLambda14, this.contentLambda15, this.contentLambda16, this.contentLambda17, this.contentLambda18, this.contentLambda19, this.contentLambda20, this.viewModel, this.runtimeArg, this.intArg1, (Composer) composer, this.intArg2 | 1, this.intArg3, this.intArg4);
        // Unit.INSTANCE fills Function2's Object return type.
        return Unit.INSTANCE;
    }
}
