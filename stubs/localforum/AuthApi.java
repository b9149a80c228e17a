// Stand-in for the sign-in, agreement, user-info and adult-check services (outside, not available), on the local server.
package localforum;

import localforum.LocalForumServer.Reply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps player accounts (account access token -> player, nickname, age), the sessions given for them
 * and the agreements each player signed, and answers the SDK's requests from that store.
 */
public final class AuthApi {
    /** The agreements a player must sign: the SDK's service agreement and the forum's. */
    static final int[] AGREEMENTS = {107, 10002};

    /** rtnCode: the account access token is unknown or expired. */
    static final int RTN_TOKEN_INVALID = 1004;

    /** rtnCode: the app or developer id does not match what the server holds. */
    static final int RTN_APP_INVALID = 1002;

    /** rtnCode: the session id is unknown. */
    static final int RTN_SESSION_INVALID = 2002;

    /** Lifetime of an account access token, in seconds. */
    static final int TOKEN_LIFETIME = 3600;

    private static AuthApi instance;

    private final LocalForumServer server;

    /** Account access token -> its account. */
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    /** Session id -> player id. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    /** Player id -> agreement ids the player signed. */
    private final Map<String, Set<Integer>> signed = new ConcurrentHashMap<>();

    private static final class Account {
        final String playerId;
        final String nickname;
        final int age;
        final long issuedAt = System.currentTimeMillis();

        Account(String playerId, String nickname, int age) {
            this.playerId = playerId;
            this.nickname = nickname;
            this.age = age;
        }

        int secondsLeft() {
            return (int) (TOKEN_LIFETIME - (System.currentTimeMillis() - issuedAt) / 1000);
        }
    }

    private AuthApi(LocalForumServer server) {
        this.server = server;
        server.addMethod("client.gdps.hwaccesstoken.login", this::login);
        server.addMethod("client.gdps.agreement.get", this::getAgreements);
        server.addMethod("client.gdps.agreement.sign", this::signAgreements);
        server.addMethod("client.gdps.adult.check", this::checkAdult);
        server.addPath("/rest.php", this::accountService);
        server.addPath("/legal/", this::legalPage);
    }

    /** Adds the sign-in, agreement, user-info and adult-check services to the server. */
    static void install(LocalForumServer server) {
        instance = new AuthApi(server);
    }

    /** The store of the running server (start it first). */
    public static AuthApi get() {
        return instance;
    }

    /** For tests and the example: an account the sign-in stand-in may answer with. An empty nickname means none. */
    public void addAccount(String accessToken, String playerId, String nickname, int age) {
        accounts.put(accessToken, new Account(playerId, nickname, age));
    }

    /** Whether the player signed the agreement with this id. */
    public boolean hasSigned(String playerId, int agreementId) {
        Set<Integer> ids = signed.get(playerId);
        return ids != null && ids.contains(agreementId);
    }

    /** Forgets accounts, sessions and signatures. */
    public void reset() {
        accounts.clear();
        sessions.clear();
        signed.clear();
    }

    private Reply login(LocalForumServer.Call call) throws JSONException {
        JSONObject request = call.request;
        LocalForumServer.App app = server.getApp(request.optString("appId", call.appId));
        if (app == null || !app.cpId.equals(request.optString("cpId"))) {
            return rtn(RTN_APP_INVALID);
        }
        Account account = account(request.optString("accessToken"));
        if (account == null) {
            return rtn(RTN_TOKEN_INVALID);
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, account.playerId);
        return LocalForumServer.ok(new JSONObject().put("rtnCode", 0).put("sessionId", sessionId)
            .put("playerId", account.playerId));
    }

    private Reply getAgreements(LocalForumServer.Call call) throws JSONException {
        String playerId = player(call);
        if (playerId == null) {
            return rtn(RTN_SESSION_INVALID);
        }
        JSONArray infos = new JSONArray();
        JSONArray conditions = call.request.optJSONArray("conditions");
        for (int i = 0; conditions != null && i < conditions.length(); i++) {
            int agentId = conditions.getJSONObject(i).optInt("agentId");
            infos.put(new JSONObject().put("agentId", agentId).put("needSign", !hasSigned(playerId, agentId)));
        }
        return LocalForumServer.ok(new JSONObject().put("rtnCode", 0).put("signInfos", infos));
    }

