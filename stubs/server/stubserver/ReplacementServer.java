// The replacement server, a stand-in for the app's own HTTP backend: answers every address
// utils.Constant builds, with in-memory state seeded from stubs/server/data.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves every request through one loopback HttpServer context. terms.html and images/ come from
 * the data folder or from uploads held in memory. api/<method> is answered by one synchronized
 * switch that reads query and form parameters and returns a JSON map led by status and msg. Users,
 * devices, organisations, members and greetings live in static collections that start() rebuilds
 * from seed.json, so nothing survives a restart. Failed lookups still answer HTTP 200 with status
 * Failed; only other paths or missing images give 404.
 */
public class ReplacementServer {
    private static final File DATA = new File("stubs/server/data");
    private static final Gson GSON = new Gson();
    private static final Type LIST = new TypeToken<List<Map<String, String>>>() {}.getType();
    private static final String[] PAYTM_FIELDS = {"CALLBACK_URL", "CHANNEL_ID", "INDUSTRY_TYPE_ID", "MID", "ORDER_ID",
            "CUST_ID", "TXN_AMOUNT", "EMAIL", "MOBILE_NO", "WEBSITE"};
    private static HttpServer server;
    private static String root, images, orgIcon;
    private static List<Map<String, String>> categories, languages, gallery, funky, demo, greetingPool;
    private static final List<Map<String, String>> users = new ArrayList<>(), orgs = new ArrayList<>(),
            members = new ArrayList<>(), greetings = new ArrayList<>();
    private static final Map<String, Map<String, String>> devices = new HashMap<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();

    public static void main(String[] args) {
        start();
        System.out.println("Replacement server started; images at " + images);
    }

