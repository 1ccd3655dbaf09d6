/*
 * Screen for tuning a personalized background. It previews a theme drawable or a user-cropped
 * picture, applies a blur radius from one seek bar and an overlay alpha from another, and returns
 * the choices to the caller. viewInit creates the BitmapLoader first, then the toolbar, the views,
 * the state read from the intent and PersonSettings, and finally the solid-colour stub, which
 * depends on the is_theme and position values set by initStatus. A custom picture goes through a
 * content picker (request 100) and then a 9:16 UCrop. Confirming saves transparency and blur to
 * PersonSettings, plus the crop URI in custom mode, and returns them in the result intent.
 */
package com.telrizo.music.personalizedDesign.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrizo.music.R;
import com.telrizo.music.image.BackgroundRes;
import com.telrizo.music.image.callback.BitmapLoadListener;
import com.telrizo.music.image.loader.BitmapLoader;
import com.telrizo.music.image2.PersonSettings;
import com.telrizo.music.image2.WallpaperUtils;
import com.yalantis.ucrop.UCrop;

public class InterfaceOperationActivity extends PersonBaseActivity implements View.OnTouchListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, BitmapLoadListener {
    public static final String TAG = "zxy -";
    private TextView tvTitle;
    private ImageView nivThemeBgShow;
    private ImageView nivTransparencyShow;
    private ImageView niv_img;
    private SeekBar sbTransparency;
    private SeekBar sbBlurry;
    private TextView tv_sure;
    private int transValue = 0;
    private int position;
    private int blurRadius = 0;
    /**
     * String form of the cropped image Uri. While it is null in custom mode, confirmation is
     * refused with a toast.
     */
    private String CropUri = null;
    private Button buttonChangeBg;
    private BitmapLoader interfaceOperationPresenter;
    /**
     * Source bitmap handed to blurBitmap. When it is null, moving the blur bar changes nothing.
     */
    private Bitmap currentImgBitmap;
    /**
     * True (the default when the extra is missing) hides the change-background button and loads a
     * drawable; false allows picking a custom image.
     */
    private boolean is_theme;
    private Toast mToast;
    private int solid_color_position = -1;  //记录纯色样式点击的样式位置。

    /**
     * Set when there is no custom image to preview. onTouch then swallows seek bar touches and
     * shows a toast instead.
     */
    private boolean can_not_seek = false;

    /**
     * Undoes isDefaultStatus once a crop has succeeded, making the centre preview visible again
     * and re-enabling the seek bars.
     */
    private void cancelDefaultStatus() {
        can_not_seek = false;
        niv_img.setVisibility(View.VISIBLE);
    }

    private void initStatus() {
        is_theme = getIntent().getBooleanExtra("is_theme", true);
        int coverId;
        if (is_theme) {
            buttonChangeBg.setVisibility(View.GONE);
        } else {
            buttonChangeBg.setVisibility(View.VISIBLE);
        }
        String name = getIntent().getStringExtra("name");
        tvTitle.setText(name);
        position = getIntent().getIntExtra("position", 0);
        blurRadius = PersonSettings.getInstance().getBlurRadius();
        transValue = PersonSettings.getInstance().getTrans();
        if (!is_theme) {
            // Restores a previously saved custom image, blurred with the saved radius, so the
            // preview matches the current settings.
            CropUri = PersonSettings.getInstance().getCustomBgUri();
            if (CropUri != null) {
                Uri uri = Uri.parse(CropUri);
                currentImgBitmap = interfaceOperationPresenter.loadFile(getResources(), uri.getPath());
                interfaceOperationPresenter.blurBitmap(currentImgBitmap, blurRadius);
            } else {
                isDefaultStatus();
            }
        } else {
            // Position 4 is solid-colour mode. The saved solid-colour index is mapped through
            // BackgroundRes.coverIds to a drawable; for example, a saved index of 2 loads
            // coverIds[2].
            if (position == 4) {
                coverId = PersonSettings.getInstance().getSolidColor();
                coverId = BackgroundRes.coverIds[coverId];
            } else {
                // Other positions use the drawable passed in the intent, with img_person_bg2 as
                // the fallback.
                coverId = getIntent().getIntExtra("drawable", R.drawable.img_person_bg2);
            }
            loadDrawable(coverId);
        }
        // Setting progress from code calls onProgressChanged, which is empty, so restoring the
        // bars has no side effect.
        sbTransparency.setProgress(transValue);
        sbBlurry.setProgress(blurRadius);
        nivTransparencyShow.setBackgroundColor(interfaceOperationPresenter.getAlphaColor(transValue));
    }

