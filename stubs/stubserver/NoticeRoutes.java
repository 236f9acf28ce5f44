/*
 * Part of the application server stand-in (see AppServer): messages, notices and announcements, and their unread counts.
 * Each user has their own messages (系统消息, with a read flag; a group invitation among them) and receipts of the
 * notices (type 0, 通知) and announcements (type 1, 公告) sent to them, with read state; notices carry attachments.
 * The seed (seed.properties, keys notice.*) fills them; accepting an invitation adds the user to the group.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Serves each user's messages, notices and announcements from in-memory maps that register fills
 * once from the seed properties and that every route registered here closes over, so seeded data
 * and later changes live in those maps. Groups are built before messages because an invitation
 * message looks up its group and writes accept and reject markup carrying the group and site ids;
 * the message map is then handed to WorkRoutes.shareLetters, and the system message list skips
 * letter ids starting with "T". Each notice gets one receipt per recipient, with ids R1, R2 and so
 * on from one shared counter, and the list, detail, read and download routes reach notices only
 * through the caller's own receipts. Read and delete take msgId and msgIds together and change
 * nothing unless every named id belongs to the caller; answering an invitation sets its flag to
 * ANSWERED so it is not found again, and accepting also adds the caller to the group and to the
 * room of the same id when one exists.
 */
final class NoticeRoutes {
    private NoticeRoutes() {
    }

    /** readFlag of a message: unread, read, and an invitation already answered. */
    static final int UNREAD = 0;
    static final int READ = 1;
    static final int ANSWERED = 99;

    static final class Letter {
        String id;
        String letterId;
        String userId;
        String subject;
        String content;
        String sender;
        String address;
        long sendTime;
        int readFlag;
        String groupId = "";
        String groupSiteId = "";

        /** The row the message lists read (/userManage/systemMsg, /project/getTaskMessage). */
        Map<String, Object> row() {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("letterId", letterId);
            item.put("letterSubject", subject);
            item.put("letterContent", content);
            item.put("letterSender", sender);
            item.put("letterReceiverAddress", address);
            item.put("sendTime", String.valueOf(sendTime));
            item.put("readFlag", readFlag);
            return item;
        }
    }

    static final class Attachment {
        String fileName;
        String filePath;
        byte[] bytes;
    }

    static final class Notice {
        String noticeId;
        int type;
        String title;
        String content;
        String sender;
        String createTime;
        int noticeType;
        String siteId;
        final List<Attachment> attachments = new ArrayList<>();
    }

    /** One user's copy of a notice (its id is the nReceiverId the app marks read). */
    static final class Receipt {
        String id;
        String userId;
        Notice notice;
        boolean read;
    }

    static final class Group {
        String id;
        String siteId;
        String name;
        final Set<String> members = new LinkedHashSet<>();
    }

