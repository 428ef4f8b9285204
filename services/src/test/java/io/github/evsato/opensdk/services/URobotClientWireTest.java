/*
 * Every test builds a client over a ScriptedTransport. Its token answers let TokenManager run as
 * usual, while each API call takes the next scripted reply and is recorded, so a test can check
 * both what came back and what was sent. The retry policy of 2 retries, 1 ms apart, allows at most
 * three sends per call and keeps the waits short.
 */
package io.github.evsato.opensdk.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.evsato.opensdk.core.auth.CredentialsProvider;
import io.github.evsato.opensdk.core.http.HttpTransport;
import io.github.evsato.opensdk.core.model.ClientException;
import io.github.evsato.opensdk.core.retry.RetryPolicy;
import io.github.evsato.opensdk.services.map.model.ListActionsRequest;
import io.github.evsato.opensdk.services.map.model.ListActionsResponse;
import io.github.evsato.opensdk.services.map.model.ListMapEditionsRequest;
import io.github.evsato.opensdk.services.map.model.ListMapEditionsResponse;
import io.github.evsato.opensdk.services.robot.model.GetRobotRuntimeRequest;
import io.github.evsato.opensdk.services.robot.model.ListRobotsRequest;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules every job rests on, through URobotClient with a transport that plays back scripted
 * replies and records what was sent.
 */
class URobotClientWireTest {

    /**
     * OK opens a JSON object with code 0 and a requestId, and each reply appends its data and the
     * closing brace.
     */
    private static final String OK = "{\"code\":0,\"requestId\":\"0f8fad5b-d9cb-469f-a165-70867728950e\",";

    /** Answers token requests itself with the given lifetime; API calls get the queued replies. */
    static final class ScriptedTransport implements HttpTransport {
        /**
         * Replies are used first in, first out. remove() on an empty queue throws
         * NoSuchElementException, which is not an IOException, so it escapes the call unretried; a
         * test therefore queues one reply per expected send.
         */
        final Deque<Response> replies = new ArrayDeque<>();
        final List<Request> apiCalls = new ArrayList<>();
        /**
         * The lifetime in seconds that every token reply carries. tokenCalls counts the token
         * requests and numbers the tokens t1, t2 and so on.
         */
        long expiresIn = 3600;
        int tokenCalls;

        ScriptedTransport reply(int status, String body) {
            replies.add(new Response(status, body));
            return this;
        }

        @Override
        public Response execute(Request request) {
            // Token requests are answered here, are not recorded in apiCalls and take no queued
            // reply.
            if (request.url().endsWith("/api/open/v1/auth/token")) {
                tokenCalls++;
                return new Response(200, OK + "\"data\":{\"accessToken\":\"t" + tokenCalls + "\",\"expiresIn\":" + expiresIn + "}}");
            }
            apiCalls.add(request);
            return replies.remove();
        }

        @Override
        public void close() throws IOException {
        }
    }

    private static URobotClient client(ScriptedTransport transport) {
        return URobotClient.builder()
                .endpoint("http://cloud.test")
                .credentialsProvider(new CredentialsProvider() {
                    public String appKey() {
                        return "key";
                    }

                    public String appSecret() {
                        return "secret";
                    }
                })
                .retryPolicy(RetryPolicy.builder().maxRetries(2).retryInterval(Duration.ofMillis(1)).build())
                .transport(transport)
                .build();
    }

    @Test
    void eachMappingModeBindsItsReplyShape() {
        // Three replies, in the order of the three calls below: a list under data with an extra
        // top-level field, an object under data, and a page nested inside data.
        ScriptedTransport transport = new ScriptedTransport()
                .reply(200, OK + "\"data\":[{\"id\":\"e1\",\"mapId\":\"m1\"}],\"unknown\":1}")
                .reply(200, OK + "\"data\":{\"battery\":87}}")
                .reply(200, OK + "\"data\":{\"data\":[{\"name\":\"wave\"}],\"total\":7,\"pageNum\":2,\"pageSize\":1}}");
        URobotClient client = client(transport);

        ListMapEditionsResponse plain = client.map().listEditions(ListMapEditionsRequest.builder().mapId("m1").build());
        assertEquals("e1", plain.data().get(0).id());
        // The requestId text is parsed into a UUID, whose toString gives back the same lowercase
        // form.
        assertEquals("0f8fad5b-d9cb-469f-a165-70867728950e", plain.requestId().toString());

        assertEquals(87, client.robot().getRobotRuntime(GetRobotRuntimeRequest.builder().robotId("r1").build())
                .runtime().get("battery"));

        // The page values sit inside the nested data object, so they must be lifted out of it to
        // bind.
        ListActionsResponse page = client.map().action().list(ListActionsRequest.builder().pageNum(2).pageSize(1).build());
        assertEquals("wave", page.data().get(0).name());
        assertEquals(7L, page.total());
        assertEquals(2, page.pageNum());
    }

