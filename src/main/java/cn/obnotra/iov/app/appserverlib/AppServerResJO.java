/*
 * Gson fills this from each answer body, and the R types of the tasks extend it.
 */
package cn.obnotra.iov.app.appserverlib;

/**
 * The answer every app-server call returns: code 0 is success, any other code comes with msg.
 */
public class AppServerResJO {
    public static final int CODE_SUCCESS = 0;

    /**
     * Stays -1 until Gson sets it, so an answer with no code field counts as a failure.
     */
    public int code = -1;
    public String msg;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
