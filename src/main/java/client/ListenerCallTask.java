/*
 * Runnable that passes its stored code to onEvent on the callback held by the host's ClientHelper.
 */
package client;

public final class ListenerCallTask implements Runnable {
    public final ClientHost host;
    public final int code;

    public ListenerCallTask(ClientHost host, int code) {
        this.host = host;
        this.code = code;
    }

    @Override
    public final void run() {
        ClientHost clientHost = this.host;
        ClientHelper.getCallback(clientHost.helper).onEvent(this.code);
    }
}