    @Test
    void nonZeroCodeIsClientException() {
        // Code 40401 is non-zero, so bind throws even with HTTP 200, and msg ends up in the
        // exception message.
        ScriptedTransport transport = new ScriptedTransport().reply(200, "{\"code\":40401,\"msg\":\"no such map\"}");
        ClientException e = assertThrows(ClientException.class,
                () -> client(transport).map().listEditions(ListMapEditionsRequest.builder().mapId("x").build()));
        assertTrue(e.getMessage().contains("no such map"));
    }

    @Test
    void serverErrorsAreRetriedAndClientErrorsAreNot() {
        // Attempt 0 gets 503 and attempt 1 gets 500, and both are retried. Attempt 2 is the last
        // and gets 200, so the call succeeds after three sends.
        ScriptedTransport retried = new ScriptedTransport()
                .reply(503, "busy").reply(500, "busy").reply(200, OK + "\"data\":[]}");
        assertTrue(client(retried).map().listEditions(ListMapEditionsRequest.builder().mapId("m1").build()).data().isEmpty());
        assertEquals(3, retried.apiCalls.size());

        // A 400 goes straight to bind and throws, which leaves the 200 reply unused.
        ScriptedTransport refused = new ScriptedTransport().reply(400, "bad").reply(200, OK + "\"data\":[]}");
        assertThrows(ClientException.class,
                () -> client(refused).map().listEditions(ListMapEditionsRequest.builder().mapId("m1").build()));
        assertEquals(1, refused.apiCalls.size());

        // The third 502 arrives on the last attempt and is passed to bind, which throws, so there
        // are three sends, not four.
        ScriptedTransport exhausted = new ScriptedTransport().reply(502, "").reply(502, "").reply(502, "");
        assertThrows(ClientException.class,
                () -> client(exhausted).map().listEditions(ListMapEditionsRequest.builder().mapId("m1").build()));
        assertEquals(3, exhausted.apiCalls.size());
    }

    @Test
    void tokenIsReusedUntilItExpires() {
        ScriptedTransport transport = new ScriptedTransport();
        for (int i = 0; i < 4; i++) {
            transport.reply(200, OK + "\"data\":[]}");
        }
        URobotClient client = client(transport);
        ListMapEditionsRequest request = ListMapEditionsRequest.builder().mapId("m1").build();
        client.map().listEditions(request);
        client.map().listEditions(request);
        // With a 3600-second lifetime the second call reuses t1, so one token request serves both
        // calls.
        assertEquals(1, transport.tokenCalls);
        assertEquals("Bearer t1", transport.apiCalls.get(1).headers().get("Authorization"));

        ScriptedTransport expiring = new ScriptedTransport();
        // A lifetime of 0 sets the expiry to the fetch time, so the next token() call finds now >=
        // expiry and fetches t2.
        expiring.expiresIn = 0;
        expiring.reply(200, OK + "\"data\":[]}").reply(200, OK + "\"data\":[]}");
        URobotClient expiringClient = client(expiring);
        expiringClient.map().listEditions(request);
        expiringClient.map().listEditions(request);
        assertEquals(2, expiring.tokenCalls);
        assertEquals("Bearer t2", expiring.apiCalls.get(1).headers().get("Authorization"));
    }

    @Test
    void nullQueryValuesAreLeftOutAndOthersEncoded() {
        ScriptedTransport transport = new ScriptedTransport().reply(200, OK + "\"data\":[],\"total\":0}");
        // The space in "a b&c" is encoded as + and the & as %26, and the page defaults appear as
        // pageNo=1 and pageSize=20 before name.
        client(transport).robot().listRobots(ListRobotsRequest.builder().name("a b&c").build());
        String url = transport.apiCalls.get(0).url();
        assertEquals("http://cloud.test/api/open/v1/robot/page?pageNo=1&pageSize=20&name=a+b%26c", url);
        // No status was set, so its null query value is left out of the URL.
        assertFalse(url.contains("status"));
    }
}
