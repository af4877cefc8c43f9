package app.brirevik;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import yar.otomax.fatchurr8923.R;

public class MyApplication extends Application
{

    public MyApplication()
    {
        rupiahFormat = "Rp. %s";
        headline = "";
        isMember = false;
        statusLabels = new HashMap();
        isRunning = false;
        sessionCookie = null;
        numberPattern = "#,##0.####";
        textOverrides = new HashMap();
        keepAliveApplied = false;
        serverHost = null;
        deviceInfo = null;
    }

    String getDeviceToken()
    {
        byte digest[] = Utils.sha1OfString(getDeviceInfo());
        return Utils.base64Encode(digest);
    }

    String formatRupiah(double d)
    {
        return String.format(rupiahFormat, new Object[] {
            formatNumber(d)
        });
    }

    String getStatusText(String s)
    {
        String label;
        try {
            short code = Short.parseShort(s);
            label = (String)statusLabels.get(s);
            if(label == null)
                if(code < 20)
                    label = (String)statusLabels.get("0");
                else
                if(code > 40)
                    label = (String)statusLabels.get("40");
            if(label == null)
                if(code >= 40)
                    label = "Failed";
                else
                if(code == 20)
                    label = "Succeed";
                else
                    label = "In process";
        }
        catch(Exception e)
        {
            return s; 
        }
        return label;
    }

    String postRequest(String path, String body)
        throws IOException
    {
        String result;
        URL url = new URL(String.format("http://%s/ap/%s/%s", getServerHost(), getAppId(), path));
        HttpURLConnection httpurlconnection = (HttpURLConnection)url.openConnection();
        httpurlconnection.setConnectTimeout(90000);
        httpurlconnection.setReadTimeout(90000);
        if(sessionCookie == null)
            sessionCookie = readFileText("cookie");
        if(sessionCookie != null)
            httpurlconnection.setRequestProperty("Cookie", sessionCookie);
        result = "EOFException";
        try
        {
            if(body != null && body.length() > 0)
            {
                httpurlconnection.setDoOutput(true);
                httpurlconnection.setRequestProperty("Content-Type", "O");
                DataOutputStream dataoutputstream = new DataOutputStream(httpurlconnection.getOutputStream());
                dataoutputstream.writeBytes(body);
                dataoutputstream.flush();
                dataoutputstream.close();
            }
            InputStream inputstream = httpurlconnection.getResponseCode() == 200 ? httpurlconnection.getInputStream() : httpurlconnection.getErrorStream();
            String setCookie = httpurlconnection.getHeaderField("Set-Cookie");
            if(setCookie != null)
            {
                sessionCookie = setCookie.split(";")[0];
                saveText("cookie", sessionCookie);
            }
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            byte buffer[] = new byte[256];
            int count;
            while((count = inputstream.read(buffer)) >= 0)
                bytearrayoutputstream.write(buffer, 0, count);
            return bytearrayoutputstream.toString("UTF-8").trim();
        }
        catch(EOFException e)
        {
        }
        catch(Exception exception)
        {
            result = exception.getLocalizedMessage();
        }
        finally
        {
            httpurlconnection.disconnect();
        }
        return result;
    }

