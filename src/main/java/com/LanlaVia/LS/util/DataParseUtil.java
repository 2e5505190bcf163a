/*
 * Reads an XML config stream into a version bean, with one setter for each recognised tag name.
 * Tags missing from the document leave their fields unset, unknown tags are passed over, and a tag
 * that appears twice keeps its last value. The stream is closed here whether parsing succeeds or
 * throws.
 */
package com.LanlaVia.LS.util;

import android.util.Xml;

import com.LanlaVia.LS.entity.response.VersionVM;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 解析h5包的web_file_config.xml（本地或服务器上的），每个字段一个同名标签，如&lt;html_version&gt;1.0.2&lt;/html_version&gt;
 */
public class DataParseUtil {

    public static VersionVM.ResultBean parseXml(InputStream is) throws XmlPullParserException, IOException {
        VersionVM.ResultBean bean = new VersionVM.ResultBean();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags are handled; text, end tags and other events just move the
                // parser on.
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // nextText returns the element's text and leaves the parser on its end tag; it
                // throws if the element has child elements.
                switch (parser.getName()) {
                    case "html_version": bean.setHtml_version(parser.nextText()); break;
                    case "html_minimum_version": bean.setHtml_minimum_version(parser.nextText()); break;
                    case "package_name": bean.setPackage_name(parser.nextText()); break;
                    case "cover_path": bean.setCover_path(parser.nextText()); break;
                    case "md5": bean.setMd5(parser.nextText()); break;
                    case "size": bean.setSize(parser.nextText()); break;
                    case "roll_backup": bean.setRoll_backup(parser.nextText()); break;
                    case "update_mode": bean.setUpdate_mode(parser.nextText()); break;
                    case "zip_url": bean.setZip_url(parser.nextText()); break;
                    case "congfig_url": bean.setCongfig_url(parser.nextText()); break;
                    case "desc": bean.setDesc(parser.nextText()); break;
                    // An unknown tag is passed over but not its contents: the loop still visits
                    // its children, so a known tag nested inside it is read too.
                    default: break;
                }
            }
        } finally {
            // Closed in finally, so callers need not close the stream, even when parsing throws.
            is.close();
        }
        return bean;
    }
}
