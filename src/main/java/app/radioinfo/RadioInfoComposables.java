/*
 * Builds eleven lambdas once, at class initialization, by passing c_2.b a group id, false and a
 * singleton callback. Each getter returns the stored object.
 */
package app.radioinfo;

import E7.p_2;
import E7.q_2;

import V.c_2;

// Shared composable lambdas of the radio info screen, keyed by their group ids.
public final class RadioInfoComposables {
    /**
     * The default constructor touches no lambda field, and the getters read only statics, so
     * creating instance before the fields are set causes no problem.
     */
    public static final RadioInfoComposables instance = new RadioInfoComposables();
    /**
     * Each id equals the one its callback passes to o_2.O, e.g. -424514577 for ButtonLambda1. q_2
     * fields hold the three-argument button callbacks and p_2 fields the two-argument text ones.
     */
    private static q_2 lambda1 = c_2.b(-424514577, false, ButtonLambda1.INSTANCE);
    private static q_2 lambda2 = c_2.b(1706537623, false, ButtonLambda2.INSTANCE);
    private static q_2 lambda3 = c_2.b(-216712807, false, ButtonLambda3.INSTANCE);
    private static p_2 lambda4 = c_2.b(-210555733, false, TextLambda4.INSTANCE);
    private static p_2 lambda5 = c_2.b(-1172180948, false, TextLambda5.INSTANCE);
    private static q_2 lambda6 = c_2.b(-304294034, false, ButtonLambda6.INSTANCE);
    private static q_2 lambda7 = c_2.b(1916440108, false, ButtonLambda7.INSTANCE);
    private static q_2 lambda8 = c_2.b(497659943, false, ButtonLambda8.INSTANCE);
    private static q_2 lambda9 = c_2.b(835947493, false, ButtonLambda9.INSTANCE);
    private static p_2 lambda10 = c_2.b(1618973075, false, TextLambda10.INSTANCE);
    private static p_2 lambda11 = c_2.b(1788116850, false, TextLambda11.INSTANCE);


    /**
     * The fields are not final, but they are private and set only in their initializers, so every
     * call to a getter hands back the same object.
     */
    public final q_2 getLambda1() {
        return lambda1;
    }

    public final p_2 getLambda10() {
        return lambda10;
    }

    public final p_2 getLambda11() {
        return lambda11;
    }

    public final q_2 getLambda2() {
        return lambda2;
    }

    public final q_2 getLambda3() {
        return lambda3;
    }

    public final p_2 getLambda4() {
        return lambda4;
    }

    public final p_2 getLambda5() {
        return lambda5;
    }

    public final q_2 getLambda6() {
        return lambda6;
    }

    public final q_2 getLambda7() {
        return lambda7;
    }

    public final q_2 getLambda8() {
        return lambda8;
    }

    public final q_2 getLambda9() {
        return lambda9;
    }
}
