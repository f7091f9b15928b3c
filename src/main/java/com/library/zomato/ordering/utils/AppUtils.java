/*
 * Static helpers; the only state they share is callEnabled and the SDK singleton they read.
 * Network code builds query strings with getRequestParams, reads replies with getResponseStream
 * and readBytes, and turns the bytes into an XML navigator with getNavigator. Several methods are
 * other names for one helper and return exactly what it returns. handlePaymentSuccess builds on
 * updateTab: a paid order is stored, polled for and reported, then its page is opened.
 */
package com.library.zomato.ordering.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.PaymentResponse;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.notifications.DeepLinkRouter;
import com.library.zomato.ordering.notifications.ZomatoPollingService;
import com.library.zomato.ordering.order.OrderTabManager;
import com.library.zomato.ordering.vtdparsing.VTDNav;
import com.library.zomato.ordering.vtdparsing.XmlDocumentParser;

import org.apache.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * Helpers shared by the SDK: logging, XML navigation, request parameters, prices, network, bitmaps.
 */
public class AppUtils {

	/**
	 * Whether this device can place calls from the order pages.
	 */
	public static boolean callEnabled = true;

	public static void log(String tag, String message) {
		// String.valueOf turns a null message into "null" instead of failing.
		Log.d(tag, String.valueOf(message));
	}

	public static void logDebug(String tag, String message) {
		log(tag, message);
	}

	/**
	 * Parses the stream and returns a navigator on its root element.
	 */
	public static VTDNav getNavigator(InputStream stream) throws Exception {
		XmlDocumentParser parser = new XmlDocumentParser();
		// The whole stream is read into memory before parsing starts.
		parser.setDoc(readBytes(stream));
		parser.parse(false);
		return parser.getNav();
	}

	public static byte[] readBytes(InputStream stream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies in 8 KB chunks until read returns -1.
		byte[] buffer = new byte[8192];
		int n;
		while ((n = stream.read(buffer)) != -1)
			out.write(buffer, 0, n);
		// Closes the caller's stream, so it can't be read again afterwards.
		stream.close();
		return out.toByteArray();
	}

	/**
	 * Text sent as HTML made plain, with the given Html.fromHtml flags.
	 */
	public static String formatText(String text, int flags) {
		// Entities are decoded and tags dropped, so "a &amp; b" gives "a & b".
		return Html.fromHtml(text, flags).toString();
	}

	/**
	 * The parameters every API call carries, starting with "&": the SDK's source, the app id, the
	 * signed-in user's access uuid and the API key.
	 */
	public static String getRequestParams(Context context) {
		OrderSDK sdk = OrderSDK.getInstance();
		// With no signed-in user the access uuid is null, and the string holds "&access_uuid="
		// with an empty value. The source is added as it is, without encoding.
		return "&" + sdk.getSource() + "&uuid=" + encode(sdk.getApplicationID()) + "&access_uuid="
				+ encode(sdk.getAccess_uuid()) + "&client_id=" + encode(sdk.getApi_key());
	}

