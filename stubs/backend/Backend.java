// A small stand-in for the print shop's backend that the app's services call (login, catalog,
// pricing, orders, promotions, company info and placeholder images), for the tests and the start
// command. It answers with the JSON keys the app reads, computed from a data file (data.txt) and
// the request; images are served from images/ next to the data file. State lives in memory and
// is reloaded from the data file at each start.
//
// Run: java stubs/backend/Backend.java <dataFile> <keystore.p12>
// Listens on port 80 (http) and 443 (https; PKCS12 keystore, password "changeit").
// Request bodies are the app's raw "k=v&k=v" (UTF-8, not URL-encoded).
import com.sun.net.httpserver.*;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    /** Already rendered JSON. */
    record Raw(String s) {}

    /** A refusal: answered as {"msg":"fail","error":message}. */
    static class Fail extends RuntimeException {
        Fail(String m) { super(m); }
    }

    /** Data records by type; each row keeps its type at index 0. */
    static final Map<String, List<String[]>> rows = new HashMap<>();
    /** appUuid -> {username, partyId}. */
    static final Map<String, String[]> sessions = new HashMap<>();
    /** productId of a quote -> {username, partyId, name, quantity, customer total}. */
    static final Map<String, String[]> quotes = new HashMap<>();
    static final Pattern PROCESS = Pattern.compile("([^{}]+)(?:\\{([^*}]*)(?:\\*([^}]*))?\\})?");
    static int seq = 9000;
    static Path imageDir;

    public static void main(String[] args) throws Exception {
        Path data = Path.of(args[0]);
        for (String line : Files.readAllLines(data, UTF_8)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            rows.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
        }
        imageDir = data.toAbsolutePath().getParent().resolve("images");
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[1]))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : List.of(HttpServer.create(new InetSocketAddress(80), 0), https)) {
            s.createContext("/", Backend::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("backend ready: http on port 80, https on port 443");
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath(), type = "application/json;charset=UTF-8";
            int code = 200;
            byte[] out;
            if (path.startsWith("/app/control/") && "POST".equals(ex.getRequestMethod())) {
                Map<String, String> p = params(new String(ex.getRequestBody().readAllBytes(), UTF_8));
                String json;
                synchronized (Backend.class) {
                    try {
                        json = answer(path.substring("/app/control/".length()), p);
                    } catch (Fail e) {
                        json = err(e.getMessage());
                    } catch (RuntimeException e) {
                        json = err("bad request");
                    }
                }
                if (json == null) {
                    code = 404;
                    json = err("unknown endpoint");
                }
                out = json.getBytes(UTF_8);
            } else {
                String[] img = "GET".equals(ex.getRequestMethod()) ? find("image", 1, path) : null;
                if (img == null) {
                    code = 404;
                    type = "text/plain";
                    out = "not found".getBytes(UTF_8);
                } else {
                    type = "image/png";
                    out = Files.readAllBytes(imageDir.resolve(img[2]));
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** Splits the raw body on '&' and each pair on its first '='. */
    static Map<String, String> params(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (!pair.isEmpty()) p.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : pair.substring(i + 1));
        }
        return p;
    }

    /** The JSON answer of an endpoint, or null when there is no such endpoint. */
    static String answer(String endpoint, Map<String, String> p) {
        String[] s = sessions.get(p.getOrDefault("appUuid", ""));
        String cat = p.get("productCategoryId");
        switch (endpoint) {
            case "appLogin": {
                String[] u = find("user", 1, p.get("username"));
                String party = p.getOrDefault("partyId", "");
                if (u == null || !u[2].equals(p.get("password")) || !list(u[5]).contains(party)) {
                    return o("msg", "login_fail").s();
                }
                String uuid = UUID.randomUUID().toString();
                sessions.put(uuid, new String[] {u[1], party});
                return o("msg", "login_success", "role", "customer", "storeId", find("proc", 1, party)[3],
                        "appUuid", uuid, "appIsUseful", "Y", "isProfessional", "Y".equals(u[3])).s();
            }
            case "appBrandsCompany": {
                String[] u = find("user", 1, p.get("username"));
                if (u == null) return o("msg", "no_user").s();
                List<Raw> l = new ArrayList<>();
                for (String id : list(u[5])) l.add(o("partyId", id, "groupName", find("proc", 1, id)[2]));
                return o("brandsCompanyList", l).s();
            }
            case "appProductCategoryTree": {
                Map<String, List<Raw>> kinds = new LinkedHashMap<>();
                for (String[] c : all("category")) {
                    kinds.computeIfAbsent(c[2], k -> new ArrayList<>())
                            .add(o("productCategoryId", c[1], "categoryName", c[3], "categoryModel", c[4]));
                }
                List<Raw> l = new ArrayList<>();
                kinds.forEach((k, v) -> l.add(o("categoryGrandTypeName", k, "productCategory", v)));
                return o("productCategoryTree", l).s();
            }
            case "appProductSize": {
                List<Raw> l = new ArrayList<>();
                for (String[] z : inCategory("size", 6, need(cat))) {
                    l.add(o("sizeId", z[1], "sizeName", z[2], "sizeLength", z[3], "sizeWidth", z[4],
                            "sizeHeight", z[5], "productCategoryId", cat));
                }
                return o("productSizeList", l).s();
            }
            case "appProductMaterial": {
                List<Raw> l = new ArrayList<>();
                for (String[] m : inCategory("material", 5, need(cat))) {
                    l.add(o("erpMaterialId", "ERP-" + m[1], "storeId", store(s), "materialId", m[1],
                            "materialMethod", m[4], "materialName", m[2], "materialPrice", m[3],
                            "productCategoryId", cat, "productCategoryMaterialId", cat + "-" + m[1],
                            "rate", "1", "sequenceNum", String.valueOf(l.size() + 1)));
                }
                return o("productMaterialList", l).s();
            }
            case "appProductMaterialWeight": {
                List<Raw> l = new ArrayList<>();
                for (String[] w : where("weight", 2, need(p.get("materialId")))) {
                    l.add(o("erpProductMaterialWeightId", "ERP-" + w[1], "materialId", w[2],
                            "productMaterialWeightId", w[1], "rate", "1", "sequenceNum", String.valueOf(l.size() + 1),
                            "storeId", store(s), "tonnePriceNum", w[5], "weightName", w[3], "weightNum", w[4]));
                }
                return o("productMaterialWeightList", l).s();
            }
            case "appPrintAfter":
            case "appPrintComplete": {
                boolean after = endpoint.equals("appPrintAfter");
                List<Raw> l = new ArrayList<>();
                for (String[] k : inCategory("pcat", 5, need(cat))) {
                    if (!k[2].equals(after ? "after" : "complete")) continue;
                    l.add(o("isNeed", k[4], "processCategoryId", k[1], "processCategoryName", k[3], "processCategoryType", k[2],
                            "processCategoryProductCategoryId", cat + "-" + k[1], "productCategoryId", cat,
                            "sequenceNum", String.valueOf(l.size() + 1), "storeId", store(s)));
                }
                return o(after ? "printAfterList" : "printCompleteList", l).s();
            }
            case "appProcess": {
                List<Raw> l = new ArrayList<>();
                for (String[] r : where("process", 2, need(p.get("processCategoryId")))) {
                    l.add(o("processId", r[1], "storeId", store(s), "processCategoryId", r[2], "processName", r[3],
                            "machineKNum", "1", "baojiaFormulaId", "BJ-" + r[1], "fangzFormulaId", "FZ-" + r[1],
                            "cbFormulaId", "CB-" + r[1], "maxMachineLength", "1000", "maxMachineWidth", "700",
                            "qty", "1", "maxColor", "4", "unit", r[6], "sequenceNum", String.valueOf(l.size() + 1),
                            "isAssignArea", r[4].equals("A") ? "Y" : "N", "isAssignQuantity", r[4].equals("Q") ? "Y" : "N"));
                }
                return o("productProcessList", l).s();
            }
            case "appProductDeliver":
            case "appArrivalType": {
                boolean deliver = endpoint.equals("appProductDeliver");
                List<Raw> l = new ArrayList<>();
                for (String[] r : all(deliver ? "deliver" : "arrival")) {
                    l.add(deliver ? o("deliverId", r[1], "deliverName", r[2]) : o("arrivalId", r[1], "arrivalName", r[2]));
                }
                return o(deliver ? "productDeliverList" : "arrivalTypeList", l).s();
            }
            case "customerLevel":
                return o("customerLevel", find("user", 1, session(s)[0])[4]).s();
            case "appCustomerUpdatePassword": {
                String[] u = find("user", 1, session(s)[0]);
                u[2] = need(p.get("password"));
                return o("msg", "success").s();
            }
            case "appCustomerCompany": {
                String[] c = find("proc", 1, session(s)[1]);
                return o("companyInfo", o("groupName", c[2], "officeSiteName", c[4], "partyId", c[1],
                        "webSiteTitle", c[5], "weixinNum", c[6], "qq", c[7], "companyIntroduce", c[8],
                        "telphone", c[9], "logoImageUrl", c[10])).s();
            }
            case "appUserOrders":
                return orders(session(s), p);
            case "appDeleteUserOrders": {
                all("order").remove(myOrder(session(s), 1, p.get("orderId")));
                return o("msg", "success").s();
            }
            case "appUserOrderProgress": {
                String[] order = myOrder(session(s), 9, p.get("productId"));
                int done = Integer.parseInt(find("status", 2, order[8])[3]);
                List<Raw> l = new ArrayList<>();
                for (String[] st : all("step")) {
                    boolean ok = l.size() < done;
                    l.add(o("completeDate", ok ? LocalDate.parse(order[7]).plusDays(l.size()).toString() : "",
                            "processImageUrl", st[3], "processName", st[2], "processStatus", ok ? "Y" : "N",
                            "productionProcessId", order[9] + "-" + st[1]));
                }
                return o("productionProcess", l).s();
            }
            case "appCustomerSalesPromotion": {
                String[] c = find("proc", 1, session(s)[1]);
                List<Raw> l = new ArrayList<>();
                for (String[] r : page(where("promo", 2, c[1]), p)) {
                    List<Raw> joins = new ArrayList<>();
                    for (String[] j : where("join", 1, r[1])) {
                        joins.add(o("joinSalesPromotionId", j[2], "salesPromotionId", j[1], "joinPhone", j[3], "joinContent", j[4]));
                    }
                    l.add(o("groupName", c[2], "thruDate", r[5], "fromDate", r[4], "promotionImageUrl", r[6],
                            "salesPromotionDetails", r[3], "salesPromotionId", r[1], "joinSalesPromotion", joins));
                }
                return o("salePromotion", l).s();
            }
            case "countMoney":
                return countMoney(session(s), p);
            case "customerSaveOrder": {
                session(s);
                String id = p.getOrDefault("productId", "");
                String[] q = quotes.get(id);
                if (q == null || !q[0].equals(s[0]) || !q[1].equals(s[1])) throw new Fail("unknown product");
                if (find("order", 9, id) != null) throw new Fail("product already ordered");
                String name = p.getOrDefault("orderName", "").isBlank() ? q[2] : p.get("orderName");
                String orderId = "O" + (++seq);
                all("order").add(new String[] {"order", orderId, s[0], s[1], name, q[3], q[4],
                        LocalDate.now().toString(), find("status", 1, "created")[2], id});
                return o("orderId", orderId).s();
            }
            default:
                return null;
        }
    }

    /** The user's orders at the processor, newest first, one page of them and the counts per status. */
    static String orders(String[] s, Map<String, String> p) {
        List<String[]> mine = new ArrayList<>();
        for (String[] r : all("order")) {
            if (r[2].equals(s[0]) && r[3].equals(s[1])) mine.add(0, r);
        }
        mine.sort(Comparator.comparing((String[] r) -> r[7]).reversed());
        List<Object> kv = new ArrayList<>(List.of("allOrderHeaderListSize", mine.size()));
        for (String[] st : all("status")) {
            kv.add(st[1] + "OrderHeaderListSize");
            kv.add((int) mine.stream().filter(r -> r[8].equals(st[2])).count());
        }
        List<Raw> l = new ArrayList<>();
        for (String[] r : page(mine, p)) {
            l.add(o("orderId", r[1], "orderName", r[4], "orderDate", r[7], "statusId", r[8], "productId", r[9],
                    "customerTotal", Double.valueOf(r[6]), "orderQuantity", Integer.valueOf(r[5])));
        }
        kv.add("orderHeader");
        kv.add(l);
        return o(kv.toArray()).s();
    }

    /**
     * Price of a quote: for each printed part (the album's cover, inner and insert pages, else the
     * one piece) leaves * area * (paper per m2 + sides * colours * print rate), where paper per m2 is
     * weightNum * tonnePriceNum / 1e6 or, with no weight, the material's price; plus the chosen
     * processes per piece; times quantity and number of kinds; plus plates (sides * colours * plate
     * rate per part and kind). The customer's total takes the level's discount.
     */
    static String countMoney(String[] s, Map<String, String> p) {
        int qty = (int) number(p, "productQty", -1), kinds = (int) number(p, "sortNum", 1);
        double area = number(p, "productLength", -1) * number(p, "productWidth", -1) / 1e6;
        if (qty <= 0 || kinds <= 0 || area <= 0) throw new Fail("bad quantity or size");
        double print = Double.parseDouble(find("rate", 1, "print")[2]), plate = Double.parseDouble(find("rate", 1, "plate")[2]);
        boolean album = p.containsKey("fengmMaterialId") || p.containsKey("neiyeMaterialId") || p.containsKey("chayeMaterialId");
        String[][] parts = album
                ? new String[][] {{"fmPages", "fengm"}, {"nyPages", "neiye"}, {"cyPages", "chaye"}}
                : new String[][] {{null, ""}};
        double piece = 0, setup = 0;
        for (String[] part : parts) {
            double leaves = part[0] == null ? 1 : number(p, part[0], 0) / 2;
            if (leaves <= 0) continue;
            String pre = part[1];
            int sides = (int) number(p, pre + "Danshuang", number(p, "mode", 1));
            int colors = (int) number(p, pre + "Yanse", number(p, "color", 1));
            if (sides < 1 || sides > 2 || colors < 1 || colors > 4) throw new Fail("bad sides or colours");
            String materialId = p.getOrDefault(pre + "MaterialId", p.get("materialId"));
            String weightId = p.getOrDefault(album ? pre + "MaterialWeightId" : "productMaterialWeightId", "");
            String[] m = find("material", 1, materialId);
            if (m == null) throw new Fail("unknown material");
            double perM2;
            if (weightId.isEmpty()) {
                if (!where("weight", 2, materialId).isEmpty()) throw new Fail("missing weight");
                perM2 = Double.parseDouble(m[3]);
            } else {
                String[] w = find("weight", 1, weightId);
                if (w == null || !w[2].equals(materialId)) throw new Fail("unknown weight");
                perM2 = Double.parseDouble(w[4]) * Double.parseDouble(w[5]) / 1e6;
            }
            piece += leaves * area * (perM2 + sides * colors * print);
            setup += sides * colors * plate;
        }
        for (String key : new String[] {"yhProcess", "cpProcess"}) {
            for (String item : p.getOrDefault(key, "").split(",")) {
                if (item.isBlank()) continue;
                Matcher mt = PROCESS.matcher(item.strip());
                String[] r = mt.matches() ? find("process", 1, mt.group(1)) : null;
                if (r == null) throw new Fail("unknown process");
                double price = Double.parseDouble(r[5]);
                if (r[4].equals("A")) {
                    piece += price * (mt.group(3) == null ? area : Double.parseDouble(mt.group(2)) * Double.parseDouble(mt.group(3)) / 1e6);
                } else {
                    piece += price * (r[4].equals("Q") && mt.group(2) != null ? Double.parseDouble(mt.group(2)) : 1);
                }
            }
        }
        if (piece <= 0) throw new Fail("nothing to print");
        double original = Math.round((piece * qty + setup) * kinds * 100) / 100.0;
        String[] level = find("level", 1, p.getOrDefault("custLevelId", ""));
        double customer = Math.round(original * (level == null ? 1 : Double.parseDouble(level[2])) * 100) / 100.0;
        String id = "Q" + (++seq), total = String.format(Locale.ROOT, "%.2f", customer);
        quotes.put(id, new String[] {s[0], s[1], p.getOrDefault("productSortName", "印刷品"), String.valueOf(qty), total});
        return o("originalTotalMoney", String.format(Locale.ROOT, "%.2f", original), "customerTotalMoney", total, "productId", id,
                "createdDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))).s();
    }

    /** A number parameter; missing or empty gives the default (a negative default means required). */
    static double number(Map<String, String> p, String key, double dflt) {
        String v = p.getOrDefault(key, "").strip();
        if (v.isEmpty() && dflt >= 0) return dflt;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("bad number " + key);
        }
    }

    static List<String[]> page(List<String[]> l, Map<String, String> p) {
        int start = (int) number(p, "startRow", -1), size = (int) number(p, "pageSize", -1);
        if (start < 0 || size <= 0) throw new Fail("bad page");
        return l.subList(Math.min(start, l.size()), Math.min(start + size, l.size()));
    }

    static String[] myOrder(String[] s, int col, String value) {
        for (String[] r : where("order", col, value)) {
            if (r[2].equals(s[0]) && r[3].equals(s[1])) return r;
        }
        throw new Fail("no such order");
    }

    static String[] session(String[] s) {
        if (s == null) throw new Fail("not logged in");
        return s;
    }

    static String need(String v) {
        if (v == null || v.isBlank()) throw new Fail("missing parameter");
        return v;
    }

    static String store(String[] s) {
        return s == null ? "" : find("proc", 1, s[1])[3];
    }

    static String err(String message) {
        return o("msg", "fail", "error", message).s();
    }

    static List<String[]> all(String type) {
        return rows.computeIfAbsent(type, k -> new ArrayList<>());
    }

    static List<String[]> where(String type, int col, String value) {
        List<String[]> l = new ArrayList<>();
        for (String[] r : all(type)) if (r[col].equals(value)) l.add(r);
        return l;
    }

    static String[] find(String type, int col, String value) {
        List<String[]> l = where(type, col, value);
        return l.isEmpty() ? null : l.get(0);
    }

    static List<String[]> inCategory(String type, int col, String category) {
        List<String[]> l = new ArrayList<>();
        for (String[] r : all(type)) if (list(r[col]).contains(category)) l.add(r);
        return l;
    }

    static List<String> list(String commaSeparated) {
        return commaSeparated.isEmpty() ? List.of() : Arrays.asList(commaSeparated.split(","));
    }

    /** A JSON object from key, value pairs. */
    static Raw o(Object... kv) {
        StringJoiner b = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) b.add(quote((String) kv[i]) + ":" + json(kv[i + 1]));
        return new Raw(b.toString());
    }

    static String json(Object v) {
        if (v instanceof Raw r) return r.s();
        if (v instanceof Number || v instanceof Boolean) return v.toString();
        if (v instanceof List<?> l) {
            StringJoiner b = new StringJoiner(",", "[", "]");
            for (Object e : l) b.add(json(e));
            return b.toString();
        }
        return quote(String.valueOf(v));
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(' ');
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
