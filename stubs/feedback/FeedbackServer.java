/* Stand-in for the app's feedback server (not available here): a tiny HTTP/1.1 server on
 * 127.0.0.1 that keeps each feedback sent to GET /v1/firebase/feedback/json/post. */
package feedback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeedbackServer {

    private static final String POST_PATH = "/v1/firebase/feedback/json/post";

    private final int requestedPort;
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    private volatile ServerSocket serverSocket;
    private volatile boolean printFeedbacks;

    public FeedbackServer(int port) {
        this.requestedPort = port;
    }

    public synchronized FeedbackServer start() throws IOException {
        if (serverSocket != null) {
            throw new IllegalStateException("already started");
        }
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort));
        serverSocket = socket;
        Thread acceptThread = new Thread(() -> acceptLoop(socket), "feedback-server");
        acceptThread.setDaemon(true);
        acceptThread.start();
        return this;
    }

    public int getPort() {
        ServerSocket socket = serverSocket;
        return socket != null ? socket.getLocalPort() : requestedPort;
    }

    public void stop() {
        ServerSocket socket = serverSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    public List<Map<String, String>> getFeedbacks() {
        List<Map<String, String>> copy = new ArrayList<>();
        synchronized (feedbacks) {
            for (Map<String, String> feedback : feedbacks) {
                copy.add(new LinkedHashMap<>(feedback));
            }
        }
        return copy;
    }

    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try (Socket connection = socket.accept()) {
                connection.setSoTimeout(5000);
                handle(connection);
            } catch (IOException e) {
                // a closed server socket ends the loop; a broken connection is just dropped
            }
        }
    }

    private void handle(Socket connection) throws IOException {
        BufferedReader in = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = in.readLine();
        if (requestLine == null) {
            return;
        }
        String header;
        while ((header = in.readLine()) != null && !header.isEmpty()) {
            // headers are not needed
        }
        String[] parts = requestLine.split(" ");
        OutputStream out = connection.getOutputStream();
        if (parts.length < 2) {
            respond(out, 400, "Bad Request", "{\"uv\":{\"success\":false,\"data\":\"bad request\"}}");
            return;
        }
        String target = parts[1];
        int question = target.indexOf('?');
        String path = question >= 0 ? target.substring(0, question) : target;
        String query = question >= 0 ? target.substring(question + 1) : "";
        if (!POST_PATH.equals(path)) {
            respond(out, 404, "Not Found", "{\"uv\":{\"success\":false,\"data\":\"not found\"}}");
        } else if (!"GET".equals(parts[0])) {
            respond(out, 405, "Method Not Allowed",
                    "{\"uv\":{\"success\":false,\"data\":\"method not allowed\"}}");
        } else {
            handlePost(out, query);
        }
    }

    private void handlePost(OutputStream out, String query) throws IOException {
        Map<String, String> params;
        try {
            params = parseQuery(query);
        } catch (IllegalArgumentException e) {
            respond(out, 400, "Bad Request", "{\"uv\":{\"success\":false,\"data\":\"bad query\"}}");
            return;
        }
        String message = params.get("message");
        if (message == null || message.trim().isEmpty()) {
            respond(out, 400, "Bad Request",
                    "{\"uv\":{\"success\":false,\"data\":\"message is required\"}}");
            return;
        }
        int id;
        synchronized (feedbacks) {
            feedbacks.add(params);
            id = feedbacks.size();
        }
        if (printFeedbacks) {
            System.out.println("feedback " + id + ": " + params);
            System.out.flush();
        }
        respond(out, 200, "OK", "{\"uv\":{\"success\":true,\"data\":{\"id\":" + id + "}}}");
    }

    private static Map<String, String> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static void respond(OutputStream out, int status, String reason, String json)
            throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + status + " " + reason + "\r\n"
                + "Content-Type: application/json; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + (status == 405 ? "Allow: GET\r\n" : "")
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        FeedbackServer server = new FeedbackServer(port);
        server.printFeedbacks = true;
        server.start();
        System.out.println(server.getPort());
        System.out.flush();
        Thread.currentThread().join();
    }
}
