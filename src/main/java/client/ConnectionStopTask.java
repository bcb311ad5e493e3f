/*
 * Runnable that records a disconnect: it sets the host helper's state to 4 and passes the cause
 * code to onDisconnected on each registered listener, iterating under the list's own lock. No
 * connection is cleared here.
 */
package client;

import java.util.List;

public final class ConnectionStopTask implements Runnable {
    public final ClientHost host;
    public final int cause;

    public ConnectionStopTask(ClientHost host, int cause) {
        this.host = host;
        this.cause = cause;
    }

    @Override
    public final void run() {
        ClientHost clientHost = this.host;
        ClientHelper.setState(clientHost.helper, 4);
        int cause = this.cause;
        synchronized (ClientHelper.getListeners(clientHost.helper)) {
            for (ConnectionListener listener : (List<ConnectionListener>) ClientHelper.getListeners(clientHost.helper)) {
                listener.onDisconnected(cause);
            }
        }
    }
}
