/*
 * Part of the application server stand-in (see AppServer): its store, in memory, filled from
 * seed.properties (the org, its users, the newest app version).
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class Store {

    public static class User {
        public String id;
        public String loginName;
        public String name;
        public String role;
        public String jc;
        public String email;
        public String mobile;
        public String tel;
        public String birthday;
        public String portrait;
        public int sex;
        public int secureType;
        public String securePassword = "";
        public int lockingSpacer;
        public int lockingSpacerTime;
        public boolean first;
    }

    public String orgDomain;
    public String newestVersion;
    public final Map<String, User> users = new LinkedHashMap<>();
    /** sessionId -> userId */
    public final Map<String, String> sessions = new LinkedHashMap<>();

    public static Store seeded() throws IOException {
        Properties seed = new Properties();
        try (InputStream in = Store.class.getResourceAsStream("seed.properties")) {
            seed.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        Store store = new Store();
        store.orgDomain = seed.getProperty("org.domain");
        store.newestVersion = seed.getProperty("app.version");
        for (String id : seed.getProperty("users").split(",")) {
            String p = "user." + id.trim() + ".";
            User user = new User();
            user.id = id.trim();
            user.loginName = seed.getProperty(p + "login");
            user.name = seed.getProperty(p + "name");
            user.role = seed.getProperty(p + "role", "0");
            user.jc = seed.getProperty(p + "jc", user.loginName);
            user.email = seed.getProperty(p + "email", "");
            user.mobile = seed.getProperty(p + "mobile", "");
            user.tel = seed.getProperty(p + "tel", "");
            user.birthday = seed.getProperty(p + "birthday", "");
            user.portrait = seed.getProperty(p + "portrait", "");
            user.sex = Integer.parseInt(seed.getProperty(p + "sex", "0"));
            user.lockingSpacer = Integer.parseInt(seed.getProperty(p + "lockingSpacer", "0"));
            user.lockingSpacerTime = Integer.parseInt(seed.getProperty(p + "lockingSpacerTime", "5"));
            user.first = Boolean.parseBoolean(seed.getProperty(p + "first", "false"));
            store.users.put(user.id, user);
        }
        return store;
    }

    public User userByLogin(String orgDomain, String loginName) {
        if (!this.orgDomain.equals(orgDomain)) {
            return null;
        }
        for (User user : users.values()) {
            if (user.loginName.equals(loginName)) {
                return user;
            }
        }
        return null;
    }

    public String openSession(User user) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, user.id);
        return sessionId;
    }

    public User sessionUser(String userId, String sessionId) {
        String owner = sessions.get(sessionId);
        return owner != null && owner.equals(userId) ? users.get(userId) : null;
    }
}
