/*
 * A serializable group record that the screens pass whole to each other. The member list is
 * declared as an ArrayList rather than a List, so the field's type is itself Serializable.
 */
package cn.obnotra.iov.app.webapi.task;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group's detail as the group screens hand it to each other.
 */
public class GetGroupDetailTask {

    public static class GroupInfo implements Serializable {
        public String gid;
        /** the user's role in the group: 3 its owner */
        public int role;
        /** the members' user ids */
        public ArrayList<String> gmember;
    }
}
