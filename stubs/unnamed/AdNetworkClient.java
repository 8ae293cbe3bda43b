/*
 * Stand-in for the ad SDK's network client (an ad service, not part of this project): there is no
 * ad network, so no request is sent and none is answered.
 */
package unnamed;

import java.util.Hashtable;

final class AdNetworkClient {

    String statusMessage;
    String adsNetworkId;
    private boolean statusOn = false;
    private static int requestCount = 0;

    static byte[] sendRequest(AdNetworkClient client, String url, Hashtable params) {
        requestCount++;
        return null;
    }

    static String getStatusUrl(AdNetworkClient client) {
        return null;
    }

    static String getReportUrl(AdNetworkClient client) {
        return null;
    }

    static void setStatusOn(AdNetworkClient client, boolean on) {
        client.statusOn = on;
    }

    static boolean isStatusOn(AdNetworkClient client) {
        return client.statusOn;
    }

    static int getRequestCount() {
        return requestCount;
    }

    static String getAppId(AdNetworkClient client) {
        return null;
    }
}
