/*
 * Stand-in for the XMPP server (an Openfire-like server with a conference.<domain> MUC service)
 * that the app's chat connection (Smack 3.2.1) talks to, which can't be had here. Apache Vysper
 * 0.7 can't serve it: it offers SASL only after STARTTLS (the app, with SecurityMode.enabled and
 * the AndroidCAStore trust store, would negotiate TLS), and it has no XEP-0013 offline retrieval,
 * which the app uses to drain its offline messages. So this is a small server on loopback doing
 * the real routing for what the app uses, in plain text (no STARTTLS offered):
 *  - stream, SASL PLAIN (users and passwords from the application server's Store: userId and
 *    the login reply's userjc), resource binding, session, an empty roster;
 *  - chat messages between users: to an available resource, else kept offline;
 *  - XEP-0013 offline messages: fetch and purge;
 *  - XEP-0045 conference rooms (seeded by Rooms from the Store's chat.* keys): join with
 *    password and membership, groupchat reflected to every occupant, leave.
 */
package xmppserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.Store;

public class XmppServer {

    static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";
    static final String STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";
    static final String OFFLINE = "http://jabber.org/protocol/offline";
    static final String MUC = "http://jabber.org/protocol/muc";
    static final String MUC_USER = "http://jabber.org/protocol/muc#user";

    /** The server's domain: users are userId@domain, rooms roomId@conference.domain. */
    public final String domain;
    public final String mucDomain;
    private final Store store;
    private final Map<String, Rooms.Room> rooms;
    private final ServerSocket serverSocket;
    private final Object lock = new Object();
    private final List<Session> sessions = new ArrayList<>();
    /** userId -> messages kept while the user had no available resource */
    private final Map<String, List<El>> offline = new LinkedHashMap<>();
    /** roomId -> nick -> occupant's session */
    private final Map<String, Map<String, Session>> occupants = new LinkedHashMap<>();
    private volatile boolean running = true;

