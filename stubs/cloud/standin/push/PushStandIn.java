/*
 * Stand-in for the app's push server, which is not rebuilt here: the server end of the old push
 * SDK's connection (com.brirevan.sync). It is a TCP server on this machine's loopback, on a free
 * port, started by the tests that need it; the app is pointed at it through SyncPushClient.init's
 * host and port. It speaks the SDK's framing (TLV packets: a 2-byte command, a 4-byte length and
 * the tagged fields, see TLVObjectUtil): it registers devices, logs them in with their regist id
 * and token, takes business accounts online and offline (one IM account per business id), stores
 * messages under growing sync keys and pushes each to the other online connections, answers
 * heartbeats, and answers every other request it knows with success.
 */
package standin.push;

import com.brirevan.sync.entity.Command;
import com.brirevan.sync.entity.Entity;
import com.brirevan.sync.entity.ReqRespRelationship;
import com.brirevan.sync.entity.request.AccountRequestEntity;
import com.brirevan.sync.entity.request.LoginRequestEntity;
import com.brirevan.sync.entity.request.MessageRequestEntity;
import com.brirevan.sync.entity.request.PushResponseAckRequestEntity;
import com.brirevan.sync.entity.request.RequestEntity;
import com.brirevan.sync.entity.response.AccountResponseEntity;
import com.brirevan.sync.entity.response.HeartBeatResponseEntity;
import com.brirevan.sync.entity.response.LoginResponseEntity;
import com.brirevan.sync.entity.response.MessageResponseEntity;
import com.brirevan.sync.entity.response.PublicKeyResponseEntity;
import com.brirevan.sync.entity.response.PushResponseEntity;
import com.brirevan.sync.entity.response.RegistResponseEntity;
import com.brirevan.sync.entity.response.ResponseCode;
import com.brirevan.sync.entity.response.ResponseEntity;
import com.brirevan.sync.tlv.TLVByteBuffer;
import com.brirevan.sync.util.TLVObjectUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

public final class PushStandIn implements AutoCloseable {
    private final ServerSocket serverSocket;
    private final AtomicLong ids = new AtomicLong(1000);
    private final AtomicLong syncKeys = new AtomicLong(0);
    private final Map<Long, String> registTokens = new ConcurrentHashMap<>();
    private final Map<String, Long> imAccounts = new ConcurrentHashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final BlockingQueue<Long> acks = new LinkedBlockingQueue<>();
    private volatile PushResponseEntity lastPush;
    private volatile Client lastPushedTo;

    public PushStandIn() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "push-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The IM account that a business id was taken online with, or null. */
    public Long imAccountOf(String businessId) {
        return imAccounts.get(businessId);
    }

    /** The sync keys of the pushes the clients acknowledged, in order. */
    public BlockingQueue<Long> getAcks() {
        return acks;
    }

    /**
     * Pushes a message from another IM account to the connection that took the business id online;
     * returns its sync key.
     */
    public long push(String businessId, long fromImAccountId, long dialogId, byte[] msg) throws IOException {
        long syncKey = syncKeys.incrementAndGet();
        for (Client client : clients) {
            if (client.imAccountId != 0 && client.imAccountId == imAccounts.get(businessId)) {
                lastPush = pushEntity(fromImAccountId, dialogId, syncKey, 1, UUID.randomUUID().toString(), msg, 0);
                lastPushedTo = client;
                client.send(lastPush);
            }
        }
        return syncKey;
    }

    /** Sends the last push once more, as the server does when no ack of it came. */
    public void pushAgain() throws IOException {
        lastPushedTo.send(lastPush);
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Client client = new Client(serverSocket.accept());
                clients.add(client);
                Thread reader = new Thread(client::read, "push-stand-in-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        for (Client client : clients) {
            client.socket.close();
        }
    }

    private final class Client {
        final Socket socket;
        volatile long imAccountId;

        Client(Socket socket) {
            this.socket = socket;
        }

