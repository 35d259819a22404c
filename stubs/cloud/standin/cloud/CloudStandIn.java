/*
 * Stand-in for the app's cloud, which is not rebuilt here: the servers that command the watches.
 * It replaces the watch domains that the app API is called on (the Retrofit services of the
 * http and net packages, com.brirevan.http, com.brirevan.watch.net, com.lannolor.net) and the
 * account sign-on server of com.evmerel.secureunisignon (the /app/ calls), and Qiniu's file
 * storage that the app uploads to (upload tokens and form uploads). It is a plain HTTP
 * server on this machine's loopback, on a free port, started by the tests that need it and by
 * the README's start command; the app is pointed at it through its own domain settings (the
 * AppDomain addresses that WatchHttpSetting applies, and RequestParamsFactory's SSO domain),
 * and the Qiniu SDK's uploads through the tests' host (ShadowQiniuAutoZone), never by a fixed
 * address.
 *
 * It reads requests as the app's HTTP layer writes them (gzip bodies, the SSO's RSA+AES
 * envelope, the app encryption when a request carries it) and answers in the envelope the app
 * parses, {"code","desc","data"}, with the codes of com.lannolor.net.result.BaseCode and
 * com.evmerel.secureunisignon.Constant. It keeps what the app sends, by resource (the first
 * word of the path): what a call creates or changes is what later reads return, and a read of
 * what was never written answers an empty list or "000005" (no such resource). Accounts are
 * registered with the verification code that it "texts" (see randCodeFor), and a login is
 * accepted only for a registered number with its password or a code sent to it.
 *
 * A binding of a phone to a watch carries the IM ids the app reads for its family chat, as the
 * real cloud hands them on binding: the phone's IM account and the watch's family dialog, whose
 * members (the watch and its phones) the chat's dialog accounts list; the IM stand-in
 * (standin.im.ImStandIn) takes them from here.
 *
 * The shape of each answer (a list, an object, a text) and the fields the app reads come from
 * the app's own Retrofit interfaces, read by reflection from the class output.
 */