    private Reply signAgreements(LocalForumServer.Call call) throws JSONException {
        String playerId = player(call);
        if (playerId == null) {
            return rtn(RTN_SESSION_INVALID);
        }
        JSONArray conditions = call.request.optJSONArray("conditions");
        for (int i = 0; conditions != null && i < conditions.length(); i++) {
            signed.computeIfAbsent(playerId, k -> ConcurrentHashMap.newKeySet())
                .add(conditions.getJSONObject(i).optInt("agentId"));
        }
        return rtn(0);
    }

    private Reply checkAdult(LocalForumServer.Call call) throws JSONException {
        String playerId = player(call);
        Account account = null;
        for (Account candidate : accounts.values()) {
            if (candidate.playerId.equals(playerId)) {
                account = candidate;
            }
        }
        if (account == null) {
            return rtn(RTN_SESSION_INVALID);
        }
        return LocalForumServer.ok(new JSONObject().put("rtnCode", 0).put("result", account.age));
    }

    /** The account server's form API: nsp_svc names the service, access_token the account. */
    private Reply accountService(LocalForumServer.Call call) throws JSONException {
        Account account = account(call.request.optString("access_token"));
        if (account == null) {
            return new Reply(401, "{\"error\":\"invalid access_token\"}");
        }
        String service = call.request.optString("nsp_svc");
        if ("GOpen.User.getInfo".equals(service)) {
            boolean named = account.nickname != null && !account.nickname.isEmpty();
            return LocalForumServer.ok(new JSONObject().put("openID", account.playerId)
                .put("displayName", named ? account.nickname : "").put("displayNameFlag", named ? 1 : 0)
                .put("headPictureURL", ""));
        }
        if ("OAuth2.ts.getTokenInfo".equals(service)) {
            return LocalForumServer.ok(new JSONObject().put("expire_in", account.secondsLeft()));
        }
        return new Reply(404, "{\"error\":\"unknown service " + service + "\"}");
    }

    /** The terms and privacy pages that ProtocolJumpUtils links to, as plain HTML. */
    private Reply legalPage(LocalForumServer.Call call) {
        String path = call.exchange.getRequestURI().getPath();
        String title;
        if (path.equals("/legal/hiapp/terms.htm")) {
            title = "User Agreement";
        } else if (path.equals("/legal/higame/privacy-statement.htm")) {
            title = "Privacy Statement";
        } else {
            return new Reply(404, "<html><body>Not found</body></html>", "text/html; charset=utf-8");
        }
        String query = call.exchange.getRequestURI().getQuery();
        return new Reply(200, "<html><head><title>" + title + "</title></head><body><h1>" + title
            + "</h1><p>Terms of the local forum server (" + (query == null ? "" : query) + ").</p></body></html>",
            "text/html; charset=utf-8");
    }

    private Account account(String accessToken) {
        Account account = accessToken == null ? null : accounts.get(accessToken);
        return account == null || account.secondsLeft() <= 0 ? null : account;
    }

    /** The player of a call: its session, else the account token that forum requests carry; null when none. */
    public String playerOf(LocalForumServer.Call call) {
        String playerId = player(call);
        Account account = account(call.request.optString("3rdAccessToken", null));
        return playerId != null ? playerId : account == null ? null : account.playerId;
    }

    /** The nickname of the player's account, or null. */
    public String nicknameOf(String playerId) {
        for (Account account : accounts.values()) {
            if (account.playerId.equals(playerId)) {
                return account.nickname;
            }
        }
        return null;
    }

    /** The player of the call's session (sent as a header, or as a parameter); null when unknown. */
    private String player(LocalForumServer.Call call) {
        String sessionId = call.header("sessionId");
        if (sessionId == null) {
            sessionId = call.request.optString("sessionId", null);
        }
        return sessionId == null ? null : sessions.get(sessionId);
    }

    private static Reply rtn(int rtnCode) throws JSONException {
        return LocalForumServer.ok(new JSONObject().put("rtnCode", rtnCode));
    }
}
