/*
 * Runnable that applies a connection result to the host's ClientHelper and then tells every
 * registered ConnectionListener. On success the helper moves to state 3 and is flagged connected
 * and active. On failure it returns to state 1, each listener gets the code, and the connection is
 * cleared.
 */
package client;

import java.util.List;

public final class ConnectionStateTask implements Runnable {
    public final ClientHost host;
    public final int state;

    public ConnectionStateTask(ClientHost host, int state) {
        this.host = host;
        this.state = state;
    }

    @Override
    public final void run() {
        ClientHost clientHost = this.host;
        int state = this.state;
        // 0 means the connection was established; anything else is a failure code
        if (state == 0) {
            ClientHelper.setState(clientHost.helper, 3);
            ClientHelper.setConnected(clientHost.helper, true);
            ClientHelper.setActive(clientHost.helper, true);
            // The list itself is the lock, so other code that synchronizes on it cannot change it
            // during the loop.
            synchronized (ClientHelper.getListeners(clientHost.helper)) {
                for (ConnectionListener listener : (List<ConnectionListener>) ClientHelper.getListeners(clientHost.helper)) {
                    listener.onConnected();
                }
            }
            return;
        }
        ClientHelper.setState(clientHost.helper, 1);
        synchronized (ClientHelper.getListeners(clientHost.helper)) {
            for (ConnectionListener listener : (List<ConnectionListener>) ClientHelper.getListeners(clientHost.helper)) {
                listener.onConnectionFailed(state);
            }
        }
        ClientHelper.clearConnection(clientHost.helper);
    }
}
