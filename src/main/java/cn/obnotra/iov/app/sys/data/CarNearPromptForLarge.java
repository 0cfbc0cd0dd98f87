/*
 * Adds subscriber and subscribed to the inherited pop text. Its shape matches
 * CarNearPromptForSmall, so only the class tells the two distances apart.
 */
package cn.obnotra.iov.app.sys.data;

/**
 * A car came near (the 1500 m distance): shown to the user who subscribed or the one watched.
 */
public class CarNearPromptForLarge extends CommonTextPrompt {
    private String subscriber;
    private String subscribed;

    public String getSubscriber() {
        return subscriber;
    }

    public String getSubscribed() {
        return subscribed;
    }
}
