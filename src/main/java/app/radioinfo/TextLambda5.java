/*
 * Singleton callback: n casts a composer and an int for render, which makes one H_2.a call on
 * f_2.a of a fixed resource number.
 */
package app.radioinfo;

import B0.f_2;

import E7.p_2;

import K.H_2;

import N.l_2;
import N.o_2;

import r7.x_2;

final class TextLambda5 implements p_2 {
    public static final TextLambda5 INSTANCE = new TextLambda5();

    public final void render(l_2 composer, int i) {
        if ((i & 3) == 2 && composer.q()) {
            composer.w();
            return;
        }
        if (o_2.G()) {
            o_2.O(-1172180948, i, -1, "com.cylerex.skradio.activities.ComposableSingletons$RadioInfoActivityKt.lambda-5.<anonymous> (RadioInfoActivity.kt:721)");
        }
        H_2.a(f_2.a(2131951907, composer, 6), null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        if (o_2.G()) {
            o_2.N();
        }
    }

    @Override
    public Object n(Object composer, Object changed) {
        // A null changed throws NullPointerException at intValue, and a wrong type throws
        // ClassCastException; otherwise n returns x_2.a.
        render((l_2) composer, ((Number) changed).intValue());
        return x_2.a;
    }
}
