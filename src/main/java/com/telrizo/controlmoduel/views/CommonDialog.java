/*
 * Builds and shows a dialog whose content is a layout inflated by CommonDialogBuilder. The
 * builder's chained setters store settings and edit views inside the inflated content before any
 * dialog exists. create hands the builder to a constructor, which copies the settings through
 * applyBuilder. onCreate then applies the content, the cancel behaviour, and the window size and
 * gravity. The dialog keeps a reference to the builder and later reads its size flags and data
 * object from it, and back presses go first to an optional BackPressInterceptor.
 */
package com.telrizo.controlmoduel.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.controlmoduel.R;
import com.telrizo.music.image2.GlideUtils;

public class CommonDialog extends Dialog {
    private CommonDialogBuilder builder = null;
    private Context ownerContext = null;
    private View contentView = null;
    /**
     * Window gravity; it is 0 unless the builder's setGravity was called, and setGravity(-1)
     * becomes Gravity.CENTER.
     */
    private int gravity;
    private boolean cancelable = true;
    /**
     * height and width are in pixels, and onCreate uses them only when both are positive.
     */
    private int height;
    private int width;
    private Animation enterAnimation = null;
    private BackPressInterceptor backInterceptor;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * A caller-defined tag set by setType and read by getType; nothing else in this class reads
     * it.
     */
    private int type;

    /**
     * Must run before onCreate, which reads these fields. The builder is kept because onCreate
     * also reads its fullWidth, fullHeight and outsideCancelable, and getData its data.
     */
    public void applyBuilder(CommonDialogBuilder builder) {
        this.builder = builder;
        ownerContext = builder.context;
        this.gravity = builder.gravity;
        this.cancelable = builder.cancelable;
        this.height = builder.height;
        this.width = builder.width;
        this.contentView = builder.contentView;
        this.enterAnimation = builder.enterAnimation;
        this.cancelListener = builder.cancelListener;
    }

    /**
     * Does nothing when the builder had no setAnimation call; otherwise viewID must name a view
     * inside the content.
     */
    public void startAnimation(int viewID) {
        if (enterAnimation != null) {
            View animView = contentView.findViewById(viewID);
            animView.startAnimation(enterAnimation);
        }
    }

    /**
     * Clears whatever animation the view with viewID is running, including one started by
     * startAnimation.
     */
    public void stopAnimation(int viewID) {
        contentView.findViewById(viewID).clearAnimation();
    }

