package unnamed;

import java.io.File;

/** Stand-in for Nearby's payload callback (Play services). */
public interface PayloadCallback {
    int SUCCESS = 1;
    int CANCELED = 4;

    void onPayloadReceived(String endpointId, long payloadId, File file);

    void onPayloadTransferUpdate(String endpointId, long payloadId, int status, long bytes, long total);
}
