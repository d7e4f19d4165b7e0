package com.dallatia.camviewplus.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dallatia.camviewplus.tv.ui.MainScreen.waitFor;

import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.data.RSDeviceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PreviewControllerTest {

    @Test
    public void snapshotOfALivePreviewWritesAnImageFile() throws Exception {
        RSDevice dvr = RSDeviceTest.add(9000, "123456");
        waitFor(dvr.connected::get);
        RSChannel channel = dvr.channels.get(2);

        PreviewController preview = new PreviewController();
        assertEquals(RSDefine.RSErrorCode.rs_success, preview.startPreview(channel, RSDefine.StreamType.SubStream, status -> { }));
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "snap/ch3.jpg");
        assertEquals(RSDefine.RSErrorCode.rs_success, preview.capturePicture(picture.getPath()));

        assertTrue(picture.length() > 0);
        assertEquals(RSDefine.StreamType.SubStream, channel.streamType.get());
        preview.stopPreview();
    }
}
