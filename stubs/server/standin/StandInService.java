/*
 * Stand-in for the question-bank web service that the app's domain library (com.up91.android)
 * talks to, which can't be had here. It answers exactly the requests that library and the app make
 * (the /api calls, the update download and two web pages) and nothing else (404), on the address that
 * the app's settings file res/raw/api names, from the sample data in bank-data.json beside it.
 * Accounts, bindings, answers, favourites, notes, read flags and hand-ins are kept in memory
 * (QuestionBank).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Starts the stand-in service once per JVM and resets its state to the data file's.
 * Paths are relative to the project root (the working directory of Maven's runs).
 */
public class StandInService {

    /** The app's settings file; its server key is the address to bind. */
    private static final String SETTINGS_FILE = "src/main/res/raw/api";

    public static final String DATA_FILE = "stubs/server/standin/bank-data.json";

    private static HttpServer sServer;

    private static String sServerUrl;

    private static String sData;

    private static QuestionBank sBank;

    /**
     * Starts the service on the address of res/raw/api's server key; later calls do nothing.
     */
    public static synchronized void start() {
        if (sServer != null) {
            return;
        }
        try {
            Properties settings = new Properties();
            InputStream in = new FileInputStream(SETTINGS_FILE);
            try {
                settings.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
            sServerUrl = settings.getProperty("server").trim();
            sData = new String(readAll(new FileInputStream(DATA_FILE)), "UTF-8");
            sBank = new QuestionBank(new JSONObject(sData), sServerUrl);
            URL url = new URL(sServerUrl);
            HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
            server.createContext("/", new Handler());
            server.start();
            sServer = server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in service could not start", e);
        }
    }

    /**
     * Starts the service if needed and drops everything kept since: the state is the data file's.
     */
    public static synchronized void reset() {
        start();
        try {
            sBank = new QuestionBank(new JSONObject(sData), sServerUrl);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Handler implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String method = exchange.getRequestMethod();
                String path = exchange.getRequestURI().getPath();
                Map<String, String> params = decode(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(method)) {
                    params.putAll(decode(new String(readAll(exchange.getRequestBody()), "UTF-8")));
                }
                if (path.startsWith("/api/")) {
                    answerApi(exchange, method + " " + path, params);
                } else if ("GET".equals(method) && "/web/communicate".equals(path)) {
                    send(exchange, 200, "text/html; charset=UTF-8", page("意见反馈",
                            "<p>欢迎提出意见和建议，我们会认真阅读每一条反馈。</p>"));
                } else if ("GET".equals(method) && "/web/recommend".equals(path)) {
                    send(exchange, 200, "text/html; charset=UTF-8", page("课程推荐", bank().recommendHtml()));
                } else if ("GET".equals(method) && path.equals(bank().downloadPath())) {
                    send(exchange, 200, "application/vnd.android.package-archive", bank().downloadBytes());
                } else {
                    send(exchange, 404, "text/plain; charset=UTF-8", "Not Found".getBytes("UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes("UTF-8"));
            } finally {
                exchange.close();
            }
        }

        private void answerApi(HttpExchange exchange, String route, Map<String, String> params) throws Exception {
            int userId = headerInt(exchange, "X-User-Id");
            int courseId = headerInt(exchange, "X-Course-Id");
            JSONObject answer = new JSONObject();
            QuestionBank bank = bank();
            synchronized (bank) {
                try {
                    Object data = bank.call(route, params, userId, courseId);
                    if (data == QuestionBank.NO_ROUTE) {
                        send(exchange, 404, "text/plain; charset=UTF-8", "Not Found".getBytes("UTF-8"));
                        return;
                    }
                    answer.put("code", 0).put("message", "").put("data", data == null ? JSONObject.NULL : data);
                } catch (QuestionBank.Refusal r) {
                    answer.put("code", r.mCode).put("message", r.getMessage()).put("data", JSONObject.NULL);
                }
            }
            send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
        }
    }

    private static synchronized QuestionBank bank() {
        return sBank;
    }

    private static int headerInt(HttpExchange exchange, String name) {
        try {
            return Integer.parseInt(exchange.getRequestHeaders().getFirst(name).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static byte[] page(String title, String body) throws UnsupportedEncodingException {
        return ("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head>"
                + "<body><h3>" + title + "</h3>" + body + "</body></html>").getBytes("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> decode(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (form != null && form.length() > 0) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
