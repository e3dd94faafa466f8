/*
 * Stand-in for the company's REST backend (https://www.rental-platform.example/api/v1/), which can't be had.
 * A small working replacement on the JDK's HttpServer and Gson: it keeps the company's data in memory,
 * seeded from stubs/backend/seed.json, and serves it under /api/v1/ on a loopback port.
 *
 * Run it:   java -cp ~/.m2/repository/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar \
 *                stubs/backend/com/brarato/backend/Backend.java [port, default 8080] [seed file]
 * In tests: Backend backend = Backend.start(0); ... backend.baseUrl() ... backend.stop();
 *
 * Token:  sys/login answers the user with "access_token"; every other call but the sys/ login group
 *         must send the header "Authorization: Bearer <access_token>" (else 401).
 * Errors: an HTTP error status with the body {"errorCode": "...", "message": "..."}; errorCode is the
 *         status ("400", "401", "403", "404", "405", "500") or one of: "1002" wrong or expired code,
 *         "1003" wrong password, "1015" phone not registered, "1016" phone already registered.
 * SMS:    sys/send_code and sys/send_voice_code log the 6-digit code they make (valid 10 minutes);
 *         a test reads the last one with Backend.lastSmsCode().
 * Users:  status 1 = active (userType 2 owner, 3 employee); sys/regist makes status 0 and userType 1,
 *         users/{id}/applyfd moves it to status 2 (waiting for the company's approval).
 * Lists:  paged with pageNum/pageSize as {"data": [...], "pageNum", "pageSize", "total", "pages"}; a query
 *         parameter that names a field of the rows keeps only the rows with that value, and rows that
 *         have a companyId are those of the caller's company.
 * Settings paths (SettingsService): GET commons/settings_hash, GET commons/settings_list?typeList=a&typeList=b,
 *         GET commons/city_area?cityIds=1&cityIds=2, GET commons/preferences, GET users/curr-user,
 *         GET users/curr-company.
 * Each area adds its endpoints to the route table in routes().
 */
