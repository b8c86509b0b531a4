/*
 * Stand-in for the spreadsheet web app (a Google Apps Script web app) that the app reads all its
 * market data from. It is not the real service and holds no real market data: it is a small
 * HTTPS server for tests and local runs that answers the app's own URLs, unchanged, from plain
 * files.
 *
 * Reaching it: the JVM resolves script.google.com and script.googleusercontent.com to 127.0.0.1
 * through -Djdk.net.hosts.file=stubs/webapp/hosts, and trusts the self-signed certificate of
 * stubs/webapp/server.p12 through -Djavax.net.ssl.trustStore=stubs/webapp/truststore.jks
 * -Djavax.net.ssl.trustStorePassword=changeit. The server listens on 127.0.0.1:443 (binding it
 * needs root; -Dwebapp.port overrides the port) and answers directly, with no redirect from
 * script.google.com to script.googleusercontent.com as the real service does.
 *
 * Routing: stubs/webapp/routes.properties maps each URL to a table and a response shape. A
 * script.google.com/macros/s/<id>/exec URL is looked up as "s/<id>", or "s/<id>/<sheet>" when it
 * has a sheet= parameter; a script.googleusercontent.com/macros/echo URL as
 * "echo/<user_content_key>/<lib>". The value names the shape (a bare array headed by a row that
 * maps every key to its own name, the same with the index's quote row second, or an object
 * holding one named array), the table and an optional filter (first letter of the name, or
 * membership of an index). The file describes every shape, table and filter in detail.
 *
 * Data: one CSV file per sheet in stubs/webapp/data, read again on every request, so editing a
 * file changes what the app shows. stocks.csv and indices.csv hold raw quotes; change, changepct,
 * pe and marketcap (in crores) are computed from them. The per-letter price sheets are the
 * stocks.csv rows under that letter and the index sheets the rows whose "indices" column lists
 * the index. Every value is sent as a JSON string, since the app reads them with getString.
 * The add-item POST appends its row to the table's CSV file, or keeps it in memory when the file
 * cannot be written.
 *
 * -Dwebapp.dir sets the directory holding routes.properties, data/ and server.p12 (default
 * stubs/webapp, relative to the working directory).
 */
