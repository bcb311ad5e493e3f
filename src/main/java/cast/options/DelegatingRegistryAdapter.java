/*
 * Adapts a SessionRegistry to RegistryStub by forwarding each call to it; the config argument is
 * not kept.
 */
package cast.options;

final class DelegatingRegistryAdapter extends RegistryStub {
    final SessionRegistry registry;

    DelegatingRegistryAdapter(SessionRegistry registry, RegistryConfig config) {
        this.registry = registry;
    }

    @Override
    public final String getRegistryName() {
        return registry.getName();
    }

    @Override
    public final boolean isRegistryReady() {
        return registry.isReady();
    }

    @Override
    public final E5.a_2 findSession(String token) {
        // A token with no session yields null; otherwise the session's wrapper is returned.
        Session session = registry.getSession(token);
        return session == null ? null : session.getWrapper();
    }
}
