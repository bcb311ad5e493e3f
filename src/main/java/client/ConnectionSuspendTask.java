/*
 * Runnable that handles a suspended connection: after the helper's beforeSuspend hook it drops to
 * state 1 and passes the cause to each listener's onSuspended under the list lock. It then clears
 * the connection and starts a reconnect.
 */
package client;

import java.util.List;

public final class ConnectionSuspendTask implements Runnable {
    public final ClientHost host;
    public final int cause;

    public ConnectionSuspendTask(ClientHost host, int cause) {
        this.host = host;
        this.cause = cause;
    }

    @Override
    public final void run() {
        ClientHost clientHost = this.host;
        ClientHelper.beforeSuspend(clientHost.helper);
        ClientHelper.setState(clientHost.helper, 1);
        int cause = this.cause;
        synchronized (ClientHelper.getListeners(clientHost.helper)) {
            for (ConnectionListener listener : (List<ConnectionListener>) ClientHelper.getListeners(clientHost.helper)) {
                listener.onSuspended(cause);
            }
        }
        ClientHelper.clearConnection(clientHost.helper);
        // The reconnect reuses the arguments stored in the helper's reconnectArgs.
        ClientHelper.reconnect(clientHost.helper, clientHost.helper.reconnectArgs);
    }
}
