/*
 * Holds one cached group with its id, name, member user ids and cars as public fields.
 */
package cn.obnotra.iov.app.data.content;

import java.util.ArrayList;

/**
 * A group (circle) as the local cache keeps it: its name, its members' user ids and the cars added
 * to it.
 */
public class GroupInfo {
    public String groupId;
    public String groupName;
    public ArrayList<String> members;
    public ArrayList<CarInfo> cars;
}
