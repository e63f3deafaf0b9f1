/*
 * Forwards a row to one app through an ACTION_SEND intent restricted to FACEBOOK_PACKAGE. The
 * "class" extra chooses between a picture payload and a text payload. The activity finishes
 * without showing anything.
 */
package hindi.santabanta.com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Hands a row to the Facebook app: "class" "sms" sends the text ("sms") and the item's link
 * ("fburl"), "pic" sends the picture ("pic"). Closes at once.
 */
public class FB extends Activity {

    static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        // setPackage sends the intent to that package alone, with no chooser; when the package is
        // absent, startActivity throws ActivityNotFoundException, which is caught below.
        share.setPackage(FACEBOOK_PACKAGE);
        if ("pic".equals(getIntent().getStringExtra("class"))) {
            String pic = getIntent().getStringExtra("pic");
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(pic));
            share.putExtra(Intent.EXTRA_TEXT, pic);
        } else {
            String sms = getIntent().getStringExtra("sms");
            String link = getIntent().getStringExtra("fburl");
            share.setType("text/plain");
            // With no "sms" extra only the link is sent; otherwise text and link are joined by a
            // newline, so "hi" and L give "hi\nL".
            share.putExtra(Intent.EXTRA_TEXT, sms == null ? link : sms + "\n" + link);
        }
        try {
            startActivity(share);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Facebook is not installed", Toast.LENGTH_LONG).show();
        }
        // Runs whether or not the send started, so the activity never stays on screen.
        finish();
    }
}
