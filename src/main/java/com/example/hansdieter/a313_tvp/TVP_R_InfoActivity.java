/*
 * Shows one entry of an XML feed. onCreate reads the entry index from the "position" extra and
 * starts Neu3Operation. Neu3Operation downloads the feed from the "positioninter" extra, then in
 * onPostExecute parses it with DOM, picks the item at that index and fills a title view and a
 * description view. When the description starts with an image tag, the image URL is split off and
 * passed to Neu5Operation, which downloads the bitmap in the background and puts it in the image
 * view. Any part that comes out empty hides its view instead.
 */
package com.example.hansdieter.a313_tvp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TVP_R_InfoActivity extends AppCompatActivity {

    /**
     * Holds the whole downloaded feed text; it is written on the background thread and reaches
     * onPostExecute as the return value of doInBackground.
     */
    String result = "";
    String pbild;
    String ptitel;
    /**
     * description1 is the raw description of the chosen item and starts as "", so the splitting
     * below still works when the description element has no text; description is the part actually
     * shown, with any leading image markup removed.
     */
    String description,description1 = "";
    /**
     * Index of the item to display, set once in onCreate and read later in onPostExecute on the UI
     * thread.
     */
    Integer i;
    String internet,intid;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvp__r__info);

        Intent cp = getIntent();
        intid = cp.getStringExtra("position");
        // parseInt throws NumberFormatException if the extra is missing or not a whole number, so
        // callers must pass "position" as a decimal string such as "3".
        i = Integer.parseInt(intid);

        // The download runs off the UI thread; every view on this screen is filled later, in
        // onPostExecute.
        new Neu3Operation().execute("http://www.texxas.de/tv/regionalsender.xml");

    }

    private class Neu5Operation extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected void onProgressUpdate(Integer... progress) {}

        /**
         * Returns null on a status other than 200 or on any failure, such as a bad URL or image
         * data that cannot be decoded; onPostExecute then hands null to the ImageView, which
         * leaves it empty.
         */
        protected Bitmap doInBackground(String... params) {
            try {
                URL url3 = new URL(params[0]);
                HttpURLConnection httpCon = (HttpURLConnection) url3.openConnection();
                if (httpCon.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    httpCon.disconnect();
                    throw new Exception("Failed to connect");
                }
                InputStream is = httpCon.getInputStream();
                Bitmap icon = BitmapFactory.decodeStream(is);
                httpCon.disconnect();
                return icon;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs on the UI thread after the download, so the view can be changed here.
         */
        protected void onPostExecute(Bitmap img) {
            ImageView iv4 = findViewById(R.id.imageView11);
            iv4.setImageBitmap(img);

        }
    }

    private class Neu3Operation extends AsyncTask<String, Integer, String> {
        @Override
        protected void onProgressUpdate(Integer... progress) {}

        /**
         * The feed address comes from the "positioninter" extra. Lines are joined with "\n" so the
         * text keeps its line breaks. An IOException or an empty body yields null, which
         * onPostExecute treats as nothing to show.
         */
        protected String doInBackground(String... url) {
            Intent cp = getIntent();
            internet = cp.getStringExtra("positioninter");

            HttpURLConnection urlConnection = null;
            InputStream inputStream;
            BufferedReader reader = null;
            try {
                URL url2 = new URL(internet);
                urlConnection = (HttpURLConnection) url2.openConnection();
                inputStream = urlConnection.getInputStream();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine + "\n");
                }
                result = sb.toString();
                if (sb.length() == 0) {
                    return null;
                }
            } catch (IOException e) {
                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }

            publishProgress(1, 1);

            return result;

        }

        /**
         * The result parameter is the value returned above and shadows the field of the same name.
         */
        protected void onPostExecute(String result) {
            if (result == null) {
                return;
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(result));
                Document doc = db.parse(is);

                // Items come back in document order, so i counts them from 0.
                NodeList nod = doc.getElementsByTagName("item");

                // item(i) gives null when i is at or past the item count, and the element lookups
                // below then fail, so i must be below the number of items.
                Node no = nod.item(i);

                Element fstElmnt = (Element) no;
                NodeList nameList1 = fstElmnt.getElementsByTagName("title");
                NodeList nameList2 = fstElmnt.getElementsByTagName("description");


                

                // Only the first title and the first description of the item are used, and only
                // the value of their first child node.
                Element nameElement1 = (Element) nameList1.item(0);
                nameList1 = nameElement1.getChildNodes();
                if (nameList1.getLength() != 0) {
                    ptitel = nameList1.item(0).getNodeValue();
                }

                Element nameElement2 = (Element) nameList2.item(0);
                nameList2 = nameElement2.getChildNodes();
                if (nameList2.getLength() != 0) {
                    description1 = nameList2.item(0).getNodeValue();
                }

                // when the description starts with an image tag, its src value is the picture URL
                String quote="\"";
                String[] separated1 = description1.replace(quote,"").split(" src=");
                String src = separated1.length > 1 ? separated1[1].split(" alt=")[0] : "";

                                    if (src.trim().equals("")){
                                        pbild = "";
                                        description=description1;
                                    }
                                    else {
                                        pbild=src;

                                        // This relies on the image tag ending in a quote followed
                                        // by >; in the example above, splitting the original text
                                        // on that pair gives "Text" as the second piece.
                                        description = description1.split("\">")[1];
                                    }
              
             

                // A blank image URL hides the image view, so no download is started for it.
                if (pbild == null || pbild.trim().equals("") || pbild=="null") {
                    ImageView iv1 = findViewById(R.id.imageView11);
                    iv1.setVisibility(View.GONE);
                }
                else {
                    new Neu5Operation().execute(pbild);
                }

                // Html.fromHtml renders any markup or entities in the title; a missing or
                // whitespace-only title hides its view.
                if (ptitel == null || ptitel.trim().equals("") || ptitel=="null") {
                    TextView tv1 = findViewById(R.id.textViewbezeichnung);
                    tv1.setVisibility(View.GONE);
                } else {
                    TextView tv = findViewById(R.id.textViewbezeichnung);
                    tv.setText(Html.fromHtml(ptitel));
                }
                // A whitespace-only description hides its view; otherwise the text left after the
                // image tag is rendered as HTML.
                if (description == null || description.trim().equals("") || description=="null") {
                    TextView tv3 = findViewById(R.id.textViewbeschreibung);
                    tv3.setVisibility(View.GONE);
                } else {
                    TextView tv2 = findViewById(R.id.textViewbeschreibung);
                    tv2.setText(Html.fromHtml(description));
                }


            } catch (ParserConfigurationException | SAXException | IOException e) {
            }
        }

    }
}