    private void initToolbar() {
        Toolbar tl_toobar = findViewById(R.id.tl_toobar);
        tl_toobar.setNavigationIcon(R.drawable.btn_nav_packup);
        tl_toobar.setTitle("");
        tl_toobar.setNavigationOnClickListener(new InterfaceFinishListener(this));
    }

    private void initView() {
        nivThemeBgShow = findViewById(R.id.niv_theme_bg_show);
        nivTransparencyShow = findViewById(R.id.niv_transparency_show);
        niv_img = findViewById(R.id.niv_img);
        buttonChangeBg = findViewById(R.id.button_change_bg);
        buttonChangeBg.setOnClickListener(this);
        sbTransparency = findViewById(R.id.sb_transparency);
        sbTransparency.setOnSeekBarChangeListener(this);
        sbTransparency.setOnTouchListener(this);
        sbBlurry = findViewById(R.id.sb_blurry);
        sbBlurry.setOnSeekBarChangeListener(this);
        sbBlurry.setOnTouchListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(this);
    }

    private ImageButton ib_solid_color_1, ib_solid_color_2, ib_solid_color_3, ib_solid_color_4,
            ib_solid_color_5, ib_solid_color_6, ib_solid_color_7;

    private void initViewStub() {
        // The stub is inflated only for theme position 4. Otherwise the ib_solid_color fields stay
        // null and their click cases are never reached.
        if (is_theme && position == 4) {
            ViewStub vs_solid_color = findViewById(R.id.view_stub_solid_color);
            vs_solid_color.inflate();
            ib_solid_color_1 = findViewById(R.id.ib_solid_color_1);
            ib_solid_color_1.setOnClickListener(this);
            ib_solid_color_2 = findViewById(R.id.ib_solid_color_2);
            ib_solid_color_2.setOnClickListener(this);
            ib_solid_color_3 = findViewById(R.id.ib_solid_color_3);
            ib_solid_color_3.setOnClickListener(this);
            ib_solid_color_4 = findViewById(R.id.ib_solid_color_4);
            ib_solid_color_4.setOnClickListener(this);
            ib_solid_color_5 = findViewById(R.id.ib_solid_color_5);
            ib_solid_color_5.setOnClickListener(this);
            ib_solid_color_6 = findViewById(R.id.ib_solid_color_6);
            ib_solid_color_6.setOnClickListener(this);
            ib_solid_color_7 = findViewById(R.id.ib_solid_color_7);
            ib_solid_color_7.setOnClickListener(this);
        }
    }

    /**
     * Used in custom mode when no image has been saved: it shows a default preview and locks both
     * seek bars.
     */
    private void isDefaultStatus() {
        //默认预览图（用户无自定义图片时）
        interfaceOperationPresenter.loadResourceInto(this, nivThemeBgShow, R.drawable.img_person_default_background_x);
        //此时并无需中央预览图覆盖
        niv_img.setVisibility(View.INVISIBLE);
        can_not_seek = true;
    }

