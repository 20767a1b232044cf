// Small working replacement for the app's web service, which can't be had here: it answers the four
// calls of webservice.ApiInterface from the data file stubs/server/jobs.json, computing each answer
// for its request, and serves the job images under /images/.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class WebServiceStub {

    public static final String DIR = "stubs/server/";
    static final int JOBS_PAGE_SIZE = 20;
    static final int VIDEOS_PAGE_SIZE = 10;
    /** Each job field that an id parameter filters on, and the list that names its value. */
    static final String[][] FILTERS = {{"oid", "organization", "organization"}, {"nid", "newspaper", "newspaper"},
            {"iid", "industry", "industry"}, {"cid", "city", "cities"}, {"cat_id", "category", "categories"}};

    private final JsonObject data;
    private final HttpServer server;

    public WebServiceStub(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(DIR + "jobs.json").toPath(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        File image = new File(DIR + path);
        byte[] body;
        String type = "application/json";
        if (path.equals("/armyjobs/links/allTableData/")) {
            body = json(tables());
        } else if (path.equals("/armyjobs/links/getJobs/")) {
            body = json(jobs(query, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/"));
        } else if (path.equals("/armyjobs/links/getMotivationVideos/")) {
            body = json(page(data.getAsJsonArray("videos"), number(query.get("currentpage"), 1) - 1, VIDEOS_PAGE_SIZE, "videos"));
        } else if (path.startsWith("/images/") && !path.contains("..") && image.isFile()) {
            body = Files.readAllBytes(image.toPath());
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The five lookup lists, each item with the number of jobs that name it. */
    private JsonObject tables() {
        JsonObject result = new JsonObject();
        result.addProperty("Status", 1);
        String[][] lists = {{"organization", "organization"}, {"cities", "city"}, {"education", "education"},
                {"industry", "industry"}, {"newspaper", "newspaper"}};
        for (String[] list : lists) {
            JsonArray items = new JsonArray();
            for (JsonElement element : data.getAsJsonArray(list[0])) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                int count = 0;
                for (JsonElement job : data.getAsJsonArray("jobs")) {
                    if (names(job.getAsJsonObject(), list[1], item.get("id").getAsInt())) {
                        count++;
                    }
                }
                item.addProperty("job_count", count);
                items.add(item);
            }
            result.add(list[0], items);
        }
        return result;
    }

    /** The jobs matching every id given other than "0", and the keyword in the title, one page. */
    private JsonObject jobs(Map<String, String> query, String baseUrl) {
        String keyword = query.getOrDefault("searchkeyword", "").toLowerCase();
        JsonArray matching = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("jobs")) {
            JsonObject job = element.getAsJsonObject();
            boolean matches = job.get("title").getAsString().toLowerCase().contains(keyword);
            for (String[] filter : FILTERS) {
                matches &= !given(query.get(filter[0])) || names(job, filter[1], number(query.get(filter[0]), -1));
            }
            matches &= !given(query.get("edu_id")) || names(job, "education", number(query.get("edu_id"), -1));
            if (matches) {
                matching.add(describe(job, baseUrl));
            }
        }
        return page(matching, number(query.get("currentpage"), 0), JOBS_PAGE_SIZE, "jobx");
    }

    /** A job as the app reads it: names in place of ids, and the image's full address. */
    private JsonObject describe(JsonObject job, String baseUrl) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "title", "content", "post_date", "gender", "last_date", "offical_website"}) {
            out.add(key, job.get(key));
        }
        out.addProperty("img_url", baseUrl + job.get("img").getAsString());
        for (String[] filter : FILTERS) {
            out.addProperty(filter[1] + "_name", name(filter[2], job.get(filter[1]).getAsInt()));
        }
        JsonArray education = new JsonArray();
        for (JsonElement id : job.getAsJsonArray("education")) {
            education.add(name("education", id.getAsInt()));
        }
        out.add("edu_name", education);
        return out;
    }

    private static JsonObject page(JsonArray items, int index, int size, String key) {
        JsonObject result = new JsonObject();
        JsonArray page = new JsonArray();
        for (int i = index * size; i >= 0 && i < items.size() && i < (index + 1) * size; i++) {
            page.add(items.get(i));
        }
        result.addProperty("Status", 1);
        result.addProperty("TotalPages", (items.size() + size - 1) / size);
        result.add(key, page);
        return result;
    }

    private static boolean names(JsonObject job, String field, int id) {
        JsonElement value = job.get(field);
        if (value.isJsonArray()) {
            for (JsonElement each : value.getAsJsonArray()) {
                if (each.getAsInt() == id) {
                    return true;
                }
            }
            return false;
        }
        return value.getAsInt() == id;
    }

    private String name(String list, int id) {
        for (JsonElement item : data.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private static boolean given(String id) {
        return id != null && !id.isEmpty() && !id.equals("0");
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
                }
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] json(JsonObject object) {
        return object.toString().getBytes(StandardCharsets.UTF_8);
    }
}
