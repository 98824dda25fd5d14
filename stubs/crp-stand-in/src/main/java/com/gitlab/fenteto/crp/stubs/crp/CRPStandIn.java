/*
 * Stand-in for the CRP platform, which cannot be had here. It serves the endpoints the
 * gateway's CRPClient and CRPOAuth2Client call, with the JDK's HTTP server on a thread pool (the gateway downloads
 * while a push is open): /access-token for the client credentials it is given, then bearer tokens checked on every
 * call; the JSON messages, answered from what it received and what it holds; the multipart uploads, whose files it
 * decrypts with its CRA keys; the downloads, encrypted for the gateway's certificate. It always answers HTTP 200
 * with the return code in the body, and signs its messages with the gateway's signing secret. It pushes messages to
 * the gateway's CRP endpoints with a bearer token from the gateway's own /access-token.
 */
package com.gitlab.fenteto.crp.stubs.crp;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.fileupload.MultipartStream;

public class CRPStandIn {

    public static final String CRP = "CRP";
    public static final String CRAUG = "CRAUG";
    private static final String COMMON_RESPONSE = "crp.cmn.rsp.01";

    /** Path to {request msg_type, reply msg_type}; a null reply type means the reply is the file itself. */
    private static final Map<String, String[]> ROUTES = new HashMap<>();

    static {
        String[][] routes = {
            {"/acc/cp/list", "acc.cplst.req.01", "acc.lst.rsp.01"},
            {"/acc/cra/list", "acc.cralst.req.01", "acc.lst.rsp.01"},
            {"/acc/cert/encrypt/enquiry", "cert.encenq.req.01", "cert.encenq.rsp.01"},
            {"/acc/cert/upload", "cert.upl.req.01", COMMON_RESPONSE},
            {"/acc/cert/revoke", "cert.rvk.req.01", COMMON_RESPONSE},
            {"/acc/client-secret/renew/notification", "clsr.rnw.nti.01", COMMON_RESPONSE},
            {"/acc/client-secret/amend/request", "clsr.amd.req.01", COMMON_RESPONSE},
            {"/acc/sign-key/regenerate", "sigk.rgn.req.01", "sigk.rgn.rsp.01"},
            {"/noti/message/enquiry", "msg.enq.req.01", "msg.enq.rsp.01"},
            {"/noti/message/resend", "msg.rsd.req.01", "msg.rsd.rsp.01"},
            {"/noti/business", "misc.biz.nti.01", COMMON_RESPONSE},
            {"/report/enquiry", "rpt.enq.req.01", "rpt.enq.rsp.01"},
            {"/file/sym-key/request", "symk.enq.req.01", COMMON_RESPONSE},
            {"/file/sym-key/response", "symk.enq.rsp.01", COMMON_RESPONSE},
            {"/file/lost-sym-key/request", "symk.losenq.req.01", COMMON_RESPONSE},
            {"/file/resume/enquiry", "crp.rsmenq.req.01", "crp.rsmenq.rsp.01"},
            {"/file/data-submission/list", "file.datlst.req.01", "file.datlst.rsp.01"},
            {"/file/footprint/list", "file.fptlst.req.01", "file.datlst.rsp.01"},
            {"/data-correction/process-result/notification", "dtcr.rlt.nti.01", COMMON_RESPONSE},
            {"/credit-report/process-result/notification", "cdrp.rlt.nti.01", COMMON_RESPONSE},
            {"/pmds/report/process-result/notification", "pmds.rptrlt.nti.01", COMMON_RESPONSE},
            {"/pmds/consent/process-result/notification", "pmds.cstrlt.nti.01", COMMON_RESPONSE},
            {"/pmds/withdrawal/process-result/notification", "pmds.wdlrlt.nti.01", COMMON_RESPONSE},
            {"/data-submission/upload/request", "dtsb.upl.req.01", COMMON_RESPONSE},
            {"/credit-report/enquiry/upload/request", "cdrp.enqupl.req.01", COMMON_RESPONSE},
            {"/pmds/enquiry/upload/request", "pmds.enqupl.req.01", COMMON_RESPONSE},
            {"/data-submission/download", "dtsb.dnl.req.01", null},
            {"/data-correction/download", "dtcr.dnl.req.01", null},
            {"/credit-report/download", "cdrp.dnl.req.01", null},
            {"/pmds/report/download", "pmds.rptdnl.req.01", null},
            {"/pmds/consent/download", "pmds.cstdnl.req.01", null},
            {"/pmds/withdrawal/download", "pmds.wdldnl.req.01", null},
            {"/report/download", "rpt.dnl.req.01", null},
        };
        for (String[] route : routes) {
            ROUTES.put(route[0], new String[] {route[1], route[2]});
        }
    }

