/*
 * Part of the application server stand-in (see AppServer): the personal disk: listing, folders, rename, delete, move, transfer, search, download, upload.
 * The user's disk is the FileStore space "disk:<userId>"; its seed comes from seed.properties keys
 * "disk.<userId>.<n>=<path>[|<content>]" (a path ending in "/" is a folder, content "@png" a small image).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.TreeSet;

final class DiskRoutes {
    private DiskRoutes() {
    }

    /** A 1x1 PNG, the bytes of seeded "@png" files. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** One search area: answers /searcher/fileSearch for the requests it accepts. */
    interface Searcher {
        Object search(AppServer.Request r);
    }

    /** Each running server's searchers, so areas registered later can add theirs (addSearcher). */
    private static final Map<AppServer, Map<String, Searcher>> SEARCHERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Serves /searcher/fileSearch for ownerType with searcher: for an area whose state lives in its own
     * register(), e.g. ShareRoutes for ownerType "6" (sent and received transfers, FileSearchListFragment).
     */
    static void addSearcher(AppServer server, String ownerType, Searcher searcher) {
        SEARCHERS.get(server).put(ownerType, searcher);
    }

    static String space(String userId) {
        return "disk:" + userId;
    }

    static void register(AppServer server) {
        FileStore files = server.files;
        seed(files, server.store.seed);

        server.route("/personalcontrol/userfilelist", r -> {
            String owner = owner(r);
            if (owner == null) {
                return AppServer.fail("没有权限");
            }
            FileStore.Node parent = folder(files, space(owner), r.get("parentId"));
            if (parent == null) {
                return AppServer.fail("文件夹不存在");
            }
            List<FileStore.Node> list = files.children(space(owner), parent.id);
            sort(list, r.get("order"), r.get("asc"));
            int start = Math.max(0, r.getInt("start", 0));
            int limit = r.getInt("limit", 0);
            int end = limit <= 0 ? list.size() : Math.min(list.size(), start + limit);
            List<Object> data = new ArrayList<>();
            for (int i = start; i < end; i++) {
                data.add(entry(list.get(i)));
            }
            return AppServer.ok(data);
        });

        server.route("/personalcontrol/create", r -> {
            String owner = owner(r);
            if (owner == null) {
                return AppServer.fail("没有权限");
            }
            String name = r.get("fileName");
            if (name == null || name.trim().isEmpty()) {
                return AppServer.fail("文件夹名称不能为空");
            }
            FileStore.Node parent = folder(files, space(owner), r.get("parentId"));
            if (parent == null) {
                return AppServer.fail("文件夹不存在");
            }
            if (files.child(space(owner), parent.id, name) != null) {
                return AppServer.fail("该文件夹已存在");
            }
            FileStore.Node node = files.folder(space(owner), parent.id, name, owner);
            return AppServer.ok(node.id);
        });

        server.route("/personalcontrol/rename", r -> {
            String owner = owner(r);
            FileStore.Node node = owner == null ? null : node(files, space(owner), r.get("fileId"));
            if (node == null) {
                return AppServer.fail("文件不存在");
            }
            return rename(files, node, r.get("newName"));
        });

        // "Still shared?" before a delete: success when any of the files is shared (the sharing
        // area marks a node with extra "shared").
        server.route("/fileShare/existShare", r -> {
            for (String id : ids(r.get("fileIds"))) {
                FileStore.Node node = files.get(id);
                if (node != null && !node.recycled && isShared(node)) {
                    return AppServer.ok(null);
                }
            }
            return AppServer.fail("文件未共享");
        });

        server.route("/personalcontrol/deleteToRecyle", r -> {
            String owner = owner(r);
            List<FileStore.Node> nodes = owner == null ? null : nodes(files, space(owner), r.get("fileId"));
            if (nodes == null) {
                return AppServer.fail("文件不存在");
            }
            for (FileStore.Node node : nodes) {
                files.recycle(node);
            }
            return AppServer.ok(null);
        });

        server.route("/personalcontrol/move", r -> {
            String owner = owner(r);
            List<FileStore.Node> nodes = owner == null ? null : nodes(files, space(owner), r.get("fromid"));
            if (nodes == null) {
                return AppServer.fail("文件不存在");
            }
            FileStore.Node target = folder(files, space(owner), r.get("toid"));
            if (target == null) {
                return AppServer.fail("目标文件夹不存在");
            }
            for (FileStore.Node node : nodes) {
                for (FileStore.Node n = target; n != null; n = files.get(n.parentId)) {
                    if (n == node) {
                        return AppServer.fail("不能移动到自身或其子文件夹");
                    }
                }
                FileStore.Node same = files.child(node.space, target.id, node.name);
                if (same != null && same != node) {
                    return AppServer.fail("目标文件夹中已存在同名文件：" + node.name);
                }
            }
            for (FileStore.Node node : nodes) {
                files.move(node, node.space, target.id);
            }
            return AppServer.ok(null);
        });

        // 中转: copies the files to the user's transfer station (space "transfer:<userId>").
        server.route("/transfer/transferFile", r -> {
            List<FileStore.Node> nodes = nodes(files, space(r.user.id), r.get("fileIds"));
            if (nodes == null) {
                return AppServer.fail("文件不存在");
            }
            for (FileStore.Node node : nodes) {
                files.copy(node, "transfer:" + r.user.id, FileStore.ROOT, r.user.id);
            }
            return AppServer.ok(null);
        });

        // The file's current MD5, which the app compares with its cached copy before opening it.
        server.route("/personalcontrol/getNewHashCodeForFile", r -> {
            FileStore.Node node = files.get(r.get("fileId"));
            if (node == null || node.recycled || node.folder) {
                return AppServer.fail("文件不存在");
            }
            return AppServer.ok(node.hash());
        });

        // Image preview (ImagePagerAdapter): the bytes of an image in the user's disk.
        server.route("/common/previewPic", r -> {
            FileStore.Node node = node(files, space(r.user.id), r.get("fileId"));
            if (node == null || node.folder) {
                return new AppServer.Raw(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            }
            String type = "png".equals(node.ext()) ? "image/png" : "image/jpeg";
            return new AppServer.Raw(200, type, node.bytes);
        });

        // /searcher/fileSearch serves several areas: each registers a Searcher under its
        // ownerType ("0" is the personal disk; other areas add theirs to searchers here).
        Map<String, Searcher> searchers = new LinkedHashMap<>();
        SEARCHERS.put(server, searchers);
        searchers.put("0", r -> {
            String parentId = r.get("parentId");
            FileStore.Node parent = folder(files, space(r.user.id), parentId);
            if (parent == null) {
                return AppServer.fail("文件夹不存在");
            }
            return searchHits(files, space(r.user.id), parent, r, "/我的云盘", DiskRoutes::entry);
        });
        searchers.put("1", r -> LibraryRoutes.search(server, r));
        searchers.put(SafeRoutes.OWNER_TYPE, r -> SafeRoutes.search(server, r));
        server.route("/searcher/fileSearch", r -> {
            String ownerType = r.get("ownerType") == null ? "0" : r.get("ownerType");
            // Share searches (ShareSearchActivity) send ownerType "0" too, with a shareStatus; ShareRoutes serves them.
            Searcher searcher = searchers.get(r.get("shareStatus").isEmpty() ? ownerType : "share");
            return searcher == null ? AppServer.fail("不支持的搜索类型") : searcher.search(r);
        });
    }

    /** The disk owner a request names (ownerId, or the caller when empty); null when it is someone else's. */
    private static String owner(AppServer.Request r) {
        String owner = r.get("ownerId");
        if (owner == null || owner.isEmpty() || "null".equals(owner)) {
            owner = r.user.id;
        }
        return owner.equals(r.user.id) ? owner : null;
    }

    /** A folder of a space (disk or box) by id; "" (or null) is the root, returned as a pseudo node with id ROOT. */
    static FileStore.Node folder(FileStore files, String space, String id) {
        if (id == null || id.isEmpty() || FileStore.ROOT.equals(id)) {
            return root();
        }
        FileStore.Node node = node(files, space, id);
        return node != null && node.folder ? node : null;
    }

    static FileStore.Node root() {
        FileStore.Node root = new FileStore.Node();
        root.id = FileStore.ROOT;
        root.folder = true;
        return root;
    }

    /** A live node of a space by id, or null. */
    static FileStore.Node node(FileStore files, String space, String id) {
        FileStore.Node node = id == null ? null : files.get(id);
        return node != null && !node.recycled && node.space.equals(space) ? node : null;
    }

    /** The nodes of a comma list of ids, or null when the list is empty or names a node not in the space. */
    static List<FileStore.Node> nodes(FileStore files, String space, String list) {
        List<FileStore.Node> nodes = new ArrayList<>();
        for (String id : ids(list)) {
            FileStore.Node node = node(files, space, id);
            if (node == null) {
                return null;
            }
            nodes.add(node);
        }
        return nodes.isEmpty() ? null : nodes;
    }

    /** Renames node in its folder (disk and box): refused when the name is blank or another item there has it. */
    static Object rename(FileStore files, FileStore.Node node, String name) {
        if (name == null || name.trim().isEmpty()) {
            return AppServer.fail("文件名不能为空");
        }
        FileStore.Node same = files.child(node.space, node.parentId, name);
        if (same != null && same != node) {
            return AppServer.fail("该名称已存在");
        }
        node.name = name;
        node.mtime = System.currentTimeMillis();
        return AppServer.ok(null);
    }

    /** The ids of a comma list parameter ("a,b,"), blanks left out. */
    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    static boolean isShared(FileStore.Node node) {
        Object shared = node.extra.get("shared");
        return Boolean.TRUE.equals(shared) || "true".equals(String.valueOf(shared));
    }

    /** Folders first, then by order ("fileName" or "ctime"), ascending unless asc is "desc". */
    static void sort(List<FileStore.Node> list, String order, String asc) {
        Comparator<FileStore.Node> by = "ctime".equals(order)
                ? Comparator.comparingLong((FileStore.Node n) -> n.ctime).thenComparing(n -> n.id)
                : Comparator.comparing((FileStore.Node n) -> n.name);
        if ("desc".equalsIgnoreCase(asc)) {
            by = by.reversed();
        }
        list.sort(Comparator.comparing((FileStore.Node n) -> !n.folder).thenComparing(by));
    }

    /** A list entry with the fields util/FileListTask reads. */
    /**
     * The /searcher/fileSearch reply for one space: the nodes under parent whose name holds
     * searchKey, sorted, each as {fileObject: list entry, path, fileIdPath, creatorId, sourceId}
     * (util/FileListTask2), with path under rootName.
     */
    static Object searchHits(FileStore files, String space, FileStore.Node parent, AppServer.Request r,
            String rootName, java.util.function.Function<FileStore.Node, Map<String, Object>> entry) {
        String key = r.get("searchKey").toLowerCase();
        List<FileStore.Node> found = new ArrayList<>();
        for (FileStore.Node node : files.descendants(space, parent.id)) {
            if (node.name.toLowerCase().contains(key)) {
                found.add(node);
            }
        }
        sort(found, r.get("order"), r.get("asc"));
        List<Object> data = new ArrayList<>();
        for (FileStore.Node node : found) {
            Map<String, Object> hit = new LinkedHashMap<>();
            hit.put("fileObject", entry.apply(node));
            hit.put("path", rootName + files.path(node));
            StringBuilder idPath = new StringBuilder();
            for (FileStore.Node n = node; n != null; n = files.get(n.parentId)) {
                idPath.insert(0, "/" + n.id);
            }
            hit.put("fileIdPath", idPath.toString());
            hit.put("creatorId", node.ownerId);
            hit.put("sourceId", node.id);
            data.add(hit);
        }
        return AppServer.ok(data);
    }

    /** A time as the app shows it, "yyyy-MM-dd HH:mm". */
    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    static Map<String, Object> entry(FileStore.Node node) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", node.id);
        e.put("fileName", node.name);
        e.put("fileType", node.folder ? 0 : 1);
        e.put("hash", node.folder ? "" : node.hash());
        e.put("size", node.size());
        e.put("labelId", node.labelId);
        e.put("labelName", node.labelName);
        Object lock = node.extra.get("lockType");
        e.put("lockType", lock instanceof Number ? lock : 0);
        e.put("ctime", date(node.ctime));
        e.put("mtime", date(node.mtime));
        e.put("ownerId", node.ownerId);
        e.put("ownerType", 0);
        e.put("parentId", FileStore.ROOT.equals(node.parentId) ? "" : node.parentId);
        e.put("conversionFlag", Boolean.TRUE.equals(node.extra.get("conversion")));
        return e;
    }

    /** Seeds every "disk.<userId>.<n>" line, in key order, into that user's disk. */
    private static void seed(FileStore files, Properties seed) {
        TreeSet<String> keys = new TreeSet<>(Comparator.comparingInt((String k) -> k.length()).thenComparing(k -> k));
        for (String key : seed.stringPropertyNames()) {
            if (key.startsWith("disk.")) {
                keys.add(key);
            }
        }
        for (String key : keys) {
            String owner = key.split("\\.")[1];
            String line = seed.getProperty(key);
            int bar = line.indexOf('|');
            String path = bar < 0 ? line : line.substring(0, bar);
            String content = bar < 0 ? "" : line.substring(bar + 1);
            String parent = FileStore.ROOT;
            String[] parts = path.replaceAll("^/+", "").split("/");
            for (int i = 0; i < parts.length; i++) {
                boolean last = i == parts.length - 1;
                FileStore.Node node = files.child(space(owner), parent, parts[i]);
                if (node == null) {
                    if (last && !path.endsWith("/")) {
                        byte[] bytes = "@png".equals(content) ? PNG : content.getBytes(StandardCharsets.UTF_8);
                        node = files.file(space(owner), parent, parts[i], owner, bytes);
                    } else {
                        node = files.folder(space(owner), parent, parts[i], owner);
                    }
                }
                parent = node.id;
            }
        }
    }
}
