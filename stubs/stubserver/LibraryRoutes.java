/*
 * Part of the application server stand-in (see AppServer): the enterprise document library, export and approvals.
 * A library's files live in the FileStore space "lib:<libId>" (root "0"); a file's attachments in
 * "libattach:<fileId>". Libraries come from seed.properties keys "lib.":
 *   lib.libs=<id>,...   lib.<id>.name / .comment / .manager (user id) / .audit (0 export freely, 1 needs
 *   the manager's approval) / .members (user ids) / .perm.<userId> (7 characters, one per action:
 *   [2] new folder, [3] upload, [4] rename, [5] delete, [6] export; "0" denies) / .<n>=<path>[|<content>]
 * Export copies into "disk:<userId>" (ownerType other than 3) or "safe:<userId>" (ownerType 3).
 * Approvals (/company/insertApproval ...) and comments (/discuss/...) are kept in register()'s lists.
 * Uploads (/company/uploadCompanyFile into a folder, /company/createFileAttachment) need the upload right [3].
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

final class LibraryRoutes {
    private LibraryRoutes() {
    }

    /** An export application, or (audit true) the manager's answer to one. */
    static final class Approval {
        String id;
        String reason = "";
        long ctime;
        int status;
        String stopReason = "";
        String applyUserId;
        String targetUserId = "";
        String approvalId = "";
        boolean audit;
        final List<String> fileIds = new ArrayList<>();
    }

    static void register(AppServer server) {
        FileStore files = server.files;
        Properties seed = server.store.seed;
        seed(files, seed);
        List<Approval> approvals = new ArrayList<>();
        List<Map<String, Object>> comments = new ArrayList<>();

        server.route("/company/showLib", r -> {
            List<Object> data = new ArrayList<>();
            for (String lib : libs(seed)) {
                if (perm(seed, lib, r.user.id) == null) {
                    continue;
                }
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("id", lib);
                e.put("libName", seed.getProperty("lib." + lib + ".name"));
                e.put("comment", seed.getProperty("lib." + lib + ".comment", ""));
                e.put("libStatus", 1);
                e.put("libNodeId", lib);
                String manager = seed.getProperty("lib." + lib + ".manager");
                e.put("managerId", manager);
                e.put("managerName", server.store.users.get(manager).name);
                e.put("auditType", audit(seed, lib));
                data.add(e);
            }
            return AppServer.ok(data);
        });

        server.route("/company/getEnterNewParentFile", r -> {
            FileStore.Node folder = folder(files, seed, r.get("nodeId"));
            if (folder == null) {
                return AppServer.fail("文件夹不存在");
            }
            String lib = lib(folder);
            String perm = perm(seed, lib, r.user.id);
            if (perm == null) {
                return AppServer.fail("没有权限");
            }
            List<FileStore.Node> list = files.children(folder.space, folder.id);
            DiskRoutes.sort(list, "mtime".equals(r.get("order")) ? "ctime" : "fileName", r.get("asc"));
            List<Object> views = new ArrayList<>();
            for (FileStore.Node node : list) {
                views.add(view(server, seed, node, perm));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rootPermission", perm);
            data.put("companyLibViews", views);
            return AppServer.ok(data);
        });

        server.route("/company/createFile", r -> {
            FileStore.Node parent = folder(files, seed, r.get("parentNodeId"));
            String refused = refused(seed, parent, r.user.id, 2, "新建文件夹");
            if (refused != null) {
                return AppServer.fail(refused);
            }
            String name = r.get("fileName");
            if (name == null || name.trim().isEmpty()) {
                return AppServer.fail("文件夹名称不能为空");
            }
            if (files.child(parent.space, parent.id, name) != null) {
                return AppServer.fail("该文件夹已存在");
            }
            return AppServer.ok(files.folder(parent.space, parent.id, name, r.user.id).id);
        });

        server.route("/company/renameFile", r -> {
            FileStore.Node node = node(files, r.get("nodeId"));
            String refused = refused(seed, node, r.user.id, 4, "重命名");
            if (refused != null) {
                return AppServer.fail(refused);
            }
            String name = r.get("newName");
            if (name == null || name.trim().isEmpty()) {
                return AppServer.fail("名称不能为空");
            }
            if (files.child(node.space, node.parentId, name) != null) {
                return AppServer.fail("该名称已存在");
            }
            node.name = name;
            node.mtime = System.currentTimeMillis();
            return AppServer.ok(null);
        });

        server.route("/company/deleteCompanyRecycle", r -> {
            List<FileStore.Node> nodes = new ArrayList<>();
            for (String id : DiskRoutes.ids(r.get("nodeIds"))) {
                FileStore.Node node = node(files, id);
                String refused = refused(seed, node, r.user.id, 5, "删除");
                if (refused != null) {
                    return AppServer.fail(refused);
                }
                nodes.add(node);
            }
            if (nodes.isEmpty()) {
                return AppServer.fail("没有选中的文件");
            }
            nodes.forEach(files::recycle);
            return AppServer.ok(null);
        });

        // 出库 without an approval: only from a library that needs no audit (or by its manager).
        server.route("/company/copyCompanyFile", r -> {
            List<FileStore.Node> nodes = new ArrayList<>();
            for (String id : DiskRoutes.ids(r.get("fromId"))) {
                FileStore.Node node = node(files, id);
                String refused = refused(seed, node, r.user.id, 6, "出库");
                if (refused != null) {
                    return AppServer.fail(refused);
                }
                String lib = lib(node);
                if (audit(seed, lib) != 0 && !r.user.id.equals(seed.getProperty("lib." + lib + ".manager"))) {
                    return AppServer.fail("文档出库需要文库管理员审核批准");
                }
                nodes.add(node);
            }
            if (r.getInt("ownerType", 0) == 3 && SafeRoutes.locked(server, r.user)) {
                return AppServer.fail("LOCK");
            }
            return nodes.isEmpty() ? AppServer.fail("没有选中的文件")
                    : export(files, nodes, r.user.id, r.getInt("ownerType", 0), r.get("toNodeId"));
        });

        server.route("/company/insertApproval", r -> {
            List<String> fileIds = DiskRoutes.ids(r.get("fileIds"));
            for (String id : fileIds) {
                String refused = refused(seed, node(files, id), r.user.id, 6, "出库");
                if (refused != null) {
                    return AppServer.fail(refused);
                }
            }
            if (fileIds.isEmpty()) {
                return AppServer.fail("没有选中的文件");
            }
            Approval a = new Approval();
            a.id = files.newId();
            a.reason = r.get("reason") == null ? "" : r.get("reason");
            a.ctime = System.currentTimeMillis();
            a.applyUserId = r.user.id;
            String target = r.get("targetUserId");
            a.targetUserId = target == null || target.isEmpty()
                    ? seed.getProperty("lib." + lib(files.get(fileIds.get(0))) + ".manager") : target;
            a.fileIds.addAll(fileIds);
            approvals.add(a);
            return AppServer.ok(a.id);
        });

        // 待审核: open applications addressed to the caller.
        server.route("/company/getCompanyPend", r -> {
            List<Object> data = new ArrayList<>();
            for (Approval a : approvals) {
                if (!a.audit && a.status == 0 && r.user.id.equals(a.targetUserId)) {
                    data.add(approval(server, files, a));
                }
            }
            return AppServer.ok(data);
        });

        // 我的申请
        server.route("/company/getCompanyUserApply", r -> {
            List<Object> data = new ArrayList<>();
            for (Approval a : approvals) {
                if (!a.audit && r.user.id.equals(a.applyUserId)) {
                    data.add(approval(server, files, a));
                }
            }
            return AppServer.ok(data);
        });

        // An application, or an audit (its applyUserName is the auditor, reason the opinion).
        server.route("/company/getApplyInfo", r -> {
            Approval a = find(approvals, r.get("applyId"));
            if (a == null || !(r.user.id.equals(a.applyUserId) || r.user.id.equals(a.targetUserId))) {
                return AppServer.fail("申请不存在");
            }
            return AppServer.ok(approval(server, files, a));
        });

        server.route("/company/insertAudit", r -> {
            Approval a = find(approvals, r.get("applyId"));
            if (a == null || a.audit || !r.user.id.equals(a.targetUserId)) {
                return AppServer.fail("没有权限审核该申请");
            }
            if (a.status != 0) {
                return AppServer.fail("该申请已审核");
            }
            int status = r.getInt("status", -1);
            if (status != 1 && status != 2) {
                return AppServer.fail("审核结果不正确");
            }
            Approval audit = new Approval();
            audit.id = files.newId();
            audit.audit = true;
            audit.reason = r.get("reason") == null ? "" : r.get("reason");
            audit.ctime = System.currentTimeMillis();
            audit.status = status;
            audit.applyUserId = r.user.id;
            audit.targetUserId = a.applyUserId;
            approvals.add(audit);
            a.status = status;
            a.stopReason = audit.reason;
            a.approvalId = audit.id;
            return AppServer.ok(null);
        });

        // 取消申请: only the applicant, only while it waits.
        server.route("/company/deleteCompanyApproval", r -> {
            for (String id : DiskRoutes.ids(r.get("ids"))) {
                Approval a = find(approvals, id);
                if (a == null || a.audit || !r.user.id.equals(a.applyUserId)) {
                    return AppServer.fail("申请不存在");
                }
                if (a.status != 0) {
                    return AppServer.fail("申请已审核，不能取消");
                }
                approvals.remove(a);
            }
            return AppServer.ok(null);
        });

        // 提取: copies an approved application's files to the applicant's cloud or safe box.
        server.route("/company/updateCompanyApproval", r -> {
            Approval a = find(approvals, r.get("id"));
            if (a == null || a.audit || !r.user.id.equals(a.applyUserId)) {
                return AppServer.fail("申请不存在");
            }
            if (a.status != 1) {
                return AppServer.fail(a.status == 3 ? "文档已提取" : "申请未通过审核");
            }
            List<FileStore.Node> nodes = new ArrayList<>();
            for (String id : a.fileIds) {
                FileStore.Node node = node(files, id);
                if (node == null) {
                    return AppServer.fail("文件不存在");
                }
                nodes.add(node);
            }
            if (r.getInt("ownerType", 0) == 3 && SafeRoutes.locked(server, r.user)) {
                return AppServer.fail("LOCK");
            }
            Object reply = export(files, nodes, r.user.id, r.getInt("ownerType", 0), r.get("toId"));
            if (Boolean.TRUE.equals(((Map<?, ?>) reply).get("success"))) {
                a.status = 3;
            }
            return reply;
        });

        // 评价
        server.route("/discuss/getList", r -> {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> c : comments) {
                if (c.get("relatedId").equals(r.get("relatedId"))) {
                    data.add(c);
                }
            }
            return AppServer.ok(data);
        });

        server.route("/discuss/add", r -> {
            FileStore.Node node = node(files, r.get("relatedId"));
            if (node == null || perm(seed, lib(node), r.user.id) == null) {
                return AppServer.fail("文件不存在");
            }
            String content = r.get("content");
            if (content == null || content.trim().isEmpty()) {
                return AppServer.fail("评价内容不能为空");
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", files.newId());
            c.put("relatedId", node.id);
            c.put("moduleType", r.getInt("moduleType", 0));
            c.put("content", content);
            c.put("discussUserId", r.user.id);
            c.put("discussShowName", r.user.name);
            c.put("createTime", DiskRoutes.date(System.currentTimeMillis()));
            comments.add(c);
            return AppServer.ok(c.get("id"));
        });

        // 附件
        server.route("/company/getFileAttachments", r -> {
            FileStore.Node host = node(files, r.get("hostFileId"));
            if (host == null || perm(seed, lib(host), r.user.id) == null) {
                return AppServer.fail("文件不存在");
            }
            List<Object> data = new ArrayList<>();
            for (FileStore.Node node : files.children("libattach:" + host.id, FileStore.ROOT)) {
                data.add(DiskRoutes.entry(node));
            }
            return AppServer.ok(data);
        });

        server.route("/company/renameFileAttachment", r -> {
            FileStore.Node node = attachment(files, seed, r.get("fileId"), r.user.id, 4);
            String name = r.get("newName");
            if (node == null) {
                return AppServer.fail("没有权限重命名！");
            }
            if (name == null || name.trim().isEmpty()) {
                return AppServer.fail("名称不能为空");
            }
            node.name = name;
            node.mtime = System.currentTimeMillis();
            return AppServer.ok(null);
        });

        server.route("/company/deleteFileAttachment", r -> {
            List<FileStore.Node> nodes = new ArrayList<>();
            for (String id : DiskRoutes.ids(r.get("fileId"))) {
                FileStore.Node node = attachment(files, seed, id, r.user.id, 5);
                if (node == null) {
                    return AppServer.fail("没有权限删除！");
                }
                nodes.add(node);
            }
            nodes.forEach(files::recycle);
            return nodes.isEmpty() ? AppServer.fail("没有选中的附件") : AppServer.ok(null);
        });

        // 上传附件 (CloudApi.upload, mode 1): the whole file in one multipart request, replacing one of that name.
        TransferRoutes.multipartRoute(server, "/company/createFileAttachment", (r, data) -> {
            FileStore.Node host = node(files, r.get("hostFileId"));
            String refused = refused(seed, host, r.user.id, 3, "上传");
            if (refused != null) {
                return AppServer.fail(refused);
            }
            String name = r.get("fileName");
            if (name.isEmpty() || data == null) {
                return AppServer.fail("没有上传的文件");
            }
            String space = "libattach:" + host.id;
            FileStore.Node existing = files.child(space, FileStore.ROOT, name);
            if (existing != null) {
                existing.bytes = data;
                existing.mtime = System.currentTimeMillis();
                return AppServer.ok(existing.id);
            }
            return AppServer.ok(files.file(space, FileStore.ROOT, name, r.user.id, data).id);
        });

        // 上传文件 into a library folder (CloudApi.uploadFile, mode 2): resumable like /personalcontrol/upload,
        // the part received so far kept in TransferRoutes' upload space under parentNodeId (what
        // /personalcontrol/getFileBreakPos answers); reply success false with data = the server's offset
        // while bytes are missing, success true once fileSize bytes are in the folder.
        TransferRoutes.multipartRoute(server, "/company/uploadCompanyFile", (r, data) -> {
            String parentId = r.get("parentNodeId");
            FileStore.Node parent = folder(files, seed, parentId);
            String refused = refused(seed, parent, r.user.id, 3, "上传");
            if (refused != null) {
                return AppServer.fail(parent == null ? "目标文件夹不存在" : refused);
            }
            return TransferRoutes.appendPart(files, r, data, parentId, parent.space, parent.id);
        });

        // Opening a library file or attachment (BaseActivity.previewOrDownloadFile type 3).
        server.route("/company/download", r -> {
            FileStore.Node node = files.get(r.get("fileId"));
            FileStore.Node host = node == null ? null
                    : node.space.startsWith("libattach:") ? files.get(node.space.substring("libattach:".length())) : node;
            if (node == null || node.recycled || node.folder || host == null || !host.space.startsWith("lib:")
                    || perm(seed, lib(host), r.user.id) == null) {
                return new AppServer.Raw(404, "text/plain;charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            }
            return new AppServer.Raw(200, "application/octet-stream", node.bytes).header("hash", node.hash());
        });
    }

    /**
     * /searcher/fileSearch with ownerType 1 (WenkuFileListFragment3): the files of the library folder
     * parentId (a library id or a folder's node id) whose names contain searchKey, as FileNode2 hits.
     */
    static Object search(AppServer server, AppServer.Request r) {
        Properties seed = server.store.seed;
        FileStore.Node folder = folder(server.files, seed, r.get("parentId"));
        String perm = folder == null ? null : perm(seed, lib(folder), r.user.id);
        if (perm == null) {
            return AppServer.fail("没有权限");
        }
        String key = r.get("searchKey") == null ? "" : r.get("searchKey").toLowerCase();
        List<Object> data = new ArrayList<>();
        for (FileStore.Node node : server.files.descendants(folder.space, folder.id)) {
            if (node.name.toLowerCase().contains(key)) {
                Map<String, Object> hit = new LinkedHashMap<>();
                hit.put("fileObject", DiskRoutes.entry(node));
                hit.put("nodeId", node.id);
                hit.put("libId", lib(node));
                hit.put("nodeType", 1);
                hit.put("permission", perm);
                hit.put("path", "/电子文库/" + seed.getProperty("lib." + lib(node) + ".name") + server.files.path(node));
                data.add(hit);
            }
        }
        return AppServer.ok(data);
    }

    private static List<String> libs(Properties seed) {
        return DiskRoutes.ids(seed.getProperty("lib.libs", ""));
    }

    /** The caller's permission string in a library, or null when the caller is no member. */
    private static String perm(Properties seed, String lib, String userId) {
        if (lib == null || !libs(seed).contains(lib)) {
            return null;
        }
        boolean manager = userId.equals(seed.getProperty("lib." + lib + ".manager"));
        if (!manager && !DiskRoutes.ids(seed.getProperty("lib." + lib + ".members", "")).contains(userId)) {
            return null;
        }
        return seed.getProperty("lib." + lib + ".perm." + userId, manager ? "1111111" : "1100000");
    }

    private static int audit(Properties seed, String lib) {
        return Integer.parseInt(seed.getProperty("lib." + lib + ".audit", "0"));
    }

    private static String lib(FileStore.Node node) {
        return node.space.startsWith("lib:") ? node.space.substring("lib:".length()) : null;
    }

    /** Why the caller may not do action (index into the permission string) on node, or null. */
    private static String refused(Properties seed, FileStore.Node node, String userId, int index, String action) {
        if (node == null) {
            return "文件不存在";
        }
        String perm = perm(seed, lib(node), userId);
        return perm == null || perm.length() <= index || perm.charAt(index) == '0' ? "没有权限" + action + "！" : null;
    }

    /** A library folder: a library id is its root (a pseudo node with id ROOT), else a folder node. */
    private static FileStore.Node folder(FileStore files, Properties seed, String id) {
        if (id != null && libs(seed).contains(id)) {
            FileStore.Node root = new FileStore.Node();
            root.id = FileStore.ROOT;
            root.space = "lib:" + id;
            root.folder = true;
            return root;
        }
        FileStore.Node node = node(files, id);
        return node != null && node.folder ? node : null;
    }

    /** A live node of some library. */
    private static FileStore.Node node(FileStore files, String id) {
        FileStore.Node node = id == null ? null : files.get(id);
        return node != null && !node.recycled && node.space.startsWith("lib:") ? node : null;
    }

    /** A live attachment whose host file's library lets the caller do action index. */
    private static FileStore.Node attachment(FileStore files, Properties seed, String id, String userId, int index) {
        FileStore.Node node = id == null ? null : files.get(id);
        if (node == null || node.recycled || !node.space.startsWith("libattach:")) {
            return null;
        }
        FileStore.Node host = node(files, node.space.substring("libattach:".length()));
        return refused(seed, host, userId, index, "") == null ? node : null;
    }

    /** Copies nodes into the caller's disk (or safe box for ownerType 3), into folder toId or the root. */
    private static Object export(FileStore files, List<FileStore.Node> nodes, String userId, int ownerType, String toId) {
        String space = (ownerType == 3 ? "safe:" : "disk:") + userId;
        String parent = FileStore.ROOT;
        FileStore.Node target = toId == null ? null : files.get(toId);
        if (target != null && !target.recycled && target.folder && target.space.equals(space)) {
            parent = target.id;
        } else if (toId != null && !toId.isEmpty() && !FileStore.ROOT.equals(toId) && !"null".equals(toId)) {
            return AppServer.fail("目标文件夹不存在");
        }
        for (FileStore.Node node : nodes) {
            files.copy(node, space, parent, userId);
        }
        return AppServer.ok(null);
    }

    private static Approval find(List<Approval> approvals, String id) {
        for (Approval a : approvals) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** An approval with the fields response/ApprovalParser reads. */
    private static Map<String, Object> approval(AppServer server, FileStore files, Approval a) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("id", a.id);
        e.put("reason", a.reason);
        e.put("cTime", DiskRoutes.date(a.ctime));
        e.put("status", a.status);
        e.put("stopReason", a.stopReason);
        e.put("applyUserId", a.applyUserId);
        e.put("applyUserName", server.store.users.get(a.applyUserId).name);
        e.put("targetUserId", a.targetUserId);
        e.put("approvalId", a.approvalId);
        e.put("approvalType", a.audit ? 1 : 0);
        List<Object> list = new ArrayList<>();
        for (String id : a.fileIds) {
            FileStore.Node node = files.get(id);
            if (node != null) {
                list.add(DiskRoutes.entry(node));
            }
        }
        e.put("fileObjectList", list);
        return e;
    }

    /** A row of companyLibViews (response/FileListResponse.parseFile). */
    private static Map<String, Object> view(AppServer server, Properties seed, FileStore.Node node, String perm) {
        String lib = lib(node);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("fileId", node.id);
        e.put("nodeId", node.id);
        e.put("libId", lib);
        e.put("nodeType", 1);
        e.put("fileType", node.folder ? "0" : "1");
        e.put("fileName", node.name);
        e.put("auditType", audit(seed, lib));
        e.put("evaCount", 0);
        e.put("mtime", DiskRoutes.date(node.mtime));
        e.put("fileSize", node.size());
        e.put("managerId", seed.getProperty("lib." + lib + ".manager"));
        e.put("permission", perm);
        return e;
    }


    /** Seeds "lib.<id>.<n>=<path>[|<content>]" into "lib:<id>", and "lib.<id>.attach.<n>=<file path>|<name>|<content>". */
    private static void seed(FileStore files, Properties seed) {
        TreeSet<String> keys = new TreeSet<>(Comparator.comparingInt((String k) -> k.length()).thenComparing(k -> k));
        for (String key : seed.stringPropertyNames()) {
            if (key.matches("lib\\.[^.]+\\.[0-9]+") || key.matches("lib\\.[^.]+\\.attach\\.[0-9]+")) {
                keys.add(key);
            }
        }
        for (String key : keys) {
            String lib = key.split("\\.")[1];
            String manager = seed.getProperty("lib." + lib + ".manager");
            String[] line = seed.getProperty(key).split("\\|", -1);
            boolean attach = key.contains(".attach.");
            FileStore.Node node = put(files, "lib:" + lib, line[0], attach ? "" : line.length > 1 ? line[1] : "", manager);
            if (attach) {
                files.file("libattach:" + node.id, FileStore.ROOT, line[1], manager,
                        line[2].getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static FileStore.Node put(FileStore files, String space, String path, String content, String owner) {
        String parent = FileStore.ROOT;
        FileStore.Node node = null;
        String[] parts = path.replaceAll("^/+", "").split("/");
        for (int i = 0; i < parts.length; i++) {
            boolean last = i == parts.length - 1;
            node = files.child(space, parent, parts[i]);
            if (node == null) {
                node = last && !path.endsWith("/")
                        ? files.file(space, parent, parts[i], owner, content.getBytes(StandardCharsets.UTF_8))
                        : files.folder(space, parent, parts[i], owner);
            }
            parent = node.id;
        }
        return node;
    }
}
