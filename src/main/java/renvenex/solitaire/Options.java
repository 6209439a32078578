/*
 * Menu activity that shows the best normal and Vegas scores from shared preferences and offers
 * option checkboxes. The play button reads the checkboxes into static flags, then starts
 * GamePanel, which copies those flags in its own onCreate. A banner ad is loaded on the same
 * screen.
 */
package renvenex.solitaire;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * This is the options class responsible for controlling the "options menu" of
 * the game .On the screen, user can see their current best vegas score and best
 * normal score and also be able to set the settings of the game.
 */
public class Options extends AppCompatActivity {
    /**
     * Options
     */
    private static int bestVegasScore = MySurfaceView.getbestvegas();
    private static int bestScore = MySurfaceView.getbest();
    /**
     * These are the 1-on/0-off flags that GamePanel copies in its onCreate. They change only when
     * the play button is pressed.
     */
    private static int redrawEnabled = 1;
    private static int soundEnabled = 1;
    private static int vegasEnabled = 1;
    /**
     * No checkbox sets the autocomplete flag, so it keeps its initial value of 1 here.
     */
    private static int autoCompleteEnabled = 1;

    /**
     * GamePanel reads these getters in its onCreate, so values set after that do not reach a
     * running panel until it is recreated.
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

    /**
     * This pulls fresh values from MySurfaceView, without touching preferences or the buttons'
     * text.
     */
    public static void reloadBestScores() {
        bestVegasScore = MySurfaceView.getbestvegas();
        bestScore = MySurfaceView.getbest();
    }

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.options);
        /*
         * Options
		 */
        SharedPreferences settings = getSharedPreferences("solitairemax", 0);
        int bestnormalscore = settings.getInt("bestscore", 0);
        int bestvegas = settings.getInt("bestvegas", 0);
        bestScore = bestnormalscore;
        bestVegasScore = bestvegas;
        final Button bestVegasButton = (Button) findViewById(R.id.bestvegas);
        final Button bestScoreButton = (Button) findViewById(R.id.bestnormalscore);
        bestVegasButton.setTextColor(Color.YELLOW);
        bestScoreButton.setTextColor(Color.YELLOW);

        // The text is set once here and is not refreshed while the screen stays open.
        bestVegasButton.setText("Best Vegas Score: " + bestvegas);
        bestScoreButton.setText("Best Normal Score: " + bestnormalscore);
        Button playButton = (Button) findViewById(R.id.changesbutton);
        playButton.setOnClickListener(new View.OnClickListener() {
            // The checkboxes are read only at click time, so changing a box does nothing until
            // play is pressed.
            public void onClick(View v) {
                CheckBox soundsCheckBox = (CheckBox) findViewById(R.id.soundscheckbox);
                if (soundsCheckBox.isChecked()) {
                    soundEnabled = 1;
                } else {
                    soundEnabled = 0;
                }

                CheckBox vegasCheckBox = (CheckBox) findViewById(R.id.vegascheckbox);
                if (vegasCheckBox.isChecked()) {
                    vegasEnabled = 1;
                } else {
                    vegasEnabled = 0;
                }

                CheckBox redrawCheckBox = (CheckBox) findViewById(R.id.redrwacheckbox);
                if (redrawCheckBox.isChecked()) {
                    redrawEnabled = 0;
                } else {
                    redrawEnabled = 1;
                }

                // The flags are written before the start, because GamePanel's onCreate copies
                // them.
                Intent intent = new Intent(getApplicationContext(),
                        GamePanel.class);
                startActivity(intent);

            }
        });
        // The ads SDK is initialized before the banner request is built and loaded.
        MobileAds.initialize(this, getString(R.string.ad_app_id));

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private int counter = 0;
}