    void applyLoginResult(Context context, String user, String pass, String data, int flags)
    {
        password = pass;
        username = user;
        saveText("logged", (new StringBuilder()).append(user).append("|").append(pass).toString());
        if(data != null) {
            String sections[] = data.split("\n", -1);
            headline = sections[0];
            BaseListAdapter baselistadapter;
            String menuLines[];
            String accountFields[] = sections[1].split("\\|", -1);
            agentCode = accountFields[0];
            agentName = accountFields[1];
            balance = Double.parseDouble(accountFields[2]);
            Double.parseDouble(accountFields[3]);
            Integer.parseInt(accountFields[4]);
            isMember = sections[2].split("\\|", -1)[0].equals("1");
            if(bannerList == null)
                bannerList = new BannerPagerAdapter(context, new ArrayList());
            else
                bannerList.viewsByPosition.clear();
            bannerList.items.clear();
            if(sections.length > 3 && sections[3].length() > 0)
            {
                String bannerText = Utils.unescapeDelimiters(sections[3]);
                if(bannerText != null && bannerText.length() > 0)
                {
                    String bannerLines[] = bannerText.split("\\n");
                    for(int j = 0; j < bannerLines.length; j++)
                    {
                        String bannerFields[] = bannerLines[j].trim().split("\\|", -1);
                        if(bannerFields.length >= 2)
                            bannerList.items.add(bannerFields);
                    }
                }
            }
            baselistadapter = menuAdapter;
            if(baselistadapter == null)
                menuAdapter = new MenuAdapter(context);
            else
                baselistadapter.items.clear();
            if(sections.length > 4 && sections[4].length() > 0)
            {
                menuLines = sections[4].replace('\u000B', '\n').split("\\n");
                for(int k = 0; k < menuLines.length; k++)
                {
                    String fields[] = menuLines[k].split("\\|", -1);
                    if(fields.length < 2)
                        continue;
                    MenuItemData menuitemdata = new MenuItemData(fields[0], Utils.unescapeDelimiters(fields[1]));
                    if(fields.length > 2)
                    {
                        menuitemdata.icon = Utils.unescapeDelimiters(fields[2]);
                        if(fields.length > 3)
                        {
                            menuitemdata.title = Utils.unescapeDelimiters(fields[3]);
                            if(fields.length > 4)
                            {
                                menuitemdata.nominals = Utils.unescapeDelimiters(fields[4]);
                                if(fields.length > 5)
                                {
                                    menuitemdata.qtyShown = fields[5].equals("1");
                                    if(fields.length > 6)
                                    {
                                        menuitemdata.provider = Utils.unescapeDelimiters(fields[6]);
                                        if(fields.length > 7)
                                        {
                                            menuitemdata.products = Utils.unescapeDelimiters(fields[7]);
                                            if(fields.length > 8)
                                            {
                                                menuitemdata.url = Utils.unescapeDelimiters(fields[8]);
                                                if(fields.length > 9)
                                                {
                                                    menuitemdata.destinationHint = Utils.unescapeDelimiters(fields[9]);
                                                    if(fields.length > 10)
                                                    {
                                                        menuitemdata.productHint = Utils.unescapeDelimiters(fields[10]);
                                                        if(fields.length > 11)
                                                        {
                                                            menuitemdata.qtyHint = Utils.unescapeDelimiters(fields[11]);
                                                            if(fields.length > 12)
                                                            {
                                                                menuitemdata.buyLabel = Utils.unescapeDelimiters(fields[12]);
                                                                if(fields.length > 13)
                                                                {
                                                                    Utils.unescapeDelimiters(fields[13]);
                                                                    if(fields.length > 14)
                                                                    {
                                                                        fields[14].equals("1");
                                                                        if(fields.length > 15)
                                                                        {
                                                                            menuitemdata.hideDestination = fields[15].equals("1");
                                                                            if(fields.length > 16)
                                                                                menuitemdata.hideProduct = fields[16].equals("1");
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    menuAdapter.items.add(menuitemdata);
                }
            }
            if(sections.length > 5 && sections[5].length() > 0)
            {
                sections[5] = Utils.unescapeDelimiters(sections[5]);
                loadTextOverrides(sections[5]);
            }
            if(sections.length > 6 && sections[6].length() > 0)
            {
                String statusText = Utils.unescapeDelimiters(sections[6]);
                for(String line : statusText.split("\\n"))
                {
                    int l = line.indexOf('=');
                    if(l != -1)
                        statusLabels.put(line.substring(0, l), line.substring(l + 1).trim());
                }
            }
        }
        Utils.startActivityWithData(context, ActivityMain.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | flags);
    }

    void setFieldHint(EditText edittext, String s)
    {
        ViewParent viewparent = edittext.getParent();
        byte depth = 0;
        boolean flag = false;
        // look up to four levels for an enclosing TextInputLayout
        while(!flag && depth < 4) 
        {
            depth++;
            if(viewparent == null)
                flag = true;
            else
            if(viewparent instanceof TextInputLayout)
                flag = true;
            else
                viewparent = viewparent.getParent();
        }
        if(viewparent instanceof TextInputLayout)
            ((TextInputLayout) (viewparent)).setHint(s);
        else
            edittext.setHint(s);
    }

    void setFieldHintKey(EditText edittext, String key, String fallback)
    {
        setFieldHint(edittext, getTextOverride(key, fallback));
    }

    void setTextFromKey(TextView textview, String key, String fallback)
    {
        textview.setText(getTextOverride(key, fallback));
    }

    boolean saveFile(String s, byte data[])
    {
        try(FileOutputStream fileoutputstream = openFileOutput(s, MODE_PRIVATE))
        {
            fileoutputstream.write(data);
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    Bitmap downloadBitmap(String s, String fileName)
    {
        System.out.println((new StringBuilder()).append("DOWNLOAD ").append(s).toString());
        Bitmap bitmap = null;
        try(InputStream inputstream = (new URL(s)).openStream())
        {
            byte buffer[] = new byte[1024];
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            while(true)
            {
                int i = inputstream.read(buffer, 0, buffer.length);
                if(i <= 0)
                    break;
                bytearrayoutputstream.write(buffer, 0, i);
            }
            byte data[] = bytearrayoutputstream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if(fileName != null)
                saveFile(fileName, data);
            bytearrayoutputstream.close();
            return bitmap;
        }
        catch(Exception e)
        {
        }
        return bitmap;
    }

    @SuppressLint("HardwareIds")
    String getDeviceInfo()
    {
        if(deviceInfo == null)
        {
            String deviceId = "";
            try
            {
                TelephonyManager telephonymanager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telephonymanager.getDeviceId();
            }
            catch(SecurityException e)
            {
            }
            deviceInfo = TextUtils.join("|", new Object[] {
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), Build.ID, Build.SERIAL, deviceId, Utils.getDeviceInfo()
            });
        }
        return deviceInfo;
    }

    String formatNumber(double d)
    {
        if(decimalFormat == null)
            decimalFormat = new DecimalFormat(numberPattern);
        try
        {
            return decimalFormat.format(d);
        }
        catch(Exception e)
        {
            return String.valueOf(d);
        }
    }

    String formatAmount(String s)
    {
        try
        {
            s = formatRupiah(Double.parseDouble(s));
        }
        catch(Exception e)
        {
            return s;
        }
        return s;
    }

    String formatNumberText(String s)
    {
        try
        {
            s = formatNumber(Double.parseDouble(s));
        }
        catch(Exception e)
        {
            return s;
        }
        return s;
    }

    String getTextOverride(String key, String fallback)
    {
        String override;
        override = (String)textOverrides.get(key);
        if(override != null)
            fallback = override;
        return fallback.replace("\\n", "\n");
    }

    boolean fetchChallenge()
    {
        try
        {
            String timestamp = Utils.timestampFormat.format(new Date());
            String request = Utils.base64Encode(Utils.encryptAes((new StringBuilder()).append(getAppId()).append("|").append(timestamp).toString(), "nr3vLL4k3aTXvoaDunvHuBlZDVUvYTp9IcGQV2QS/aU", getAppId()));
            String response = postRequest("cha", (new StringBuilder()).append("OX|").append(request).toString());
            if(response.startsWith("OX|0|"))
            {
                String decrypted = Utils.decryptAes(Utils.base64Decode(response.substring(5)), timestamp, "nr3vLL4k3aTXvoaDunvHuBlZDVUvYTp9IcGQV2QS/aU");
                String parts[] = decrypted.split("\\|", -1);
                if(parts.length < 2)
                    throw new Exception("Invalid cha response");
                userId = parts[0];
                userName = parts[1];
                return true;
            }
            if(response.startsWith("OX|"))
                response = response.substring(5);
            throw new Exception(response);
        }
        catch(Throwable throwable)
        {
            throw rethrow(throwable);
        }
    }

    Bitmap loadBitmapFile(String s)
    {
        try
        {
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            byte buffer[] = new byte[255];
            FileInputStream fileinputstream = openFileInput(s);
            do
            {
                int i = fileinputstream.read(buffer, 0, buffer.length);
                if(i > 0)
                    bytearrayoutputstream.write(buffer, 0, i);
                else
                {
                    fileinputstream.close();
                    byte data[] = bytearrayoutputstream.toByteArray();
                    bytearrayoutputstream.close();
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } while(true);
        }
        catch(Exception e)
        {
            return null;
        }
    }

    String getServerHost()
    {
        if(Utils.isEmpty(serverHost))
            serverHost = getString(R.string.server_host);
        return serverHost;
    }

    boolean saveText(String s, String text)
    {
        try
        {
            byte data[] = text.getBytes("UTF-8");
            return saveFile(s, data);
        }
        catch(Exception e)
        {
            return false;
        }
    }

    Bitmap downloadImage(String s)
    {
        return downloadBitmap(s, null);
    }

    String getAppId()
    {
        if(Utils.isEmpty(appId))
        {
            appId = "yar.otomax.demoagent01".substring("yar.otomax.demoagent01".lastIndexOf(".") + 1);
            if(appId.startsWith("ox_"))
                appId = appId.substring(3);
        }
        return appId;
    }

    synchronized void configureKeepAlive()
    {
        if(!keepAliveApplied)
        {
            if(Integer.parseInt(Build.VERSION.SDK) < 8)
                System.setProperty("http.keepAlive", "false");
            keepAliveApplied = true;
        }
    }

    void loadTextOverrides(String s)
    {
        if(s.length() == 0)
            return;
        String lines[] = s.split("\\n");
        int count = lines.length;
        for(int i = 0; i < count; i++)
        {
            String line = lines[i];
            int k = line.indexOf("=");
            if(k == -1)
                textOverrides.put(line.trim(), "");
            else
                textOverrides.put(line.substring(0, k).trim(), line.substring(k + 1).trim());
        }

    }

    String readFileText(String s)
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        byte buffer[] = new byte[255];
        try
        {
            FileInputStream fileinputstream = this.openFileInput(s);
            do
            {
                int i;

                i = fileinputstream.read(buffer, 0, buffer.length);

                if(i <= 0)
                    break;
                bytearrayoutputstream.write(buffer, 0, i);
            }
            while(true);
            fileinputstream.close();
        }
        catch(Exception e)
        {
            return null;
        }
        return bytearrayoutputstream.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
    {
        throw (T)throwable;
    }

    String rupiahFormat;
    BaseActivity appContext;
    String userId;
    String userName;
    String agentCode;
    String agentName;
    String password;
    String username;
    double balance;
    String headline;
    boolean isMember;
    HashMap statusLabels;
    TransactionListAdapter historyList;
    BaseListAdapter menuAdapter;
    MutasiAdapter mutasiList;
    TicketListAdapter ticketList;
    NotificationAdapter notifList;
    BannerPagerAdapter bannerList;
    private String appId;
    boolean isRunning;
    boolean hideRegister;
    String sessionCookie;
    private String numberPattern;
    private DecimalFormat decimalFormat;
    final HashMap textOverrides;
    private boolean keepAliveApplied;
    private String serverHost;
    private String deviceInfo;
}
