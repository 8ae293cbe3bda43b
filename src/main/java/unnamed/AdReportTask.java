/*
 * Runs one status check against the owner's status URL and stores the reply and an on/off flag on
 * the owner. When the flag is on, it may request url and post a report with the app id, platform
 * and network id.
 */
package unnamed;

import java.util.Hashtable;

final class AdReportTask implements Runnable {
    private final String url;
    private final AdNetworkClient owner;

    AdReportTask(AdNetworkClient owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public final void run() {
        try {
            // Cleared first, so a failed or empty request leaves null and counts as OFF below.
            owner.statusMessage = null;
            byte[] reply = AdNetworkClient.sendRequest(owner, AdNetworkClient.getStatusUrl(owner), null);
            // now parse the message
            if (reply != null) {
                owner.statusMessage = new String(reply);
            }

            if (owner.statusMessage == null || !owner.statusMessage.equalsIgnoreCase("ON")) {
                // consider it OFF
                AdNetworkClient.setStatusOn(owner, false);
            } else {
                // MESSAGE IS ON consider it ON
                AdNetworkClient.setStatusOn(owner, true);
            }


            if (url != null && AdNetworkClient.isStatusOn(owner)) {
                // Only when the owner's request count is a multiple of 12, e.g. 0, 12 or 24.
                if (AdNetworkClient.getRequestCount() % 12 == 0) {
                    AdNetworkClient.sendRequest(owner, url, null);
                    Hashtable params = new Hashtable();
                    params.put("SMAppID", "" + AdNetworkClient.getAppId(owner));
                    params.put("PlatformID", "3");
                    // Ads Net Work Id
                    params.put("AdsNetworkID", owner.adsNetworkId);
                    AdNetworkClient.sendRequest(owner, AdNetworkClient.getReportUrl(owner), params);
                }
            }

        } catch (Exception ex) {
            System.out.println(" Exception  in handleInnerActiveSuv = " + ex);
        }
    }
}
