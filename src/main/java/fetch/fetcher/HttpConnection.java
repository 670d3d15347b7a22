/*
 * Opens a connection to the given URL and returns the whole response body as one string. On any
 * exception inside the try, the method returns an empty string. Only closing the stream can throw
 * IOException to the caller.
 */
package fetch.fetcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {

    public String readUrl(String mapsApiDirectionsUrl) throws IOException {
        String data = "";
        InputStream istream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(mapsApiDirectionsUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            istream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(istream));
            StringBuffer sb = new StringBuffer();
            String line="";
            // readLine drops line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        }catch(Exception e){
        }finally{
            // Runs whether reading succeeded or not, releasing the stream and the connection.
            if (istream != null)
                istream.close();
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return data;
    }
}
