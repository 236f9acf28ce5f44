/*
 * Part of the application server stand-in (see AppServer): every file and folder the server
 * holds, with their bytes. A node lives in one space: a user's disk ("disk:<userId>"), a safe
 * box ("safe:<userId>"), a library ("lib:<libId>"), a shared folder and so on; each area's
 * routes pick their space. Deleting moves a node to its space's recycle bin.
 */
package stubserver;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class FileStore {

    public static class Node {
        public String id;
        public String space;
        public String parentId;
        public String name;
        public boolean folder;
        public String ownerId;
        public byte[] bytes = new byte[0];
        public long ctime;
        public long mtime;
        public boolean recycled;
        public String labelId = "";
        public String labelName = "";
        /** Free-form fields an area keeps on a node (permissions, lock type, share ids ...). */
        public final Map<String, Object> extra = new LinkedHashMap<>();

        public long size() {
            return folder ? 0 : bytes.length;
        }

        public String ext() {
            int dot = name.lastIndexOf('.');
            return folder || dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        }

        public String hash() {
            return md5(bytes);
        }
    }

    /** The id of every space's root folder. */
    public static final String ROOT = "0";

    private final AtomicLong ids = new AtomicLong(100);
    public final Map<String, Node> nodes = new LinkedHashMap<>();

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public Node get(String id) {
        return nodes.get(id);
    }

    public Node folder(String space, String parentId, String name, String ownerId) {
        return add(space, parentId, name, true, ownerId, new byte[0]);
    }

    public Node file(String space, String parentId, String name, String ownerId, byte[] bytes) {
        return add(space, parentId, name, false, ownerId, bytes);
    }

    private Node add(String space, String parentId, String name, boolean folder, String ownerId, byte[] bytes) {
        Node node = new Node();
        node.id = newId();
        node.space = space;
        node.parentId = parentId == null || parentId.isEmpty() ? ROOT : parentId;
        node.name = name;
        node.folder = folder;
        node.ownerId = ownerId;
        node.bytes = bytes;
        node.ctime = node.mtime = System.currentTimeMillis();
        nodes.put(node.id, node);
        return node;
    }

    /** The live (not recycled) children of a folder, folders first, then by name. */
    public List<Node> children(String space, String parentId) {
        List<Node> list = new ArrayList<>();
        String parent = parentId == null || parentId.isEmpty() ? ROOT : parentId;
        for (Node node : nodes.values()) {
            if (node.space.equals(space) && node.parentId.equals(parent) && !node.recycled) {
                list.add(node);
            }
        }
        list.sort(Comparator.comparing((Node n) -> !n.folder).thenComparing(n -> n.name));
        return list;
    }

    public Node child(String space, String parentId, String name) {
        for (Node node : children(space, parentId)) {
            if (node.name.equals(name)) {
                return node;
            }
        }
        return null;
    }

    /** The live nodes of a space under a folder, at any depth. */
    public List<Node> descendants(String space, String parentId) {
        List<Node> all = new ArrayList<>();
        for (Node node : children(space, parentId)) {
            all.add(node);
            if (node.folder) {
                all.addAll(descendants(space, node.id));
            }
        }
        return all;
    }

    /** "/a/b" for a node, "/" for a root. */
    public String path(Node node) {
        StringBuilder path = new StringBuilder();
        for (Node n = node; n != null; n = nodes.get(n.parentId)) {
            path.insert(0, "/" + n.name);
        }
        return path.length() == 0 ? "/" : path.toString();
    }

    public void recycle(Node node) {
        node.recycled = true;
        node.mtime = System.currentTimeMillis();
    }

    public void move(Node node, String space, String parentId) {
        for (Node child : descendants(node.space, node.id)) {
            child.space = space;
        }
        node.space = space;
        node.parentId = parentId == null || parentId.isEmpty() ? ROOT : parentId;
        node.mtime = System.currentTimeMillis();
    }

    /** Copies a node (and a folder's content) into a folder of a space. */
    public Node copy(Node node, String space, String parentId, String ownerId) {
        Node copy = add(space, parentId, node.name, node.folder, ownerId, node.bytes);
        if (node.folder) {
            for (Node child : children(node.space, node.id)) {
                copy(child, space, copy.id, ownerId);
            }
        }
        return copy;
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
