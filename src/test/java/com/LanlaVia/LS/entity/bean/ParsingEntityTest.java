/*
 * Checks ParsingEntity.parsing on a page request: the key comes back as text, and the params
 * object comes back as compact JSON text with its fields in their sent order. Text that is not
 * JSON parses to null. It runs under Robolectric with a plain Application instead of the app's
 * own.
 */
package com.LanlaVia.LS.entity.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParsingEntityTest {

    /** The page sends params as an object; every provider takes it as JSON text. */
    @Test
    public void pageRequestGivesKeyAndParamsText() {
        ParsingEntity request = ParsingEntity.parsing(
                "{\"key\":\"getBasicCommodity\",\"params\":{\"categorycode\":\"0101\",\"level\":2,\"pageindex\":1}}");
        assertEquals("getBasicCommodity", request.getKey());
        assertEquals("{\"categorycode\":\"0101\",\"level\":2,\"pageindex\":1}", request.getParams());
        assertNull(ParsingEntity.parsing("not json"));
    }
}
