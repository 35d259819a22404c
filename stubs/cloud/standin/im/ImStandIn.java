/*
 * Stand-in for the app's IM server, which is not rebuilt here: the cloud's chat and command relay
 * to the watches, the server end of the IM push service (com.brirevan.im.core.push). It is a TCP
 * server on this machine's loopback, on a free port, started by the tests that need it beside the
 * cloud stand-in; the app finds it through its own IM host settings: it names itself in the
 * cloud's domain configuration (imJoinDomain), which the app syncs at start. It speaks the push
 * protocol's framing (TLV packets: a 2-byte command, a 4-byte length, then tagged fields, each a
 * 2-byte tag, a 4-byte length and the value), with the tags of the IM core's entities.
 *
 * It registers devices and logs them in with their regist id and token, takes business accounts
 * online with the IM account the cloud gave them on binding, answers heartbeats, keeps each
 * dialog's messages under growing sync keys, acknowledges each message the phone sends, tells
 * each logged-in member of a dialog that new messages wait (sync inform) and hands them out on a
 * sync request. It stands for the watch: putFromWatch adds a message the watch sent, putPushFromWatch a report of
 * the watch pushed to its family (an IM push of a given type), and a relayed
 * HTTP request is sent on to the cloud, its answer handed back; a relayed locate command is then
 * answered by the watch with its position as the cloud holds it (an IM location message).
 */
package standin.im;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import com.fasterxml.jackson.databind.ObjectMapper;

import standin.cloud.CloudStandIn;

public final class ImStandIn implements AutoCloseable {
    /** The answer code of success, as the IM core reads it. */
    static final int OK = 200;
    static final int REFUSED = 401;
    /** Content type of the chat's group messages, and of a watch's location report. */
    static final int GROUP_CHAT = 4;
    static final int LOCATION_REPORT = 1;
    /** Content type of the server's own notices to a family (a watch's on-off push). */
    static final int SERVER_NOTICE = 1;

    private final CloudStandIn cloud;
    private final ServerSocket serverSocket;
    private final ObjectMapper json = new ObjectMapper();
    private final AtomicLong ids = new AtomicLong(5000);
    private final AtomicLong syncKeys = new AtomicLong(0);
    private final Map<Long, String> registTokens = new HashMap<>();
    /** Each dialog's messages, in sync key order. */
    private final Map<Long, List<Message>> dialogs = new HashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();