    public XmppServer(Store store, int port) throws IOException {
        this.store = store;
        this.domain = InetAddress.getLoopbackAddress().getHostAddress();
        this.mucDomain = "conference." + domain;
        this.rooms = store.rooms;
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /** Starts a server for the store's users and rooms on the port (0: a free one). */
    public static XmppServer start(Store store, int port) throws IOException {
        XmppServer server = new XmppServer(store, port);
        Thread acceptor = new Thread(server::accept, "xmpp-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** "host:port", the form the app's messageServerAddress setting takes. */
    public String address() {
        return domain + ":" + port();
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        synchronized (lock) {
            for (Session s : new ArrayList<>(sessions)) {
                s.close();
            }
        }
    }

    /** The nicknames now in a room. */
    public List<String> occupants(String roomId) {
        synchronized (lock) {
            Map<String, Session> room = occupants.get(roomId);
            return room == null ? new ArrayList<>() : new ArrayList<>(room.keySet());
        }
    }

    /** The messages kept for a user who had no available resource. */
    public int offlineCount(String userId) {
        synchronized (lock) {
            List<El> kept = offline.get(userId);
            return kept == null ? 0 : kept.size();
        }
    }

    /** Whether the user has a resource that sent its initial presence. */
    public boolean isAvailable(String userId) {
        synchronized (lock) {
            for (Session s : sessions) {
                if (s.available && userId.equals(s.userId)) {
                    return true;
                }
            }
            return false;
        }
    }

    private void accept() {
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                Session session = new Session(socket);
                synchronized (lock) {
                    sessions.add(session);
                }
                Thread reader = new Thread(session::run, "xmpp-session");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    static String bare(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? jid : jid.substring(0, slash);
    }

    static String resource(String jid) {
        int slash = jid.indexOf('/');
        return slash < 0 ? "" : jid.substring(slash + 1);
    }

    static String node(String jid) {
        int at = jid.indexOf('@');
        return at < 0 ? "" : jid.substring(0, at);
    }

    static String host(String jid) {
        String bare = bare(jid);
        return bare.substring(bare.indexOf('@') + 1);
    }

    static El error(El stanza, String type, String condition) {
        El reply = new El(stanza.name).attr("type", "error").attr("id", stanza.attr("id"));
        reply.attr("from", stanza.attr("to")).attr("to", stanza.attr("from"));
        reply.children.addAll(stanza.children);
        reply.add(new El("error").attr("type", type).add(new El(condition).attr("xmlns", STANZAS)));
        return reply;
    }

    /** One client connection: its stream state and, once bound, its full JID. */
    final class Session {
        final Socket socket;
        final Writer out;
        String userId;
        String jid;
        boolean available;
        boolean closed;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        void send(String xml) {
            synchronized (out) {
                try {
                    out.write(xml);
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void send(El stanza) {
            send(stanza.toXml());
        }

        void close() {
            synchronized (out) {
                if (closed) {
                    return;
                }
                closed = true;
                try {
                    out.write("</stream:stream>");
                    out.flush();
                } catch (IOException ignored) {
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        void run() {
            try {
                Tokenizer in = new Tokenizer(new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)));
                Deque<El> open = new ArrayDeque<>();
                Object token;
                while ((token = in.next()) != null) {
                    if (token instanceof El) {
                        El el = (El) token;
                        if (el.name.equals("stream:stream")) {
                            open.clear();
                            openStream();
                            continue;
                        }
                        if (!open.isEmpty()) {
                            open.peek().add(el);
                        }
                        if (!in.empty) {
                            open.push(el);
                        } else if (open.isEmpty()) {
                            handle(el);
                        }
                    } else if (token instanceof EndTag) {
                        if (((EndTag) token).name.equals("stream:stream") || open.isEmpty()) {
                            break;
                        }
                        El done = open.pop();
                        if (open.isEmpty()) {
                            handle(done);
                        }
                    } else if (!open.isEmpty()) {
                        open.peek().children.add(token);
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                ended();
            }
        }

        private void openStream() {
            StringBuilder header = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>");
            header.append("<stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\"");
            header.append(" from=\"").append(domain).append("\" id=\"")
                    .append(UUID.randomUUID().toString().substring(0, 8)).append("\" version=\"1.0\">");
            header.append("<stream:features>");
            if (userId == null) {
                header.append("<mechanisms xmlns=\"").append(SASL).append("\"><mechanism>PLAIN</mechanism></mechanisms>");
            } else {
                header.append("<bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"/>");
                header.append("<session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/>");
            }
            header.append("</stream:features>");
            send(header.toString());
        }

        private void handle(El stanza) {
            if (userId == null) {
                if (stanza.name.equals("auth")) {
                    authenticate(stanza);
                } else {
                    send("<stream:error><not-authorized xmlns=\"urn:ietf:params:xml:ns:xmpp-streams\"/></stream:error>");
                    close();
                }
                return;
            }
            synchronized (lock) {
                if (jid == null && !stanza.name.equals("iq")) {
                    return;
                }
                if (jid != null) {
                    stanza.attr("from", jid);
                }
                switch (stanza.name) {
                case "iq":
                    iq(stanza);
                    break;
                case "presence":
                    presence(stanza);
                    break;
                case "message":
                    message(stanza);
                    break;
                default:
                    break;
                }
            }
        }

        /** SASL PLAIN: authzid NUL authcid NUL password; authcid is userId or userId@domain. */
        private void authenticate(El auth) {
            String[] parts = new String[0];
            if ("PLAIN".equals(auth.attr("mechanism"))) {
                try {
                    parts = new String(Base64.getDecoder().decode(auth.text().trim()),
                            StandardCharsets.UTF_8).split("\0", -1);
                } catch (IllegalArgumentException e) {
                    // malformed: refused below
                }
            }
            Store.User user = null;
            // The authzid in parts[0] is never checked, so any value passes, whereas RFC 4616 lets
            // a server refuse an authzid the authenticated user may not act as.
            if (parts.length == 3) {
                String authcid = parts[1];
                if (authcid.contains("@")) {
                    authcid = host(authcid).equals(domain) ? node(authcid) : "";
                }
                synchronized (store) {
                    user = store.users.get(authcid);
                }
                if (user != null && !parts[2].equals(user.jc)) {
                    user = null;
                }
            }
            if (user == null) {
                send("<failure xmlns=\"" + SASL + "\"><not-authorized/></failure>");
                return;
            }
            userId = user.id;
            send("<success xmlns=\"" + SASL + "\"/>");
        }

        private void iq(El iq) {
            String type = iq.attr("type");
            String to = iq.attr("to");
            if (to != null && !to.equals(domain) && !bare(to).equals(bare(jid == null ? "" : jid))) {
                if (host(to).equals(domain) && !resource(to).isEmpty()) {
                    Session target = session(to);
                    if (target != null) {
                        target.send(iq);
                        return;
                    }
                }
                if ("get".equals(type) || "set".equals(type)) {
                    send(error(iq, "cancel", "service-unavailable"));
                }
                return;
            }
            if (!"get".equals(type) && !"set".equals(type)) {
                return;
            }
            El bind = iq.child("bind");
            El offlineQuery = iq.child("offline");
            El reply = new El("iq").attr("type", "result").attr("id", iq.attr("id"));
            if (bind != null && jid == null) {
                El resourceEl = bind.child("resource");
                String resource = resourceEl == null || resourceEl.text().isEmpty()
                        ? UUID.randomUUID().toString().substring(0, 8) : resourceEl.text();
                String full = userId + "@" + domain + "/" + resource;
                Session older = session(full);
                if (older != null) {
                    older.send("<stream:error><conflict xmlns=\"urn:ietf:params:xml:ns:xmpp-streams\"/></stream:error>");
                    older.close();
                    older.ended();
                }
                jid = full;
                reply.add(new El("bind").attr("xmlns", "urn:ietf:params:xml:ns:xmpp-bind")
                        .add(new El("jid").text(full)));
            } else if (jid == null) {
                send(error(iq, "auth", "not-authorized"));
                return;
            } else if (iq.child("session") != null) {
                reply.attr("to", jid);
            } else if (iq.child("query") != null && "jabber:iq:roster".equals(iq.child("query").attr("xmlns"))
                    && "get".equals(type)) {
                reply.attr("to", jid).add(new El("query").attr("xmlns", "jabber:iq:roster"));
            } else if (offlineQuery != null && OFFLINE.equals(offlineQuery.attr("xmlns"))) {
                List<El> kept = offline.get(userId);
                if (offlineQuery.child("fetch") != null && kept != null) {
                    for (El stored : kept) {
                        El copy = stored.copy().attr("to", jid);
                        copy.add(new El("offline").attr("xmlns", OFFLINE)
                                .add(new El("item").attr("node", stored.attr("stamp-node"))));
                        copy.attrs.remove("stamp-node");
                        send(copy);
                    }
                } else if (offlineQuery.child("purge") != null) {
                    offline.remove(userId);
                }
                reply.attr("to", jid);
            } else {
                // Roster sets, service discovery and every other query end here as
                // service-unavailable, whereas an Openfire-like server stores roster items and
                // answers disco#info, so a client asking whether XEP-0013 is supported gets an
                // error.
                send(error(iq, "cancel", "service-unavailable"));
                return;
            }
            send(reply);
        }

        private void presence(El presence) {
            String to = presence.attr("to");
            String type = presence.attr("type");
            if (to == null) {
                if (type == null) {
                    // Initial presence only marks the session available: kept offline messages are
                    // never pushed here, and nothing is broadcast, whereas XEP-0013 has the server
                    // send stored messages on initial presence unless the client retrieved them
                    // first.
                    available = true;
                } else if (type.equals("unavailable")) {
                    available = false;
                    leaveRooms();
                }
                return;
            }
            if (host(to).equals(mucDomain)) {
                if ("unavailable".equals(type)) {
                    leave(node(to));
                } else if (type == null) {
                    join(presence, node(to), resource(to));
                }
                return;
            }
            // Subscription requests are only forwarded to available resources, never stored in a
            // roster, and dropped when the user is offline, whereas RFC 6121 has the server keep a
            // pending subscription request for later delivery.
            for (Session target : availableSessions(bare(to))) {
                target.send(presence);
            }
        }

        private void join(El presence, String roomId, String nick) {
            Rooms.Room room = rooms.get(roomId);
            El x = presence.child("x");
            El passwordEl = x == null ? null : x.child("password");
            String password = passwordEl == null ? "" : passwordEl.text();
            String condition = null;
            String errorType = "auth";
            Map<String, Session> here = occupants.computeIfAbsent(roomId, k -> new LinkedHashMap<>());
            Session holder = here.get(nick);
            // An unknown room is refused, never created, whereas XEP-0045 lets a service create a
            // room on the first join.
            if (room == null) {
                condition = "item-not-found";
                errorType = "cancel";
            } else if (!room.members.contains(userId)) {
                condition = "registration-required";
            } else if (!room.password.isEmpty() && !room.password.equals(password)) {
                condition = "not-authorized";
            } else if (nick.isEmpty() || holder != null && holder != this && !userId.equals(holder.userId)) {
                condition = "conflict";
                errorType = "cancel";
            }
            String roomJid = roomId + "@" + mucDomain;
            if (condition != null) {
                El refused = error(presence, errorType, condition);
                refused.attr("from", roomJid + "/" + nick).attr("to", jid);
                send(refused);
                return;
            }
            here.values().remove(this);
            here.remove(nick);
            for (Map.Entry<String, Session> other : here.entrySet()) {
                send(occupantPresence(roomJid + "/" + other.getKey(), jid, null, false));
            }
            here.put(nick, this);
            // No room subject and no discussion history follow the join, so room.subject is never
            // sent, whereas XEP-0045 has the service send the subject after the occupant's own
            // presence.
            for (Map.Entry<String, Session> other : here.entrySet()) {
                other.getValue().send(occupantPresence(roomJid + "/" + nick, other.getValue().jid, null,
                        other.getValue() == this));
            }
        }

        private void leave(String roomId) {
            Map<String, Session> here = occupants.get(roomId);
            String nick = nickIn(here);
            if (nick == null) {
                return;
            }
            String roomJid = roomId + "@" + mucDomain;
            for (Map.Entry<String, Session> other : here.entrySet()) {
                other.getValue().send(occupantPresence(roomJid + "/" + nick, other.getValue().jid, "unavailable",
                        other.getValue() == this));
            }
            here.remove(nick);
        }

        private void leaveRooms() {
            for (String roomId : new ArrayList<>(occupants.keySet())) {
                leave(roomId);
            }
        }

        private String nickIn(Map<String, Session> here) {
            if (here != null) {
                for (Map.Entry<String, Session> e : here.entrySet()) {
                    if (e.getValue() == this) {
                        return e.getKey();
                    }
                }
            }
            return null;
        }

        private void message(El message) {
            String to = message.attr("to");
            String type = message.attr("type");
            if (to == null) {
                return;
            }
            if (host(to).equals(mucDomain)) {
                String roomId = node(to);
                Map<String, Session> here = occupants.get(roomId);
                String nick = nickIn(here);
                if (!"groupchat".equals(type) || nick == null) {
                    // A chat message to room/nick, which XEP-0045 routes privately to that
                    // occupant, is refused here like any other message that is not groupchat.
                    send(error(message, "modify", "not-acceptable"));
                    return;
                }
                for (Session occupant : here.values()) {
                    occupant.send(message.copy().attr("from", roomId + "@" + mucDomain + "/" + nick)
                            .attr("to", occupant.jid));
                }
                return;
            }
            if (!host(to).equals(domain) || !store.users.containsKey(node(to))) {
                if (!"error".equals(type)) {
                    send(error(message, "cancel", "service-unavailable"));
                }
                return;
            }
            Session target = resource(to).isEmpty() ? null : session(to);
            if (target != null) {
                target.send(message);
                return;
            }
            List<Session> targets = availableSessions(bare(to));
            for (Session s : targets) {
                s.send(message.copy().attr("to", s.jid));
            }
            if (targets.isEmpty() && (type == null || "chat".equals(type) || "normal".equals(type))) {
                // The kept copy gets no XEP-0203 delay element, so on retrieval the app sees no
                // original send time, whereas an Openfire-like server stamps messages it stores
                // offline.
                El kept = message.copy().attr("stamp-node", String.valueOf(System.nanoTime()));
                offline.computeIfAbsent(node(to), k -> new ArrayList<>()).add(kept);
            }
        }

        /** The session has ended: it leaves its rooms and the server forgets it. */
        void ended() {
            synchronized (lock) {
                if (sessions.remove(this)) {
                    leaveRooms();
                    occupants.values().forEach(here -> here.values().remove(this));
                }
            }
            close();
        }
    }

    private El occupantPresence(String from, String to, String type, boolean self) {
        El presence = new El("presence").attr("from", from).attr("to", to).attr("type", type);
        // Every occupant, the room's ownerId included, is shown with the member affiliation and
        // the participant role, and the item carries no jid, whereas XEP-0045 gives an owner the
        // owner affiliation and the moderator role.
        El x = new El("x").attr("xmlns", MUC_USER).add(new El("item").attr("affiliation", "member")
                .attr("role", "unavailable".equals(type) ? "none" : "participant"));
        if (self) {
            x.add(new El("status").attr("code", "110"));
        }
        return presence.add(x);
    }

    private Session session(String fullJid) {
        for (Session s : sessions) {
            if (fullJid.equals(s.jid)) {
                return s;
            }
        }
        return null;
    }

    private List<Session> availableSessions(String bareJid) {
        List<Session> found = new ArrayList<>();
        for (Session s : sessions) {
            if (s.available && s.jid != null && bare(s.jid).equals(bareJid)) {
                found.add(s);
            }
        }
        return found;
    }

    /** An end tag of the client's stream. */
    static final class EndTag {
        final String name;

        EndTag(String name) {
            this.name = name;
        }
    }

    /**
     * Reads the client's XML stream a token at a time: a start tag (an El, with {@link #empty}
     * telling whether it closed itself), an EndTag, or a text String; null at the end.
     */
    static final class Tokenizer {
        private final Reader in;
        private int peeked = -2;
        boolean empty;

        Tokenizer(Reader in) {
            this.in = in;
        }

        private int read() throws IOException {
            if (peeked != -2) {
                int c = peeked;
                peeked = -2;
                return c;
            }
            return in.read();
        }

        Object next() throws IOException {
            int c = read();
            if (c < 0) {
                return null;
            }
            if (c != '<') {
                StringBuilder text = new StringBuilder();
                while (c >= 0 && c != '<') {
                    text.append((char) c);
                    c = read();
                }
                peeked = c;
                return El.unescape(text.toString());
            }
            StringBuilder tag = new StringBuilder();
            char quote = 0;
            while ((c = read()) >= 0) {
                if (quote == 0 && c == '>') {
                    break;
                }
                if (quote == 0 && (c == '"' || c == '\'')) {
                    quote = (char) c;
                } else if (c == quote) {
                    quote = 0;
                }
                tag.append((char) c);
            }
            if (c < 0) {
                return null;
            }
            String body = tag.toString();
            // Anything starting with <! is skipped whole, so a CDATA section's text never reaches
            // the stanza, whereas a full XML parser would deliver it as text.
            if (body.startsWith("?") || body.startsWith("!")) {
                return next();
            }
            if (body.startsWith("/")) {
                return new EndTag(body.substring(1).trim());
            }
            empty = body.endsWith("/");
            if (empty) {
                body = body.substring(0, body.length() - 1);
            }
            int i = 0;
            while (i < body.length() && !Character.isWhitespace(body.charAt(i))) {
                i++;
            }
            El el = new El(body.substring(0, i));
            while (i < body.length()) {
                while (i < body.length() && Character.isWhitespace(body.charAt(i))) {
                    i++;
                }
                int eq = body.indexOf('=', i);
                if (eq < 0) {
                    break;
                }
                String name = body.substring(i, eq).trim();
                int open = eq + 1;
                while (open < body.length() && Character.isWhitespace(body.charAt(open))) {
                    open++;
                }
                char q = body.charAt(open);
                int close = body.indexOf(q, open + 1);
                el.attrs.put(name, El.unescape(body.substring(open + 1, close)));
                i = close + 1;
            }
            return el;
        }
    }

    /** An XML element of a stanza. */
    static final class El {
        final String name;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Object> children = new ArrayList<>();

        El(String name) {
            this.name = name;
        }

        El attr(String key, String value) {
            if (value == null) {
                attrs.remove(key);
            } else {
                attrs.put(key, value);
            }
            return this;
        }

        String attr(String key) {
            return attrs.get(key);
        }

        El add(El child) {
            children.add(child);
            return this;
        }

        El text(String text) {
            children.add(text);
            return this;
        }

        El child(String childName) {
            for (Object o : children) {
                if (o instanceof El && ((El) o).name.equals(childName)) {
                    return (El) o;
                }
            }
            return null;
        }

        String text() {
            StringBuilder sb = new StringBuilder();
            for (Object o : children) {
                if (o instanceof String) {
                    sb.append(o);
                }
            }
            return sb.toString();
        }

        El copy() {
            El copy = new El(name);
            copy.attrs.putAll(attrs);
            for (Object o : children) {
                copy.children.add(o instanceof El ? ((El) o).copy() : o);
            }
            return copy;
        }

        String toXml() {
            StringBuilder sb = new StringBuilder("<").append(name);
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
            }
            if (children.isEmpty()) {
                return sb.append("/>").toString();
            }
            sb.append('>');
            for (Object o : children) {
                sb.append(o instanceof El ? ((El) o).toXml() : escape((String) o));
            }
            return sb.append("</").append(name).append('>').toString();
        }

        static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }

        static String unescape(String s) {
            if (s.indexOf('&') < 0) {
                return s;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                int semi = c == '&' ? s.indexOf(';', i) : -1;
                if (semi < 0) {
                    sb.append(c);
                    continue;
                }
                String entity = s.substring(i + 1, semi);
                if (entity.equals("lt")) {
                    sb.append('<');
                } else if (entity.equals("gt")) {
                    sb.append('>');
                } else if (entity.equals("amp")) {
                    sb.append('&');
                } else if (entity.equals("quot")) {
                    sb.append('"');
                } else if (entity.equals("apos")) {
                    sb.append('\'');
                } else if (entity.startsWith("#x")) {
                    sb.appendCodePoint(Integer.parseInt(entity.substring(2), 16));
                } else if (entity.startsWith("#")) {
                    sb.appendCodePoint(Integer.parseInt(entity.substring(1)));
                } else {
                    sb.append(c);
                    continue;
                }
                i = semi;
            }
            return sb.toString();
        }
    }
}
