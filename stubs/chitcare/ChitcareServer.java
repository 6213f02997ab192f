/*
 * Stand-in for the company's ChitcareServices.svc, which can't be had here. A small HTTP server
 * (the JDK's com.sun.net.httpserver, JSON through Gson) that answers every endpoint the member app
 * posts to, computed from one data file (stubs/chitcare-data.json) and from what the app sends,
 * and serves the store details page whose "Current Version" MainView reads. The payment gateway's
 * own page is a billing service and is not rebuilt.
 * Start: main(port, data file). The app reaches it through the system properties chitcare.server
 * (http://127.0.0.1:port/) and chitcare.store (http://127.0.0.1:port/store?id=).
 */
package chitcare;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class ChitcareServer {
    private final HttpServer server;
    private final long started = System.currentTimeMillis();
    private JsonObject data;

    public static void main(String[] args) throws IOException {
        ChitcareServer server = new ChitcareServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("ChitcareServices stand-in at " + server.address() + " serving " + args[1]);
    }

    public ChitcareServer(int port, String dataFile) throws IOException {
        load(dataFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Drops every change made since and reads the data file again. */
    public synchronized void load(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The live data, for a caller that wants another starting point (the store's version, say). */
    public synchronized JsonObject data() {
        return data;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        String type = "application/json; charset=utf-8", body;
        try {
            if (name.equals("store")) {
                type = "text/html; charset=utf-8";
                body = "<html><body><div><div>Current Version</div><span>" + data().get("storeVersion").getAsString()
                        + "</span></div></body></html>";
            } else {
                JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                // Every request is one root object ({"AgentLoginRequest": {...}}) holding the fields.
                JsonObject fields = request.size() == 0 ? new JsonObject() : request.entrySet().iterator().next().getValue().getAsJsonObject();
                JsonObject answer = new JsonObject();
                JsonElement result = answer(name, fields);
                if (result != null) {
                    answer.add(name + "Result", result);
                }
                body = answer.toString();
            }
        } catch (UnsupportedOperationException e) {
            status = 404;
            body = "no such endpoint: " + name;
        } catch (RuntimeException e) {
            status = 400;
            body = "bad request: " + e;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The endpoint's result; null leaves the result key out, as for an unknown id. */
    private synchronized JsonElement answer(String name, JsonObject r) {
        switch (name) {
            case "MemberLogin": return login(r);
            case "ForgetPWD": return forgetPassword(r);
            case "ChangePWD": return changePassword(r);
            case "GetPersonsNameAddress": return profile(r);
            case "GetPersonInformationForMemberChits": return chits(r);
            case "GetContactUsDetails": return data.getAsJsonArray("contacts");
            case "UpcommingGroupsRetrive": return upcomingGroups();
            case "CollectionAgentOutstandingInformation": return outstanding(r);
            case "ChitRefAutoFillMyBidInformation": return chitRefs(r, false);
            case "ChitRefAutoFillInformation": return chitRefs(r, true);
            case "GetAccountCopyForMob": return accountCopy(r);
            case "MemberReceiptInsert": return insertReceipt(r);
            case "GenerateChecksum": return checksum(r);
            case "MemberReceiptResponse": return receiptResponse(r);
            case "GetGatewayReceipts": return gatewayReceipts(r);
            case "AuctionRoomDetailsRetrive": return room(r);
            case "AuctionRoomMaxBidAmtRetrive": return maxBid(r);
            case "AuctionRoomDetailsInsert": return insertBid(r);
            case "AuctionRoomEntriesRetrive": return bids(r);
            default: throw new UnsupportedOperationException(name);
        }
    }

    private JsonObject login(JsonObject r) {
        JsonObject m = find("members", "userName", text(r, "UserName"));
        JsonObject result = new JsonObject();
        if (m == null || !text(m, "password").equals(text(r, "UserPwd"))) {
            result.addProperty("Result", "Failed");
            return result;
        }
        result.addProperty("Result", "Success");
        result.addProperty("AgentId", number(m, "id"));
        result.addProperty("AgntName", text(m, "m_Name"));
        result.addProperty("Agenttype", number(m, "type"));
        result.addProperty("PhoneNo", text(m, "m_Pr_Cell"));
        result.addProperty("Email", text(m, "m_Pr_Email"));
        result.addProperty("GateWayCharges", text(data, "gatewayCharges"));
        return result;
    }

    private JsonObject forgetPassword(JsonObject r) {
        JsonObject m = find("members", "userName", text(r, "UserName"));
        String cell = m == null ? "" : text(m, "m_Pr_Cell");
        JsonObject result = new JsonObject();
        result.addProperty("Result", m == null ? "User name not found"
                : "Password sent to your mobile ending " + cell.substring(Math.max(0, cell.length() - 4)));
        return result;
    }

    private JsonObject changePassword(JsonObject r) {
        JsonObject m = find("members", "id", text(r, "AgentId"));
        boolean ok = m != null && text(m, "password").equals(text(r, "OldPwd")) && !text(r, "NewPwd").isEmpty();
        if (ok) {
            m.addProperty("password", text(r, "NewPwd"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("Result", ok ? "Success" : "Failed");
        return result;
    }

    private JsonObject profile(JsonObject r) {
        JsonObject m = find("members", "id", text(r, "id"));
        if (m == null) {
            return null;
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> field : m.entrySet()) {
            if (field.getKey().startsWith("m_")) {
                result.add(field.getKey(), field.getValue());
            }
        }
        return result;
    }

    private JsonArray chits(JsonObject r) {
        JsonArray result = new JsonArray();
        for (JsonObject e : all("enrolments", "member", text(r, "id"))) {
            JsonObject g = find("groups", "ref", text(e, "group"));
            JsonObject row = new JsonObject();
            row.addProperty("ChitRef", text(g, "ref"));
            row.addProperty("ENL_POS", text(e, "status"));
            row.addProperty("NextAuctionDate", text(e, "nextAuction"));
            row.addProperty("INST_NOS", text(g, "instNos"));
            row.addProperty("Chit_value", text(g, "chitValue"));
            row.addProperty("Paidupto", account(e).get("PaidUpTo").getAsString());
            result.add(row);
        }
        return result;
    }

    private JsonArray upcomingGroups() {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("upcomingGroups")) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            row.addProperty("SubAmount", number(row, "ChitAmount") / number(row, "InstNo"));
            result.add(row);
        }
        return result;
    }

    /** One row an enrolment of the member PrID, or only enrolment EnlID unless it is 0. */
    private JsonArray outstanding(JsonObject r) {
        JsonArray result = new JsonArray();
        int enlId = number(r, "EnlID");
        for (JsonObject e : all("enrolments", "member", text(r, "PrID"))) {
            if (enlId != 0 && enlId != number(e, "id")) {
                continue;
            }
            JsonObject a = account(e);
            int due = Math.max(0, number(a, "Payble") - number(a, "Paid"));
            JsonObject row = new JsonObject();
            row.addProperty("Enl_ID", number(e, "id"));
            row.addProperty("GrpRef", text(e, "group"));
            row.addProperty("PendInst", number(a, "PendInst"));
            row.addProperty("Due", due);
            row.addProperty("Penality", number(a, "Penalty"));
            row.addProperty("Others", number(e, "others"));
            row.addProperty("Total", due + number(a, "Penalty") + number(e, "others"));
            result.add(row);
        }
        return result;
    }

    /** The member's enrolments; with inAuction only those whose group has an auction room. */
    private JsonArray chitRefs(JsonObject r, boolean inAuction) {
        JsonObject m = find("members", "id", text(r, "CollAgntId"));
        JsonArray result = new JsonArray();
        for (JsonObject e : all("enrolments", "member", text(r, "CollAgntId"))) {
            if (inAuction && find("rooms", "group", text(e, "group")) == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("GrpRef", text(e, "group"));
            row.addProperty("Enl_ID", number(e, "id"));
            if (!inAuction) {
                row.addProperty("SubName", text(m, "m_Name"));
            }
            result.add(row);
        }
        return result;
    }

    /** One row an instalment of enrolment id, each with the enrolment's summary. */
    private JsonArray accountCopy(JsonObject r) {
        JsonArray result = new JsonArray();
        JsonObject e = find("enrolments", "id", text(r, "id"));
        if (e == null) {
            return result;
        }
        JsonObject summary = account(e);
        for (JsonElement element : e.getAsJsonArray("instalments")) {
            JsonObject inst = element.getAsJsonObject();
            JsonObject row = summary.deepCopy();
            row.addProperty("Date", text(inst, "date"));
            row.addProperty("SubAmt", number(summary, "InstAmt") - number(inst, "dividend"));
            row.addProperty("AdjInst", number(inst, "no"));
            row.addProperty("Charges", number(inst, "charges"));
            result.add(row);
        }
        return result;
    }

    /**
     * The enrolment's account: each instalment is the group's instalment amount less its dividend,
     * paid by the enrolment's successful receipts in order; penalty is the sum of the charges.
     */
    private JsonObject account(JsonObject e) {
        int instAmt = number(find("groups", "ref", text(e, "group")), "instAmt");
        int paid = 0;
        for (JsonObject receipt : all("receipts", "enrolment", text(e, "id"))) {
            if (text(receipt, "status").equals("Success")) {
                paid += number(receipt, "amount");
            }
        }
        int payable = 0, penalty = 0, dividend = 0, paidDividend = 0, paidUpTo = 0, instalments = 0;
        for (JsonElement element : e.getAsJsonArray("instalments")) {
            JsonObject inst = element.getAsJsonObject();
            payable += instAmt - number(inst, "dividend");
            penalty += number(inst, "charges");
            dividend += number(inst, "dividend");
            instalments++;
            if (paidUpTo == instalments - 1 && payable <= paid) {
                paidUpTo++;
                paidDividend += number(inst, "dividend");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("Payble", payable);
        a.addProperty("Paid", paid);
        a.addProperty("Penalty", penalty);
        a.addProperty("PaidDividend", paidDividend);
        a.addProperty("PaidUpTo", paidUpTo);
        a.addProperty("PendInst", instalments - paidUpTo);
        a.addProperty("InstAmt", instAmt);
        a.addProperty("Dividend", dividend);
        return a;
    }

    private JsonObject insertReceipt(JsonObject r) {
        if (find("enrolments", "id", text(r, "Enl_ID")) == null) {
            return null;
        }
        int trid = 1;
        for (JsonElement receipt : data.getAsJsonArray("receipts")) {
            trid = Math.max(trid, number(receipt.getAsJsonObject(), "TRId") + 1);
        }
        JsonObject receipt = new JsonObject();
        receipt.addProperty("TRId", trid);
        receipt.addProperty("enrolment", number(r, "Enl_ID"));
        receipt.addProperty("amount", (int) r.get("Rect_Amt").getAsDouble());
        receipt.addProperty("total", (int) r.get("Rect_TotAmt").getAsDouble());
        receipt.addProperty("date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        receipt.addProperty("status", "Pending");
        receipt.addProperty("paymentStatus", "Initiated");
        data.getAsJsonArray("receipts").add(receipt);
        JsonObject result = new JsonObject();
        result.addProperty("TRId", trid);
        return result;
    }

    /** SHA-256 of the request's fields, "key=value|" in key order. */
    private JsonObject checksum(JsonObject r) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonElement> field : new TreeMap<>(r.asMap()).entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue().getAsString()).append('|');
        }
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JsonObject result = new JsonObject();
        result.addProperty("Checksumvalue", hex.toString());
        return result;
    }

    /** The payment's outcome for receipt TRId: RESPCODE 01 makes it paid. */
    private JsonObject receiptResponse(JsonObject r) {
        JsonObject receipt = find("receipts", "TRId", text(r, "TRId"));
        JsonObject result = new JsonObject();
        result.addProperty("Result", receipt == null ? "Failed" : "Success");
        if (receipt != null) {
            receipt.addProperty("status", text(r, "RESPCODE").equals("01") ? "Success" : "Failed");
            receipt.addProperty("paymentStatus", text(r, "RESPMSG"));
        }
        return result;
    }

    private JsonArray gatewayReceipts(JsonObject r) {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("receipts")) {
            JsonObject receipt = element.getAsJsonObject();
            JsonObject e = find("enrolments", "id", text(receipt, "enrolment"));
            if (text(e, "member").equals(text(r, "AgentId"))) {
                JsonObject row = new JsonObject();
                row.addProperty("ChitRef", text(e, "group"));
                row.addProperty("PaymentStatus", text(receipt, "paymentStatus"));
                row.addProperty("RectAmt", number(receipt, "total"));
                row.addProperty("RectDate", text(receipt, "date"));
                row.addProperty("RectSr", number(receipt, "TRId"));
                row.addProperty("Status", text(receipt, "status"));
                result.add(row);
            }
        }
        return result;
    }

    private JsonObject room(JsonObject r) {
        JsonObject e = find("enrolments", "id", text(r, "Enl_ID"));
        JsonObject room = e == null ? null : find("rooms", "group", text(e, "group"));
        if (room == null) {
            return null;
        }
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a");
        JsonObject result = new JsonObject();
        result.addProperty("AcnRmHdr_ID", number(room, "id"));
        result.addProperty("Acn_Date", new SimpleDateFormat("dd/MM/yyyy").format(new Date(opens(room))));
        result.addProperty("Inst_No", number(room, "instNo"));
        result.addProperty("AuctionStartTime", time.format(new Date(opens(room))));
        result.addProperty("AuctionEndTime", time.format(new Date(closes(room))));
        return result;
    }

    /** The highest bid of room AcnRmHdr_ID and the time left until it closes. */
    private JsonObject maxBid(JsonObject r) {
        JsonObject room = find("rooms", "id", text(r, "AcnRmHdr_ID"));
        if (room == null) {
            return null;
        }
        long left = Math.max(0, closes(room) - System.currentTimeMillis()) / 1000;
        JsonObject result = new JsonObject();
        result.addProperty("RecentBidAmt", String.valueOf(highestBid(room)));
        result.addProperty("BidTimer", String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60));
        return result;
    }

    /** AcnRmDtld_ID: "-1" outside the room's time, "-2" when not above the highest bid, else the new bid's id. */
    private JsonObject insertBid(JsonObject r) {
        JsonObject room = find("rooms", "id", text(r, "AcnRmHdr_ID"));
        long now = System.currentTimeMillis();
        String id;
        if (room == null || now < opens(room) || now > closes(room)) {
            id = "-1";
        } else if (r.get("Bid_Amt").getAsDouble() <= highestBid(room)) {
            id = "-2";
        } else {
            int next = 1;
            for (JsonElement bid : data.getAsJsonArray("bids")) {
                next = Math.max(next, number(bid.getAsJsonObject(), "id") + 1);
            }
            JsonObject bid = new JsonObject();
            bid.addProperty("id", next);
            bid.addProperty("room", number(room, "id"));
            bid.addProperty("enrolment", number(r, "Enl_ID"));
            bid.addProperty("amount", (int) r.get("Bid_Amt").getAsDouble());
            bid.addProperty("location", text(r, "Loacation"));
            data.getAsJsonArray("bids").add(bid);
            id = String.valueOf(next);
        }
        JsonObject result = new JsonObject();
        result.addProperty("AcnRmDtld_ID", id);
        return result;
    }

    private JsonArray bids(JsonObject r) {
        JsonArray result = new JsonArray();
        for (JsonObject bid : all("bids", "room", text(r, "id"))) {
            JsonObject e = find("enrolments", "id", text(bid, "enrolment"));
            JsonObject row = new JsonObject();
            row.addProperty("Pr_First", text(find("members", "id", text(e, "member")), "m_Name").split(" ")[0]);
            row.addProperty("Grp_Name", text(find("groups", "ref", text(e, "group")), "name"));
            row.addProperty("Bid_Amt", number(bid, "amount"));
            row.addProperty("Chit_No", number(e, "chitNo"));
            result.add(row);
        }
        return result;
    }

    private int highestBid(JsonObject room) {
        int highest = 0;
        for (JsonObject bid : all("bids", "room", text(room, "id"))) {
            highest = Math.max(highest, number(bid, "amount"));
        }
        return highest;
    }

    /** Room times are minutes from the server's start, so that a room is open during a run. */
    private long opens(JsonObject room) {
        return started + number(room, "opensInMinutes") * 60000L;
    }

    private long closes(JsonObject room) {
        return started + number(room, "closesInMinutes") * 60000L;
    }

    private JsonObject find(String list, String field, String value) {
        List<JsonObject> matches = all(list, field, value);
        return matches.isEmpty() ? null : matches.get(0);
    }

    private List<JsonObject> all(String list, String field, String value) {
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (text(element.getAsJsonObject(), field).equals(value)) {
                matches.add(element.getAsJsonObject());
            }
        }
        return matches;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject object, String field) {
        return (int) object.get(field).getAsDouble();
    }
}
