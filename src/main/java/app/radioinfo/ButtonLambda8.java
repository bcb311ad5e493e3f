/*
 * Singleton callback: render takes a scope, a composer and a flag word from h and makes one H_2.a
 * call on f_2.a of a fixed resource number.
 */
package app.radioinfo;

import A.M_2;

import B0.f_2;

import E7.q_2;

import F7.p_2;

import K.H_2;

import N.l_2;
import N.o_2;

import g0.q0_2;

import r7.x_2;

final class ButtonLambda8 implements q_2 {
    public static final ButtonLambda8 INSTANCE = new ButtonLambda8();

    public final void render(M_2 buttonScope, l_2 composer, int i) {
        p_2.f(buttonScope, "$this$Button");
        if ((i & 17) == 16 && composer.q()) {
            composer.w();
            return;
        }
        // 497659943 matches the id RadioInfoComposables passes to c_2.b for lambda8, so both must
        // change together.
        if (o_2.G()) {
            o_2.O(497659943, i, -1, "com.cylerex.skradio.activities.ComposableSingletons$RadioInfoActivityKt.lambda-8.<anonymous> (RadioInfoActivity.kt:882)");
        }
        H_2.a(f_2.a(2131952272, composer, 6), null, q0_2.b.h(), 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 384, 0, 131066);
        if (o_2.G()) {
            o_2.N();
        }
    }

    @Override
    public Object h(Object p0, Object composer, Object changed) {
        render((M_2) p0, (l_2) composer, ((Number) changed).intValue());
        return x_2.a;
    }
}
