/*
 * Runnable that routes one text message to the handler registered for its namespace in the
 * helper's namespaceHandlers map, passing the helper's source along. Messages for a namespace with
 * no handler are logged and dropped.
 */
package client;

import java.util.Map;

public final class NamespaceMessageTask implements Runnable {
    public final ClientHost host;
    public final String namespace;
    public final String message;

    public NamespaceMessageTask(ClientHost host, String namespace, String message) {
        this.host = host;
        this.namespace = namespace;
        this.message = message;
    }

    @Override
    public final void run() {
        ClientHost clientHost = this.host;
        Map map = clientHost.helper.namespaceHandlers;
        String namespace = this.namespace;
        ClientApi.NamespaceHandler handler = null;
        // Only the lookup holds the map lock; the handler runs after the lock is released.
        synchronized (map) {
                handler = (ClientApi.NamespaceHandler) clientHost.helper.namespaceHandlers.get(namespace);
        }
        if (handler != null) {
                handler.onMessage(ClientHelper.getSource(clientHost.helper), namespace, this.message);
        } else {
            ClientHelper.getLogger().log("Discarded message for unknown namespace '%s'", namespace);
        }
    }
}