    private ImStandIn(CloudStandIn cloud) throws IOException {
        this.cloud = cloud;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        publishDomain();
        Thread acceptor = new Thread(this::accept, "im-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the IM server of the given cloud on the loopback address, on a free port. */
    public static ImStandIn start(CloudStandIn cloud) throws IOException {
        return new ImStandIn(cloud);
    }

    /** The IM address as the cloud's domain configuration names it (ImDomain's imJoinDomain). */
    public String imJoinDomain() {
        return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    /**
     * Names this server in the cloud's domain configuration (the /server/domain/list set that the
     * app syncs at start), beside the cloud's own host for the app's domains.
     */
    private void publishDomain() {
        Map<String, Object> domain = new LinkedHashMap<>();
        domain.put("id", 1);
        domain.put("name", "stand-in");
        for (String name : new String[] {"watchDomain", "chatDomain", "locationDomain", "pointsDomain",
                "activityDomain", "ssoDomain", "h5Domain", "sportDomain", "storeDomain", "gameDomain",
                "themeDomain"}) {
            domain.put(name, cloud.ssoDomain());
        }
        domain.put("imJoinDomain", imJoinDomain());
        domain.put("imJoinGreyDomain", imJoinDomain());
        cloud.putRecord("server", domain);
    }

    /** The messages of a dialog as the server keeps them: each one's text. */
    public synchronized List<String> messagesOf(long dialogId) {
        List<String> texts = new ArrayList<>();
        for (Message message : dialog(dialogId)) {
            texts.add(new String(message.msg, StandardCharsets.UTF_8));
        }
        return texts;
    }

    /** The IM account each message of a dialog was sent from, as the server keeps them. */
    public synchronized List<Long> sendersOf(long dialogId) {
        List<Long> senders = new ArrayList<>();
        for (Message message : dialog(dialogId)) {
            senders.add(message.sender);
        }
        return senders;
    }

    /**
     * The watch sends a message to its family dialog (a group chat message with the given
     * content); the family's logged-in phones are told it waits.
     */
    public void putFromWatch(String watchId, byte[] content) throws IOException {
        add(cloud.familyDialogOf(watchId), cloud.imAccountOf(watchId), 1, GROUP_CHAT,
                UUID.randomUUID().toString().replace("-", ""), content);
    }

    /**
     * The cloud tells the watch's family of an event at the watch (a refused stranger's call, a
     * school guard warning): an IM message of the given type and content to the family dialog,
     * sent as a location report is, with the notification that a phone shows for it.
     */
    public void pushNotice(String watchId, int type, String content, String title, String alert)
            throws IOException {
        Map<String, Object> android = new LinkedHashMap<>();
        android.put("title", title);
        android.put("alert", alert);
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("android", android);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("type", type);
        notice.put("watchId", watchId);
        notice.put("content", content);
        notice.put("timestamp", System.currentTimeMillis());
        notice.put("notification", notification);
        addReport(watchId, notice);
    }

    /**
     * The watch takes its IM account online (switched on, on the network) or offline: the server
     * records it for the cloud's online status (/imAccount/isOnline) and tells the watch's family
     * (an on-off push, type 351), whose phones then ask for the status again.
     */
    public void watchOnline(String watchId, boolean online) throws IOException {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("watchId", watchId);
        status.put("imAccountId", cloud.imAccountOf(watchId));
        status.put("onlineStatus", online ? 1 : 0);
        status.put("powerState", 1);
        status.put("offTime", online ? 0 : System.currentTimeMillis());
        cloud.putRecord("imAccount", status);
        notifyFamily(watchId, 351, status);
    }

    /**
     * The server tells the watch's family of a change of the watch (a notice of the given type,
     * such as 36, the child's profile changed, whose content is a JSON text), as from the watch's
     * IM account.
     */
    public void notifyFamily(String watchId, int type, Object content) throws IOException {
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("type", type);
        push.put("watchId", watchId);
        push.put("timestamp", System.currentTimeMillis());
        push.put("content", json.writeValueAsString(content));
        add(cloud.familyDialogOf(watchId), cloud.imAccountOf(watchId), 1, SERVER_NOTICE,
                UUID.randomUUID().toString().replace("-", ""), json.writeValueAsBytes(push));
    }

    /**
     * The cloud hands the watch's family one of the watch's reports as an IM push of the given type
     * (the outdoor activity report is 451), sent as the location report is.
     */
    public void putPushFromWatch(String watchId, int type, String content) throws IOException {
        Map<String, Object> push = new LinkedHashMap<>();
        push.put("type", type);
        push.put("watchId", watchId);
        push.put("content", content);
        addReport(watchId, push);
    }

    /** A report or notice to the watch's family dialog, sent as the watch's location report is. */
    private void addReport(String watchId, Map<String, Object> report) throws IOException {
        add(cloud.familyDialogOf(watchId), cloud.imAccountOf(watchId), 1, LOCATION_REPORT,
                UUID.randomUUID().toString().replace("-", ""), json.writeValueAsBytes(report));
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (Client client : clients) {
            client.socket.close();
        }
    }

    private synchronized List<Message> dialog(long dialogId) {
        List<Message> messages = dialogs.get(dialogId);
        if (messages == null) {
            messages = new ArrayList<>();
            dialogs.put(dialogId, messages);
        }
        return messages;
    }

    private void add(long dialogId, long sender, int msgType, int contentType, String msgId, byte[] msg)
            throws IOException {
        synchronized (this) {
            dialog(dialogId).add(new Message(syncKeys.incrementAndGet(), dialogId, sender, msgType, contentType,
                    msgId, msg));
        }
        List<Long> members = cloud.dialogMembers(dialogId);
        for (Client client : clients) {
            for (long account : client.accounts) {
                if (account != sender && members.contains(account)) {
                    client.send(packet(0x0B, 0, OK).put(10, account));
                }
            }
        }
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Client client = new Client(serverSocket.accept());
                clients.add(client);
                Thread reader = new Thread(client::read, "im-stand-in-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** A stored message of a dialog. */
    private static final class Message {
        final long syncKey;
        final long dialogId;
        final long sender;
        final int msgType;
        final int contentType;
        final String msgId;
        final byte[] msg;
        final long createTime = System.currentTimeMillis();

        Message(long syncKey, long dialogId, long sender, int msgType, int contentType, String msgId, byte[] msg) {
            this.syncKey = syncKey;
            this.dialogId = dialogId;
            this.sender = sender;
            this.msgType = msgType;
            this.contentType = contentType;
            this.msgId = msgId;
            this.msg = msg;
        }
    }

    /** One phone's connection: its registration, login and the IM accounts it took online. */
    private final class Client {
        final Socket socket;
        final List<Long> accounts = new CopyOnWriteArrayList<>();
        volatile boolean loggedIn;

        Client(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try {
                InputStream in = socket.getInputStream();
                byte[] header = new byte[6];
                while (readFully(in, header)) {
                    ByteBuffer head = ByteBuffer.wrap(header);
                    int command = head.getShort() & 0xffff;
                    byte[] value = new byte[head.getInt()];
                    if (!readFully(in, value)) {
                        return;
                    }
                    answer(command, fields(value));
                }
            } catch (IOException e) {
                // the phone went away
            } finally {
                clients.remove(this);
            }
        }

        void answer(int command, Map<Integer, byte[]> request) throws IOException {
            int rid = intOf(request.get(1));
            switch (command) {
                case 0x01: {
                    long registId = ids.incrementAndGet();
                    String token = UUID.randomUUID().toString();
                    synchronized (ImStandIn.this) {
                        registTokens.put(registId, token);
                    }
                    send(packet(0x02, rid, OK).put(12, registId).put(22, token));
                    break;
                }
                case 0x03: {
                    String token;
                    synchronized (ImStandIn.this) {
                        token = registTokens.get(longOf(request.get(10)));
                    }
                    loggedIn = token != null && token.equals(stringOf(request.get(11)));
                    send(packet(0x04, rid, loggedIn ? OK : REFUSED));
                    break;
                }
                case 0x07:
                    send(packet(0x08, 0, OK).put(30, 0));
                    break;
                case 0x05: {
                    String businessId = stringOf(request.get(10));
                    long account = cloud.imAccountOf(businessId);
                    if (!loggedIn) {
                        send(packet(0x06, rid, REFUSED));
                    } else if (boolOf(request.get(14))) {
                        accounts.add(account);
                        send(packet(0x06, rid, OK).put(10, account).put(11, UUID.randomUUID().toString()));
                    } else {
                        accounts.remove(account);
                        send(packet(0x06, rid, OK));
                    }
                    break;
                }
                case 0x09:
                case 0x28: {
                    // a group message is sent to its dialog, a single one to its account's dialog
                    boolean single = command == 0x28;
                    long sendTo = longOf(request.get(single ? 11 : 10));
                    long sender = longOf(request.get(single ? 10 : 11));
                    String msgId = stringOf(request.get(13));
                    add(sendTo, sender, intOf(request.get(12)), single ? 3 : GROUP_CHAT, msgId, request.get(14));
                    send(packet(0x0A, rid, OK).put(14, sendTo).put(17, msgId).put(13, syncKeys.get()));
                    break;
                }
                case 0x19:
                    send(packet(0x1A, rid, OK));
                    send(packet(0x0B, 0, OK).put(10, longOf(request.get(10))));
                    break;
                case 0x0C:
                    sync(rid, longOf(request.get(10)), longOf(request.get(11)), intOf(request.get(12)));
                    break;
                case 0x14:
                    transpond(rid, stringOf(request.get(10)), request.get(12), request.get(13));
                    break;
                case 0x1E:
                    send(packet(0x1F, rid, OK));
                    break;
                default:
                    send(packet(command + 1, rid, OK));
            }
        }

        /** The messages after the sync key in the account's dialogs that others sent, then the finish. */
        void sync(int rid, long account, long syncKey, int count) throws IOException {
            List<Message> found = new ArrayList<>();
            synchronized (ImStandIn.this) {
                for (List<Message> messages : dialogs.values()) {
                    for (Message message : messages) {
                        if (message.syncKey > syncKey && message.sender != account
                                && cloud.dialogMembers(message.dialogId).contains(account)) {
                            found.add(message);
                        }
                    }
                }
            }
            found.sort((a, b) -> Long.compare(a.syncKey, b.syncKey));
            long last = syncKey;
            for (Message message : found.subList(0, Math.min(found.size(), count <= 0 ? found.size() : count))) {
                send(packet(0x0D, rid, OK).put(10, message.sender).put(13, message.syncKey)
                        .put(14, message.dialogId).put(15, message.msgType).put(16, message.contentType)
                        .put(17, message.msgId).put(18, message.msg).put(19, message.createTime));
                last = message.syncKey;
            }
            send(packet(0x0E, rid, OK).put(10, account).put(13, last));
        }

        /**
         * Sends the relayed HTTP request on to the cloud and hands its answer back; a locate
         * command then gets the watch's answer, its position as the cloud holds it.
         */
        void transpond(int rid, String url, byte[] header, byte[] body) throws IOException {
            // the app names the cloud API's path; the server sends it on to the cloud that holds it
            HttpURLConnection connection = (HttpURLConnection) new URL(new URL(cloud.baseUrl()), url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (header != null) {
                Map<?, ?> headers = json.readValue(header, Map.class);
                for (Map.Entry<?, ?> entry : headers.entrySet()) {
                    connection.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body == null ? new byte[0] : body);
            }
            byte[] answer;
            try (InputStream in = connection.getInputStream()) {
                answer = readAll(in);
            }
            send(packet(0x15, rid, OK).put(30, answer));
            List<Map<String, Object>> commands = cloud.recordsOf("location");
            if (url.endsWith("/location/frequency") && !commands.isEmpty()) {
                reportPosition(String.valueOf(commands.get(commands.size() - 1).get("watchId")));
            }
        }

        /** The watch reports where it is: an IM location message (type 1) to its family. */
        void reportPosition(String watchId) throws IOException {
            Map<String, Object> position = null;
            for (Map<String, Object> record : cloud.recordsOf("location")) {
                if (watchId.equals(String.valueOf(record.get("watchId"))) && record.get("latitude") != null) {
                    position = record;
                }
            }
            if (position == null) {
                return;
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("type", 1);
            report.put("watchId", watchId);
            report.put("content", json.writeValueAsString(position));
            add(cloud.familyDialogOf(watchId), cloud.imAccountOf(watchId), 1, LOCATION_REPORT,
                    UUID.randomUUID().toString().replace("-", ""), json.writeValueAsBytes(report));
        }

        synchronized void send(Packet packet) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(packet.toBytes());
            out.flush();
        }
    }

    private static Packet packet(int command, int rid, int code) {
        return new Packet(command).put(1, rid).put(2, code);
    }

    /** A packet being written: its command and its tagged fields. */
    private static final class Packet {
        final int command;
        final ByteArrayOutputStream fields = new ByteArrayOutputStream();

        Packet(int command) {
            this.command = command;
        }

        Packet put(int tag, Object value) {
            byte[] bytes;
            if (value instanceof Integer) {
                bytes = ByteBuffer.allocate(4).putInt((Integer) value).array();
            } else if (value instanceof Long) {
                bytes = ByteBuffer.allocate(8).putLong((Long) value).array();
            } else if (value instanceof String) {
                bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            } else {
                bytes = (byte[]) value;
            }
            if (bytes == null) {
                return this;
            }
            try {
                DataOutputStream out = new DataOutputStream(fields);
                out.writeShort(tag);
                out.writeInt(bytes.length);
                out.write(bytes);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        byte[] toBytes() {
            byte[] body = fields.toByteArray();
            return ByteBuffer.allocate(6 + body.length).putShort((short) command).putInt(body.length).put(body).array();
        }
    }

    private static Map<Integer, byte[]> fields(byte[] value) {
        Map<Integer, byte[]> fields = new HashMap<>();
        ByteBuffer buffer = ByteBuffer.wrap(value);
        while (buffer.remaining() >= 6) {
            int tag = buffer.getShort() & 0xffff;
            byte[] field = new byte[buffer.getInt()];
            buffer.get(field);
            fields.put(tag, field);
        }
        return fields;
    }

    private static int intOf(byte[] value) {
        return value == null || value.length < 4 ? 0 : ByteBuffer.wrap(value).getInt();
    }

    private static long longOf(byte[] value) {
        return value == null || value.length < 8 ? 0 : ByteBuffer.wrap(value).getLong();
    }

    private static String stringOf(byte[] value) {
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private static boolean boolOf(byte[] value) {
        return value != null && value.length > 0 && value[0] != 0;
    }

    private static boolean readFully(InputStream in, byte[] bytes) throws IOException {
        int read = 0;
        while (read < bytes.length) {
            int count = in.read(bytes, read, bytes.length - read);
            if (count < 0) {
                return false;
            }
            read += count;
        }
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int count;
        while ((count = in.read(chunk)) != -1) {
            out.write(chunk, 0, count);
        }
        return out.toByteArray();
    }
}
