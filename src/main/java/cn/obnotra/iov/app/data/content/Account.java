/*
 * Holds four account values as given to the constructor; with no setters they stay fixed for the
 * object's life.
 */
package cn.obnotra.iov.app.data.content;

/**
 * The logged-in user's account.
 */
public class Account {
    private String userId;
    private String sessionId;
    private String kartorNum;
    private String mobileNum;

    public Account(String userId, String sessionId, String kartorNum, String mobileNum) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.kartorNum = kartorNum;
        this.mobileNum = mobileNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getKartorNum() {
        return kartorNum;
    }

    public String getMobileNum() {
        return mobileNum;
    }
}
