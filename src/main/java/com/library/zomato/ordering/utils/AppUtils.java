package com.library.zomato.ordering.utils;

import android.text.Html;
import android.util.Log;

import com.library.zomato.ordering.vtdparsing.VTDNav;
import com.library.zomato.ordering.vtdparsing.XmlDocumentParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers shared by the SDK: logging, XML navigation, request parameters, prices and network.
 */
public class AppUtils {

	public static void log(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	/**
	 * Parses the stream and returns a navigator on its root element.
	 */
	public static VTDNav getNavigator(InputStream stream) throws Exception {
		XmlDocumentParser parser = new XmlDocumentParser();
		parser.setDoc(readBytes(stream));
		parser.parse(false);
		return parser.getNav();
	}

	static byte[] readBytes(InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = stream.read(buffer)) != -1)
			out.write(buffer, 0, n);
		stream.close();
		return out.toByteArray();
	}

	/**
	 * Text sent as HTML made plain, with the given Html.fromHtml flags.
	 */
	public static String formatText(String text, int flags) {
		return Html.fromHtml(text, flags).toString();
	}
}
