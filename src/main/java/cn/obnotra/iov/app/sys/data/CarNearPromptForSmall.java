/*
 * Has the same fields as CarNearPromptForLarge. CarNearPrompt extends this class, so a
 * CarNearPrompt is also an instance of this type.
 */
package cn.obnotra.iov.app.sys.data;

/**
 * A car came near (the short distance): shown to the user who subscribed or the one watched.
 */
public class CarNearPromptForSmall extends CommonTextPrompt {
    private String subscriber;
    private String subscribed;

    public String getSubscriber() {
        return subscriber;
    }

    public String getSubscribed() {
        return subscribed;
    }
}
