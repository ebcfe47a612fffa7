/*
 * Shows one entry of an RSS feed in detail, taking the picture address from markup at the start of
 * the item's description instead of from an enclosure. onCreate reads the entry's index from the
 * position extra and starts Neu3Operation, which downloads the feed named in the positioninter
 * extra and, on the main thread, parses it, picks the item at that index and reads its title and
 * description. When the description starts with an img tag, the src value becomes the picture
 * address and the text after the tag becomes the shown description; Neu5Operation then fetches and
 * decodes that picture into the image view. Blank values hide their views.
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

public class TVP_RR_InfoActivity extends AppCompatActivity {
    String intid;
    String result = "";
    /**
     * Zero-based index of the item element to show, in document order.
     */
    Integer i;
    /**
     * Picture address cut out of the description markup; empty when the description does not begin
     * with an img tag.
     */
    String pbild;
    String ptitel;
    /**
     * Text shown to the user: what follows the img tag, or the whole description when there is
     * none.
     */
    String description;
    /**
     * Starts empty so the splitting below works on "" when the item's description has no child
     * node.
     */
    String description1 = "";
    String internet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvp__r__info);

        Intent intent = getIntent();
        intid = intent.getStringExtra("position");
        // The extra must be a decimal integer string, "2" selecting the third item; a missing or
        // non-numeric value throws NumberFormatException here.
        i = Integer.parseInt(intid);
        new Neu3Operation().execute("http://www.texxas.de/tv/regionalsender.xml");

    };

    /**
     * Downloads the picture found in the description and decodes it; every failure is reported as
     * null.
     */
    private class Neu5Operation extends AsyncTask<String, Integer, Bitmap> {

        @Override


        protected Bitmap doInBackground(String... params){
            try {
                URL url = new URL(params[0]);
                HttpURLConnection httpCon = (HttpURLConnection) url
                        .openConnection();
                // Non-200 status: the connection is released and the thrown exception lands in the
                // catch, which returns null.
                if (httpCon.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    httpCon.disconnect();
                    throw new Exception("Failed to connect");
                }
                InputStream is = httpCon.getInputStream();
                // decodeStream gives null for data that is not a decodable image.
                Bitmap   icon = BitmapFactory.decodeStream(is);
                httpCon.disconnect();
                return icon;

            } catch (Exception e) {


                return null;   }

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }



        @Override
        protected void onPostExecute(Bitmap img) {

            ImageView iv4=findViewById(R.id.imageView11);
            // Runs on the main thread; the bitmap, null or not, goes straight into the view.
            iv4.setImageBitmap(img);
        }
    }



    private class Neu3Operation extends AsyncTask<String, Integer, String> {


        @Override


        protected String doInBackground(String... url) {

            Intent intentcp = getIntent();
            internet = intentcp.getStringExtra("positioninter");


            URL targetUrl;
            HttpURLConnection httpURLConnection = null;
            BufferedReader bufferedReader = null;
            StringBuilder sb = new StringBuilder();
            try {
                // the feed address comes from the intent, not from the execute() argument
                targetUrl = new URL(internet);
                httpURLConnection = (HttpURLConnection) targetUrl.openConnection();
                // Error statuses make getInputStream throw an IOException, and a malformed address
                // throws MalformedURLException in new URL; both end in null.
                InputStream inputStream = httpURLConnection.getInputStream();


                if (inputStream == null) {
                    return null;
                }

                // Body decoded as UTF-8 whatever the server declares; lines are re-joined with
                // "\n" because readLine drops terminators.
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                String inputLine;

                while ((inputLine = bufferedReader.readLine()) != null) {
                    sb.append(inputLine + "\n");
                }
                result = sb.toString();

                // An empty body is treated as a failed download.
                if (sb.length() == 0) {
                    return null;

                } else {


                    publishProgress(1, 1);
                    return result;
                }


            } catch (IOException e) {

                return null;
            } finally {

                // Executes on every exit from the try block, including the returns; close errors
                // are ignored.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (final IOException e) {

                    }
                }
            }
        }




        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            // Null stands for any download failure; the views stay unchanged then.
            if (result == null) {
                return;
            }

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);

            try {
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(result));

                Document doc = db.parse(is);


                NodeList nod = doc.getElementsByTagName("item");

                // Item in document order at the index from the position extra.
                Node no = nod.item(i);

                Element fstElmnt = (Element) no;


                NodeList nameList1 = fstElmnt.getElementsByTagName("title");
                NodeList nameList2 = fstElmnt.getElementsByTagName("description");


                Element nameElement1 = (Element) nameList1.item(0);
                // Only the first child's value is read; an empty title element leaves ptitel null.
                nameList1 = nameElement1.getChildNodes();
                if (nameList1.getLength() != 0) {
                    ptitel = nameList1.item(0).getNodeValue();
                }


                Element nameElement2 = (Element) nameList2.item(0);
                nameList2 = nameElement2.getChildNodes();


                // With no child node the description stays "", which takes the else branch below
                // and ends with the description view hidden.
                if (nameList2.getLength() != 0) {
                    description1 = nameList2.item(0).getNodeValue();
                }


                // a description starting with an <img> tag carries the picture address before "alt="
                String quote="\"";
                // Worked example: <img src="p.jpg" alt="x">Sendung loses its quotes, giving <img
                // src=p.jpg alt=x>Sendung, which splits into "<img" and "p.jpg alt=x>Sendung".
                String [] separated1 = description1.replace(quote,"").split(" src=");
                String tag = separated1[0];

                // Only a description whose text before the first " src=" is exactly <img, after
                // trimming, takes this branch.
                if (tag.trim().equals("<img")) {
                    String [] separatedAlt = separated1[1].split("alt=");
                    // Continuing the example, separatedAlt[0] is "p.jpg " with the space before
                    // alt= kept.
                    pbild=separatedAlt[0];
                    // Splits the unaltered description at each quote followed by >, so the example
                    // gives "Sendung"; only the text up to a second such pair, if any, is kept.
                    String [] separatedTagEnd = description1.split("\">");
                    description=separatedTagEnd[1];
                }
                    else
                    {
                        // No leading img tag: the picture view will be hidden and the description
                        // is shown unchanged.
                        pbild ="";
                        description=description1;
                    }

                // A non-blank address starts the picture download, which fills the view later;
                // otherwise the view is set GONE and takes no layout space.
                if (pbild != null && ! pbild.trim().equals("") && pbild != "null")
                new Neu5Operation().execute(pbild);
                else  {
                    ImageView iv1 = findViewById(R.id.imageView11);
                    iv1.setVisibility(View.GONE);
                }


                if (ptitel != null && ! ptitel.trim().equals("") && ptitel != "null"){
                    TextView tv1=findViewById(R.id.textViewbezeichnung);
                    // Html.fromHtml turns markup and entities in the title into styled text.
                    tv1.setText(Html.fromHtml(ptitel));
                }
                else

                {
                    TextView tv1 = findViewById(R.id.textViewbezeichnung);
                    tv1.setVisibility(View.GONE);
                }



                // The text left after the img tag is rendered the same way; a blank one hides its
                // view.
                if (description != null && ! description.trim().equals("") && description != "null") {
                    TextView tv1 = findViewById(R.id.textViewbeschreibung);
                    tv1.setText(Html.fromHtml(description));




                }
                else
                {
                    TextView tv1 = findViewById(R.id.textViewbeschreibung);
                    tv1.setVisibility(View.GONE);
                }





            } catch (ParserConfigurationException | SAXException | IOException e) {

            }
        }
    }
}
