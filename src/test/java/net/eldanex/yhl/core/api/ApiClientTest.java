package net.eldanex.yhl.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.eldanex.yhl.core.util.AppUtils;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Each call goes to a MockWebServer that answers with the path it received; the test checks what
 * the server got and that its answer reached the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static final String APP = "YOUR_APP_ID";
    private static final String SEARCH = "/get_keyword_items/apikey/YOUR_API_KEY";
    private static final MockWebServer server = new MockWebServer();
    private String date;
    private ShadowTelephonyManager telephony;

    @BeforeClass
    public static void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("answer " + request.getPath());
            }
        });
        server.start();
        System.setProperty("yhl.netUrl", server.url("/tjk/api").toString());
        System.setProperty("yhl.searchUrl", "http://" + server.getHostName() + ":" + server.getPort());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(AppUtils.PREFS, Context.MODE_PRIVATE).edit()
                .putString("utoken", "ut1").putString("cid", "c1").putString("rid", "r1")
                .putInt("infoVersionCode", 7).commit();
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setDeviceId("imei1");
        telephony.setSubscriberId("imsi1");
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    @Test
    public void goodsLists() throws Exception {
        RecordedRequest r = send(cb -> ApiClient.getShopList(2, cb));
        assertEquals("/tjk/api/v1/shops/list/2", r.getPath());
        assertEquals(map("appid", APP), fields(r));

        r = send(cb -> ApiClient.getShopGoods(1, 20, cb));
        assertEquals("/tjk/api/v2/shops/xp/goods", r.getPath());
        assertEquals(map("appid", APP, "fid", "2016802011", "pageNum", "1", "pageSize", "20",
                "token", md5("0_2016802011_ut1_0_" + date), "utoken", "ut1", "utype", "0", "rtype", "0"), fields(r));

        r = send(cb -> ApiClient.getRankList(5, cb));
        assertPost(r, "/tjk/api/v1/dtk/rank/list", "0_ut1_5_" + date);
        assertEquals("1", fields(r).get("cat"));
        assertEquals("30", fields(r).get("pageSize"));

        assertPost(send(cb -> ApiClient.getDdqList(3, cb)), "/tjk/api/v1//dtk/ddq/list", "0_3_ut1_" + date);
        assertPost(send(cb -> ApiClient.getNineList(1, 10, "n2", cb)), "/tjk/api/v1/ztk/nine/list", "0_n2_random_ut1_" + date);
        assertPost(send(cb -> ApiClient.getHdkList(0, 20, cb)), "/tjk/api/v1/hdk/list", "0_ut1_0_4_9_" + date);
        assertPost(send(cb -> ApiClient.getHdkRankList(1, 0, cb)), "/tjk/api/v1/hdk/rank/list", "1_ut1_0_" + date);
        assertPost(send(cb -> ApiClient.getHelpsLike(2, "p1", 1, 10, cb)), "/tjk/api/v2/helps/like2", "2_p1_new_0_ut1_" + date);

        r = send(cb -> ApiClient.getMaterialList("m1", 2, 10, cb));
        assertEquals("/tjk/api/v1/app/material/list2", r.getPath());
        assertEquals(map("material_id", "m1", "pageNum", "2", "pageSize", "10", "appid", APP), fields(r));
    }

    @Test
    public void search() throws Exception {
        RecordedRequest r = send(cb -> ApiClient.searchKeyword(1, "鞋品", -1, cb));
        assertEquals("POST", r.getMethod());
        assertEquals(map("keyword", "运动鞋", "back", "20", "min_id", "1"), segments(r));

        r = send(cb -> ApiClient.getSuperClassify(cb));
        assertEquals("GET", r.getMethod());
        assertEquals("/super_classify/apikey/YOUR_API_KEY", r.getPath());
    }

    @Test
    public void searchReplacesLabelsAndSendsACidOtherThanMinusOne() throws Exception {
        assertEquals(map("keyword", "健身器材", "back", "20", "min_id", "2", "cid", "5"),
                segments(send(cb -> ApiClient.searchKeyword(2, "文体", 5, cb))));
        RecordedRequest r = send(cb -> ApiClient.searchKeyword(1, "a b", -1, cb));
        assertTrue(r.getPath(), r.getPath().contains("/keyword/a%20b"));
    }

    @Test
    public void account() throws Exception {
        assertPost(send(cb -> ApiClient.sendSms("138", "sk", cb)), "/tjk/api/v2/helps/sms3", "1_c1_imei1_imsi1_138_" + date);

        RecordedRequest r = send(cb -> ApiClient.login("138", 2, "ac", "sz", cb));
        assertEquals("/tjk/api/v2/app/user/login", r.getPath());
        assertEquals(map("appid", APP, "cid", "c1", "imei", "imei1", "imsi", "imsi1", "phone", "138", "dtype", "2",
                "city", "sz", "code", "ac", "token", md5("1_c1_imei1_imsi1_138_ac_" + date), "utoken", "ut1",
                "vscode", "1"), fields(r));

        r = send(cb -> ApiClient.register("138", "pw", "ac", "sz", cb));
        assertPost(r, "/tjk/api/v2/app/user/register", "1_c1_imei1_imsi1_138_ac_" + date);
        assertEquals("pw", fields(r).get("pwd"));

        r = send(cb -> ApiClient.updatePassword("138", "ec", 0, "np", "p1", "ut2", cb));
        assertPost(r, "/tjk/api/v2/app/user/updpwd", "1_c1_imei1_imsi1_p1_np_138_ec_ut2_" + date);
        assertEquals("np", fields(r).get("pwd"));

        assertPost(send(cb -> ApiClient.logout("138", "p1", "ut2", cb)), "/tjk/api/v2/app/user/logout", "1_c1_imei1_p1_" + date);
        assertPost(send(cb -> ApiClient.getUserInfo("p1", "ut2", "sz", cb)), "/tjk/api/v2/app/user/info", "1_c1_imei1_imsi1_p1_ut2_" + date);
    }

    @Test
    public void updatePasswordSendsWechatForCode1AndNeitherForOtherCodes() throws Exception {
        Map<String, String> wechat = fields(send(cb -> ApiClient.updatePassword("138", "ec", 1, "we", "p1", "ut2", cb)));
        assertEquals("we", wechat.get("wechat"));
        assertFalse(wechat.containsKey("pwd"));

        RecordedRequest r = send(cb -> ApiClient.updatePassword("138", "ec", 2, "x", "p1", "ut2", cb));
        assertPost(r, "/tjk/api/v2/app/user/updwe", "1_c1_imei1_imsi1_p1_x_138_ec_ut2_" + date);
        assertFalse(fields(r).containsKey("pwd") || fields(r).containsKey("wechat"));
    }

    @Test
    public void idsTheAppMayNotReadAreLeftOutOfFieldsAndToken() throws Exception {
        telephony.setReadPhoneStatePermission(false);
        try {
            RecordedRequest r = send(cb -> ApiClient.getUserInfo("p1", "ut2", "sz", cb));
            assertPost(r, "/tjk/api/v2/app/user/info", "1_c1_p1_ut2_" + date);
            assertFalse(fields(r).containsKey("imei") || fields(r).containsKey("imsi"));
        } finally {
            telephony.setReadPhoneStatePermission(true);
        }
    }

    @Test
    public void orders() throws Exception {
        RecordedRequest r = send(cb -> ApiClient.getOrderList(1, 10, 2, "p1", "ut2", cb));
        assertPost(r, "/tjk/api/v2/app/user/order/list", "1_c1_imei1_imsi1_p1_0_2_ut2_" + date);
        assertEquals("2", fields(r).get("dstatus"));
        assertPost(send(cb -> ApiClient.getOrderRefundList(1, 10, "p1", "ut2", cb)), "/tjk/api/v2/app/user/order/rlist", "1_c1_imei1_imsi1_p1_ut2_" + date);
        assertPost(send(cb -> ApiClient.getOrderDetails("p1", "ut2", cb)), "/tjk/api/v2/app/user/order/dlist", "1_c1_imei1_imsi1_p1_p1_ut2_" + date);
        r = send(cb -> ApiClient.addOrder("o1", "p1", "ut2", "1", cb));
        assertPost(r, "/tjk/api/v2/app/user/order/add", "1_c1_imei1_imsi1_p1_o1_ut2_" + date);
        assertEquals("1", fields(r).get("dtype"));
        r = send(cb -> ApiClient.remitOrder("p1", "ut2", "r9", "w1", cb));
        assertPost(r, "/tjk/api/v2/app/user/order/remit", "1_c1_imei1_imsi1_p1_r9_p1_ut2_ut2_" + date);
        assertEquals("w1", fields(r).get("we"));
    }

    @Test
    public void appConfiguration() throws Exception {
        RecordedRequest r = send(cb -> ApiClient.getBanners(cb));
        assertEquals("/tjk/api/v1/activitys/banners", r.getPath());
        assertEquals(map("rid", "r1", "appid", APP), fields(r));

        String pkg = "r1_net.eldanex.yhl.core_ut1_" + date;
        r = send(cb -> ApiClient.getHolidayInfo(1, cb));
        assertPost(r, "/tjk/api/v2/app/hsg/template/holiday/info", pkg);
        assertEquals("net.eldanex.yhl.core", fields(r).get("packageName"));
        assertPost(send(cb -> ApiClient.getResourcesInfo(cb)), "/tjk/api/v2/app/hsg/resources/info", pkg);

        assertPost(send(cb -> ApiClient.getActBag(0, "p1", "ut2", cb)), "/tjk/api/v2/app/act/bag/list", "1_c1_imei1_imsi1_p1_ut2_" + date);
        assertPost(send(cb -> ApiClient.openHsg(cb)), "/tjk/api/v2/app/hsg/d/open", "1_c1_" + APP + "_" + APP + "_ut1_" + date);
        assertPost(send(cb -> ApiClient.getHsgConfig(cb)), "/tjk/api/v2/app/hsg/config", "1_0_c1_0_ut1_" + date);
        assertPost(send(cb -> ApiClient.getHsgScreen(cb)), "/tjk/api/v2/app/hsg/screen", "1_" + APP + "_c1_" + APP + "_ut1_" + date);
        r = send(cb -> ApiClient.openInfo(cb));
        assertPost(r, "/tjk/api/v2/app/info/open", "7_" + APP + "_c1_" + APP + "_ut1_" + date);
        assertEquals("7", fields(r).get("vscode"));
    }

    @Test
    public void actBagOtherThanType0Turns() throws Exception {
        assertPost(send(cb -> ApiClient.getActBag(1, "p1", "ut2", cb)), "/tjk/api/v2/app/act/bag/turn", "1_imsi1_p1_c1_imei1_ut2_" + date);
    }

    @Test
    public void plainCalls() throws Exception {
        RecordedRequest r = send(cb -> ApiClient.getUrl(server.url("/any/page?x=1").toString(), cb));
        assertEquals("GET", r.getMethod());
        assertEquals("/any/page?x=1", r.getPath());

        assertEquals("http://h/a", ApiClient.joinParams("http://h/a", new HashMap<>()));
        assertEquals("http://h/a/k%201/a%20b%2Fc", ApiClient.joinParams("http://h/a", map("k 1", "a b/c")));
    }

    /** Sends one call, checks that the server's answer reached the callback, and returns what the server got. */
    private static RecordedRequest send(Consumer<StringCallback> call) throws Exception {
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        call.accept(new StringCallback() {
            @Override
            public void onError(Exception e) {
                answers.add(e);
            }

            @Override
            public void onResponse(String response) {
                answers.add(response);
            }
        });
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        assertEquals("answer " + request.getPath(), answers.poll(5, TimeUnit.SECONDS));
        return request;
    }

    private static void assertPost(RecordedRequest r, String path, String joined) throws Exception {
        assertEquals("POST", r.getMethod());
        assertEquals(path, r.getPath());
        assertEquals(md5(joined), fields(r).get("token"));
    }

    /** the form body's fields, decoded **/
    private static Map<String, String> fields(RecordedRequest r) throws Exception {
        Map<String, String> result = new LinkedHashMap<>();
        for (String field : r.getBody().clone().readUtf8().split("&")) {
            if (field.isEmpty()) continue;
            String[] kv = field.split("=", 2);
            result.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return result;
    }

    /** the "/key/value" segments that follow the search path, decoded **/
    private static Map<String, String> segments(RecordedRequest r) throws Exception {
        assertTrue(r.getPath(), r.getPath().startsWith(SEARCH + "/"));
        String[] parts = r.getPath().substring(SEARCH.length() + 1).split("/");
        Map<String, String> result = new LinkedHashMap<>();
        for (int i = 0; i + 1 < parts.length; i += 2)
            result.put(URLDecoder.decode(parts[i], "UTF-8"), URLDecoder.decode(parts[i + 1], "UTF-8"));
        return result;
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> result = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) result.put(kv[i], kv[i + 1]);
        return result;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
