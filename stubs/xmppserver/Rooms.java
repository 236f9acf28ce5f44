/*
 * Part of the XMPP server stand-in (see XmppServer): the discussion rooms, read from the seed
 * (chat.* keys of stubserver/seed.properties). The application server lists a user's rooms from
 * them (/talk/getMyDisGroups) and the XMPP server hosts them as roomId@conference.<domain>.
 */
package xmppserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class Rooms {
    private Rooms() {
    }

    public static final class Room {
        public String id;
        public String name;
        public String description;
        public String subject;
        public String password;
        public String ownerId;
        public String createTime;
        public final List<String> members = new ArrayList<>();
    }

    /** The rooms of chat.rooms (ids, comma-separated), each from chat.room.<id>.* keys. */
    public static Map<String, Room> seeded(Properties seed) {
        Map<String, Room> rooms = new LinkedHashMap<>();
        for (String id : seed.getProperty("chat.rooms", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            String p = "chat.room." + id.trim() + ".";
            Room room = new Room();
            room.id = id.trim();
            room.name = seed.getProperty(p + "name", room.id);
            room.description = seed.getProperty(p + "description", "");
            room.subject = seed.getProperty(p + "subject", "");
            room.password = seed.getProperty(p + "password", "");
            room.ownerId = seed.getProperty(p + "owner", "");
            room.createTime = seed.getProperty(p + "createTime", "");
            for (String member : seed.getProperty(p + "members", "").split(",")) {
                if (!member.trim().isEmpty()) {
                    room.members.add(member.trim());
                }
            }
            rooms.put(room.id, room);
        }
        return rooms;
    }
}
