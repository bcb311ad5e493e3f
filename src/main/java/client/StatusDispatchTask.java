/*
 * Runnable that carries one r5.c_2 status and hands it to ClientHelper.onStatus for the host's
 * helper when run.
 */
package client;

public final class StatusDispatchTask implements Runnable {
    public final ClientHost host;
    public final r5.c_2 status;

    public StatusDispatchTask(ClientHost host, r5.c_2 status) {
        this.host = host;
        this.status = status;
    }

    @Override
    public final void run() {
        ClientHost clientHost = this.host;
        ClientHelper.onStatus(clientHost.helper, this.status);
    }
}
