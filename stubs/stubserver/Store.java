/*
 * Part of the application server stand-in (see AppServer): its store, in memory, filled from
 * seed.properties (the org, its users, the newest app version).
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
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
        /** The login password as the app hashes it (md5 hex of the text). */
        public String password = "";
        /** Security questions: {id, question, md5 hex of the answer}. */
        public final List<String[]> questions = new ArrayList<>();
        /** The avatar image served at getImage?path=portrait. */
        public byte[] avatar = new byte[0];
        /** Personal space, in GB. */
        public long spaceGb = 10;
        /** Mails the server sent to this user's address (recorded instead of sent). */
        public final List<Map<String, String>> mails = new ArrayList<>();
        /** Feedback this user sent. */
        public final List<Map<String, String>> feedback = new ArrayList<>();
    }

    /** The whole seed file; each area reads its own keys. */
    public final Properties seed = new Properties();
    /** The discussion rooms (chat.* keys), shared by the app server's areas and the XMPP server. */
    public Map<String, xmppserver.Rooms.Room> rooms;
    public String orgDomain;
    public String newestVersion;
    public final Map<String, User> users = new LinkedHashMap<>();
    /** sessionId -> userId */
    public final Map<String, String> sessions = new LinkedHashMap<>();

    public static Store seeded() throws IOException {
        Store store = new Store();
        Properties seed = store.seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.properties")) {
            seed.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        store.orgDomain = seed.getProperty("org.domain");
        store.rooms = xmppserver.Rooms.seeded(seed);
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
            String password = seed.getProperty(p + "password", "");
            user.password = password.isEmpty() ? "" : FileStore.md5(password.getBytes(StandardCharsets.UTF_8));
            for (String qa : seed.getProperty(p + "questions", "").split("\\|")) {
                int eq = qa.indexOf('=');
                if (eq > 0) {
                    user.questions.add(new String[] {user.id + "0" + (user.questions.size() + 1), qa.substring(0, eq),
                            FileStore.md5(qa.substring(eq + 1).getBytes(StandardCharsets.UTF_8))});
                }
            }
            user.avatar = Base64.getDecoder().decode(seed.getProperty(p + "avatar", ""));
            user.spaceGb = Long.parseLong(seed.getProperty(p + "space", "10"));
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
