/*
 * Lists the programme entries of an RSS feed and opens a detail screen for the one tapped.
 * Neu1Operation downloads the feed whose address comes in the positioninter extra, then on the
 * main thread parses it, shows part of the channel title in a header view and builds one row per
 * item element, in document order, from its title. A SimpleAdapter binds each row's map, an empty
 * date and the title, to the row layout. A tap passes the row position and the same feed address
 * to TVP_InfoActivity, which downloads the feed again and reads the item at that position.
 */
package com.example.hansdieter.a313_tvp;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TVP_ListActivity extends ListActivity {


    ArrayList valueList = new ArrayList();
    HashMap<String, String> map = new HashMap<String, String>();
    String result = "";
    String pdatum;
    String ptitel;
    String poben;
    String pbild;
    /**
     * Map keys that the adapter binds to the datum and titel views of each row.
     */
    private static final String TAG_DATUM = "datum";
    private static final String TAG_TITEL = "titel";
    /**
     * Feed address from the positioninter extra; forwarded unchanged to the detail screen on a
     * tap.
     */
    String internet;
    String interzahl;
    String d;
    String ptext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvp__list);


        // The download task reads its address from the intent; its onPostExecute builds the list
        // on the main thread.
        new Neu1Operation().execute("https://www.tvspielfilm.de/tv-programm/rss/jetzt.xml");

    }


    private class Neu1Operation extends AsyncTask<String, Integer, String> {


        @Override


        protected String doInBackground(String... url) {

            Intent intentcp = getIntent();
            internet = intentcp.getStringExtra("positioninter");

            Intent intenzahl = getIntent();
            interzahl = intenzahl.getStringExtra("positionzahl");



            URL targetUrl;
            HttpURLConnection httpURLConnection = null;
            BufferedReader bufferedReader = null;
            StringBuilder sb = new StringBuilder();
            try {
                // the feed address comes from the intent, not from the execute() argument
                targetUrl = new URL(internet);
                httpURLConnection = (HttpURLConnection) targetUrl.openConnection();
                // Error statuses make getInputStream throw an IOException, and a malformed address
                // already fails in new URL with MalformedURLException; both end in a null result.
                InputStream inputStream = httpURLConnection.getInputStream();


                if (inputStream == null) {
                    return null;
                }

                // Without a charset argument the reader uses the platform default charset; each
                // line loses its terminator in readLine and gets "\n" back when appended.
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String inputLine;

                while ((inputLine = bufferedReader.readLine()) != null) {
                    sb.append(inputLine + "\n");
                }
                result = sb.toString();

                // An empty body is reported as null, the same as a failed request.
                if (sb.length() == 0) {
                    return null;

                } else {


                    publishProgress(1, 1);
                    return result;
                }


            } catch (IOException e) {

                return null;
            } finally {

                // Runs after every return in the try block, releasing connection and reader; close
                // errors are ignored.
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
            // A null result leaves the list empty and the header as inflated.
            if (result == null) {
                return;
            }


            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);
            // The date column of every row is filled from this, so each row shows an empty date.
            pdatum = "";
            try {
                List<HashMap<String, String>> valueList = new ArrayList<HashMap<String, String>>();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(result));

                Document doc = db.parse(is);


                // First title element in document order, which is the channel title when it comes
                // before the items.
                Element nameElement3 = (Element) doc.getElementsByTagName("title").item(0);
                NodeList nod1 = nameElement3.getChildNodes();
                // Only the first child node is read, which holds the text when the title is a
                // single text or CDATA node.
                poben = nod1.item(0).getNodeValue();

                // split takes a regular expression, here a plain hyphen; "Sender - Jetzt" gives
                // "Sender " and " Jetzt", and the second part is shown.
                String[] separated1 = poben.split("-");


                if (poben != null && !poben.trim().equals("") && poben != "null") {
                    TextView tv3 = findViewById(R.id.textView2);
                        // With no hyphen the array has one element and the whole title is shown;
                        // with several hyphens only the text between the first and second is
                        // shown.
                        tv3.setText(Html.fromHtml(separated1.length > 1 ? separated1[1] : poben));
                } else {
                    TextView tv3 = findViewById(R.id.textView2);
                    tv3.setVisibility(View.GONE);
                }


                NodeList nod = doc.getElementsByTagName("item");



                for (int i = 0; i < nod.getLength(); i++) {

                    // A fresh map per row, so rows never share or overwrite each other's values.
                    HashMap<String, String> map = new HashMap<String, String>();
                    Node no = nod.item(i);
                    Element fstElmnt = (Element) no;


                    NodeList nameList1 = fstElmnt.getElementsByTagName("title");
                    NodeList nameList2 = fstElmnt.getElementsByTagName("description");

                    Element nameElement1 = (Element) nameList1.item(0);
                    nameList1 = nameElement1.getChildNodes();
                    // Row title is the first child value of the item's first title element, the
                    // same rule as for the channel title.
                    ptitel = nameList1.item(0).getNodeValue();

                    Element nameElement2 = (Element) nameList2.item(0);
                    nameList2 = nameElement2.getChildNodes();


                    map.put(TAG_DATUM, pdatum);
                    map.put(TAG_TITEL, ptitel);


                    // Rows are added in item order, so list position pos equals the item index the
                    // detail screen uses with nod.item(i).
                    valueList.add(map);
                }




                    // For each row, the value under "datum" goes to R.id.datum and the value under
                    // "titel" to R.id.titel in the tvp_list layout.
                    SimpleAdapter sa = new SimpleAdapter(
                            TVP_ListActivity.this,
                            valueList,
                            R.layout.tvp_list,
                            new String[]{TAG_DATUM, TAG_TITEL},
                            new int[]{
                                    R.id.datum,
                                    R.id.titel,
                            }
                    );

                    setListAdapter(sa);

                    ListView lv = getListView();
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View plat,
                                                int pos, long id) {

                            Intent intent = new Intent(TVP_ListActivity.this, TVP_InfoActivity.class);

                            // The position travels as a decimal string, row 3 as "3", and the
                            // detail screen parses it back with Integer.parseInt.
                            d = String.valueOf(pos);
                            intent.putExtra("position", d);
                            // Passing the same address makes the detail screen fetch the same
                            // feed, which keeps the index pointing at the same entry while the
                            // feed is unchanged.
                            intent.putExtra("positioninter", internet);


                            startActivity(intent);
                        }


                    });



            } catch (ParserConfigurationException | SAXException | IOException e) {
            }


        }


    }
}