package standin.cloud;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class CloudStandIn {

    /** Codes of com.lannolor.net.result.BaseCode, the app API's answers. */
    static final String OK = "000001";
    static final String NO_SOURCE = "000005";
    static final String PARAMETER_INVALID = "000007";
    /** Codes of com.evmerel.secureunisignon.Constant, the sign-on server's answers. */
    static final String RANDCODE_WRONG = "010101";
    static final String ACCOUNT_EMPTY = "010201";
    static final String ACCOUNT_EXIST = "010202";
    static final String ACCOUNT_NOTEXIST = "010203";
    static final String PASSWORD_EMPTY = "010301";
    static final String PASSWORD_INVALID = "010302";
    static final String OLDPASSWORD_INVALID = "010303";
    static final String ACCOUNT_PASSWORD_WRONG = "010402";
    static final String TOKEN_INVALID = "010403";

    private final ObjectMapper json = new ObjectMapper();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair rsa;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Endpoint> endpoints;

    /** Records of the app API, by resource. */
    private final Map<String, List<Map<String, Object>>> resources = new HashMap<>();
    /** Sign-on accounts by number, codes texted by number and by key, and open sessions. */
    private final Map<String, SsoAccount> accounts = new HashMap<>();
    private final Map<String, String> codesByNumber = new HashMap<>();
    private final Map<String, String[]> codesByKey = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final AtomicLong nextAccountId = new AtomicLong(10000001L);
    private final AtomicLong nextRecordId = new AtomicLong(100000001L);
    /** IM accounts and dialogs by the business id they stand for. */
    private final Map<String, Long> imAccounts = new HashMap<>();
    private final AtomicLong nextImId = new AtomicLong(700001L);

    private CloudStandIn(int port) throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, random);
            rsa = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IOException("no RSA on this JVM", e);
        }
        endpoints = Endpoint.scan();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** Starts the stand-in on the loopback address; port 0 takes a free port. */
    public static CloudStandIn start(int port) throws IOException {
        return new CloudStandIn(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address for the app's domains (AppDomain's watch, chat, location… domains). */
    public String baseUrl() {
        return "http://" + ssoDomain();
    }

    /** The SSO domain, host and port, as RequestParamsFactory takes it. */
    public String ssoDomain() {
        return server.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    /** The last verification code "texted" to a number: what the phone's owner reads. */
    public synchronized String randCodeFor(String number) {
        return codesByNumber.get(number);
    }

    /**
     * Adds a record as a device reports it (a watch that its owner switched on, before the app
     * binds it); the app's own calls add theirs through HTTP.
     */
    public synchronized Map<String, Object> putRecord(String resource, Map<String, Object> record) {
        Map<String, Object> reported = new LinkedHashMap<>(record);
        if (resource.equals("watchaccount")) {
            reportSwitches(reported);
        }
        return insert(resource, reported);
    }

    /**
     * A watch reports each of its switches with its record (the *Switch fields of the app's
     * NetWatchAccount); a switch that the report leaves out is off (0).
     */
    private static void reportSwitches(Map<String, Object> watch) {
        try {
            Class<?> type = Class.forName("com.brirevan.component.api.account.bean.NetWatchAccount");
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().endsWith("Switch") && !Modifier.isStatic(field.getModifiers())
                        && !watch.containsKey(field.getName())) {
                    watch.put(field.getName(), 0);
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app's watch record type is not built", e);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange exchange) throws IOException {
        byte[] answer;
        String contentType = "application/json;charset=utf-8";
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/app/")) {
                contentType = "text/plain;charset=utf-8";
                answer = serveSso(path.substring("/app/".length()), exchange, body);
            } else if (path.startsWith("/startpage/")) {
                contentType = "application/zip";
                answer = startPageBundle(decode(path.substring("/startpage/".length())));
            } else if (path.equals("/") && String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"))
                    .startsWith("multipart/form-data")) {
                answer = json.writeValueAsBytes(keepUpload(exchange, body));
            } else {
                Object request = decodeApiBody(exchange, body);
                answer = json.writeValueAsBytes(serveApi(exchange.getRequestMethod(), path, query,
                        request, exchange));
            }
        } catch (Exception e) {
            answer = json.writeValueAsBytes(envelope("000002", String.valueOf(e), null));
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static Map<String, Object> envelope(String code, String desc, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("desc", desc);
        envelope.put("data", data);
        return envelope;
    }

    /** The app API's body: gzip, and AES with the RSA-sent key when the request says encrypted. */
    private Object decodeApiBody(HttpExchange exchange, byte[] body) throws Exception {
        if (body.length == 0) {
            return null;
        }
        String encrypted = exchange.getRequestHeaders().getFirst("encrypted");
        String key = exchange.getRequestHeaders().getFirst("Gardebex-Key");
        if (encrypted != null && encrypted.contains("encrypted") && key != null) {
            String aesKey = new String(rsaDecrypt(key), StandardCharsets.UTF_8);
            body = aes(Cipher.DECRYPT_MODE, aesKey, base64(new String(body, StandardCharsets.UTF_8)));
        }
        body = gunzipIfZipped(body);
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return null;
        }
        if (text.startsWith("{") || text.startsWith("[") || text.startsWith("\"")) {
            return json.readValue(text, Object.class);
        }
        return text;
    }

    // ------------------------------------------------------------------ app API

    private synchronized Map<String, Object> serveApi(String method, String path, Map<String, String> query,
                                                      Object body, HttpExchange exchange) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(decode(segment));
            }
        }
        Endpoint endpoint = Endpoint.matchDeclared(endpoints, method, segments);
        if (endpoint == null && segments.size() > 1 && segments.get(0).equals("smartwatch")) {
            // The oldest request layer (com.lannolor.net) sends every call under /smartwatch/,
            // where the app's Retrofit interfaces declare the same calls from the root.
            endpoint = Endpoint.matchDeclared(endpoints, method, segments.subList(1, segments.size()));
            if (endpoint != null) {
                segments = new ArrayList<>(segments.subList(1, segments.size()));
            }
        }
        if (endpoint == null) {
            endpoint = Endpoint.undeclared(method, segments);
        }
        String joined = "/" + String.join("/", endpoint.literals(segments));
        if (joined.equals("/rsa")) {
            Map<String, Object> key = new LinkedHashMap<>();
            // The stand-in never asks the app to encrypt; its key still serves a client that does.
            key.put("encSwitch", 0);
            key.put("publicKey", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
            return envelope(OK, "success", key);
        }
        if (joined.equals("/system/time")) {
            return envelope(OK, "success", System.currentTimeMillis());
        }
        if (joined.equals("/mobileinit/authid")) {
            return initData(exchange, endpoint);
        }
        Map<String, Object> watchState = watchState(joined, body, endpoint.variables(segments), endpoint);
        if (watchState != null) {
            return watchState;
        }
        String resource = endpoint.resource(segments);
        if (joined.equals("/location/motionstate")) {
            // a watch's motion state is a report of its own, kept apart from its positions
            resource = "motionstate";
        }
        if (joined.equals("/watchalarm/getthemes")) {
            // the reminder themes that the cloud offers are kept apart from the watch's reminders
            resource = "watchalarmtheme";
        }
        if (joined.equals("/token/upload")) {
            return envelope(OK, "success", uploadToken(endpoint.variables(segments).get("key")));
        }
        if (joined.equals("/videocall/call") && body instanceof Map) {
            return videoCall(copy((Map<?, ?>) body), endpoint);
        }
        if (joined.endsWith("/constant/getStartPageParams")) {
            return startPageParams(endpoint);
        }
        Map<String, String> filters = endpoint.variables(segments);
        for (Map.Entry<String, String> entry : query.entrySet()) {
            // uuid, xtcstamp and timestamp make each request unique; they name nothing stored.
            if (!entry.getKey().equals("uuid") && !entry.getKey().equals("xtcstamp")
                    && !entry.getKey().equals("timestamp")) {
                filters.put(entry.getKey(), entry.getValue());
            }
        }
        if (endpoint.isCommand(segments)) {
            // a command to the watch (the fee query, the wear check, a typed query): kept, not read
            return write(method, resource, filters, body, endpoint);
        }
        String field = endpoint.fieldRead(segments, records(resource), body);
        if (field != null) {
            // the one field of the record that the request names (a version's releaseNote)
            List<Map<String, Object>> found = find(resource, scalars(body), true);
            return found.isEmpty() ? envelope(NO_SOURCE, "no such resource", null)
                    : envelope(OK, "success", found.get(found.size() - 1).get(field));
        }
        if (method.equals("GET") || endpoint.isQuery(segments)) {
            filters.putAll(scalars(body));
            if (joined.endsWith("/latest")) {
                // The client sends the version it holds and asks for the newest one.
                String held = filters.remove("version");
                filters.remove("buildTime");
                Map<String, Object> newest = newerThan(resource, filters, held);
                // no data: no newer version than the one the client holds
                return envelope(OK, "success", newest == null ? null : endpoint.view(newest));
            }
            return read(resource, filters, endpoint);
        }
        if (method.equals("DELETE")) {
            List<Map<String, Object>> removed = remove(resource, filters);
            return envelope(OK, "success", endpoint.shape == Shape.NUMBER ? (Object) removed.size() : null);
        }
        return write(method, resource, filters, body, endpoint);
    }

    // ------------------------------------------------------------------ file storage (Qiniu's form upload)

    /**
     * An upload token as the file storage checks it: access key, the HMAC-SHA1 of the encoded
     * policy under the stand-in's key, and the policy (the key it may write, for an hour).
     */
    private String uploadToken(String key) {
        String policy = "{\"scope\":\"files" + (key == null ? "" : ":" + key) + "\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        return "standin:" + sign(encoded) + ":" + encoded;
    }

    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(rsa.getPublic().getEncoded(), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("no HMAC-SHA1 on this JVM", e);
        }
    }

    /**
     * A form upload (fields token, key and file): kept under "upload" (key, name, size) where the
     * token is one this stand-in signed; answered as the storage does, the key and the file's
     * hash, with a request id.
     */
    private Map<String, Object> keepUpload(HttpExchange exchange, byte[] body) throws Exception {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        byte[] file = null;
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (name.group(1).equals("file")) {
                Matcher named = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                fileName = named.find() ? named.group(1) : null;
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String[] token = String.valueOf(fields.get("token")).split(":");
        exchange.getResponseHeaders().set("X-Reqid", newId());
        Map<String, Object> answer = new LinkedHashMap<>();
        if (token.length != 3 || !token[1].equals(sign(token[2])) || file == null) {
            answer.put("error", "bad token or no file");
            return answer;
        }
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("key", fields.get("key"));
        upload.put("name", fileName);
        upload.put("size", file.length);
        synchronized (this) {
            insert("upload", upload);
        }
        answer.put("key", fields.get("key"));
        answer.put("hash", Base64.getUrlEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest(file)));
        return answer;
    }

    private Map<String, Object> read(String resource, Map<String, String> filters, Endpoint endpoint) {
        if (resource.equals("dialogaccount") && filters.isEmpty()) {
            // the chat's dialogs of all the phone's watches, in one answer
            Map<String, Object> all = new LinkedHashMap<>();
            all.put("familyDialogs", records(resource));
            return envelope(OK, "success", endpoint.view(all));
        }
        if (resource.equals("holidayguard")) {
            // a watch's guards, kept one record each as the app saves them, in the wrapper that
            // the list read takes (NetHolidayGuard), with the guards' events that the watch
            // reported (the watch stand-in reports none)
            Map<String, Object> guards = new LinkedHashMap<>();
            guards.put("holidayGuardList", find(resource, filters, true));
            guards.put("holidayGuardPushList", new ArrayList<Object>());
            return envelope(OK, "success", endpoint.view(guards));
        }
        List<Map<String, Object>> found = join(resource, find(resource, filters, true), endpoint);
        if (endpoint.shape == Shape.LIST) {
            return envelope(OK, "success", endpoint.view(found));
        }
        String holder = endpoint.listHolder();
        if (holder != null && !found.isEmpty() && !found.get(0).containsKey(holder)) {
            // an answer that holds the records in its one list (NetCommonAddress's markLocationList)
            Map<String, Object> all = new LinkedHashMap<>();
            all.put(holder, found);
            return envelope(OK, "success", endpoint.view(all));
        }
        if (found.isEmpty()) {
            return envelope(NO_SOURCE, "no such resource", null);
        }
        return envelope(OK, "success", endpoint.view(found.get(found.size() - 1)));
    }

    /**
     * A read whose answer is another resource's records (the watch accounts of a phone's
     * bindings, /mobilewatch/watchaccounts/{mobileId}): the records of the resource that its type
     * names (NetWatchAccount: watchaccount) whose id the found records hold (in watchId).
     */
    private List<Map<String, Object>> join(String resource, List<Map<String, Object>> found, Endpoint endpoint) {
        Class<?> type = Endpoint.rawClass(Endpoint.elementOrSelf(endpoint.dataType));
        if (type == null) {
            return found;
        }
        String target = type.getSimpleName().replaceFirst("^Net", "").toLowerCase(Locale.US);
        if (target.equals(resource) || !resources.containsKey(target)) {
            return found;
        }
        String key = (target.endsWith("account") ? target.substring(0, target.length() - 7) : target) + "Id";
        List<Map<String, Object>> joined = new ArrayList<>();
        for (Map<String, Object> record : found) {
            String field = fieldNamed(record, key);
            if (field == null) {
                return found;
            }
            Map<String, String> byId = new HashMap<>();
            byId.put("id", String.valueOf(record.get(field)));
            joined.addAll(find(target, byId, false));
        }
        return joined;
    }

    /**
     * The newest record above the version that the client holds (by the numbers of its dotted
     * version), among those for a watch where the client names one and for the app where it
     * names none; null for none.
     */
    private Map<String, Object> newerThan(String resource, Map<String, String> filters, String held) {
        Map<String, Object> newest = null;
        for (Map<String, Object> record : find(resource, filters, true)) {
            Object version = record.get("version");
            if (version != null && (record.get("watchId") != null) == filters.containsKey("watchId")
                    && compareVersions(String.valueOf(version), held) > 0
                    && (newest == null || compareVersions(String.valueOf(version), String.valueOf(newest.get("version"))) > 0)) {
                newest = record;
            }
        }
        return newest;
    }

    private static int compareVersions(String a, String b) {
        if (b == null) {
            return 1;
        }
        String[] left = a.split("\\D+");
        String[] right = b.split("\\D+");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length && !left[i].isEmpty() ? Long.parseLong(left[i]) : 0;
            long r = i < right.length && !right[i].isEmpty() ? Long.parseLong(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads of what the watch and the cloud's settings hold, computed from the stored records;
     * null for any other call:
     * - /imAccount/isOnline/{watchId}: the watch's IM account as the IM server records it
     *   (standin.im.ImStandIn), offline while it never came online;
     * - /classmode/isAlert: whether the watch must be updated before it keeps several class
     *   periods: 1 where the cloud holds a newer firmware for it than the one it reports;
     * - /server/moduleswitch/getForAppByParam: the cloud's module switches that apply to each
     *   asked watch (by its id and model, and the app's program), by watch;
     * - /smartwatch/server/getShopMallH5Url: the shop mall page (the circle tab's H5 site) that
     *   the cloud keeps, its last record;
     * - /zone/mainswitch/{watchId} (GET): the school guard's main switch, "0" or "1", as its PUT
     *   kept it in the watch's zone records, "0" (off) while it was never set;
     * - /zone/watch/{watchId}: the school guard's settings of the watch, whose times (saved as a
     *   record of type 2) are read in the school's record (its period) and the home's (its period,
     *   the time to be home by, ltgh, as a JSON text).
     */
    private Map<String, Object> watchState(String joined, Object body, Map<String, String> variables,
                                           Endpoint endpoint) {
        Map<String, String> byWatch = new HashMap<>();
        byWatch.put("watchId", variables.containsKey("watchId") ? variables.get("watchId") : scalars(body).get("watchId"));
        if (joined.equals("/imAccount/isOnline")) {
            List<Map<String, Object>> reported = find("imAccount", byWatch, false);
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("onlineStatus", 0);
            status.put("powerState", 1);
            status.put("offTime", 0);
            if (!reported.isEmpty()) {
                status.putAll(reported.get(reported.size() - 1));
            }
            return envelope(OK, "success", endpoint.view(status));
        }
        if (joined.equals("/classmode/isAlert")) {
            Map<String, String> byId = new HashMap<>();
            byId.put("id", String.valueOf(byWatch.get("watchId")));
            List<Map<String, Object>> watches = find("watchaccount", byId, false);
            Object firmware = watches.isEmpty() ? null : watches.get(0).get("firmware");
            boolean update = firmware != null && newerThan("version", byWatch, String.valueOf(firmware)) != null;
            return envelope(OK, "success", update ? 1 : 0);
        }
        if (joined.equals("/server/moduleswitch/getForAppByParam") && body instanceof Map) {
            Map<?, ?> param = (Map<?, ?>) body;
            List<Object> watchIds = new ArrayList<>();
            if (param.get("watchIds") instanceof List) {
                watchIds.addAll((List<?>) param.get("watchIds"));
            } else {
                Map<String, String> byMobile = new HashMap<>();
                byMobile.put("mobileId", String.valueOf(param.get("mobileId")));
                for (Map<String, Object> binding : find("mobilewatch", byMobile, false)) {
                    watchIds.add(binding.get("watchId"));
                }
            }
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Object watchId : watchIds) {
                Map<String, String> byId = new HashMap<>();
                byId.put("id", String.valueOf(watchId));
                List<Map<String, Object>> watches = find("watchaccount", byId, false);
                Map<String, Object> watch = watches.isEmpty() ? new HashMap<String, Object>() : watches.get(0);
                List<Map<String, Object>> switches = new ArrayList<>();
                for (Map<String, Object> setting : records("moduleswitch")) {
                    if (applies(setting.get("watchId"), watchId) && applies(setting.get("watchModel"), watch.get("model"))
                            && applies(setting.get("program"), param.get("program"))
                            && (!(param.get("modules") instanceof List)
                            || ((List<?>) param.get("modules")).stream().anyMatch(module -> applies(module, setting.get("module"))))) {
                        switches.add(setting);
                    }
                }
                Map<String, Object> forWatch = new LinkedHashMap<>();
                forWatch.put("watchId", watchId);
                forWatch.put("moduleSwitchs", switches);
                answer.add(forWatch);
            }
            return envelope(OK, "success", endpoint.view(answer));
        }
        if (joined.equals("/zone/mainswitch") && endpoint.method.equals("GET")) {
            // the state that the last PUT of /zone/mainswitch/{watchId}/{state} kept in the watch's
            // zone records; off (0) while none was kept
            Object state = 0;
            for (Map<String, Object> setting : find("zone", byWatch, false)) {
                state = setting.containsKey("state") ? setting.get("state") : state;
            }
            return envelope(OK, "success", String.valueOf(state));
        }
        if (joined.equals("/zone/watch")) {
            List<Map<String, Object>> saved = find("zone", byWatch, false);
            List<Map<String, Object>> settings = new ArrayList<>();
            Map<String, Object> times = null;
            for (Map<String, Object> setting : saved) {
                times = "2".equals(String.valueOf(setting.get("type"))) ? setting : times;
            }
            for (Map<String, Object> setting : saved) {
                Map<String, Object> read = new LinkedHashMap<>(setting);
                if (times != null && "0".equals(String.valueOf(setting.get("type")))) {
                    read.put("period", times.get("period"));
                } else if (times != null && "1".equals(String.valueOf(setting.get("type")))
                        && times.get("period") instanceof String) {
                    try {
                        Map<?, ?> period = json.readValue((String) times.get("period"), Map.class);
                        read.put("period", json.writeValueAsString(period.get("ltgh")));
                    } catch (IOException e) {
                        // times whose period is no JSON object leave the home's period as it is
                    }
                }
                settings.add(read);
            }
            return envelope(OK, "success", endpoint.view(settings));
        }
        if (joined.equals("/smartwatch/server/getShopMallH5Url")) {
            List<Map<String, Object>> pages = records("shopmall");
            return pages.isEmpty() ? envelope(NO_SOURCE, "no such resource", null)
                    : envelope(OK, "success", endpoint.view(pages.get(pages.size() - 1)));
        }
        return null;
    }

    /** A setting's condition holds where it names none, or the value asked. */
    private static boolean applies(Object condition, Object value) {
        return condition == null || condition.equals(value) || String.valueOf(condition).equals(String.valueOf(value));
    }

    private Map<String, Object> write(String method, String resource, Map<String, String> filters, Object body,
                                      Endpoint endpoint) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (body instanceof List) {
            for (Object item : (List<?>) body) {
                if (item instanceof Map) {
                    items.add(copy((Map<?, ?>) item));
                }
            }
        } else if (body instanceof Map) {
            items.add(copy((Map<?, ?>) body));
            for (Object value : ((Map<?, ?>) body).values()) {
                // a list of the resource's records by their ids (a new order of contacts) changes them
                if (value instanceof List && !((List<?>) value).isEmpty() && identifiesRecords(resource, (List<?>) value)) {
                    items.clear();
                    for (Object listed : (List<?>) value) {
                        items.add(copy((Map<?, ?>) listed));
                    }
                }
            }
        } else if (!filters.isEmpty()) {
            items.add(new LinkedHashMap<String, Object>());
        }
        if (items.isEmpty()) {
            return envelope(PARAMETER_INVALID, "empty body", null);
        }
        List<Map<String, Object>> stored = new ArrayList<>();
        for (Map<String, Object> item : items) {
            for (Map.Entry<String, String> filter : filters.entrySet()) {
                if (!item.containsKey(filter.getKey()) || item.get(filter.getKey()) == null) {
                    item.put(filter.getKey(), filter.getValue());
                }
            }
            stored.add(upsert(method, resource, item, endpoint));
        }
        Object data;
        switch (endpoint.shape) {
            case LIST:
                data = endpoint.view(stored);
                break;
            case TEXT:
                data = String.valueOf(stored.get(0).get("id"));
                break;
            case NUMBER:
                data = stored.size();
                break;
            case FLAG:
                data = Boolean.TRUE;
                break;
            default:
                data = endpoint.view(body instanceof List ? stored : stored.get(0));
        }
        return envelope(OK, "success", data);
    }

    private boolean identifiesRecords(String resource, List<?> entries) {
        for (Object entry : entries) {
            Object id = entry instanceof Map ? ((Map<?, ?>) entry).get("id") : null;
            Map<String, String> byId = new HashMap<>();
            byId.put("id", String.valueOf(id));
            if (id == null || find(resource, byId, false).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A record that names an existing one by its id changes it; a PUT also changes the record
     * with the same keys (its *Id, type, key and number fields); anything else is a new record.
     */
    private Map<String, Object> upsert(String method, String resource, Map<String, Object> item, Endpoint endpoint) {
        List<Map<String, Object>> records = records(resource);
        Object id = item.get("id");
        Map<String, Object> existing = null;
        if (id != null) {
            for (Map<String, Object> record : records) {
                if (String.valueOf(id).equals(String.valueOf(record.get("id")))) {
                    existing = record;
                }
            }
        } else if (method.equals("PUT")) {
            Map<String, String> keys = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : item.entrySet()) {
                String name = entry.getKey();
                if (entry.getValue() != null && isScalar(entry.getValue()) && (name.endsWith("Id") || name.endsWith("ID")
                        || name.equals("type") || name.equals("key") || name.equals("number"))) {
                    keys.put(name, String.valueOf(entry.getValue()));
                }
            }
            if (!keys.isEmpty()) {
                for (Map<String, Object> record : records) {
                    if (matchesExactly(record, keys)) {
                        existing = record;
                    }
                }
                if (existing == null) {
                    existing = listed(records, keys);
                }
            }
        }
        if (existing == null) {
            insert(resource, item);
            fillCloudIds(item, Endpoint.rawClass(Endpoint.elementOrSelf(endpoint.dataType)));
            for (Type tied : endpoint.tiedTypes) {
                fillCloudIds(item, Endpoint.rawClass(Endpoint.elementOrSelf(tied)));
            }
            return item;
        }
        // a change of one element of a list (a switch's item) is answered as it was sent
        return merge(existing, item, false) ? item : existing;
    }

    /** An element of a record's list that has the keys (a switch among a watch's switches); null for none. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> listed(List<Map<String, Object>> records, Map<String, String> keys) {
        Map<String, Object> found = null;
        for (Map<String, Object> record : records) {
            for (Object value : record.values()) {
                for (Object element : value instanceof List ? (List<?>) value : new ArrayList<Object>()) {
                    if (element instanceof Map && matchesExactly((Map<String, Object>) element, keys)) {
                        found = (Map<String, Object>) element;
                    }
                }
            }
        }
        return found;
    }

    /**
     * Writes the sent fields over a record; true when a sent object went into a list element. A
     * sent object that names the id of an element of the record's list of that name in the plural
     * (a switch's item among its items) changes that element; in such an element, a sent list of
     * JSON texts with ids (a config item's periods) replaces the entries with those ids and adds
     * the others.
     */
    private boolean merge(Map<String, Object> record, Map<?, ?> sent, boolean element) {
        boolean intoList = false;
        for (Map.Entry<?, ?> entry : sent.entrySet()) {
            String name = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            Object plural = record.get(name + "s");
            Object current = record.get(name);
            if (value == null) {
                continue;
            }
            if (value instanceof Map && ((Map<?, ?>) value).get("id") != null && plural instanceof List) {
                for (Object listed : (List<?>) plural) {
                    if (listed instanceof Map && String.valueOf(((Map<?, ?>) value).get("id"))
                            .equals(String.valueOf(((Map<?, ?>) listed).get("id")))) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> target = (Map<String, Object>) listed;
                        merge(target, (Map<?, ?>) value, true);
                        intoList = true;
                    }
                }
            } else if (element && value instanceof List && current instanceof List) {
                record.put(name, mergeById((List<?>) current, (List<?>) value));
            } else {
                record.put(name, value);
            }
        }
        return intoList;
    }

    private List<Object> mergeById(List<?> stored, List<?> sent) {
        List<Object> merged = new ArrayList<Object>(stored);
        for (Object entry : sent) {
            Object id = idOf(entry);
            int at = -1;
            for (int i = 0; i < merged.size() && id != null; i++) {
                if (String.valueOf(id).equals(String.valueOf(idOf(merged.get(i))))) {
                    at = i;
                }
            }
            if (at >= 0) {
                merged.set(at, entry);
            } else {
                merged.add(entry);
            }
        }
        return merged;
    }

    private Object idOf(Object entry) {
        try {
            Object parsed = entry instanceof String ? json.readValue((String) entry, Object.class) : entry;
            return parsed instanceof Map ? ((Map<?, ?>) parsed).get("id") : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Adds a record, with the id a server gives it where it has none: digits, which the app reads
     * into a text id and a number id alike; a watch's new Wi-Fi with the state the cloud gives it.
     */
    private Map<String, Object> insert(String resource, Map<String, Object> record) {
        if (record.get("id") == null) {
            record.put("id", String.valueOf(nextRecordId.getAndIncrement()));
        }
        if (resource.equals("watchWifi") && record.get("status") == null) {
            // a Wi-Fi added for a watch is syncing to it (status 0) until the watch confirms it
            record.put("status", 0);
        }
        records(resource).add(record);
        if (resource.equals("mobilewatch") && record.get("watchId") != null) {
            bindInIm(record);
            contactOfBinding(record);
        }
        return record;
    }

    /** The bound phone among the watch's contacts, as the real cloud keeps it on binding. */
    private void contactOfBinding(Map<String, Object> binding) {
        for (Map<String, Object> mobile : records("mobileaccount")) {
            if (String.valueOf(binding.get("mobileId")).equals(String.valueOf(mobile.get("id")))) {
                Map<String, Object> contact = new LinkedHashMap<>();
                contact.put("watchId", binding.get("watchId"));
                contact.put("mobileNumber", mobile.get("number"));
                contact.put("salutation", binding.get("salutation"));
                insert("contact", contact);
            }
        }
    }

    /**
     * What a binding hands out in the IM, as the real cloud does on binding: the watch's IM
     * account (which the phone finds the watch of a push by, and chats with singly) and its
     * family dialog go with the binding (imAccountInfo), and the dialog's members (the watch and
     * each phone bound to it) with the chat's dialog accounts.
     */
    private void bindInIm(Map<String, Object> binding) {
        String watchId = String.valueOf(binding.get("watchId"));
        Map<String, Object> imAccountInfo = new LinkedHashMap<>();
        imAccountInfo.put("imAccountId", imAccountOf(watchId));
        imAccountInfo.put("familyChatDialogId", familyDialogOf(watchId));
        binding.put("imAccountInfo", imAccountInfo);
        List<Map<String, Object>> members = new ArrayList<>();
        Map<String, Object> watch = new LinkedHashMap<>();
        watch.put("imAccountId", imAccountOf(watchId));
        watch.put("accountType", 1);
        watch.put("accountId", watchId);
        for (Map<String, Object> record : records("watchaccount")) {
            if (watchId.equals(String.valueOf(record.get("id")))) {
                watch.put("name", record.get("name"));
            }
        }
        members.add(watch);
        for (Map<String, Object> bound : records("mobilewatch")) {
            if (watchId.equals(String.valueOf(bound.get("watchId")))) {
                Map<String, Object> phone = new LinkedHashMap<>();
                phone.put("imAccountId", imAccountOf(String.valueOf(bound.get("mobileId"))));
                phone.put("accountType", 0);
                phone.put("accountId", bound.get("mobileId"));
                phone.put("name", bound.get("salutation"));
                phone.put("role", bound.get("type"));
                members.add(phone);
            }
        }
        Map<String, Object> family = new LinkedHashMap<>();
        family.put("watchId", watchId);
        family.put("accounts", members);
        Map<String, Object> dialog = new LinkedHashMap<>();
        dialog.put("watchId", watchId);
        dialog.put("imDialogId", familyDialogOf(watchId));
        dialog.put("familyList", new ArrayList<>(java.util.Collections.singletonList(family)));
        Map<String, String> byWatch = new HashMap<>();
        byWatch.put("watchId", watchId);
        records("dialogaccount").removeAll(find("dialogaccount", byWatch, false));
        records("dialogaccount").add(dialog);
    }

    /** The IM account of a phone or a watch (by its mobile or watch id), one for good. */
    public synchronized long imAccountOf(String businessId) {
        Long account = imAccounts.get(businessId);
        if (account == null) {
            account = nextImId.getAndIncrement();
            imAccounts.put(businessId, account);
        }
        return account;
    }

    /** The family chat dialog of a watch, one for good. */
    public synchronized long familyDialogOf(String watchId) {
        return imAccountOf("family:" + watchId);
    }

    /** The IM accounts in a dialog: a family dialog holds its watch and the phones bound to it. */
    public synchronized List<Long> dialogMembers(long dialogId) {
        List<Long> members = new ArrayList<>();
        for (Map<String, Object> dialog : records("dialogaccount")) {
            if (String.valueOf(dialogId).equals(String.valueOf(dialog.get("imDialogId")))) {
                for (Object family : (List<?>) dialog.get("familyList")) {
                    for (Object member : (List<?>) ((Map<?, ?>) family).get("accounts")) {
                        members.add(((Number) ((Map<?, ?>) member).get("imAccountId")).longValue());
                    }
                }
            }
        }
        return members;
    }

    /**
     * A call from the phone to its watch (/videocall/call), kept as a record and answered with
     * the channel that the call joins on the call engine the app has (provider 1): a channel
     * named after the call, the caller's IM account as its uid, and a token of its own.
     */
    private Map<String, Object> videoCall(Map<String, Object> call, Endpoint endpoint) {
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("providers", 1);
        channel.put("channelName", "videocall-" + insert("videocall", call).get("id"));
        channel.put("uid", imAccountOf(String.valueOf(call.get("callerId"))));
        channel.put("token", newId());
        call.putAll(channel);
        return envelope(OK, "success", endpoint.view(channel));
    }

    /**
     * The start page's advert settings as the cloud keeps them (the last record of "constant"
     * that holds startPageParams); where a setting names no address for its picture bundle, it
     * names this cloud's (/startpage/{bundleName}.zip, served by startPageBundle).
     */
    private Map<String, Object> startPageParams(Endpoint endpoint) {
        Map<String, Object> found = null;
        for (Map<String, Object> record : records("constant")) {
            found = record.get("startPageParams") instanceof List ? record : found;
        }
        if (found == null) {
            return envelope(NO_SOURCE, "no such resource", null);
        }
        List<Object> params = new ArrayList<>();
        for (Object entry : (List<?>) found.get("startPageParams")) {
            Map<String, Object> param = entry instanceof Map ? copy((Map<?, ?>) entry) : null;
            Map<String, Object> value = param == null ? null : startPageParam(param.get("v"));
            if (value != null && value.get("bundleName") != null && value.get("url") == null) {
                value.put("url", baseUrl() + "/startpage/" + value.get("bundleName") + ".zip");
                try {
                    param.put("v", json.writeValueAsString(value));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            params.add(param == null ? entry : param);
        }
        Map<String, Object> answer = new LinkedHashMap<>(found);
        answer.put("startPageParams", params);
        return envelope(OK, "success", endpoint.view(answer));
    }

    /** A start-page setting's JSON text (its "v") as a map; null where it is none. */
    private Map<String, Object> startPageParam(Object text) {
        try {
            Object parsed = text instanceof String ? json.readValue((String) text, Object.class) : null;
            return parsed instanceof Map ? copy((Map<?, ?>) parsed) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The picture bundle of a stored start-page setting ({bundleName}.zip): its background,
     * countdown and click pictures (banner1, timeBg, clickDone), each a plain picture of one
     * colour drawn here.
     */
    private synchronized byte[] startPageBundle(String file) throws IOException {
        String bundleName = file.replaceFirst("\\.zip$", "");
        boolean stored = false;
        for (Map<String, Object> record : records("constant")) {
            for (Object entry : record.get("startPageParams") instanceof List
                    ? (List<?>) record.get("startPageParams") : new ArrayList<Object>()) {
                Map<String, Object> value = entry instanceof Map ? startPageParam(((Map<?, ?>) entry).get("v")) : null;
                stored |= value != null && bundleName.equals(String.valueOf(value.get("bundleName")));
            }
        }
        if (!stored) {
            throw new IOException("no start page bundle " + bundleName);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        String[] pictures = {"banner1@2x", "timeBg@2x", "clickDone@2x"};
        int[] colours = {0x3b7dd8, 0x404040, 0xf29b1d};
        for (int i = 0; i < pictures.length; i++) {
            BufferedImage picture = new BufferedImage(i == 0 ? 108 : 24, i == 0 ? 192 : 24, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < picture.getWidth(); x++) {
                for (int y = 0; y < picture.getHeight(); y++) {
                    picture.setRGB(x, y, colours[i]);
                }
            }
            zip.putNextEntry(new ZipEntry(bundleName + "/" + pictures[i] + ".png"));
            ImageIO.write(picture, "png", zip);
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    /** Copies of a resource's records, oldest first. */
    public synchronized List<Map<String, Object>> recordsOf(String resource) {
        List<Map<String, Object>> copies = new ArrayList<>();
        for (Map<String, Object> record : records(resource)) {
            copies.add(new LinkedHashMap<>(record));
        }
        return copies;
    }

    /**
     * The cloud's own id of a new record under the name its answer type gives it (a class mode's
     * classId): where the type has exactly one text *Id field that the client did not send, that
     * field gets the record id.
     */
    private static void fillCloudIds(Map<String, Object> record, Class<?> type) {
        List<String> unsent = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                String name = field.getName();
                if (field.getType() == String.class && name.endsWith("Id") && record.get(name) == null
                        && !java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    unsent.add(name);
                }
            }
        }
        if (unsent.size() == 1) {
            record.put(unsent.get(0), record.get("id"));
        }
    }

    private List<Map<String, Object>> records(String resource) {
        List<Map<String, Object>> records = resources.get(resource);
        if (records == null) {
            records = new ArrayList<>();
            resources.put(resource, records);
        }
        return records;
    }

    /**
     * Records matching every filter: a field of the filter's name holds its value, or, where the
     * record has no such field, any of its fields does (so /mobileaccount/id/{mobileId} finds the
     * account whose id it is). With lenient set, a filter naming no field of any record (a page
     * size) is left out.
     */
    private List<Map<String, Object>> find(String resource, Map<String, String> filters, boolean lenient) {
        List<Map<String, Object>> records = records(resource);
        Map<String, String> used = new LinkedHashMap<>(filters);
        if (lenient) {
            for (Iterator<Map.Entry<String, String>> it = used.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> filter = it.next();
                boolean named = false;
                for (Map<String, Object> record : records) {
                    named |= fieldNamed(record, filter.getKey()) != null || containsText(record, filter.getValue());
                }
                if (!named) {
                    it.remove();
                }
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : records) {
            boolean all = true;
            for (Map.Entry<String, String> filter : used.entrySet()) {
                String field = fieldNamed(record, filter.getKey());
                if (field != null) {
                    all &= filter.getValue().equals(String.valueOf(record.get(field)));
                } else {
                    all &= containsText(record, filter.getValue());
                }
            }
            if (all) {
                found.add(record);
            }
        }
        return found;
    }

    private List<Map<String, Object>> remove(String resource, Map<String, String> filters) {
        List<Map<String, Object>> removed = filters.isEmpty()
                ? new ArrayList<Map<String, Object>>() : find(resource, filters, false);
        records(resource).removeAll(removed);
        return removed;
    }

    private static boolean matchesExactly(Map<String, Object> record, Map<String, String> keys) {
        for (Map.Entry<String, String> key : keys.entrySet()) {
            if (!key.getValue().equals(String.valueOf(record.get(key.getKey())))) {
                return false;
            }
        }
        return true;
    }

    private static String fieldNamed(Map<String, Object> record, String name) {
        for (String field : record.keySet()) {
            if (field.equalsIgnoreCase(name)) {
                return field;
            }
        }
        return null;
    }

    private static boolean containsText(Map<String, Object> record, String value) {
        for (Object field : record.values()) {
            if (isScalar(field) && value.equals(String.valueOf(field))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The login's init data: the phone account of the caller's authId, the watches bound to it
     * and their accounts; "000005" when the sign-on account has no phone account yet.
     */
    private Map<String, Object> initData(HttpExchange exchange, Endpoint endpoint) {
        String authId = exchange.getRequestHeaders().getFirst("authId");
        Map<String, String> byAuthId = new HashMap<>();
        byAuthId.put("authId", String.valueOf(authId));
        List<Map<String, Object>> mobiles = authId == null ? new ArrayList<Map<String, Object>>()
                : find("mobileaccount", byAuthId, false);
        if (mobiles.isEmpty()) {
            return envelope(NO_SOURCE, "no mobile account for authId " + authId, null);
        }
        Map<String, Object> mobile = mobiles.get(mobiles.size() - 1);
        // the phone's own IM account goes with its account, as the real cloud hands it
        mobile.put("imAccountInfo", java.util.Collections.singletonMap("imAccountId",
                imAccountOf(String.valueOf(mobile.get("id")))));
        Map<String, String> byMobile = new HashMap<>();
        byMobile.put("mobileId", String.valueOf(mobile.get("id")));
        List<Map<String, Object>> bindings = find("mobilewatch", byMobile, false);
        List<Map<String, Object>> watches = new ArrayList<>();
        for (Map<String, Object> binding : bindings) {
            Map<String, String> byWatch = new HashMap<>();
            byWatch.put("id", String.valueOf(binding.get("watchId")));
            watches.addAll(find("watchaccount", byWatch, false));
        }
        Map<String, Object> init = new LinkedHashMap<>();
        init.put("mobileAccount", mobile);
        init.put("mobileWatchs", bindings);
        init.put("watchAccounts", watches);
        return envelope(OK, "success", endpoint.view(init));
    }

    // ------------------------------------------------------------------ sign-on server

    private byte[] serveSso(String call, HttpExchange exchange, byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (call.equals("rsakey")) {
            String key = Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
            return json.writeValueAsBytes(envelope(OK, "success", key));
        }
        String encryptKey = exchange.getRequestHeaders().getFirst("EncryptKey");
        String aesKey = null;
        Map<String, String> params;
        if (encryptKey != null && !text.startsWith("{")) {
            aesKey = new String(rsaDecrypt(encryptKey), StandardCharsets.UTF_8);
            text = new String(aes(Cipher.DECRYPT_MODE, aesKey, base64(text)), StandardCharsets.UTF_8);
        }
        if (text.startsWith("{")) {
            params = new HashMap<>();
            Map<?, ?> parsed = json.readValue(text, Map.class);
            for (Map.Entry<?, ?> entry : parsed.entrySet()) {
                params.put(String.valueOf(entry.getKey()),
                        entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        } else {
            params = parseForm(text);
        }
        byte[] answer = json.writeValueAsBytes(sso(call, params));
        if (aesKey == null) {
            return answer;
        }
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, aesKey, answer))
                .getBytes(StandardCharsets.UTF_8);
    }

    private synchronized Map<String, Object> sso(String call, Map<String, String> p) {
        String number = p.get("userName") != null ? p.get("userName") : p.get("accountName");
        SsoAccount account = number == null ? null : accounts.get(number);
        switch (call) {
            case "checkAccount":
                if (isEmpty(number)) {
                    return envelope(ACCOUNT_EMPTY, "account is empty", null);
                }
                return account == null ? envelope(OK, "success", null)
                        : envelope(ACCOUNT_EXIST, "account exists", null);
            case "sendRandCode":
            case "getRandCode": {
                if (isEmpty(number)) {
                    return envelope(ACCOUNT_EMPTY, "account is empty", null);
                }
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                String key = newId();
                codesByNumber.put(number, code);
                codesByKey.put(key, new String[]{number, code});
                System.out.println("cloud stand-in: verification code " + code + " texted to " + number);
                return envelope(OK, "success", key);
            }
            case "checkRandCode":
            case "checkRandCodeForAppModifyPhone":
                return codeMatches(p, number) ? envelope(OK, "success", null)
                        : envelope(RANDCODE_WRONG, "wrong verification code", null);
            case "regist": {
                if (isEmpty(number)) {
                    return envelope(ACCOUNT_EMPTY, "account is empty", null);
                }
                if (account != null) {
                    return envelope(ACCOUNT_EXIST, "account exists", null);
                }
                if (isEmpty(p.get("password"))) {
                    return envelope(PASSWORD_EMPTY, "password is empty", null);
                }
                if (!codeMatches(p, number)) {
                    return envelope(RANDCODE_WRONG, "wrong verification code", null);
                }
                account = new SsoAccount(String.valueOf(nextAccountId.getAndIncrement()), number,
                        p.get("areaCode"), p.get("password"));
                accounts.put(number, account);
                codesByNumber.remove(number);
                return envelope(OK, "success", session(account));
            }
            case "login":
            case "login2":
                if (account == null) {
                    return envelope(ACCOUNT_NOTEXIST, "no such account", null);
                }
                if (account.password.equals(p.get("password"))
                        || (call.equals("login2") && !isEmpty(p.get("randcode")) && codeMatches(p, number))) {
                    codesByNumber.remove(number);
                    return envelope(OK, "success", session(account));
                }
                return envelope(ACCOUNT_PASSWORD_WRONG, "wrong account or password", null);
            case "verifyPassword":
                if (account == null) {
                    return envelope(ACCOUNT_NOTEXIST, "no such account", null);
                }
                return account.password.equals(p.get("password")) ? envelope(OK, "success", null)
                        : envelope(ACCOUNT_PASSWORD_WRONG, "wrong account or password", null);
            case "resetPassword":
                if (account == null) {
                    return envelope(ACCOUNT_NOTEXIST, "no such account", null);
                }
                if (!codeMatches(p, number)) {
                    return envelope(RANDCODE_WRONG, "wrong verification code", null);
                }
                if (isEmpty(p.get("password"))) {
                    return envelope(PASSWORD_EMPTY, "password is empty", null);
                }
                account.password = p.get("password");
                codesByNumber.remove(number);
                return envelope(OK, "success", null);
            case "resetPasswordForBindPhone": {
                // The code went to the phone bound to the account (receivePhone).
                SsoAccount owner = accounts.get(p.get("getPassPhone"));
                if (owner == null) {
                    return envelope(ACCOUNT_NOTEXIST, "no such account", null);
                }
                if (!codeMatches(p, p.get("receivePhone"))) {
                    return envelope(RANDCODE_WRONG, "wrong verification code", null);
                }
                if (isEmpty(p.get("password"))) {
                    return envelope(PASSWORD_EMPTY, "password is empty", null);
                }
                owner.password = p.get("password");
                return envelope(OK, "success", null);
            }
            case "areaCodeList":
                return envelope(OK, "success", areaCodes());
            case "verifyWeakPassword":
                return isWeak(p.get("password")) ? envelope(PASSWORD_INVALID, "weak password", null)
                        : envelope(OK, "success", null);
            default:
                return sessionCall(call, p);
        }
    }

    /** The calling codes of the regions, as a JSON text list of {areaCode, countryCode}. */
    private String areaCodes() {
        PhoneNumberUtil phoneNumbers = PhoneNumberUtil.getInstance();
        List<Map<String, Object>> codes = new ArrayList<>();
        for (String region : new TreeSet<>(phoneNumbers.getSupportedRegions())) {
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("areaCode", String.valueOf(phoneNumbers.getCountryCodeForRegion(region)));
            code.put("countryCode", region);
            codes.add(code);
        }
        try {
            return json.writeValueAsString(codes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls made with a session ticket: password change, token check, logout, number change. */
    private Map<String, Object> sessionCall(String call, Map<String, String> p) {
        SsoAccount account = null;
        for (SsoAccount candidate : accounts.values()) {
            if (candidate.accountId.equals(p.get("accountId"))) {
                account = candidate;
            }
        }
        String ticketAccount = p.get("ticket") == null ? null : sessions.get(ticketOf(p.get("ticket")));
        switch (call) {
            case "verifyToken":
                return ticketAccount != null ? envelope(OK, "success", null)
                        : envelope(TOKEN_INVALID, "invalid ticket", null);
            case "logout":
                sessions.remove(ticketOf(String.valueOf(p.get("ticket"))));
                return envelope(OK, "success", null);
            case "modifyPassword":
            case "verifyUserPower":
                if (account == null) {
                    return envelope(ACCOUNT_NOTEXIST, "no such account", null);
                }
                String old = call.equals("modifyPassword") ? p.get("oldPassword") : p.get("password");
                if (!account.password.equals(old)) {
                    return envelope(OLDPASSWORD_INVALID, "wrong password", null);
                }
                if (call.equals("modifyPassword")) {
                    if (isEmpty(p.get("newPassword"))) {
                        return envelope(PASSWORD_EMPTY, "password is empty", null);
                    }
                    account.password = p.get("newPassword");
                }
                return envelope(OK, "success", null);
            case "modifyUserPhone":
            case "modifyUsername": {
                String number = p.get("userName");
                if (account == null) {
                    account = accounts.get(p.get("userNameOld"));
                }
                if (account == null) {
                    return envelope(ACCOUNT_NOTEXIST, "no such account", null);
                }
                if (isEmpty(number)) {
                    return envelope(ACCOUNT_EMPTY, "account is empty", null);
                }
                if (accounts.containsKey(number)) {
                    return envelope(ACCOUNT_EXIST, "account exists", null);
                }
                accounts.remove(account.number);
                account.number = number;
                accounts.put(number, account);
                return envelope(OK, "success", null);
            }
            default:
                return envelope("000002", "unknown call " + call, null);
        }
    }

    /** The login answer's data: a JSON text that the app parses and keeps whole as its ticket. */
    private String session(SsoAccount account) {
        String ticket = newId();
        sessions.put(ticket, account.accountId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("accountId", account.accountId);
        data.put("ticket", ticket);
        try {
            return json.writeValueAsString(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app sends back the whole login data as its ticket; the session id is inside it. */
    private String ticketOf(String ticket) {
        try {
            Object parsed = json.readValue(ticket, Object.class);
            if (parsed instanceof Map && ((Map<?, ?>) parsed).get("ticket") != null) {
                return String.valueOf(((Map<?, ?>) parsed).get("ticket"));
            }
        } catch (IOException e) {
            // a plain ticket
        }
        return ticket;
    }

    private boolean codeMatches(Map<String, String> p, String number) {
        String code = p.get("randcode");
        if (isEmpty(code)) {
            return false;
        }
        String[] keyed = p.get("randcodeKey") == null ? null : codesByKey.get(p.get("randcodeKey"));
        if (keyed != null) {
            return code.equals(keyed[1]) && (number == null || keyed[0].equals(number));
        }
        return number != null && code.equals(codesByNumber.get(number));
    }

    private static boolean isWeak(String password) {
        if (password == null || password.length() < 6) {
            return true;
        }
        for (int i = 1; i < password.length(); i++) {
            if (password.charAt(i) != password.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    private static final class SsoAccount {
        final String accountId;
        String number;
        final String areaCode;
        String password;

        SsoAccount(String accountId, String number, String areaCode, String password) {
            this.accountId = accountId;
            this.number = number;
            this.areaCode = areaCode;
            this.password = password;
        }
    }

    // ------------------------------------------------------------------ encodings

    private byte[] rsaDecrypt(String base64Text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        return cipher.doFinal(base64(base64Text));
    }

    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(data);
    }

    private static byte[] base64(String text) {
        return Base64.getMimeDecoder().decode(text.replace("\"", "").trim());
    }

    private static byte[] gunzipIfZipped(byte[] body) throws IOException {
        if (body.length < 2 || (body[0] & 0xff) != 0x1f || (body[1] & 0xff) != 0x8b) {
            return body;
        }
        return readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return form;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private String newId() {
        return String.format(Locale.US, "%016x%016x", random.nextLong(), random.nextLong());
    }

    private static Map<String, Object> copy(Map<?, ?> map) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            copy.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return copy;
    }

    /** The request body's plain fields, by name. */
    private static Map<String, String> scalars(Object body) {
        Map<String, String> scalars = new LinkedHashMap<>();
        if (body instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) body).entrySet()) {
                if (isScalar(entry.getValue())) {
                    scalars.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return scalars;
    }

    private static boolean isScalar(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    // ------------------------------------------------------------------ the app's endpoints

    enum Shape { LIST, OBJECT, TEXT, NUMBER, FLAG, ANY }

    /**
     * One call of the app's Retrofit interfaces: its method, path template, the shape of its
     * answer's data and the type the app reads it into.
     */
    static final class Endpoint {
        /** Last path words of POSTs that read; "bindnumber" looks a watch up by its bind number. */
        private static final String[] QUERY_WORDS = {"get", "query", "list", "search", "latest", "multi", "bindnumber"};

        final String method;
        final String[] template;
        final Shape shape;
        final Type dataType;
        /** The answer types of the calls that tie with this one (when dataType is left null). */
        final List<Type> tiedTypes = new ArrayList<>();

        Endpoint(String method, String[] template, Shape shape, Type dataType) {
            this.method = method;
            this.template = template;
            this.shape = shape;
            this.dataType = dataType;
        }

        static boolean isVariable(String segment) {
            return segment.startsWith("{") && segment.endsWith("}");
        }

        List<String> literals(List<String> segments) {
            List<String> literals = new ArrayList<>();
            for (int i = 0; i < segments.size(); i++) {
                if (!isVariable(template[i])) {
                    literals.add(segments.get(i));
                }
            }
            return literals;
        }

        /** The resource: the path's first word, past the "smartwatch" and "operation" namespaces. */
        String resource(List<String> segments) {
            List<String> literals = literals(segments);
            if (literals.isEmpty()) {
                return "";
            }
            if ((literals.get(0).equals("smartwatch") || literals.get(0).equals("operation"))
                    && literals.size() > 1 && !isVariable(template[1])) {
                return literals.get(1);
            }
            return literals.get(0);
        }

        Map<String, String> variables(List<String> segments) {
            Map<String, String> variables = new LinkedHashMap<>();
            for (int i = 0; i < segments.size(); i++) {
                if (isVariable(template[i])) {
                    variables.put(template[i].substring(1, template[i].length() - 1), segments.get(i));
                }
            }
            return variables;
        }

        /** A POST that reads, such as /allguard/get, /location/getContrail or /watchaccount/bindnumber. */
        boolean isQuery(List<String> segments) {
            List<String> literals = literals(segments);
            String last = literals.isEmpty() ? "" : literals.get(literals.size() - 1).toLowerCase(Locale.US);
            for (String word : QUERY_WORDS) {
                if (last.equals(word) || (last.startsWith(word) && !word.equals("multi"))) {
                    return shape != Shape.FLAG;
                }
            }
            return false;
        }

        /**
         * A call that commands the watch: a GET (/mobileoperator/query/{watchId}/{type}: untyped
         * answer, values in the path; /notice/wear/{watchId}: the wear check), or the query that
         * the user types for the operator (POST /mobileoperator/queryinstruction), no read though
         * its word starts with "query".
         */
        boolean isCommand(List<String> segments) {
            List<String> literals = literals(segments);
            return method.equals("GET") && dataType != null && literals.size() == 2 && segments.size() > 2
                    && (shape == Shape.ANY && literals.get(1).equals("query")
                    || literals.get(0).equals("notice") && literals.get(1).equals("wear"))
                    || method.equals("POST") && literals.size() == 2 && literals.get(0).equals("mobileoperator")
                    && literals.get(1).equals("queryinstruction");
        }

        /**
         * The field that a POST reads when its last word names a field of the resource's records
         * that its body does not send (/version/releaseNote): null for any other call.
         */
        String fieldRead(List<String> segments, List<Map<String, Object>> records, Object body) {
            List<String> literals = literals(segments);
            if (!method.equals("POST") || literals.size() != 2 || isQuery(segments)
                    || (shape != Shape.ANY && shape != Shape.TEXT)
                    || (body instanceof Map && ((Map<?, ?>) body).containsKey(literals.get(1)))) {
                return null;
            }
            for (Map<String, Object> record : records) {
                if (record.containsKey(literals.get(1))) {
                    return literals.get(1);
                }
            }
            return null;
        }

        /**
         * The name of the one field of the answer's type (of each tied type alike), where that
         * field is a list: the type only holds a list of records; null for any other type.
         */
        String listHolder() {
            String holder = null;
            for (Type type : dataType != null ? java.util.Collections.singletonList(dataType) : tiedTypes) {
                Class<?> bean = rawClass(type);
                List<Field> fields = new ArrayList<>();
                for (Field field : bean == null || shapeOf(type) != Shape.OBJECT ? new Field[0] : bean.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        fields.add(field);
                    }
                }
                if (fields.size() != 1 || !Collection.class.isAssignableFrom(fields.get(0).getType())
                        || (holder != null && !holder.equals(fields.get(0).getName()))) {
                    return null;
                }
                holder = fields.get(0).getName();
            }
            return holder;
        }

        /** What the app reads: only the fields that its type has. */
        Object view(Object value) {
            return view(value, dataType, 0);
        }

        private Object view(Object value, Type type, int depth) {
            if (value instanceof List) {
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    list.add(view(item, elementOrSelf(type), depth + 1));
                }
                return list;
            }
            if (!(value instanceof Map)) {
                return value;
            }
            Class<?> bean = rawClass(type);
            Map<String, Object> view = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(entry.getKey());
                if (bean == null || Map.class.isAssignableFrom(bean) || bean == Object.class || depth > 6) {
                    view.put(key, view(entry.getValue(), null, depth + 1));
                    continue;
                }
                Type field = propertyType(bean, key);
                if (field != null) {
                    view.put(key, view(entry.getValue(), field, depth + 1));
                }
            }
            return view;
        }

        /** The endpoint of the app's interfaces whose template fits the path best (most literal words alike); null for none. */
        static Endpoint matchDeclared(List<Endpoint> endpoints, String method, List<String> segments) {
            Endpoint best = null;
            int bestScore = -1;
            // Two interfaces may declare one call with other answer types (the app's update and
            // the watch's version both read /version/latest): then no one type shapes the answer.
            List<Type> tiedTypes = new ArrayList<>();
            for (Endpoint endpoint : endpoints) {
                if (!endpoint.method.equals(method) || endpoint.template.length != segments.size()) {
                    continue;
                }
                int score = 0;
                boolean fits = true;
                for (int i = 0; i < segments.size() && fits; i++) {
                    if (isVariable(endpoint.template[i])) {
                        continue;
                    }
                    fits = endpoint.template[i].equals(segments.get(i));
                    score++;
                }
                if (fits && score > bestScore) {
                    best = endpoint;
                    bestScore = score;
                    tiedTypes.clear();
                    tiedTypes.add(endpoint.dataType);
                } else if (fits && score == bestScore
                        && !String.valueOf(best.dataType).equals(String.valueOf(endpoint.dataType))) {
                    tiedTypes.add(endpoint.dataType);
                }
            }
            if (tiedTypes.size() > 1) {
                Endpoint unshaped = new Endpoint(best.method, best.template, best.shape, null);
                unshaped.tiedTypes.addAll(tiedTypes);
                return unshaped;
            }
            return best;
        }

        static Endpoint undeclared(String method, List<String> segments) {
            // A call that no interface in the build declares: words are literal, values are
            // those with digits or long ones, and a read answers the last record it finds.
            String[] template = new String[segments.size()];
            for (int i = 0; i < segments.size(); i++) {
                String segment = segments.get(i);
                boolean value = segment.matches(".*\\d.*") || segment.length() >= 16;
                template[i] = value ? "{v" + i + "}" : segment;
            }
            return new Endpoint(method, template, Shape.ANY, null);
        }

        /** The Retrofit calls of the app's interfaces in the class output. */
        static List<Endpoint> scan() {
            List<Endpoint> endpoints = new ArrayList<>();
            ClassLoader loader = ClassLoader.getSystemClassLoader();
            for (String prefix : new String[]{"com/brirevan", "com/lannolor", "com/evmerel"}) {
                try {
                    Enumeration<URL> roots = loader.getResources(prefix);
                    while (roots.hasMoreElements()) {
                        URL root = roots.nextElement();
                        if (root.getProtocol().equals("file")) {
                            File dir = new File(root.toURI());
                            scanDir(dir, prefix.replace('/', '.'), loader, endpoints);
                        }
                    }
                } catch (Exception e) {
                    // no class output of that prefix
                }
            }
            return endpoints;
        }

        private static void scanDir(File dir, String pkg, ClassLoader loader, List<Endpoint> endpoints) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                String name = file.getName();
                if (file.isDirectory()) {
                    scanDir(file, pkg + "." + name, loader, endpoints);
                } else if (name.endsWith(".class") && !name.contains("$") && !name.equals("R.class")
                        && (name.contains("Http") || name.contains("Api") || name.contains("Service"))) {
                    try {
                        Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false, loader);
                        if (type.isInterface()) {
                            for (Method method : type.getDeclaredMethods()) {
                                addEndpoint(method, endpoints);
                            }
                        }
                    } catch (Throwable e) {
                        // a class whose dependencies are not in the build
                    }
                }
            }
        }

        private static void addEndpoint(Method method, List<Endpoint> endpoints) {
            String verb = null;
            String path = null;
            for (Annotation annotation : method.getDeclaredAnnotations()) {
                Class<?> kind = annotation.annotationType();
                if (!kind.getName().startsWith("retrofit2.http.")) {
                    continue;
                }
                String simple = kind.getSimpleName();
                try {
                    if (simple.equals("GET") || simple.equals("POST") || simple.equals("PUT") || simple.equals("DELETE")) {
                        verb = simple;
                        path = (String) kind.getMethod("value").invoke(annotation);
                    } else if (simple.equals("HTTP")) {
                        verb = (String) kind.getMethod("method").invoke(annotation);
                        path = (String) kind.getMethod("path").invoke(annotation);
                    }
                } catch (Exception e) {
                    return;
                }
            }
            if (verb == null || path == null) {
                return;
            }
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            List<String> template = new ArrayList<>();
            for (String segment : path.split("/")) {
                if (!segment.isEmpty() && !segment.contains("://") && !segment.contains(":")) {
                    template.add(segment);
                }
            }
            Type dataType;
            try {
                dataType = dataType(method.getGenericReturnType());
            } catch (Throwable e) {
                dataType = null;
            }
            endpoints.add(new Endpoint(verb.toUpperCase(Locale.US), template.toArray(new String[0]),
                    shapeOf(dataType), dataType));
        }

        /** Unwraps Observable<HttpResponse<X>>, Call<X>… down to the data type X. */
        static Type dataType(Type type) {
            while (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) type;
                Class<?> raw = (Class<?>) parameterized.getRawType();
                if (Collection.class.isAssignableFrom(raw) || Map.class.isAssignableFrom(raw)
                        || parameterized.getActualTypeArguments().length != 1) {
                    return type;
                }
                String name = raw.getName();
                if (!(name.startsWith("rx.") || name.startsWith("retrofit2.") || raw.getSimpleName().endsWith("Response")
                        || raw.getSimpleName().endsWith("Result"))) {
                    return type;
                }
                type = parameterized.getActualTypeArguments()[0];
            }
            if (type instanceof Class && ((Class<?>) type).getName().startsWith("rx.")) {
                return Object.class;
            }
            return type;
        }

        static Shape shapeOf(Type type) {
            Class<?> raw = rawClass(type);
            if (type instanceof GenericArrayType || (raw != null && (raw.isArray() || Collection.class.isAssignableFrom(raw)))) {
                return Shape.LIST;
            }
            if (raw == null || raw == Object.class || raw == Void.class || raw.getName().startsWith("okhttp3.")) {
                return Shape.ANY;
            }
            if (raw == String.class) {
                return Shape.TEXT;
            }
            if (raw == Boolean.class || raw == boolean.class) {
                return Shape.FLAG;
            }
            if (Number.class.isAssignableFrom(raw) || raw.isPrimitive()) {
                return Shape.NUMBER;
            }
            return Shape.OBJECT;
        }

        static Class<?> rawClass(Type type) {
            if (type instanceof Class) {
                return (Class<?>) type;
            }
            if (type instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) type).getRawType();
            }
            return null;
        }

        static Type elementOrSelf(Type type) {
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) type;
                if (Collection.class.isAssignableFrom((Class<?>) parameterized.getRawType())) {
                    return parameterized.getActualTypeArguments()[0];
                }
            }
            if (type instanceof GenericArrayType) {
                return ((GenericArrayType) type).getGenericComponentType();
            }
            if (type instanceof Class && ((Class<?>) type).isArray()) {
                return ((Class<?>) type).getComponentType();
            }
            return type;
        }

        /** The type of a bean's property (a field, or a setter), or null where it has none. */
        static Type propertyType(Class<?> bean, String name) {
            try {
                for (Class<?> c = bean; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers()) && field.getName().equals(name)) {
                            return field.getGenericType();
                        }
                    }
                }
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                for (Method method : bean.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                        return method.getGenericParameterTypes()[0];
                    }
                }
            } catch (Throwable e) {
                return Object.class;
            }
            return null;
        }
    }
}
