/*
 * Base of the text prompts. Being Serializable, its subclasses can go into intent extras as long
 * as their own fields are serializable.
 */
package cn.obnotra.iov.app.sys.data;

import java.io.Serializable;

/**
 * A prompt that a screen shows as a dialog: pop is its text. Fields carry the wire names.
 */
public class CommonTextPrompt implements Serializable {
    private String pop;

    public String getPop() {
        return pop;
    }
}
