/*
 * Part of the application server stand-in (see AppServer): projects, tasks, task messages and collaboration.
 * Project files live in the FileStore space "project:<id>" (one folder per task under the project root),
 * collaboration files in "coop:<id>", a collaboration's inner (child) documents in "coopinner:<id>".
 * Task messages are NoticeRoutes letters (letterId "T..."), so the /userManage read/delete paths find them.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;
import java.nio.charset.StandardCharsets;

final class WorkRoutes {
    private WorkRoutes() {
    }

    static final class Project {
        String id, name, desc, ownerId, rootId;
        int status = 1;
        List<String> members = new ArrayList<>();
        List<Task> tasks = new ArrayList<>();
    }

    static final class Task {
        String id, name, desc, ownerId, folderId;
        int status = 1;
        Project project;
    }

    static final class Coop {
        String id, name, creator, integrator, state;
        List<String> editors = new ArrayList<>();
        List<String> readers = new ArrayList<>();
        /** editor submissions: coop file id -> [recordId, userId, fileId] */
        Map<String, String[]> records = new LinkedHashMap<>();
    }

    /** The letters store NoticeRoutes keeps for a server (shared so task messages are read/deleted there too). */
    private static final Map<AppServer, Map<String, NoticeRoutes.Letter>> LETTERS = new WeakHashMap<>();

    /** Called by NoticeRoutes.register with its letters store; task messages are seeded into it. */
    static synchronized void shareLetters(AppServer server, Map<String, NoticeRoutes.Letter> letters) {
        LETTERS.put(server, letters);
        Properties seed = server.store.seed;
        for (String id : list(seed, "work.messages")) {
            String p = "work.message." + id + ".";
            addMessage(server, seed.getProperty(p + "to"), seed.getProperty(p + "from"),
                    seed.getProperty(p + "subject", ""), seed.getProperty(p + "content", ""));
        }
    }

    private static synchronized void addMessage(AppServer server, String to, String from, String subject, String content) {
        Map<String, NoticeRoutes.Letter> letters = LETTERS.get(server);
        if (letters == null) {
            return;
        }
        NoticeRoutes.Letter letter = new NoticeRoutes.Letter();
        letter.id = "t" + (letters.size() + 1) + "_" + System.nanoTime() % 100000;
        letter.letterId = "T" + letter.id;
        letter.userId = to;
        Store.User sender = server.store.users.get(from);
        letter.sender = sender == null ? "系统" : sender.name;
        letter.address = to;
        letter.subject = subject;
        // the form the app reads a task message's text from (NotificationAdapter, TaskMessageFragment)
        letter.content = "<p name=\"scrollMsgContent\"><label for=\"\">" + content + "</label></p>";
        letter.sendTime = System.currentTimeMillis();
        letter.readFlag = NoticeRoutes.UNREAD;
        letters.put(letter.id, letter);
    }

    static void register(AppServer server) {
        Properties seed = server.store.seed;
        FileStore files = server.files;
        Map<String, Project> projects = new LinkedHashMap<>();
        Map<String, Task> tasks = new LinkedHashMap<>();
        Map<String, Coop> coops = new LinkedHashMap<>();

        for (String id : list(seed, "work.projects")) {
            String p = "work.project." + id + ".";
            Project project = new Project();
            project.id = id;
            project.name = seed.getProperty(p + "name", id);
            project.desc = seed.getProperty(p + "desc", "");
            project.ownerId = seed.getProperty(p + "owner");
            project.status = Integer.parseInt(seed.getProperty(p + "status", "1"));
            project.members.addAll(list(seed, p + "members"));
            project.rootId = files.folder("project:" + id, FileStore.ROOT, project.name, project.ownerId).id;
            for (String tid : list(seed, p + "tasks")) {
                String q = "work.task." + tid + ".";
                Task task = new Task();
                task.id = tid;
                task.project = project;
                task.name = seed.getProperty(q + "name", tid);
                task.desc = seed.getProperty(q + "desc", "");
                task.ownerId = seed.getProperty(q + "owner");
                FileStore.Node folder = files.folder("project:" + id, project.rootId, task.name, task.ownerId);
                folder.extra.put("taskId", tid);
                task.folderId = folder.id;
                for (String name : list(seed, q + "files")) {
                    FileStore.Node file = files.file("project:" + id, folder.id, name, task.ownerId,
                            ("内容 " + name).getBytes(StandardCharsets.UTF_8));
                    file.extra.put("taskId", tid);
                }
                project.tasks.add(task);
                tasks.put(tid, task);
            }
            projects.put(id, project);
        }
        for (String id : list(seed, "work.coops")) {
            String p = "work.coop." + id + ".";
            Coop coop = new Coop();
            coop.id = id;
            coop.name = seed.getProperty(p + "name", id);
            coop.state = seed.getProperty(p + "state", "going");
            coop.creator = seed.getProperty(p + "creator");
            coop.integrator = seed.getProperty(p + "integrator");
            coop.editors.addAll(list(seed, p + "editors"));
            coop.readers.addAll(list(seed, p + "readers"));
            for (String name : list(seed, p + "files")) {
                files.file("coop:" + id, FileStore.ROOT, name, coop.creator, ("协作 " + name).getBytes(StandardCharsets.UTF_8));
            }
            for (String name : list(seed, p + "inner")) {
                files.file("coopinner:" + id, FileStore.ROOT, name, coop.creator, ("子文档 " + name).getBytes(StandardCharsets.UTF_8));
            }
            coops.put(id, coop);
        }

        // 项目
        server.route("/project/getProjects", r -> {
            List<Object> list = new ArrayList<>();
            for (Project project : projects.values()) {
                if (project.ownerId.equals(r.user.id) || project.members.contains(r.user.id)) {
                    list.add(projectJson(server, project, r.user.id));
                }
            }
            return AppServer.ok(list);
        });
        server.route("/project/getProjectById", r -> {
            Project project = projects.get(r.get("id"));
            if (project == null) {
                return AppServer.fail("项目不存在");
            }
            return AppServer.ok(projectJson(server, project, r.user.id));
        });
        server.route("/project/updateProjectStatus", r -> {
            Project project = projects.get(r.get("projectId"));
            if (project == null) {
                return AppServer.fail("项目不存在");
            }
            if (!project.ownerId.equals(r.user.id)) {
                return AppServer.fail("只有项目负责人可以修改项目状态");
            }
            project.status = r.getInt("status", project.status);
            return AppServer.ok(null);
        });

        // 项目文件与任务
        server.route("/project/getEnterFile", r -> {
            Project project = projects.get(r.get("projectId"));
            if (project == null) {
                return AppServer.fail("项目不存在");
            }
            String nodeId = r.get("nodeId").isEmpty() ? project.rootId : r.get("nodeId");
            List<Object> list = new ArrayList<>();
            for (FileStore.Node node : files.children("project:" + project.id, nodeId)) {
                list.add(fileNodeJson(project, tasks, node, r.user.id));
            }
            return AppServer.ok(list);
        });
        server.route("/project/getTasks", r -> {
            Project project = projects.get(r.get("projectId"));
            if (project == null) {
                return AppServer.fail("项目不存在");
            }
            List<Object> list = new ArrayList<>();
            for (Task task : project.tasks) {
                list.add(taskJson(server, files, task));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("groupIds", new ArrayList<>());
            data.put("tasks", list);
            return AppServer.ok(data);
        });
        server.route("/project/getTasksById", r -> {
            Task task = tasks.get(r.get("taskId"));
            if (task == null) {
                return AppServer.fail("任务不存在");
            }
            return AppServer.ok(taskJson(server, files, task));
        });
        server.route("/project/deleteNodeFiles", r -> {
            Project project = projects.get(r.get("projectId"));
            if (project == null) {
                return AppServer.fail("项目不存在");
            }
            Task task = tasks.get(r.get("taskId"));
            if (!project.ownerId.equals(r.user.id) && (task == null || !task.ownerId.equals(r.user.id))) {
                return AppServer.fail("没有删除权限");
            }
            List<FileStore.Node> doomed = new ArrayList<>();
            for (String id : r.get("nodeIds").split(",")) {
                FileStore.Node node = files.get(id.trim());
                if (node == null || !node.space.equals("project:" + project.id) || node.recycled) {
                    return AppServer.fail("文件不存在");
                }
                doomed.add(node);
            }
            for (FileStore.Node node : doomed) {
                files.recycle(node);
            }
            return AppServer.ok(null);
        });
        server.route("/project/updateTaskStatus", r -> {
            Task task = tasks.get(r.get("taskId"));
            if (task == null) {
                return AppServer.fail("任务不存在");
            }
            if (!task.project.ownerId.equals(r.user.id)) {
                return AppServer.fail("只有项目负责人可以修改任务状态");
            }
            task.status = r.getInt("status", task.status);
            return AppServer.ok(null);
        });
        server.route("/project/noticeToTaskOwner", r -> {
            Task task = tasks.get(r.get("taskId"));
            if (task == null) {
                return AppServer.fail("任务不存在");
            }
            addMessage(server, task.ownerId, r.user.id, "任务提醒：" + task.name,
                    "请尽快完成任务“" + task.name + "”");
            return AppServer.ok(null);
        });
        server.route("/project/verifyFile", r -> {
            Project project = projects.get(r.get("projectId"));
            FileStore.Node node = files.get(r.get("fileId"));
            if (project == null || node == null || !node.space.equals("project:" + project.id)) {
                return AppServer.fail("文件不存在");
            }
            if (!project.ownerId.equals(r.user.id)) {
                return AppServer.fail("没有审核权限");
            }
            node.extra.put("verifyStatus", r.getInt("verifyStatus", 0));
            node.extra.put("verifyComment", r.get("verifyComment"));
            node.extra.put("verifyUserId", r.user.id);
            return AppServer.ok(null);
        });
        server.route("/project/getTaskMessage", r -> {
            List<Object> list = new ArrayList<>();
            Map<String, NoticeRoutes.Letter> letters;
            synchronized (WorkRoutes.class) {
                letters = LETTERS.get(server);
            }
            if (letters != null) {
                for (NoticeRoutes.Letter letter : letters.values()) {
                    if (letter.userId.equals(r.user.id) && letter.letterId.startsWith("T")) {
                        list.add(letter.row());
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return AppServer.ok(data);
        });

        // 协作
        server.route("/cooperation/index", r -> {
            List<Object> list = new ArrayList<>();
            for (Coop coop : coops.values()) {
                if (coop.state.equals(r.get("state")) && role(coop, r.user.id) >= 0) {
                    list.add(coopJson(server, files, coop));
                }
            }
            return AppServer.ok(list);
        });
        server.route("/cooperation/getEnterCoop", r -> {
            Coop coop = coops.get(r.get("coopId"));
            if (coop == null || role(coop, r.user.id) < 0) {
                return AppServer.fail("协作不存在");
            }
            List<Object> list = new ArrayList<>();
            for (FileStore.Node node : files.children("coop:" + coop.id, FileStore.ROOT)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", node.id);
                item.put("coopFileId", node.id);
                item.put("fileObject", fileJson(files, node));
                item.put("isChild", 0);
                item.put("envSize", files.children("coopinner:" + coop.id, FileStore.ROOT).size());
                item.put("inteStatus", node.extra.getOrDefault("inteStatus", 0));
                item.put("endFileStatus", String.valueOf(node.extra.getOrDefault("endFileStatus", "0")));
                list.add(item);
            }
            return AppServer.ok(list);
        });
        server.route("/cooperation/submitdocbyeditor", r -> {
            Coop coop = coops.get(r.get("id"));
            FileStore.Node node = files.get(r.get("fileId"));
            if (coop == null || node == null || !node.space.equals("coop:" + coop.id)) {
                return AppServer.fail("协作文档不存在");
            }
            if (!coop.editors.contains(r.user.id) && !r.user.id.equals(coop.creator)) {
                return AppServer.fail("你没有权限提交协作");
            }
            coop.records.put(node.id, new String[] {files.newId(), r.user.id, node.id});
            node.extra.put("endFileStatus", "1");
            return AppServer.ok(null);
        });
        server.route("/cooperation/findchildcooperinterdoc", r -> {
            Coop coop = coops.get(r.get("id"));
            if (coop == null || role(coop, r.user.id) < 1) {
                return AppServer.fail("你没有权限提交协作");
            }
            List<Object> list = new ArrayList<>();
            for (FileStore.Node node : files.children("coopinner:" + coop.id, FileStore.ROOT)) {
                list.add(fileJson(files, node));
            }
            return AppServer.ok(list);
        });
        server.route("/cooperation/submitCooperInterDoc", r -> {
            Coop coop = coops.get(r.get("coopId"));
            if (coop == null || role(coop, r.user.id) < 1) {
                return AppServer.fail("你没有权限提交协作");
            }
            FileStore.Node source = files.get(r.get("fileId"));
            FileStore.Node target = files.get(r.get("oldFileId"));
            if (source == null || target == null || !target.space.equals("coop:" + coop.id)) {
                return AppServer.fail("协作文档不存在");
            }
            target.bytes = source.bytes;
            target.mtime = System.currentTimeMillis();
            coop.records.put(target.id, new String[] {files.newId(), r.user.id, target.id});
            return AppServer.ok(null);
        });
        server.route("/cooperation/getIntegerModifyInfo", r -> {
            Coop coop = coops.get(r.get("coopId"));
            FileStore.Node node = files.get(r.get("fileId"));
            if (coop == null || node == null || !node.space.equals("coop:" + coop.id)) {
                return AppServer.fail("协作文档不存在");
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("fileObject", fileJson(files, node));
            String[] record = coop.records.get(node.id);
            if (record == null) {
                item.put("fileInfo", null);
            } else {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("id", record[0]);
                info.put("userId", record[1]);
                info.put("fileId", record[2]);
                info.put("status", 1);
                info.put("integerationStatus", node.extra.getOrDefault("inteStatus", 0));
                info.put("coopId", coop.id);
                item.put("fileInfo", info);
            }
            return AppServer.ok(Arrays.asList(item));
        });
        server.route("/cooperation/submitdocbyintegertor", r -> {
            Coop coop = coops.get(r.get("id"));
            if (coop == null) {
                return AppServer.fail("协作不存在");
            }
            if (!r.user.id.equals(coop.integrator)) {
                return AppServer.fail("只有整合人可以入库");
            }
            FileStore.Node source = files.get(r.get("fileId"));
            FileStore.Node target = files.get(r.get("oldFileId"));
            if (source == null || target == null || !target.space.equals("coop:" + coop.id)) {
                return AppServer.fail("协作文档不存在");
            }
            if (source != target) {
                target.bytes = source.bytes;
                target.mtime = System.currentTimeMillis();
            }
            target.extra.put("inteStatus", 1);
            coop.records.remove(target.id);
            return AppServer.ok(null);
        });
        // Opening a collaboration's file (BaseActivity type 4: coopId, fileIds) or a project's (type 8: projectId, fileId).
        server.route("/cooperation/downCoopFile", r -> {
            Coop coop = coops.get(r.get("coopId"));
            FileStore.Node node = files.get(r.get("fileIds"));
            boolean member = coop != null && role(coop, r.user.id) >= 0 && node != null && node.space.equals("coop:" + coop.id);
            return TransferRoutes.serve(files, member ? node : null, r);
        });
        server.route("/project/download", r -> {
            Project project = projects.get(r.get("projectId"));
            FileStore.Node node = files.get(r.get("fileId"));
            boolean inside = project != null && node != null && node.space.equals("project:" + project.id);
            return TransferRoutes.serve(files, inside ? node : null, r);
        });
        // A phone file picked as a collaboration document's replacement (ChoiceLocalActivity): kept in the
        // user's upload space; data is the new file, whose id the submit calls then send as fileId.
        TransferRoutes.multipartRoute(server, "/cooperation/upload", (r, data) -> {
            if (data == null) {
                return AppServer.fail("上传失败");
            }
            return AppServer.ok(fileJson(files, files.file("upload:" + r.user.id, FileStore.ROOT, r.get("fileName"), r.user.id, data)));
        });
    }

    /** 3 integrator, 2 creator, 1 editor, 0 reader, -1 none (as CollabFileFragment ranks them). */
    private static int role(Coop coop, String userId) {
        if (userId.equals(coop.integrator)) {
            return 3;
        }
        if (userId.equals(coop.creator)) {
            return 2;
        }
        if (coop.editors.contains(userId)) {
            return 1;
        }
        return coop.readers.contains(userId) ? 0 : -1;
    }

    private static Map<String, Object> user(AppServer server, String id) {
        Map<String, Object> u = new LinkedHashMap<>();
        Store.User user = server.store.users.get(id);
        u.put("userId", id);
        u.put("userName", user == null ? id : user.name);
        u.put("name", user == null ? id : user.name);
        u.put("showName", user == null ? id : user.name);
        return u;
    }

    private static Map<String, Object> projectJson(AppServer server, Project project, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("projectId", project.id);
        m.put("projectName", project.name);
        m.put("projectDesc", project.desc);
        m.put("startDate", "2026-01-01");
        m.put("endDate", "2026-12-31");
        m.put("libNodeId", project.rootId);
        m.put("projectStatus", project.status);
        m.put("projectOwnerId", project.ownerId);
        m.put("projectOwnerName", user(server, project.ownerId).get("userName"));
        int done = 0;
        for (Task task : project.tasks) {
            done += task.status == 3 ? 1 : 0;
        }
        m.put("projectProgress", project.tasks.isEmpty() ? "0" : String.valueOf(done * 100 / project.tasks.size()));
        List<Object> members = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (String id : project.members) {
            members.add(user(server, id));
            names.append(names.length() == 0 ? "" : ",").append(user(server, id).get("userName"));
        }
        m.put("projectMemberNames", names.toString());
        m.put("memberIds", new ArrayList<>(project.members));
        m.put("members", members);
        m.put("viewers", new ArrayList<>());
        m.put("projectOwner", project.ownerId.equals(userId));
        m.put("projectMember", project.members.contains(userId));
        m.put("allowMemberView", true);
        m.put("allowProgressViewer", true);
        return m;
    }

    private static Map<String, Object> taskJson(AppServer server, FileStore files, Task task) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", task.id);
        m.put("taskName", task.name);
        m.put("taskDesc", task.desc);
        m.put("startDate", "2026-01-01");
        m.put("endDate", "2026-12-31");
        m.put("taskStatus", task.status);
        int count = 0;
        for (FileStore.Node node : files.children("project:" + task.project.id, task.folderId)) {
            count += node.folder ? 0 : 1;
        }
        m.put("uploadedDocumentCount", count);
        m.put("existDocumentCount", count);
        m.put("taskProgress", task.status == 3 ? "100" : "0");
        m.put("ownerIds", Arrays.asList(task.ownerId));
        m.put("taskOwnerShowName", user(server, task.ownerId).get("userName"));
        m.put("verifyUserIds", Arrays.asList(task.project.ownerId));
        m.put("verifyUserId", task.project.ownerId);
        m.put("verifyUserShowName", user(server, task.project.ownerId).get("userName"));
        m.put("taskPath", "/" + task.project.name + "/" + task.name);
        Map<String, Object> project = new LinkedHashMap<>();
        project.put("id", task.project.id);
        project.put("projectName", task.project.name);
        m.put("project", project);
        return m;
    }

    private static Map<String, Object> fileNodeJson(Project project, Map<String, Task> tasks, FileStore.Node node, String userId) {
        Map<String, Object> m = new LinkedHashMap<>();
        String taskId = String.valueOf(node.extra.getOrDefault("taskId", ""));
        Task task = tasks.get(taskId);
        m.put("id", node.id);
        m.put("nodeId", node.id);
        m.put("fileId", node.id);
        m.put("pid", node.parentId);
        m.put("name", node.name);
        m.put("fileName", node.name);
        m.put("fileType", node.folder ? "0" : node.ext());
        m.put("nodeType", node.folder ? "0" : "1");
        m.put("isParent", node.folder);
        m.put("fileSize", node.size());
        m.put("mtime", DiskRoutes.date(node.mtime));
        m.put("taskId", taskId);
        m.put("permission", project.ownerId.equals(userId) || (task != null && task.ownerId.equals(userId)) ? "7" : "1");
        m.put("verifyStatus", node.extra.getOrDefault("verifyStatus", 0));
        m.put("verifyComment", String.valueOf(node.extra.getOrDefault("verifyComment", "")));
        m.put("verifyUserId", String.valueOf(node.extra.getOrDefault("verifyUserId", "")));
        m.put("submitUserId", node.ownerId);
        m.put("isProjectOwner", project.ownerId.equals(userId));
        m.put("isProjectBrowser", project.members.contains(userId));
        m.put("isProjectMemberCanBrowse", project.members.contains(userId));
        m.put("isTaskOwner", task != null && task.ownerId.equals(userId));
        m.put("isTaskVerifyUser", project.ownerId.equals(userId));
        m.put("isRoleHeadManager", false);
        m.put("isRoleProjectViewer", false);
        return m;
    }

    private static Map<String, Object> fileJson(FileStore files, FileStore.Node node) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", node.id);
        m.put("parentId", node.parentId);
        m.put("ownerType", "4");
        m.put("ownerId", node.ownerId);
        m.put("fileType", node.folder ? "0" : "1");
        m.put("fileExt", node.ext());
        m.put("fileName", node.name);
        m.put("galrotixFileName", node.name);
        m.put("size", node.size());
        m.put("hash", node.hash());
        m.put("ctime", DiskRoutes.date(node.ctime));
        m.put("mtime", DiskRoutes.date(node.mtime));
        m.put("versionNum", 1);
        return m;
    }

    private static Map<String, Object> coopJson(AppServer server, FileStore files, Coop coop) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", coop.id);
        m.put("name", coop.name);
        m.put("description", "");
        m.put("creator", user(server, coop.creator));
        m.put("integeration", user(server, coop.integrator));
        List<Object> editors = new ArrayList<>();
        for (String id : coop.editors) {
            editors.add(user(server, id));
        }
        List<Object> readers = new ArrayList<>();
        for (String id : coop.readers) {
            readers.add(user(server, id));
        }
        m.put("editors", editors);
        m.put("readers", readers);
        m.put("state", coop.state);
        m.put("createTime", "2026-01-01");
        m.put("updateTime", "2026-01-02");
        List<Object> list = new ArrayList<>();
        List<Object> states = new ArrayList<>();
        for (FileStore.Node node : files.children("coop:" + coop.id, FileStore.ROOT)) {
            list.add(fileJson(files, node));
            // one status text per file, shown beside it in the collaboration list
            states.add(Integer.valueOf(1).equals(node.extra.get("inteStatus")) ? "已入库"
                    : "1".equals(node.extra.get("endFileStatus")) ? "已提交" : "未提交");
        }
        m.put("files", list);
        m.put("fileStates", states);
        m.put("child", false);
        return m;
    }

    private static List<String> list(Properties seed, String key) {
        List<String> out = new ArrayList<>();
        for (String s : seed.getProperty(key, "").split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }
}
