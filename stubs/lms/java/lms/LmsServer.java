// Stands in for the app's LMS REST server, which can't be had.
package lms;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's HTTP contract on http://127.0.0.1:<port>/api/ from an H2 in-memory database
 * seeded from stubs/lms/seed.json, and the lesson files of stubs/lms/files/ (at /files/ and
 * /api/files/). Paths are relative to the working folder, the project's.
 * <p>
 * The store has one table per model, named after it: RecordKey (the model's key), ParentKey (the
 * parent row of a child list), Seq (insertion order), Body (the record's JSON) and one text column
 * per scalar field, added as fields first appear. Child lists (Question.Options,
 * Meeting.MeetingDetails, LoginGroupInfo.LoginGroupMemberInfo) are rows of their own tables.
 * <p>
 * Start from the project folder: java -cp GSON_JAR:H2_JAR stubs/lms/java/lms/LmsServer.java [port]
 */
public class LmsServer {

    /** Key field of each model the app fetches and syncs; UserFCMToken has two. */
    static final Map<String, String> KEYS = Map.ofEntries(
            Map.entry("GradeInfo", "GradeId"), Map.entry("CourseTypeInfo", "CourseTypeId"),
            Map.entry("CourseInfo", "CourseId"), Map.entry("CourseDistribution", "CourseDistributionId"),
            Map.entry("UnitInfo", "UnitId"), Map.entry("ContentInfo", "ContentId"),
            Map.entry("QuestionSet", "QuestionSetId"), Map.entry("Question", "QuestionId"),
            Map.entry("Options", "OptionId"), Map.entry("Answer", "AnswerId"), Map.entry("MetaInfo", "MetaId"),
            Map.entry("Comments", "CommentId"), Map.entry("AssignmentBoard", "AssignmentId"),
            Map.entry("AssignmentSubmission", "SubmissionId"), Map.entry("Meeting", "MeetingId"),
            Map.entry("MeetingDetails", "MeetingDetailsId"), Map.entry("IRIChecklist", "ChecklistId"),
            Map.entry("ScheduledJob", "JobId"), Map.entry("UserFCMToken", "UserId,DeviceId"),
            Map.entry("CrashInfo", "RecordId"));

    /** Tables the server keeps to itself: the accounts, the app version and the reviewer. */
    static final Map<String, String> SERVER_KEYS = Map.of("LoginStudentInfo", "StudentId",
            "LoginGroupInfo", "GroupId", "LoginGroupMemberInfo", "StudentId", "UserInfo", "UserId",
            "AppVersion", "VersionCode", "Reviewer", "TeacherId");

    /** Models whose key the server assigns on insert, because device ids collide. */
    static final Set<String> SERVER_IDS = Set.of("Comments", "CrashInfo", "MeetingDetails");

    /** The child list field of a model; it holds rows of the model of the same name. */
    static final Map<String, String> CHILDREN = Map.of("Question", "Options", "Meeting", "MeetingDetails",
            "LoginGroupInfo", "LoginGroupMemberInfo");

    /** The only where clauses the app sends. Anything else is refused; none is run as SQL. */
    static final Pattern WHERE = Pattern.compile(
            "\\s*(?:(IsPublished)\\s*=\\s*(true)|(StudentId)\\s*=\\s*'([^']*)'|(GradeId)\\s*=\\s*(\\d+))\\s*");

    static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Connection db;
    private final Path files;
    /** Known columns of each table (H2 here compares names case-insensitively, as SQLite does). */
    private final Map<String, Set<String>> columns = new HashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final HttpServer server;
    /** Requests received so far; a client that waits for quiet reads it. */
    private final AtomicInteger received = new AtomicInteger();

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static LmsServer start(int port) throws Exception {
        return new LmsServer(port, Paths.get("stubs", "lms"));
    }

    public static void main(String[] args) throws Exception {
        LmsServer lms = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("LMS stand-in on " + lms.baseUrl());
    }

    private LmsServer(int port, Path dir) throws Exception {
        files = dir.resolve("files").toAbsolutePath().normalize();
        db = new org.h2.Driver().connect("jdbc:h2:mem:;CASE_INSENSITIVE_IDENTIFIERS=TRUE", new Properties());
        execute("CREATE SEQUENCE ServerId");
        JsonObject seed = JsonParser.parseString(Files.readString(dir.resolve("seed.json"))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
            if (table.getKey().equals("//")) continue;
            for (JsonElement row : table.getValue().getAsJsonArray()) save(table.getKey(), null, row.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public int received() {
        return received.get();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The app's base URL for this server. */
    public String baseUrl() {
        return root() + "/api/";
    }

    public void stop() throws SQLException {
        server.stop(0);
        executor.shutdownNow();
        db.close();
    }

    private String root() {
        return "http://127.0.0.1:" + port();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        received.incrementAndGet();
        try {
            if (path.startsWith("/files/") || path.startsWith("/api/files/")) {
                file(ex, path.substring(path.indexOf("files/") + 6));
                return;
            }
            if (path.startsWith("/meeting/")) {
                room(ex, path.substring(9));
                return;
            }
            JsonObject reply;
            synchronized (this) {
                switch (path) {
                    case "/api/auth/login": reply = login(body(ex)); break;
                    case "/api/meeting/join": reply = join(body(ex)); break;
                    case "/api/data/fetch": reply = fetch(body(ex)); break;
                    case "/api/data/sync": reply = sync(body(ex)); break;
                    case "/api/app/version": reply = version(); break;
                    default: send(ex, 404, "text/plain", ("No such path: " + path).getBytes(UTF_8)); return;
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8",
                    GSON.toJson(reply(false, e.toString(), null, null, null, null, 0)).getBytes(UTF_8));
        }
    }

    /** The envelope of every JSON reply. */
    private static JsonObject reply(boolean success, String message, String tag, String packetName,
                                    JsonObject packet, JsonArray packetList, int total) {
        JsonObject apiPacket = new JsonObject();
        apiPacket.addProperty("PacketName", packetName);
        apiPacket.add("Packet", packet);
        apiPacket.add("PacketList", packetList);
        apiPacket.addProperty("Total", total);
        JsonObject reply = new JsonObject();
        reply.addProperty("Success", success);
        reply.addProperty("Message", message);
        reply.addProperty("Tag", tag);
        reply.add("ApiPacket", apiPacket);
        return reply;
    }

    /**
     * A student by Mobile or Username, else the group of the member with that Mobile (with all its
     * members), else a staff user by UserName; each with the Password given.
     */
    private JsonObject login(JsonObject auth) throws SQLException {
        String user = text(auth.get("UserName")), password = text(auth.get("Password"));
        List<JsonObject> found = select("LoginStudentInfo", "(Mobile = ? OR Username = ?) AND Password = ?", 0, 1,
                user, user, password);
        if (!found.isEmpty())
            return reply(true, "Login success", "Student", "LoginStudentInfo", found.get(0), null, 1);
        found = select("LoginGroupInfo",
                "RecordKey IN (SELECT ParentKey FROM LoginGroupMemberInfo WHERE Mobile = ? AND Password = ?)", 0, 1,
                user, password);
        if (!found.isEmpty())
            return reply(true, "Login success", "Group", "LoginGroupInfo", withChildren("LoginGroupInfo", found.get(0)), null, 1);
        found = select("UserInfo", "UserName = ? AND Password = ?", 0, 1, user, password);
        if (!found.isEmpty()) {
            JsonObject userInfo = found.get(0);
            userInfo.remove("Password");
            userInfo.addProperty("DeviceId", text(auth.get("DeviceId")));
            return reply(true, "Login success", "User", "UserInfo", userInfo, null, 1);
        }
        return reply(false, "Wrong user name or password", null, "LoginAuth", null, null, 0);
    }

    /** The JoiningMeeting back with MeetingUrl: this server's room page of that meeting, for the joiner. */
    private JsonObject join(JsonObject joining) throws SQLException {
        List<JsonObject> meetings = select("Meeting", "RecordKey = ?", 0, 1, text(joining.get("MeetingId")));
        if (meetings.isEmpty()) return reply(false, "No such meeting", null, "JoiningMeeting", null, null, 0);
        JsonObject meeting = meetings.get(0);
        joining.remove("Password");
        joining.addProperty("MeetingUrl", root() + "/meeting/" + encode(text(meeting.get("MeetingId")))
                + "?meetingName=" + encode(text(meeting.get("MeetingTitle")))
                + "&fullName=" + encode(text(joining.get("FullName")))
                + "&role=" + (text(joining.get("RoleType")).equals("1") ? "moderator" : "attendee"));
        return reply(true, "Joining " + text(meeting.get("MeetingTitle")), null, "JoiningMeeting", joining, null, 1);
    }

    /** One page of a model's rows matching the where clause, with Total = all rows matching. */
    private JsonObject fetch(JsonObject request) throws SQLException {
        String model = text(request.get("ModelName"));
        if (!KEYS.containsKey(model)) return reply(false, "Unknown model " + model, null, model, null, null, 0);
        JsonObject sqlPacket = request.has("SqlPacket") ? request.getAsJsonObject("SqlPacket") : new JsonObject();
        String[] where = parseWhere(text(sqlPacket.get("Where")));
        if (where == null)
            return reply(false, "Unsupported where clause: " + text(sqlPacket.get("Where")), null, model, null, null, 0);
        String condition = where.length == 0 ? null : where[0] + " = ?";
        String[] values = where.length == 0 ? new String[0] : new String[]{where[1]};
        if (where.length > 0) table(model, List.of(where[0]));
        boolean children = sqlPacket.has("WithChildren") && sqlPacket.get("WithChildren").getAsBoolean();
        JsonArray list = new JsonArray();
        for (JsonObject row : select(model, condition, number(request, "Offset"), number(request, "Limit"), values))
            list.add(children ? withChildren(model, row) : row);
        int total = count(model, condition, values);
        return reply(true, list.size() + " of " + total + " " + model, null, model, null, list, total);
    }

    /** Upserts one record under its model's key. */
    private JsonObject sync(JsonObject request) throws SQLException {
        String model = text(request.get("ModelName"));
        if (!KEYS.containsKey(model) || !(request.get("Packet") instanceof JsonObject))
            return reply(false, "Unknown model " + model, null, model, null, null, 0);
        JsonObject record = request.getAsJsonObject("Packet");
        if (model.equals("AssignmentSubmission") && text(record.get("TeacherReview")).matches("0?")) review(record);
        return reply(true, model + " " + save(model, null, record) + " saved", null, model, null, null, 1);
    }

    /**
     * The review step that stands in for the teacher (the app has no teacher screen): an unreviewed
     * submission gets the seeded Reviewer's name and comment, TeacherReview 1 (yes), today's date,
     * and the Reviewer's MarksPercent of the TotalMarks of the stored assignment.
     */
    private void review(JsonObject submission) throws SQLException {
        List<JsonObject> reviewers = select("Reviewer", null, 0, 1);
        List<JsonObject> boards = select("AssignmentBoard", "RecordKey = ?", 0, 1, text(submission.get("AssignmentId")));
        if (reviewers.isEmpty() || boards.isEmpty()) return;
        JsonObject reviewer = reviewers.get(0);
        submission.add("TeacherId", reviewer.get("TeacherId"));
        submission.add("TeacherName", reviewer.get("TeacherName"));
        submission.add("TeacherComment", reviewer.get("TeacherComment"));
        submission.addProperty("TeacherReview", 1);
        submission.addProperty("TeacherMarks",
                boards.get(0).get("TotalMarks").getAsInt() * reviewer.get("MarksPercent").getAsInt() / 100);
        submission.addProperty("TeacherReviewDate", LocalDate.now().toString());
    }

    /** The newest AppVersion row: {"VersionCode", "Url"}. */
    private JsonObject version() throws SQLException {
        List<JsonObject> versions = select("AppVersion", null, 0, 0);
        JsonObject latest = versions.isEmpty() ? null : versions.get(versions.size() - 1);
        return reply(latest != null, "App version", null, "AppVersion", latest, null, versions.size());
    }

    /** The page a MeetingUrl opens: the meeting as stored and who joins it. */
    private void room(HttpExchange ex, String meetingId) throws Exception {
        List<JsonObject> meetings;
        synchronized (this) {
            meetings = select("Meeting", "RecordKey = ?", 0, 1, meetingId);
        }
        if (meetings.isEmpty()) {
            send(ex, 404, "text/plain", ("No such meeting: " + meetingId).getBytes(UTF_8));
            return;
        }
        Map<String, String> query = new HashMap<>();
        for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
        }
        String page = "Live class: " + text(meetings.get(0).get("MeetingTitle")) + "\n"
                + text(meetings.get(0).get("MeetingDescription")) + "\n"
                + query.getOrDefault("fullName", "") + " joins as " + query.getOrDefault("role", "attendee") + "\n";
        send(ex, 200, "text/plain; charset=utf-8", page.getBytes(UTF_8));
    }

    /** A lesson file, whole, or the byte range asked for (206). */
    private void file(HttpExchange ex, String name) throws IOException {
        Path path = files.resolve(name).normalize();
        if (!path.startsWith(files) || !Files.isRegularFile(path)) {
            send(ex, 404, "text/plain", ("No such file: " + name).getBytes(UTF_8));
            return;
        }
        byte[] bytes = Files.readAllBytes(path);
        long from = 0, to = bytes.length - 1;
        int status = 200;
        Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")).trim());
        if (range.matches() && !(range.group(1) + range.group(2)).isEmpty()) {
            if (range.group(1).isEmpty()) {
                from = Math.max(0, bytes.length - Long.parseLong(range.group(2)));
            } else {
                from = Long.parseLong(range.group(1));
                if (!range.group(2).isEmpty()) to = Math.min(to, Long.parseLong(range.group(2)));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
        send(ex, status, type, Arrays.copyOfRange(bytes, (int) from, (int) to + 1));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream body = ex.getResponseBody()) {
            if (!head) body.write(bytes);
        }
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject();
    }

    /** {column, value} of a where clause the app sends, {} for a blank one, null for any other. */
    static String[] parseWhere(String where) {
        if (where.isBlank()) return new String[0];
        Matcher m = WHERE.matcher(where);
        if (!m.matches()) return null;
        for (int group = 1; group <= 5; group += 2)
            if (m.group(group) != null) return new String[]{m.group(group), m.group(group + 1)};
        return null;
    }

    // ---- the store ----

    /** Upserts a record under its key; a child list it carries replaces the stored one. Returns the key. */
    private String save(String model, String parentKey, JsonObject row) throws SQLException {
        if (SERVER_IDS.contains(model)) row.addProperty(keyField(model), nextId());
        String key = key(model, row);
        String child = CHILDREN.get(model);
        if (child != null && row.get(child) instanceof JsonArray) {
            JsonArray list = row.remove(child).getAsJsonArray();
            table(child, List.of());
            execute("DELETE FROM \"" + child + "\" WHERE ParentKey = ?", key);
            for (JsonElement item : list) save(child, key, item.getAsJsonObject());
        }
        Map<String, String> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, JsonElement> field : row.entrySet())
            if (field.getValue().isJsonPrimitive() && field.getKey().matches("\\w+"))
                values.put(field.getKey(), text(field.getValue()));
        StringBuilder names = new StringBuilder("RecordKey, ParentKey, Body"), marks = new StringBuilder("?, ?, ?");
        List<Object> params = new ArrayList<>(Arrays.asList(key, parentKey, row.toString()));
        for (String column : table(model, values.keySet())) {
            names.append(", \"").append(column).append('"');
            marks.append(", ?");
            params.add(values.get(column));
        }
        execute("MERGE INTO \"" + model + "\" (" + names + ") KEY (RecordKey) VALUES (" + marks + ")", params.toArray());
        return key;
    }

    /** Bodies of the model's rows matching where (SQL over its columns, values as ?), oldest first; limit 0 = all. */
    private List<JsonObject> select(String model, String where, int offset, int limit, String... values) throws SQLException {
        table(model, List.of());
        List<Object> params = new ArrayList<>(Arrays.asList(values));
        params.add(limit > 0 ? limit : Integer.MAX_VALUE);
        params.add(offset);
        List<JsonObject> rows = new ArrayList<>();
        try (PreparedStatement st = statement("SELECT Body FROM \"" + model + "\"" + (where == null ? "" : " WHERE " + where)
                + " ORDER BY Seq LIMIT ? OFFSET ?", params.toArray()); ResultSet rs = st.executeQuery()) {
            while (rs.next()) rows.add(expand(JsonParser.parseString(rs.getString(1)).getAsJsonObject()));
        }
        return rows;
    }

    private int count(String model, String where, String... values) throws SQLException {
        try (PreparedStatement st = statement("SELECT COUNT(*) FROM \"" + model + "\"" + (where == null ? "" : " WHERE " + where),
                (Object[]) values); ResultSet rs = st.executeQuery()) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /** The row with its child list, for the models that have one. */
    private JsonObject withChildren(String model, JsonObject row) throws SQLException {
        String child = CHILDREN.get(model);
        if (child != null) {
            JsonArray list = new JsonArray();
            select(child, "ParentKey = ?", 0, 0, key(model, row)).forEach(list::add);
            row.add(child, list);
        }
        return row;
    }

    /** Relative ContentRemotePath and Url values point at this server's root. */
    private JsonObject expand(JsonObject row) {
        for (String field : new String[]{"ContentRemotePath", "Url"}) {
            String value = text(row.get(field));
            if (!value.isEmpty() && !value.contains("://")) row.addProperty(field, root() + "/" + value);
        }
        return row;
    }

    /** Creates the model's table and its missing columns; returns its known columns. */
    private Set<String> table(String model, Collection<String> fields) throws SQLException {
        Set<String> known = columns.get(model);
        if (known == null) {
            execute("CREATE TABLE \"" + model + "\" (Seq BIGINT GENERATED BY DEFAULT AS IDENTITY, "
                    + "RecordKey VARCHAR PRIMARY KEY, ParentKey VARCHAR, Body CLOB)");
            columns.put(model, known = new TreeSet<>(String.CASE_INSENSITIVE_ORDER));
        }
        for (String field : fields)
            if (known.add(field)) execute("ALTER TABLE \"" + model + "\" ADD COLUMN \"" + field + "\" VARCHAR");
        return known;
    }

    private long nextId() throws SQLException {
        try (PreparedStatement st = statement("SELECT NEXT VALUE FOR ServerId"); ResultSet rs = st.executeQuery()) {
            rs.next();
            return rs.getLong(1);
        }
    }

    private void execute(String sql, Object... params) throws SQLException {
        try (PreparedStatement st = statement(sql, params)) {
            st.execute();
        }
    }

    private PreparedStatement statement(String sql, Object... params) throws SQLException {
        PreparedStatement st = db.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
        return st;
    }

    private static String keyField(String model) {
        return KEYS.containsKey(model) ? KEYS.get(model) : SERVER_KEYS.get(model);
    }

    /** The record's key as text; UserFCMToken's is "UserId/DeviceId". */
    private static String key(String model, JsonObject row) {
        StringJoiner key = new StringJoiner("/");
        for (String field : keyField(model).split(",")) key.add(text(row.get(field)));
        return key.toString();
    }

    /** A JSON value as text: numbers without trailing zeros (3.0 is "3"), null as "". */
    private static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) return "";
        if (value.getAsJsonPrimitive().isNumber()) return value.getAsBigDecimal().stripTrailingZeros().toPlainString();
        return value.getAsString();
    }

    private static int number(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, UTF_8).replace("+", "%20");
    }
}
