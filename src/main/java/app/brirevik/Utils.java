/*
 * Static helpers shared by the screens: view lookup maps, unit and resource conversion, keyboard
 * and screen navigation, printing, status labels, timestamps, delimiter escaping, Base64, SHA-1
 * and AES. encryptAes and decryptAes derive the key and IV the same way through deriveKey, and
 * they use zero padding that decryption strips again, so both sides need the same passphrase and
 * salt. sha1 caches one digest instance for all callers.
 */
package app.brirevik;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import app.util.StringHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class Utils
{
	static SimpleDateFormat timestampFormat;
	static
	{
		new HashMap<>();
		timestampFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
	}
	private static String deviceInfo = null;
	private static MessageDigest sha1Digest;
	
	/**
	 * Needs API 21; the job uses default print attributes.
	 */
	@TargetApi(21)
	static PrintJob printWebView(WebView webView, String jobName)
	{
		PrintManager printManager = (PrintManager) webView.getContext().getSystemService(Context.PRINT_SERVICE);
		PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
		PrintAttributes printAttributes = new PrintAttributes.Builder().build();
		return printManager.print(jobName, printAdapter, printAttributes);
	}
	
	/**
	 * Maps one-letter product status codes to labels; unknown codes are returned unchanged, and
	 * status must be non-null.
	 */
	static String statusLabel(String status)
	{
		if (status.equals("O"))
			return "Open";
		else if (status.equals("K"))
			return "Out of stock";
		else if (status.equals("G"))
			return "Out of service";
		else
			return status;
	}
	
	static SparseArray<View> buildViewMap(ViewGroup container)
	{
		SparseArray<View> viewById = new SparseArray<>();
		collectViews(viewById, container);
		return viewById;
	}
	
	/**
	 * Walks the tree depth first and keys each view by its id. Views without an id (-1) are
	 * skipped, and a later view with the same id replaces an earlier one.
	 */
	static void collectViews(SparseArray<View> viewById, ViewGroup container)
	{
		View child;
		int id;
		for (int i=0; i<container.getChildCount(); i++)
		{
			child = container.getChildAt(i);
			id = child.getId();
			if (id > -1)
				viewById.put(id, child);
			if (child instanceof ViewGroup)
				collectViews(viewById, (ViewGroup) child);
		}
	}
	
	static float dpToPx(Context context, float dp)
	{
		// Example: 8 dp at density 2.0 gives 16 px.
		return (dp * context.getResources().getDisplayMetrics().density);
	}
	
	static int drawableId(Context context, String resName)
	{
		// Returns 0 when no drawable of that name exists in this package.
		return context.getResources().getIdentifier(StringHelper.concatStrings("drawable/", resName), null, context.getPackageName());
	}
	
	static String getDeviceInfo()
	{
		// Built once as brand and model joined by "|", then reused.
		if (deviceInfo == null)
			deviceInfo = TextUtils.join("|", new String[] { Build.BRAND, Build.MODEL });
		return deviceInfo;
	}
	
	static void hideKeyboard(Activity activity)
	{
		View view = activity.getCurrentFocus();
		// Does nothing when no view has focus.
		if (view != null)
		{
			view.clearFocus();
			try
			{
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			catch (Exception ex) {}
		}
	}
	
	static void startActivityWithData(Context context, Class nextActivity, String data, int flags)
	{
		Intent intent = new Intent(context, nextActivity);
		intent.setFlags(flags);
		if (data != null)
			intent.putExtra("data", data);
		// The caller's simple class name is always added as the "calling" extra, while the data
		// extra is added only when non-null.
		intent.putExtra("calling", context.getClass().getSimpleName());
		context.startActivity(intent);
	}
	
	@TargetApi(13)
	static void toggleViews(boolean show, final View targetView, final View masterView)
	{
		// Shows one view and hides the other; either may be null.
		if (targetView != null)
			targetView.setVisibility(show ? View.VISIBLE : View.GONE);
		if (masterView != null)
			masterView.setVisibility(show ? View.GONE : View.VISIBLE);
	}
	
	static byte[] encryptAes(String data, String passphrase, String salt)
	{
		byte[] result;
		try
		{
			byte[] sKeyData = salt.getBytes("UTF-8");
			byte[] keyBytes = deriveKey(passphrase.getBytes("UTF-8"), sKeyData);
			byte[] iv = deriveKey(keyBytes, sKeyData);
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
			
			// NoPadding needs whole 16-byte blocks, so the bytes are zero-filled up to the next
			// multiple, e.g. 20 bytes become 32; a multiple of 16 is left as is.
			int length = data.getBytes("UTF-8").length;
			int mod16 = length % 16;
			byte[] dataBytes = new byte[length + (mod16 == 0 ? 0 : 16 - mod16)];
			System.arraycopy(data.getBytes("UTF-8"), 0, dataBytes, 0, length);
			result = cipher.doFinal(dataBytes);
		}
		catch (Exception ex) {result = new byte[0];}
		// Any failure during setup or encryption yields an empty array rather than an exception.
		return result;
	}
	
	static byte[] sha1(byte[] data)
	{
		try
		{
			// The digest is created on first use and reused after that; a failure returns null.
			if (sha1Digest == null)
				sha1Digest = MessageDigest.getInstance("SHA-1");
			return sha1Digest.digest(data);
		}
		catch (Exception ex) {return null;}
	}
	
	static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}
	
	static String formatTimestamp(String s)
	{
		// Reads the first 14 characters as year, month, day, hour, minute and second, e.g.
		// "12345678901234" becomes "1234-56-78 90:12:34"; shorter text is returned unchanged.
		if (s.length() >= 14)
			return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8) + " " + s.substring(8, 10) + ":" + s.substring(10, 12) + ":" + s.substring(12, 14);
		else
			return s;
	}

	static byte[] sha1OfString(String s)
	{
		try {return sha1(s.getBytes("UTF-8"));}
		catch (Exception ex) {return null;}
	}
	
	static String escapeDelimiters(String s)
	{
		// Replaces "|" and newline with control characters so a value fits inside one field of a
		// pipe-separated, line-based message; unescapeDelimiters reverses this.
		return s.replace('|', '\001').replace('\n', '\013');
	}
	
	static String unescapeDelimiters(String s)
	{
		return s.replace('\001', '|').replace('\013', '\n');
	}
	
	static String base64Encode(byte[] data)
	{
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
	
	static String decryptAes(byte[] data, String passphrase, String salt) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] sKeyData = salt.getBytes("UTF-8");
		byte[] keyBytes = deriveKey(passphrase.getBytes("UTF-8"), sKeyData);
		byte[] iv = deriveKey(keyBytes, sKeyData);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
		byte[] outBytes = cipher.doFinal(data);
		int moidx;
		// Scans back past the trailing zero bytes that encryptAes added as padding.
		for (moidx=outBytes.length-1; moidx>=0; moidx--)
			if (outBytes[moidx] != 0)
				break;
		return new String(outBytes, 0, moidx+1, "UTF-8");
	}
	
	static byte[] base64Decode(String data)
	{
		return Base64.decode(data, Base64.NO_WRAP);
	}
	
	private static byte[] deriveKey(byte[] a, byte[] b)
	{
		// The result is the first 16 SHA-1 bytes of a followed by b. The IV repeats this step with
		// the derived key in place of the passphrase.
		byte[] tmp = new byte[a.length + b.length];
		System.arraycopy(a, 0, tmp, 0, a.length);
		System.arraycopy(b, 0, tmp, a.length, b.length);
		byte[] dg = sha1(tmp);
		byte[] res = new byte[16];
		System.arraycopy(dg, 0, res, 0, res.length);
		return res;
	}
}
