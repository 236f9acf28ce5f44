/*
 * Part of the application server stand-in (see AppServer): contacts and photo backup.
 *
 * Contacts: /phoneBackUp/uploadPhoneBackUp (multipart, part "Filedata", text part fileName,
 * userId and sessionId in the query) keeps the vCard per user as a file of the space
 * "phoneBackUp:<userId>"; /phoneBackUp/download (fileName) sends it back as the body, 404 when
 * the user has none.
 *
 * Photos: /phoneBackUp/checkFileExitForArrays (fileNames = the folder names from the disk root
 * down, comma separated, e.g. "我的图片,来自: X,Camera") finds each folder of the chain in the
 * user's disk, creating the missing ones, and answers data.id, the last folder's id, which the
 * app uploads that local folder's photos into (through TransferRoutes' getFileBreakPos/upload).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class BackupRoutes {
    private BackupRoutes() {
    }

    /** The space of a user's contacts backups. */
    static String backupSpace(String userId) {
        return "phoneBackUp:" + userId;
    }

    static void register(AppServer server) {
        FileStore files = server.files;

        server.route("/phoneBackUp/checkFileExitForArrays", r -> {
            if (r.get("fileNames").trim().isEmpty()) {
                return AppServer.fail("文件夹名不能为空");
            }
            String space = "disk:" + r.user.id;
            String parentId = r.get("parentId").isEmpty() ? FileStore.ROOT : r.get("parentId");
            for (String name : r.get("fileNames").split(",")) {
                FileStore.Node folder = files.child(space, parentId, name);
                if (folder == null) {
                    folder = files.folder(space, parentId, name, r.user.id);
                } else if (!folder.folder) {
                    return AppServer.fail("已存在同名文件：" + name);
                }
                parentId = folder.id;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", parentId);
            return AppServer.ok(data);
        });

        TransferRoutes.multipartRoute(server, "/phoneBackUp/uploadPhoneBackUp", (r, data) -> {
            String fileName = r.get("fileName");
            if (fileName.isEmpty() || data == null) {
                return AppServer.fail("没有上传的文件");
            }
            FileStore.Node backup = files.child(backupSpace(r.user.id), FileStore.ROOT, fileName);
            if (backup == null) {
                backup = files.file(backupSpace(r.user.id), FileStore.ROOT, fileName, r.user.id, data);
            } else {
                backup.bytes = data;
                backup.mtime = System.currentTimeMillis();
            }
            return AppServer.ok(backup.id);
        });

        server.route("/phoneBackUp/download", r -> {
            FileStore.Node backup = files.child(backupSpace(r.user.id), FileStore.ROOT, r.get("fileName"));
            if (backup == null) {
                return new AppServer.Raw(404, "text/plain;charset=utf-8",
                        "没有备份".getBytes(StandardCharsets.UTF_8));
            }
            return new AppServer.Raw(200, "text/x-vcard;charset=utf-8", backup.bytes);
        });
    }
}