package com.brarato.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    public static final String SEED = "stubs/backend/seed.json";
    private static final String PREFIX = "/api/v1/";
    private static final long CODE_LIFETIME = 10 * 60 * 1000;
    private static volatile String lastSmsCode;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private final JsonObject data;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private HttpServer server;

    public Backend(JsonObject seed) {
        this.data = seed;
        routes();
        // the seed's contracts come with their bills, those due before today paid
        for (JsonElement e : table("contracts")) {
            JsonObject contract = e.getAsJsonObject();
            if (paymentsOf(contract.get("id").getAsInt(), -1).isEmpty()) {
                makePayments(contract);
                for (JsonObject p : paymentsOf(contract.get("id").getAsInt(), 2)) {
                    if (text(p, "deadLine").compareTo(LocalDate.now().toString()) < 0) {
                        p.addProperty("recePayment", num(p, "payment"));
                        p.addProperty("leftPayment", 0);
                        p.addProperty("status", 1);
                    }
                }
            }
        }
    }

    /** The route table: method, path under /api/v1/ ({name} is a path parameter), handler. */
    private void routes() {
        open("GET", "sys/send_code", c -> sendCode(c, "SMS"));
        open("GET", "sys/send_voice_code", c -> sendCode(c, "voice"));
        open("POST", "sys/login", this::login);
        open("GET", "sys/verify_code", c -> {
            checkCode(c.required("mobile"), c.required("code"), true);
            verified.add(c.param("mobile"));
            return null;
        });
        open("POST", "sys/reset_password", this::resetPassword);
        open("POST", "sys/regist", this::register);
        route("POST", "sys/refresh_token", c -> {
            tokens.remove(c.token);
            return session(c.user);
        });
        route("POST", "sys/logout", c -> {
            tokens.remove(c.token);
            return null;
        });
        route("PUT", "users/{id}/applyfd", this::applyForCompany);
        route("GET", "users/pmsion-code", c -> c.user.get("permissions"));
        route("GET", "users/0/auto_employee", c -> page(c, rows(c, "employees")));
        route("GET", "users/curr-user", c -> userView(c.user));
        route("GET", "users/curr-company", c -> find("companies", c.companyId()));
        route("GET", "commons/preferences", c -> {
            // comm.cityId is the company's city (公寓资料's 所在城市)
            JsonObject preferences = data.getAsJsonObject("preferences").deepCopy();
            preferences.getAsJsonObject("comm").add("cityId", find("companies", c.companyId()).get("cityId"));
            return preferences;
        });
        route("GET", "commons/settings_hash", c -> {
            JsonObject hashes = new JsonObject();
            for (Map.Entry<String, JsonElement> e : settings().entrySet()) {
                hashes.addProperty(e.getKey(), Integer.toHexString(e.getValue().toString().hashCode()));
            }
            return hashes;
        });
        route("GET", "commons/settings_list", c -> {
            JsonObject answer = new JsonObject();
            List<String> keys = c.list("typeList");
            for (Map.Entry<String, JsonElement> e : settings().entrySet()) {
                if (keys.isEmpty() || keys.contains(e.getKey())) {
                    answer.add(e.getKey(), e.getValue());
                }
            }
            return answer;
        });
        route("GET", "commons/city_area", c -> {
            JsonArray cities = new JsonArray();
            List<String> ids = c.list("cityIds");
            for (JsonElement city : table("cityAreas")) {
                if (ids.isEmpty() || ids.contains(str(city, "id"))) {
                    cities.add(city);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("city", cities);
            return answer;
        });
        // ---- houses area: houses, rooms, buildings, estates, counts, images and rent prices ----
        route("GET", "users/houses_count", this::houseCount);
        route("GET", "users/estates", c -> estatesOf(c, c.intParam("bizType")));
        route("GET", "users/auto_estatelist", this::searchEstates);
        route("GET", "users/0/auto_houselist", this::searchHouses);
        route("GET", "users/0/auto_contractlist", this::searchContracts);
        route("GET", "houses/mobile-list", this::houseList);
        route("POST", "houses", this::createHouse);
        route("POST", "buildings", this::createBuilding);
        route("GET", "houses/{houseId}", c -> houseDetail(house(c), null));
        route("PUT", "houses/{houseId}", c -> {
            saveHouseFields(house(c), c.body);
            readdress(house(c).get("id").getAsInt());
            return null;
        });
        route("DELETE", "houses/{houseId}", c -> {
            deleteHouse(house(c));
            return null;
        });
        route("GET", "houses/{houseId}/images", c -> images(house(c)));
        route("GET", "houses/{houseId}/rooms/{roomId}", c -> houseDetail(house(c), room(c)));
        route("GET", "rooms/{roomId}/images", c -> {
            JsonObject room = room(c);
            return images(room.has("images") ? room : find("houses", room.get("houseId").getAsInt()));
        });
        route("PUT", "rooms/{roomId}/simple", c -> {
            JsonObject room = room(c);
            for (String field : ROOM_FIELDS) {
                if (c.body.has(field)) {
                    room.add(field, c.body.get(field));
                }
            }
            if (c.body.has("images")) {
                room.add("images", serverImages(c.body.get("images")));
            }
            readdress(room.get("houseId").getAsInt());
            return null;
        });
        route("DELETE", "rooms/{roomId}", c -> {
            deleteRoom(room(c));
            return null;
        });
        route("GET", "rent-prices", c -> {
            JsonObject price = rentPrice(c);
            return price != null ? price : rentPriceKey(c);
        });
        route("POST", "rent-prices", c -> {
            JsonObject price = rentPrice(c);
            JsonObject fields = c.body.deepCopy();
            fields.add("companyId", c.user.get("companyId"));
            if (price != null) {
                // a save gives every term in use: one left out was switched off
                for (String term : new String[]{"monthRe", "quarterRe", "halfYearRe", "yearRe"}) {
                    price.remove(term);
                }
            }
            return price != null ? update("rentPrices", price.get("id").getAsInt(), fields) : insert("rentPrices", fields);
        });

        // ---- user centre; repairs, cleaning and viewings (usercentre) ----
        route("PUT", "users/curr-user", c -> {
            JsonObject fields = pick(c.body, "photo", "firstName", "userName", "gender", "country", "idCard");
            if (fields.has("photo")) {
                fields.addProperty("photoFull", fileUrl(str(fields, "photo")));
            }
            JsonObject employee = findBy("employees", "userId", str(c.user, "id"));
            if (employee != null && fields.has("firstName")) {
                // the staff pickers and the records of who did what name the employee
                employee.addProperty("fullDesc", str(employee, "fullDesc").replace(str(employee, "firstName"), str(fields, "firstName")));
                employee.add("firstName", fields.get("firstName"));
            }
            return userView(update("users", c.user.get("id").getAsInt(), fields));
        });
        route("PUT", "users/curr-company", c -> update("companies", c.companyId(), pick(c.body, "flatName", "cityId", "flatDesc")));
        route("POST", "users/{userId}/add_feed_back", c -> {
            JsonObject row = new JsonObject();
            row.addProperty("companyId", c.companyId());
            row.addProperty("userId", c.user.get("id").getAsInt());
            row.addProperty("remark", c.required("remark"));
            return insert("feedBacks", row);
        });
        orderRoutes("repair", "repairs", "repair-state", "repairState", "repair-status");
        route("GET", "repair/item-mapping", c -> table("repairMapping"));
        route("POST", "repair/add", c -> addOrder(c, "repairs", "repairState"));
        orderRoutes("clean", "cleans", "priority", "priority", "status");
        route("GET", "clean/type", c -> table("cleanTypes"));
        route("GET", "commons/company-qa-code/{companyId}", c -> {
            JsonObject code = c.intParam("companyId") == c.companyId() ? findBy("companyQaCodes", "companyId", c.param("companyId")) : null;
            if (code == null) {
                throw new ApiError(404, "404", "没有收款二维码");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("v", fileUrl(str(code, "name")));
            return answer;
        });
        route("POST", "files/{prefix}", this::upload);
        route("GET", "dashboards/home", c -> {
            // the open viewing, repair and cleaning orders and the open bookings
            JsonObject service = new JsonObject();
            service.addProperty("reserveCount", openOrders(c, "viewOrders"));
            service.addProperty("appointCount", notices(c, 5).size());
            service.addProperty("repairCount", openOrders(c, "repairs"));
            service.addProperty("clearCount", openOrders(c, "cleans"));
            JsonObject home = new JsonObject();
            home.add("serviceCount", service);
            home.add("financeCount", financeCount(c));
            home.add("operateCount", operateCount(c));
            home.add("inteligentDeviceCount", ((JsonObject) answer(c, "inteligent/device-type")).get("data"));
            home.add("noticeCount", noticeCount(c));
            return home;
        });
        open("GET", "files/{name}", c -> {
            JsonObject seeded = findBy("files", "name", c.param("name"));
            byte[] stored = seeded != null ? java.util.Base64.getDecoder().decode(str(seeded, "data")) : files.get(c.param("name"));
            if (stored == null) {
                throw new ApiError(404, "404", "文件不存在");
            }
            return stored;
        });
        route("POST", "clean", c -> addOrder(c, "cleans", "priority"));
        orderRoutes("view-order", "viewOrders", "view-order-state", "viewState", "view-order-status");

        // ---- contracts and bills: contracts, bookings, renewals, previews, payments, check-out, refunds ----
        route("GET", "contracts", c -> page(c, contractRows(c)));
        route("POST", "contracts/quick_save", c -> saveContract(c, 0));
        route("POST", "online-pre", c -> saveContract(c, 1));
        route("POST", "online-reserve", c -> saveContract(c, 1));
        route("POST", "contracts/show-payment-list", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject p : planPayments(formRow(c.body))) {
                JsonObject row = new JsonObject();
                boolean deposit = p.get("paymentType").getAsInt() >= 12;
                row.addProperty("payType", deposit ? 3 : 1);
                row.add("payNum", p.get("payNum"));
                row.add("deadLine", p.get("deadLine"));
                row.add("rentStart", p.get("rentStart"));
                row.add("rentEnd", p.get("rentEnd"));
                row.add("leftPayment", p.get("leftPayment"));
                rows.add(row);
            }
            return rows;
        });
        route("POST", "contracts/preview-online-apply", c -> {
            JsonObject row = formRow(c.body);
            JsonObject kv = new JsonObject();
            kv.addProperty("v", "<html><body><h3>房屋租赁合同</h3><p>承租人：" + text(row, "firstName") + "</p><p>租期："
                    + text(row, "rentStart") + " 至 " + text(row, "rentEnd") + "</p><p>租金：" + num(row, "price") + " 元/月</p></body></html>");
            return kv;
        });
        route("GET", "contracts/{id}", c -> contractView(contract(c, c.intParam("id"))));
        route("DELETE", "contracts/{id}", c -> {
            JsonObject contract = contract(c, c.intParam("id"));
            for (JsonObject p : paymentsOf(contract.get("id").getAsInt(), -1)) {
                p.addProperty("status", 0);
                p.addProperty("contractId", 0);
            }
            delete("contracts", contract.get("id").getAsInt());
            return null;
        });
        route("GET", "contracts/{id}/person", c -> personView(contract(c, c.intParam("id"))));
        route("PUT", "contract-person/{id}", c -> {
            JsonObject contract = contract(c, c.intParam("id"));
            // the tenant is one along a contract and its renewals
            int root = rootOf(contract);
            for (JsonObject row : rows(c, "contracts")) {
                if (inChain(row, root)) {
                    for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
                        row.add(e.getKey().equals("imageList") ? "certifsImages" : e.getKey(), e.getValue());
                    }
                }
            }
            return null;
        });
        route("GET", "contracts/{id}/contracts", c -> {
            JsonObject contract = contract(c, c.intParam("id"));
            int root = rootOf(contract);
            JsonArray rows = new JsonArray();
            for (JsonObject row : rows(c, "contracts")) {
                if (inChain(row, root)) {
                    rows.add(contractView(row));
                }
            }
            return dataOf(rows);
        });
        route("GET", "contract_images", c -> dataOf(images(contract(c, c.intParam("contractId")), "contractImages", 1)));
        route("GET", "integrated-contracts/{id}", c -> {
            JsonObject contract = contract(c, c.intParam("id"));
            JsonObject answer = new JsonObject();
            answer.add("contract", contractView(contract));
            answer.add("flatmate", personView(contract));
            return answer;
        });
        route("POST", "contracts/{id}/renew", c -> {
            JsonObject old = contract(c, c.intParam("id"));
            JsonObject row = old.deepCopy();
            for (String field : new String[]{"id", "contractImages", "roomItems", "livingCost", "contractNum", "remark"}) {
                row.remove(field);
            }
            for (Map.Entry<String, JsonElement> e : formRow(c.body).entrySet()) {
                row.add(e.getKey(), e.getValue());
            }
            row.addProperty("parentId", old.has("parentId") ? old.get("parentId").getAsInt() : old.get("id").getAsInt());
            row.addProperty("constate", 1);
            row.addProperty("status", 1);
            insert("contracts", row);
            makePayments(row);
            return new JsonObject();
        });
        route("GET", "house-asset-info-details/obtain-resource", c -> {
            return dataOf(rows(c, "houseAssets"));
        });
        route("GET", "payments", c -> {
            List<JsonObject> rows = rows(c, "payments");
            int offset = c.param("offset") == null ? 0 : c.intParam("offset");
            int limit = c.param("limit") == null ? rows.size() : c.intParam("limit");
            JsonArray data = new JsonArray();
            for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) {
                data.add(paymentView(rows.get(i)));
            }
            JsonObject answer = dataOf(data);
            answer.addProperty("pageNum", 1);
            return answer;
        });
        route("GET", "payment-info/{id}", c -> paymentView(payment(c, c.intParam("id"))));
        route("GET", "payment-pays", c -> {
            return dataOf(rows(c, "paymentPays"));
        });
        route("POST", "users/send-msgs", c -> {
            for (JsonElement id : c.body.getAsJsonArray("noticeIds")) {
                payment(c, id.getAsInt()).addProperty("remStatus", 2);
            }
            return null;
        });
        route("POST", "payments/batch-charge", c -> {
            // amount is what was received; each prList item says what becomes of the balance left:
            // operType 3 keeps reminding (on date), 4 moves it to the contract's next open bill, 5 waives it
            JsonObject payment = payment(c, c.intParam("paymentId"));
            double amount = c.body.has("amount") ? num(c.body, "amount") : num(payment, "leftPayment");
            if (amount <= 0 || amount > num(payment, "leftPayment") + 0.001) {
                throw new ApiError(400, "400", "金额必须大于 0 且不超过待收金额");
            }
            pay(c, payment, amount, text(c.body, "receType"));
            JsonArray items = c.body.has("prList") ? c.body.getAsJsonArray("prList") : new JsonArray();
            for (JsonElement e : items) {
                int operType = (int) num(e.getAsJsonObject(), "operType");
                double left = num(payment, "leftPayment");
                if (left > 0 && (operType == 4 || operType == 5)) {
                    for (JsonObject next : operType == 4 ? paymentsOf((int) num(payment, "contractId"), 2) : new ArrayList<JsonObject>()) {
                        if (next != payment && num(next, "paymentType") == num(payment, "paymentType") && text(next, "deadLine").compareTo(text(payment, "deadLine")) > 0) {
                            next.addProperty("leftPayment", num(next, "leftPayment") + left);
                            next.addProperty("payment", num(next, "payment") + left);
                            next.getAsJsonArray("recordList").add(record(text(payment, "rentStart"), text(payment, "rentEnd"), 0, "上期结转", (int) num(payment, "hasPay"), left));
                            break;
                        }
                    }
                    payment.addProperty("leftPayment", 0);
                    payment.addProperty("status", 1);
                }
            }
            if (c.param("date") != null && num(payment, "leftPayment") > 0) {
                payment.addProperty("deadLine", c.param("date"));
            }
            return null;
        });
        route("GET", "contracts/{id}/reckon", c -> reckon(contract(c, c.intParam("id")), c.required("rentEnd")));
        route("POST", "contracts/stop-rent", c -> {
            JsonObject contract = contract(c, c.intParam("contractId"));
            if (num(contract, "status") == 5) {
                throw new ApiError(400, "400", "合同已退租");
            }
            String rentEnd = c.param("rentEnd") == null ? LocalDate.now().toString() : c.param("rentEnd");
            JsonArray items = c.body.has("prList") ? c.body.getAsJsonArray("prList") : reckon(contract, rentEnd).getAsJsonArray("prList");
            for (JsonObject p : paymentsOf(contract.get("id").getAsInt(), 2)) {
                p.addProperty("status", 0);
            }
            JsonObject bill = settle(contract, items, billType(contract) == 5 ? 7 : 4, "退租结算");
            if (bill != null && "1".equals(c.param("ifNowPay"))) {
                // 结算时间 现在付款: the settlement is paid at once by the method picked
                pay(c, bill, num(bill, "leftPayment"), text(c.body, "receType"));
            }
            contract.addProperty("rentEnd", rentEnd);
            contract.addProperty("status", 5);
            JsonObject room = num(contract, "roomId") > 0 ? findBy("rooms", "id", text(contract, "roomId")) : null;
            JsonObject unit = room != null ? room : findBy("houses", "id", text(contract, "houseId"));
            if (unit != null) {
                unit.addProperty("vacantSince", millis(rentEnd));
            }
            return null;
        });
        route("GET", "contracts/{id}/refund", c -> refundView(contract(c, c.intParam("id")), 4, 7));
        route("GET", "contracts/{id}/refund-deposit", c -> refundView(contract(c, c.intParam("id")), 11, 11));
        route("POST", "contracts/{id}/bolt", c -> {
            JsonObject contract = contract(c, c.intParam("id"));
            if (num(contract, "constate") != 0 || num(contract, "status") == 5) {
                throw new ApiError(400, "400", "只能撤销未签约的预定");
            }
            for (JsonObject p : paymentsOf(contract.get("id").getAsInt(), 2)) {
                p.addProperty("status", 0);
            }
            JsonArray items = c.body.has("prList") ? c.body.getAsJsonArray("prList") : new JsonArray();
            JsonObject bill = settle(contract, items, 11, "退定");
            if (bill != null && "1".equals(c.param("ifNowPay"))) {
                // 结算时间 现在支付: the refund is paid at once by the method picked
                pay(c, bill, num(bill, "leftPayment"), text(c.body, "receType"));
            }
            contract.addProperty("status", 5);
            return null;
        });
        route("POST", "pay-refund", this::payRefund);
        route("GET", "dashboards", c -> page(c, notices(c, c.intParam("actionType"))));
        route("DELETE", "dashboards/{id}", c -> {
            contract(c, c.intParam("id")).addProperty("moveInIgnored", 1);
            return null;
        });
        route("POST", "pay-refund-deposit", this::payRefund);
        // ---- customers area: customers and follow-ups, transactions and bookkeeping, devices
        // (locks, electricity, water and hot-water meters) and meter reading ----
        route("GET", "flatmate-potentials", c -> page(c, customers(c)));
        route("GET", "flatmate-potentials/{id}", c -> {
            // the editor reads status as the demand state (its 来源/状态 picker sends it back as demandState)
            JsonObject customer = ownRow(c, "flatmatePotentials", c.intParam("id")).deepCopy();
            customer.add("status", customer.get("demandState"));
            return customer;
        });
        route("POST", "flatmate-potentials", c -> {
            JsonObject customer = c.body.deepCopy();
            customer.addProperty("companyId", c.companyId());
            customer.addProperty("status", 1);
            customer.addProperty("photoUrlFull", "");
            if (!customer.has("recourceType")) {
                customer.addProperty("recourceType", 1);
            }
            for (String field : new String[]{"fullName", "mobilePhone"}) {
                if (!customer.has(field)) {
                    customer.addProperty(field, "");
                }
            }
            customer.add("trackUserId", c.user.get("id"));
            customer.add("lastTrackUserName", c.user.get("firstName"));
            customer.addProperty("lastTrackComment", "新增客源");
            return insert("flatmatePotentials", customer);
        });
        route("PUT", "flatmate-potentials/{id}", c -> {
            ownRow(c, "flatmatePotentials", c.intParam("id"));
            JsonObject fields = c.body.deepCopy();
            fields.remove("companyId");
            if (fields.has("recourceType") && fields.get("recourceType").getAsInt() == 1) {
                fields.add("trackUserId", c.user.get("id"));
            }
            return update("flatmatePotentials", c.intParam("id"), fields);
        });
        route("PUT", "flatmate-potentials/transfer/{id}", c -> {
            JsonObject customer = ownRow(c, "flatmatePotentials", c.intParam("id"));
            if (customer.get("recourceType").getAsInt() != 2) {
                throw new ApiError(400, "400", "只有公客可以转为私客");
            }
            customer.addProperty("recourceType", 1);
            customer.add("trackUserId", c.user.get("id"));
            return customer;
        });
        route("POST", "fm-potential-actions", this::followUp);
        route("GET", "fm-potential-actions/{id}", c -> {
            JsonArray actions = new JsonArray();
            for (JsonElement action : table("fmPotentialActions")) {
                if (c.intParam("id") == action.getAsJsonObject().get("tfpId").getAsInt()) {
                    actions.add(action);
                }
            }
            return actions;
        });
        route("POST", "bill_logs", this::addBill);
        route("GET", "bill_logs", c -> page(c, newestFirst(rows(c, "billLogs"))));
        route("GET", "bill_logs_detail_list", c -> page(c, newestFirst(rows(c, "billLogDetails"))));

        route("GET", "inteligent/device-type", c -> {
            JsonArray types = new JsonArray();
            for (String kind : DEVICE_KINDS.keySet()) {
                JsonObject type = new JsonObject();
                type.addProperty("id", DEVICE_KINDS.get(kind));
                type.addProperty("name", DEVICE_NAMES.get(kind));
                int total = 0, online = 0, lowPower = 0;
                for (JsonObject device : rows(c, kind)) {
                    total++;
                    online += device.get("onoffline").getAsInt() == 1 ? 1 : 0;
                    lowPower += device.has("lowPowerFlag") && device.get("lowPowerFlag").getAsInt() == 2 ? 1 : 0;
                }
                type.addProperty("totalNum", total);
                type.addProperty("onLineNum", online);
                type.addProperty("offLineNum", total - online);
                type.addProperty("lowPowerNum", lowPower);
                types.add(type);
            }
            JsonObject answer = new JsonObject();
            answer.add("data", types);
            return answer;
        });
        route("GET", "inteligent/house-types", c -> {
            int[] counts = new int[4];
            for (JsonObject device : devicesOfType(c)) {
                counts[device.get("bizType").getAsInt()]++;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("aptCount", counts[1]);
            answer.addProperty("roomCount", counts[2]);
            answer.addProperty("buildingHouseCount", counts[3]);
            return answer;
        });
        route("GET", "inteligent/estates", c -> {
            Map<Integer, JsonObject> estates = new LinkedHashMap<>();
            for (JsonObject device : devicesOfType(c)) {
                if (device.get("bizType").getAsInt() == c.intParam("bizType")) {
                    JsonObject estate = new JsonObject();
                    estate.add("id", device.get("estateId"));
                    estate.add("name", device.get("estateName"));
                    estates.put(device.get("estateId").getAsInt(), estate);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("data", gson.toJsonTree(estates.values()));
            return answer;
        });
        for (final String kind : DEVICE_KINDS.keySet()) {
            final String path = "inteligent/" + kind;
            route("GET", path, c -> page(c, deviceGroups(c, kind)));
            route("GET", path + "/{id}", c -> ownRow(c, kind, c.intParam("id")));
            if (!kind.equals("locks")) {
                route("PUT", path + "/{id}/switch-on", c -> switchMeter(c, kind, 1));
                route("PUT", path + "/{id}/switch-off", c -> switchMeter(c, kind, 2));
                route("GET", path + "/{id}/converge-info", c -> {
                    // the tenant is the one of the unit's contract in force, if any
                    JsonObject meter = ownRow(c, kind, c.intParam("id")).deepCopy();
                    JsonObject house = findBy("houses", "id", text(meter, "houseId"));
                    JsonObject lease = house == null ? null
                            : lease(house, num(meter, "roomId") > 0 ? findBy("rooms", "id", text(meter, "roomId")) : null);
                    meter.addProperty("flatmateName", lease == null ? "" : text(lease, "firstName"));
                    meter.addProperty("flatmatePhone", lease == null ? "" : text(lease, "mobilePhone"));
                    return meter;
                });
                route("POST", path + "/{id}/charge", c -> charge(c, kind));
                route("GET", path + "/{id}/charge-record", c -> {
                    ownRow(c, kind, c.intParam("id"));
                    String start = c.param("startDate"), end = c.param("endDate");
                    List<JsonObject> charges = new ArrayList<>();
                    for (JsonElement e : table("meterCharges")) {
                        JsonObject charge = e.getAsJsonObject();
                        String day = str(charge, "chargeTime").substring(0, 10);
                        if (kind.equals(str(charge, "kind")) && c.intParam("id") == charge.get("meterId").getAsInt()
                                && (start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0)) {
                            charges.add(charge);
                        }
                    }
                    return page(c, newestFirst(charges));
                });
            }
        }
        route("PUT", "inteligent/locks/{id}/remote-open", c -> {
            JsonObject lock = ownRow(c, "locks", c.intParam("id"));
            if (lock.get("remoteControlFlag").getAsInt() != 1) {
                throw new ApiError(400, "400", "该设备不支持远程开门");
            }
            if (lock.get("onoffline").getAsInt() != 1) {
                throw new ApiError(400, "400", "该设备已离线");
            }
            lock.addProperty("openCount", lock.has("openCount") ? lock.get("openCount").getAsInt() + 1 : 1);
            lock.addProperty("lastOpenTime", now("yyyy-MM-dd HH:mm:ss"));
            return null;
        });
        route("GET", "inteligent/locks/{id}/auth-type", c -> {
            ownRow(c, "locks", c.intParam("id"));
            JsonObject answer = new JsonObject();
            answer.add("data", table("lockAuthTypes"));
            return answer;
        });
        route("GET", "inteligent/locks/{id}/auth-list", c -> {
            ownRow(c, "locks", c.intParam("id"));
            JsonArray auths = new JsonArray();
            for (JsonElement auth : table("lockAuths")) {
                if (c.intParam("id") == auth.getAsJsonObject().get("lockId").getAsInt()) {
                    auths.add(auth);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("data", auths);
            return answer;
        });
        route("POST", "inteligent/locks/{lockId}/auth", c -> {
            ownRow(c, "locks", c.intParam("lockId"));
            JsonObject auth = lockAuth(c, new JsonObject());
            auth.addProperty("lockId", c.intParam("lockId"));
            auth.addProperty("status", 0);
            insert("lockAuths", auth).add("authId", auth.get("id"));
            return auth;
        });
        route("PUT", "inteligent/locks/{lockId}/auth/{authId}", c -> lockAuth(c, ownAuth(c)));
        route("DELETE", "inteligent/locks/{lockId}/auth/{authId}", c -> {
            table("lockAuths").remove(ownAuth(c));
            return null;
        });
        route("PUT", "inteligent/locks/{lockId}/auth/{authId}/frozen", c -> freeze(ownAuth(c), 1));
        route("PUT", "inteligent/locks/{lockId}/auth/{authId}/unfrozen", c -> freeze(ownAuth(c), 0));

        route("GET", "cost_types", c -> page(c, rows(c, "costTypes")));
        route("GET", "costrecords", c -> page(c, costRecords(c)));
        route("POST", "cost_records/batch", c -> {
            if (!c.body.has("req") || c.body.getAsJsonArray("req").size() == 0) {
                throw new ApiError(400, "400", "缺少参数 req");
            }
            List<JsonObject[]> readings = new ArrayList<>();
            for (JsonElement e : c.body.getAsJsonArray("req")) {
                JsonObject reading = e.getAsJsonObject();
                JsonObject meter = ownRow(c, "costRecords", reading.get("id").getAsInt());
                if (!reading.has("scale") || reading.get("scale").isJsonNull() || str(reading, "currDate") == null) {
                    throw new ApiError(400, "400", "缺少读数或抄表日期");
                }
                if (meter.has("scale") && !meter.get("scale").isJsonNull()
                        && reading.get("scale").getAsDouble() < meter.get("scale").getAsDouble()) {
                    throw new ApiError(400, "400", str(meter, "addressFull") + " 的读数小于上次读数");
                }
                readings.add(new JsonObject[]{meter, reading});
            }
            for (JsonObject[] pair : readings) {
                record(c, pair[0], pair[1].get("scale").getAsDouble(), str(pair[1], "currDate"), false);
            }
            return null;
        });
        route("POST", "cost_records/change-cost", c -> {
            JsonObject meter = null;
            for (JsonObject row : rows(c, "costRecords")) {
                if (row.get("houseId").getAsInt() == c.intParam("houseId") && row.get("roomId").getAsInt() == c.intParam("roomId")
                        && row.get("costTypeId").getAsInt() == c.intParam("costTypeId")) {
                    meter = row;
                }
            }
            if (meter == null) {
                throw new ApiError(404, "404", "记录不存在");
            }
            record(c, meter, Double.parseDouble(c.required("scale")), c.required("currDate"), true);
            return null;
        });
    }

    // ---- start / login ----

    private Object sendCode(Call c, String channel) {
        String mobile = c.required("mobile");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFETIME)});
        lastSmsCode = code;
        System.out.println("[" + channel + "] code " + code + " to " + mobile + " (type " + c.param("type") + ")");
        return null;
    }

    /** Checks the last code sent to the phone; consume drops it once it has served. */
    private void checkCode(String mobile, String code, boolean consume) {
        String[] sent = codes.get(mobile);
        if (sent == null || !sent[0].equals(code) || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            throw new ApiError(400, "1002", "验证码错误或已过期");
        }
        if (consume) {
            codes.remove(mobile);
        }
    }

    /** type "2" logs in with an SMS code, otherwise with the password. */
    private Object login(Call c) {
        String mobile = c.required("mobile");
        JsonObject user = findBy("users", "mobilePhone", mobile);
        if ("2".equals(c.param("type"))) {
            // an unknown phone keeps its code, so that sys/regist can use it next
            checkCode(mobile, c.required("code"), user != null);
        }
        if (user == null) {
            throw new ApiError(400, "1015", "该手机号尚未注册");
        }
        if (!"2".equals(c.param("type")) && !str(user, "password").equals(c.required("password"))) {
            throw new ApiError(400, "1003", "手机号或密码错误");
        }
        return session(user);
    }

    private JsonObject session(JsonObject user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), user.get("id").getAsInt());
        JsonObject view = userView(user);
        view.addProperty("access_token", token.toString());
        return view;
    }

    private JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        view.remove("permissions");
        return view;
    }

    private Object register(Call c) {
        String mobile = c.required("mobile");
        checkCode(mobile, c.required("code"), false);
        if (findBy("users", "mobilePhone", mobile) != null) {
            throw new ApiError(400, "1016", "该手机号已注册");
        }
        codes.remove(mobile);
        JsonObject user = new JsonObject();
        user.addProperty("mobilePhone", mobile);
        user.addProperty("password", c.required("password"));
        user.addProperty("userName", c.required("username"));
        user.addProperty("firstName", c.param("username"));
        user.addProperty("photo", "");
        user.addProperty("photoFull", "");
        user.addProperty("status", 0);
        user.addProperty("userType", 1);
        user.addProperty("companyId", 0);
        user.addProperty("employeeId", 0);
        user.add("permissions", new JsonArray());
        return userView(insert("users", user));
    }

    /** Needs a code checked by sys/verify_code for the same phone first. */
    private Object resetPassword(Call c) {
        String mobile = c.required("mobile");
        JsonObject user = findBy("users", "mobilePhone", mobile);
        if (user == null) {
            throw new ApiError(400, "1015", "该手机号尚未注册");
        }
        if (!verified.remove(mobile)) {
            throw new ApiError(400, "1002", "请先验证手机号");
        }
        user.addProperty("password", c.required("password"));
        return null;
    }

    private Object applyForCompany(Call c) {
        if (c.intParam("id") != c.user.get("id").getAsInt()) {
            throw new ApiError(403, "403", "只能为自己申请");
        }
        JsonObject application = c.body.deepCopy();
        application.add("userId", c.user.get("id"));
        application.addProperty("status", 0);
        c.user.addProperty("status", 2);
        return insert("applications", application);
    }

    // ---- in-memory collections ----

    public JsonObject settings() {
        return data.getAsJsonObject("settings");
    }

    /** A collection of rows, each with an int "id"; made on first use. */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public JsonObject find(String table, int id) {
        JsonObject row = findBy(table, "id", String.valueOf(id));
        if (row == null) {
            throw new ApiError(404, "404", "记录不存在");
        }
        return row;
    }

    public JsonObject findBy(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            if (value.equals(str(row, field))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject insert(String table, JsonObject row) {
        int id = 0;
        for (JsonElement e : table(table)) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        row.addProperty("id", id + 1);
        table(table).add(row);
        return row;
    }

    public JsonObject update(String table, int id, JsonObject fields) {
        JsonObject row = find(table, id);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getKey().equals("id")) {
                row.add(e.getKey(), e.getValue());
            }
        }
        return row;
    }

    public void delete(String table, int id) {
        table(table).remove(find(table, id));
    }

    /** The rows of the caller's company that match every query parameter naming one of their fields. */
    public List<JsonObject> rows(Call c, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            boolean keep = !row.has("companyId") || row.get("companyId").getAsInt() == c.companyId();
            for (Map.Entry<String, List<String>> q : c.query.entrySet()) {
                String value = q.getValue().get(0);
                if (row.has(q.getKey()) && !value.isEmpty() && !same(value, str(row, q.getKey()))) {
                    keep = false;
                }
            }
            if (keep) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** One page of rows by pageNum (from 1) and pageSize (all when absent). */
    public JsonObject page(Call c, List<JsonObject> rows) {
        int pageNum = Math.max(1, c.param("pageNum") == null ? 1 : c.intParam("pageNum"));
        int pageSize = c.param("pageSize") == null ? Math.max(1, rows.size()) : Math.max(1, c.intParam("pageSize"));
        JsonArray data = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(rows.size(), pageNum * pageSize); i++) {
            data.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("data", data);
        page.addProperty("pageNum", pageNum);
        page.addProperty("pageSize", pageSize);
        page.addProperty("total", rows.size());
        page.addProperty("pages", (rows.size() + pageSize - 1) / pageSize);
        return page;
    }

    /** Equal as text, or as numbers ("1" and "1.0"). */
    private static boolean same(String a, String b) {
        if (a.equals(b)) {
            return true;
        }
        try {
            return b != null && Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String str(JsonElement row, String field) {
        JsonElement value = row.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    // ---- contracts and bills ----

    private static final String[] PERSON = {"firstName", "mobilePhone", "idNum", "idNumType", "gender", "email",
            "occupation", "country", "birthday", "company", "payee", "bankId", "bankNo"};

    private JsonObject contract(Call c, int id) {
        JsonObject row = find("contracts", id);
        if (row.has("companyId") && row.get("companyId").getAsInt() != c.companyId()) {
            throw new ApiError(404, "404", "记录不存在");
        }
        return row;
    }

    private JsonObject payment(Call c, int id) {
        JsonObject row = find("payments", id);
        if (row.has("companyId") && row.get("companyId").getAsInt() != c.companyId()) {
            throw new ApiError(404, "404", "记录不存在");
        }
        return row;
    }

    private static double num(JsonObject row, String field) {
        String value = row.has(field) ? str(row, field) : null;
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** {"data": [rows]}, the shape of the lists that are not paged. */
    private static JsonObject dataOf(Iterable<? extends JsonElement> rows) {
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static String text(JsonObject row, String field) {
        String value = row.has(field) ? str(row, field) : null;
        return value == null ? "" : value;
    }

    private static int billType(JsonObject contract) {
        return num(contract, "billType") == 5 ? 5 : 1;
    }

    /** A saved form without its empty fields. */
    private static JsonObject formRow(JsonObject body) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonNull() && !(v.isJsonPrimitive() && v.getAsString().isEmpty())) {
                row.add(e.getKey(), v);
            }
        }
        return row;
    }

    /** quick_save, online-pre and online-reserve; reseting=1 with contractId saves over that contract or booking. */
    private Object saveContract(Call c, int online) {
        JsonObject form = formRow(c.body);
        if (num(form, "constate") == 1 && (!form.has("rentStart") || !form.has("rentEnd") || num(form, "price") <= 0)) {
            throw new ApiError(400, "400", "请填写租期和租金");
        }
        if (!form.has("firstName")) {
            throw new ApiError(400, "400", "缺少参数 firstName");
        }
        JsonObject row;
        if (num(form, "reseting") == 1 && form.has("contractId")) {
            row = contract(c, (int) num(form, "contractId"));
            boolean booking = num(row, "constate") == 0;
            for (JsonObject p : paymentsOf(row.get("id").getAsInt(), -1)) {
                // a signed booking keeps its 定金 taken, refunded at check-out (退定金)
                if (!(booking && num(p, "paymentType") == 3 && num(p, "status") == 1)) {
                    p.addProperty("status", 0);
                }
            }
            for (Map.Entry<String, JsonElement> e : form.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("contractId")) {
                    row.add(e.getKey(), e.getValue());
                }
            }
        } else {
            row = form;
            row.remove("contractId");
            row.addProperty("companyId", c.companyId());
            insert("contracts", row);
        }
        row.addProperty("online", online);
        row.addProperty("status", 1);
        row.addProperty("address", addressOf(row));
        makePayments(row);
        if (num(row, "constate") == 0 && online == 0) {
            // an offline booking's 定金 is taken with it, by the 付款方式 picked (an online one is paid by the tenant)
            for (JsonObject p : paymentsOf(row.get("id").getAsInt(), 2)) {
                pay(c, p, num(p, "leftPayment"), text(row, "receType"));
            }
        }
        return new JsonObject();
    }

    /** The first contract of the chain the contract renews (itself when it renews none). */
    private static int rootOf(JsonObject contract) {
        return contract.has("parentId") ? contract.get("parentId").getAsInt() : contract.get("id").getAsInt();
    }

    /** The row is the chain's first contract or one of its renewals. */
    private static boolean inChain(JsonObject row, int root) {
        return row.get("id").getAsInt() == root || (row.has("parentId") && row.get("parentId").getAsInt() == root);
    }

    /** A later contract of the row's chain, its renewal, is in place. */
    private boolean renewed(JsonObject row) {
        for (JsonElement e : table("contracts")) {
            if (inChain(e.getAsJsonObject(), rootOf(row)) && e.getAsJsonObject().get("id").getAsInt() > row.get("id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /** The house's contracts take its edited address (their lists, bills and reminders show it). */
    private void readdress(int houseId) {
        for (JsonElement e : table("contracts")) {
            if (num(e.getAsJsonObject(), "houseId") == houseId) {
                e.getAsJsonObject().addProperty("address", addressOf(e.getAsJsonObject()));
            }
        }
    }

    /** The address of the row's unit (houseId, roomId) as the house and room lists give it. */
    private String addressOf(JsonObject row) {
        JsonObject house = findBy("houses", "id", text(row, "houseId"));
        JsonObject room = row.has("roomId") ? findBy("rooms", "id", text(row, "roomId")) : null;
        return house == null ? "房源" + text(row, "houseId") : str(unitRow(house, room), "addressFull");
    }

    /** The bills a contract or booking makes: the booking's earnest money, or the deposit and one rent bill a payment cycle (日租: one for the term). */
    private List<JsonObject> planPayments(JsonObject row) {
        List<JsonObject> plan = new ArrayList<>();
        boolean owner = billType(row) == 5;
        int hasPay = owner ? 2 : 1;
        if (num(row, "constate") == 0) {
            if (num(row, "paid") > 0) {
                String day = row.has("reserveTime") ? text(row, "reserveTime") : LocalDate.now().toString();
                plan.add(bill(3, "定金", hasPay, num(row, "paid"), 0, day, day, text(row, "rentStart")));
            }
            return plan;
        }
        LocalDate start = LocalDate.parse(text(row, "rentStart").substring(0, 10));
        LocalDate end = LocalDate.parse(text(row, "rentEnd").substring(0, 10));
        double deposit = sum(row, "depositCon");
        if (deposit > 0) {
            plan.add(bill(owner ? 13 : 12, "押金", hasPay, deposit, 0, start.toString(), start.toString(), end.toString()));
        }
        int months = Math.max(1, (int) num(row, "paymentCycle"));
        double price = num(row, "price");
        double fee = sum(row, "feeCon");
        if (num(row, "rentType") == 2) {
            // 日租: the price is the term's whole rent (总租金), one bill with the fees
            JsonObject p = bill(owner ? 6 : 1, "房租", hasPay, price + fee, 1, start.toString(), start.toString(), end.toString());
            if (fee > 0) {
                p.getAsJsonArray("recordList").get(0).getAsJsonObject().addProperty("amount", price);
                p.getAsJsonArray("recordList").add(record(start.toString(), end.toString(), fee, "杂费", hasPay, fee));
            }
            plan.add(p);
            return plan;
        }
        for (int n = 1; n <= 600; n++) {
            // each period counts from the start day, so a term begun on the 31st keeps whole months
            LocalDate from = start.plusMonths((long) (n - 1) * months);
            if (from.isAfter(end)) {
                break;
            }
            LocalDate to = start.plusMonths((long) n * months).minusDays(1);
            double share = months;
            if (to.isAfter(end)) {
                to = end;
                long whole = ChronoUnit.MONTHS.between(from, to.plusDays(1));
                share = whole + ChronoUnit.DAYS.between(from.plusMonths(whole), to.plusDays(1)) / 30.0;
            }
            JsonObject p = bill(owner ? 6 : 1, "房租", hasPay, Math.round((price + fee) * share * 100) / 100.0, n,
                    from.toString(), from.toString(), to.toString());
            JsonObject rent = p.getAsJsonArray("recordList").get(0).getAsJsonObject();
            rent.addProperty("unitFee", price);
            if (fee > 0) {
                p.getAsJsonArray("recordList").add(record(from.toString(), to.toString(), fee, "杂费", hasPay, Math.round(fee * share * 100) / 100.0));
                rent.addProperty("amount", Math.round(price * share * 100) / 100.0);
            }
            plan.add(p);
        }
        return plan;
    }

    private static JsonObject bill(int type, String typeName, int hasPay, double amount, int payNum, String deadLine, String rentStart, String rentEnd) {
        JsonObject p = new JsonObject();
        p.addProperty("paymentType", type);
        p.addProperty("typeName", typeName);
        p.addProperty("hasPay", hasPay);
        p.addProperty("payment", amount);
        p.addProperty("leftPayment", amount);
        p.addProperty("recePayment", 0);
        p.addProperty("payNum", payNum);
        p.addProperty("deadLine", deadLine);
        p.addProperty("rentStart", rentStart);
        p.addProperty("rentEnd", rentEnd);
        p.addProperty("status", 2);
        p.addProperty("remStatus", 1);
        p.addProperty("paySource", 1);
        JsonArray records = new JsonArray();
        records.add(record(rentStart, rentEnd, 0, typeName, hasPay, amount));
        p.add("recordList", records);
        return p;
    }

    private static JsonObject record(String rentStart, String rentEnd, double unitFee, String typeName, int hasPay, double amount) {
        JsonObject r = new JsonObject();
        r.addProperty("rentStart", rentStart);
        r.addProperty("rentEnd", rentEnd);
        r.addProperty("unitFee", unitFee);
        r.addProperty("typeName", typeName);
        r.addProperty("hasPay", hasPay);
        r.addProperty("amount", amount);
        return r;
    }

    /** The total of the prices, fees or amounts in a JSON list that a form sent as text. */
    private static double sum(JsonObject row, String field) {
        if (!row.has(field)) {
            return 0;
        }
        JsonElement list = row.get(field);
        try {
            list = list.isJsonPrimitive() ? JsonParser.parseString(list.getAsString()) : list;
        } catch (RuntimeException e) {
            return 0;
        }
        double total = 0;
        if (list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    total += num(e.getAsJsonObject(), "price") + num(e.getAsJsonObject(), "fee") + num(e.getAsJsonObject(), "amount");
                }
            }
        }
        return total;
    }

    private void makePayments(JsonObject contract) {
        for (JsonObject p : planPayments(contract)) {
            p.add("contractId", contract.get("id"));
            p.add("companyId", contract.get("companyId"));
            insert("payments", p);
        }
    }

    /** A contract's bills, of one status or all live ones (-1): status 0 is a bill dropped by a reset or check-out. */
    private List<JsonObject> paymentsOf(int contractId, int status) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (num(p, "contractId") == contractId && (status < 0 ? num(p, "status") != 0 : num(p, "status") == status)) {
                rows.add(p);
            }
        }
        return rows;
    }

    /** The list: subType 1 booked, 2 moving in, 3 renting; aptBizType 20 owners, 1 tenants; statuses; searchKey. */
    private List<JsonObject> contractRows(Call c) {
        List<String> statuses = c.list("statuses");
        String subType = c.param("subType");
        String key = c.param("searchKey");
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject row : rows(c, "contracts")) {
            JsonObject view = contractView(row);
            String action = text(view, "actionStatus");
            boolean keep = subType == null || subType.equals("0") || subType.equals("1") && action.equals("1")
                    || subType.equals("2") && action.equals("3") || subType.equals("3") && action.equals("2");
            keep &= c.param("aptBizType") == null || (billType(row) == 5) == "20".equals(c.param("aptBizType"));
            keep &= statuses.isEmpty() || statuses.contains(action);
            keep &= key == null || (text(row, "firstName") + text(row, "mobilePhone") + text(row, "address")).contains(key);
            if (keep) {
                views.add(0, view);
            }
        }
        return views;
    }

    /** A contract as the lists and details read it: its state, buttons and address worked out. */
    private JsonObject contractView(JsonObject row) {
        JsonObject view = row.deepCopy();
        boolean booking = num(row, "constate") == 0;
        boolean ended = num(row, "status") == 5;
        int action = booking ? (ended ? 0 : 1) : ended ? 4 : LocalDate.now().isBefore(LocalDate.parse(text(row, "rentStart").substring(0, 10))) ? 3 : 2;
        view.addProperty("actionStatus", action);
        view.addProperty("actionStatusStr", new String[]{"已撤销", "已预定", "在租", "待搬入", "已退租"}[action]);
        view.addProperty("billType", billType(row));
        int open = ended ? 2 : 1;
        view.addProperty("btnBolt", booking ? open : 2);
        view.addProperty("btnCreate", booking ? open : 2);
        view.addProperty("btnDel", 1);
        view.addProperty("btnReset", open);
        view.addProperty("btnRenew", open);
        view.addProperty("btnCheckout", open);
        view.addProperty("addressFull", text(row, "address"));
        view.add("actSginTime", row.get("sginTime"));
        view.addProperty("photoUrlFull", "");
        JsonObject house = findBy("houses", "id", text(row, "houseId"));
        view.addProperty("thumbnailFull", house == null ? "" : str(unitRow(house, findBy("rooms", "id", text(row, "roomId"))), "thumbnailFull"));
        view.remove("contractImages");
        view.remove("certifsImages");
        return view;
    }

    private JsonObject personView(JsonObject row) {
        JsonObject person = new JsonObject();
        person.add("id", row.get("id"));
        for (String field : new String[]{"houseId", "roomId", "bizType", "billType"}) {
            person.addProperty(field, (int) num(row, field));
        }
        for (String field : PERSON) {
            if (row.has(field)) {
                person.add(field, row.get(field));
            } else if (!field.equals("birthday")) {
                person.addProperty(field, field.equals("idNumType") || field.equals("gender") || field.equals("occupation")
                        || field.equals("country") || field.equals("bankId") ? "0" : "");
            }
        }
        person.addProperty("photoUrl", "");
        person.addProperty("photoUrlFull", "");
        person.add("imageList", images(row, "certifsImages", 1));
        return person;
    }

    /** The images a form sent under a key (names, a comma list, or objects), as Image rows. */
    private static JsonArray images(JsonObject row, String field, int bizStatus) {
        JsonArray images = new JsonArray();
        List<JsonElement> sent = new ArrayList<>();
        JsonElement value = row.get(field);
        if (value != null && value.isJsonArray()) {
            value.getAsJsonArray().forEach(sent::add);
        } else if (value != null && value.isJsonPrimitive()) {
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(value.getAsString());
            } catch (RuntimeException e) {
                parsed = null;
            }
            if (parsed != null && parsed.isJsonArray()) {
                parsed.getAsJsonArray().forEach(sent::add);
            } else {
                for (String name : value.getAsString().split(",")) {
                    sent.add(new com.google.gson.JsonPrimitive(name.trim()));
                }
            }
        }
        for (JsonElement e : sent) {
            // an uploaded image is stored (and served) under its name; fileName is the original's
            String name = e.isJsonObject() ? (e.getAsJsonObject().has("name") ? text(e.getAsJsonObject(), "name") : text(e.getAsJsonObject(), "fileName")) : e.getAsString();
            if (name.isEmpty()) {
                continue;
            }
            JsonObject image = new JsonObject();
            image.addProperty("id", images.size() + 1);
            image.addProperty("name", name);
            image.add("bizId", row.get("id"));
            image.addProperty("bizStatus", bizStatus);
            image.addProperty("extName", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "jpg");
            image.addProperty("fileName", e.isJsonObject() && e.getAsJsonObject().has("fileName") ? text(e.getAsJsonObject(), "fileName") : name);
            images.add(image);
        }
        return images;
    }

    private JsonObject paymentView(JsonObject p) {
        JsonObject view = p.deepCopy();
        JsonObject contract = findBy("contracts", "id", text(p, "contractId"));
        if (contract != null) {
            view.addProperty("contractStatus", (int) num(contract, "status"));
            view.addProperty("firstName", text(contract, "firstName"));
            view.addProperty("mobilePhone", text(contract, "mobilePhone"));
            view.addProperty("address", text(contract, "address"));
        }
        return view;
    }

    /**
     * Takes an amount on a bill and records the pay, by the name of the method picked (owner bills 6, 7, 8, 13 from
     * flReceTypeList), on the day given (payDate, 实际支付时间) or now, and as a transaction (bill_logs, with its detail
     * row) by the handler (applyUserId) or the caller.
     */
    private void pay(Call c, JsonObject payment, double amount, String receType) {
        String list = Arrays.asList(6, 7, 8, 13).contains((int) num(payment, "paymentType")) ? "flReceTypeList" : "fmReceTypeList";
        String method = receType.isEmpty() ? "线下" : preferenceName(list, (int) Double.parseDouble(receType), "description");
        double left = Math.max(0, Math.round((num(payment, "leftPayment") - amount) * 100) / 100.0);
        payment.addProperty("leftPayment", left);
        payment.addProperty("recePayment", Math.round((num(payment, "recePayment") + amount) * 100) / 100.0);
        payment.addProperty("status", left > 0 ? 2 : 1);
        JsonObject pay = new JsonObject();
        pay.add("paymentId", payment.get("id"));
        pay.add("companyId", payment.get("companyId"));
        pay.addProperty("amount", amount);
        pay.addProperty("status", 1);
        pay.addProperty("statusStr", "已完成");
        String payDate = c.param("payDate") == null || c.param("payDate").isEmpty() ? now("yyyy-MM-dd HH:mm:ss") : c.param("payDate");
        pay.addProperty("payDateStr", payDate);
        pay.addProperty("receTypeStr", method);
        pay.add("hasPay", payment.get("hasPay"));
        insert("paymentPays", pay);
        JsonObject contract = findBy("contracts", "id", text(payment, "contractId"));
        JsonObject employee = findBy("employees", "employeeId", text(c.body, "applyUserId"));
        JsonObject log = new JsonObject();
        log.add("companyId", payment.get("companyId"));
        log.add("hasPay", payment.get("hasPay"));
        log.addProperty("billType", contract == null ? 99 : billType(contract));
        for (String id : new String[]{"buildingId", "houseId", "roomId"}) {
            log.addProperty(id, contract == null ? 0 : (int) num(contract, id));
        }
        log.addProperty("paySourceStr", num(payment, "hasPay") == 1 ? "收入" : "支出");
        log.addProperty("addressFull", contract == null ? "" : text(contract, "address"));
        log.addProperty("userName", contract == null ? "" : text(contract, "firstName"));
        log.addProperty("payDate", millis(payDate));
        log.addProperty("payDateStr", payDate);
        log.addProperty("receTypeStr", method);
        log.add("commitUser", (employee == null ? c.user : employee).get("firstName"));
        log.add("typeName", payment.get("typeName"));
        log.add("feeTypeName", payment.get("typeName"));
        log.addProperty("absAmount", amount);
        log.addProperty("amount", String.format("%.2f", num(payment, "hasPay") == 1 ? amount : -amount));
        log.addProperty("description", text(c.body, "description"));
        insert("billLogs", log).add("billId", log.get("id"));
        JsonObject detail = log.deepCopy();
        detail.add("rentStart", payment.get("rentStart"));
        detail.add("rentEnd", payment.get("rentEnd"));
        insert("billLogDetails", detail);
    }

    /**
     * What a check-out on rentEnd settles: the bills still open up to that day (fee type 1 租金), and the
     * deposits back (4 退押金, 5 退定金); fee types are the preferences' billList, which the items' picker reads.
     */
    private JsonObject reckon(JsonObject contract, String rentEnd) {
        JsonArray items = new JsonArray();
        for (JsonObject p : paymentsOf(contract.get("id").getAsInt(), -1)) {
            int type = (int) num(p, "paymentType");
            boolean deposit = type == 3 || type >= 12;
            if (deposit && num(p, "recePayment") > 0) {
                items.add(settleItem(p, type == 3 ? 5 : 4, num(p, "recePayment"), 3 - (int) num(p, "hasPay"), 3, 1));
            } else if (!deposit && num(p, "status") == 2 && text(p, "rentStart").compareTo(rentEnd) <= 0) {
                items.add(settleItem(p, 1, num(p, "leftPayment"), (int) num(p, "hasPay"), 1, 0));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("rentEnd", rentEnd);
        answer.addProperty("billType", billType(contract));
        answer.addProperty("contractId", contract.get("id").getAsInt());
        answer.add("prList", items);
        return answer;
    }

    private JsonObject settleItem(JsonObject p, int typeId, double amount, int hasPay, int payType, int subTypeId) {
        JsonObject item = new JsonObject();
        item.addProperty("typeId", typeId);
        item.addProperty("typeName", preferenceName("billList", typeId, "description"));
        item.addProperty("amount", amount);
        item.addProperty("hasPay", hasPay);
        item.addProperty("payType", payType);
        item.addProperty("subTypeId", subTypeId);
        item.addProperty("remark", (payType == 3 ? "退还已" : "结清未") + (num(p, "hasPay") == 1 ? "收" : "付") + text(p, "typeName"));
        item.add("rentStart", p.get("rentStart"));
        item.add("rentEnd", p.get("rentEnd"));
        return item;
    }

    /** One bill of the given type for the items' balance (hasPay 1 in, 2 out), when there is one; that bill or null. */
    private JsonObject settle(JsonObject contract, JsonArray items, int type, String typeName) {
        double net = 0;
        JsonArray records = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            double amount = num(item, "amount");
            net += num(item, "hasPay") == 2 ? -amount : amount;
            records.add(record(text(item, "rentStart"), text(item, "rentEnd"), 0,
                    item.has("typeName") ? text(item, "typeName")
                            : item.has("typeId") ? preferenceName("billList", (int) num(item, "typeId"), "description") : typeName,
                    (int) Math.max(1, num(item, "hasPay")), amount));
        }
        net = Math.round(net * 100) / 100.0;
        if (net == 0) {
            return null;
        }
        String today = LocalDate.now().toString();
        JsonObject p = bill(type, typeName, net > 0 ? 1 : 2, Math.abs(net), 0, today, today, today);
        p.add("recordList", records);
        p.add("contractId", contract.get("id"));
        p.add("companyId", contract.get("companyId"));
        return insert("payments", p);
    }

    /** The open refund of a contract (types 4 and 7 after a check-out, 11 after a booking is revoked), or a booking's earnest money. */
    private JsonObject refundView(JsonObject contract, int typeA, int typeB) {
        JsonObject refund = null;
        for (JsonObject p : paymentsOf(contract.get("id").getAsInt(), 2)) {
            int type = (int) num(p, "paymentType");
            if (type == typeA || type == typeB) {
                refund = p;
            }
        }
        JsonArray items = new JsonArray();
        double paid = 0;
        if (refund == null && typeA == 11) {
            for (JsonObject p : paymentsOf(contract.get("id").getAsInt(), -1)) {
                if (num(p, "paymentType") == 3) {
                    paid += num(p, "recePayment");
                    refund = p;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("typeId", 5);
            item.addProperty("amount", paid);
            item.addProperty("hasPay", 2);
            items.add(item);
        } else if (refund != null) {
            for (JsonElement e : refund.getAsJsonArray("recordList")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject item = r.deepCopy();
                item.add("typeId", refund.get("paymentType"));
                item.addProperty("id", items.size() + 1);
                item.addProperty("description", text(r, "typeName"));
                items.add(item);
            }
        }
        if (refund == null && typeA != 11) {
            throw new ApiError(404, "404", "没有待退的款项");
        }
        // a booking taken without earnest money is revoked with nothing to refund
        JsonObject answer = new JsonObject();
        answer.add("contractId", contract.get("id"));
        answer.addProperty("paymentId", refund == null ? 0 : refund.get("id").getAsInt());
        answer.addProperty("rentConType", 1);
        answer.addProperty("billType", billType(contract));
        answer.add("bizType", contract.get("bizType"));
        answer.addProperty("paidDeposit", paid);
        answer.add("rentStart", contract.get("rentStart"));
        answer.add("rentEnd", contract.get("rentEnd"));
        answer.addProperty("isLandloard", billType(contract) == 5);
        for (String field : new String[]{"firstName", "payee", "bankNo", "address"}) {
            answer.addProperty(field, text(contract, field));
        }
        answer.addProperty("bankId", (int) num(contract, "bankId"));
        answer.addProperty("accountNo", text(contract, "bankNo"));
        answer.addProperty("addressFull", text(contract, "address"));
        answer.addProperty("leftPayment", refund == null ? 0 : num(refund, "leftPayment"));
        answer.add("prList", items);
        return answer;
    }

    /**
     * The reminders of one kind (NoticeTypeEnum), nearest day first, within rentStart..rentEnd when given:
     * 1 contracts to move in (until ignored), 2 bills to collect, 3 contracts to move out, 4 bills to pay,
     * 5 bookings. The id is the contract's (the bill's for 2 and 4).
     */
    private List<JsonObject> notices(Call c, int type) {
        String from = c.param("rentStart") == null ? "" : c.param("rentStart");
        // with no range (the filter's 全部): what is overdue or due within 20 days, the filter's furthest band; every open booking
        String to = c.param("rentEnd") != null ? c.param("rentEnd") : type == 5 ? "9999" : LocalDate.now().plusDays(20).toString();
        List<JsonObject> rows = new ArrayList<>();
        boolean bills = type == 2 || type == 4;
        for (JsonElement e : table(bills ? "payments" : "contracts")) {
            JsonObject row = e.getAsJsonObject();
            boolean keep = num(row, "companyId") == c.companyId() && (bills ? num(row, "status") == 2 && num(row, "hasPay") == type / 2
                    : num(row, "status") != 5 && num(row, "constate") == (type == 5 ? 0 : 1) && !(type == 1 && row.has("moveInIgnored"))
                    && !(type == 3 && renewed(row)) && !(type == 1 && row.has("parentId")));
            String day = text(row, bills ? "deadLine" : type == 3 ? "rentEnd" : "rentStart");
            day = day.length() > 10 ? day.substring(0, 10) : day;
            if (!keep || day.isEmpty() || day.compareTo(from) < 0 || day.compareTo(to) > 0
                    || type == 1 && LocalDate.parse(day).isBefore(LocalDate.now())) {
                continue;
            }
            JsonObject contract = bills ? findBy("contracts", "id", text(row, "contractId")) : row;
            JsonObject notice = new JsonObject();
            notice.add("id", row.get("id"));
            notice.addProperty("paymentId", bills ? row.get("id").getAsInt() : 0);
            notice.addProperty("contractId", (int) num(row, bills ? "contractId" : "id"));
            notice.addProperty("firstName", contract == null ? "" : text(contract, "firstName"));
            notice.addProperty("address", contract == null ? "" : text(contract, "address"));
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(day));
            notice.addProperty("noticePeriod", days);
            notice.addProperty("noticeDayStr", days < 0 ? "逾期" + -days + "天" : days == 0 ? "今天" : days + "天后");
            notice.addProperty("payTypeDesc", bills ? text(row, "typeName") : day);
            notice.addProperty("amount", bills ? num(row, "leftPayment") : num(row, "price"));
            notice.addProperty("day", day);
            rows.add(notice);
        }
        rows.sort((a, b) -> text(a, "day").compareTo(text(b, "day")));
        return rows;
    }

    /** The home page's reminder counts: due today, overdue, and all (NoticeTypeEnum 4, 2, 3, 1); the home shows checkIn as overdue. */
    private JsonObject noticeCount(Call c) {
        JsonObject count = new JsonObject();
        String[][] names = {{"payOut", "payOutOver", null}, {"payIn", "payInOver", null}, {"checkOut", "checkOutOver", "checkOutSum"}, {null, "checkIn", "checkInSum"}};
        int[] types = {4, 2, 3, 1};
        for (int i = 0; i < types.length; i++) {
            int today = 0;
            int over = 0;
            List<JsonObject> rows = notices(c, types[i]);
            for (JsonObject n : rows) {
                long days = n.get("noticePeriod").getAsLong();
                today += days == 0 ? 1 : 0;
                over += days < 0 ? 1 : 0;
            }
            if (names[i][0] != null) {
                count.addProperty(names[i][0], today);
            }
            if (names[i][1] != null) {
                count.addProperty(names[i][1], over);
            }
            if (names[i][2] != null) {
                count.addProperty(names[i][2], rows.size());
            }
        }
        return count;
    }

    /**
     * The home page's money of this month, in (hasPay 1) and out (2): what was received or paid on bills and
     * booked (the bill logs), and with the open bills due this month too.
     */
    private JsonObject financeCount(Call c) {
        String month = LocalDate.now().toString().substring(0, 7);
        double[] real = new double[3];
        double[] open = new double[3];
        for (JsonObject log : companyRows(c, "billLogs")) {
            real[(int) num(log, "hasPay")] += text(log, "payDateStr").startsWith(month) ? num(log, "absAmount") : 0;
        }
        for (JsonObject p : companyRows(c, "payments")) {
            open[(int) num(p, "hasPay")] += num(p, "status") == 2 && text(p, "deadLine").startsWith(month) ? num(p, "leftPayment") : 0;
        }
        JsonObject count = new JsonObject();
        count.addProperty("income", real[1]);
        count.addProperty("outcome", real[2]);
        count.addProperty("expectedIncome", real[1] + open[1]);
        count.addProperty("expectedOutcome", real[2] + open[2]);
        return count;
    }

    /**
     * The home page's units: all, vacant, and vacant up to 10 days, up to 30 and longer; and the owner (fl)
     * and tenant (fm) contracts that start today, this week and this month.
     */
    private JsonObject operateCount(Call c) {
        int all = 0;
        int[] vacant = new int[4];
        for (int bizType = 1; bizType <= 3; bizType++) {
            for (JsonObject unit : units(c, bizType)) {
                all++;
                if (unit.get("status").getAsInt() == 1) {
                    int days = Integer.parseInt(text(unit, "vacancyDay").replace("天", ""));
                    vacant[0]++;
                    vacant[days <= 10 ? 1 : days <= 30 ? 2 : 3]++;
                }
            }
        }
        JsonObject count = new JsonObject();
        count.addProperty("allhouse", String.valueOf(all));
        String[] names = {"kongzhi", "kongzhi10", "kongzhi30", "kongzhi99"};
        for (int i = 0; i < names.length; i++) {
            count.addProperty(names[i], String.valueOf(vacant[i]));
        }
        LocalDate today = LocalDate.now();
        LocalDate[] from = {today, today.minusDays(today.getDayOfWeek().getValue() - 1), today.withDayOfMonth(1)};
        LocalDate[] to = {today, from[1].plusDays(6), today.withDayOfMonth(today.lengthOfMonth())};
        String[] periods = {"day", "week", "month"};
        for (int i = 0; i < periods.length; i++) {
            int[] started = new int[2];
            for (JsonObject contract : companyRows(c, "contracts")) {
                LocalDate start = num(contract, "constate") == 1 ? LocalDate.parse(text(contract, "rentStart").substring(0, 10)) : null;
                started[billType(contract) == 5 ? 0 : 1] += start != null && !start.isBefore(from[i]) && !start.isAfter(to[i]) ? 1 : 0;
            }
            count.addProperty("fl" + periods[i], started[0]);
            count.addProperty("fm" + periods[i], started[1]);
        }
        return count;
    }

    /** pay-refund and pay-refund-deposit: the refund bill, summed anew from the items sent, is paid at once. */
    private Object payRefund(Call c) {
        JsonObject payment = payment(c, c.intParam("paymentId"));
        if (num(payment, "status") != 2) {
            throw new ApiError(400, "400", "该账单已处理");
        }
        if (c.body.has("prList") && c.body.getAsJsonArray("prList").size() > 0) {
            double net = 0;
            for (JsonElement e : c.body.getAsJsonArray("prList")) {
                net += num(e.getAsJsonObject(), "hasPay") == 1 ? num(e.getAsJsonObject(), "amount") : -num(e.getAsJsonObject(), "amount");
            }
            net = Math.round(net * 100) / 100.0;
            payment.addProperty("hasPay", net > 0 ? 1 : 2);
            payment.addProperty("payment", Math.abs(net));
            payment.addProperty("leftPayment", Math.abs(net));
        }
        pay(c, payment, num(payment, "leftPayment"), text(c.body, "receType"));
        return null;
    }

    /** What another GET route of the table answers the call, for an answer that gathers others. */
    private Object answer(Call c, String path) {
        for (Route route : routes) {
            if (route.method.equals("GET") && route.pattern.matcher(path).matches()) {
                return route.handler.handle(c);
            }
        }
        throw new ApiError(404, "404", "接口不存在: " + path);
    }

    // ---- server core ----

    public interface Handler {
        Object handle(Call c);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.open = open;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            while (m.find()) {
                names.add(m.group(1));
            }
            this.pattern = Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)"));
        }
    }

    /** A route that needs the token. */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    /** A route open without a token. */
    public void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    /** An error answered as its HTTP status with {"errorCode", "message"}. */
    public static final class ApiError extends RuntimeException {
        final int status;
        final String errorCode;

        public ApiError(int status, String errorCode, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    /** One request: path, query and body parameters, and the caller's user once the token is checked. */
    public final class Call {
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, List<String>> query;
        public final JsonObject body;
        public JsonObject user;
        String token;

        Call(Map<String, List<String>> query, JsonObject body) {
            this.query = query;
            this.body = body;
        }

        /** A path, query or body parameter, or null. */
        public String param(String name) {
            if (path.containsKey(name)) {
                return path.get(name);
            }
            if (query.containsKey(name)) {
                return query.get(name).get(0);
            }
            return body.has(name) ? str(body, name) : null;
        }

        public String required(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "400", "缺少参数 " + name);
            }
            return value;
        }

        public int intParam(String name) {
            try {
                return (int) Double.parseDouble(required(name));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "400", "参数 " + name + " 不是数字");
            }
        }

        /** A repeated or comma-separated query parameter. */
        public List<String> list(String name) {
            List<String> values = new ArrayList<>();
            if (query.containsKey(name)) {
                for (String v : query.get(name)) {
                    values.addAll(Arrays.asList(v.split(",")));
                }
            }
            return values;
        }

        public int companyId() {
            return user.get("companyId").getAsInt();
        }
    }

    public static Backend start(int port) throws IOException {
        return start(port, SEED);
    }

    public static Backend start(int port, String seedFile) throws IOException {
        Backend backend;
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            backend = new Backend(JsonParser.parseReader(reader).getAsJsonObject());
        }
        // no executor: every exchange runs on the server's one thread, so the data needs no locks
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext(PREFIX, backend::serve);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS or voice code generated, for tests. */
    public static String lastSmsCode() {
        return lastSmsCode;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            answer = dispatch(exchange);
        } catch (ApiError e) {
            status = e.status;
            answer = error(e.errorCode, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = error("500", String.valueOf(e));
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        boolean file = answer instanceof byte[];
        byte[] bytes = file ? (byte[]) answer : (answer == null ? "{}" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject error(String errorCode, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", errorCode);
        error.addProperty("message", message);
        return error;
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(PREFIX.length());
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(exchange.getRequestMethod())) {
                continue;
            }
            Call call = new Call(parse(exchange.getRequestURI().getRawQuery()), body(exchange));
            for (int i = 0; i < route.names.size(); i++) {
                call.path.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            if (!route.open) {
                String header = exchange.getRequestHeaders().getFirst("Authorization");
                call.token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : null;
                Integer userId = call.token == null ? null : tokens.get(call.token);
                if (userId == null) {
                    throw new ApiError(401, "401", "请重新登录");
                }
                call.user = find("users", userId);
            }
            return route.handler.handle(call);
        }
        throw pathKnown ? new ApiError(405, "405", "不支持的请求方法") : new ApiError(404, "404", "接口不存在: " + path);
    }

    /** A form or JSON body as an object; repeated form fields become an array. */
    private JsonObject body(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = readAll(in);
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            return multipart(bytes, type);
        }
        JsonObject body = new JsonObject();
        if (text.isEmpty()) {
            return body;
        }
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, List<String>> e : parse(text).entrySet()) {
                if (e.getValue().size() == 1) {
                    body.addProperty(e.getKey(), e.getValue().get(0));
                } else {
                    body.add(e.getKey(), gson.toJsonTree(e.getValue()));
                }
            }
            return body;
        }
        JsonElement json = JsonParser.parseString(text);
        if (!json.isJsonObject()) {
            throw new ApiError(400, "400", "请求体不是 JSON 对象");
        }
        return json.getAsJsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, List<String>> parse(String raw) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(key)) {
                params.put(key, new ArrayList<String>());
            }
            params.get(key).add(value);
        }
        return params;
    }

    // ---- user centre; repairs, cleaning and viewings (usercentre) ----

    /** The given fields of a body that it has. */
    private static JsonObject pick(JsonObject body, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            if (body.has(field)) {
                picked.add(field, body.get(field));
            }
        }
        return picked;
    }

    /** Uploaded files by the name they are stored and served under (GET files/{name}). */
    private final Map<String, byte[]> files = new HashMap<>();

    /**
     * Stores the file of a multipart upload (part "file", as utils.image.Uploader posts it to files/{prefix})
     * under a new name made from the prefix, and answers {name, fileName}.
     */
    private Object upload(Call c) {
        for (JsonElement part : c.body.getAsJsonArray("files")) {
            String fileName = str(part, "fileName");
            String name = c.param("prefix") + "_" + (files.size() + 1)
                    + (fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "");
            files.put(name, java.util.Base64.getDecoder().decode(str(part, "data")));
            JsonObject image = new JsonObject();
            image.addProperty("name", name);
            image.addProperty("fileName", fileName);
            return image;
        }
        throw new ApiError(400, "400", "缺少文件");
    }

    /** A multipart/form-data body: its text fields, and its files as "files": [{field, fileName, data (base64)}]. */
    private static JsonObject multipart(byte[] bytes, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        JsonObject body = new JsonObject();
        JsonArray parts = new JsonArray();
        for (String part : new String(bytes, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            if (fileName.find()) {
                JsonObject file = new JsonObject();
                file.addProperty("field", name.group(1));
                file.addProperty("fileName", fileName.group(1));
                file.addProperty("data", java.util.Base64.getEncoder().encodeToString(content));
                parts.add(file);
            } else {
                body.addProperty(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        body.add("files", parts);
        return body;
    }

    /** The URL an uploaded file is served under; a full URL stays as it is. */
    private String fileUrl(String name) {
        return name == null || name.isEmpty() || name.startsWith("http") ? name : baseUrl() + "files/" + name;
    }

    /**
     * Repair, cleaning and viewing orders of a kind ("repair", "clean", "view-order") in a table: the list
     * (searchType 1 open, 2 finished, newest first), one order, and its handling, each step of which goes
     * into the order's history (GET kind/{id}/actions, newest first). status: 1 open, 2 finished; the state
     * field (repairState, priority, viewState): 1 normal, 5 urgent, 10 very urgent.
     */
    private void orderRoutes(String kind, String table, String statePath, String stateField, String statusPath) {
        route("GET", kind + "/list", c -> {
            boolean finished = "2".equals(c.param("searchType"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : rows(c, table)) {
                if ((row.get("status").getAsInt() == 2) == finished) {
                    rows.add(0, row);
                }
            }
            return page(c, rows);
        });
        route("GET", kind + "/list/{id}", c -> order(c, table));
        route("PUT", kind + "/assign/{id}", c -> {
            JsonObject employee = findBy("employees", "employeeId", c.required("trackUserId"));
            if (employee == null || employee.get("companyId").getAsInt() != c.companyId()) {
                throw new ApiError(400, "400", "员工不存在");
            }
            JsonObject fields = new JsonObject();
            fields.add("trackUserId", employee.get("employeeId"));
            fields.add("trackUserName", employee.get("firstName"));
            return handle(c, table, fields, "指派给 " + str(employee, "firstName"));
        });
        route("PUT", kind + "/visit-time/{id}", c -> handle(c, table, pick(c.body, "visitTime"), "预计时间改为 " + c.required("visitTime")));
        route("PUT", kind + "/" + statePath + "/{id}", c -> {
            JsonObject fields = new JsonObject();
            fields.addProperty(stateField, c.intParam(stateField));
            int state = c.intParam(stateField);
            return handle(c, table, fields, "紧急程度改为 " + (state == 10 ? "非常紧急" : state == 5 ? "紧急" : "一般"));
        });
        route("PUT", kind + "/" + statusPath + "/{id}", c -> {
            JsonObject fields = new JsonObject();
            fields.addProperty("status", c.intParam("status"));
            return handle(c, table, fields, c.intParam("status") == 2 ? "已完成" : "重新跟进");
        });
        route("POST", kind + "/track/{id}", c -> handle(c, table, new JsonObject(), c.required("comment")));
        route("GET", kind + "/{id}/actions", c -> {
            String id = String.valueOf(order(c, table).get("id").getAsInt());
            JsonArray actions = new JsonArray();
            for (JsonElement action : table("orderActions")) {
                if (table.equals(str(action, "orderTable")) && id.equals(str(action, "orderId"))) {
                    actions.add(action);
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = actions.size() - 1; i >= 0; i--) {
                newestFirst.add(actions.get(i));
            }
            return newestFirst;
        });
    }

    private int openOrders(Call c, String table) {
        int open = 0;
        for (JsonObject row : rows(c, table)) {
            open += row.get("status").getAsInt() == 2 ? 0 : 1;
        }
        return open;
    }

    /** An order of the caller's company. */
    private JsonObject order(Call c, String table) {
        JsonObject row = find(table, c.intParam("id"));
        if (row.get("companyId").getAsInt() != c.companyId()) {
            throw new ApiError(404, "404", "记录不存在");
        }
        return row;
    }

    /** Changes an order and writes the step into its history. */
    private JsonObject handle(Call c, String table, JsonObject fields, String comment) {
        JsonObject row = update(table, order(c, table).get("id").getAsInt(), fields);
        JsonObject action = new JsonObject();
        action.addProperty("orderTable", table);
        action.add("orderId", row.get("id"));
        action.addProperty("trackDateFormat", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        action.add("trackUserName", c.user.get("firstName"));
        action.addProperty("comment", "：" + comment);
        insert("orderActions", action);
        return row;
    }

    /**
     * A new open order from the add form: the picked house's address, the names of the picked repair
     * area, type and item (repairAreaId, repairTypeId, repairItemId in repair/item-mapping, a tree of
     * {id, name, chList}) or of the cleaning type (cleanTypeId in clean/type), and the order date and time.
     */
    private JsonObject addOrder(Call c, String table, String stateField) {
        JsonObject row = c.body.deepCopy();
        row.addProperty("companyId", c.companyId());
        row.addProperty("status", 1);
        if (!row.has(stateField)) {
            row.addProperty(stateField, 1);
        }
        if (!row.has("addressFull")) {
            row.addProperty("addressFull", c.param("houseId") == null ? "" : addressOf(row));
        }
        String[][] names = {{"repairAreaId", "repairAreaName"}, {"repairTypeId", "repairTypeName"},
                {"repairItemId", "repairItemName"}, {"cleanTypeId", "cleanTypeName"}};
        for (String[] name : names) {
            JsonObject item = c.param(name[0]) == null ? null
                    : mappingItem(table(name[0].startsWith("clean") ? "cleanTypes" : "repairMapping"), c.param(name[0]));
            if (item != null && !row.has(name[1])) {
                row.add(name[1], item.get("name"));
            }
        }
        java.util.Date now = new java.util.Date();
        if (!row.has("orderDate")) {
            row.addProperty("orderDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(now));
        }
        if (!row.has("orderTime")) {
            // a day asked for comes without a time
            row.addProperty("orderTime", c.body.has("orderDate") ? "" : new java.text.SimpleDateFormat("HH:mm").format(now));
        }
        insert(table, row);
        c.path.put("id", str(row, "id"));
        return handle(c, table, new JsonObject(), "新增");
    }

    /** The entry with the id in a tree of {id, name, chList}. */
    private static JsonObject mappingItem(JsonArray tree, String id) {
        for (JsonElement e : tree) {
            if (same(id, str(e, "id"))) {
                return e.getAsJsonObject();
            }
            JsonObject child = e.getAsJsonObject().has("chList") ? mappingItem(e.getAsJsonObject().getAsJsonArray("chList"), id) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    // ---- houses area ----
    // A house row (bizType 1 entire, 2 shared, 3 a unit of a building) keeps its estate by id. What is
    // rented is a unit: an entire house itself, or one of the rows of "rooms" (the rooms of a shared
    // house; the one room of a building unit). A unit carries its state: status 1 vacant or 4 rented,
    // orderConstate 1 reserved (-1 none), decorate 1 being fitted out, price, and the contract fields.

    private static final String[] HOUSE_FIELDS = {"building", "room", "floor", "totalFloor", "bedRooms", "livingRooms",
            "bathRooms", "space", "orientation", "amenities", "specials", "description", "price", "deposit", "cycle",
            "fee", "feeType"};
    private static final String[] ROOM_FIELDS = {"roomType", "address", "serialNum", "space", "orientation", "amenities",
            "specials"};
    private static final String[] UNIT_FIELDS = {"status", "orderConstate", "decorate", "isListed", "price",
            "contractId", "contractPrice", "flatmateName"};

    private JsonObject house(Call c) {
        return owned(c, find("houses", c.intParam("houseId")));
    }

    private JsonObject room(Call c) {
        return owned(c, find("rooms", c.intParam("roomId")));
    }

    private static JsonObject owned(Call c, JsonObject row) {
        if (row.get("companyId").getAsInt() != c.companyId()) {
            throw new ApiError(404, "404", "记录不存在");
        }
        return row;
    }

    /** A new vacant unit row of the caller's company. */
    private static JsonObject unit(Call c) {
        JsonObject unit = new JsonObject();
        unit.add("companyId", c.user.get("companyId"));
        unit.addProperty("status", 1);
        unit.addProperty("orderConstate", -1);
        unit.addProperty("decorate", 0);
        unit.addProperty("isListed", 0);
        unit.addProperty("price", 0);
        unit.addProperty("contractId", 0);
        unit.addProperty("contractPrice", 0);
        unit.addProperty("flatmateName", "");
        unit.addProperty("vacantSince", System.currentTimeMillis());
        return unit;
    }

    /** The estate picked from users/auto_estatelist (by its id), else the one of that name and city, else a new one. */
    private JsonObject estateFor(JsonElement given) {
        if (given == null || !given.isJsonObject() || str(given, "name") == null) {
            throw new ApiError(400, "400", "请选择小区");
        }
        JsonObject estate = given.getAsJsonObject();
        if (estate.has("id") && !estate.get("id").isJsonNull()) {
            return find("estates", estate.get("id").getAsInt());
        }
        for (JsonElement e : table("estates")) {
            if (str(estate, "name").equals(str(e, "name")) && same(String.valueOf(str(estate, "cityId")), String.valueOf(str(e, "cityId")))) {
                return e.getAsJsonObject();
            }
        }
        JsonObject made = new JsonObject();
        for (String field : new String[]{"name", "cityId", "townId", "districtId", "address"}) {
            if (estate.has(field)) {
                made.add(field, estate.get(field));
            }
        }
        for (JsonElement city : table("cityAreas")) {
            if (same(String.valueOf(str(made, "cityId")), str(city, "id"))) {
                for (JsonElement town : city.getAsJsonObject().getAsJsonArray("cityArea")) {
                    if (same(String.valueOf(str(made, "townId")), str(town, "id"))) {
                        made.addProperty("townName", str(town, "name"));
                        for (JsonElement district : town.getAsJsonObject().getAsJsonArray("distinctListBeanList")) {
                            if (same(String.valueOf(str(made, "districtId")), str(district, "id"))) {
                                made.addProperty("districtName", str(district, "name"));
                            }
                        }
                    }
                }
            }
        }
        return insert("estates", made);
    }

    /** Uploaded images as the forms send them (a list, or its JSON text, of {name, fileName} or names), kept as {name, fileName}. */
    private static JsonArray serverImages(JsonElement given) {
        JsonArray images = new JsonArray();
        if (given != null && given.isJsonPrimitive()) {
            given = JsonParser.parseString(given.getAsString());
        }
        if (given != null && given.isJsonArray()) {
            for (JsonElement e : given.getAsJsonArray()) {
                JsonObject image = new JsonObject();
                image.addProperty("name", e.isJsonObject() ? str(e, "name") : e.getAsString());
                image.addProperty("fileName", e.isJsonObject() ? str(e, "fileName") : e.getAsString());
                images.add(image);
            }
        }
        return images;
    }

    /** The row's images as houses/{id}/images answers them. */
    private static JsonObject images(JsonObject row) {
        JsonArray data = new JsonArray();
        JsonArray images = row.has("images") ? row.getAsJsonArray("images") : new JsonArray();
        for (int i = 0; i < images.size(); i++) {
            JsonObject image = images.get(i).getAsJsonObject().deepCopy();
            String fileName = String.valueOf(str(image, "fileName"));
            image.addProperty("id", i + 1);
            image.addProperty("bizId", row.get("id").getAsInt());
            image.addProperty("bizStatus", 1);
            image.addProperty("extName", fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "");
            data.add(image);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** Writes what the create and edit forms send into a house row. */
    private void saveHouseFields(JsonObject house, JsonObject values) {
        for (String field : HOUSE_FIELDS) {
            if (values.has(field)) {
                house.add(field, values.get(field));
            }
        }
        if (values.has("estate")) {
            house.add("estateId", estateFor(values.get("estate")).get("id"));
        }
        if (values.has("images")) {
            house.add("images", serverImages(values.get("images")));
        }
    }

    private JsonObject newHouse(Call c, int bizType, JsonObject values) {
        JsonObject house = unit(c);
        house.addProperty("bizType", bizType);
        saveHouseFields(house, values);
        return insert("houses", house);
    }

    private Object createHouse(Call c) {
        int bizType = c.intParam("bizType");
        if (!c.body.has("estate")) {
            throw new ApiError(400, "400", "请选择小区");
        }
        JsonObject house = newHouse(c, bizType, c.body);
        if (bizType == 2) {
            int rooms = Math.max(1, c.body.has("bedRooms") ? c.body.get("bedRooms").getAsInt() : 1);
            for (int i = 0; i < rooms; i++) {
                JsonObject room = unit(c);
                room.add("houseId", house.get("id"));
                room.addProperty("roomType", i == 0 ? 1 : 2);
                room.addProperty("address", String.valueOf((char) ('A' + i)));
                insert("rooms", room);
            }
        }
        return new JsonObject();
    }

    /** A building and its units: houseNum rooms on each floor for rent (0 is the basement). */
    private Object createBuilding(Call c) {
        JsonObject estate = estateFor(c.body.get("estate"));
        JsonObject given = c.body.has("building") ? c.body.getAsJsonObject("building") : new JsonObject();
        JsonObject building = given.deepCopy();
        building.add("companyId", c.user.get("companyId"));
        building.add("estateId", estate.get("id"));
        building.add("images", serverImages(c.body.get("images")));
        if (c.body.has("styleList")) {
            building.add("styleList", c.body.get("styleList"));
        }
        insert("buildings", building);
        int houseNum = given.has("houseNum") ? given.get("houseNum").getAsInt() : 1;
        JsonArray floors = c.body.has("floors") ? c.body.getAsJsonArray("floors") : new JsonArray();
        for (JsonElement floor : floors) {
            for (int n = 1; n <= houseNum; n++) {
                JsonObject values = new JsonObject();
                values.add("estate", estate);
                values.addProperty("room", (floor.getAsInt() == 0 ? "B" : floor.getAsString()) + String.format("%02d", n));
                values.add("floor", floor);
                values.add("totalFloor", given.get("totalFloor"));
                JsonObject house = newHouse(c, 3, values);
                house.add("buildingId", building.get("id"));
                JsonObject room = unit(c);
                room.add("houseId", house.get("id"));
                insert("rooms", room);
            }
        }
        return new JsonObject();
    }

    /** A house with its estate, overlaid by the room's own fields when a room is asked for. */
    private JsonObject houseDetail(JsonObject house, JsonObject room) {
        JsonObject detail = house.deepCopy();
        detail.remove("images");
        JsonObject estate = find("estates", house.get("estateId").getAsInt());
        detail.add("estateName", estate.get("name"));
        for (String field : new String[]{"cityId", "townId", "townName", "districtId", "districtName", "address"}) {
            detail.add(field, estate.get(field));
        }
        for (JsonElement city : settings().getAsJsonArray("citylist")) {
            if (same(String.valueOf(str(estate, "cityId")), str(city, "id"))) {
                detail.add("cityName", city.getAsJsonObject().get("chName"));
            }
        }
        if (room != null) {
            for (String field : ROOM_FIELDS) {
                if (house.get("bizType").getAsInt() == 2) {
                    // a shared house's own 公共配备 and sizes are not its rooms'
                    detail.remove(field);
                }
                if (room.has(field)) {
                    detail.add(field, room.get(field));
                }
            }
            if (!room.has("serialNum")) {
                // a room is named by its letter until it is renamed
                detail.add("serialNum", room.get("address"));
            }
            // its address is where the room is, as the room list gives it
            detail.add("address", unitRow(house, room).get("addressFull"));
        }
        return detail;
    }

    /** The units of one bizType of the caller's company as houses/mobile-list rows, with their estate. */
    private List<JsonObject> units(Call c, int bizType) {
        List<JsonObject> units = new ArrayList<>();
        for (JsonElement e : table("houses")) {
            JsonObject house = e.getAsJsonObject();
            if (house.get("companyId").getAsInt() != c.companyId() || house.get("bizType").getAsInt() != bizType) {
                continue;
            }
            if (bizType == 1) {
                units.add(unitRow(house, null));
            }
            for (JsonElement room : table("rooms")) {
                if (bizType != 1 && house.get("id").equals(room.getAsJsonObject().get("houseId"))) {
                    units.add(unitRow(house, room.getAsJsonObject()));
                }
            }
        }
        return units;
    }

    private JsonObject unitRow(JsonObject house, JsonObject room) {
        JsonObject unit = room != null ? room : house;
        JsonObject estate = find("estates", house.get("estateId").getAsInt());
        JsonObject row = new JsonObject();
        row.add("houseId", house.get("id"));
        row.addProperty("roomId", room != null ? room.get("id").getAsInt() : 0);
        if (house.has("buildingId")) {
            row.add("buildingId", house.get("buildingId"));
        }
        row.add("bizType", house.get("bizType"));
        for (String field : UNIT_FIELDS) {
            row.add(field, unit.get(field));
        }
        JsonObject lease = lease(house, room);
        if (lease != null) {
            row.addProperty("status", 4);
            row.add("contractId", lease.get("id"));
            row.add("contractPrice", lease.get("price"));
            row.add("flatmateName", lease.get("firstName"));
        }
        for (JsonElement e : table("contracts")) {
            // an open tenant booking on the unit books it
            JsonObject booking = e.getAsJsonObject();
            if (num(booking, "houseId") == house.get("id").getAsInt() && num(booking, "roomId") == row.get("roomId").getAsInt()
                    && num(booking, "constate") == 0 && num(booking, "status") != 5 && billType(booking) == 1) {
                row.addProperty("orderConstate", 1);
            }
        }
        row.add("roomType", room != null && room.has("roomType") ? room.get("roomType") : null);
        for (String field : new String[]{"bedRooms", "livingRooms", "bathRooms"}) {
            row.add(field, house.get(field));
        }
        long days = (System.currentTimeMillis() - unit.get("vacantSince").getAsLong()) / (24 * 3600 * 1000L);
        row.addProperty("vacancyDay", row.get("status").getAsInt() == 1 ? days + "天" : "");
        String orientation = str(room != null && room.has("orientation") ? room : house, "orientation");
        if (orientation != null && settings().getAsJsonObject("orientation").has(orientation)) {
            row.add("orientationStr", settings().getAsJsonObject("orientation").get(orientation));
        }
        StringBuilder place = new StringBuilder();
        for (String part : new String[]{str(house, "building"), str(house, "room"), room == null ? null : str(room, room.has("serialNum") ? "serialNum" : "address")}) {
            if (part != null && !part.isEmpty()) {
                place.append(place.length() > 0 ? " " : "").append(part);
            }
        }
        row.add("address1", estate.get("name"));
        row.addProperty("address2", place.toString());
        row.addProperty("addressFull", str(estate, "name") + " " + place);
        JsonArray images = unit.has("images") ? unit.getAsJsonArray("images") : house.has("images") ? house.getAsJsonArray("images") : new JsonArray();
        row.addProperty("thumbnailFull", images.size() > 0 ? fileUrl(str(images.get(0), "name")) : "");
        row.add("estateId", estate.get("id"));
        row.add("estateName", estate.get("name"));
        return row;
    }

    /** The tenant contract in force on a unit (signed, not checked out, begun and not ended), or null. */
    private JsonObject lease(JsonObject house, JsonObject room) {
        LocalDate today = LocalDate.now();
        JsonObject lease = null;
        for (JsonElement e : table("contracts")) {
            JsonObject contract = e.getAsJsonObject();
            if (num(contract, "houseId") == house.get("id").getAsInt() && num(contract, "roomId") == (room == null ? 0 : room.get("id").getAsInt())
                    && num(contract, "constate") == 1 && num(contract, "status") != 5 && billType(contract) == 1
                    && !today.isBefore(LocalDate.parse(text(contract, "rentStart").substring(0, 10)))
                    && !today.isAfter(LocalDate.parse(text(contract, "rentEnd").substring(0, 10)))) {
                lease = contract;
            }
        }
        return lease;
    }

    private static boolean contains(JsonObject row, String field, String key) {
        return key == null || key.isEmpty() || String.valueOf(str(row, field)).contains(key);
    }

    /** houses/mobile-list: the units of one bizType by estate and state, grouped by estate as {count, data: [{id, name, houseCount, childList}]}. */
    private Object houseList(Call c) {
        String[][] filters = {{"estateId", "estateId"}, {"availableStatus", "status"}, {"orderStatus", "orderConstate"},
                {"decorateStatus", "decorate"}};
        List<JsonObject> units = new ArrayList<>();
        for (JsonObject unit : units(c, c.intParam("bizType"))) {
            boolean keep = contains(unit, "addressFull", c.param("searchKey"));
            for (String[] filter : filters) {
                String value = c.param(filter[0]);
                if (value != null && !value.isEmpty() && !(filter[0].equals("estateId") && same(value, "0"))
                        && !same(value, String.valueOf(str(unit, filter[1])))) {
                    keep = false;
                }
            }
            if (keep) {
                units.add(unit);
            }
        }
        JsonObject page = page(c, units);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement unit : page.getAsJsonArray("data")) {
            String estateId = str(unit, "estateId");
            if (!groups.containsKey(estateId)) {
                JsonObject group = new JsonObject();
                group.add("id", unit.getAsJsonObject().get("estateId"));
                group.add("name", unit.getAsJsonObject().get("estateName"));
                int count = 0;
                for (JsonObject u : units) {
                    count += estateId.equals(str(u, "estateId")) ? 1 : 0;
                }
                group.addProperty("houseCount", count);
                group.add("childList", new JsonArray());
                groups.put(estateId, group);
            }
            groups.get(estateId).getAsJsonArray("childList").add(unit);
        }
        page.add("data", gson.toJsonTree(groups.values()));
        page.addProperty("count", units.size());
        return page;
    }

    private Object houseCount(Call c) {
        JsonObject count = new JsonObject();
        count.addProperty("aptCount", units(c, 1).size());
        count.addProperty("roomCount", units(c, 2).size());
        count.addProperty("buildingHouseCount", units(c, 3).size());
        return count;
    }

    /** users/estates: the estates that hold units of the bizType, as {data: [{id, name}]}. */
    private Object estatesOf(Call c, int bizType) {
        Map<String, JsonObject> estates = new LinkedHashMap<>();
        for (JsonObject unit : units(c, bizType)) {
            JsonObject estate = new JsonObject();
            estate.add("id", unit.get("estateId"));
            estate.add("name", unit.get("estateName"));
            estates.put(str(unit, "estateId"), estate);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", gson.toJsonTree(estates.values()));
        return answer;
    }

    /** users/auto_estatelist: estates of the city whose name holds the typed text. */
    private Object searchEstates(Call c) {
        List<JsonObject> estates = new ArrayList<>();
        for (JsonElement e : table("estates")) {
            JsonObject estate = e.getAsJsonObject();
            String cityId = c.param("cityId");
            if ((cityId == null || same(cityId, String.valueOf(str(estate, "cityId")))) && contains(estate, "name", c.param("name"))) {
                estates.add(estate);
            }
        }
        return page(c, estates);
    }

    /** users/0/auto_houselist: units whose address holds the key; a new contract (4) or booking (5) takes vacant ones. */
    private Object searchHouses(Call c) {
        String searchType = c.param("searchType");
        List<JsonObject> found = new ArrayList<>();
        for (int bizType = 1; bizType <= 3; bizType++) {
            for (JsonObject unit : units(c, bizType)) {
                boolean vacant = unit.get("status").getAsInt() == 1;
                if (contains(unit, "addressFull", c.param("searchKey")) && (vacant || !("4".equals(searchType) || "5".equals(searchType)))) {
                    unit.add("id", unit.get(unit.get("roomId").getAsInt() != 0 ? "roomId" : "houseId"));
                    // the unit itself, as a picked house is named (记账's 关联房源), not only its estate
                    unit.add("address1", unit.get("addressFull"));
                    found.add(unit);
                }
            }
        }
        return page(c, found);
    }

    /** users/0/auto_contractlist: the company's tenant (billType 1) or owner (billType 5) contracts by address, name or phone. */
    private Object searchContracts(Call c) {
        List<JsonObject> found = new ArrayList<>();
        boolean owner = "5".equals(c.param("billType"));
        for (JsonObject contract : matching(companyRows(c, "contracts"), c.param("searchKey"), "address", "firstName", "mobilePhone")) {
            if (owner == (billType(contract) == 5)) {
                JsonObject view = contractView(contract);
                view.add("address1", contract.get("address"));
                found.add(view);
            }
        }
        return page(c, found);
    }

    /** The rent prices of a house, or of a room (bizType 2), of the caller's company. */
    private JsonObject rentPrice(Call c) {
        for (JsonElement e : table("rentPrices")) {
            JsonObject price = e.getAsJsonObject();
            if (price.get("companyId").getAsInt() == c.companyId() && same(c.required("houseId"), str(price, "houseId"))
                    && same(c.required("bizType"), str(price, "bizType"))
                    && (!"2".equals(c.param("bizType")) || same(c.required("roomId"), String.valueOf(str(price, "roomId"))))) {
                return price;
            }
        }
        return null;
    }

    /** Prices not set yet: the whole term allowed and nothing else. */
    private static JsonObject rentPriceKey(Call c) {
        JsonObject price = new JsonObject();
        price.addProperty("bizType", c.intParam("bizType"));
        price.addProperty("whole", 1);
        price.addProperty("shortRent", "{\"enable\":false}");
        return price;
    }

    private void deleteRoom(JsonObject room) {
        table("rooms").remove(room);
        deleteContracts(room.get("houseId").getAsInt(), room.get("id").getAsInt());
        JsonObject house = find("houses", room.get("houseId").getAsInt());
        if (house.get("bizType").getAsInt() == 3) {
            table("houses").remove(house);
        }
    }

    private void deleteHouse(JsonObject house) {
        for (JsonElement room : table("rooms").deepCopy()) {
            if (house.get("id").equals(room.getAsJsonObject().get("houseId"))) {
                table("rooms").remove(room);
            }
        }
        table("houses").remove(house);
        deleteContracts(house.get("id").getAsInt(), -1);
    }

    /** A deleted unit's contracts (of every room for roomId -1) and their bills go with it, as the app warns. */
    private void deleteContracts(int houseId, int roomId) {
        for (JsonElement e : table("contracts").deepCopy()) {
            JsonObject contract = e.getAsJsonObject();
            if (onUnit(contract, houseId, roomId)) {
                for (JsonObject p : paymentsOf(contract.get("id").getAsInt(), -1)) {
                    p.addProperty("status", 0);
                    p.addProperty("contractId", 0);
                }
                table("contracts").remove(contract);
            }
        }
        for (String table : new String[]{"billLogs", "billLogDetails"}) {
            for (JsonElement e : table(table).deepCopy()) {
                if (onUnit(e.getAsJsonObject(), houseId, roomId)) {
                    table(table).remove(e);
                }
            }
        }
    }

    /** The row belongs to the house, and to the room unless roomId is negative (the whole house). */
    private static boolean onUnit(JsonObject row, int houseId, int roomId) {
        return num(row, "houseId") == houseId && (roomId < 0 || num(row, "roomId") == roomId);
    }

    // ---- customers area helpers: customers, bookkeeping, devices and meter reading ----

    private static final String[] FOLLOW_UP_ACTIONS = {"带看", "来电", "去电", "发房源", "放弃跟进"};
    /** Device tables by the app's device type ids (DeviceTypeEnum), and their names. */
    private static final Map<String, Integer> DEVICE_KINDS = new LinkedHashMap<>();
    private static final Map<String, String> DEVICE_NAMES = new HashMap<>();

    static {
        String[][] kinds = {{"locks", "1", "智能门锁"}, {"ele-meters", "2", "智能电表"},
                {"water-meters", "3", "智能水表"}, {"hot-water-meters", "7", "智能热水表"}};
        for (String[] kind : kinds) {
            DEVICE_KINDS.put(kind[0], Integer.valueOf(kind[1]));
            DEVICE_NAMES.put(kind[0], kind[2]);
        }
    }

    /** A row of the caller's company, or 404. */
    private JsonObject ownRow(Call c, String table, int id) {
        JsonObject row = find(table, id);
        if (row.has("companyId") && row.get("companyId").getAsInt() != c.companyId()) {
            throw new ApiError(404, "404", "记录不存在");
        }
        return row;
    }

    /** The rows of the caller's company, whatever the query. */
    private List<JsonObject> companyRows(Call c, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (!row.has("companyId") || row.get("companyId").getAsInt() == c.companyId()) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> reversed = new ArrayList<>(rows);
        java.util.Collections.reverse(reversed);
        return reversed;
    }

    /** The rows where one of the fields contains the key; all rows when the key is empty. */
    private static List<JsonObject> matching(List<JsonObject> rows, String key, String... fields) {
        if (key == null || key.trim().isEmpty()) {
            return rows;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            for (String field : fields) {
                String value = str(row, field);
                if (value != null && value.contains(key.trim())) {
                    found.add(row);
                    break;
                }
            }
        }
        return found;
    }

    private static double number(JsonElement value, String name) {
        try {
            return value.getAsDouble();
        } catch (RuntimeException e) {
            throw new ApiError(400, "400", "参数 " + name + " 不是数字");
        }
    }

    private static String now(String pattern) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date());
    }

    /** A date or date-time text as milliseconds; 0 when empty. */
    private static long millis(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new java.text.SimpleDateFormat(pattern).parse(text).getTime();
            } catch (java.text.ParseException e) {
                // try the next pattern
            }
        }
        throw new ApiError(400, "400", "日期格式错误: " + text);
    }

    /** Public customers, and the private ones the caller follows, matching searchKey. */
    private List<JsonObject> customers(Call c) {
        List<JsonObject> customers = new ArrayList<>();
        for (JsonObject row : rows(c, "flatmatePotentials")) {
            if (row.get("recourceType").getAsInt() != 1 || same(str(c.user, "id"), str(row, "trackUserId"))) {
                customers.add(row);
            }
        }
        return matching(newestFirst(customers), c.param("searchKey"), "fullName", "mobilePhone");
    }

    /** A follow-up (actionType 1-4) or giving a private customer up (5), which makes it public again. */
    private Object followUp(Call c) {
        JsonObject customer = ownRow(c, "flatmatePotentials", c.intParam("tfpId"));
        int type = c.intParam("actionType");
        if (type < 1 || type > FOLLOW_UP_ACTIONS.length) {
            throw new ApiError(400, "400", "跟进方式错误");
        }
        if (type == 5 && customer.get("recourceType").getAsInt() != 1) {
            throw new ApiError(400, "400", "只有私客可以放弃跟进");
        }
        String comment = c.param("comment") == null ? "" : c.param("comment");
        JsonObject action = new JsonObject();
        action.add("tfpId", customer.get("id"));
        action.addProperty("actionType", type);
        action.addProperty("comment", comment);
        action.add("userId", c.user.get("id"));
        action.addProperty("trackDateFormat", now("yyyy-MM-dd HH:mm"));
        action.addProperty("actionFormat", str(c.user, "firstName") + " " + FOLLOW_UP_ACTIONS[type - 1] + ": " + comment);
        insert("fmPotentialActions", action);
        customer.add("lastTrackUserName", c.user.get("firstName"));
        customer.addProperty("lastTrackComment", comment);
        if (type == 5) {
            customer.addProperty("recourceType", 2);
            customer.remove("trackUserId");
        }
        return null;
    }

    /** The name of an item of a preferences list, by id. */
    private String preferenceName(String list, int id, String field) {
        JsonObject preferences = data.getAsJsonObject("preferences");
        JsonArray items = list.endsWith("ReceTypeList")
                ? preferences.getAsJsonObject("receType").getAsJsonArray(list) : preferences.getAsJsonArray(list);
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return str(item, field);
            }
        }
        throw new ApiError(400, "400", "未知的类型 " + id);
    }

    /** A bookkeeping entry: one bill log and a detail row for each fee of prList. */
    private Object addBill(Call c) {
        int hasPay = c.intParam("hasPay");
        if (hasPay != 1 && hasPay != 2) {
            throw new ApiError(400, "400", "收支类型错误");
        }
        JsonArray fees = c.body.has("prList") ? c.body.getAsJsonArray("prList") : new JsonArray();
        if (fees.size() == 0) {
            throw new ApiError(400, "400", "缺少参数 prList");
        }
        String payDate = c.required("payDate");
        JsonObject employee = findBy("employees", "userId", c.param("applyUserId") == null ? "" : c.param("applyUserId"));
        String address = "";
        for (int bizType = 1; bizType <= 3; bizType++) {
            for (JsonObject unit : units(c, bizType)) {
                if (same(String.valueOf(c.param("houseId")), str(unit, "houseId")) && same(String.valueOf(c.param("roomId")), str(unit, "roomId"))) {
                    address = str(unit, "addressFull");
                }
            }
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("companyId", c.companyId());
        bill.addProperty("hasPay", hasPay);
        bill.addProperty("billType", c.intParam("billType"));
        for (String id : new String[]{"buildingId", "houseId", "roomId"}) {
            bill.addProperty(id, c.param(id) == null ? 0 : c.intParam(id));
        }
        bill.addProperty("paySourceStr", hasPay == 1 ? "收入" : "支出");
        bill.addProperty("addressFull", address);
        bill.addProperty("payDate", millis(payDate));
        bill.addProperty("payDateStr", payDate);
        bill.addProperty("receTypeStr", preferenceName("billReceTypeList", c.intParam("raceType"), "name"));
        bill.add("commitUser", (employee == null ? c.user : employee).get("firstName"));
        List<JsonObject> details = new ArrayList<>();
        List<String> names = new ArrayList<>();
        double total = 0;
        for (JsonElement e : fees) {
            JsonObject fee = e.getAsJsonObject();
            double amount = number(fee.get("amount"), "amount");
            if (amount <= 0) {
                throw new ApiError(400, "400", "金额必须大于0");
            }
            String name = preferenceName("accountList", fee.get("typeId").getAsInt(), "description");
            JsonObject detail = bill.deepCopy();
            detail.addProperty("typeName", name);
            detail.addProperty("feeTypeName", name);
            detail.addProperty("absAmount", amount);
            detail.addProperty("amount", String.format("%.2f", hasPay == 1 ? amount : -amount));
            detail.add("description", fee.get("description"));
            details.add(detail);
            names.add(name);
            total += amount;
        }
        bill.addProperty("typeName", String.join("、", names));
        bill.addProperty("feeTypeName", String.join("、", names));
        bill.addProperty("absAmount", total);
        bill.addProperty("amount", String.format("%.2f", hasPay == 1 ? total : -total));
        bill.add("description", details.get(0).get("description"));
        insert("billLogs", bill).add("billId", bill.get("id"));
        for (JsonObject detail : details) {
            detail.add("billId", bill.get("id"));
            insert("billLogDetails", detail);
        }
        return bill;
    }

    /** The devices of the table that deviceTypeId names. */
    private List<JsonObject> devicesOfType(Call c) {
        for (Map.Entry<String, Integer> kind : DEVICE_KINDS.entrySet()) {
            if (kind.getValue() == c.intParam("deviceTypeId")) {
                return companyRows(c, kind.getKey());
            }
        }
        throw new ApiError(400, "400", "未知的设备类型");
    }

    /** The devices by estate: {id, name, count, childList}, filtered as the device lists ask. */
    private List<JsonObject> deviceGroups(Call c, String kind) {
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        int estateId = c.param("estateId") == null ? 0 : c.intParam("estateId");
        for (JsonObject device : companyRows(c, kind)) {
            boolean keep = estateId == 0 || device.get("estateId").getAsInt() == estateId;
            for (String field : new String[]{"bizType", "onoffline", "tripState"}) {
                keep &= c.param(field) == null || same(c.param(field), str(device, field));
            }
            // lowPower 2 keeps the low-power locks (lowPowerFlag 2), 1 the others
            keep &= c.param("lowPower") == null || same(c.param("lowPower"), device.get("lowPowerFlag").getAsInt() == 2 ? "2" : "1");
            if (!keep || matching(java.util.Collections.singletonList(device), c.param("searchKey"), "addressFull", "sequenceId").isEmpty()) {
                continue;
            }
            int estate = device.get("estateId").getAsInt();
            if (!groups.containsKey(estate)) {
                JsonObject group = new JsonObject();
                group.addProperty("id", estate);
                group.add("name", device.get("estateName"));
                group.add("childList", new JsonArray());
                groups.put(estate, group);
            }
            groups.get(estate).getAsJsonArray("childList").add(device);
        }
        for (JsonObject group : groups.values()) {
            group.addProperty("count", group.getAsJsonArray("childList").size());
        }
        return new ArrayList<>(groups.values());
    }

    /** Switches a meter on (tripState 1) or off (2); an offline meter takes no command. */
    private Object switchMeter(Call c, String kind, int tripState) {
        JsonObject meter = ownRow(c, kind, c.intParam("id"));
        if (meter.get("onoffline").getAsInt() != 1) {
            throw new ApiError(400, "400", "该设备已离线");
        }
        meter.addProperty("tripState", tripState);
        String what = kind.equals("ele-meters") ? "电" : "水";
        meter.addProperty("tripStateStr", (tripState == 1 ? "通" : "断") + what);
        return null;
    }

    /** Recharges a prepaid meter: the amount buys amount / price units and goes to the tenant's balance. */
    private Object charge(Call c, String kind) {
        JsonObject meter = ownRow(c, kind, c.intParam("id"));
        double amount = number(c.body.get("amount"), "amount");
        double price = meter.get("price").getAsDouble();
        if (amount <= 0 || price <= 0) {
            throw new ApiError(400, "400", amount <= 0 ? "请输入充值金额" : "该表未设置单价");
        }
        double balance = meter.get("flatmateBalance").getAsDouble() + amount;
        meter.addProperty("flatmateBalance", balance);
        JsonObject charge = new JsonObject();
        charge.addProperty("kind", kind);
        charge.add("meterId", meter.get("id"));
        charge.addProperty("price", price);
        charge.addProperty("totalAmount", amount);
        charge.addProperty("totalNum", Math.round(amount / price * 100) / 100.0);
        charge.addProperty("balance", balance);
        charge.addProperty("chargeTime", now("yyyy-MM-dd HH:mm:ss"));
        insert("meterCharges", charge).add("chargeId", charge.get("id"));
        return charge;
    }

    private JsonObject ownAuth(Call c) {
        ownRow(c, "locks", c.intParam("lockId"));
        JsonObject auth = find("lockAuths", c.intParam("authId"));
        if (auth.get("lockId").getAsInt() != c.intParam("lockId")) {
            throw new ApiError(404, "404", "记录不存在");
        }
        return auth;
    }

    /**
     * Sets an authorisation's fields from the body; enabledAuthFlag 1 lets the holder authorise others, and
     * the open types with start and end times (startTime, endTime 1) take startStr-endStr and hold to it.
     */
    private JsonObject lockAuth(Call c, JsonObject auth) {
        int openType = c.intParam("openType");
        auth.addProperty("openType", openType);
        JsonObject type = find("lockAuthTypes", openType);
        auth.addProperty("openTypeStr", str(type, "name"));
        auth.addProperty("enabledAuthFlag", c.intParam("enabledAuthFlag"));
        auth.addProperty("name", c.required("name"));
        auth.addProperty("phone", c.required("phone"));
        boolean limited = type.get("startTime").getAsInt() == 1 || type.get("endTime").getAsInt() == 1;
        for (String end : new String[]{"start", "end"}) {
            String text = limited ? c.required(end + "Str") : "";
            auth.addProperty(end + "Str", text);
            auth.addProperty(end, millis(text));
        }
        if (limited && auth.get("end").getAsLong() <= auth.get("start").getAsLong()) {
            throw new ApiError(400, "400", "结束时间必须晚于开始时间");
        }
        return auth;
    }

    private static Object freeze(JsonObject auth, int status) {
        auth.addProperty("status", status);
        return null;
    }

    /**
     * The meters to read (type, bizType, estateId 0 for all, existCurrentMonth 1 read this month or
     * 2 not yet, searchKey), or with historyListFlag=1 the readings of one meter.
     */
    private List<JsonObject> costRecords(Call c) {
        boolean history = "1".equals(c.param("historyListFlag"));
        String month = now("yyyy-MM");
        int estateId = c.param("estateId") == null ? 0 : c.intParam("estateId");
        String status = c.param("existCurrentMonth") == null ? "0" : c.param("existCurrentMonth");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : companyRows(c, history ? "costRecordHistory" : "costRecords")) {
            boolean keep = estateId == 0 || row.get("estateId").getAsInt() == estateId;
            for (String field : new String[]{"type", "bizType", "houseId", "roomId", "commonType", "costTypeId"}) {
                // a kind (type, bizType, commonType) of 0 asks for all kinds
                boolean all = c.param(field) == null || "0".equals(c.param(field)) && !field.endsWith("Id");
                keep &= all || same(c.param(field), str(row, field));
            }
            boolean readThisMonth = str(row, "currDate") != null && str(row, "currDate").startsWith(month);
            keep &= status.equals("0") || status.equals(readThisMonth ? "1" : "2");
            if (keep) {
                found.add(row);
            }
        }
        return matching(history ? newestFirst(found) : found, c.param("searchKey"), "addressFull", "estateName");
    }

    /** Stores a reading of a meter in its history and as its last reading; a new meter starts from zero difference. */
    private void record(Call c, JsonObject meter, double scale, String currDate, boolean newMeter) {
        JsonElement last = meter.get("scale");
        double diff = newMeter || last == null || last.isJsonNull() ? 0 : scale - last.getAsDouble();
        meter.add("preScale", last);
        meter.addProperty("scale", scale);
        meter.addProperty("currDate", currDate);
        meter.addProperty("scaleDiff", diff);
        JsonObject reading = meter.deepCopy();
        reading.remove("id");
        reading.add("costHouseId", meter.get("id"));
        reading.addProperty("status", 1);
        reading.addProperty("distStatus", 0);
        reading.add("createUserId", c.user.get("id"));
        reading.addProperty("createTime", System.currentTimeMillis());
        reading.addProperty("changeFlag", newMeter ? 1 : 0);
        insert("costRecordHistory", reading);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : SEED);
        System.out.println("Backend stand-in serving " + backend.baseUrl());
    }
}
