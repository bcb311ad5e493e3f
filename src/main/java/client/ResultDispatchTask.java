/*
 * Runnable that carries one r5.f_2 result and hands it to ClientHelper.onResult for the host's
 * helper when run.
 */
package client;

public final class ResultDispatchTask implements Runnable {
    public final ClientHost host;
    public final r5.f_2 result;

    public ResultDispatchTask(ClientHost host, r5.f_2 result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public final void run() {
        ClientHost clientHost = this.host;
        ClientHelper.onResult(clientHost.helper, this.result);
    }
}
