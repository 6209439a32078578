/*
 * Full-screen portrait activity that hosts the game layout. In onCreate it copies the flags chosen
 * in Options into its own static fields, which game code reads through static getters. Image
 * buttons and a settings popup flip the same fields and swap each button's on/off drawable, so the
 * two paths stay in step. Another popup rebuilds the activity to restart the game. The activity
 * also loads a banner and an interstitial ad, and sends a plain-text share intent. It finishes
 * when stopped, so each return goes through onCreate again.
 */
package renvenex.solitaire;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class GamePanel extends AppCompatActivity {
    /**
     * Options
     */
    private static int redrawEnabled = 1;
    private static int soundEnabled = 1;
    private static int vegasEnabled = 1;
    private static int autoCompleteEnabled = 1;
    private static boolean hintShown = false;

    /**
     * The static getters return the panel's current copy, which may differ from the Options copy
     * after a toggle on this screen.
     */
    public static int getRedraw() {
        return redrawEnabled;
    }

    public static int getSound() {
        return soundEnabled;
    }

    public static int getVegas() {
        return vegasEnabled;
    }

    public static int getAutoComplete() {
        return autoCompleteEnabled;
    }

    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView adds content, which is why it
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.gamepanel);
        /**
         * Options
         */
        if (Options.getSound() == 1) {
            soundEnabled = 1;
        } else {
            soundEnabled = 0;
        }
        if (Options.getVegas() == 1) {
            vegasEnabled = 1;
        } else {
            vegasEnabled = 0;
        }
        if (Options.getAutoComplete() == 1) {
            autoCompleteEnabled = 1;
        } else {
            autoCompleteEnabled = 0;
        }
        if (Options.getRedraw() == 1) {
            redrawEnabled = 1;
        } else {
            redrawEnabled = 0;
        }
        final ImageButton soundButton = (ImageButton) findViewById(R.id.soundButton);
        final ImageButton redrawButton = (ImageButton) findViewById(R.id.redrawbutton);
        final ImageButton vegasButton = (ImageButton) findViewById(R.id.vegasbutton);
        // The view with id autocomp is wired as the share button. The autocomplete flag has no
        // toggle on this screen.
        final ImageButton shareButton = (ImageButton) findViewById(R.id.autocomp);

        // The initial drawables are chosen from the freshly copied flags, so the images match the
        // state on entry.
        if (vegasEnabled == 1) {
            vegasButton.setBackgroundResource(R.drawable.vegason);
        } else {
            vegasButton.setBackgroundResource(R.drawable.vegasoff);
        }

        if (soundEnabled == 1) {
            soundButton.setBackgroundResource(R.drawable.soundson);
        } else {
            soundButton.setBackgroundResource(R.drawable.soundsoff);
        }
        if (redrawEnabled == 1) {
            redrawButton.setBackgroundResource(R.drawable.redrawon);
        } else {
            redrawButton.setBackgroundResource(R.drawable.redrawoff);
        }
        MobileAds.initialize(this, getString(R.string.ad_app_id));


        adView = (AdView) findViewById(R.id.adView);
        // One request object serves both the banner and the interstitial load.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R
                .string.admob_interstitial_id));
        interstitialAd.loadAd(adRequest);

        final ImageButton menuButton;
        menuButton = (ImageButton) findViewById(R.id.imageButton);

        final ImageButton settingsButton;
        settingsButton = (ImageButton) findViewById(R.id.settingsbutton);

        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is built anew on each click and anchored to the menu button.
                PopupMenu popup = new PopupMenu(GamePanel.this, menuButton);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());


                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.Restart:
                                // Recreate reruns onCreate, so every flag is copied again from
                                // Options and any toggles made on this screen are dropped.
                                recreate();

                                return true;
                            case R.id.Cancel:
                                // Returning false reports the item as not handled, and the popup
                                // just closes.
                                return false;
                            default:
                                // Ids not listed here fall through to the activity's default
                                // option handling.
                                return GamePanel.super.onOptionsItemSelected(item);
                        }
                    }
                });
                //displaying the popup
                popup.show();


            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(GamePanel.this, settingsButton);
                popup.getMenuInflater().inflate(R.menu.options_menu, popup.getMenu());


                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each settings item flips the same static field and drawable as the
                        // matching image button, so either control leaves them consistent.
                        switch (item.getItemId()) {
                            case R.id.Sound:
                                if (soundEnabled == 1) {
                                    soundEnabled = 0;
                                    soundButton.setBackgroundResource(R.drawable.soundsoff);
                                } else {
                                    soundEnabled = 1;
                                    soundButton.setBackgroundResource(R.drawable.soundson);
                                }

                                return true;
                            case R.id.redraw:
                                if (redrawEnabled == 1) {
                                    redrawEnabled = 0;
                                    redrawButton.setBackgroundResource(R.drawable.redrawoff);
                                } else {
                                    redrawEnabled = 1;
                                    redrawButton.setBackgroundResource(R.drawable.redrawon);
                                }

                                return true;
                            case R.id.vegas:
                                if (vegasEnabled == 1) {
                                    vegasEnabled = 0;
                                    vegasButton.setBackgroundResource(R.drawable.vegasoff);
                                } else {
                                    vegasEnabled = 1;
                                    vegasButton.setBackgroundResource(R.drawable.vegason);
                                }
                                return true;
                            // Builds an ACTION_SEND intent with a subject and a recommendation
                            // text as extras.
                            case R.id.share:// things to do when share button is
                                // clicked
                                try {

                                    final Intent intent = new Intent(
                                            Intent.ACTION_SEND);

                                    intent.setType("text/plain");

                                    intent.putExtra(Intent.EXTRA_SUBJECT,
                                            "Solitaire Max");

                                    intent.putExtra(
                                            Intent.EXTRA_TEXT,
                                            "\n"
                                                    + "Let me recommend you this application\n\n"
                                                    + "https://play.google.com/store/apps/details?id=example.solitaire"
                                                    + " \n\n");

                                    // The chooser lets the user pick the receiving app instead of
                                    // opening a default one.
                                    startActivity(Intent.createChooser(intent,
                                            "choose one"));

                                } catch (final Exception e) {

                                    // do nothing

                                }
                                // The item counts as handled even when the share attempt threw.
                                return true;
                            case R.id.Cancel:

                                return false;
                            default:
                                return GamePanel.super.onOptionsItemSelected(item);
                        }
                    }
                });
                //displaying the popup
                popup.show();


            }
        });


        // The direct button toggles mirror the settings menu cases one for one.
        redrawButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (redrawEnabled == 1) {
                    redrawEnabled = 0;
                    redrawButton.setBackgroundResource(R.drawable.redrawoff);
                } else {
                    redrawEnabled = 1;
                    redrawButton.setBackgroundResource(R.drawable.redrawon);
                }
            }
        });
        soundButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (soundEnabled == 1) {
                    soundEnabled = 0;
                    soundButton.setBackgroundResource(R.drawable.soundsoff);
                } else {
                    soundEnabled = 1;
                    soundButton.setBackgroundResource(R.drawable.soundson);
                }
            }
        });
        vegasButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (vegasEnabled == 1) {
                    vegasEnabled = 0;
                    vegasButton.setBackgroundResource(R.drawable.vegasoff);
                } else {
                    vegasEnabled = 1;
                    vegasButton.setBackgroundResource(R.drawable.vegason);
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any exception from building or starting the share is swallowed, so a tap that
                // fails has no visible effect.
                try {
                    final Intent intent = new Intent(
                            Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            "Solitaire Max");

                    intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "\n"
                                    + "Let me recommend you this application\n\n"
                                    + "https://play.google.com/store/apps/details?id=example.solitaire"
                                    + " \n\n");
                    startActivity(Intent.createChooser(intent,
                            "choose one"));
                } catch (final Exception e) {
                    // Do nothing
                }
            }
        });
        // When the static restartPending flag is set, the activity is rebuilt immediately after
        // setup.
        if (restartPending) {
            recreate();

        }
    }


    /**
     * This is public and static so code outside this activity can request a rebuild before the
     * next onCreate.
     */
    public static boolean restartPending = false;

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means coming back always creates a new instance, which copies the
        // Options flags again.
        finish();
    }
}
