/*
 * Relays session callbacks to a TypedListener, filtered by a runtime class. Each callback unwraps
 * its argument with E5.b_2.v0 and casts it to Session. It forwards the session only when it is an
 * instance of type and a listener is set; all other events are dropped without error.
 * getListenerWrapper passes the listener itself to E5.b_2.l6.
 */
package cast.options;

public final class TypedCallbackForwarder extends ListenerStub {
    private final TypedListener listener;
    /**
     * Filter for forwarded sessions. It must be non-null, because every callback calls isInstance
     * on it.
     */
    private final Class type;

    public TypedCallbackForwarder(TypedListener listener, Class type) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public final void onSessionNameChanged(E5.a_2 wrapper, String name) {
        // The cast runs before the type check, so an unwrapped object that is not a Session throws
        // ClassCastException. A null one passes the cast but fails isInstance, which is false for
        // null, so it is ignored.
        Session session = (Session) E5.b_2.v0(wrapper);
        // With type set to Session.class every non-null session is forwarded; with a narrower
        // subclass, sessions of other classes are skipped.
        if (type.isInstance(session) && listener != null) {
            listener.onSessionNameChanged((Session) type.cast(session), name);
        }
    }

    @Override
    public final void onSessionIndexChanged(E5.a_2 wrapper, int index) {
        Session session = (Session) E5.b_2.v0(wrapper);
        if (type.isInstance(session) && listener != null) {
            listener.onSessionIndexChanged((Session) type.cast(session), index);
        }
    }

    @Override
    public final void onSessionStatusChanged(E5.a_2 wrapper, int status) {
        Session session = (Session) E5.b_2.v0(wrapper);
        if (type.isInstance(session) && listener != null) {
            listener.onSessionStatusChanged((Session) type.cast(session), status);
        }
    }

    @Override
    public final void onSessionVolumeChanged(E5.a_2 wrapper, int volume) {
        Session session = (Session) E5.b_2.v0(wrapper);
        if (type.isInstance(session) && listener != null) {
            listener.onSessionVolumeChanged((Session) type.cast(session), volume);
        }
    }

    @Override
    public final void onSessionTextChanged(E5.a_2 wrapper, String text) {
        Session session = (Session) E5.b_2.v0(wrapper);
        if (type.isInstance(session) && listener != null) {
            listener.onSessionTextChanged((Session) type.cast(session), text);
        }
    }

    @Override
    public final E5.a_2 getListenerWrapper() {
        return E5.b_2.l6(listener);
    }

    @Override
    public final void onSessionStarted(E5.a_2 wrapper) {
        Session session = (Session) E5.b_2.v0(wrapper);
        if (type.isInstance(session) && listener != null) {
            listener.onSessionStarted((Session) type.cast(session));
        }
    }

    @Override
    public final void onSessionEnded(E5.a_2 wrapper) {
        Session session = (Session) E5.b_2.v0(wrapper);
        if (type.isInstance(session) && listener != null) {
            listener.onSessionEnded((Session) type.cast(session));
        }
    }

    /**
     * The int is passed to the listener unchanged.
     */
    @Override
    public final void onSessionResumed(E5.a_2 wrapper, int i) {
        Session session = (Session) E5.b_2.v0(wrapper);
        if (type.isInstance(session) && listener != null) {
            listener.onSessionResumed((Session) type.cast(session), i);
        }
    }

    @Override
    public final void onSessionMuteChanged(E5.a_2 wrapper, boolean muted) {
        Session session = (Session) E5.b_2.v0(wrapper);
        if (type.isInstance(session) && listener != null) {
            listener.onSessionMuteChanged((Session) type.cast(session), muted);
        }
    }
}
