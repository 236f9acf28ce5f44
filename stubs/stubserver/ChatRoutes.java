/*
 * Part of the application server stand-in (see AppServer): discussion groups the chat connection joins.
 * /talk/getMyDisGroups lists the signed-in user's rooms (seed.properties, keys chat.*, read by
 * xmppserver.Rooms, which the XMPP server stand-in hosts as <id>@conference.<domain>).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import xmppserver.Rooms;

final class ChatRoutes {
    private ChatRoutes() {
    }

    static void register(AppServer server) {
        Map<String, Rooms.Room> rooms = server.store.rooms;

        // start/limit page the list; limit 0 (what the app sends) means all of them.
        server.route("/talk/getMyDisGroups", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Rooms.Room room : rooms.values()) {
                if (!room.members.contains(r.user.id)) {
                    continue;
                }
                Store.User owner = server.store.users.get(room.ownerId);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", room.id);
                row.put("roomId", room.id);
                row.put("name", room.name);
                row.put("description", room.description);
                row.put("subject", room.subject);
                row.put("password", room.password);
                row.put("ownerId", room.ownerId);
                row.put("ownerName", owner == null ? "" : owner.name);
                row.put("num", room.members.size());
                row.put("createTime", room.createTime);
                mine.add(row);
            }
            int start = Math.max(0, Math.min(r.getInt("start", 0), mine.size()));
            int limit = r.getInt("limit", 0);
            int end = limit <= 0 ? mine.size() : Math.min(mine.size(), start + limit);
            return AppServer.ok(mine.subList(start, end));
        });
    }
}