    public static synchronized void start() {
        if (server != null) stop();
        URI base = URI.create(System.getProperty("trackmythought.server", "http://localhost:8085/"));
        root = base.getPath();
        images = base + "images/";
        try {
            JsonObject seed = GSON.fromJson(Files.readString(new File(DATA, "seed.json").toPath()), JsonObject.class);
            orgIcon = images + seed.get("organisation_icon").getAsString();
            categories = GSON.fromJson(seed.get("categories"), LIST);
            languages = GSON.fromJson(seed.get("languages"), LIST);
            gallery = GSON.fromJson(seed.get("gallery"), LIST);
            funky = GSON.fromJson(seed.get("funky"), LIST);
            demo = GSON.fromJson(seed.get("demo"), LIST);
            greetingPool = GSON.fromJson(seed.get("greetings"), LIST);
            for (List<Map<String, String>> list : List.of(gallery, funky, demo)) {
                list.forEach(r -> r.put("image_url", images + r.get("image_url")));
            }
            // Clears state on each start, so a second start in the same process goes back to the
            // seed.
            for (List<?> state : List.of(users, orgs, members, greetings)) state.clear();
            users.addAll(GSON.fromJson(seed.get("users"), LIST));
            devices.clear();
            uploads.clear();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), base.getPort()), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext(root, ReplacementServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(root.length());
        byte[] body = ex.getRequestBody().readAllBytes(), out;
        String type = "application/json; charset=utf-8";
        int code = 200;
        if (path.equals("terms.html")) {
            out = Files.readAllBytes(new File(DATA, "terms.html").toPath());
            type = "text/html; charset=utf-8";
        } else if (path.startsWith("images/")) {
            String name = new File(path).getName();
            File file = new File(DATA, "images/" + name);
            out = uploads.containsKey(name) ? uploads.get(name) : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            type = name.endsWith(".png") ? "image/png" : "image/jpeg";
        } else {
            out = path.startsWith("api/") ? GSON.toJson(api(path.substring(4), params(ex, body), ex, body)).getBytes(UTF_8) : null;
        }
        if (out == null) {
            out = "Not found".getBytes(UTF_8);
            type = "text/plain";
            code = 404;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        String query = ex.getRequestURI().getRawQuery(), form = ex.getRequestHeaders().getFirst("Content-Type");
        if (form != null && form.startsWith("application/x-www-form-urlencoded")) {
            query = (query == null ? "" : query + "&") + new String(body, UTF_8);
        }
        Map<String, String> p = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
        return p;
    }

    private static synchronized Map<String, Object> api(String method, Map<String, String> p, HttpExchange ex, byte[] body) {
        Map<String, String> dev = devices.get(p.get("device_id")), user = find(users, "userid", p.get("userid")),
                org = find(orgs, "organisation_id", p.get("organisation_id"));
        String unknown = dev == null && Set.of("updateFCMToken", "setTermsAgreeData", "notificationSilent").contains(method) ? "device"
                : user == null && Set.of("userInfo", "userInfoUpdate", "emailIdChangeRequest", "updateMobileNoRequest",
                "imageUpload", "organisationListByUser", "regOrganisation").contains(method) ? "user"
                : org == null && Set.of("organisationGreetings", "userListByOrganisationId", "addUserOrganisation",
                "removeUserFromOrganisation").contains(method) ? "organisation" : null;
        if (unknown != null) return reply("Failed", "Unknown " + unknown);
        String mobile = "+" + p.get("mobileno");
        switch (method) {
            case "setDeviceDetailsInSessionUserTable": {
                String status = dev == null ? "Inserted" : "Updated";
                dev = devices.computeIfAbsent(p.get("device_id"), k -> map("notificationStatus", "1", "FCMToken", "",
                        "termsAgreeDate", "0000-00-00", "userid", ""));
                return reply(status, "Device " + status.toLowerCase(), "notificationStatus", dev.get("notificationStatus"),
                        "minreference", "1001", "maxreference", String.valueOf(1000 + users.size()));
            }
            case "adminPermission": {
                Map<String, String> u = dev == null ? null : find(users, "userid", dev.get("userid"));
                if (u == null || !u.get("mobileno").equals(mobile)) {
                    return withDevice(reply("Failed", "This mobile number is not registered on this device"), dev);
                }
                return withDevice(reply("Success", "Welcome back", "UserData", List.of(u)), dev);
            }
            case "updateFCMToken":
                dev.put("FCMToken", p.getOrDefault("fcm_token", ""));
                return reply("Success", "Token updated");
            case "registerByPhoneno": {
                Map<String, String> u = find(users, "mobileno", mobile);
                if (u == null) {
                    int id = users.size() + 1;
                    users.add(u = map("userid", String.valueOf(id), "firstname", "", "lastname", "", "city", "", "state", "",
                            "country", "", "emailid", "", "mobileno", mobile, "profileimage", "",
                            "reference_id", String.valueOf(1000 + id), "redeem_points", "0"));
                }
                if (dev != null) dev.put("userid", u.get("userid"));
                return withDevice(reply("Success", "Registered", "UserData", List.of(u)), dev);
            }
            case "increaseRedeemPointsByReferenceNo": {
                Map<String, String> u = find(users, "reference_id", p.get("reference_no"));
                if (u == null) return reply("Failed", "Invalid reference no.");
                u.put("redeem_points", String.valueOf(Integer.parseInt(u.get("redeem_points")) + 1));
                return reply("Success", "Reference accepted");
            }
            case "setTermsAgreeData":
                dev.put("termsAgreeDate", LocalDate.now().toString());
                return reply("Success", "Terms agreed");
            case "userInfo":
                return reply("Success", "User info", "UserData", List.of(user));
            case "userInfoUpdate":
                for (String key : new String[]{"firstname", "lastname", "country", "state", "city"}) {
                    user.put(key, p.getOrDefault(key, ""));
                }
                return reply("Success", "Profile updated", "UserData", List.of(user));
            case "emailIdChangeRequest":
                user.put("emailid", p.getOrDefault("emailid", ""));
                return reply("Success", "Email id updated");
            case "isMobilenoAllreadyRegister":
                return find(users, "mobileno", mobile) != null ? reply("Success", "This mobile number is already registered")
                        : reply("Failed", "Verifying mobile number");
            case "updateMobileNoRequest":
                if (find(users, "mobileno", "+" + p.get("new_mobileno")) != null) {
                    return reply("Failed", "This mobile number is already registered");
                }
                user.put("mobileno", "+" + p.get("new_mobileno"));
                return reply("Success", "Mobile number updated", "UserData", List.of(user));
            case "notificationSilent":
                dev.put("notificationStatus", p.get("status"));
                return reply("Success", "1".equals(p.get("status")) ? "Notifications started" : "Notifications closed");
            case "imageUpload": {
                // ISO-8859-1 maps each byte to one char and back, so the image bytes survive the
                // string search. Only the first part with a filename is kept, up to the next
                // boundary line.
                String multipart = new String(body, ISO_8859_1), type = ex.getRequestHeaders().getFirst("Content-Type");
                int at = multipart.indexOf("filename=");
                if (type == null || !type.contains("boundary=") || at < 0) return reply("Failed", "No image received");
                int start = multipart.indexOf("\r\n\r\n", at) + 4;
                String boundary = "\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                String name = "profile_" + user.get("userid") + "_" + (uploads.size() + 1) + ".jpeg";
                uploads.put(name, multipart.substring(start, multipart.indexOf(boundary, start)).getBytes(ISO_8859_1));
                user.put("profileimage", name);
                return reply("Success", "Profile image updated");
            }
            case "getPaytmChecksum": {
                JsonObject order = GSON.fromJson(new String(body, UTF_8), JsonObject.class);
                StringBuilder text = new StringBuilder();
                for (String key : PAYTM_FIELDS) text.append(order.has(key) ? order.get(key).getAsString() : "").append('|');
                text.append(order.has("PAYTM_MERCHANT_KEY") ? order.get("PAYTM_MERCHANT_KEY").getAsString() : "");
                return reply("Success", "Checksum generated", "PaytmData", map("CHECKSUMHASH", sha256(text.toString())));
            }
            case "regOrganisation": {
                String id = String.valueOf(orgs.size() + 1);
                orgs.add(map("organisation_id", id, "organisation_name", p.get("organisation_name"),
                        "expiry_date", LocalDate.now().plusYears(1).toString(), "userfile", orgIcon));
                members.add(map("organisation_id", id, "userid", user.get("userid"), "can_edit", "1"));
                for (Map<String, String> g : greetingPool) {
                    greetings.add(map("greetings_org_id", String.valueOf(greetings.size() + 1), "organisation_id", id,
                            "image_name", g.get("image_name"), "image_url", images + g.get("image_name")));
                }
                return reply("Success", "Organisation registered");
            }
            case "organisationListByUser": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> m : members) {
                    if (m.get("userid").equals(user.get("userid"))) {
                        list.add(with(find(orgs, "organisation_id", m.get("organisation_id")), m.get("can_edit")));
                    }
                }
                return list.isEmpty() ? reply("Failed", "No organisation found") : reply("Success", "Your organisations", "OrganisationData", list);
            }
            case "demoImage":
                return reply("Success", "Demo images", "Demodata", demo);
            case "categoryAll":
                return reply("Success", "Categories", "CategoryData", categories);
            case "languageList":
                return reply("Success", "Languages", "LanguageData", languages);
            case "galleryImages": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> g : gallery) {
                    if (Set.of("0", g.get("categoryid")).contains(p.get("categoryid"))
                            && Set.of("0", g.get("language_id")).contains(p.get("language_id"))) list.add(g);
                }
                return page("ImagegalleryData", list, "quotes_id", p);
            }
            case "funkyImage":
                return page("Funkyimagedata", funky, "fid", p);
            case "organisationGreetings": {
                List<Map<String, String>> list = new ArrayList<>(greetings);
                list.removeIf(g -> !g.get("organisation_id").equals(org.get("organisation_id")));
                return page("OrganisationGreetingsData", list, "greetings_org_id", p);
            }
            case "userListByOrganisationId": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> m : members) {
                    if (m.get("organisation_id").equals(org.get("organisation_id"))) {
                        list.add(with(find(users, "userid", m.get("userid")), m.get("can_edit")));
                    }
                }
                return reply("Success", "Organisation members", "UserData", list);
            }
            case "addUserOrganisation": {
                Map<String, String> u = find(users, "mobileno", mobile);
                if (u == null) return reply("Failed", "This mobile number is not registered");
                if (members.stream().anyMatch(m -> m.get("organisation_id").equals(org.get("organisation_id"))
                        && m.get("userid").equals(u.get("userid")))) return reply("Failed", "This user is already a member");
                members.add(map("organisation_id", org.get("organisation_id"), "userid", u.get("userid"),
                        "can_edit", p.getOrDefault("can_edit", "0")));
                return reply("Success", "Member added");
            }
            case "removeUserFromOrganisation":
                return members.removeIf(m -> m.get("organisation_id").equals(org.get("organisation_id"))
                        && m.get("userid").equals(p.get("userid"))) ? reply("Success", "Member removed") : reply("Failed", "Not a member");
            case "incrementShare":
            case "incrementShareFID": {
                Map<String, String> image = method.equals("incrementShare") ? find(gallery, "quotes_id", p.get("quotes_id"))
                        : find(funky, "fid", p.get("fid"));
                if (image == null) return reply("Failed", "Unknown image");
                image.put("share_count", String.valueOf(Integer.parseInt(image.get("share_count")) + 1));
                return reply("Success", "Share count updated");
            }
            default:
                return reply("Failed", "Unknown method " + method);
        }
    }

    /** A page of the list, newest (highest id) first: start is the offset, range the page size. */
    private static Map<String, Object> page(String key, List<Map<String, String>> list, String id, Map<String, String> p) {
        List<Map<String, String>> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparing((Map<String, String> r) -> Integer.parseInt(r.get(id))).reversed());
        // With 25 rows, start=20 and range=10 return the five lowest ids. start=30 is clamped to
        // 25, which gives an empty page and so answers Failed.
        int start = Math.min(Integer.parseInt(p.get("start")), sorted.size());
        List<Map<String, String>> rows = sorted.subList(start, Math.min(start + Integer.parseInt(p.get("range")), sorted.size()));
        return rows.isEmpty() ? reply("Failed", "No more images") : reply("Success", "Images", key, rows);
    }

    private static Map<String, Object> withDevice(Map<String, Object> reply, Map<String, String> dev) {
        reply.put("notificationStatus", dev == null ? "1" : dev.get("notificationStatus"));
        reply.put("FCMToken", dev == null ? "" : dev.get("FCMToken"));
        reply.put("termsAgreeDate", dev == null ? "0000-00-00" : dev.get("termsAgreeDate"));
        reply.put("MaxLanguageUpdateData", languages.stream().map(l -> l.get("updated_date")).max(Comparator.naturalOrder()).orElse(""));
        return reply;
    }

    private static Map<String, Object> reply(String status, String msg, Object... more) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        for (int i = 0; i < more.length; i += 2) m.put((String) more[i], more[i + 1]);
        return m;
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return m;
    }

    private static Map<String, String> with(Map<String, String> record, String canEdit) {
        Map<String, String> copy = new LinkedHashMap<>(record);
        copy.put("can_edit", canEdit);
        return copy;
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        return list.stream().filter(r -> Objects.equals(r.get(key), value)).findFirst().orElse(null);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