	static String encode(String value) {
		try {
			// Values are URL-encoded as UTF-8, so a space becomes "+"; null gives an empty string.
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static String getUrlParams(Context context) {
		return getRequestParams(context);
	}

	public static String getUrlParameters(Context context) {
		return getRequestParams(context);
	}

	public static String getCommonParams(Context context) {
		return getRequestParams(context);
	}

	public static String getCommonQuery(Context context) {
		return getRequestParams(context);
	}

	public static String getCommonQueryParams(Context context) {
		return getRequestParams(context);
	}

	/**
	 * The amount alone: whole amounts without decimals, others with two.
	 */
	public static String formatAmount(String currency, Double amount, boolean currencySuffix) {
		// 250.0 gives "250" and 99.5 gives "99.50". amount must not be null, because the
		// comparison unboxes it.
		return amount == Math.rint(amount) ? String.valueOf(amount.longValue())
				: new DecimalFormat("0.00").format(amount);
	}

	/**
	 * The amount with its currency before it, or after it when the currency is a suffix.
	 */
	public static String formatPrice(String currency, double amount, boolean currencySuffix) {
		String value = formatAmount(currency, amount, currencySuffix);
		// ("AED", 12.5, true) gives "12.50 AED", and ("$", 250, false) gives "$ 250".
		return currencySuffix ? value + " " + currency : currency + " " + value;
	}

	public static String formatPriceShort(String currency, double amount, boolean currencySuffix) {
		return formatPrice(currency, amount, currencySuffix);
	}

	public static String formatCurrency(String currency, double amount, boolean currencySuffix) {
		return formatPrice(currency, amount, currencySuffix);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A network that exists but is not connected yet counts as unavailable, and no active
		// network gives false.
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isLollipopOrAbove() {
		// True on API 21 and later.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static boolean isLollipop() {
		return isLollipopOrAbove();
	}

	public static boolean isStatusBarStyled() {
		return isLollipopOrAbove();
	}

	/**
	 * Only delivery and pickup together are offered.
	 */
	public static boolean isPickupOnly() {
		return false;
	}

	public static boolean isUserLoggedIn(Context context) {
		String accessUuid = OrderSDK.getInstance().getAccess_uuid();
		// A null, empty or whitespace-only access uuid counts as signed out.
		return accessUuid != null && accessUuid.trim().length() > 0;
	}

	/**
	 * Listeners are not registered for an activity that is going away.
	 */
	public static boolean isListenerDisabled(Activity activity) {
		// True while the activity is finishing, which is when listeners are skipped.
		return activity.isFinishing();
	}

	public static boolean shouldSkipPhoneListener(Activity activity) {
		return isListenerDisabled(activity);
	}

	public static void openDeepLink(Context context, String host, String id) {
		// The router receives a uri built from host and id.
		context.startActivity(new Intent(context, DeepLinkRouter.class).putExtra("uri", "zomato://" + host + "/" + id));
	}

	public static void hideKeyboard(Activity activity, View view) {
		// A null view does nothing. The keyboard is hidden through the view's window token, so the
		// view must be attached.
		if (view != null)
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * A layout of the view's text no wider than maxWidth.
	 */
	public static Layout measureText(TextView view, int maxWidth) {
		CharSequence text = view.getText();
		// The text's single-line width, rounded up and capped at maxWidth. Text 180.3 px wide with
		// a maxWidth of 150 gives 150, so the text wraps.
		int width = (int) Math.min(Math.ceil(Layout.getDesiredWidth(text, view.getPaint())), maxWidth);
		// Math.max keeps the width from going negative when maxWidth is negative.
		return StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), Math.max(width, 0)).build();
	}

	public static InputStream getResponseStream(HttpResponse response) throws IOException {
		// The entity's content stream; the caller must close it, as readBytes does.
		return response.getEntity().getContent();
	}

	public static InputStream wrapStream(HttpResponse response) throws IOException {
		return getResponseStream(response);
	}

	public static InputStream getInputStream(HttpResponse response) throws IOException {
		return getResponseStream(response);
	}

	public static InputStream toInputStream(HttpResponse response) throws IOException {
		return getResponseStream(response);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Doubles while halving again still leaves both sides at least the requested size. An 800
		// x 1000 image for 200 x 200 goes 1, 2, 4 and stops, since 1000 / 8 = 125 is below 200.
		// The result is always a power of two and at least 1.
		while (options.outHeight / (inSampleSize * 2) >= reqHeight
				&& options.outWidth / (inSampleSize * 2) >= reqWidth)
			inSampleSize *= 2;
		return inSampleSize;
	}

	static File bitmapFile(String url, Context context) {
		// The same url always gives the same file name in the app's cache directory, so saveBitmap
		// and loadCachedBitmap agree.
		return new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
	}

	public static Bitmap loadCachedBitmap(String url, Context context) {
		File file = bitmapFile(url, context);
		// Null when nothing has been saved for this url.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public static void saveBitmap(String url, Bitmap bitmap, Context context, Bitmap.CompressFormat format) {
		try (FileOutputStream out = new FileOutputStream(bitmapFile(url, context))) {
			// Quality 90, which lossless formats such as PNG ignore.
			bitmap.compress(format, 90, out);
		} catch (IOException e) {
			// A failed write is only logged, and the bitmap is simply not cached.
			e.printStackTrace();
		}
	}

	/**
	 * Blurs by scaling the bitmap down by the radius and back up.
	 */
	public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
		// 300 x 200 with radius 10 shrinks to 30 x 20, and the filtered upscale then smears it.
		// Each side stays at least 1 px. radius must be positive, because zero divides by zero.
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / radius),
				Math.max(1, bitmap.getHeight() / radius), true);
		return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	public static void clearMemory(Context context) {
		// Nothing happens when the SDK has no cache.
		if (OrderSDK.getInstance().cache != null)
			OrderSDK.getInstance().cache.clear();
	}

	/**
	 * Reports a tab to the host app. A new tab is also stored and polling started for it.
	 */
	public static void updateTab(ZTab tab, Context context, boolean isNew) {
		// Only a new tab is stored and starts polling of type "ordering_tab_status".
		if (isNew) {
			new OrderTabManager(context).addTab(tab);
			context.startService(new Intent(context, ZomatoPollingService.class).putExtra("type", "ordering_tab_status"));
		}
		// Every tab, new or not, is reported when the host has set a callback.
		if (OrderSDK.getInstance().getMainApplicationCallback() != null) {
			OrderSDK.getInstance().getMainApplicationCallback().zomatoGetTab(tab);
		}
	}

	/**
	 * A paid order: reported and stored as a new tab, then its details are opened.
	 */
	public static void handlePaymentSuccess(Activity activity, PaymentResponse response) {
		// The response must carry a tab. It is stored, and polling starts, before its details page
		// opens.
		updateTab(response.getTab(), activity.getApplicationContext(), true);
		OrderSDK.getInstance().openOrderDetailsPage(activity, response.getTab().getId());
		// Closes the payment screen once the details page has been started.
		activity.finish();
	}
}
