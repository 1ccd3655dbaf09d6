package org.cybergarage.upnp;

/**
 * Stand-in for the CyberGarage UPnP device (not served by any registry). Plain: a media server
 * here is a name and the folder that holds its content; nothing is read from a network.
 */
public class Device {
    private final String friendlyName;
    private final String location;

    public Device(String friendlyName, String location) {
        this.friendlyName = friendlyName;
        this.location = location;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * The absolute path of the folder this server serves.
     */
    public String getLocation() {
        return location;
    }
}