package stubs.webapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebAppServer {

    private static final String[] QUOTE_KEYS = {"ticker", "price", "name", "priceopen", "datadelay",
            "change", "high", "low", "volume", "marketcap", "eps", "pe", "low52", "high52",
            "closeyest", "shares", "changepct", "companylogo"};
    private static final char[] PASSWORD = "changeit".toCharArray();

    private static HttpsServer server;
    private static final Path DIR = Paths.get(System.getProperty("webapp.dir", "stubs/webapp"));
    /** Rows added by POST that could not be written to their CSV file, by table. */
    private static final Map<String, List<Map<String, String>>> addedRows = new HashMap<>();

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Web app stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
        // The server's threads are daemons, so the main thread keeps the JVM running.
        Thread.currentThread().join();
    }

    /**
     * Starts the server once; later calls do nothing. All its threads are daemons, so it never
     * keeps a test JVM alive.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(DIR.resolve("server.p12").toFile())) {
                keyStore.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(keyStore, PASSWORD);
            SSLContext sslContext = SSLContext.getInstance("TLS", "SunJSSE");
            sslContext.init(kmf.getKeyManagers(), null, null);

            int port = Integer.getInteger("webapp.port", 443);
            HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            httpsServer.createContext("/", WebAppServer::handle);
            httpsServer.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "webapp-stub");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits daemon status from the thread that starts the server.
            Thread starter = new Thread(httpsServer::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = httpsServer;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the web app stand-in", e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        String body;
        try {
            URI uri = exchange.getRequestURI();
            Map<String, String> query = parseForm(uri.getRawQuery());
            String key = routeKey(uri.getPath(), query);
            String route = key == null ? null : loadRoutes().getProperty(key);
            if (route == null) {
                status = 404;
                contentType = "text/plain; charset=utf-8";
                body = "No route for " + uri;
            } else {
                String[] parts = route.trim().split("\\s+");
                String shape = parts[0];
                String table = parts[1];
                String filter = parts.length > 2 ? parts[2] : "";
                if (shape.equals("additem")) {
                    contentType = "text/plain; charset=utf-8";
                    if (exchange.getRequestMethod().equals("POST")) {
                        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                        body = addItem(table, parseForm(form));
                    } else {
                        status = 405;
                        body = "POST only";
                    }
                } else {
                    body = answer(shape, table, filter);
                }
            }
        } catch (Exception e) {
            status = 500;
            contentType = "text/plain; charset=utf-8";
            body = "Error: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String routeKey(String path, Map<String, String> query) {
        if (path.equals("/macros/echo")) {
            return "echo/" + query.get("user_content_key") + "/" + query.get("lib");
        }
        if (path.startsWith("/macros/s/") && path.endsWith("/exec")) {
            String id = path.substring("/macros/s/".length(), path.length() - "/exec".length());
            String sheet = query.get("sheet");
            return sheet == null ? "s/" + id : "s/" + id + "/" + sheet;
        }
        return null;
    }

    private static Properties loadRoutes() throws IOException {
        Properties routes = new Properties();
        try (Reader in = Files.newBufferedReader(DIR.resolve("routes.properties"), StandardCharsets.UTF_8)) {
            routes.load(in);
        }
        return routes;
    }

    private static synchronized String answer(String shape, String table, String filter) throws IOException {
        List<Map<String, String>> rows = rows(table, filter);
        if (shape.startsWith("object:")) {
            return "{" + quote(shape.substring("object:".length())) + ":" + toJson(rows) + "}";
        }
        List<String> keys;
        if (!rows.isEmpty()) {
            keys = new ArrayList<>(rows.get(0).keySet());
        } else if (table.equals("stocks") || table.equals("indices") || table.equals("popular")) {
            keys = Arrays.asList(QUOTE_KEYS);
        } else if (table.equals("companies")) {
            keys = Arrays.asList("company_name");
        } else {
            keys = header(table);
        }
        Map<String, String> headerRow = new LinkedHashMap<>();
        for (String k : keys) {
            headerRow.put(k, k);
        }
        List<Map<String, String>> all = new ArrayList<>();
        all.add(headerRow);
        if (shape.equals("index")) {
            String ticker = filter.substring("index=".length());
            for (Map<String, String> index : rows("indices", "")) {
                if (index.get("ticker").equals(ticker)) {
                    all.add(index);
                }
            }
        }
        all.addAll(rows);
        return toJson(all);
    }

    /** The rows of a table after its filter, each as an ordered map of JSON keys to string values. */
    private static List<Map<String, String>> rows(String table, String filter) throws IOException {
        List<Map<String, String>> result = new ArrayList<>();
        switch (table) {
            case "stocks":
                for (Map<String, String> row : readCsv("stocks")) {
                    if (matches(row, filter)) {
                        result.add(quoteRow(row));
                    }
                }
                break;
            case "indices":
                for (Map<String, String> row : readCsv("indices")) {
                    result.add(quoteRow(row));
                }
                break;
            case "companies":
                for (Map<String, String> row : readCsv("stocks")) {
                    Map<String, String> company = new LinkedHashMap<>();
                    company.put("company_name", row.get("name"));
                    result.add(company);
                }
                break;
            case "popular":
                List<Map<String, String>> stocks = readCsv("stocks");
                for (Map<String, String> popular : readCsv("popular")) {
                    for (Map<String, String> row : stocks) {
                        if (row.get("ticker").equals(popular.get("ticker"))) {
                            result.add(quoteRow(row));
                        }
                    }
                }
                break;
            default:
                result.addAll(readCsv(table));
                result.addAll(addedRows.getOrDefault(table, new ArrayList<>()));
        }
        return result;
    }

    private static boolean matches(Map<String, String> row, String filter) {
        if (filter.startsWith("letter=")) {
            String name = row.get("name");
            return !name.isEmpty() && filter.indexOf(name.charAt(0), "letter=".length()) >= 0;
        }
        if (filter.startsWith("index=")) {
            String indices = row.getOrDefault("indices", "");
            return Arrays.asList(indices.trim().split("\\s+")).contains(filter.substring("index=".length()));
        }
        return true;
    }

    /** A quote in the sheet's keys, with change, changepct, pe and marketcap (crores) computed. */
    private static Map<String, String> quoteRow(Map<String, String> row) {
        double price = number(row.get("price"));
        double close = number(row.get("closeyest"));
        double eps = number(row.get("eps"));
        double shares = number(row.get("shares"));
        Map<String, String> q = new LinkedHashMap<>();
        for (String k : QUOTE_KEYS) {
            q.put(k, row.getOrDefault(k, ""));
        }
        q.put("datadelay", "0");
        q.put("change", format(price - close));
        q.put("changepct", format((price - close) / close * 100));
        if (row.containsKey("eps")) {
            q.put("pe", eps > 0 ? format(price / eps) : "#N/A");
            q.put("marketcap", format(price * shares / 1e7));
        }
        return q;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static String format(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return "#N/A";
        }
        String s = String.format(Locale.ROOT, "%.2f", d);
        return s.equals("-0.00") ? "0.00" : s;
    }

    private static synchronized String addItem(String table, Map<String, String> form) throws IOException {
        if (!"addItem".equals(form.get("action"))) {
            return "Unknown action " + form.get("action");
        }
        List<String> columns = header(table);
        Map<String, String> row = new LinkedHashMap<>();
        for (String column : columns) {
            row.put(column, form.getOrDefault(column, ""));
        }
        StringBuilder line = new StringBuilder();
        for (int c = 0; c < columns.size(); c++) {
            if (c > 0) {
                line.append(',');
            }
            line.append(csvField(row.get(columns.get(c))));
        }
        line.append('\n');
        byte[] existing = Files.readAllBytes(csvPath(table));
        if (existing.length > 0 && existing[existing.length - 1] != '\n') {
            line.insert(0, '\n');
        }
        try (Writer out = Files.newBufferedWriter(csvPath(table), StandardCharsets.UTF_8, StandardOpenOption.APPEND)) {
            out.write(line.toString());
        } catch (IOException e) {
            addedRows.computeIfAbsent(table, t -> new ArrayList<>()).add(row);
        }
        String sheet = Character.toUpperCase(table.charAt(0)) + table.substring(1);
        return "Success: " + form.getOrDefault("itemName", "") + " added to sheet " + sheet;
    }

    private static Path csvPath(String table) {
        return DIR.resolve("data").resolve(table + ".csv");
    }

    private static List<String> header(String table) throws IOException {
        List<List<String>> records = parseCsv(new String(Files.readAllBytes(csvPath(table)), StandardCharsets.UTF_8));
        return records.isEmpty() ? new ArrayList<>() : records.get(0);
    }

    private static List<Map<String, String>> readCsv(String table) throws IOException {
        List<List<String>> records = parseCsv(new String(Files.readAllBytes(csvPath(table)), StandardCharsets.UTF_8));
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 1; i < records.size(); i++) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int c = 0; c < records.get(0).size(); c++) {
                row.put(records.get(0).get(c), c < records.get(i).size() ? records.get(i).get(c) : "");
            }
            rows.add(row);
        }
        return rows;
    }

    /** RFC 4180 CSV: fields may be quoted, with "" for a quote inside. Blank lines are skipped. */
    private static List<List<String>> parseCsv(String text) {
        List<List<String>> records = new ArrayList<>();
        List<String> record = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        boolean empty = true;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (quoted) {
                if (ch == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else if (ch == '"') {
                    quoted = false;
                } else {
                    field.append(ch);
                }
            } else if (ch == '"') {
                quoted = true;
                empty = false;
            } else if (ch == ',') {
                record.add(field.toString());
                field.setLength(0);
                empty = false;
            } else if (ch == '\n' || ch == '\r') {
                if (!empty || field.length() > 0) {
                    record.add(field.toString());
                    records.add(record);
                }
                record = new ArrayList<>();
                field.setLength(0);
                empty = true;
            } else {
                field.append(ch);
                empty = false;
            }
        }
        if (!empty || field.length() > 0) {
            record.add(field.toString());
            records.add(record);
        }
        return records;
    }

    private static String csvField(String value) {
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String toJson(List<Map<String, String>> rows) {
        StringBuilder json = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append('{');
            boolean first = true;
            for (Map.Entry<String, String> e : row.entrySet()) {
                if (!first) {
                    json.append(',');
                }
                first = false;
                json.append(quote(e.getKey())).append(':').append(quote(e.getValue()));
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '"':
                    out.append("\\\"");
                    break;
                case '\\':
                    out.append("\\\\");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\t':
                    out.append("\\t");
                    break;
                default:
                    if (ch < 0x20) {
                        out.append(String.format("\\u%04x", (int) ch));
                    } else {
                        out.append(ch);
                    }
            }
        }
        return out.append('"').toString();
    }
}
