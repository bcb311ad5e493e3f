package app.radioinfo;

import E7.p_2;

import N.l_2;
import N.n0_2;

import com.cylerex.skradio.viewModel.AppTheme;

public final class RadioInfoContentLambda implements p_2 {
    public final p_2 contentLambda1;

    public final p_2 contentLambda2;

    public final p_2 contentLambda3;

    public final p_2 contentLambda4;

    public final p_2 contentLambda5;

    public final p_2 contentLambda6;

    public final p_2 contentLambda7;

    public final p_2 contentLambda8;

    public final p_2 contentLambda9;

    public final p_2 contentLambda10;

    public final p_2 contentLambda11;

    public final p_2 contentLambda12;

    public final p_2 contentLambda13;

    public final p_2 contentLambda14;

    public final p_2 contentLambda15;

    public final p_2 contentLambda16;

    public final p_2 contentLambda17;

    public final p_2 contentLambda18;

    public final p_2 contentLambda19;

    public final p_2 contentLambda20;

    public final AppTheme viewModel;

    public final n0_2 runtimeArg;

    public final int intArg1;

    public final int intArg2;

    public final int intArg3;

    public final int intArg4;

    public RadioInfoContentLambda(p_2 contentLambda1, p_2 contentLambda2, p_2 contentLambda3, p_2 contentLambda4, p_2 contentLambda5, p_2 contentLambda6, p_2 contentLambda7, p_2 contentLambda8, p_2 contentLambda9, p_2 contentLambda10, p_2 contentLambda11, p_2 contentLambda12, p_2 contentLambda13, p_2 contentLambda14, p_2 contentLambda15, p_2 contentLambda16, p_2 contentLambda17, p_2 contentLambda18, p_2 contentLambda19, p_2 contentLambda20, AppTheme appTheme, n0_2 runtimeArg, int i, int i2, int i3, int i4) {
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
    public final Object n(Object composer, Object changed) {
        return RadioInfoScreensKt.showScreenLayout(this.contentLambda1, this.contentLambda2, this.contentLambda3, this.contentLambda4, this.contentLambda5, this.contentLambda6, this.contentLambda7, this.contentLambda8, this.contentLambda9, this.contentLambda10, this.contentLambda11, this.contentLambda12, this.contentLambda13, this.contentLambda14, this.contentLambda15, this.contentLambda16, this.contentLambda17, this.contentLambda18, this.contentLambda19, this.contentLambda20, this.viewModel, this.runtimeArg, this.intArg1, this.intArg2, this.intArg3, this.intArg4, (l_2) composer, (Integer) changed);
    }
}
