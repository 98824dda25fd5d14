/*
 * Stand-in for the CUB SSO token check service, which cannot be had here. It answers POST /api/SecuAuth/CheckToken
 * as the gateway's SsoClient calls it: returnCode "0" when the Token is the one it was given for the EmpId and
 * AppName, "1" otherwise.
 */
package com.gitlab.fenteto.crp.stubs.cubsso;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

public class CubSsoStandIn {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final String appName;

    /** Employee id to its valid token. */
    private final Map<String, String> tokens;

    private final HttpServer server;

    public CubSsoStandIn(int port, String appName, Map<String, String> tokens) throws IOException {
        this.appName = appName;
        this.tokens = tokens;
        this.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        this.server.createContext("/api/SecuAuth/CheckToken", this::checkToken);
    }

    /** Arguments: port, application name, then EmpId=Token pairs. */
    public static void main(String[] args) throws IOException {
        Map<String, String> tokens = new LinkedHashMap<>();
        for (int i = 2; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            tokens.put(pair[0], pair[1]);
        }
        CubSsoStandIn standIn = new CubSsoStandIn(Integer.parseInt(args[0]), args[1], tokens);
        standIn.start();
        System.out.println("CUB SSO stand-in listening on http://localhost:" + standIn.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void checkToken(HttpExchange exchange) throws IOException {
        JsonNode request = MAPPER.readTree(exchange.getRequestBody());
        String employeeId = request.path("EmpId").asText();
        boolean valid = "POST".equals(exchange.getRequestMethod())
                && appName.equals(request.path("AppName").asText())
                && request.path("Token").asText().equals(tokens.get(employeeId));
        Map<String, String> response = new LinkedHashMap<>();
        response.put("returnCode", valid ? "0" : "1");
        response.put("returnMessage", valid ? "Success" : "Invalid token");
        response.put("empId", employeeId);
        byte[] body = MAPPER.writeValueAsBytes(response);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
