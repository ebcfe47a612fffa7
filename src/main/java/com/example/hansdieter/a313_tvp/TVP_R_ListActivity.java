/*
 * Shows an XML feed as a clickable list. Neu2Operation downloads the feed from the "positioninter"
 * extra, and its onPostExecute parses it with DOM. It shows the first description element above
 * the list and builds one row per item with the item's date and title. Tapping a row starts
 * TVP_RR_InfoActivity with the row index and the same feed URL, so the detail screen downloads the
 * feed again and finds the entry by its index. This hand-off depends on rows and items matching
 * one to one and in document order.
 */
package com.example.hansdieter.a313_tvp;

import android.app.ListActivity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class TVP_R_ListActivity extends ListActivity {


    /**
     * Keys for each row map; the adapter binds them to R.id.datum and R.id.titel in the row
     * layout.
     */
    private static final String TAG_DATUM = "datum";
    private static final String TAG_TITEL = "titel";

    String result = "";
    String d;
    String psub;
    String pdatum;
    String ptitel;
    String ptext;
    String pdes;
    String pbild;
    String interzahl;
    String internet;

    /**
     * The list handed to the adapter is a local variable of the same name in onPostExecute, not
     * this field.
     */
    ArrayList valueList = new ArrayList();
    HashMap<String, String> map = new HashMap<String, String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvp__r__list);
        new Neu2Operation().execute("https://www.klack.de/xml/2015RSS.xml");

    }


    private class Neu2Operation extends AsyncTask<String, Integer, String> {
        @Override
        protected void onProgressUpdate(Integer... progress) {}

        /**
         * Both extras are read on the background thread. The feed text is built line by line with
         * "\n". Any IOException or an empty body returns null, and onPostExecute then leaves the
         * screen unfilled.
         */
        protected String doInBackground(String... url) {
            
            Intent cp = getIntent();
            internet = cp.getStringExtra("positioninter");
            Intent intenzahl=getIntent();
            interzahl = intenzahl.getStringExtra("positionzahl");
            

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
            // Any failure returns null above, so reaching this line means result holds a non-empty
            // feed text.
            return result;
        }

        protected void onPostExecute(String result) {
            if (result == null) {
                return;
            }
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            pdatum = "";
            try {
                List valueList = new ArrayList();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(result));
                Document doc = db.parse(is);

                // Takes the first description element anywhere in the document, in document order;
                // nothing ties it to a particular parent element.
                Element nameElementdes = (Element) doc.getElementsByTagName("description").item(0);
                if (nameElementdes != null && nameElementdes.hasChildNodes()) {
                    NodeList nod1 = nameElementdes.getChildNodes();
                    pdes = nod1.item(0).getNodeValue();
                }

                // A missing or whitespace-only description hides the header view; otherwise its
                // HTML is rendered.
                if (pdes == null || pdes.trim().equals("") || pdes=="null") {
                    TextView tv1 = findViewById(R.id.textView2);
                    tv1.setVisibility(View.GONE);
                } else {
                    TextView tv = findViewById(R.id.textView2);
                    tv.setText(Html.fromHtml(pdes));
                }
                NodeList nod = doc.getElementsByTagName("item");

                // Each item adds exactly one map, so a row's position equals the item's index in
                // document order.
                for (int i = 0; i < nod.getLength(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    Node no = nod.item(i);
                    Element fstElmnt = (Element) no;


                    // The parser is not namespace-aware by default, so the name is matched
                    // literally, including the "dc:" prefix. Every item must contain dc:subject,
                    // dc:date and title, each with text. Otherwise a NullPointerException occurs,
                    // and the catch below, which handles only parser and I/O exceptions, does not
                    // catch it.
                    NodeList nameList = fstElmnt.getElementsByTagName("dc:subject");
                    Element nameElement = (Element) nameList.item(0);
                    nameList = nameElement.getChildNodes();
                    psub = nameList.item(0).getNodeValue();

                    Element nameElement1 = (Element) fstElmnt.getElementsByTagName("dc:date").item(0);
                    NodeList nameList1 = nameElement1.getChildNodes();
                    pdatum = nameList1.item(0).getNodeValue();

                    Element nameElement2 = (Element) fstElmnt.getElementsByTagName("title").item(0);
                    NodeList nameList2 = nameElement2.getChildNodes();
                    ptitel = nameList2.item(0).getNodeValue();

                    // Keeps the part before the first "T": "2015-03-02T10:00:00+01:00" becomes
                    // "2015-03-02". A date without "T" is kept as it is.
                    String datum = pdatum.split("T")[0];

                    map.put(TAG_DATUM, datum);
                    map.put(TAG_TITEL, ptitel);
                    // A new map is created on each pass, so rows do not share their values.
                    valueList.add(map);

                }
                SimpleAdapter sa = new SimpleAdapter(TVP_R_ListActivity.this,
                        valueList,
                        R.layout.tvp_list,
                        new String[]{TAG_DATUM,TAG_TITEL},
                        new int[]{R.id.datum, R.id.titel});

                // The adapter is set only after all items have parsed, so a failure partway
                // through leaves the list empty.
                setListAdapter(sa);

                ListView lv = getListView();
                lv.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View plat,
                                            int pos, long id) {
                        Intent intent = new Intent(TVP_R_ListActivity.this,
                                TVP_RR_InfoActivity.class);

                        // The position goes as a decimal string; TVP_R_InfoActivity reads these
                        // same two extras and parses "position" with Integer.parseInt.
                        d = String.valueOf(pos);

                        intent.putExtra("position",d);
                        // The feed URL is passed on so the detail screen downloads the same feed
                        // and finds the item by the same index.
                        intent.putExtra("positioninter", internet);
                        startActivity(intent);
                    }
                });

            } catch (ParserConfigurationException | SAXException | IOException e) {
            }
        }
    }
}
