/*
 * Shows one page of a four-page guide. The page index comes from the launching intent's
 * INTENT_FLAG extra and picks both the toolbar title and a background image. The image set depends
 * on the default locale's country: CN uses one array and every other country uses the English
 * array. The activity registers itself with ActivityStack in onCreate and removes itself in
 * onDestroy. The toolbar's navigation button finishes the activity through GuildCloseListener.
 */
package com.telrizo.controlmoduel.model.q5sController.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.controlmoduel.activity.ActivityStack;
import com.telrizo.controlmoduel.storage.PreferenceStore;

import java.util.Locale;

public class Q5sGuildActivity extends AppCompatActivity {
    private static final String TAG = "Q5sGuildActivity";
    public static final String INTENT_FLAG = "intent_flag";
    /**
     * These three arrays are parallel and are all indexed by the same page index, so each must
     * keep four entries in the same order.
     */
    public static final int[] TITLE_ID_ARRAY = new int[]{R.string.q5s_guild_title_1,R.string.q5s_guild_title_2,R.string.q5s_guild_title_3,R.string.q5s_guild_title_4};
    public static final int[] IMAGE_ID_ARRAY = new int[]{R.drawable.q5s_guild_1,R.drawable.q5s_guild_2,R.drawable.q5s_guild_3,R.drawable.q5s_guild_4};
    public static final int[] IMAGE_ID_ARRAY_EN = new int[]{R.drawable.q5s_guild_en_1,R.drawable.q5s_guild_en_2,R.drawable.q5s_guild_en_3,R.drawable.q5s_guild_en_4};
    private int index = 0;
    private ImageView iv_guild;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay above it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        PreferenceStore.getInstance("setting").getBoolean("hideNavigation", true);
        setContentView(R.layout.activity_q5s_guild);
        ActivityStack.getInstance().addActivity(this);
        // If the extra is missing, the index is 0. Any value outside 0 to 3 makes the array
        // lookups below throw ArrayIndexOutOfBoundsException.
        index = getIntent().getIntExtra(INTENT_FLAG,0);
        initToolbar();
        initViews();
    }

    private void initViews() {
        iv_guild = findViewById(R.id.iv_guild);
        String country = Locale.getDefault().getCountry();
        // Only the exact country code "CN" selects the first array. For example, a TW or US locale
        // falls through to the English images.
        if(country.equals("CN")){
            iv_guild.setBackgroundResource(IMAGE_ID_ARRAY[index]);
        }else {
            iv_guild.setBackgroundResource(IMAGE_ID_ARRAY_EN[index]);
        }
    }

    private void initToolbar() {
        Toolbar main_toolbar= findViewById(R.id.tb_toolbar);
        main_toolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        // An empty title keeps the action bar from drawing its own text, so only tv_toolbar shows
        // the page title.
        main_toolbar.setTitle("");
        setSupportActionBar(main_toolbar);
        main_toolbar.setNavigationOnClickListener(new GuildCloseListener(this));

        TextView tv_toolBar = findViewById(R.id.tv_toolbar);
        tv_toolBar.setText(getString(TITLE_ID_ARRAY[index]));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
}
