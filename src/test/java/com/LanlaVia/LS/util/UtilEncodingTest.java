/*
 * Checks StringConvert's hex, TMC-line, GB2312 zone-code and Base64 conversions, then parsing of
 * the web files' XML config into a VersionVM.ResultBean, all under Robolectric so that
 * android.util.Base64 is available.
 */
package com.LanlaVia.LS.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.util.Base64;

import com.LanlaVia.LS.entity.response.VersionVM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilEncodingTest {

    /** The bytes scales, cash drawers and the page get from StringConvert. */
    @Test
    public void stringConvertEncodings() {
        // Hex digits are read in either case: "ff" and "AB" both give full bytes.
        assertArrayEquals(new byte[]{0x03, (byte) 0xFF, 0x30, (byte) 0xAB},
                StringConvert.hexStringToBytes2("03ff30AB"));
        // WeightUtil2OS looks for the lower-case "ab00" frame header.
        assertEquals("ab000f", StringConvert.bytesToHexString(new byte[]{(byte) 0xAB, 0x00, 0x0F}));
        assertEquals("AB000F", StringConvert.bytes2HexString(new byte[]{(byte) 0xAB, 0x00, 0x0F}));
        // One TMC command line, answered line by line by the scale.
        assertArrayEquals("!0N\r\n".getBytes(StandardCharsets.US_ASCII), StringConvert.convertStringToBytesForTMC("!0N"));
        // GB2312 zone/position codes: 啊 B0A1, full-width Ａ A3C1, full-width space A1A1, 苹 C6BB.
        assertEquals("1601033301013827", StringConvert.getWordCode("啊A 苹"));
        assertEquals("", StringConvert.getWordCode(null));
        // 200 x's push the Base64 text past 76 characters, where Base64.DEFAULT output would wrap,
        // so the result must come unwrapped.
        String json = "{\"name\":\"苹果\",\"list\":\"" + new String(new char[200]).replace('\0', 'x') + "\"}";
        String base64 = StringConvert.getBase64Result(json);
        assertFalse(base64.contains("\n"));
        assertEquals(json, new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8));
    }

    @Test
    public void parseWebFileConfig() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<config>\n"
                + "  <html_version>1.0.2</html_version>\n"
                + "  <zip_url>http://127.0.0.1:8080/h5/main.zip</zip_url>\n"
                + "  <congfig_url>http://127.0.0.1:8080/h5/main/web_file_config.xml</congfig_url>\n"
                + "  <desc>主屏</desc>\n</config>\n";
        // Tag names are read as they are written, congfig_url included.
        VersionVM.ResultBean bean = DataParseUtil.parseXml(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals("1.0.2", bean.getHtml_version());
        assertEquals("http://127.0.0.1:8080/h5/main.zip", bean.getZip_url());
        assertEquals("http://127.0.0.1:8080/h5/main/web_file_config.xml", bean.getCongfig_url());
        assertEquals("主屏", bean.getDesc());
    }
}