    /**
     * A message the stand-in received (pushed false) or pushed to the gateway (pushed true), with the reply, the
     * upload's decrypted file (or the decrypted enc_data of a notification), and whether its signature held.
     */
    public record Exchange(String path, boolean pushed, JsonNode message, byte[] file, boolean signatureValid,
                           JsonNode reply) {
        public JsonNode appHeader() {
            return message.path("crp_message").path("payload").path("app_header");
        }

        public JsonNode appBody() {
            return message.path("crp_message").path("payload").path("app_body");
        }

        public String msgType() {
            return appHeader().path("msg_type").asText();
        }

        public String returnCode() {
            return reply == null ? null : reply.path("crp_message").path("payload").path("app_body")
                    .path("return_code").asText(reply.path("return_code").asText(null));
        }
    }

    /** Content encrypted with a fresh passphrase, and the sym_keys entry that carries it to the gateway. */
    public record Sealed(byte[] encrypted, ObjectNode symKey) {
        public String checksum() {
            return HexFormat.of().formatHex(CRPProtocol.sha256(encrypted));
        }
    }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String participantCode;
    private final Properties settings;
    private volatile String clientSecret;
    /** The newest signs; all are accepted, since the gateway keeps its key until someone changes it. */
    private final List<String> signingSecrets = new CopyOnWriteArrayList<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<String, KeyPair> keys = new LinkedHashMap<>();
    /** Participant code to encryption certificate: the CRAs, MCRAUG (code CRAUG), and the gateway's once uploaded or given. */
    private final Map<String, X509Certificate> certificates = new ConcurrentHashMap<>();
    /** Participant code to its listing entry, with "type" CRA or CP (dropped from answers). */
    private final Map<String, ObjectNode> participants = new ConcurrentHashMap<>();
    private final List<Exchange> exchanges = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> downloads = new ConcurrentHashMap<>();
    private final List<ObjectNode> reports = new CopyOnWriteArrayList<>();
    private volatile String nextReturnCode;
    private String gatewayToken;
    private long gatewayTokenExpiry;

