/*
 * Launcher screen with two buttons, each starting a list screen and passing it a feed address from
 * string resources under the "positioninter" extra. TVP_ListActivity gets tvp_feed and
 * TVP_R_ListActivity gets tvp_r_feed.
 */
package com.example.hansdieter.a313_tvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no buttons.
        setContentView(R.layout.activity_main);

        findViewById(R.id.buttonTVP).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TVP_ListActivity.class);
                // "positioninter" is the key that FeedServer.intent also uses when the tests hand
                // a feed address to the list screens, so both sides must keep the same spelling.
                intent.putExtra("positioninter", getString(R.string.tvp_feed));
                startActivity(intent);
            }
        });

        findViewById(R.id.buttonTVP_R).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TVP_R_ListActivity.class);
                intent.putExtra("positioninter", getString(R.string.tvp_r_feed));
                startActivity(intent);
            }
        });
    }
}
