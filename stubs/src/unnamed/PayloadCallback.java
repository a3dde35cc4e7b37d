package unnamed;

import java.io.File;

/** Stand-in for Nearby Connections' payload callback (Google Play services). */
public interface PayloadCallback {
    int SUCCESS = 1;
    int FAILURE = 2;
    int CANCELED = 4;

    void onPayloadReceived(String endpointId, long payloadId, File file);

    void onPayloadTransferUpdate(String endpointId, long payloadId, int status, long bytes, long total);
}
