/*
 * Stand-in for the reading platform's server, which can't be had here: a small HTTP server on
 * 127.0.0.1. It logs accounts in (a session cookie), makes and keeps a verify code per number
 * (printed, as no SMS can be sent), binds a number when its code matches, changes a password when
 * the old digest matches, and serves the files of a folder under /files/ for downloads and covers.
 * Requests are form POSTs to /<request type>; replies are JSON with "code" ("0" = done) and "message".
 * Run alone: java platform.PlatformServer PORT FOLDER ACCOUNT:PASSWORD[:PHONE] ...
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlatformServer {

    private final HttpServer server;
    private final File folder;
    /** account -> {password digest, bound number} */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts the server; port 0 takes a free one. Accounts are NAME:PASSWORD or NAME:PASSWORD:PHONE. */
    public PlatformServer(int port, File folder, String... accountArgs) throws Exception {
        this.folder = folder;
        for (String arg : accountArgs) {
            String[] parts = arg.split(":");
            accounts.put(parts[0], new String[] { digest(parts[1]), parts.length > 2 ? parts[2] : null });
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        PlatformServer server = new PlatformServer(Integer.parseInt(args[0]), new File(args[1]),
                Arrays.copyOfRange(args, 2, args.length));
        System.out.println("platform at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The code last sent to a number, as the SMS would show it. */
    public String verifyCode(String msisdn) {
        return verifyCodes.get(msisdn);
    }

    public void stop() {
        server.stop(0);
    }

    static String digest(String password) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, md5));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            File file = new File(folder, path.substring("/files/".length()).split(";")[0]);
            byte[] data = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            send(exchange, file.isFile() ? 200 : 404, data);
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readAll(exchange.getRequestBody()), "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String session = cookie == null ? "" : cookie.replaceAll(".*session=([^;]*).*", "$1");
        String account = sessions.get(session);
        String msisdn = form.get("msisdn");
        try {
            switch (path.substring(1)) {
            case "LOGIN":
                String[] user = accounts.get(form.get("account"));
                if (user == null || !user[0].equals(form.get("password"))) {
                    reply(exchange, "1", "用户名或密码错误");
                    return;
                }
                session = UUID.randomUUID().toString();
                sessions.put(session, form.get("account"));
                exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
                reply(exchange, "0", "登录成功", "account", form.get("account"), "msisdn", user[1]);
                return;
            case "GET_VERIFY_CODE":
                if (msisdn == null || !msisdn.matches("1\\d{10}")) {
                    reply(exchange, "3", "手机号码错误");
                    return;
                }
                String code = String.format("%06d", random.nextInt(1000000));
                verifyCodes.put(msisdn, code);
                System.out.println("[platform] verify code for " + msisdn + ": " + code);
                reply(exchange, "0", "验证码已发送");
                return;
            case "BIND_PHONE":
                if (account == null) {
                    reply(exchange, "2", "请先登录");
                } else if (msisdn == null || !form.getOrDefault("verifyCode", "").equals(verifyCodes.get(msisdn))) {
                    reply(exchange, "4", "验证码错误");
                } else {
                    verifyCodes.remove(msisdn);
                    accounts.get(account)[1] = msisdn;
                    reply(exchange, "0", "绑定成功", "msisdn", msisdn);
                }
                return;
            case "CHANGE_PASSWORD":
                if (account == null) {
                    reply(exchange, "2", "请先登录");
                } else if (!accounts.get(account)[0].equals(form.get("oldPassword")) || form.get("password") == null) {
                    reply(exchange, "5", "原密码错误");
                } else {
                    accounts.get(account)[0] = form.get("password");
                    reply(exchange, "0", "密码修改成功");
                }
                return;
            default:
                reply(exchange, "9", "未知请求");
            }
        } catch (RuntimeException e) {
            reply(exchange, "9", String.valueOf(e));
        }
    }

    private static void reply(HttpExchange exchange, String code, String message, String... fields) throws IOException {
        StringBuilder json = new StringBuilder("{\"code\":\"" + code + "\",\"message\":\"" + message + "\"");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                json.append(",\"").append(fields[i]).append("\":\"").append(fields[i + 1].replace("\"", "\\\"")).append('"');
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, json.append('}').toString().getBytes("UTF-8"));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
