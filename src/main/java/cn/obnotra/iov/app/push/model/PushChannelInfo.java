package cn.obnotra.iov.app.push.model;

/**
 * What a push channel's registration gave: the alias and device token, or the error.
 */
public class PushChannelInfo {
    private String alias;
    private String token;
    private String error;

    public PushChannelInfo(String alias, String token) {
        this.alias = alias;
        this.token = token;
    }

    public PushChannelInfo(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
