/*
 * Builds a status bar treatment for one activity: create() makes an instance, the setters store a
 * colour, a drawable, drawer mode and a padding flag, and apply() acts on them. apply first makes
 * the system bar transparent and lets content draw behind it. It then paints the bar, either
 * through the window colour or by inserting a View of status bar height. Finally it adjusts
 * padding or fitsSystemWindows. In drawer mode the painted view is placed inside the DrawerLayout,
 * beside its main content, instead of on the decor view.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telrizo.music.util.LogUtil;

/**
 * apply() reads the settings that the setters hold in the fields. Each call adds a new status bar
 * view wherever one is added, so repeated calls stack them.
 */
public class StatusBarUtils {
    static {
        LogUtil.addLogKey("StatusBarUtils", true);
    }

    /**
     * -1 marks no colour; as an int it equals opaque white 0xFFFFFFFF, so passing that colour also
     * skips the colour step.
     */
    private int color = -1;
    private Activity activity;
    private Drawable drawable;
    private boolean paddingEnabled;
    private boolean drawerMode;
    private int contentViewId;

    public StatusBarUtils(Activity activity1) {
        activity = activity1;
    }

    public static StatusBarUtils create(Activity activity) {
        StatusBarUtils utils = new StatusBarUtils(activity);
        return utils;
    }

    public StatusBarUtils setColor(int color) {
        this.color = color;
        return this;
    }

    public StatusBarUtils setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    /**
     * contentViewId names the DrawerLayout's main child, which drawer mode wraps below the status
     * bar view.
     */
    public StatusBarUtils setDrawerMode(boolean drawerMode, int contentViewId) {
        this.drawerMode = drawerMode;
        this.contentViewId = contentViewId;
        return this;
    }

    public StatusBarUtils setPaddingEnabled(boolean paddingEnabled) {
        this.paddingEnabled = paddingEnabled;
        return this;
    }

