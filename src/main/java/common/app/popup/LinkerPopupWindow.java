package common.app.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Menu popup whose items are the children of the layout's root. The items with the given ids are
 * hidden; a tap on any other item dismisses the popup and goes to the listener with that item.
 */
public class LinkerPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnPopupItemClickListener popupItemClickListener;

    /**
     * hideIds may be null, which shows every item.
     */
    public LinkerPopupWindow(Activity activity, int layoutId, int[] hideIds) {
        super(activity);
        ViewGroup view = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, null);
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setOnClickListener(this);
        }
        if (hideIds != null) {
            for (int id : hideIds) {
                view.findViewById(id).setVisibility(View.GONE);
            }
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a non-null background, let a touch outside or
        // the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        this.popupItemClickListener = listener;
    }

    /**
     * Drops down below the anchor view.
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (popupItemClickListener != null) {
            popupItemClickListener.popUpOnClick(v);
        }
    }

    public interface OnPopupItemClickListener {
        void popUpOnClick(View view);
    }
}
