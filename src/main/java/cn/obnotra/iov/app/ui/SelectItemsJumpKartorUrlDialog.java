/*
 * Holds the data of one destination choice; it is Serializable so a list of choices can travel in
 * an Intent or Bundle.
 */
package cn.obnotra.iov.app.ui;

import java.io.Serializable;

/**
 * Choices of where to go.
 */
public class SelectItemsJumpKartorUrlDialog {
    /** One choice: its label and the url it opens. */
    public static class KartorDataJumpData implements Serializable {
        public String text;
        public String url;
    }
}
