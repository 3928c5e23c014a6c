// Stand-in for the app's server (the real one can't be had): its HTTP side, on the JDK's
// HttpServer. <api>/Name takes the client's form posts (sign-in, account data and its v2settings,
// push token, account edit, DIDs, documents, pre-dial and post-call data, logout, account
// deletion, the sticker store's packs) and answers {"result":true,...}; <files> takes a multipart upload, answers the new
// file's id as plain text, and serves GET file/<id>, file/<id>/small and file/<id>.<ext>;
// <pay> is the web top-up page of the "webview" payment choice.
// An SMS gateway can't be had either: SendCode logs the code it made, and a test reads it through
// StandInServer.lastCode.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import server.ServerState.CodeRequest;
import server.ServerState.Did;
import server.ServerState.Session;
import server.ServerState.StoredFile;
import server.ServerState.User;

final class HttpApi {

    static final String API_PATH = "/app/api/";
    static final String FILES_PATH = "/app/files/";
    static final String PAY_PATH = "/app/pay/";
    static final long CODE_LIFETIME = 10 * 60 * 1000L;
    static final int CODE_ATTEMPTS = 5;
    static final int SMALL_SIZE = 200;

    /** One part of a multipart body. */
    static final class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;
    }

    private final StandInServer server;
    private final ServerState state;

    HttpApi(StandInServer server, ServerState state) {
        this.server = server;
        this.state = state;
    }

    // ---- <api> ----

    void handleApi(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(API_PATH.length()).replaceAll("/+$", "");
            Map<String, String> form = new HashMap<>();
            List<Part> parts = new ArrayList<>();
            readBody(exchange, form, parts);
            JsonObject reply;
            int status = 200;
            synchronized (state) {
                server.log("http: " + name);
                Session session = state.sessionsByToken.get(exchange.getRequestHeaders().getFirst("X-Auth-Token"));
                reply = signIn(name, form, session);
                if (reply == null) {
                    User user = session == null ? null : state.users.get(session.userId);
                    if (user == null) {
                        status = 401;
                        reply = failure(1, "NoUserAccountID");
                    } else {
                        session.lastActivity = System.currentTimeMillis();
                        reply = account(name, session, user, form, parts);
                        if (reply == null) {
                            status = 404;
                            reply = failure(4, "MethodIsNotYetImplemented: " + name);
                        }
                    }
                }
            }
            send(exchange, status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            server.log("http: failed " + e);
            send(exchange, 500, "application/json", failure(6, "GeneralInternalError").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        return o;
    }

    private static JsonObject failure(int code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("id", code);
        error.addProperty("description", description);
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.add("error", error);
        return o;
    }

    /** The sign-in steps, which need no session (ValidCode with one changes its number); null for any other name. */
    private JsonObject signIn(String name, Map<String, String> form, Session signedIn) {
        switch (name) {
            case "SendCode":
            case "SendSMS": {
                String phone = ServerState.phoneKey(form.get("phoneNumber"), form.get("regionCode"));
                if (phone == null) return failure(300021, "ErrorDecoding: phoneNumber");
                return sendCode(phone, form.get("codeID"));
            }
            case "SendCodeToEmail": {
                String email = form.get("email");
                if (email == null || !email.contains("@")) return failure(300021, "ErrorDecoding: email");
                return sendCode(email.trim().toLowerCase(), form.get("codeID"));
            }
            case "ValidCode": {
                String phone = ServerState.phoneKey(form.get("phoneNumber"), form.get("regionCode"));
                if (phone == null) return failure(300021, "ErrorDecoding: phoneNumber");
                return validCode(phone, form.get("codeID"), form.get("code"), signedIn);
            }
            case "ValidCodeEmail": {
                String email = form.get("email");
                if (email == null) return failure(300021, "ErrorDecoding: email");
                return validCode(email.trim().toLowerCase(), form.get("codeID"), form.get("code"), null);
            }
            default:
                return null;
        }
    }

    private JsonObject sendCode(String target, String codeID) {
        CodeRequest request = codeID == null ? null : state.codes.get(codeID);
        if (request == null || !request.target.equals(target)) {
            request = new CodeRequest(target);
            state.codes.put(request.codeID, request);
        }
        request.code = ServerState.randomCode();
        request.createdAt = System.currentTimeMillis();
        request.attempts = 0;
        server.log("sign-in code for " + target + ": " + request.code);
        JsonObject reply = ok();
        reply.addProperty("codeID", request.codeID);
        return reply;
    }

    private JsonObject validCode(String target, String codeID, String code, Session signedIn) {
        CodeRequest request = codeID == null ? null : state.codes.get(codeID);
        if (request == null || !request.target.equals(target)) return failure(300028, "ErrorGeneretaResult: unknown codeID");
        if (System.currentTimeMillis() - request.createdAt > CODE_LIFETIME || request.attempts >= CODE_ATTEMPTS) {
            state.codes.remove(codeID);
            return failure(300028, "ErrorGeneretaResult: the code has expired");
        }
        if (code == null || !code.trim().equals(request.code)) {
            request.attempts++;
            return failure(300028, "ErrorGeneretaResult: wrong code");
        }
        state.codes.remove(codeID);
        if (signedIn != null && !target.equals(state.users.get(signedIn.userId).phone)) changeNumber(state.users.get(signedIn.userId), target);
        Session session = server.openSession(target);
        JsonObject reply = sessionJson(session);
        reply.addProperty("result", true);
        reply.addProperty("sessionID", session.token);
        reply.add("session", sessionJson(session));
        return reply;
    }

    /** Moves the account to the new number; the old one no longer signs in to it, and its contacts are told. */
    private void changeNumber(User user, String phone) {
        JsonObject added = ServerState.userEvent(user.id, 1);
        added.getAsJsonObject("userEvents").addProperty("phoneNumberAdded", phone);
        JsonObject removed = ServerState.userEvent(user.id, 2);
        removed.getAsJsonObject("userEvents").addProperty("phoneNumberRemoved", user.phone);
        for (User watcher : state.audience(user)) {
            for (JsonObject event : new JsonObject[]{added, removed}) {
                JsonObject params = new JsonObject();
                params.add("event", event.getAsJsonObject("userEvents"));
                params.addProperty("seqID", state.addEvent(watcher, event));
                ServerState.push(watcher, "contact.notificationContactChangedPhoneNumber", params, null);
            }
        }
        state.usersByPhone.remove(user.phone);
        state.usersByPhone.put(phone, user);
        user.phone = phone;
        server.log("user " + user.id + " changed its number to " + phone);
    }

    private static JsonObject sessionJson(Session session) {
        JsonObject o = new JsonObject();
        o.addProperty("account_id", session.userId);
        o.addProperty("auth_account_id", session.userId);
        o.addProperty("token", session.token);
        o.addProperty("auth_type", "code");
        o.addProperty("permanent", true);
        return o;
    }

    /** The calls made with a session; null for an unknown name. */
    private JsonObject account(String name, Session session, User user, Map<String, String> form, List<Part> parts) {
        switch (name) {
            case "GetSession": {
                JsonObject reply = ok();
                reply.add("session", sessionJson(session));
                return reply;
            }
            case "GetAccountData": {
                JsonObject reply = ok();
                reply.add("crm", crm(user));
                return reply;
            }
            case "UpdatePushTokens":
                if (form.get("fcm_token") == null) return failure(5, "IncorrectMessageRequestStructure: fcm_token");
                session.pushToken = form.get("fcm_token");
                return ok();
            case "UpdateAccount":
                if (form.containsKey("first_name")) user.crmFirstName = form.get("first_name");
                if (form.containsKey("last_name")) user.crmSurname = form.get("last_name");
                if (form.containsKey("email")) user.email = form.get("email").trim().toLowerCase();
                return ok();
            case "ListFreeDIDs":
                return listFreeDids();
            case "DIDAllocate":
                return allocateDid(user, form);
            case "DIDDeallocate":
                return deallocateDid(user, form.get("did_number"));
            case "SubmitDocument":
                return submitDocument(user, form, parts);
            case "GetPreDial":
                return preDial(user, form.get("dst"));
            case "SubmitPostCallData": {
                if (form.get("callid") == null) return failure(5, "IncorrectMessageRequestStructure: callid");
                JsonObject data = new JsonObject();
                for (Map.Entry<String, String> e : form.entrySet()) data.addProperty(e.getKey(), e.getValue());
                data.addProperty("ts", System.currentTimeMillis());
                user.postCallData.add(data);
                return ok();
            }
            case "LogoutUser":
                server.endSession(session, "LoggedOut");
                return ok();
            case "GetStickerPacks":
                return stickerPacks();
            case "DeleteMyAccount":
                server.deleteUser(user);
                return ok();
            default:
                return null;
        }
    }

    private JsonObject crm(User user) {
        JsonObject crm = new JsonObject();
        crm.addProperty("account_id", user.id);
        crm.addProperty("firstname", user.crmFirstName);
        crm.addProperty("surname", user.crmSurname);
        crm.addProperty("fathername", "");
        crm.addProperty("email", user.email == null ? "" : user.email);
        JsonArray phones = new JsonArray();
        if (user.phone != null) {
            JsonObject phone = new JsonObject();
            phone.addProperty("id", user.id);
            phone.addProperty("account_id", user.id);
            phone.addProperty("number", user.phone);
            phone.addProperty("full_code", user.phone);
            phone.addProperty("country_code", countryCode(user.phone));
            phone.addProperty("area_code", "");
            phone.addProperty("area_note", "");
            phone.addProperty("country_note", regionOf(user.phone));
            phone.addProperty("callable", true);
            phone.addProperty("confirmed", "1");
            phone.addProperty("source_id", 0);
            phone.addProperty("source_type", 0);
            phone.addProperty("ts", String.valueOf(user.createdAt / 1000));
            phone.addProperty("deleted_ts", "");
            phones.add(phone);
        }
        crm.add("phones", phones);
        crm.addProperty("contact_phones", user.phone == null ? "" : user.phone);
        crm.addProperty("balance_amount", user.balance);
        crm.addProperty("credit_amount", 0.0);
        crm.addProperty("usable_amount", String.valueOf(user.balance));
        crm.addProperty("currency_id", SocketApi.CURRENCIES.indexOf(user.currency) + 1);
        crm.addProperty("currency_name", user.currency);
        crm.addProperty("currency_shortname", user.currency);
        crm.addProperty("language_id", 1);
        crm.addProperty("lang_code", "en");
        crm.addProperty("lang_countrycode_name", "en_US");
        boolean approved = false;
        boolean unapproved = false;
        JsonArray dids = new JsonArray();
        for (Did did : user.dids) {
            approved |= did.status == 0;
            unapproved |= did.status != 0;
            JsonObject o = new JsonObject();
            o.addProperty("id", did.id);
            o.addProperty("did_id", did.id);
            o.addProperty("number", did.number);
            o.addProperty("status", did.status);
            o.addProperty("status_name", did.status == 0 ? "active" : "pending");
            o.addProperty("status_note", "");
            o.addProperty("documents_status", did.documentsStatus);
            o.addProperty("documents_status_note", did.documentsStatus == 0 ? "documents needed" : "documents submitted");
            o.addProperty("active", did.status == 0);
            o.addProperty("paid_until_ts", "");
            o.addProperty("allocated_ts", String.valueOf(did.allocatedAt / 1000));
            o.addProperty("cost_activation", did.setupCost);
            o.addProperty("cost_monthly", did.monthlyCost);
            o.addProperty("currency_shortname", did.currency);
            o.addProperty("country_code", countryCode(did.number));
            o.addProperty("area_code", "");
            o.addProperty("iso", regionOf(did.number));
            o.addProperty("ts", String.valueOf(did.allocatedAt / 1000));
            dids.add(o);
        }
        crm.addProperty("has_approved_did", approved);
        crm.addProperty("has_unapproved_did", unapproved);
        JsonArray sip = new JsonArray();
        JsonObject account = new JsonObject();
        account.addProperty("id", user.id);
        account.addProperty("name", "u" + user.id);
        account.addProperty("password", user.sipPassword);
        account.addProperty("codecs", "opus,PCMU,PCMA");
        sip.add(account);
        crm.add("sip", sip);
        crm.add("dids", dids);
        JsonObject extra = new JsonObject();
        for (String key : new String[]{"topup_hostname", "topup_hostname_https", "topup_domain", "topup_section", "topup_success",
                "topup_failed", "topup_cancelled"}) {
            extra.addProperty(key, "");
        }
        for (String key : new String[]{"topuplist", "topuplistc", "partner_topup"}) {
            extra.add(key, new JsonArray());
        }
        crm.add("extra", extra);
        crm.add("v2settings", v2settings());
        for (String key : new String[]{"address", "addr", "city", "country", "zipcode", "website", "business_name",
                "company_reg_no", "passport_no", "description"}) {
            crm.addProperty(key, "");
        }
        crm.addProperty("country", user.phone == null ? "" : regionOf(user.phone));
        crm.addProperty("ts", String.valueOf(user.createdAt / 1000));
        return crm;
    }

    /** Points the app back at this server. */
    private JsonObject v2settings() {
        JsonObject settings = new JsonObject();
        settings.addProperty("api_url", server.getApiUrl());
        settings.addProperty("websocket_url", server.getWebSocketUrl());
        settings.addProperty("files_upload_url", server.getUploadUrl());
        settings.add("stun_servers", new JsonArray());
        settings.add("turn_servers", new JsonArray());
        settings.add("in_call_reconnect", floats(500, 1500));
        settings.add("general_reconnect", floats(1000, 3000));
        settings.addProperty("websocket_keep_duration_sec", 300);
        settings.addProperty("support_user_id", server.supportUserId);
        settings.addProperty("offer_register_text", server.offerRegisterText);
        settings.add("offer_register_did", new JsonArray());
        // the top-ups this server takes: by card (an amount the user enters within limits) and by
        // Google Pay (the default amount), over the websocket
        JsonArray choices = new JsonArray();
        JsonObject card = topupChoice(1, "auth_card", "Card", "EUR");
        card.addProperty("choice_type", "manual");
        card.addProperty("manual_min", 1.0);
        card.addProperty("manual_max", 500.0);
        choices.add(card);
        choices.add(topupChoice(2, "auth_googlepay", "Google Pay", "USD"));
        // and on this server's own top-up page, in the app's web view (one of a list of amounts)
        JsonObject web = topupChoice(3, "webview", "Web", "EUR");
        web.add("choices", floats(10, 25));
        web.addProperty("url", server.getPayUrl() + "topup");
        web.addProperty("confirm_url", server.getPayUrl() + "done");
        web.addProperty("cancel_url", server.getPayUrl() + "cancelled");
        choices.add(web);
        settings.add("topup_choices", choices);
        return settings;
    }

    private static JsonObject topupChoice(int order, String method, String name, String currency) {
        JsonObject choice = new JsonObject();
        choice.addProperty("order", order);
        choice.addProperty("ident", method);
        choice.addProperty("method", method);
        choice.addProperty("note", name);
        choice.addProperty("currency", currency);
        choice.addProperty("default_choice", 10.0);
        return choice;
    }

    private static JsonArray floats(double min, double max) {
        JsonArray array = new JsonArray();
        array.add(min);
        array.add(max);
        return array;
    }

    private static String countryCode(String phone) {
        try {
            return String.valueOf(com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().parse("+" + phone, "ZZ").getCountryCode());
        } catch (Exception e) {
            return "";
        }
    }

    private static String regionOf(String phone) {
        try {
            com.google.i18n.phonenumbers.PhoneNumberUtil util = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
            String region = util.getRegionCodeForNumber(util.parse("+" + phone, "ZZ"));
            return region == null ? "" : region;
        } catch (Exception e) {
            return "";
        }
    }

    private JsonObject listFreeDids() {
        Map<String, JsonArray> byClass = new LinkedHashMap<>();
        for (Did did : state.freeDids) {
            JsonObject o = new JsonObject();
            o.addProperty("id", did.id);
            o.addProperty("number", did.number);
            o.addProperty("class", did.didClass);
            o.addProperty("currency", did.currency);
            o.addProperty("setup_cost", did.setupCost);
            o.addProperty("monthly_cost", did.monthlyCost);
            byClass.computeIfAbsent(String.valueOf(did.didClass), k -> new JsonArray()).add(o);
        }
        JsonObject numbers = new JsonObject();
        for (Map.Entry<String, JsonArray> e : byClass.entrySet()) numbers.add(e.getKey(), e.getValue());
        JsonObject reply = ok();
        reply.addProperty("count", state.freeDids.size());
        reply.add("did_numbers", numbers);
        return reply;
    }

    private JsonObject allocateDid(User user, Map<String, String> form) {
        String number = ServerState.phoneKey(form.get("did_number"), null);
        for (Did did : state.freeDids) {
            if (did.number.equals(number)) {
                if (form.get("did_class") != null && !form.get("did_class").equals(String.valueOf(did.didClass))) {
                    return failure(5, "IncorrectMessageRequestStructure: did_class");
                }
                if (user.balance < did.setupCost) return failure(402, "InsufficientFunds");
                state.freeDids.remove(did);
                user.balance -= did.setupCost;
                did.sipUser = form.get("sip_user");
                // the app's document states: 0 approved, 1 and 3 declined, 2 under review
                did.status = 2;
                did.documentsStatus = user.documents.isEmpty() ? 0 : 1;
                did.allocatedAt = System.currentTimeMillis();
                user.dids.add(did);
                server.log("did: " + did.number + " allocated to user " + user.id);
                return ok();
            }
        }
        return failure(404, "The number is not free");
    }

    private JsonObject deallocateDid(User user, String didNumber) {
        String number = ServerState.phoneKey(didNumber, null);
        for (Did did : user.dids) {
            if (did.number.equals(number)) {
                user.dids.remove(did);
                did.sipUser = null;
                did.status = 0;
                did.documentsStatus = 0;
                state.freeDids.add(did);
                return ok();
            }
        }
        return failure(404, "Not one of the account's numbers");
    }

    private JsonObject submitDocument(User user, Map<String, String> form, List<Part> parts) {
        Part picture = null;
        for (Part part : parts) {
            if (part.fileName != null) picture = part;
        }
        String documentType = form.get("document_type");
        if (picture == null || picture.data.length == 0 || documentType == null) {
            return failure(5, "IncorrectMessageRequestStructure: document_type and picture");
        }
        JsonObject document = new JsonObject();
        document.addProperty("document_type", documentType);
        document.addProperty("passport_type", form.get("passport_type"));
        document.addProperty("file_name", picture.fileName);
        document.addProperty("size", picture.data.length);
        document.addProperty("ts", System.currentTimeMillis());
        user.documents.add(document);
        for (Did did : user.dids) {
            if (did.documentsStatus == 0) did.documentsStatus = 1;
            // new documents for a declined number go back under review
            if (did.status == 1 || did.status == 3) did.status = 2;
        }
        return ok();
    }

    private JsonObject preDial(User user, String dst) {
        String number = ServerState.phoneKey(dst, null);
        int code = 0;
        String note = "";
        if (number == null) {
            code = 404;
            note = "No route";
        } else if (state.userByPhone(number) == null) {
            // a number with no account would go out through the SIP/PSTN gateway
            boolean approvedDid = false;
            for (Did did : user.dids) approvedDid |= did.status == 0;
            if (!approvedDid) {
                code = 700;
                note = "No DID number registered";
            } else if (user.balance <= 0) {
                code = 402;
                note = "Insufficient funds";
            }
        }
        JsonObject preCall = new JsonObject();
        preCall.addProperty("ask", code != 0);
        preCall.addProperty("msg", note);
        JsonObject quality = new JsonObject();
        quality.addProperty("ask_duration", 30);
        quality.add("ask_if", new JsonObject());
        quality.add("questions", new JsonObject());
        JsonObject postCall = new JsonObject();
        postCall.addProperty("ask", code == 0);
        postCall.add("quality", quality);
        JsonObject reply = ok();
        reply.addProperty("code", code);
        reply.addProperty("note", note);
        reply.add("pre_call", preCall);
        reply.add("post_call", postCall);
        return reply;
    }

    // ---- <stickers> ----

    /** The store's packs, each with its stickers; the images are served by <files>. */
    private JsonObject stickerPacks() {
        if (state.stickerPacks.isEmpty()) {
            addStickerPack("Tamos", true, 0x2e7d32, 4);
            addStickerPack("Shapes", false, 0x1565c0, 3);
        }
        JsonArray packs = new JsonArray();
        for (ServerState.StickerPack pack : state.stickerPacks) {
            JsonObject o = new JsonObject();
            o.addProperty("packageId", pack.id);
            o.addProperty("packageName", pack.name);
            long size = 0;
            JsonArray stickers = new JsonArray();
            for (StoredFile file : pack.stickers) {
                size += file.data.length;
                JsonObject sticker = new JsonObject();
                sticker.addProperty("stickerId", file.id);
                sticker.addProperty("packageId", pack.id);
                sticker.addProperty("stickerName", file.fileName);
                sticker.addProperty("url", server.getFilesUrl() + "file/" + file.id + ".png");
                sticker.addProperty("thumbUrl", server.getFilesUrl() + "file/" + file.id + "/small");
                sticker.addProperty("anime", false);
                stickers.add(sticker);
            }
            o.addProperty("packageSize", size);
            o.add("stickers", stickers);
            o.addProperty("iconUrl", server.getFilesUrl() + "file/" + pack.icon.id + ".png");
            o.addProperty("anime", false);
            o.addProperty("isTrend", pack.trend);
            o.addProperty("isActive", true);
            o.addProperty("isDeletable", true);
            o.addProperty("timestamp", pack.createdAt);
            packs.add(o);
        }
        JsonObject reply = ok();
        reply.add("packs", packs);
        return reply;
    }

    private void addStickerPack(String name, boolean trend, int color, int count) {
        ServerState.StickerPack pack = new ServerState.StickerPack();
        pack.id = "pack" + (state.stickerPacks.size() + 1);
        pack.name = name;
        pack.trend = trend;
        pack.icon = stickerImage(name + " icon", color, 0);
        for (int i = 1; i <= count; i++) pack.stickers.add(stickerImage(name + " " + i, color, i));
        state.stickerPacks.add(pack);
    }

    /** A PNG drawn here (a disc with i dots), kept in the file store like an upload. */
    private StoredFile stickerImage(String name, int color, int dots) {
        BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new java.awt.Color(color));
        g.fillOval(4, 4, 120, 120);
        g.setColor(java.awt.Color.WHITE);
        for (int i = 0; i < dots; i++) g.fillOval(20 + i * 24, 56, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        StoredFile file = new StoredFile();
        file.id = (state.nextFileId++) + ServerState.token(8);
        file.fileName = name;
        file.contentType = "image/png";
        file.data = out.toByteArray();
        state.files.put(file.id, file);
        return file;
    }

    // ---- <files> ----

    void handleFiles(HttpExchange exchange) throws IOException {
        try {
            String rest = exchange.getRequestURI().getPath().substring(FILES_PATH.length());
            if (exchange.getRequestMethod().equals("POST") || exchange.getRequestMethod().equals("PUT")) {
                upload(exchange);
            } else if (rest.startsWith("file/")) {
                download(exchange, rest.substring("file/".length()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            server.log("files: failed " + e);
            send(exchange, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        List<Part> parts = new ArrayList<>();
        byte[] raw = readBody(exchange, form, parts);
        StoredFile file = new StoredFile();
        synchronized (state) {
            Session session = state.sessionsByToken.get(exchange.getRequestHeaders().getFirst("X-Auth-Token"));
            if (session == null) {
                send(exchange, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Part part = null;
            for (Part p : parts) {
                if (part == null || (part.fileName == null && p.fileName != null)) part = p;
            }
            if (part != null) {
                file.data = part.data;
                file.fileName = part.fileName;
                file.contentType = part.contentType;
            } else {
                file.data = raw;
                file.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            }
            if (file.data.length == 0) {
                send(exchange, 400, "text/plain", "empty".getBytes(StandardCharsets.UTF_8));
                return;
            }
            file.id = (state.nextFileId++) + ServerState.token(8);
            file.ownerId = session.userId;
            if (file.contentType == null) file.contentType = "application/octet-stream";
            state.files.put(file.id, file);
            server.log("files: " + file.id + " uploaded, " + file.data.length + " bytes " + file.contentType);
        }
        send(exchange, 200, "text/plain", file.id.getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange, String name) throws IOException {
        boolean small = name.endsWith("/small");
        if (small) name = name.substring(0, name.length() - "/small".length());
        int dot = name.indexOf('.');
        String id = dot < 0 ? name : name.substring(0, dot);
        StoredFile file;
        synchronized (state) {
            file = state.files.get(id);
        }
        if (file == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (small) {
            byte[] thumbnail = thumbnail(file);
            send(exchange, 200, thumbnail == file.data ? file.contentType : "image/jpeg", thumbnail);
        } else {
            send(exchange, 200, file.contentType, file.data);
        }
    }

    /** A copy of an image at most SMALL_SIZE pixels on its longer side; other files as they are. */
    private static byte[] thumbnail(StoredFile file) {
        synchronized (file) {
            if (file.small != null) return file.small;
            byte[] small = file.data;
            try {
                BufferedImage image = ImageIO.read(new java.io.ByteArrayInputStream(file.data));
                if (image != null && Math.max(image.getWidth(), image.getHeight()) > SMALL_SIZE) {
                    double scale = (double) SMALL_SIZE / Math.max(image.getWidth(), image.getHeight());
                    int w = Math.max(1, (int) (image.getWidth() * scale));
                    int h = Math.max(1, (int) (image.getHeight() * scale));
                    BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = scaled.createGraphics();
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                    g.drawImage(image, 0, 0, w, h, null);
                    g.dispose();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ImageIO.write(scaled, "jpg", out);
                    small = out.toByteArray();
                }
            } catch (IOException | RuntimeException e) {
                small = file.data;
            }
            file.small = small;
            return small;
        }
    }

    // ---- bodies ----

    /** Reads the body: form fields (urlencoded, multipart text parts or a JSON object) and parts. */
    private static byte[] readBody(HttpExchange exchange, Map<String, String> form, List<Part> parts) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) parseUrlEncoded(query, form);
        if (contentType == null) return body;
        String type = contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form);
        } else if (type.startsWith("multipart/")) {
            parts.addAll(multipart(body, contentType));
            for (Part part : parts) {
                if (part.fileName == null && part.name != null) form.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
        } else if (type.startsWith("application/json") && body.length > 0) {
            JsonObject json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (String key : json.keySet()) {
                if (!json.get(key).isJsonNull()) form.put(key, json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : json.get(key).toString());
            }
        }
        return body;
    }

    private static void parseUrlEncoded(String text, Map<String, String> form) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            form.put(key, value);
        }
    }

    static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        String boundary = null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase().startsWith("boundary=")) boundary = param.substring("boundary=".length()).replace("\"", "");
        }
        if (boundary == null) return parts;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) break;
            Part part = new Part();
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = headerParam(line, "name");
                    part.fileName = headerParam(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headersEnd + headerEnd.length, Math.max(headersEnd + headerEnd.length, next - 2));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String headerParam(String line, String name) {
        for (String param : line.split(";")) {
            param = param.trim();
            if (param.startsWith(name + "=")) return param.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- <pay>: the top-up page that the app opens in its web view ----

    /**
     * GET topup?amount=..&currency=.. with the session's X-Auth-Token pays the amount into the
     * account and goes on (303) to the done page, or to the cancelled page unless a test has set
     * payments paid; without a session it answers 401. done and
     * cancelled are plain pages.
     */
    void handlePay(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PAY_PATH.length());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        if (name.equals("topup")) {
            synchronized (state) {
                Session session = state.sessionsByToken.get(exchange.getRequestHeaders().getFirst("X-Auth-Token"));
                User user = session == null ? null : state.users.get(session.userId);
                double amount;
                try {
                    amount = Double.parseDouble(query.get("amount"));
                } catch (RuntimeException e) {
                    amount = 0;
                }
                if (user == null) {
                    send(exchange, 401, "text/html", "<h2>Sign in first</h2>".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (amount <= 0 || !server.paymentsPaid()) {
                    exchange.getResponseHeaders().set("Location", server.getPayUrl() + "cancelled");
                } else {
                    user.balance += amount;
                    server.log("payment: user " + user.id + " +" + amount + " by web page");
                    exchange.getResponseHeaders().set("Location", server.getPayUrl() + "done");
                }
            }
            send(exchange, 303, "text/html", new byte[0]);
        } else {
            send(exchange, name.equals("done") || name.equals("cancelled") ? 200 : 404, "text/html",
                    ("<h2>" + name + "</h2>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
