package com.dallatia.camviewplus.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigReaderTest {

    @Test
    public void putStoresByTypeAndGettersReadBackWithDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(ConfigReader.getBoolean(context, "evaluateState"));
        assertEquals(0L, ConfigReader.getLong(context, "installDate"));

        ConfigReader.put(context, "evaluateState", true);
        ConfigReader.put(context, "installDate", 1700000000000L);

        assertTrue(ConfigReader.getBoolean(context, "evaluateState"));
        assertEquals(1700000000000L, ConfigReader.getLong(context, "installDate"));
    }
}
