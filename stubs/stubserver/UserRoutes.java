/*
 * Part of the application server stand-in (see AppServer): sign-in, the user's own record and
 * the app version check with the package it offers (a small generated zip standing in for the
 * app's package).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class UserRoutes {
    private UserRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.openRoute("/userManage/loginOrRegister/login", r -> {
            Store.User user = store.userByLogin(r.get("orgDomain"), r.get("userName"));
            if (user == null || r.get("password").isEmpty()) {
                return AppServer.fail("用户名或密码错误");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("first", user.first);
            info.put("orgDomain", store.orgDomain);
            info.put("sessionId", store.openSession(user));
            info.put("userId", user.id);
            info.put("userName", user.name);
            info.put("userRole", user.role);
            info.put("userjc", user.jc);
            info.put("loginType", r.getInt("loginMode", 0));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userInfo", info);
            return AppServer.ok(data);
        });
        server.route("/userManage/userPrivateInfo", r -> {
            Store.User user = r.user;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("email", user.email);
            data.put("lockingSpacer", user.lockingSpacer);
            data.put("lockingSpacerTime", user.lockingSpacerTime);
            data.put("mobile", user.mobile);
            data.put("name", user.name);
            data.put("password", "");
            data.put("portrait", user.portrait);
            data.put("securePassword", user.securePassword);
            data.put("secureType", user.secureType);
            data.put("sex", user.sex);
            data.put("tel", user.tel);
            data.put("birthday", user.birthday);
            return AppServer.ok(data);
        });
        server.openRoute("/userManage/isHasNewVersion", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isHasNew", compareVersions(r.get("version"), store.newestVersion) < 0);
            data.put("url", "app/CloudMobile.apk");
            return AppServer.ok(data);
        });
        // The package the version check points at, built for the newest version when asked.
        server.openRoute("/app/CloudMobile.apk", r -> new AppServer.Raw(200,
                "application/vnd.android.package-archive", packageBytes(store.newestVersion)));
    }

    /** A zip (the form of an Android package) naming the version it stands for. */
    static byte[] packageBytes(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The generated package holds nothing but this VERSION text entry, unlike a real
            // Android package, which also carries a manifest, compiled code and a signature, so
            // Android would refuse to install what this route serves.
            ZipEntry entry = new ZipEntry("VERSION");
            entry.setTime(315532800000L); // a fixed time, so every fetch gets the same bytes
            zip.putNextEntry(entry);
            zip.write(("CloudMobile " + version + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** Compares dotted version names part by part, numerically. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
