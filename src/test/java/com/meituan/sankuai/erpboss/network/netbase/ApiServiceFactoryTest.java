/*
 * Checks that services built by ApiServiceFactory.createService send their Retrofit calls to a
 * LoopbackServer through whichever network the NetworkSwitcher picks. One Retrofit instance is
 * built over the switcher's call factory. A service created without the extra flag travels over
 * OkHttp, and one created with true travels over the NV service, which an interceptor marks with a
 * Via-Nv header. The server records each request in its requests queue and replies with whatever
 * the last answer call set, so each answer is set before its call.
 */
package com.meituan.sankuai.erpboss.network.netbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dianping.nvnetwork.DefaultNVNetworkService;
import com.dianping.nvnetwork.Interceptor;
import com.meituan.sankuai.erpboss.network.LoopbackServer;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.exception.HttpException;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.junit.Test;

import rx.Observable;

public class ApiServiceFactoryTest {

    /**
     * Path, query and body share one method so a single recorded request shows all three were
     * encoded.
     */
    interface ItemApi {
        @POST("/api/items/{id}")
        Observable<Map<String, Object>> save(@Path("id") int id, @Query("poi") String poi, @Body Map<String, Object> item);
    }

    @Test
    public void serviceCallsReachTheServerThroughTheChosenNetwork() throws Exception {
        // try-with-resources closes the server even when an assertion inside fails.
        try (LoopbackServer server = new LoopbackServer()) {
            // The NV service marks what it carries, so the server can tell the two networks apart.
            DefaultNVNetworkService nvService = new DefaultNVNetworkService.Builder(null)
                    .addInterceptor((Interceptor) chain -> chain.proceed(chain.request().newBuilder().addHeader("Via-Nv", "1").build()))
                    .build();
            // Both clients go to the switcher, and the Retrofit below uses only the switcher's
            // call factory, so the client that carries a call is chosen per service by
            // createService rather than by this Retrofit.
            NetworkSwitcher switcher = new BaseNetworkModule().provideNetworkSwitcher(new OkHttpClient(), nvService);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(server.url())
                    .callFactory(switcher.getOk3NvCallFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();

            ItemApi okApi = ApiServiceFactory.createService(ItemApi.class, retrofit, switcher);
            server.answer(200, "{\"code\":0,\"data\":{\"name\":\"tea\"}}");
            Map<String, Object> answer = okApi.save(7, "p 1", Collections.<String, Object>singletonMap("name", "tea"))
                    .toBlocking().single();
            assertEquals(Collections.singletonMap("name", "tea"), answer.get("data"));
            // take() blocks until the server has recorded the request, so the checks below don't
            // race the server thread.
            LoopbackServer.Seen seen = server.requests.take();
            assertEquals("POST", seen.method);
            // The path id 7 fills {id}, and the space in "p 1" must arrive percent-encoded as %20
            // in the query.
            assertEquals("/api/items/7?poi=p%201", seen.uri);
            assertEquals("{\"name\":\"tea\"}", seen.body);
            // A missing Via-Nv header shows this call went over OkHttp, not through the NV
            // interceptor.
            assertNull(seen.headers.getFirst("Via-Nv"));

            ItemApi nvApi = ApiServiceFactory.createService(ItemApi.class, retrofit, switcher, true);
            // Set before the call, since the server replies with the last answer it was given.
            server.answer(500, "{\"code\":500}");
            try {
                nvApi.save(8, "p", Collections.<String, Object>emptyMap()).toBlocking().single();
                fail("a 500 answer must fail the call");
            } catch (HttpException e) {
                assertEquals(500, e.code());
            }
            // The header shows the true flag moved this service onto the NV network, even though
            // its call failed.
            assertEquals("1", server.requests.take().headers.getFirst("Via-Nv"));
        }
    }
}
