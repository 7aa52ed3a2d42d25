/*
 * Answers HTTP-style requests in-process. send logs a URL built from tokenHost and the path, then
 * calls back synchronously with status 200 and the body returned by TokenServer. fetchToken builds
 * a /v1/token request and parses that body with Gson. If parsing fails, the failure is logged and
 * the callback still runs, with a null response.
 */
package app.optional.im;

import com.bytedance.im.core.server.TokenServer;
import com.bytedance.ttgame.module.im.model.TokenResponse;
import com.google.gson.Gson;

/**
 * The IM HTTP client: token requests and the engine's other HTTP requests, answered by the token
 * server at tokenHost.
 */
public class TokenFetcher {
    public static String tokenHost;

    public interface Callback {
        void onTokenFetched(long uid, TokenResponse tokenResponse);
    }

    public static void fetchToken(long uid, Callback callback) {
        ImHttpRequest request = new ImHttpRequest();
        request.path = "/v1/token";
        request.uid = uid;
        send(request, (code, body) -> {
            TokenResponse response = null;
            try {
                response = new Gson().fromJson(body, TokenResponse.class);
            } catch (Throwable e) {
                IMLogger.error("fetchToken, bad answer", e);
            }
            callback.onTokenFetched(uid, response);
        });
    }

    public static void send(ImHttpRequest request, ImHttpCallback callback) {
        IMLogger.info("http " + tokenHost + request.path + ", uid:" + request.uid);
        callback.onResult(200, TokenServer.handle(request.path, request.uid));
    }
}
