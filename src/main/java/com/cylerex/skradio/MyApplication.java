package com.cylerex.skradio;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;

import storage.DbHelper;

import app.alarm.RadioRepository;

import kotlin.Lazy;
import kotlin.LazyKt;

import ads.AdProviderFactory;

public final class MyApplication extends Application {
    public static final Companion Companion = new Companion(null);
    public static final Companion companion = Companion;

    public static Context context;
    public static Context appContext;
    public static final RadioRepository radioRepository = new RadioRepository();


    /**
     * Built when the class loads, but the DbHelper is only created on first getComponent(). That
     * call needs the context, so calling it before onCreate throws.
     */
    private static Lazy componentLazy = LazyKt.lazy(() -> createComponent());

    /**
     * Returns the DbHelper for the current application instance and opens it on the first call.
     */
    public static final DbHelper getComponent() {
        return (DbHelper) componentLazy.getValue();
    }

    public static final Context appContext() {
        return Companion.getContext();
    }

    private static final DbHelper createComponent() {
        // Create database instance with application context
        return new DbHelper(Companion.getContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Companion companion = Companion;
        // Must run first: the DbHelper and the ad initialisation below both read getContext().
        companion.setContext(this);
        appContext = this;
        // a new application (a new Robolectric test too) opens its own database
        componentLazy = LazyKt.lazy(() -> createComponent());
        // Initialize ads on creation
        new AdProviderFactory().create(this).initialize(companion.getContext());


    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Throws while setContext has not run, which means before onCreate. The null return is
         * never reached.
         */
        public final Context getContext() {
            Context context = MyApplication.context;
            if (context != null) {
                return context;
            }
            Intrinsics.throwUninitializedPropertyAccessException("context");
            return null;
        }

        public final synchronized DbHelper getComponent() {
            return MyApplication.getComponent();
        }

        public final void setContext(Context context) {
            Intrinsics.checkNotNullParameter(context, "<set-?>");
            MyApplication.context = context;
        }
    }
}
