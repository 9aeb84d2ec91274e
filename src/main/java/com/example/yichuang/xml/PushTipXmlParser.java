/*
 * Pull-parses an XML list of PushTipSetting elements into PushTip objects. The first attribute of
 * each element becomes its key, and the text of known child tags fills its fields. At each closing
 * PushTipSetting the tip is kept only if isUse is "1" and its isOBD value either equals the device
 * type given to the constructor or is "2". The list is created on the start-of-document event,
 * which is the first event after setInput.
 */
package com.example.yichuang.xml;

import android.util.Xml;

import com.example.yichuang.entity.PushTip;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PushTipXmlParser {
	private String deviceType;

	public PushTipXmlParser(String deviceType) {
		super();
		this.deviceType = deviceType;
	}

	public List<PushTip> parse(InputStream is) throws IOException,
			XmlPullParserException {
		List<PushTip> pushTips = null;
		PushTip pushTip = null;
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式

		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				pushTips = new ArrayList<PushTip>();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("PushTipSetting")) {
					pushTip = new PushTip();
					// Takes the first attribute by position, whatever its name.
					pushTip.key = parser.getAttributeValue(0);
				} else if (pushTip != null) {

					if (parser.getName().equals("imgResKey")) {
						// Moves to the element's text event to read its content. The next call at
						// the loop's end then steps past that text.
						eventType = parser.next();
						pushTip.iconName = parser.getText();
					} else if (parser.getName().equals("explain")) {
						eventType = parser.next();
						pushTip.explainName = parser.getText();
					} else if (parser.getName().equals("cie_value")) {
						eventType = parser.next();
						pushTip.defaultState = parser.getText();
					} else if (parser.getName().equals("pushType")) {
						eventType = parser.next();
						pushTip.pushType = parser.getText();
					} else if (parser.getName().equals("isOBD")) {
						eventType = parser.next();
						pushTip.deviceType = parser.getText();
					} else if (parser.getName().equals("isUse")) {
						eventType = parser.next();
						pushTip.pushTipState = parser.getText();
					} else if (parser.getName().equals("getSwitch")) {
						eventType = parser.next();
						pushTip.readStype = parser.getText();
					} else if (parser.getName().equals("setSwitch")) {
						eventType = parser.next();
						pushTip.writeStype = parser.getText();
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("PushTipSetting")) {
                    // For example, with deviceType "1": isUse "1" with isOBD "2" is kept, isUse
                    // "1" with isOBD "0" is dropped, and isUse "0" is always dropped.
                    if (pushTip.pushTipState.equals("1")) {
                        if (deviceType.equals(pushTip.deviceType) || pushTip.deviceType.equals("2")) {
                            pushTips.add(pushTip);
                        }
                    }
					// Clearing the current tip stops later stray child tags from changing a tip
					// that has already been finished.
					pushTip = null;
				}
				break;
			}
			eventType = parser.next(); // 进入下一个元素并触发相应事件
		}
		return pushTips;
	}

}
