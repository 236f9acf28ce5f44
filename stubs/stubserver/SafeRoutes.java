/*
 * Part of the application server stand-in (see AppServer): the safe box (安全文柜) and tags.
 * A user's box is the FileStore space "safe:<userId>"; its password is Store.User.securePassword
 * (the md5 hex the app sends; empty = the user has no box yet), which the settings area's
 * "forgot password" (type 1) also resets. A box is locked until loginSafeBox succeeds and locks
 * again lockingSpacerTime minutes after that login when the user's auto lock (lockingSpacer 1)
 * is on; box calls on a locked box are refused with msg "LOCK".
 * Seed (seed.properties): "safe.<userId>.password=<text>", "safe.<userId>.<n>=<path>[|<content>]"
 * (a path ending in "/" is a folder), "safe.labels.<userId>=<name>,<name>" and
 * "safe.tag.<userId>.<n>=<disk|safe>|<path>|<labelName>" (labels put on seeded files).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.WeakHashMap;

final class SafeRoutes {
    private SafeRoutes() {
    }

    /** The box ownerType the app sends (root entry type 3), also the fileSearch type served here. */
    static final String OWNER_TYPE = "3";

    /** One server's box state: when each user last opened the box, and each user's labels. */
    static final class Boxes {
        final Map<String, Long> unlockedAt = new LinkedHashMap<>();
        final Map<String, List<String[]>> labels = new LinkedHashMap<>();
    }

    /** Each running server's Boxes (a server's state, found again by the fileSearch hook). */
    private static final Map<AppServer, Boxes> BOXES = Collections.synchronizedMap(new WeakHashMap<>());

    static String space(String userId) {
        return "safe:" + userId;
    }

    static void register(AppServer server) {
        FileStore files = server.files;
        Boxes boxes = new Boxes();
        BOXES.put(server, boxes);
        seed(server, boxes);

        // Whether the user has a box (a password set).
        server.route("/secretCabDeploy/isHasSafeBox", r ->
                r.user.securePassword.isEmpty() ? AppServer.fail("未开通安全文柜") : AppServer.ok(null));

        // success = the box is locked (the password is asked for); fail = open.
        server.route("/secretCabFile/getLockType", r ->
                locked(boxes, r.user) ? AppServer.ok(null) : AppServer.fail("未锁定"));

        server.route("/secretCabDeploy/loginSafeBox", r -> {
            if (r.user.securePassword.isEmpty()) {
                return AppServer.fail("未开通安全文柜");
            }
            if (!r.user.securePassword.equalsIgnoreCase(r.get("passWd"))) {
                return AppServer.fail("密码错误");
            }
            boxes.unlockedAt.put(r.user.id, System.currentTimeMillis());
            return AppServer.ok(null);
        });

        server.route("/secretCabDeploy/setPassWd", r -> {
            if (!r.user.securePassword.isEmpty()) {
                return AppServer.fail("安全文柜密码已设置");
            }
            if (r.get("passWd").isEmpty()) {
                return AppServer.fail("密码不能为空");
            }
            r.user.securePassword = r.get("passWd");
            return AppServer.ok(null);
        });

        server.route("/secretCabDeploy/updatePassWd", r -> {
            if (r.user.securePassword.isEmpty()) {
                return AppServer.fail("未开通安全文柜");
            }
            if (!r.user.securePassword.equalsIgnoreCase(r.get("oldPassWord"))) {
                return AppServer.fail("原密码错误");
            }
            if (r.get("newPassWord").isEmpty()) {
                return AppServer.fail("新密码不能为空");
            }
            r.user.securePassword = r.get("newPassWord");
            return AppServer.ok(null);
        });

        server.route("/secretCabDeploy/getSecretFile", r -> {
            if (locked(boxes, r.user)) {
                return AppServer.fail("LOCK");
            }
            FileStore.Node parent = DiskRoutes.folder(files, space(r.user.id), r.get("parentId"));
            if (parent == null) {
                return AppServer.fail("文件夹不存在");
            }
            return AppServer.ok(page(files.children(space(r.user.id), parent.id), r));
        });

        server.route("/secretCabFile/createFile", r -> {
            if (locked(boxes, r.user)) {
                return AppServer.fail("LOCK");
            }
            String name = r.get("fileName").trim();
            if (name.isEmpty()) {
                return AppServer.fail("名称不能为空");
            }
            FileStore.Node parent = DiskRoutes.folder(files, space(r.user.id), r.get("parentId"));
            if (parent == null) {
                return AppServer.fail("文件夹不存在");
            }
            if (files.child(space(r.user.id), parent.id, name) != null) {
                return AppServer.fail("该名称已存在");
            }
            // type 0 is a folder; other types make an empty document of that name.
            FileStore.Node node = "0".equals(r.get("type")) || r.get("type").isEmpty()
                    ? files.folder(space(r.user.id), parent.id, name, r.user.id)
                    : files.file(space(r.user.id), parent.id, name, r.user.id, new byte[0]);
            return AppServer.ok(node.id);
        });

        server.route("/secretCabFile/renameFile", r -> {
            if (locked(boxes, r.user)) {
                return AppServer.fail("LOCK");
            }
            FileStore.Node node = DiskRoutes.node(files, space(r.user.id), r.get("fileId"));
            if (node == null) {
                return AppServer.fail("文件不存在");
            }
            return DiskRoutes.rename(files, node, r.get("newName").trim());
        });

        server.route("/secretCabFile/deleteToRecyle", r -> {
            if (locked(boxes, r.user)) {
                return AppServer.fail("LOCK");
            }
            List<FileStore.Node> nodes = DiskRoutes.nodes(files, space(r.user.id), r.get("fileId"));
            if (nodes == null) {
                return AppServer.fail("文件不存在");
            }
            for (FileStore.Node node : nodes) {
                files.recycle(node);
            }
            return AppServer.ok(null);
        });

        // Opening or downloading a box file (BaseActivity type 2); nothing while the box is locked.
        server.route("/secretCabFile/download", r -> {
            FileStore.Node node = files.get(r.get("fileId"));
            boolean open = !locked(boxes, r.user) && node != null && node.space.equals(space(r.user.id));
            return TransferRoutes.serve(files, open ? node : null, r);
        });

        // Into the box from the personal disk: fileId (disk ids) into folder toId of the box.
        server.route("/secretCabFile/enterSecretCab", r -> {
            if (locked(boxes, r.user)) {
                return AppServer.fail("LOCK");
            }
            return move(files, DiskRoutes.nodes(files, DiskRoutes.space(r.user.id), r.get("fileId")),
                    space(r.user.id), DiskRoutes.folder(files, space(r.user.id), r.get("toId")));
        });

        // Into (or within) the box from another space the user owns: fromId into folder toId.
        server.route("/secretCabFile/moveFile", r -> {
            if (locked(boxes, r.user)) {
                return AppServer.fail("LOCK");
            }
            List<FileStore.Node> nodes = new ArrayList<>();
            for (String id : DiskRoutes.ids(r.get("fromId"))) {
                FileStore.Node node = files.get(id);
                if (node == null || node.recycled || !(node.space.equals(space(r.user.id)) || r.user.id.equals(node.ownerId))) {
                    return AppServer.fail("文件不存在");
                }
                nodes.add(node);
            }
            return move(files, nodes.isEmpty() ? null : nodes, space(r.user.id), DiskRoutes.folder(files, space(r.user.id), r.get("toId")));
        });

        // Out of the box: fromId (box ids) into folder toId of the personal disk.
        server.route("/secretCabFile/moveSecretCab", r -> {
            if (locked(boxes, r.user)) {
                return AppServer.fail("LOCK");
            }
            String disk = DiskRoutes.space(r.user.id);
            String to = r.get("toId");
            FileStore.Node target = null;
            if (to.isEmpty() || FileStore.ROOT.equals(to)) {
                target = DiskRoutes.root();
            } else if (files.get(to) != null && !files.get(to).recycled && files.get(to).folder
                    && files.get(to).space.equals(disk)) {
                target = files.get(to);
            }
            return move(files, DiskRoutes.nodes(files, space(r.user.id), r.get("fromId")), disk, target);
        });

        server.route("/label/getLabels", r -> {
            List<Object> data = new ArrayList<>();
            for (String[] label : boxes.labels.getOrDefault(r.user.id, Collections.emptyList())) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", label[0]);
                e.put("labelName", label[1]);
                e.put("userId", r.user.id);
                e.put("ctime", label[2]);
                data.add(e);
            }
            return AppServer.ok(data);
        });

        // Labelled files of the disk (isSecret 0) or of the box (isSecret 1): every labelled file of
        // the space at the top (parentId empty), a folder's content below it.
        server.route("/label/getLabelFiles", r -> {
            boolean secret = "1".equals(r.get("isSecret"));
            if (secret && locked(boxes, r.user)) {
                return AppServer.fail("LOCK");
            }
            String space = secret ? space(r.user.id) : DiskRoutes.space(r.user.id);
            String parentId = r.get("parentId");
            List<FileStore.Node> list = new ArrayList<>();
            if (parentId.isEmpty() || FileStore.ROOT.equals(parentId)) {
                for (FileStore.Node node : files.descendants(space, FileStore.ROOT)) {
                    if (!node.labelName.isEmpty()) {
                        list.add(node);
                    }
                }
            } else {
                FileStore.Node parent = files.get(parentId);
                if (parent == null || parent.recycled || !parent.space.equals(space)) {
                    return AppServer.fail("文件夹不存在");
                }
                list.addAll(files.children(space, parentId));
            }
            return AppServer.ok(page(list, r));
        });
    }

    /** The box's answer to /searcher/fileSearch (ownerType 3): DiskRoutes calls it for that type. */
    static Object search(AppServer server, AppServer.Request r) {
        Boxes boxes = BOXES.get(server);
        if (boxes == null || locked(boxes, r.user)) {
            return AppServer.fail("LOCK");
        }
        FileStore files = server.files;
        FileStore.Node parent = DiskRoutes.folder(files, space(r.user.id), r.get("parentId"));
        if (parent == null) {
            return AppServer.fail("文件夹不存在");
        }
        return DiskRoutes.searchHits(files, space(r.user.id), parent, r, "/我的文柜", SafeRoutes::entry);
    }

    /** Whether the user's box is locked on this server, for other areas that write into "safe:<userId>". */
    static boolean locked(AppServer server, Store.User user) {
        Boxes boxes = BOXES.get(server);
        return boxes == null || locked(boxes, user);
    }

    /** Locked: never opened, or auto lock on and lockingSpacerTime minutes past the last login. */
    static boolean locked(Boxes boxes, Store.User user) {
        Long at = boxes.unlockedAt.get(user.id);
        if (at == null) {
            return true;
        }
        return user.lockingSpacer == 1 && System.currentTimeMillis() - at > user.lockingSpacerTime * 60_000L;
    }

    private static Object move(FileStore files, List<FileStore.Node> nodes, String space, FileStore.Node target) {
        if (nodes == null) {
            return AppServer.fail("文件不存在");
        }
        if (target == null) {
            return AppServer.fail("目标文件夹不存在");
        }
        for (FileStore.Node node : nodes) {
            for (FileStore.Node n = target; n != null; n = files.get(n.parentId)) {
                if (n == node) {
                    return AppServer.fail("不能移动到自身或其子文件夹");
                }
            }
            FileStore.Node same = files.child(space, target.id, node.name);
            if (same != null && same != node) {
                return AppServer.fail("目标文件夹中已存在同名文件：" + node.name);
            }
        }
        for (FileStore.Node node : nodes) {
            files.move(node, space, target.id);
        }
        return AppServer.ok(null);
    }

    private static List<Object> page(List<FileStore.Node> list, AppServer.Request r) {
        DiskRoutes.sort(list, r.get("order"), r.get("asc"));
        int start = Math.max(0, r.getInt("start", 0));
        int limit = r.getInt("limit", 0);
        int end = limit <= 0 ? list.size() : Math.min(list.size(), start + limit);
        List<Object> data = new ArrayList<>();
        for (int i = start; i < end; i++) {
            data.add(entry(list.get(i)));
        }
        return data;
    }

    /** A list entry as DiskRoutes writes it; box entries carry the box's ownerType 3. */
    private static Map<String, Object> entry(FileStore.Node node) {
        Map<String, Object> e = DiskRoutes.entry(node);
        if (node.space.startsWith("safe:")) {
            e.put("ownerType", Integer.parseInt(OWNER_TYPE));
        }
        return e;
    }

    private static void seed(AppServer server, Boxes boxes) {
        Properties seed = server.store.seed;
        FileStore files = server.files;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TreeSet<String> keys = new TreeSet<>(Comparator.comparingInt((String k) -> k.length()).thenComparing(k -> k));
        for (String key : seed.stringPropertyNames()) {
            if (key.startsWith("safe.")) {
                keys.add(key);
            }
        }
        for (String key : keys) {
            String[] parts = key.split("\\.");
            String value = seed.getProperty(key);
            if (parts.length == 3 && "password".equals(parts[2]) && server.store.users.containsKey(parts[1])) {
                server.store.users.get(parts[1]).securePassword = FileStore.md5(value.getBytes(StandardCharsets.UTF_8));
            } else if (parts.length == 3 && "labels".equals(parts[1])) {
                List<String[]> labels = boxes.labels.computeIfAbsent(parts[2], k -> new ArrayList<>());
                for (String name : value.split(",")) {
                    labels.add(new String[] {files.newId(), name.trim(), format.format(new Date())});
                }
            } else if (parts.length == 3 && server.store.users.containsKey(parts[1])) {
                seedFile(files, parts[1], value);
            }
        }
        // Labels on seeded files, after every label and box file exists.
        for (String key : keys) {
            String[] parts = key.split("\\.");
            String value = seed.getProperty(key);
            if (parts.length == 4 && "tag".equals(parts[1])) {
                String[] tag = value.split("\\|");
                String space = "safe".equals(tag[0]) ? space(parts[2]) : DiskRoutes.space(parts[2]);
                FileStore.Node node = byPath(files, space, tag[1]);
                if (node != null) {
                    node.labelName = tag[2];
                    for (String[] label : boxes.labels.getOrDefault(parts[2], Collections.emptyList())) {
                        if (label[1].equals(tag[2])) {
                            node.labelId = label[0];
                        }
                    }
                }
            }
        }
    }

    private static void seedFile(FileStore files, String userId, String value) {
        int bar = value.indexOf('|');
        String path = bar < 0 ? value : value.substring(0, bar);
        String content = bar < 0 ? "" : value.substring(bar + 1);
        String parent = FileStore.ROOT;
        String[] names = path.replaceAll("^/+", "").split("/");
        for (int i = 0; i < names.length; i++) {
            FileStore.Node node = files.child(space(userId), parent, names[i]);
            if (node == null) {
                node = i == names.length - 1 && !path.endsWith("/")
                        ? files.file(space(userId), parent, names[i], userId, content.getBytes(StandardCharsets.UTF_8))
                        : files.folder(space(userId), parent, names[i], userId);
            }
            parent = node.id;
        }
    }

    private static FileStore.Node byPath(FileStore files, String space, String path) {
        FileStore.Node node = null;
        String parent = FileStore.ROOT;
        for (String name : path.replaceAll("^/+", "").replaceAll("/+$", "").split("/")) {
            node = files.child(space, parent, name);
            if (node == null) {
                return null;
            }
            parent = node.id;
        }
        return node;
    }
}
