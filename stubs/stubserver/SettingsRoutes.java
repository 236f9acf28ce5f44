/*
 * Part of the application server stand-in (see AppServer): settings and account: space, password, security questions, feedback.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        // Users who answered their security questions and may set a new password once.
        Set<String> mayReset = new HashSet<>();

        server.route("/userManage/getImage", r -> {
            for (Store.User user : store.users.values()) {
                if (!user.portrait.isEmpty() && user.portrait.equals(r.get("path")) && user.avatar.length > 0) {
                    return new AppServer.Raw(200, "image/png", user.avatar);
                }
            }
            return new AppServer.Raw(404, "text/plain", new byte[0]);
        });
        server.route("/userManage/user/spaceInfo", r -> {
            long gb = 1024L * 1024 * 1024;
            long used = usedSpace(server, r.user);
            long orgUsed = 0, orgAssigned = 0;
            for (Store.User user : store.users.values()) {
                orgUsed += usedSpace(server, user);
                orgAssigned += user.spaceGb;
            }
            long orgTotal = Long.parseLong(store.seed.getProperty("settings.orgSpace", "100"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orgAssignedSpace", orgAssigned);
            data.put("orgRate", rate(orgUsed, orgTotal * gb));
            data.put("orgTotalSpace", orgTotal * gb);
            data.put("orgUsedSpace", orgUsed);
            data.put("personalRate", rate(used, r.user.spaceGb * gb));
            data.put("personalUsedSpace", used);
            // in GB: the app multiplies it by 1024^3
            data.put("personalTotalSpace", r.user.spaceGb);
            return AppServer.ok(data);
        });
        server.route("/userManage/updateUserPrivateInfo", r -> {
            Store.User user = r.user;
            if (r.get("userName").trim().isEmpty()) {
                return AppServer.fail("姓名不能为空");
            }
            int lockTime = r.getInt("lockingSpacerTime", -1);
            if (lockTime < 1 || lockTime > 60) {
                return AppServer.fail("锁定时间在1-60分钟之间");
            }
            user.name = r.get("userName");
            user.sex = r.getInt("sex", user.sex);
            user.birthday = r.get("birthday");
            user.mobile = r.get("mobile");
            user.tel = r.get("tel");
            user.lockingSpacer = r.getInt("lockingSpacer", user.lockingSpacer);
            user.lockingSpacerTime = lockTime;
            // The box password and its type are set through the safe box's own paths.
            return AppServer.ok(null);
        });
        server.route("/userManage/modifypassword", r -> {
            Store.User user = r.user;
            if (!user.password.isEmpty() && !user.password.equals(r.get("oldPassword"))) {
                return AppServer.fail("原密码错误");
            }
            if (r.get("password").isEmpty()) {
                return AppServer.fail("新密码不能为空");
            }
            user.password = r.get("password");
            return AppServer.ok(null);
        });
        server.openRoute("/userManage/loginOrRegister/sameNameJudge", r -> {
            Store.User user = store.userByLogin(r.get("domain"), r.get("verifyVal"));
            return user == null ? AppServer.fail("账号不存在") : AppServer.ok(null);
        });
        server.openRoute("/userManage/forgetpassword/isHasPWSafeSetting", r -> {
            Store.User user = store.userByLogin(r.get("domain"), r.get("userName"));
            if (user == null) {
                return AppServer.fail("账号不存在");
            }
            return user.questions.isEmpty() ? AppServer.fail("未设置密保问题") : AppServer.ok(null);
        });
        server.openRoute("/userManage/forgetpassword", r -> {
            Store.User user = store.userByLogin(r.get("domain"), r.get("userName"));
            if (user == null) {
                return AppServer.fail("账号不存在");
            }
            if (user.email.isEmpty()) {
                return AppServer.fail("未绑定邮箱");
            }
            String what = "1".equals(r.get("type")) ? "安全文柜密码" : "登录密码";
            Map<String, String> mail = new LinkedHashMap<>();
            mail.put("to", user.email);
            mail.put("subject", "重置" + what);
            mail.put("body", user.name + "，您好：您申请了重置" + what + "，请登录网页版按提示完成验证并设置新密码。");
            user.mails.add(mail);
            return AppServer.ok(null);
        });
        server.openRoute("/userManage/forgetpassword/getQuestionByUserId", r -> {
            Store.User user = store.userByLogin(r.get("domain"), r.get("userName"));
            if (user == null) {
                return AppServer.fail("账号不存在");
            }
            List<Object> data = new ArrayList<>();
            for (String[] q : user.questions) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", q[0]);
                item.put("question", q[1]);
                data.add(item);
            }
            return AppServer.ok(data);
        });
        server.openRoute("/userManage/forgetpassword/checkQuestion", r -> {
            Store.User user = store.userByLogin(r.get("domain"), r.get("userName"));
            if (user == null) {
                return AppServer.fail("账号不存在");
            }
            Set<String> answered = new HashSet<>();
            for (int i = 1; i <= 3; i++) {
                for (String[] q : user.questions) {
                    if (q[0].equals(r.get("question" + i)) && q[2].equalsIgnoreCase(r.get("answer" + i))) {
                        answered.add(q[0]);
                    }
                }
            }
            if (user.questions.isEmpty() || answered.size() < Math.min(3, user.questions.size())) {
                mayReset.remove(user.id);
                return AppServer.fail("密保验证失败");
            }
            mayReset.add(user.id);
            return AppServer.ok(null);
        });
        server.openRoute("/userManage/forgetpassword/resetPassword", r -> {
            Store.User user = store.userByLogin(r.get("domain"), r.get("userName"));
            if (user == null) {
                return AppServer.fail("账号不存在");
            }
            if (!mayReset.remove(user.id)) {
                return AppServer.fail("请先完成密保验证");
            }
            if ("1".equals(r.get("type"))) {
                user.securePassword = r.get("password");
            } else {
                user.password = r.get("password");
            }
            return AppServer.ok(null);
        });
        server.route("/message/feedBack", r -> {
            if (r.get("info").trim().isEmpty()) {
                return AppServer.fail("意见反馈不能为空");
            }
            Map<String, String> entry = new LinkedHashMap<>();
            for (String key : new String[] {"userName", "realName", "orgName", "versionNo", "tel", "info"}) {
                entry.put(key, r.get(key));
            }
            r.user.feedback.add(entry);
            return AppServer.ok(null);
        });
    }

    /** The bytes of the live files in the user's disk. */
    private static long usedSpace(AppServer server, Store.User user) {
        long used = 0;
        for (FileStore.Node node : server.files.descendants("disk:" + user.id, FileStore.ROOT)) {
            used += node.size();
        }
        return used;
    }

    private static String rate(long used, long total) {
        return total <= 0 ? "0%" : String.format("%.2f%%", used * 100.0 / total);
    }
}