    /**
     * The item handed to the builder's setData, or null.
     */
    public Object getData() {
        return builder.data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * When the interceptor returns true the press is consumed; otherwise Dialog's default runs,
     * which cancels the dialog if it is cancelable.
     */
    public void onBackPressed() {
        if (handleBackIntercept() == false) {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same view the builder's setText, setVisible and listener setters already
        // changed, so those edits appear as made.
        setContentView(contentView);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        if (builder.outsideCancelable)
            setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A fixed size needs both values positive; for example, width 600 with height 0 gives
        // WRAP_CONTENT on both axes.
        if (this.height > 0 && this.width > 0) {
            layoutParams.height = this.height;
            layoutParams.width = this.width;
        } else {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        // These checks come after the size choice, so full width or full height overrides a fixed
        // or wrap size on that axis.
        if (builder.fullWidth)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (builder.fullHeight)
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.gravity = this.gravity;
        // The edited attributes take effect on the window through setAttributes.
        window.setAttributes(layoutParams);
    }

    /**
     * Uses the builder's theme, which setTheme never leaves at -1.
     */
    public CommonDialog(CommonDialogBuilder builder) {
        super(builder.context, builder.theme);
        applyBuilder(builder);
    }

    private CommonDialog(CommonDialogBuilder builder, int customTheme) {
        super(builder.context, customTheme);
        applyBuilder(builder);
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException where
     * the result is assigned, and an id not in the content gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) contentView.findViewById(id);
    }

    /**
     * Collects dialog settings through setters that each return the builder, and edits the
     * inflated content view directly, so those edits exist before create.
     */
    public static class CommonDialogBuilder<T> {
        private Context context = null;
        private int theme = -1;
        private int gravity;
        private View contentView;
        private boolean cancelable = true;
        private int width;
        private int height;
        private DialogInterface.OnCancelListener cancelListener;
        private Animation enterAnimation = null;
        private Object data;
        private boolean showCover = true;
        private boolean outsideCancelable = false;

        private boolean fullWidth = false;
        private boolean fullHeight = false;

        public CommonDialogBuilder(Context context) {
            this.context = context;
            setTheme(R.style.default_dialog_theme);
        }

        /**
         * -1 resets to the default style; any other value is used as a style resource unchanged.
         */
        public CommonDialogBuilder setTheme(int customTheme) {
            if (customTheme == -1) {
                this.theme = R.style.default_dialog_theme;
            } else
                this.theme = customTheme;

            return this;
        }

        public CommonDialogBuilder inflateContent(int contentLayoutId) {
            // With a null root, the layout_ attributes on the layout's root are not applied, so
            // the window size set in onCreate decides the dialog's size.
            this.contentView = LayoutInflater.from(this.context).inflate(contentLayoutId, null);
            if (this.contentView == null) {
                throw (new IllegalArgumentException("CommonDialog DialogBuilder can not inflate view!"));
            }
            return this;
        }

        public CommonDialogBuilder setAnimation(int animationId) {
            // Loaded now with the builder's context; startAnimation plays it later on a view
            // chosen by id.
            this.enterAnimation = AnimationUtils.loadAnimation(this.context, animationId);
            return this;
        }

        public CommonDialogBuilder setGravity(int gravity) {
            // -1 is taken as a request for Gravity.CENTER; any other value, 0 included, is used as
            // given.
            if (gravity == -1)
                this.gravity = Gravity.CENTER;
            else
                this.gravity = gravity;
            return this;
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Only true is applied; otherwise the theme's default for touches outside stays.
         */
        public CommonDialogBuilder setOutsideCancelable(boolean outsideCancelable) {
            this.outsideCancelable = outsideCancelable;
            return this;
        }

        /**
         * Attaches the listener straight to a view in the content; nothing here dismisses the
         * dialog on click.
         */
        public CommonDialogBuilder setOnClickListener(int buttonId, View.OnClickListener listener) {
            View buttonView = this.contentView.findViewById(buttonId);
            buttonView.setOnClickListener(listener);
            return this;
        }

        /**
         * Like setOnClickListener, this and setChecked and setVisible need inflateContent first.
         */
        public CommonDialogBuilder setText(int textViewId, String text) {
            ((TextView) this.contentView.findViewById(textViewId)).setText(text);
            return this;
        }

        public CommonDialogBuilder setChecked(int buttonId, boolean checked) {
            ((CompoundButton) this.contentView.findViewById(buttonId)).setChecked(checked);
            return this;
        }

        /**
         * false hides the view with GONE.
         */
        public CommonDialogBuilder setVisible(int viewId, boolean visible) {
            this.contentView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * The item the dialog is about; the dialog hands it back with getData.
         */
        public CommonDialogBuilder setData(Object data) {
            this.data = data;
            return this;
        }

        public CommonDialogBuilder setShowCover(boolean showCover) {
            this.showCover = showCover;
            return this;
        }

        /**
         * Loads the cover of the item given to setData into the ImageView coverId, so setData
         * comes first. Nothing is loaded after setShowCover(false).
         */
        public CommonDialogBuilder setCoverView(int coverId) {
            if (this.showCover) {
                ImageView cover = this.contentView.findViewById(coverId);
                // The data object is passed to load unchanged.
                GlideUtils.defaultRequest(this.context).load(this.data).into(cover);
            }
            return this;
        }

        /**
         * Returns null until inflateContent has run.
         */
        public View getContentView() {
            return this.contentView;
        }

        /**
         * When true, onCreate makes the window MATCH_PARENT wide, whatever the width and height
         * values are.
         */
        public CommonDialogBuilder setFullWidth(boolean b) {
            this.fullWidth = b;
            return this;
        }

        /**
         * Installed in onCreate, where the dialog calls it when it is cancelled.
         */
        public CommonDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * Both branches pass the builder's theme to Dialog, so the constructor chosen does not
         * change the style.
         */
        public CommonDialog create() {
            CommonDialog dialog;
            if (theme != -1)
                dialog = new CommonDialog(this, theme);
            else
                dialog = new CommonDialog(this);
            return dialog;
        }
    }

    public void setBackInterceptor(BackPressInterceptor backInterceptor) {
        this.backInterceptor = backInterceptor;
    }

    /**
     * intercept returns true to swallow the back press, or false to let the dialog handle it.
     */
    public interface BackPressInterceptor {
        boolean intercept();
    }

    /**
     * Returns false when no interceptor is set, so onBackPressed falls back to the default.
     */
    public boolean handleBackIntercept() {
        if (backInterceptor != null) {
            return backInterceptor.intercept();
        }
        return false;
    }
}
