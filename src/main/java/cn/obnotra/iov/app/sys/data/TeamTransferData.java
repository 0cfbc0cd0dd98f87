/*
 * Adds the header id to the inherited pop text; like the other prompts, it has no setters.
 */
package cn.obnotra.iov.app.sys.data;

/**
 * The team's leader was handed over: header is the new leader's user id.
 */
public class TeamTransferData extends CommonTextPrompt {
    private String header;

    public String getHeader() {
        return header;
    }
}