    /**
     * Settings: port (0 = any free one), client-id and client-secret (what the gateway's OAuth2 credential for the
     * CRP holds), participant-code (the gateway's), signing-secret (its message signing key), cra-codes and
     * cp-codes (comma lists, defaults CRA01,CRA02 and none), gateway-url, gateway-client-id and
     * gateway-client-secret (for pushes; the gateway's crp.gateway.integration.oauth2.built-in.* values), and
     * gateway-certificate (a PEM file: the gateway's encryption certificate when it has not uploaded one).
     */
    public CRPStandIn(Properties settings) throws IOException, GeneralSecurityException {
        this.settings = settings;
        this.participantCode = settings.getProperty("participant-code");
        this.clientSecret = settings.getProperty("client-secret");
        this.signingSecrets.add(settings.getProperty("signing-secret"));
        participants.put(participantCode, participant(participantCode, "CP"));
        for (String code : settings.getProperty("cp-codes", "").split(",")) {
            if (!code.isBlank()) {
                participants.put(code, participant(code, "CP"));
            }
        }
        for (String code : settings.getProperty("cra-codes", "CRA01,CRA02").split(",")) {
            participants.put(code, participant(code, "CRA"));
            addKeys(code);
        }
        addKeys(CRAUG);
        if (settings.getProperty("gateway-certificate") != null) {
            try (InputStream in = new FileInputStream(settings.getProperty("gateway-certificate"))) {
                setGatewayCertificate(CRPProtocol.readCertificate(new String(in.readAllBytes(), StandardCharsets.US_ASCII)));
            }
        }
        server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(settings.getProperty("port", "0"))), 0);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Arguments: a properties file and/or key=value settings (see the constructor). */
    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        for (String arg : args) {
            if (arg.contains("=")) {
                settings.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else {
                try (InputStream in = new FileInputStream(arg)) {
                    settings.load(in);
                }
            }
        }
        CRPStandIn standIn = new CRPStandIn(settings);
        standIn.start();
        System.out.println("CRP stand-in listening on http://localhost:" + standIn.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public List<Exchange> getExchanges() {
        return exchanges;
    }

    /** The last message of that type received from the gateway, or null. */
    public Exchange lastReceived(String msgType) {
        for (int i = exchanges.size() - 1; i >= 0; i--) {
            if (!exchanges.get(i).pushed() && msgType.equals(exchanges.get(i).msgType())) {
                return exchanges.get(i);
            }
        }
        return null;
    }

    /** The next message answer carries this return code instead of its own (CRP00000 or an error), without acting on it. */
    public void failNext(String returnCode) {
        this.nextReturnCode = returnCode;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getSigningSecret() {
        return signingSecrets.get(signingSecrets.size() - 1);
    }

    public KeyPair getKeyPair(String participant) {
        return keys.get(participant);
    }

    public X509Certificate getCertificate(String participant) {
        return certificates.get(participant);
    }

    public void setGatewayCertificate(X509Certificate certificate) {
        certificates.put(participantCode, certificate);
    }

    /** Encrypts content for the gateway: a fresh passphrase, wrapped with its encryption certificate. */
    public Sealed sealForGateway(byte[] content) throws GeneralSecurityException {
        X509Certificate certificate = certificates.get(participantCode);
        if (certificate == null) {
            throw new IllegalStateException("No encryption certificate of the gateway: upload one or give it");
        }
        byte[] passphrase = CRPProtocol.newPassphrase();
        ObjectNode symKey = CRPProtocol.MAPPER.createObjectNode().put("to", participantCode)
                .put("enc_key", CRPProtocol.wrapKey(certificate.getPublicKey(), passphrase))
                .put("pub_cert", CRPProtocol.base64(certificate));
        return new Sealed(CRPProtocol.encrypt(passphrase, content), symKey);
    }

    /** Seals content for the gateway and serves it at the download endpoints under this file name. */
    public Sealed stageDownload(String fileName, byte[] content) throws GeneralSecurityException {
        Sealed sealed = sealForGateway(content);
        downloads.put(fileName, sealed.encrypted());
        return sealed;
    }

    /** A system report: listed by /report/enquiry, served unencrypted by /report/download under its name. */
    public void addReport(String reportParticipant, String reportId, String reportName, LocalDate date, byte[] content) {
        reports.add(CRPProtocol.MAPPER.createObjectNode().put("pt_code", reportParticipant).put("rpt_id", reportId)
                .put("rpt_name", reportName).put("file_size", String.valueOf(content.length))
                .put("file_checksum", HexFormat.of().formatHex(CRPProtocol.sha256(content)))
                .put("rpt_date", date.toString()));
        downloads.put(reportName, content);
    }

    /**
     * Pushes a message to the gateway's CRP endpoint at path (trans CRP to the gateway, bnes from source to the
     * gateway), signed, with a bearer token from the gateway's /access-token; returns the gateway's answer.
     */
    public JsonNode push(String path, String msgType, String source, JsonNode appBody, List<ObjectNode> symKeys)
            throws IOException, GeneralSecurityException {
        ArrayNode keyArray = null;
        if (symKeys != null) {
            keyArray = CRPProtocol.MAPPER.createArrayNode();
            keyArray.addAll(symKeys);
        }
        ObjectNode message = CRPProtocol.message(msgType, CRP, participantCode, source, List.of(participantCode),
                appBody, keyArray, getSigningSecret());
        return push(path, message);
    }

    private JsonNode push(String path, ObjectNode message) throws IOException, GeneralSecurityException {
        byte[] reply = post(path, "application/json", CRPProtocol.MAPPER.writeValueAsBytes(message), gatewayToken());
        JsonNode answer = CRPProtocol.MAPPER.readTree(reply);
        exchanges.add(new Exchange(path, true, message, null, true, answer));
        return answer;
    }

    private synchronized String gatewayToken() throws IOException, GeneralSecurityException {
        if (gatewayToken == null || System.currentTimeMillis() > gatewayTokenExpiry) {
            String form = "grant_type=client_credentials&client_id="
                    + URLEncoder.encode(settings.getProperty("gateway-client-id"), StandardCharsets.UTF_8)
                    + "&client_secret=" + URLEncoder.encode(settings.getProperty("gateway-client-secret"), StandardCharsets.UTF_8);
            JsonNode token = CRPProtocol.MAPPER.readTree(post("/access-token", "application/x-www-form-urlencoded",
                    form.getBytes(StandardCharsets.UTF_8), null));
            if (!token.hasNonNull("access_token")) {
                throw new IOException("The gateway refused the token request: " + token);
            }
            gatewayToken = token.get("access_token").asText();
            gatewayTokenExpiry = System.currentTimeMillis() + (token.path("expires_in").asLong(60) - 5) * 1000;
        }
        return gatewayToken;
    }

    /** POSTs to the gateway; its HTTPS certificate is self-signed unless it has one stored, so any is trusted. */
    private byte[] post(String path, String contentType, byte[] body, String token) throws IOException, GeneralSecurityException {
        HttpURLConnection connection = (HttpURLConnection) URI.create(settings.getProperty("gateway-url") + path)
                .toURL().openConnection();
        if (connection instanceof HttpsURLConnection https) {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            https.setSSLSocketFactory(context.getSocketFactory());
            https.setHostnameVerifier((host, session) -> true);
        }
        connection.setRequestMethod("POST");
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        if (connection.getResponseCode() / 100 == 3) {
            // An unlicensed gateway sends every path, /access-token included, to its /license page
            throw new IOException("The gateway redirected " + path + " to " + connection.getHeaderField("Location"));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (in) {
            return in == null ? new byte[0] : in.readAllBytes();
        }
    }

    private void handle(HttpExchange http) throws IOException {
        try {
            String path = http.getRequestURI().getPath();
            byte[] body = http.getRequestBody().readAllBytes();
            if (path.equals("/access-token")) {
                accessToken(http, new String(body, StandardCharsets.UTF_8));
            } else if (path.startsWith("/stand-in/")) {
                respond(http, 200, "application/json", CRPProtocol.MAPPER.writeValueAsBytes(control(path, body)));
            } else {
                String authorization = http.getRequestHeaders().getFirst("Authorization");
                boolean authorized = authorization != null && tokens.contains(authorization.replaceFirst("^Bearer ", ""));
                message(http, path, body, authorized);
            }
        } catch (Exception e) {
            respond(http, 200, "application/json", CRPProtocol.MAPPER.writeValueAsBytes(CRPProtocol.MAPPER
                    .createObjectNode().put("return_code", "SYS00001").put("return_desc", String.valueOf(e))));
        }
    }

    private void accessToken(HttpExchange http, String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        ObjectNode answer = CRPProtocol.MAPPER.createObjectNode();
        if (!"client_credentials".equals(fields.get("grant_type"))) {
            answer.put("error", "unsupported_grant_type");
        } else if (!settings.getProperty("client-id").equals(fields.get("client_id"))
                || !clientSecret.equals(fields.get("client_secret"))) {
            answer.put("error", "invalid_client");
        } else {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            answer.put("access_token", token).put("token_type", "Bearer").put("expires_in", 3600)
                    .put("scope", fields.getOrDefault("scope", ""));
        }
        respond(http, answer.has("error") ? 401 : 200, "application/json", CRPProtocol.MAPPER.writeValueAsBytes(answer));
    }

    private void message(HttpExchange http, String path, byte[] body, boolean authorized) throws Exception {
        String[] route = ROUTES.get(path);
        byte[] messageBytes = body;
        byte[] file = null;
        String contentType = String.valueOf(http.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/")) {
            Map<String, byte[]> parts = multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9));
            messageBytes = parts.get("crp-message");
            file = parts.get("crp-file");
        }
        JsonNode message = CRPProtocol.MAPPER.readTree(messageBytes);
        JsonNode payload = message.path("crp_message").path("payload");
        JsonNode header = payload.path("app_header");
        JsonNode appBody = payload.path("app_body");
        byte[] rawPayload = CRPProtocol.rawPayload(messageBytes);
        String signature = message.path("crp_message").path("signature").asText();
        boolean signed = rawPayload != null
                && signingSecrets.stream().anyMatch(s -> CRPProtocol.sign(rawPayload, s).equals(signature));
        ObjectNode answer = CRPProtocol.MAPPER.createObjectNode();
        answer.put("org_msg_id", header.path("msg_id").asText());
        String code = "CRP00000";
        byte[] content = null;
        if (!authorized) {
            code = "PTP00006";
        } else if (route == null || !route[0].equals(header.path("msg_type").asText())) {
            code = "MSG00003";
        } else if (!"1".equals(message.path("crp_message").path("header").path("version").asText())) {
            code = "MSG00006";
        } else if (!signed) {
            code = "PTP00005";
        } else if (!participantCode.equals(header.path("trans").path("from").asText())) {
            code = "PTP00001";
        } else if (file != null) {
            String fileName = appBody.path("file_name").asText();
            if (exchanges.stream().anyMatch(e -> e.file() != null && fileName.equals(e.appBody().path("file_name").asText()))) {
                code = "FIL00001";
            } else if (!HexFormat.of().formatHex(CRPProtocol.sha256(file)).equals(appBody.path("file_checksum").asText())) {
                code = "FIL00005";
            } else {
                content = open(payload.path("sym_keys"), file);
                code = content == null ? "KEY00005" : "CRP00000";
                if (content != null && "ZIP".equals(appBody.path("data_compression").asText())) {
                    content = CRPProtocol.unzip(content, fileName);
                }
            }
        } else if (nextReturnCode == null) {
            code = answer(path, appBody, answer);
            if (appBody.hasNonNull("enc_data")) {
                content = open(payload.path("sym_keys"), java.util.Base64.getDecoder().decode(appBody.get("enc_data").asText()));
            }
        }
        if (nextReturnCode != null) {
            code = nextReturnCode;
            nextReturnCode = null;
        }
        if (route != null && route[1] == null && "CRP00000".equals(code)) {
            String name = path.equals("/report/download") ? appBody.path("rpt_name").asText() : appBody.path("file_name").asText();
            byte[] download = downloads.get(name);
            if (download != null) {
                exchanges.add(new Exchange(path, false, message, null, signed, null));
                respond(http, 200, "application/octet-stream", download);
                return;
            }
            code = "FIL00009";
        }
        answer.put("return_code", code).put("return_desc", code.equals("CRP00000") ? "Success" : "Refused by the CRP stand-in");
        JsonNode reply = answer;
        if (route == null || route[1] != null) {
            reply = CRPProtocol.message(route == null ? COMMON_RESPONSE : route[1], CRP, participantCode, CRP,
                    List.of(participantCode), answer, answer.remove("sym_keys"), getSigningSecret());
        } else {
            answer.remove("org_msg_id");
        }
        exchanges.add(new Exchange(path, false, message, content, signed, reply));
        respond(http, 200, "application/json", CRPProtocol.MAPPER.writeValueAsBytes(reply));
    }

    /** Fills the answer of a JSON message from what the stand-in holds; returns the return code. */
    private String answer(String path, JsonNode request, ObjectNode answer) throws Exception {
        switch (path) {
            case "/acc/cp/list", "/acc/cra/list" -> {
                String type = path.contains("cra") ? "CRA" : "CP";
                ArrayNode results = answer.putArray("results");
                participants.values().stream().filter(p -> type.equals(p.path("type").asText()))
                        .filter(p -> selected(request.path("pt_code"), p.path("pt_code").asText()))
                        .filter(p -> selected(request.path("status"), p.path("status").asText().substring(0, 1)))
                        .forEach(p -> results.add(p.deepCopy().without("type")));
            }
            case "/acc/cert/encrypt/enquiry" -> {
                ArrayNode list = answer.putArray("cert_list");
                for (Map.Entry<String, X509Certificate> entry : certificates.entrySet()) {
                    if (selected(request.path("pt_code"), entry.getKey())) {
                        X509Certificate certificate = entry.getValue();
                        list.addObject().put("pt_code", entry.getKey()).put("cert_type", "encrypt")
                                .put("cert", CRPProtocol.base64(certificate))
                                .put("eff_start_date_time", local(certificate.getNotBefore()))
                                .put("eff_end_date_time", local(certificate.getNotAfter()));
                    }
                }
                return list.isEmpty() ? "CRP00001" : "CRP00000";
            }
            case "/acc/cert/upload" -> {
                try {
                    setGatewayCertificate(CRPProtocol.readCertificate(request.path("cert").asText()));
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    return "CER00001";
                }
            }
            case "/acc/cert/revoke" -> {
                try {
                    X509Certificate certificate = CRPProtocol.readCertificate(request.path("cert").asText());
                    return certificates.remove(request.path("pt_code").asText(participantCode), certificate) ? "CRP00000" : "CER00008";
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    return "CER00001";
                }
            }
            case "/acc/client-secret/amend/request" -> {
                if (!settings.getProperty("client-id").equals(request.path("client_id").asText())
                        || !clientSecret.equals(request.path("org_secret").asText())) {
                    return "PTP00006";
                }
                clientSecret = request.path("new_secret").asText();
            }
            case "/acc/sign-key/regenerate" -> {
                if (certificates.get(participantCode) == null) {
                    return "CER00007";
                }
                byte[] secret = new byte[32];
                new SecureRandom().nextBytes(secret);
                String newSecret = HexFormat.of().formatHex(secret);
                Sealed sealed = sealForGateway(newSecret.getBytes(StandardCharsets.US_ASCII));
                signingSecrets.add(newSecret);
                answer.put("pt_code", participantCode)
                        .put("enc_data", java.util.Base64.getEncoder().encodeToString(sealed.encrypted()))
                        .put("data_mime_type", "text/plain").put("data_file_name", "signing-key.txt")
                        .put("expiry_date_time", LocalDateTime.now(CRPProtocol.ZONE).plusYears(1).format(CRPProtocol.DATE_TIME));
                answer.putArray("sym_keys").add(sealed.symKey());
            }
            case "/noti/message/enquiry" -> {
                ArrayNode results = answer.putArray("results");
                String start = request.path("start_date_time").asText("");
                String end = request.path("end_date_time").asText("9999");
                for (Exchange exchange : exchanges) {
                    String created = exchange.appHeader().path("creation_date_time").asText();
                    if (selected(request.path("msg_type"), exchange.msgType()) && created.compareTo(start) >= 0
                            && created.compareTo(end) <= 0) {
                        results.addObject().put("msg_id", exchange.appHeader().path("msg_id").asText())
                                .put("create_date_time", created).put("msg_type", exchange.msgType());
                    }
                }
            }
            case "/noti/message/resend" -> {
                ArrayNode results = answer.putArray("results");
                for (JsonNode id : request.path("msg_ids")) {
                    Exchange pushed = exchanges.stream().filter(e -> e.pushed()
                            && id.asText().equals(e.appHeader().path("msg_id").asText())).findFirst().orElse(null);
                    if (pushed != null) {
                        executor.submit(() -> push(pushed.path(), (ObjectNode) pushed.message()));
                    }
                    results.addObject().put("msg_id", id.asText()).put("return_code", pushed != null ? "CRP00000" : "CRP00001");
                }
            }
            case "/report/enquiry" -> {
                ArrayNode results = answer.putArray("results");
                reports.stream().filter(r -> matches(request, r, "pt_code") && matches(request, r, "rpt_id")
                        && matches(request, r, "rpt_date")).forEach(results::add);
            }
            case "/file/sym-key/request", "/file/lost-sym-key/request" -> {
                for (JsonNode name : request.path("file_names")) {
                    if (!downloads.containsKey(name.asText())) {
                        return "FIL00009";
                    }
                }
            }
            case "/file/resume/enquiry" -> answer.put("received_byte", "0");
            case "/file/data-submission/list", "/file/footprint/list" -> {
                String type = path.contains("footprint") ? "enqupl" : "dtsb.upl";
                ArrayNode results = answer.putArray("results");
                exchanges.stream().filter(e -> e.file() != null && e.msgType().contains(type)).forEach(e -> results
                        .addObject().put("file_name", e.appBody().path("file_name").asText())
                        .put("file_size", e.appBody().path("file_size").asText())
                        .put("file_date_time", e.appHeader().path("creation_date_time").asText()).put("file_version", "1")
                        .put("data_format", e.appBody().path("data_format").asText()));
            }
            default -> {
            }
        }
        return "CRP00000";
    }

    /** Unwraps the passphrase from the first sym_keys entry for a participant whose key the stand-in holds. */
    private byte[] open(JsonNode symKeys, byte[] encrypted) {
        for (JsonNode symKey : symKeys) {
            KeyPair pair = keys.get(symKey.path("to").asText());
            if (pair != null) {
                try {
                    return CRPProtocol.decrypt(CRPProtocol.unwrapKey(pair.getPrivate(), symKey.path("enc_key").asText()), encrypted);
                } catch (GeneralSecurityException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Administration of the stand-in for a person's run: push, stage a download, add a system report, list the messages. */
    private JsonNode control(String path, byte[] body) throws Exception {
        JsonNode request = body.length == 0 ? CRPProtocol.MAPPER.createObjectNode() : CRPProtocol.MAPPER.readTree(body);
        switch (path) {
            case "/stand-in/push" -> {
                List<ObjectNode> symKeys = new ArrayList<>();
                request.path("sym_keys").forEach(k -> symKeys.add((ObjectNode) k));
                return push(request.path("path").asText(), request.path("msg_type").asText(),
                        request.path("src").asText(CRP), request.path("app_body"), symKeys.isEmpty() ? null : symKeys);
            }
            case "/stand-in/stage" -> {
                byte[] content = java.util.Base64.getDecoder().decode(request.path("content").asText());
                Sealed sealed = stageDownload(request.path("file_name").asText(), content);
                return CRPProtocol.MAPPER.createObjectNode().put("file_name", request.path("file_name").asText())
                        .put("file_size", sealed.encrypted().length).put("file_checksum", sealed.checksum())
                        .set("sym_key", sealed.symKey());
            }
            case "/stand-in/report" -> {
                addReport(request.path("pt_code").asText(), request.path("rpt_id").asText(), request.path("rpt_name").asText(),
                        LocalDate.parse(request.path("rpt_date").asText()),
                        java.util.Base64.getDecoder().decode(request.path("content").asText()));
                return reports.get(reports.size() - 1);
            }
            default -> {
                ArrayNode list = CRPProtocol.MAPPER.createArrayNode();
                exchanges.forEach(e -> list.addObject().put("path", e.path()).put("pushed", e.pushed())
                        .put("msg_id", e.appHeader().path("msg_id").asText()).put("msg_type", e.msgType())
                        .put("signature_valid", e.signatureValid()).put("return_code", e.returnCode()));
                return list;
            }
        }
    }

    private void addKeys(String code) throws GeneralSecurityException {
        KeyPair pair = CRPProtocol.newKeyPair();
        keys.put(code, pair);
        certificates.put(code, CRPProtocol.selfSignedCertificate(code, pair, 365));
    }

    private static ObjectNode participant(String code, String type) {
        return CRPProtocol.MAPPER.createObjectNode().put("pt_code", code).put("status", "Active")
                .put("effect_date_time", "2020-01-01T00:00:00").put("full_name_en", code + " Limited")
                .put("short_name", code).put("maintenance", false).put("type", type);
    }

    /** True when the list is absent or empty, or holds the value. */
    private static boolean selected(JsonNode list, String value) {
        if (!list.isArray() || list.isEmpty()) {
            return true;
        }
        for (JsonNode item : list) {
            if (item.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(JsonNode request, JsonNode report, String field) {
        return !request.hasNonNull(field) || request.get(field).asText().equals(report.path(field).asText());
    }

    private static String local(java.util.Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), CRPProtocol.ZONE).format(CRPProtocol.DATE_TIME);
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        MultipartStream stream = new MultipartStream(new ByteArrayInputStream(body),
                boundary.replace("\"", "").getBytes(StandardCharsets.US_ASCII), 8192, null);
        for (boolean next = stream.skipPreamble(); next; next = stream.readBoundary()) {
            String headers = stream.readHeaders();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            stream.readBodyData(data);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), data.toByteArray());
            }
        }
        return parts;
    }

    private static void respond(HttpExchange http, int status, String contentType, byte[] body) throws IOException {
        http.getResponseHeaders().add("Content-Type", contentType);
        http.sendResponseHeaders(status, body.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(body);
        }
    }
}
