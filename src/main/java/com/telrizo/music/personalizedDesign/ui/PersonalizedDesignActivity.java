/*
 * Lets the user pick a background theme and a cover theme from two rows of six tiles, each tile
 * paired with a marker image that is shown only for the selected one. Background tiles open
 * InterfaceOperationActivity with request code 37, and its result moves the marker, saves the
 * index to PersonSettings and refreshes the bitmap. Cover tiles 1 to 5 apply at once through
 * selectCover, while cover tile 6 goes through the system image picker (request 100) and a square
 * UCrop crop first. clickIsBgOrCover tells showSelectedIcon which current index to update, and
 * each change is announced by broadcast.
 */
package com.telrizo.music.personalizedDesign.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telrizo.music.R;
import com.telrizo.music.changeLanguage.LanguageUtils;
import com.telrizo.music.image.BackgroundRes;
import com.telrizo.music.image2.GlideUtils;
import com.telrizo.music.image2.PersonSettings;
import com.telrizo.music.image2.WallpaperUtils;
import com.telrizo.music.view.NiceImageView;
import com.yalantis.ucrop.UCrop;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PersonalizedDesignActivity extends PersonBaseActivity implements View.OnClickListener {

    /**
     * Tile 6 of the background row shows the user's custom image or a default drawable, filled in
     * by initStatus and refreshed after request 37.
     */
    private NiceImageView ivPersonBgTheme1, ivPersonBgTheme2, ivPersonBgTheme3, ivPersonBgTheme4, ivPersonBgTheme5,ivPersonBgTheme6;
    private ImageView ivBgSelected1, ivBgSelected2, ivBgSelected3, ivBgSelected4, ivBgSelected5,ivBgSelected6;
    private NiceImageView ivPersonCoverTheme1, ivPersonCoverTheme2, ivPersonCoverTheme3, ivPersonCoverTheme4, ivPersonCoverTheme5,ivPersonCoverTheme6;
    private ImageView ivCoverSelected1, ivCoverSelected2, ivCoverSelected3, ivCoverSelected4, ivCoverSelected5,ivCoverSelected6;
    /**
     * Markers are kept in tile order, so a list index equals the position saved in PersonSettings
     * and sent in intents. initData fills both lists.
     */
    private List<ImageView> BgLists = new LinkedList<>();
    private List<ImageView> CoverLists = new LinkedList<>();
    /**
     * This is the index of the visible background marker. It is used directly with BgLists.get, so
     * it must stay within 0..5.
     */
    private int currentSelectedBgTheme = 0;
    private int currentSelectedCoverTheme = 0;
    /**
     * Set to true by background clicks and false by cover clicks. showSelectedIcon reads it to
     * decide which current index the new marker updates.
     */
    private boolean clickIsBgOrCover = true;

    @Override
    public void viewInit() {
        initToolbar();
        initView();
        initData();
        initStatus();
    }

    @Override
    public int layoutID() {
        return R.layout.activity_personalized_design;
    }

    private void initToolbar() {
        Toolbar tlToolbar = findViewById(R.id.tl_toobar);
        tlToolbar.setNavigationIcon(R.drawable.btn_nav_packup);
        tlToolbar.setTitle("");
        tlToolbar.setNavigationOnClickListener(new PersonalizedFinishListener(this));
    }

    private void initView() {
        ivPersonBgTheme1 = findViewById(R.id.iv_person_bg_theme_1);
        ivBgSelected1 = findViewById(R.id.iv_bg_selected_1);
        ivPersonBgTheme1.setOnClickListener(this);
        ivPersonBgTheme2 = findViewById(R.id.iv_person_bg_theme_2);
        ivBgSelected2 = findViewById(R.id.iv_bg_selected_2);
        ivPersonBgTheme2.setOnClickListener(this);
        ivPersonBgTheme3 = findViewById(R.id.iv_person_bg_theme_3);
        ivBgSelected3 = findViewById(R.id.iv_bg_selected_3);
        ivPersonBgTheme3.setOnClickListener(this);
        ivPersonBgTheme4 = findViewById(R.id.iv_person_bg_theme_4);
        ivBgSelected4 = findViewById(R.id.iv_bg_selected_4);
        ivPersonBgTheme4.setOnClickListener(this);
        ivPersonBgTheme5 = findViewById(R.id.iv_person_bg_theme_5);
        ivBgSelected5 = findViewById(R.id.iv_bg_selected_5);
        ivPersonBgTheme5.setOnClickListener(this);
        ivPersonBgTheme6 = findViewById(R.id.iv_person_bg_theme_6);
        ivBgSelected6 = findViewById(R.id.iv_bg_selected_6);
        ivPersonBgTheme6.setOnClickListener(this);

        ivPersonCoverTheme1 = findViewById(R.id.iv_person_cover_theme_1);
        ivCoverSelected1 = findViewById(R.id.iv_cover_selected_1);
        ivPersonCoverTheme1.setOnClickListener(this);
        ivPersonCoverTheme2 = findViewById(R.id.iv_person_cover_theme_2);
        ivCoverSelected2 = findViewById(R.id.iv_cover_selected_2);
        ivPersonCoverTheme2.setOnClickListener(this);
        ivPersonCoverTheme3 = findViewById(R.id.iv_person_cover_theme_3);
        ivCoverSelected3 = findViewById(R.id.iv_cover_selected_3);
        ivPersonCoverTheme3.setOnClickListener(this);
        ivPersonCoverTheme4 = findViewById(R.id.iv_person_cover_theme_4);
        ivCoverSelected4 = findViewById(R.id.iv_cover_selected_4);
        ivPersonCoverTheme4.setOnClickListener(this);
        ivPersonCoverTheme5 = findViewById(R.id.iv_person_cover_theme_5);
        ivCoverSelected5 = findViewById(R.id.iv_cover_selected_5);
        ivPersonCoverTheme5.setOnClickListener(this);
        ivPersonCoverTheme6 = findViewById(R.id.iv_person_cover_theme_6);
        ivCoverSelected6 = findViewById(R.id.iv_cover_selected_6);
        ivPersonCoverTheme6.setOnClickListener(this);
    }

    private void initData() {
        BgLists.add(ivBgSelected1);
        BgLists.add(ivBgSelected2);
        BgLists.add(ivBgSelected3);
        BgLists.add(ivBgSelected4);
        BgLists.add(ivBgSelected5);
        BgLists.add(ivBgSelected6);

        CoverLists.add(ivCoverSelected1);
        CoverLists.add(ivCoverSelected2);
        CoverLists.add(ivCoverSelected3);
        CoverLists.add(ivCoverSelected4);
        CoverLists.add(ivCoverSelected5);
        CoverLists.add(ivCoverSelected6);
        //适应中文版本和英文版本的“使用”按钮设置
        Locale savedLocale = LanguageUtils.getSavedLocale(this);
        String language = savedLocale.getCountry();
        Log.i("zxy--", "initData: language : "+language);
        int imgUseId ;
        // The country of the saved locale picks the marker artwork. For example, "cn" or "CN"
        // gives img_person_use, and any other country gives the English image.
        if (language.equalsIgnoreCase("CN")){
            imgUseId = R.drawable.img_person_use;
        }else {
            imgUseId = R.drawable.img_person_use_en;
        }
        // Every marker gets the same "use" artwork. Only visibility changes later to mark the
        // selected tile.
        for (ImageView item : BgLists) {
            item.setBackgroundResource(imgUseId);
        }
        for (ImageView item : CoverLists) {
            item.setBackgroundResource(imgUseId);
        }
    }

    private void initStatus() {
        // The saved indices go straight into get(), so a stored value outside 0..5 would throw
        // IndexOutOfBoundsException here.
        currentSelectedBgTheme = PersonSettings.getInstance().getBgIndex();
        currentSelectedCoverTheme = PersonSettings.getInstance().getCoverIndex();
        BgLists.get(currentSelectedBgTheme).setVisibility(View.VISIBLE);
        CoverLists.get(currentSelectedCoverTheme).setVisibility(View.VISIBLE);
        String customBgUri = PersonSettings.getInstance().getCustomBgUri();
        // A null URI means no custom image has been saved yet, so tile 6 shows the default
        // background drawable.
        if (customBgUri != null) {
            GlideUtils.loadUri(this,ivPersonBgTheme6,Uri.parse(customBgUri));
        }else {
            GlideUtils.loadResId(this,ivPersonBgTheme6,R.drawable.img_person_default_background);
        }
        String customCoverUri = PersonSettings.getInstance().getCustomCoverUri();
        if (customCoverUri != null) {
            GlideUtils.loadUri(this,ivPersonCoverTheme6,Uri.parse(customCoverUri));
        }else {
            GlideUtils.loadResId(this,ivPersonCoverTheme6,R.drawable.img_person_default_background);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("zxy--", "requestCode : " + requestCode);
        // Results are handled only on RESULT_OK; a UCrop error result is just logged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 37:
                    int position = data.getIntExtra("position", 0);
                    // A default of -1 marks the extra as absent, and in that case the saved solid
                    // color is left unchanged.
                    int solidColor = data.getIntExtra("solid_color", -1);
                    String cropuri = data.getStringExtra("cropuri");
                    // The marker moves correctly only if clickIsBgOrCover is still true from the
                    // background click that started request 37. Otherwise indexOf would search
                    // CoverLists and give -1.
                    showSelectedIcon(BgLists.get(currentSelectedBgTheme), BgLists.get(position));
                    Log.i("zxy", "onActivityResult: cropuri :"+cropuri);
                    if (cropuri != null) {
                        GlideUtils.loadUri(this,ivPersonBgTheme6,Uri.parse(cropuri));
                    }
                    PersonSettings.getInstance().setBgIndex(position);
                    if (solidColor != -1){
                        PersonSettings.getInstance().setSolidColor(solidColor);
                    }
                    // The new index and color are saved before updateBitmap and the broadcast, so
                    // both read the updated settings.
                    updateBitmap();
                    sendBroadcast(new Intent("com.telrizo.music.action_update_background"));
                    break;
                case 100:
                    // The picked image URI arrives in data.getData(). The crop writes to a
                    // destination built by WallpaperUtils with the "crop_Cover_" prefix, and the
                    // 4:4 ratio forces a square crop whose result returns as UCrop.REQUEST_CROP.
                    Uri outUriCover = WallpaperUtils.cropUri(this, data,"crop_Cover_");
                    UCrop.Options coverOptions = new UCrop.Options();
                    coverOptions.setToolbarColor(Color.DKGRAY);
                    coverOptions.setStatusBarColor(Color.DKGRAY);
                    UCrop.of(data.getData(), outUriCover)
                            .withOptions(coverOptions)
                            .withAspectRatio(4,4)
                            .start(this);
                    break;
                case UCrop.REQUEST_CROP:
                    final Uri resultUri = UCrop.getOutput(data);
                    Log.i("zxy", "onActivityResult: REQUEST_CROP : "+resultUri.toString());
                    // The URI is stored as a string so that initStatus can parse it and show it on
                    // tile 6 the next time the screen opens.
                    PersonSettings.getInstance().setCustomCoverUri(resultUri.toString());
                    // selectCover(5) marks tile 6 and needs clickIsBgOrCover to be false, so it is
                    // set here as well as on the cover 6 click.
                    clickIsBgOrCover = false;
                    selectCover(5);
                    Glide.with(this).load(resultUri).into(ivPersonCoverTheme6);//直接回显
                    sendBroadcast(new Intent("com.telrizo.music.action_update_cover"));
                    break;
            }
        }else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Log.i("zxy---", "RESULT_ERROR :error  : "+cropError);
        }
        // super receives every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void isClick(View view,boolean isClick) {
        // Only the row flag is recorded; the marker itself changes later, in showSelectedIcon.
        clickIsBgOrCover = isClick;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_person_bg_theme_1:
                isClick(ivBgSelected1,true);
                // Each background tile passes its title, the theme flag, its drawable and its
                // position 0..4. Tile 6 instead passes is_theme false and no drawable, because it
                // holds the custom image.
                GoInterfaceOperation(getString(R.string.string_person_theme_1),true, R.drawable.img_person_bg0,0);
                break;
            case R.id.iv_person_bg_theme_2:
                isClick(ivBgSelected2,true);
                GoInterfaceOperation(getString(R.string.string_person_theme_2),true, R.drawable.img_person_bg1,1);
                break;
            case R.id.iv_person_bg_theme_3:
                isClick(ivBgSelected3,true);
                GoInterfaceOperation(getString(R.string.string_person_theme_3),true, R.drawable.img_person_bg2 ,2);
                break;
            case R.id.iv_person_bg_theme_4:
                isClick(ivBgSelected4,true);
                GoInterfaceOperation(getString(R.string.string_person_theme_4),true, R.drawable.img_person_bg3 ,3);
                break;
            case R.id.iv_person_bg_theme_5:
                isClick(ivBgSelected5,true);
                GoInterfaceOperation(getString(R.string.string_person_theme_5),true, R.drawable.img_person_bg4,4);
                break;
            case R.id.iv_person_bg_theme_6:
                isClick(ivBgSelected6,true);
                GoInterfaceOperation(getString(R.string.string_person_theme_6),false, -1 ,5);
                break;
            case R.id.iv_person_cover_theme_1:
                isClick(ivCoverSelected1,false);
                selectCover(0);
                break;
            case R.id.iv_person_cover_theme_2:
                isClick(ivCoverSelected2,false);
                selectCover(1);
                break;
            case R.id.iv_person_cover_theme_3:
                isClick(ivCoverSelected3,false);
                selectCover(2);
                break;
            case R.id.iv_person_cover_theme_4:
                isClick(ivCoverSelected4,false);
                selectCover(3);
                break;
            case R.id.iv_person_cover_theme_5:
                isClick(ivCoverSelected5,false);
                selectCover(4);
                break;
            case R.id.iv_person_cover_theme_6:
                isClick(ivCoverSelected6,false);
                // Tile 6 is not marked yet. The selection happens only after the pick and crop
                // succeed, in the REQUEST_CROP branch.
                goSystemImageselectCover();
                break;
            default:
                break;
        }
    }

    /**
     * The request code 37 used here is the one onActivityResult matches. The drawable extra is
     * added only for theme tiles.
     */
    private void GoInterfaceOperation(String title,boolean is_theme,int theme_drawable,int position) {
        Intent intent = new Intent(this, InterfaceOperationActivity.class);
        intent.putExtra("name",title);
        intent.putExtra("is_theme",is_theme);
        intent.putExtra("position",position);
        if (is_theme){
            if (position == 4){
                //纯色主题使用已保存的颜色
                int solidColor = PersonSettings.getInstance().getSolidColor();
                int i = BackgroundRes.coverIds[solidColor];
                intent.putExtra("drawable",i);
            }else {
                intent.putExtra("drawable",theme_drawable);
            }
        }
        startActivityForResult(intent, 37);
    }

    /**
     * This hides the old marker and shows the new one, saves the index and broadcasts the change.
     * The caller must set clickIsBgOrCover to false first, so that showSelectedIcon updates
     * currentSelectedCoverTheme.
     */
    private void selectCover(int position){
        View newView = CoverLists.get(position);
        View oldView = CoverLists.get(currentSelectedCoverTheme);
        showSelectedIcon(oldView,newView);
        PersonSettings.getInstance().setCoverIndex(position);
        sendBroadcast(new Intent("com.telrizo.music.action_update_cover"));
    }

    private void showSelectedIcon(View oldView, View selectedView) {
        // Hiding comes before showing, so picking the already selected tile (old view equals new
        // view) still leaves it visible.
        oldView.setVisibility(View.GONE);
        selectedView.setVisibility(View.VISIBLE);
        if (clickIsBgOrCover){
            // For example, with the flag true and BgLists.get(2) as the selected view,
            // currentSelectedBgTheme becomes 2. The flag must match the list the views came from,
            // or indexOf returns -1.
            currentSelectedBgTheme = BgLists.indexOf(selectedView);
        }else {
            currentSelectedCoverTheme = CoverLists.indexOf(selectedView);
        }
    }

    private void goSystemImageselectCover() {
        // This asks any app that provides image content for one picture; the result comes back
        // with request code 100.
        Intent wallpaperImax = new Intent(Intent.ACTION_GET_CONTENT);
        wallpaperImax.setType("image/*");
        startActivityForResult(wallpaperImax, 100);
    }

}
