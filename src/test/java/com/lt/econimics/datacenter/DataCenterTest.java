/*
 * Robolectric tests that run DataCenter against a local TestHost server. Both callbacks append to
 * answers in arrival order, and answer(n) returns the nth entry once the list holds n, so each
 * test numbers its requests in the order sent. The first test logs in, posts a weibo with an 8x8
 * picture and checks that it comes first in the square list. The second checks that a wrong
 * password reports the login's own request code.
 */
package com.lt.econimics.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.lt.wanbao.TestHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataCenterTest {

    private final List<String> answers = new ArrayList<>();
    private int failedRequestCode;

    private final IDataCenter.IDataCenterEvent event = new IDataCenter.IDataCenterEvent() {
        @Override
        public void onDataRequestFail(int requestCode, String requestErrorStr) {
            failedRequestCode = requestCode;
            answers.add(requestErrorStr);
        }

        @Override
        public void onDataRequestSucc(String requestStr) {
            answers.add(requestStr);
        }
    };

    /**
     * The proxy is a singleton, so request codes keep counting across tests; the second test
     * compares against the code login returned rather than a fixed number.
     */
    private final IDataCenter center = DataCenter.getInstance();

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
    }

    private String answer(int count) throws Exception {
        TestHost.waitFor(() -> answers.size() == count);
        // count is 1-based: answer(1) is the first reply received.
        return answers.get(count - 1);
    }

    @Test
    public void loginSendWeiboWithPictureAndFindItInTheList() throws Exception {
        center.login(event, HttpManager.HttpMethod.POST, "reader", "wanbao2026", "key");
        // The token from the login reply is passed to the requests that follow.
        String token = new JSONObject(answer(1)).getString("access_token");
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        center.sendWeibo(event, HttpManager.HttpMethod.POST, token, "收盘上涨", picture);
        answer(2);
        center.getSquareWeibos(event, HttpManager.HttpMethod.GET, token, 20, 1);
        JSONObject newest = new JSONArray(answer(3)).getJSONObject(0);
        assertEquals("收盘上涨", newest.getString("content"));
        assertEquals("读者", newest.getString("author"));
        assertTrue(newest.getInt("pic_size") > 0);
    }

    @Test
    public void wrongPasswordFailsWithTheRequestCode() throws Exception {
        int requestCode = center.login(event, HttpManager.HttpMethod.POST, "reader", "wrong", "key");
        // The failure text is the exception's toString, which includes readAnswer's "HTTP 403"
        // message.
        assertTrue(answer(1).contains("403"));
        assertEquals(requestCode, failedRequestCode);
    }
}
