package hubstandin;

import java.util.Properties;

/** Starts the hub stand-in for the tests: one shared instance, or one with other settings. */
public final class StandIn {
    private static HubStandIn shared;

    private StandIn() {
    }

    public static synchronized String url() {
        if (shared == null) {
            shared = start();
        }
        return shared.getBaseUrl();
    }

    /** A new stand-in on a free port, with the given settings changed (name, value, ...). */
    public static HubStandIn start(String... settings) {
        try {
            Properties properties = HubStandIn.settings();
            properties.setProperty("hub.port", "0");
            for (int i = 0; i < settings.length; i += 2) {
                properties.setProperty(settings[i], settings[i + 1]);
            }
            return new HubStandIn(properties);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String setting(String name) {
        try {
            return HubStandIn.settings().getProperty(name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