    private void applyTransparentFlags(Activity activity) {
        // Below API 19 nothing changes here, and the later colour, drawable and padding steps are
        // skipped as well.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window wd = activity.getWindow();
                View decorView = wd.getDecorView();
                // On API 21 and later, these layout flags let content extend under the status bar,
                // while the window draws the bar in a transparent colour that the colour step may
                // replace.
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                wd.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                decorView.setSystemUiVisibility(option);
                wd.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                wd.setStatusBarColor(Color.TRANSPARENT);
            } else {
                WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
                wl.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                wl.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            }
        }
    }

    public void apply() {
        applyTransparentFlags(activity);

        // With both set, both steps run, and the drawable's view is added after the colour has
        // been applied.
        if (color != -1) {
            setStatusBarColor2(activity, this.color);
        }

        if (drawable != null) {
            setStatusBarDrawable(activity, drawable);
        }

        // Runs after any drawer wrapping done by the colour or drawable step, so it acts on the
        // DrawerLayout that now holds the wrapper.
        if (isDrawerMode()) {
            fitContentView(activity);
        }

        if (isPaddingEnabled() && Build.VERSION.SDK_INT >= 19) {
            ViewGroup contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // Runs last and sets the padding to the status bar height plus the action bar height,
            // replacing the status-bar-only padding from the colour or drawable step; for example,
            // 24 px plus 56 px gives 80 px.
            contentView.setPadding(0, getStatusBarHeight(activity) + getActionBarHeight(activity), 0, 0);
        }
    }

    public boolean isDrawerMode() {
        return drawerMode;
    }

    private void fitContentView(Activity activity) {
        // Assumes the layout root is the first child of android.R.id.content; with no child,
        // nothing happens.
        ViewGroup contentContainer = activity.findViewById(android.R.id.content);
        View content = contentContainer.getChildAt(0);
        if (content != null && Build.VERSION.SDK_INT >= 14) {
            content.setFitsSystemWindows(true);
            if (content instanceof DrawerLayout) {
                DrawerLayout drawer = (DrawerLayout) content;
                // With clipToPadding off, the drawer's children can still draw into the top
                // padding that fitsSystemWindows applies.
                drawer.setClipToPadding(false);
            }
        }
    }

    public boolean isPaddingEnabled() {
        return paddingEnabled;
    }

    public static int getStatusBarHeight(Activity context) {
        int statusBarHeight = 0;

        // Reads the platform's status_bar_height dimension; if the id cannot be found, the height
        // is 0 and inserted views get no height.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("getStatusBarHeight", "" + statusBarHeight);
        return statusBarHeight;
    }

    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;


        if (Build.VERSION.SDK_INT >= 14) {
            TypedValue tv = new TypedValue();
            // Resolves the theme's actionBarSize and converts it to pixels with the current
            // display metrics.
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            actionBarHeight =
                    TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * 设置状态栏的颜色
     */
    private void setStatusBarColor2(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Drawer mode requires the first child of the content to be a DrawerLayout and
            // contentViewId to name a direct child of it; otherwise the cast or getLayoutParams
            // fails.
            if (isDrawerMode()) {
                ViewGroup contentContainer = activity.findViewById(android.R.id.content);
                View content = contentContainer.getChildAt(0);
                LinearLayout parent = new LinearLayout(activity);
                parent.setOrientation(LinearLayout.VERTICAL);
                View statusBarView = new View(activity);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                statusBarView.setBackgroundColor(color);
                parent.addView(statusBarView, lp);  //添加的是statusBar
                DrawerLayout drawer = (DrawerLayout) content;
                View contentLayout = activity.findViewById(contentViewId);
                // The content layout must leave the drawer before it joins the wrapper, since a
                // view can have only one parent; the wrapper then goes back at index 0, below the
                // drawers in drawing order.
                drawer.removeView(contentLayout);
                parent.addView(contentLayout, contentLayout.getLayoutParams());  //添加的是真正的 contentLayout
                drawer.addView(parent, 0);  //添加的是包含了 真正的 contentLayout的parent
            } else {
                ViewGroup contentView = this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                // Pushes the content down by the status bar height so it does not sit under the
                // bar, which the transparent flags let it overlap.
                contentView.setPadding(0, getStatusBarHeight(this.activity), 0, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(color);
                } else {
                    // Before API 21 there is no window status bar colour, so a coloured View of
                    // status bar height is added to the decor view instead.
                    ViewGroup decorViewGroup = (ViewGroup) this.activity.getWindow().getDecorView();
                    View statusBarView = new View(activity);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
                    statusBarView.setBackgroundColor(color);
                    decorViewGroup.addView(statusBarView, lp);
                }
            }
        }
    }

    /**
     * 通过添加背景的方式,状态栏的drawable为底层,即背景图
     */
    private void setStatusBarDrawable(Activity activity, Drawable drawable) {
        // A drawable is always shown through an inserted View, on every level from API 19, because
        // the window status bar colour takes only a colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                statusBarView.setBackground(drawable);
            } else {
                statusBarView.setBackgroundDrawable(drawable);
            }
            // Drawer mode wraps the content exactly as setStatusBarColor2 does, with the same
            // preconditions on the DrawerLayout and contentViewId.
            if (isDrawerMode()) {
                ViewGroup contentContainer = activity.findViewById(android.R.id.content);
                View content = contentContainer.getChildAt(0);
                LinearLayout parent = new LinearLayout(activity);
                parent.setOrientation(LinearLayout.VERTICAL);
                parent.addView(statusBarView, lp);  //添加的是statusBar
                DrawerLayout drawer = (DrawerLayout) content;
                View contentLayout = activity.findViewById(contentViewId);
                drawer.removeView(contentLayout);
                parent.addView(contentLayout, contentLayout.getLayoutParams());  //添加的是真正的 contentLayout
                drawer.addView(parent, 0);  //添加的是包含了 真正的 contentLayout的parent
            } else {
                ViewGroup decorViewGroup = (ViewGroup) this.activity.getWindow().getDecorView();
                // Outside drawer mode, the view is added to the decor view and the content is
                // padded by the same height so the two do not overlap.
                decorViewGroup.addView(statusBarView, lp);
                ViewGroup contentView = this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                contentView.setPadding(0, getStatusBarHeight(this.activity), 0, 0);
            }

        }
    }
}