    static void register(AppServer server) {
        Properties seed = server.store.seed;
        Map<String, Letter> letters = new LinkedHashMap<>();
        Map<String, Notice> notices = new LinkedHashMap<>();
        Map<String, Receipt> receipts = new LinkedHashMap<>();
        Map<String, Group> groups = new LinkedHashMap<>();
        int[] nextId = {1};

        for (String id : list(seed, "notice.groups")) {
            String p = "notice.group." + id + ".";
            Group group = new Group();
            group.id = id;
            group.siteId = seed.getProperty(p + "siteId", "1");
            group.name = seed.getProperty(p + "name", id);
            group.members.addAll(list(seed, p + "members"));
            groups.put(id, group);
        }
        for (String id : list(seed, "notice.messages")) {
            String p = "notice.message." + id + ".";
            Letter letter = new Letter();
            letter.id = id;
            letter.letterId = "L" + id;
            letter.userId = seed.getProperty(p + "to");
            Store.User from = server.store.users.get(seed.getProperty(p + "from"));
            letter.sender = from == null ? "系统" : from.name;
            letter.address = letter.userId;
            letter.subject = seed.getProperty(p + "subject", "");
            letter.sendTime = Long.parseLong(seed.getProperty(p + "time", "0"));
            letter.readFlag = Integer.parseInt(seed.getProperty(p + "read", "0"));
            Group group = groups.get(seed.getProperty(p + "group", ""));
            if (group != null) {
                letter.groupId = group.id;
                letter.groupSiteId = group.siteId;
                letter.content = invitation(letter.sender, group, letter.userId);
            } else {
                letter.content = "<p name=\"scrollMsgContent\">" + seed.getProperty(p + "text", "") + "</p>";
            }
            letters.put(id, letter);
        }
        WorkRoutes.shareLetters(server, letters); // task messages live in the same store
        for (String id : list(seed, "notice.notices")) {
            String p = "notice.notice." + id + ".";
            Notice notice = new Notice();
            notice.noticeId = id;
            notice.type = Integer.parseInt(seed.getProperty(p + "type", "0"));
            notice.title = seed.getProperty(p + "title", "");
            notice.content = seed.getProperty(p + "content", "");
            Store.User from = server.store.users.get(seed.getProperty(p + "from"));
            notice.sender = from == null ? "管理员" : from.name;
            notice.createTime = seed.getProperty(p + "time", "");
            notice.noticeType = notice.type;
            notice.siteId = seed.getProperty(p + "siteId", "1");
            for (String name : list(seed, p + "files")) {
                Attachment attachment = new Attachment();
                attachment.fileName = name;
                attachment.filePath = "/notice/" + id + "/" + name;
                attachment.bytes = seed.getProperty(p + "file." + name, "").getBytes(StandardCharsets.UTF_8);
                notice.attachments.add(attachment);
            }
            notices.put(id, notice);
            for (String userId : list(seed, p + "to")) {
                Receipt receipt = new Receipt();
                receipt.id = "R" + nextId[0]++;
                receipt.userId = userId;
                receipt.notice = notice;
                receipts.put(receipt.id, receipt);
            }
        }

        // 消息
        server.route("/userManage/systemMsg", r -> {
            List<Object> list = new ArrayList<>();
            for (Letter letter : letters.values()) {
                if (letter.userId.equals(r.user.id) && !letter.letterId.startsWith("T")) {
                    list.add(letter.row());
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return AppServer.ok(data);
        });
        server.route("/userManage/newMsgCount", r -> {
            int count = 0;
            for (Letter letter : letters.values()) {
                if (letter.userId.equals(r.user.id) && letter.readFlag == UNREAD) {
                    count++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", count);
            return AppServer.ok(data);
        });
        AppServer.Route read = r -> {
            List<Letter> own = ownLetters(letters, r.user.id, r.get("msgId") + "," + r.get("msgIds"));
            if (own == null) {
                return AppServer.fail("消息不存在");
            }
            for (Letter letter : own) {
                if (letter.readFlag == UNREAD) {
                    letter.readFlag = READ;
                }
            }
            return AppServer.ok(null);
        };
        server.route("/userManage/readSystemMsg", read);
        server.route("/userManage/readAllSystemMsg", read);
        AppServer.Route delete = r -> {
            List<Letter> own = ownLetters(letters, r.user.id, r.get("msgId") + "," + r.get("msgIds"));
            if (own == null) {
                return AppServer.fail("消息不存在");
            }
            for (Letter letter : own) {
                letters.remove(letter.id);
            }
            return AppServer.ok(null);
        };
        server.route("/userManage/delSystemMsg", delete);
        server.route("/userManage/clearAllSystemMsg", delete);

        // 群组邀请：接受或拒绝后邀请消息标为已处理
        server.route("/talk/saveUserForGroup", r -> {
            Letter invitation = invitation(letters, r);
            if (invitation == null) {
                return AppServer.fail("邀请不存在或已处理");
            }
            invitation.readFlag = ANSWERED;
            groups.get(invitation.groupId).members.add(r.user.id);
            xmppserver.Rooms.Room room = server.store.rooms.get(invitation.groupId);
            if (room != null) {
                room.members.add(r.user.id);
            }
            return AppServer.ok(null);
        });
        server.route("/talk/rejectUserForGroup", r -> {
            Letter invitation = invitation(letters, r);
            if (invitation == null) {
                return AppServer.fail("邀请不存在或已处理");
            }
            invitation.readFlag = ANSWERED;
            return AppServer.ok(null);
        });

        // 通知(type 0)与公告(type 1)
        server.route("/notice/getReceiveNotices", r -> {
            int type = r.getInt("type", 0);
            List<Object> list = new ArrayList<>();
            for (Receipt receipt : receipts.values()) {
                if (receipt.userId.equals(r.user.id) && receipt.notice.type == type) {
                    Notice notice = receipt.notice;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", receipt.id);
                    item.put("noticeId", notice.noticeId);
                    item.put("read", receipt.read);
                    item.put("createTime", notice.createTime);
                    item.put("title", notice.title);
                    item.put("siteId", notice.siteId);
                    item.put("current", true);
                    item.put("senderSiteId", notice.siteId);
                    item.put("senderSiteUrl", server.address());
                    item.put("hasAttach", !notice.attachments.isEmpty());
                    list.add(item);
                }
            }
            return AppServer.ok(list);
        });
        server.route("/notice/getNoticeCount", r -> {
            int count = 0;
            for (Receipt receipt : receipts.values()) {
                // 公告 are only marked read on the phone, so the count is of unread 通知 (the tab that shows it)
                if (receipt.userId.equals(r.user.id) && receipt.notice.type == 0 && !receipt.read) {
                    count++;
                }
            }
            return AppServer.ok(count);
        });
        server.route("/notice/findReceiveNotice", r -> {
            Receipt receipt = receipt(receipts, r.user.id, r.get("noticeId"));
            if (receipt == null) {
                return AppServer.fail("通知不存在");
            }
            Notice notice = receipt.notice;
            List<Object> files = new ArrayList<>();
            for (Attachment attachment : notice.attachments) {
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("fileName", attachment.fileName);
                file.put("filePath", attachment.filePath);
                files.add(file);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", notice.noticeId);
            data.put("title", notice.title);
            data.put("content", notice.content);
            data.put("createTime", notice.createTime);
            data.put("sender", notice.sender);
            data.put("current", true);
            data.put("delTag", 0);
            data.put("noticeType", notice.noticeType);
            data.put("showNoticeType", notice.type == 0 ? "通知" : "公告");
            data.put("fileInfos", files);
            return AppServer.ok(data);
        });
        server.route("/notice/readNotice", r -> {
            Receipt receipt = receipts.get(r.get("nReceiverId"));
            if (receipt == null || !receipt.userId.equals(r.get("rUserId")) || !receipt.userId.equals(r.user.id)) {
                return AppServer.fail("通知不存在");
            }
            receipt.read = true;
            return AppServer.ok(null);
        });
        server.route("/notice/downloadAttachment", r -> {
            for (Receipt receipt : receipts.values()) {
                if (receipt.userId.equals(r.user.id)) {
                    for (Attachment attachment : receipt.notice.attachments) {
                        if (attachment.filePath.equals(r.get("path"))) {
                            return new AppServer.Raw(200, "application/octet-stream", attachment.bytes);
                        }
                    }
                }
            }
            return new AppServer.Raw(404, "text/plain", "附件不存在".getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The user's letters among the comma-separated ids, or null if one of them isn't theirs. */
    private static List<Letter> ownLetters(Map<String, Letter> letters, String userId, String ids) {
        List<Letter> own = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Letter letter = letters.get(id.trim());
            if (letter == null || !letter.userId.equals(userId)) {
                return null;
            }
            own.add(letter);
        }
        return own.isEmpty() ? null : own;
    }

    /** The user's open invitation to the group the request names. */
    private static Letter invitation(Map<String, Letter> letters, AppServer.Request r) {
        for (Letter letter : letters.values()) {
            if (letter.userId.equals(r.user.id) && !letter.groupId.isEmpty() && letter.groupId.equals(r.get("discuGroupId"))
                    && letter.groupSiteId.equals(r.get("groupSiteId")) && letter.readFlag != ANSWERED) {
                return letter;
            }
        }
        return null;
    }

    /** The user's receipt of a notice. */
    private static Receipt receipt(Map<String, Receipt> receipts, String userId, String noticeId) {
        for (Receipt receipt : receipts.values()) {
            if (receipt.userId.equals(userId) && receipt.notice.noticeId.equals(noticeId)) {
                return receipt;
            }
        }
        return null;
    }

    /** The invitation's text as the web server writes it: the accept and reject links carry the group. */
    private static String invitation(String inviter, Group group, String userId) {
        String data = " data-groupId=" + group.id + " data-userId=" + userId + " data-groupSiteId=" + group.siteId;
        return "<p name=\"scrollMsgContent\">" + inviter + "邀请您加入讨论组“" + group.name + "”</p>"
                + "<a name=\"accept\" href=\"javascript:;\"" + data + "><span title=\"接受\">接受</span></a>"
                + "<a name=\"reject\" href=\"javascript:;\"" + data + "><span title=\"拒绝\">拒绝</span></a>";
    }

    private static List<String> list(Properties seed, String key) {
        List<String> values = new ArrayList<>();
        for (String value : seed.getProperty(key, "").split(",")) {
            if (!value.trim().isEmpty()) {
                values.add(value.trim());
            }
        }
        return values;
    }
}
