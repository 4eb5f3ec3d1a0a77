/*
 * Fetches the whole body of a URL into memory with an HttpURLConnection GET on the calling thread
 * and returns it as a byte array. The caller gets null when the result is not usable: a response
 * code other than 200, a missing body stream, or any exception, which is printed rather than
 * thrown.
 */
package module.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {

    public static byte[] download(String url) {
        byte[] data = null;
        //文件缓存流
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        HttpURLConnection connection = null;
        try {
            System.out.println("---------------- 开始下载 " + url);
            URL mURL = new URL(url);
            connection = (HttpURLConnection) mURL.openConnection();
            // Both limits are in milliseconds, so a stalled connect or a five-second gap between
            // reads ends the download with an exception and a null result.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestMethod("GET");
            System.out.println("---------------- responseCode = " + connection.getResponseCode());
            if (connection.getResponseCode() == 200) {

                InputStream is = connection.getInputStream();
                if (is != null) {
                    // Copies in 1024-byte chunks; read returns the count actually filled, so a
                    // final chunk of 300 bytes writes only those 300.
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    while ((ch = is.read(buf)) != -1) {
                        bos.write(buf, 0, ch);
                    }
                } else {
                    return null;
                }
                bos.flush();
                System.out.println("---------------- 结束下载");
                data = bos.toByteArray();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the body's stream and releases the connection, also after a failed read.
            if (connection != null) {
                connection.disconnect();
            }
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