    /**
     * Replaces the source bitmap and blurs it with the current radius, so a blur already chosen
     * carries over to the new image.
     */
    private void loadDrawable(int drawableId) {
        currentImgBitmap = interfaceOperationPresenter.loadResource(getResources(), drawableId);
        interfaceOperationPresenter.blurBitmap(currentImgBitmap, blurRadius);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 100 is the image picker started in onClick. The crop target comes from
            // WallpaperUtils.cropUri with the "crop_Bg_" prefix, and UCrop's result returns to
            // this method as REQUEST_CROP.
            if (requestCode == 100) {
                Uri destinationUri = WallpaperUtils.cropUri(this, data, "crop_Bg_");
                Log.i(TAG, "onActivityResult: data : " + destinationUri.getPath());
                //裁剪参数
                UCrop.Options options = new UCrop.Options();
                options.setToolbarColor(Color.DKGRAY);
                options.setStatusBarColor(Color.DKGRAY);
                UCrop.of(data.getData(), destinationUri)
                        .withOptions(options)
                        .withAspectRatio(9, 16)
                        .start(this);
            }
            // After a crop, the screen leaves the default state, loads the cropped file, blurs it
            // with the current radius and remembers its URI for confirmation.
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                Log.i("zxy--", "REQUEST_CROP : resultUri : " + resultUri);
                cancelDefaultStatus();
                currentImgBitmap = interfaceOperationPresenter.loadFile(getResources(), resultUri.getPath());
                interfaceOperationPresenter.blurBitmap(currentImgBitmap, blurRadius);
                CropUri = resultUri.toString();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Log.i("zxy---", "RESULT_ERROR :error  : " + cropError);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_change_bg) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 100);
        } else if (view.getId() == R.id.tv_sure) {
            // In custom mode without an image, one Toast is reused instead of stacking new ones,
            // and no result is returned.
            if (!is_theme && CropUri == null) {
                if (mToast == null) {
                    mToast = Toast.makeText(this, getString(R.string.please_select_image), Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(getString(R.string.please_select_image));
                    mToast.setDuration(Toast.LENGTH_SHORT);
                }
                mToast.show();
                return;
            }
            // Settings are saved before the result is set, so they persist even if the caller
            // ignores the returned extras.
            PersonSettings.getInstance().setTrans(transValue);
            PersonSettings.getInstance().setBlurRadius(blurRadius);
            if (!is_theme && CropUri != null) PersonSettings.getInstance().setCustomBgUri(CropUri);
            Intent intent = new Intent();
            intent.putExtra("trans_key", transValue);
            intent.putExtra("radius_key", blurRadius);
            if (!is_theme) if (CropUri != null) intent.putExtra("cropuri", CropUri);
            intent.putExtra("position", position);
            // "solid_color" is added only when a swatch was tapped on this screen; otherwise the
            // caller receives no such extra.
            if (position == 4) {  //纯色
                if (solid_color_position != -1) intent.putExtra("solid_color", solid_color_position);
            }
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Each swatch stores its zero-based index, 0 to 6, and previews the matching drawable;
            // the index is returned as "solid_color".
            switch (view.getId()) {
                case R.id.ib_solid_color_1:
                    solid_color_position = 0;
                    loadDrawable(R.drawable.img_person_solid_color_background_1);
                    break;
                case R.id.ib_solid_color_2:
                    solid_color_position = 1;
                    loadDrawable(R.drawable.img_person_solid_color_background_2);
                    break;
                case R.id.ib_solid_color_3:
                    solid_color_position = 2;
                    loadDrawable(R.drawable.img_person_solid_color_background_3);
                    break;
                case R.id.ib_solid_color_4:
                    solid_color_position = 3;
                    loadDrawable(R.drawable.img_person_solid_color_background_4);
                    break;
                case R.id.ib_solid_color_5:
                    solid_color_position = 4;
                    loadDrawable(R.drawable.img_person_solid_color_background_5);
                    break;
                case R.id.ib_solid_color_6:
                    solid_color_position = 5;
                    loadDrawable(R.drawable.img_person_solid_color_background_6);
                    break;
                case R.id.ib_solid_color_7:
                    solid_color_position = 6;
                    loadDrawable(R.drawable.img_person_solid_color_background_7);
                    break;
            }
        }
    }

    @Override
    public int layoutID() {
        return R.layout.activity_interface_operation;
    }

    @Override
    public void viewInit() {
        interfaceOperationPresenter = new BitmapLoader(this);
        initToolbar();
        initView();
        initStatus();
        initViewStub();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is released here after super.onDestroy, alongside the base class's own
        // cleanup.
        interfaceOperationPresenter.release();
        mToast = null;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Values are applied only when a bar is released, not while dragging, because
     * onProgressChanged is empty.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (R.id.sb_blurry == seekBar.getId()) {
            // The radius is stored only when there is a source bitmap, so without an image the
            // earlier radius is kept.
            if (currentImgBitmap != null) {
                interfaceOperationPresenter.blurBitmap(currentImgBitmap, seekBar.getProgress());
                blurRadius = seekBar.getProgress();
            }
        } else if (R.id.sb_transparency == seekBar.getId()) {
            // An out-of-range progress leaves both the preview colour and transValue unchanged.
            if (seekBar.getProgress() >= 0 && seekBar.getProgress() < BackgroundRes.alphaColors.length) {
                nivTransparencyShow.setBackgroundColor(interfaceOperationPresenter.getAlphaColor(seekBar.getProgress()));
                transValue = seekBar.getProgress();
            }
        }
    }

    /**
     * Receives the bitmap produced by the loader's blurBitmap calls and shows it in the main
     * preview.
     */
    @Override
    public void loadBitmapSuccess(Bitmap bitmap) {
        nivThemeBgShow.setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the touch, so a locked bar does not move.
        if (can_not_seek) {
            if (mToast == null) {
                mToast = Toast.makeText(this, getString(R.string.please_select_image), Toast.LENGTH_SHORT);
            } else {
                mToast.setText(getString(R.string.please_select_image));
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            mToast.show();
            return true;
        }
        return false;
    }
}
