/*
 * Part of the application server stand-in (see AppServer): file download with Range and the
 * hash header, and resumable upload.
 *
 * Download: GET /personalcontrol/download?ownerId&sourcePath&ownerType&userId&sessionId&fileId
 * serves a file of the user's disk ("disk:<userId>"), or a folder as a zip of its content with
 * entries relative to the folder. A "Range: bytes=a-b" request gets 206 and Content-Range. The
 * "hash" header is the lowercase hex MD5 of the whole content (what DownloadThread checks).
 *
 * Upload: a file being uploaded is kept as a node of the space "upload:<userId>" under the
 * target folder's id, with the bytes received so far. /personalcontrol/getFileBreakPos answers
 * their count (data); /personalcontrol/upload (multipart, part "Filedata", from breakpos)
 * appends to it. While bytes are missing the reply is success false with data = the offset the
 * server holds (UploadFileTask sends the next chunk from there); once fileSize bytes are in,
 * the file moves into the user's disk folder (replacing a file of that name) and the reply is
 * success true. The upload's offsets (breakpos of each request) stay on the file's node as
 * extra "uploadOffsets"; the last download Range asked for a node as extra "lastRange".
 */
package stubserver;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class TransferRoutes {
    private TransferRoutes() {
    }

    /** The space of a user's unfinished uploads. */
    static String uploadSpace(String userId) {
        return "upload:" + userId;
    }

    static void register(AppServer server) {
        FileStore files = server.files;

        server.route("/personalcontrol/download", r -> {
            // ownerType 2: a file of a shared folder, opened from the share tabs.
            FileStore.Node node = files.get(r.get("fileId"));
            boolean readable = node != null && (node.space.equals("disk:" + r.user.id)
                    || "2".equals(r.get("ownerType")) && node.space.startsWith("share:"));
            return serve(files, readable ? node : null, r);
        });

        server.route("/personalcontrol/getFileBreakPos", r -> {
            FileStore.Node partial = files.child(uploadSpace(r.user.id), r.get("parentId"), r.get("fileName"));
            return AppServer.ok(partial == null ? 0 : partial.bytes.length);
        });

        multipartRoute(server, "/personalcontrol/upload", (r, data) -> {
            // With shareId (the share tabs' uploads) the file goes into that shared folder's space.
            String space = r.get("shareId").isEmpty() ? "disk:" + r.user.id : "share:" + r.get("shareId");
            String parentId = r.get("parentId").isEmpty() ? FileStore.ROOT : r.get("parentId");
            FileStore.Node parent = files.get(parentId);
            if (!FileStore.ROOT.equals(parentId)
                    && (parent == null || parent.recycled || !parent.folder || !parent.space.equals(space))) {
                return AppServer.fail("目标文件夹不存在");
            }
            return appendPart(files, r, data, parentId, space, parentId);
        });
    }

    /**
     * One part of a resumable upload (fileName, fileSize, breakpos): the bytes received so far are kept in
     * the user's upload space under key (what /personalcontrol/getFileBreakPos looks up). While bytes are
     * missing the reply is success false with data = the offset the server holds; once fileSize bytes are
     * in, the file lands in folder parentId of space, replacing a file of that name.
     */
    static Object appendPart(FileStore files, AppServer.Request r, byte[] data, String key, String space, String parentId) {
        String fileName = r.get("fileName");
        if (fileName.isEmpty() || data == null) {
            return AppServer.fail("没有上传的文件");
        }
        long fileSize = Long.parseLong(r.get("fileSize").isEmpty() ? "0" : r.get("fileSize"));
        long breakpos = Long.parseLong(r.get("breakpos").isEmpty() ? "0" : r.get("breakpos"));
        FileStore.Node partial = files.child(uploadSpace(r.user.id), key, fileName);
        if (partial == null) {
            partial = files.file(uploadSpace(r.user.id), key, fileName, r.user.id, new byte[0]);
        } else if (breakpos == 0) {
            partial.bytes = new byte[0];
            partial.extra.remove("offsets");
        }
        if (breakpos != partial.bytes.length) {
            // The client's offset is not what the server holds: it resends from the server's.
            Map<String, Object> reply = AppServer.fail("断点位置不符");
            reply.put("data", partial.bytes.length);
            return reply;
        }
        @SuppressWarnings("unchecked")
        List<Long> offsets = (List<Long>) partial.extra.computeIfAbsent("offsets", k -> new ArrayList<Long>());
        offsets.add(breakpos);
        byte[] joined = new byte[partial.bytes.length + data.length];
        System.arraycopy(partial.bytes, 0, joined, 0, partial.bytes.length);
        System.arraycopy(data, 0, joined, partial.bytes.length, data.length);
        partial.bytes = joined;
        partial.mtime = System.currentTimeMillis();
        if (joined.length < fileSize) {
            Map<String, Object> reply = AppServer.fail("继续上传");
            reply.put("data", joined.length);
            return reply;
        }
        files.nodes.remove(partial.id);
        FileStore.Node existing = files.child(space, parentId, fileName);
        if (existing != null && !existing.folder) {
            existing.bytes = joined;
            existing.mtime = System.currentTimeMillis();
        } else {
            existing = files.file(space, parentId, fileName, r.user.id, joined);
        }
        existing.extra.put("uploadOffsets", offsets);
        return AppServer.ok(existing.id);
    }

    /** A folder's content as a zip, entries relative to the folder, with fixed times. */
    static byte[] zip(FileStore files, FileStore.Node folder) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String base = files.path(folder) + "/";
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (FileStore.Node node : files.descendants(folder.space, folder.id)) {
                ZipEntry entry = new ZipEntry(files.path(node).substring(base.length()) + (node.folder ? "/" : ""));
                entry.setTime(node.mtime);
                zip.putNextEntry(entry);
                if (!node.folder) {
                    zip.write(node.bytes);
                }
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /**
     * Sends a file's bytes, or a folder as a zip, with the hash header; a Range request gets 206. A
     * missing or recycled node gets 404. Every download path of the app ends here once its area has
     * checked that the user may read the node.
     */
    static Object serve(FileStore files, FileStore.Node node, AppServer.Request r) throws IOException {
        if (node == null || node.recycled) {
            return new AppServer.Raw(404, "text/plain;charset=utf-8",
                    "文件不存在".getBytes(StandardCharsets.UTF_8));
        }
        byte[] content = node.folder ? zip(files, node) : node.bytes;
        String hash = FileStore.md5(content);
        List<String> ranges = r.headers.get("Range");
        String range = ranges == null || ranges.isEmpty() ? "" : ranges.get(0).trim();
        node.extra.put("lastRange", range);
        if (!range.startsWith("bytes=")) {
            return new AppServer.Raw(200, "application/octet-stream", content).header("hash", hash);
        }
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        long total = content.length;
        long start;
        long end;
        try {
            start = bounds[0].isEmpty() ? total - Long.parseLong(bounds[1]) : Long.parseLong(bounds[0]);
            end = bounds[0].isEmpty() || bounds.length < 2 || bounds[1].isEmpty() ? total - 1 : Long.parseLong(bounds[1]);
        } catch (NumberFormatException e) {
            return new AppServer.Raw(416, "text/plain", new byte[0]).header("Content-Range", "bytes */" + total);
        }
        end = Math.min(end, total - 1);
        if (start < 0 || start > end) {
            return new AppServer.Raw(416, "text/plain", new byte[0]).header("Content-Range", "bytes */" + total);
        }
        byte[] part = new byte[(int) (end - start + 1)];
        System.arraycopy(content, (int) start, part, 0, part.length);
        return new AppServer.Raw(206, "application/octet-stream", part)
                .header("Content-Range", "bytes " + start + "-" + end + "/" + total)
                .header("hash", hash);
    }

    /** A route that takes a multipart body: its text parts as parameters, its file part as data. */
    interface MultipartRoute {
        Object handle(AppServer.Request request, byte[] data) throws Exception;
    }

    static void multipartRoute(AppServer server, String path, MultipartRoute route) {
        server.route(path, r -> route.handle(r, r.file));
    }
}
