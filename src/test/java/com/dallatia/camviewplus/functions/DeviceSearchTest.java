package com.dallatia.camviewplus.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.sdkwrapper.callback.SearchCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceSearchTest {

    @Test
    public void lanSearchReportsTheConfiguredRecordersThenEnds() throws Exception {
        List<String> found = new ArrayList<>();
        CountDownLatch ended = new CountDownLatch(1);
        SearchCallback callback = message -> {
            if (message == null) {
                ended.countDown();
            } else {
                found.add(message);
            }
        };

        assertEquals(RSDefine.RSErrorCode.rs_success, new DeviceSearch().searchDevice("default", "", "", callback));
        assertTrue(ended.await(10, TimeUnit.SECONDS));

        List<String> summary = new ArrayList<>();
        for (String message : found) {
            JSONObject json = new JSONObject(message);
            summary.add(json.getString("device name") + " " + json.getString("device type") + " "
                    + json.getString("ip") + ":" + json.getString("media port"));
        }
        assertEquals("[DVR-Lab DVR 127.0.0.1:9000, NVR-Lab NVR 127.0.0.1:9001, IPC-Lab IPC 127.0.0.1:9002]", summary.toString());
    }
}