        void read() {
            TLVByteBuffer buffer = new TLVByteBuffer();
            byte[] bytes = new byte[8192];
            try (InputStream in = socket.getInputStream()) {
                int count;
                while ((count = in.read(bytes)) != -1) {
                    buffer.write(bytes, 0, count);
                    while (buffer.hasTlvData()) {
                        answer(buffer.cutTlvData());
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                clients.remove(this);
            }
        }

        synchronized void send(Entity entity) throws IOException {
            OutputStream out = socket.getOutputStream();
            out.write(entity.toByteArray());
            out.flush();
        }

        void answer(byte[] packet) throws IOException {
            int command = TLVObjectUtil.parseCommand(packet);
            if (command == Command.HEART_BEAT_REQUEST) {
                send(success(new HeartBeatResponseEntity(), 0));
                return;
            }
            if (command == Command.PUSH_RESPONSE_ACK) {
                acks.offer(TLVObjectUtil.parseEntity(packet, PushResponseAckRequestEntity.class).getSyncKey());
                return;
            }
            Class<?> requestClass = ReqRespRelationship.COMMAND_CLASS_MAP.get(command);
            Integer responseCommand = ReqRespRelationship.REQUEST_RESPONSE_COMMAND_MAP.get(command);
            if (requestClass == null || responseCommand == null) {
                return;
            }
            RequestEntity request = (RequestEntity) TLVObjectUtil.parseEntity(packet, requestClass);
            switch (command) {
                case Command.REGIST_REQUEST: {
                    RegistResponseEntity response = success(new RegistResponseEntity(), request.getRID());
                    response.setRegistId(ids.incrementAndGet());
                    response.setRegistToken(UUID.randomUUID().toString());
                    registTokens.put(response.getRegistId(), response.getRegistToken());
                    send(response);
                    return;
                }
                case Command.LOGIN_REQUEST: {
                    LoginRequestEntity login = (LoginRequestEntity) request;
                    LoginResponseEntity response = success(new LoginResponseEntity(), request.getRID());
                    if (!login.getRegistToken().equals(registTokens.get(login.getRegistId()))) {
                        response.setCode(ResponseCode.CODE_WRONG_PWD);
                        response.setDesc("unknown regist id or token");
                    }
                    response.setImAccountId(login.getImAccountId());
                    send(response);
                    return;
                }
                case Command.ACCOUNT_REQUEST: {
                    AccountRequestEntity account = (AccountRequestEntity) request;
                    AccountResponseEntity response = success(new AccountResponseEntity(), request.getRID());
                    if (account.getStatus() == 2) {
                        Long imAccountId = imAccounts.get(account.getBusinessId());
                        if (imAccountId == null) {
                            imAccountId = ids.incrementAndGet();
                            imAccounts.put(account.getBusinessId(), imAccountId);
                        }
                        this.imAccountId = imAccountId;
                        response.setImAccountId(imAccountId);
                        response.setImAccountToken(UUID.randomUUID().toString());
                    } else {
                        this.imAccountId = 0;
                    }
                    send(response);
                    return;
                }
                case Command.MSG_REQUEST: {
                    MessageRequestEntity message = (MessageRequestEntity) request;
                    long syncKey = syncKeys.incrementAndGet();
                    MessageResponseEntity response = success(new MessageResponseEntity(), request.getRID());
                    response.setMsgId(message.getMsgId());
                    response.setSyncKey(syncKey);
                    send(response);
                    pushToOthers(message, syncKey);
                    return;
                }
                case Command.PUBLICKEY_REQUEST: {
                    PublicKeyResponseEntity response = success(new PublicKeyResponseEntity(), request.getRID());
                    response.setPublicKey(publicKey());
                    send(response);
                    return;
                }
                default: {
                    Class<?> responseClass = ReqRespRelationship.COMMAND_CLASS_MAP.get(responseCommand);
                    try {
                        send(success((ResponseEntity) responseClass.newInstance(), request.getRID()));
                    } catch (InstantiationException | IllegalAccessException e) {
                        throw new IOException(e);
                    }
                }
            }
        }

        /** The message goes to every other online connection, from this connection's account. */
        void pushToOthers(MessageRequestEntity message, long syncKey) throws IOException {
            for (Client client : clients) {
                if (client != this && client.imAccountId != 0) {
                    client.send(pushEntity(imAccountId, message.getDialogId(), syncKey, message.getMsgType(),
                            message.getMsgId(), message.getMsg(), message.getContentType()));
                }
            }
        }
    }

    private static PushResponseEntity pushEntity(long fromImAccountId, long dialogId, long syncKey, int msgType,
                                                 String msgId, byte[] msg, int contentType) {
        PushResponseEntity push = success(new PushResponseEntity(), 0);
        push.setImAccountId(fromImAccountId);
        push.setDialogId(dialogId);
        push.setSyncKey(syncKey);
        push.setMsgType(msgType);
        push.setMsgId(msgId);
        push.setMsg(msg);
        push.setContentType(contentType);
        push.setCreateTime(System.currentTimeMillis());
        return push;
    }

    private static <T extends ResponseEntity> T success(T response, int rid) {
        response.setRID(rid);
        response.setCode(ResponseCode.CODE_SUCCESS);
        response.setDesc("success");
        return response;
    }

    private static byte[] publicKey() throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair().getPublic().getEncoded();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
