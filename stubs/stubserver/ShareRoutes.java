/*
 * Part of the application server stand-in (see AppServer): shares, shared folders, links, sent and received files.
 * Outer links (/share/saveLink, /share/updateLink) and file transfers "FFT" (an outer link sent to users and groups:
 * /FFTShare/createFFTForFileIds, addFFTUserGroup, getShareFFT, deleteFFTShare, getReceiveFFT, deleteReceiveFFT).
 * Files are the sender's nodes in server.files; each recipient gets a relation row.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class ShareRoutes {
    private ShareRoutes() {
    }

    /** An outer link: to the public (saveLink) or an FFT sent to users (createFFTForFileIds). */
    static final class Link {
        String id;
        String ownerId;
        List<String> fileIds = new ArrayList<>();
        String parentId = "";
        int linkType;
        boolean hasUpload;
        boolean fft;
        long ctime = System.currentTimeMillis();
        final List<String> users = new ArrayList<>();
    }

    /** One received file of an FFT: the recipient's view of it. */
    static final class Relation {
        String id;
        Link link;
        String fileId;
        String targetId;
        long time = System.currentTimeMillis();
    }

    static void register(AppServer server) {
        Map<String, Link> links = new LinkedHashMap<>();
        Map<String, Relation> relations = new LinkedHashMap<>();
        List<Map<String, Object>> messages = new ArrayList<>();
        int[] seq = {0};

        // fileIds (comma list) of the user's nodes; hasUpload "true"/"false". Replies data.outerLinkInfo{id, url}.
        server.route("/share/saveLink", r -> {
            List<String> ids = DiskRoutes.ids(r.get("fileIds"));
            if (ids.isEmpty()) {
                return AppServer.fail("请选择要分享的文件");
            }
            for (String id : ids) {
                if (server.files.get(id) == null) {
                    return AppServer.fail("文件不存在");
                }
            }
            Link link = new Link();
            link.id = "L" + (++seq[0]);
            link.ownerId = r.user.id;
            link.fileIds.addAll(ids);
            link.parentId = r.get("parentId") == null ? "" : r.get("parentId");
            link.hasUpload = "true".equals(r.get("hasUpload"));
            links.put(link.id, link);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", link.id);
            info.put("url", url(server, link));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("outerLinkInfo", info);
            return AppServer.ok(data);
        });

        // linkInfo {"id":..,"linkType":0..3} (view, download, collaborate, upload). Replies data.url.
        server.route("/share/updateLink", r -> {
            String info = r.get("linkInfo") == null ? "" : r.get("linkInfo");
            java.util.regex.Matcher id = java.util.regex.Pattern.compile("\"id\"\\s*:\\s*\"([^\"]*)\"").matcher(info);
            java.util.regex.Matcher type = java.util.regex.Pattern.compile("\"linkType\"\\s*:\\s*(\\d+)").matcher(info);
            Link link = id.find() ? links.get(id.group(1)) : null;
            if (link == null || !link.ownerId.equals(r.user.id)) {
                return AppServer.fail("链接不存在");
            }
            if (!type.find() || Integer.parseInt(type.group(1)) > 3) {
                return AppServer.fail("链接类型错误");
            }
            link.linkType = Integer.parseInt(type.group(1));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", url(server, link));
            return AppServer.ok(data);
        });

        // A local file sent to colleagues (SendFileService): multipart part "Filedata", text parts fileName, size.
        // Kept in the sender's space "fft:<userId>"; replies data.id for createFFTForFileIds.
        TransferRoutes.multipartRoute(server, "/FFTShare/upload", (r, data) -> {
            String name = r.get("fileName");
            if (name == null || name.isEmpty()) {
                return AppServer.fail("文件名不能为空");
            }
            FileStore.Node node = server.files.file("fft:" + r.user.id, FileStore.ROOT, name, r.user.id, data);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", node.id);
            reply.put("fileName", node.name);
            reply.put("size", node.size());
            return AppServer.ok(reply);
        });

        // The chat record of a sent file: toRelateId (user, or group when isGroupChat is 1), outerLinkId, message.
        server.route("/talk/addMessage", r -> {
            String to = r.get("toRelateId");
            String text = r.get("message");
            if (to == null || to.isEmpty() || text == null || text.isEmpty()) {
                return AppServer.fail("消息不能为空");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", "M" + (++seq[0]));
            row.put("fromUserId", r.user.id);
            row.put("toRelateId", to);
            row.put("isGroupChat", r.getInt("isGroupChat", 0));
            row.put("outerLinkId", r.get("outerLinkId"));
            row.put("message", text);
            row.put("ctime", System.currentTimeMillis());
            messages.add(row);
            return AppServer.ok(row);
        });

        // The org tree the forward/send pickers list: the org node, then its users (nodeType 4, the
        // ones the app keeps); isRemoveOwn "true" leaves out the signed-in user.
        server.route("/userManage/userTree", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            Map<String, Object> org = new LinkedHashMap<>();
            org.put("id", "org");
            org.put("name", server.store.orgDomain);
            org.put("pid", "");
            org.put("open", true);
            org.put("nodeType", 1);
            org.put("isRootOrg", true);
            rows.add(org);
            for (Store.User user : server.store.users.values()) {
                if ("true".equals(r.get("isRemoveOwn")) && user.id.equals(r.user.id)) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", user.id);
                row.put("name", user.name);
                row.put("pid", "org");
                row.put("open", false);
                row.put("checked", false);
                row.put("sex", user.sex);
                row.put("nodeType", 4);
                row.put("loginName", user.loginName);
                row.put("email", user.email);
                row.put("isCurSite", true);
                row.put("isRootOrg", false);
                rows.add(row);
            }
            return AppServer.ok(rows);
        });

        // Shared sync folders: each share is a root folder in its own space "share:<shareId>", owned by its
        // creator; its content lives under that root. Rows carry the fields SharedFileListTask reads.
        Map<String, FileStore.Node> shares = new LinkedHashMap<>();
        // Seed "share.<n>=<owner>|<name>|<userId>:<five flags>,...|<file>|<content>": a shared folder with its
        // members (what they may do, the app's otherPermisson) and one file in it.
        for (String key : new TreeSet<>(server.store.seed.stringPropertyNames())) {
            if (key.startsWith("share.")) {
                String[] f = server.store.seed.getProperty(key).split("\\|", -1);
                String shareId = "S" + (++seq[0]);
                FileStore.Node root = server.files.folder("share:" + shareId, FileStore.ROOT, f[1], f[0]);
                for (String member : DiskRoutes.ids(f[2])) {
                    members(root).put(member.split(":")[0], member.split(":")[1]);
                }
                server.files.file(root.space, root.id, f[3], f[0], f[4].getBytes(StandardCharsets.UTF_8));
                shares.put(shareId, root);
            }
        }

        server.route("/fileShare/createSyncFileShare", r -> {
            String name = r.get("fileName");
            if (name == null || name.trim().isEmpty()) {
                return AppServer.fail("文件夹名称不能为空");
            }
            for (FileStore.Node root : shares.values()) {
                if (root.ownerId.equals(r.user.id) && root.name.equals(name)) {
                    return AppServer.fail("已存在同名共享文件夹");
                }
            }
            String shareId = "S" + (++seq[0]);
            FileStore.Node root = server.files.folder("share:" + shareId, FileStore.ROOT, name, r.user.id);
            root.extra.put("shared", true);
            root.extra.put("shareId", shareId);
            shares.put(shareId, root);
            return AppServer.ok(shareRow(server, root, shareId, r.user.id));
        });

        // The user's shared folders: data{useType, fileShareViews[]}, ordered by order/asc, paged.
        server.route("/fileShare/getAllFileShare", r -> {
            List<FileStore.Node> mine = new ArrayList<>();
            for (FileStore.Node root : shares.values()) {
                if (sees(root, r.user.id) && !root.recycled) {
                    mine.add(root);
                }
            }
            return AppServer.ok(shareList(server, page(sorted(mine, r), r), r.user.id));
        });

        // A folder's content inside a share (parentId, shareId): data[] of the same rows.
        server.route("/fileShare/getEnterFileShare", r -> {
            FileStore.Node root = shares.get(r.get("shareId"));
            FileStore.Node parent = server.files.get(r.get("parentId"));
            if (root == null || parent == null || !parent.space.equals(root.space) || !parent.folder) {
                return AppServer.fail("共享文件夹不存在");
            }
            // Unlike the top list, the content comes as data[] itself (SharedFolderContentTask).
            return AppServer.ok(shareList(server, page(sorted(server.files.children(root.space, parent.id), r), r), r.user.id)
                    .get("fileShareViews"));
        });

        // A folder inside a share: shareId, parentId, fileName.
        server.route("/fileShare/create", r -> {
            FileStore.Node root = shares.get(r.get("shareId"));
            FileStore.Node parent = server.files.get(r.get("parentId"));
            String name = r.get("fileName");
            if (root == null || parent == null || !parent.space.equals(root.space)) {
                return AppServer.fail("共享文件夹不存在");
            }
            if (name == null || name.trim().isEmpty()) {
                return AppServer.fail("文件夹名称不能为空");
            }
            if (server.files.child(root.space, parent.id, name) != null) {
                return AppServer.fail("已存在同名文件夹");
            }
            return AppServer.ok(shareRow(server, server.files.folder(root.space, parent.id, name, r.user.id), r.get("shareId"), r.user.id));
        });

        // Whole shared folders (shareIds); only their owner may.
        server.route("/fileShare/deleteFileShare", r -> {
            List<String> ids = DiskRoutes.ids(r.get("shareIds"));
            for (String id : ids) {
                if (shares.get(id) == null || !shares.get(id).ownerId.equals(r.user.id)) {
                    return AppServer.fail("共享文件夹不存在");
                }
            }
            for (String id : ids) {
                server.files.recycle(shares.remove(id));
            }
            return AppServer.ok(null);
        });

        // Items inside a share (fileId comma list, shareId) to the recycle bin.
        server.route("/fileShare/delete", r -> {
            FileStore.Node root = shares.get(r.get("shareId"));
            List<FileStore.Node> items = inShare(server, root, r.get("fileId"));
            if (items == null) {
                return AppServer.fail("文件不存在");
            }
            for (FileStore.Node n : items) {
                server.files.recycle(n);
            }
            return AppServer.ok(null);
        });

        // shareId, fileId, newName: a shared folder itself (fileId is its root) or an item in it.
        server.route("/fileShare/rename", r -> {
            FileStore.Node root = shares.get(r.get("shareId"));
            List<FileStore.Node> items = inShare(server, root, r.get("fileId"));
            String name = r.get("newName");
            if (items == null || items.size() != 1) {
                return AppServer.fail("文件不存在");
            }
            if (name == null || name.trim().isEmpty()) {
                return AppServer.fail("名称不能为空");
            }
            FileStore.Node node = items.get(0);
            if (server.files.child(node.space, node.parentId, name) != null) {
                return AppServer.fail("已存在同名文件");
            }
            node.name = name;
            node.mtime = System.currentTimeMillis();
            return AppServer.ok(null);
        });

        // fromid (comma list) into folder toid, all in share shareId.
        server.route("/fileShare/move", r -> {
            FileStore.Node root = shares.get(r.get("shareId"));
            List<FileStore.Node> items = inShare(server, root, r.get("fromid"));
            FileStore.Node target = server.files.get(r.get("toid"));
            if (items == null || target == null || !target.folder || !target.space.equals(root.space)) {
                return AppServer.fail("文件不存在");
            }
            for (FileStore.Node n : items) {
                if (n == root || n.id.equals(target.id) || server.files.descendants(n.space, n.id).contains(target)) {
                    return AppServer.fail("不能移动到自身或其子文件夹");
                }
            }
            for (FileStore.Node n : items) {
                server.files.move(n, root.space, target.id);
            }
            return AppServer.ok(null);
        });

        // fileIds to userIds (and the members of groupIds). Replies data.fftRelationInfos[].
        server.route("/FFTShare/createFFTForFileIds", r -> {
            List<String> ids = DiskRoutes.ids(r.get("fileIds"));
            if (ids.isEmpty()) {
                return AppServer.fail("请选择要传送的文件");
            }
            for (String id : ids) {
                if (server.files.get(id) == null) {
                    return AppServer.fail("文件不存在");
                }
            }
            Link link = new Link();
            link.id = "F" + (++seq[0]);
            link.ownerId = r.user.id;
            link.fft = true;
            link.fileIds.addAll(ids);
            link.linkType = parseInt(r.get("linkType"));
            links.put(link.id, link);
            return AppServer.ok(fftData(server, link, addUsers(server, link, r, relations, seq)));
        });

        // Adds users to a sent FFT (forward). Replies data.fftRelationInfos[] of the new recipients.
        server.route("/FFTShare/addFFTUserGroup", r -> {
            Link link = links.get(r.get("outerLinkId"));
            if (link == null || !link.fft) {
                return AppServer.fail("传送记录不存在");
            }
            return AppServer.ok(fftData(server, link, addUsers(server, link, r, relations, seq)));
        });

        // The signed-in user's sent FFTs, newest first; key filters by file name; start/limit page.
        server.route("/FFTShare/getShareFFT", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Link> mine = new ArrayList<>();
            for (Link link : links.values()) {
                if (link.fft && link.ownerId.equals(r.user.id) && matches(server, link, r.get("key"))) {
                    mine.add(0, link);
                }
            }
            for (Link link : page(mine, r)) {
                FileStore.Node first = server.files.get(link.fileIds.get(0));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", link.id);
                row.put("url", url(server, link));
                row.put("count", link.fileIds.size());
                row.put("floadName", first == null ? "" : first.name);
                row.put("absolutePath", first == null ? "" : server.files.path(first));
                row.put("linkType", link.linkType);
                row.put("sourceUserId", link.ownerId);
                row.put("fileId", String.join(",", link.fileIds));
                row.put("parentId", first == null ? "" : first.parentId);
                row.put("cTime", DiskRoutes.date(link.ctime));
                row.put("outerType", 1);
                row.put("hasUpload", link.hasUpload);
                row.put("fileType", first != null && first.folder ? 0 : 1);
                row.put("userList", new ArrayList<>(link.users));
                long size = 0;
                for (String id : link.fileIds) {
                    FileStore.Node n = server.files.get(id);
                    size += n == null ? 0 : n.size();
                }
                row.put("fileSize", size);
                rows.add(row);
            }
            return AppServer.ok(rows);
        });

        // outerIds: comma list of the user's sent FFTs; their relations go too.
        server.route("/FFTShare/deleteFFTShare", r -> {
            List<String> ids = DiskRoutes.ids(r.get("outerIds"));
            for (String id : ids) {
                Link link = links.get(id);
                if (link == null || !link.fft || !link.ownerId.equals(r.user.id)) {
                    return AppServer.fail("传送记录不存在");
                }
            }
            for (String id : ids) {
                links.remove(id);
                relations.values().removeIf(rel -> rel.link.id.equals(id));
            }
            return AppServer.ok(null);
        });

        // Files sent to the signed-in user, newest first.
        server.route("/FFTShare/getReceiveFFT", r -> {
            List<Relation> mine = new ArrayList<>();
            for (Relation rel : relations.values()) {
                FileStore.Node node = server.files.get(rel.fileId);
                String key = r.get("key");
                if (rel.targetId.equals(r.user.id) && node != null
                        && (key == null || key.isEmpty() || node.name.contains(key))) {
                    mine.add(0, rel);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Relation rel : page(mine, r)) {
                rows.add(relationRow(server, rel));
            }
            return AppServer.ok(rows);
        });

        // fftRelationIds: comma list of the user's received rows.
        server.route("/FFTShare/deleteReceiveFFT", r -> {
            List<String> ids = DiskRoutes.ids(r.get("fftRelationIds"));
            for (String id : ids) {
                Relation rel = relations.get(id);
                if (rel == null || !rel.targetId.equals(r.user.id)) {
                    return AppServer.fail("接收记录不存在");
                }
            }
            for (String id : ids) {
                relations.remove(id);
            }
            return AppServer.ok(null);
        });

        // Inside a folder the user sent (YunpanFragment4): fileId is a sent folder or one below it. Replies data[] of
        // plain entries (FileEntryResponse), sorted and paged.
        server.route("/share/enterShareFtp", r -> {
            FileStore.Node folder = server.files.get(r.get("fileId"));
            boolean sent = false;
            for (Link link : links.values()) {
                for (String id : link.fileIds) {
                    sent |= link.fft && link.ownerId.equals(r.user.id) && within(server, folder, id);
                }
            }
            if (!sent || !folder.folder) {
                return AppServer.fail("文件夹不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (FileStore.Node n : page(sorted(server.files.children(folder.space, folder.id), r), r)) {
                rows.add(DiskRoutes.entry(n));
            }
            return AppServer.ok(rows);
        });

        // Deleting inside a folder the user sent (YunpanFragment4, FileSearchFragment): fileId is a comma list of
        // items below a sent folder; they go to the sender's recycle bin. sourcePath is only the shown path.
        server.route("/share/delete", r -> {
            List<FileStore.Node> items = new ArrayList<>();
            for (String id : DiskRoutes.ids(r.get("fileId"))) {
                FileStore.Node node = server.files.get(id);
                boolean inside = false;
                for (Link link : links.values()) {
                    for (String root : link.fileIds) {
                        inside |= link.fft && link.ownerId.equals(r.user.id) && node != null && !node.id.equals(root)
                                && within(server, node, root);
                    }
                }
                if (!inside) {
                    return AppServer.fail("文件不存在");
                }
                items.add(node);
            }
            if (items.isEmpty()) {
                return AppServer.fail("请选择要删除的文件");
            }
            for (FileStore.Node n : items) {
                server.files.recycle(n);
            }
            return AppServer.ok(null);
        });

        // /searcher/fileSearch with ownerType 6 (FileSearchListFragment): the sent folders and files (no otherType)
        // or the received ones (otherType 1) whose name holds searchKey, with what lies below them. Each hit is
        // {fileObject, path (from the transfer's top item, "/报告/附件"), fileIdPath, sourceId}, received hits also
        // fftRelationInfo (the receive row CloudFileSearchFragment opens with).
        DiskRoutes.addSearcher(server, "6", r -> {
            boolean received = "1".equals(r.get("otherType"));
            String key = r.get("searchKey") == null ? "" : r.get("searchKey").toLowerCase();
            Map<String, Relation> via = new LinkedHashMap<>();
            Map<String, FileStore.Node> found = new LinkedHashMap<>();
            List<String[]> roots = new ArrayList<>();
            if (received) {
                for (Relation rel : relations.values()) {
                    if (rel.targetId.equals(r.user.id)) {
                        roots.add(new String[] {rel.fileId, rel.id});
                    }
                }
            } else {
                for (Link link : links.values()) {
                    if (link.fft && link.ownerId.equals(r.user.id)) {
                        for (String id : link.fileIds) {
                            roots.add(new String[] {id, null});
                        }
                    }
                }
            }
            Map<String, String> topOf = new LinkedHashMap<>();
            for (String[] root : roots) {
                FileStore.Node top = server.files.get(root[0]);
                if (top == null || top.recycled) {
                    continue;
                }
                List<FileStore.Node> under = new ArrayList<>();
                under.add(top);
                if (top.folder) {
                    under.addAll(server.files.descendants(top.space, top.id));
                }
                for (FileStore.Node n : under) {
                    if (n.name.toLowerCase().contains(key) && !found.containsKey(n.id)) {
                        found.put(n.id, n);
                        topOf.put(n.id, top.id);
                        if (root[1] != null) {
                            via.put(n.id, relations.get(root[1]));
                        }
                    }
                }
            }
            List<FileStore.Node> hits = new ArrayList<>(found.values());
            DiskRoutes.sort(hits, r.get("order"), r.get("asc"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (FileStore.Node n : hits) {
                StringBuilder path = new StringBuilder();
                StringBuilder idPath = new StringBuilder();
                for (FileStore.Node p = n; p != null; p = server.files.get(p.parentId)) {
                    path.insert(0, "/" + p.name);
                    idPath.insert(0, "/" + p.id);
                    if (p.id.equals(topOf.get(n.id))) {
                        break;
                    }
                }
                Map<String, Object> hit = new LinkedHashMap<>();
                hit.put("fileObject", DiskRoutes.entry(n));
                hit.put("path", path.toString());
                hit.put("fileIdPath", idPath.toString());
                hit.put("sourceId", n.id);
                if (via.containsKey(n.id)) {
                    hit.put("fftRelationInfo", relationRow(server, via.get(n.id)));
                }
                data.add(hit);
            }
            return AppServer.ok(data);
        });

        // /searcher/fileSearch from ShareSearchActivity (the disk's ownerType "0" with shareStatus; DiskRoutes
        // hands those to "share"): at the top (parentId "") the user's shared folders and all below them, inside a
        // share (shareId, parentId) what lies below that folder; names holding searchKey. Each hit is ShareFolder/
        // ShareInnerSearchTask's row: fileObject, shareId, otherType and fileSharePermissionList [[views]] as the
        // share's rows have them (the app tells person from my by it), fileShareEntity, path and fileIdPath from the share.
        DiskRoutes.addSearcher(server, "share", r -> {
            String key = r.get("searchKey").toLowerCase();
            String parentId = r.get("parentId");
            FileStore.Node inside = server.files.get(parentId);
            FileStore.Node share = shares.get(r.get("shareId"));
            if (!parentId.isEmpty() && (share == null || !sees(share, r.user.id) || inside == null
                    || !inside.folder || !within(server, inside, share.id))) {
                return AppServer.fail("共享文件夹不存在");
            }
            List<FileStore.Node> hits = new ArrayList<>();
            for (FileStore.Node root : shares.values()) {
                if (sees(root, r.user.id) && !root.recycled && (parentId.isEmpty() || root == share)) {
                    List<FileStore.Node> under = server.files.descendants(root.space, parentId.isEmpty() ? root.id : parentId);
                    if (parentId.isEmpty()) {
                        under.add(0, root);
                    }
                    for (FileStore.Node n : under) {
                        if (n.name.toLowerCase().contains(key)) {
                            hits.add(n);
                        }
                    }
                }
            }
            DiskRoutes.sort(hits, r.get("order"), r.get("asc"));
            List<Map<String, Object>> data = new ArrayList<>();
            for (FileStore.Node n : hits) {
                String shareId = n.space.substring("share:".length());
                Map<String, Object> row = shareRow(server, n, shareId, r.user.id);
                Map<String, Object> entity = new LinkedHashMap<>();
                entity.put("useType", row.get("useType"));
                entity.put("status", row.get("status"));
                StringBuilder path = new StringBuilder();
                StringBuilder idPath = new StringBuilder();
                for (FileStore.Node p = n; p != null && p.space.equals(n.space); p = server.files.get(p.parentId)) {
                    path.insert(0, "/" + p.name);
                    idPath.insert(0, "/" + p.id);
                }
                Map<String, Object> hit = new LinkedHashMap<>();
                hit.put("fileObject", row.get("fileObjectView"));
                hit.put("shareId", shareId);
                hit.put("sourceId", row.get("sourceId"));
                hit.put("creatorId", n.ownerId);
                hit.put("otherType", row.get("otherType"));
                hit.put("permission", row.get("otherPermisson"));
                hit.put("setPermissionStatus", row.get("setPermissionStatus"));
                hit.put("fileSharePermissionViews", row.get("fileSharePermissionViews"));
                hit.put("fileSharePermissionList", Arrays.asList(views(server, root(server, n))));
                hit.put("fileShareEntity", entity);
                hit.put("path", path.toString());
                hit.put("fileIdPath", idPath.toString());
                data.add(hit);
            }
            return AppServer.ok(data);
        });

        // Inside a received folder (YunpanFragment3): fftRelationId is the user's received row, parentId that
        // folder or one below it ("" = the received folder itself).
        server.route("/FFTShare/userfilelist", r -> {
            Relation rel = relations.get(r.get("fftRelationId"));
            if (rel == null || !rel.targetId.equals(r.user.id)) {
                return AppServer.fail("接收记录不存在");
            }
            String parentId = r.get("parentId") == null || r.get("parentId").isEmpty() ? rel.fileId : r.get("parentId");
            FileStore.Node folder = server.files.get(parentId);
            if (!within(server, folder, rel.fileId) || !folder.folder) {
                return AppServer.fail("文件夹不存在");
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (FileStore.Node n : page(sorted(server.files.children(folder.space, folder.id), r), r)) {
                rows.add(DiskRoutes.entry(n));
            }
            return AppServer.ok(rows);
        });

        // Opening or downloading inside a received transfer (BaseActivity type 5): fftRelationId, fileId.
        server.route("/FFTShare/download", r -> {
            Relation rel = relations.get(r.get("fftRelationId"));
            FileStore.Node node = server.files.get(r.get("fileId"));
            boolean mine = rel != null && rel.targetId.equals(r.user.id) && within(server, node, rel.fileId);
            return TransferRoutes.serve(server.files, mine ? node : null, r);
        });
        // The sender's own copy of a sent item (type 6, outerId = the id of the sent row, as getShareFFT gives it
        // and deleteFFTShare takes it; a row of one item only, several have no single file), and a transfer
        // search hit (type 9, fileId) that the user sent or received.
        server.route("/FFTShare/receiveFileForCreator", r -> {
            Link link = links.get(r.get("outerId"));
            boolean mine = link != null && link.fft && link.ownerId.equals(r.user.id) && link.fileIds.size() == 1;
            return TransferRoutes.serve(server.files, mine ? server.files.get(link.fileIds.get(0)) : null, r);
        });
        server.route("/FFTShare/downloadFileForSearch", r -> {
            FileStore.Node node = server.files.get(r.get("fileId"));
            boolean received = false;
            for (Relation rel : relations.values()) {
                received |= rel.targetId.equals(r.user.id) && within(server, node, rel.fileId);
            }
            return TransferRoutes.serve(server.files, received || sent(server, links, r.user.id, node) ? node : null, r);
        });
        // A file of a shared folder (type 7).
        server.route("/share/downloadShareFile", r -> {
            FileStore.Node node = server.files.get(r.get("fileId"));
            return TransferRoutes.serve(server.files, node != null && node.space.startsWith("share:") ? node : null, r);
        });

        // Upload into a shared folder (UploadService mode 3, multipart): parentId is a folder of a share's space;
        // breakpos resumes like /personalcontrol/upload (a reply "fail" with data = the server's offset until the
        // last part), then the file lands in the folder, replacing a file of the same name.
        TransferRoutes.multipartRoute(server, "/share/uploadShareFile", (r, data) -> {
            FileStore.Node parent = server.files.get(r.get("parentId"));
            if (parent == null || parent.recycled || !parent.folder || !parent.space.startsWith("share:")) {
                return AppServer.fail("共享文件夹不存在");
            }
            return TransferRoutes.appendPart(server.files, r, data, parent.id, parent.space, parent.id);
        });
    }

    /** Whether node lies in a transfer the user sent. */
    private static boolean sent(AppServer server, Map<String, Link> links, String userId, FileStore.Node node) {
        for (Link link : links.values()) {
            for (String id : link.fileIds) {
                if (link.fft && link.ownerId.equals(userId) && within(server, node, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether node is the node rootId or lies below it (and is not in the recycle bin). */
    private static boolean within(AppServer server, FileStore.Node node, String rootId) {
        for (FileStore.Node n = node; n != null && !n.recycled; n = server.files.get(n.parentId)) {
            if (n.id.equals(rootId)) {
                return true;
            }
        }
        return false;
    }

    private static List<FileStore.Node> inShare(AppServer server, FileStore.Node root, String idList) {
        List<String> ids = DiskRoutes.ids(idList);
        if (root == null || ids.isEmpty()) {
            return null;
        }
        List<FileStore.Node> out = new ArrayList<>();
        for (String id : ids) {
            FileStore.Node n = server.files.get(id);
            if (n == null || n.recycled || !n.space.equals(root.space)) {
                return null;
            }
            out.add(n);
        }
        return out;
    }

    /** order: fileName, size or mtime (else ctime); asc "asc" or "desc"; folders first. */
    private static List<FileStore.Node> sorted(List<FileStore.Node> nodes, AppServer.Request r) {
        List<FileStore.Node> out = new ArrayList<>(nodes);
        String order = r.get("order") == null ? "" : r.get("order");
        java.util.Comparator<FileStore.Node> by;
        if (order.equals("fileName")) {
            by = java.util.Comparator.comparing(n -> n.name);
        } else if (order.equals("size")) {
            by = java.util.Comparator.comparingLong(FileStore.Node::size);
        } else if (order.equals("mtime")) {
            by = java.util.Comparator.comparingLong(n -> n.mtime);
        } else {
            by = java.util.Comparator.comparingLong(n -> n.ctime);
        }
        if ("desc".equals(r.get("asc"))) {
            by = by.reversed();
        }
        out.sort(java.util.Comparator.<FileStore.Node, Boolean>comparing(n -> !n.folder).thenComparing(by));
        return out;
    }

    private static Map<String, Object> shareList(AppServer server, List<FileStore.Node> nodes, String viewer) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (FileStore.Node n : nodes) {
            rows.add(shareRow(server, n, n.space.substring("share:".length()), viewer));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("useType", 1);
        data.put("fileShareViews", rows);
        return data;
    }

    /** A shared folder's members other than its owner: userId to five-flag permission. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> members(FileStore.Node root) {
        return (Map<String, String>) root.extra.computeIfAbsent("members", k -> new LinkedHashMap<String, String>());
    }

    private static boolean sees(FileStore.Node root, String userId) {
        return root.ownerId.equals(userId) || members(root).containsKey(userId);
    }

    /** The shared folder (top node of its space) that n lies in. */
    private static FileStore.Node root(AppServer server, FileStore.Node n) {
        while (!FileStore.ROOT.equals(n.parentId)) {
            n = server.files.get(n.parentId);
        }
        return n;
    }

    /** The share's permission views, one per member. */
    private static List<Map<String, Object>> views(AppServer server, FileStore.Node root) {
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map.Entry<String, String> member : members(root).entrySet()) {
            Store.User user = server.store.users.get(member.getKey());
            Map<String, Object> view = new LinkedHashMap<>();
            view.put("userId", member.getKey());
            view.put("userName", user == null ? "" : user.name);
            view.put("permission", member.getValue());
            views.add(view);
        }
        return views;
    }

    /**
     * A row of a shared folder as viewer sees it: the owner's own share (otherType 0, useType 1) with its
     * members' views, or one shared with the viewer (otherType 1, useType 2) with the viewer's permission.
     */
    private static Map<String, Object> shareRow(AppServer server, FileStore.Node n, String shareId, String viewer) {
        Store.User owner = server.store.users.get(n.ownerId);
        FileStore.Node root = root(server, n);
        boolean own = root.ownerId.equals(viewer);
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", n.id);
        view.put("fileType", n.folder ? 0 : 1);
        view.put("hash", n.folder ? "" : n.hash());
        view.put("size", n.size());
        view.put("mtime", DiskRoutes.date(n.mtime));
        view.put("ctime", DiskRoutes.date(n.ctime));
        view.put("fileName", n.name);
        view.put("fileExt", n.folder ? "" : n.ext());
        view.put("ownerId", n.ownerId);
        view.put("ownerType", 2);
        view.put("parentId", n.parentId);
        view.put("labelId", n.labelId);
        view.put("labelName", n.labelName);
        view.put("lockType", 0);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("useType", own ? 1 : 2);
        row.put("fileId", n.id);
        row.put("fileName", n.name);
        row.put("fileType", n.folder ? 0 : 1);
        row.put("shareId", shareId);
        row.put("fileSharePermissionViews", own && !members(root).isEmpty() ? views(server, root) : "");
        row.put("cTime", DiskRoutes.date(n.ctime));
        row.put("status", 0);
        row.put("setPermissionStatus", 0);
        row.put("otherType", own ? 0 : 1);
        row.put("otherPermisson", own ? "" : members(root).get(viewer));
        row.put("sourceId", n.ownerId);
        row.put("sourceName", owner == null ? "" : owner.name);
        row.put("fileExt", n.folder ? "" : n.ext());
        row.put("hash", n.folder ? "" : n.hash());
        row.put("size", n.size());
        row.put("lockType", 0);
        row.put("lockUserId", "");
        row.put("hideType", 0);
        row.put("fileObjectView", view);
        return row;
    }

    private static List<Relation> addUsers(AppServer server, Link link, AppServer.Request r,
            Map<String, Relation> relations, int[] seq) {
        List<String> targets = new ArrayList<>(DiskRoutes.ids(r.get("userIds")));
        Map<String, xmppserver.Rooms.Room> rooms = server.store.rooms;
        for (String group : DiskRoutes.ids(r.get("groupIds"))) {
            if (rooms.get(group) != null) {
                targets.addAll(rooms.get(group).members);
            }
        }
        List<Relation> added = new ArrayList<>();
        for (String target : targets) {
            if (server.store.users.get(target) == null || link.users.contains(target)) {
                continue;
            }
            link.users.add(target);
            for (String fileId : link.fileIds) {
                Relation rel = new Relation();
                rel.id = "R" + (++seq[0]);
                rel.link = link;
                rel.fileId = fileId;
                rel.targetId = target;
                relations.put(rel.id, rel);
                added.add(rel);
            }
        }
        return added;
    }

    private static Map<String, Object> fftData(AppServer server, Link link, List<Relation> added) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Relation rel : added) {
            rows.add(relationRow(server, rel));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("outerLinkId", link.id);
        data.put("fftRelationInfos", rows);
        return data;
    }

    private static Map<String, Object> relationRow(AppServer server, Relation rel) {
        FileStore.Node node = server.files.get(rel.fileId);
        Store.User source = server.store.users.get(rel.link.ownerId);
        Store.User target = server.store.users.get(rel.targetId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", rel.id);
        row.put("outerLinkId", rel.link.id);
        row.put("fileId", rel.fileId);
        row.put("sourceName", source == null ? "" : source.name);
        row.put("sourceId", rel.link.ownerId);
        row.put("targetId", rel.targetId);
        row.put("targetName", target == null ? "" : target.name);
        row.put("receiveTime", DiskRoutes.date(rel.time));
        row.put("targetParentId", node == null ? "" : node.parentId);
        row.put("targetParentName", "");
        row.put("targetFileId", rel.fileId);
        row.put("fileName", node == null ? "" : node.name);
        row.put("fileSize", node == null ? 0 : node.size());
        row.put("receiveType", "0");
        row.put("status", 0);
        row.put("ownerType", "1");
        row.put("targetShareId", "");
        row.put("fileType", node != null && node.folder ? "0" : "1");
        row.put("discussId", "");
        row.put("uploadPassWdType", "0");
        row.put("linkType", rel.link.linkType);
        row.put("path", node == null ? "" : server.files.path(node));
        return row;
    }

    private static boolean matches(AppServer server, Link link, String key) {
        if (key == null || key.isEmpty()) {
            return true;
        }
        for (String id : link.fileIds) {
            FileStore.Node n = server.files.get(id);
            if (n != null && n.name.contains(key)) {
                return true;
            }
        }
        return false;
    }

    private static <T> List<T> page(List<T> all, AppServer.Request r) {
        int start = Math.max(0, Math.min(r.getInt("start", 0), all.size()));
        int limit = r.getInt("limit", 0);
        int end = limit <= 0 ? all.size() : Math.min(all.size(), start + limit);
        return all.subList(start, end);
    }

    private static String url(AppServer server, Link link) {
        return "http://" + server.address() + "/cloudservice/outer/" + link.id + "?type=" + link.linkType;
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

}
