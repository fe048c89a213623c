/*
 * Tests account sign-in, file uploads, the IP city lookup and the location and config lists
 * against the running TestServer. Each test seeds the rows it needs with TestServer.add, then
 * calls a repository or the upload SDK and checks what comes back. Sign-in codes come from the
 * captcha helper, which asks for an SMS code and reads it back through Screens. The tests share
 * only the server started once before the class.
 */
package com.norvatec.multipoint.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.norvatec.multipoint.Screens;
import com.norvatec.multipoint.common.Constant;
import com.norvatec.multipoint.data.bean.City;
import com.norvatec.multipoint.data.bean.CityArea;
import com.norvatec.multipoint.data.bean.Dentist;
import com.norvatec.multipoint.data.bean.Operator;
import com.norvatec.multipoint.sal.thor.QueryApi;
import com.norvatec.multipoint.sal.thor.api.QueryResponse;
import com.norvatec.multipoint.sal.uc.Role;
import com.norvatec.multipoint.sal.uc.captcha.CaptchaStyle;
import com.norvatec.multipoint.utils.rx.RxException;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import stubserver.TestServer;

/** The user centre sign-in, the file store, the IP city and the dictionaries of the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndFilesTest {

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Test
    public void captchaLogsInAndANewPhoneRegisters() {
        AccountRepository accounts = new AccountRepository();
        String phone = "13912340001";
        String code = captcha(accounts, phone);
        // A wrong code is refused with 101, and the right code still signs in on the next line.
        assertEquals(101, assertThrows(RxException.class,
                () -> accounts.login(Role.multiPointDentist, phone, "000000x").blockingFirst()).getCode());
        // Signing in works for a phone that has no account yet; queryByUid then fails with 400
        // until addAccount creates one.
        Operator operator = accounts.login(Role.multiPointDentist, phone, code).blockingFirst();
        assertEquals(phone, operator.getUsername());
        assertEquals(400, assertThrows(RxException.class, () -> accounts.queryByUid(operator.getOptId()).blockingFirst()).getCode());

        Dentist dentist = new Dentist();
        dentist.setUserId(operator.getOptId());
        dentist.setTelephone(phone);
        dentist.setName("新医生");
        // The id returned by addAccount must match the account later found by uid, and a new
        // account has no dentists under it.
        Integer id = accounts.addAccount(dentist).blockingFirst().getId();
        Dentist account = accounts.queryByUid(operator.getOptId()).blockingFirst();
        assertEquals(id, account.getId());
        assertTrue(account.getDentists().isEmpty());

        // Counting the request made before sign-in, these are the second and third SMS requests
        // for the same phone, and a fourth is refused with 102.
        captcha(accounts, phone);
        captcha(accounts, phone);
        assertEquals(102, assertThrows(RxException.class, () -> accounts.getCaptcha(phone, CaptchaStyle.sms).blockingFirst()).getCode());
    }

    @Test
    public void anAccountComesWithItsDentistsSortedByPinyin() throws Exception {
        // The manager row is role 2 and carries userId 990101; the dentist rows below point at it
        // through "manager" with its record id.
        long manager = TestServer.add("multiPointDentist", "{\"name\":\"主账号\",\"role\":2,\"userId\":990101}").getLongValue("id");
        TestServer.add("multiPointDentist", "{\"name\":\"王医生\",\"pinyin\":\"wang\",\"role\":1,\"manager\":" + manager + "}");
        TestServer.add("multiPointDentist", "{\"name\":\"李医生\",\"pinyin\":\"li\",\"role\":1,\"manager\":" + manager + "}");
        // Those without pinyin go last and keep the order they came in.
        TestServer.add("multiPointDentist", "{\"name\":\"甲医生\",\"role\":1,\"manager\":" + manager + "}");
        TestServer.add("multiPointDentist", "{\"name\":\"乙医生\",\"role\":1,\"manager\":" + manager + "}");
        List<String> names = new ArrayList<>();
        // Looked up by the manager's userId 990101, not by its record id.
        for (Dentist dentist : new AccountRepository().queryByUid(990101).blockingFirst().getDentists()) {
            names.add(dentist.getName());
        }
        // "li" sorts before "wang", and the two rows without pinyin follow in insertion order.
        assertEquals(Arrays.asList("李医生", "王医生", "甲医生", "乙医生"), names);
    }

    @Test
    public void uploadsAnswerAsTheQiniuSdkExpects() throws Exception {
        // The upload token is the first data item of a thor query to the qiniu getToken path, sent
        // with no request body.
        String token = new QueryApi.Builder<String>().setRequest(null).setType(new TypeReference<QueryResponse<String>>() {
        }).execute(String.format(Constant.REQUEST_URL, "qiniu", "getToken")).getData().get(0);
        // A fixed zone with Constant.QINIU_UP_HOST and HTTPS off sends the SDK's uploads to that
        // host over plain HTTP.
        UploadManager uploads = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{Constant.QINIU_UP_HOST})).useHttps(false).build());
        // 5 * 1024 * 1024 + 7 = 5,242,887 bytes; seed 1 gives the same bytes on every run.
        byte[] large = new byte[5 * 1024 * 1024 + 7];
        new Random(1).nextBytes(large);
        for (byte[] content : new byte[][]{"avatar".getBytes(StandardCharsets.UTF_8), large}) {
            File file = File.createTempFile("upload", ".jpg");
            Files.write(file.toPath(), content);
            String key = "test/" + file.getName();
            ResponseInfo[] done = new ResponseInfo[1];
            // The completion handler only records the ResponseInfo; the test thread polls for it
            // below.
            uploads.put(file, key, token, (k, info, response) -> done[0] = info, null);
            // Up to 1000 rounds of 10 ms, about 10 s, idling the main looper each round so a
            // completion posted there can run; the loop ends as soon as done[0] is set.
            for (int i = 0; i < 1000 && done[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(String.valueOf(done[0]), done[0].isOK());
            // The server must hand back, under its base URL plus "files/" and the key, exactly the
            // bytes written to the temp file.
            assertArrayEquals(content, TestServer.get(System.getProperty("multipoint.server") + "files/" + key));
        }
    }

    @Test
    public void cityByIpAreasShopsAndConfigComeFromTheData() throws Exception {
        TestServer.add("ip", "{\"ip\":\"127.0.0.1\",\"adcode\":\"990000\",\"city\":\"测试市\"}");
        JSONObject ip = JSON.parseObject(new String(TestServer.get(Constant.IP_ADDRESS_URL), StandardCharsets.UTF_8));
        City city = new IPAddressRepository().getAddress().blockingFirst();
        assertNotNull(city.getId());
        assertEquals(ip.getInteger("adcode"), city.getId());

        TestServer.add("area", "{\"cid\":990000,\"aid\":990001,\"name\":\"测试区\"}");
        TestServer.add("multiPointLocationShop", "{\"cid\":990000,\"aid\":990001,\"name\":\"测试商圈\"}");
        LocationRepository locations = new LocationRepository();
        CityArea area = locations.queryCityArea(990000).blockingFirst().get(0);
        // CityArea maps the area's "aid" to its id and keeps its name.
        assertEquals("测试区 990001", area.getName() + " " + area.getId());
        assertEquals("测试商圈", locations.queryCityShop(990001).blockingFirst().get(0).getName());

        // Only presence is checked here, not particular values.
        assertNotNull(ConfigRepository.getInstance().queryVersion().blockingFirst().getVersionCode());
        assertNotNull(ConfigRepository.getInstance().queryCommonConfig().blockingFirst());
    }

    /** Asks for an SMS code and reads it from the server's console line. */
    private static String captcha(AccountRepository accounts, String phone) {
        Screens.server();
        accounts.getCaptcha(phone, CaptchaStyle.sms).blockingFirst();
        return Screens.captchaFor(phone);
    }
}
