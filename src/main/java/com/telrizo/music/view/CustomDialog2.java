/*
 * Builds a themed dialog from a shared alert layout. DialogBuilder collects the title, message,
 * icon, up to three buttons, an optional custom view and listeners. create() then inflates the
 * layout, fills or hides each panel and returns the dialog without showing it. Each button is
 * wired through setupButton. It gets DialogPositiveClickListener when a listener was given and
 * DialogCancelClickListener otherwise.
 */
package com.telrizo.music.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrizo.music.R;

public class CustomDialog2 extends Dialog {

   public CustomDialog2(Context context, int themeResId) {
       super(context, themeResId);
   }

   /**
    * Mutable builder. Each create() call constructs a new CustomDialog2 from the fields as they
    * stand at that moment.
    */
   public static class DialogBuilder{
       private Context context;
       private CharSequence message;
       private CharSequence title;
       /**
        * -1 means no icon. create() then leaves the icon view as the layout defines it.
        */
       private int iconResId=-1;
       private CharSequence positiveText;
       private CharSequence negativeText;
       private View customView;
       private boolean cancelable=true;
       private DialogInterface.OnCancelListener cancelListener;
       private DialogInterface.OnClickListener positiveListener;
       private DialogInterface.OnClickListener negativeListener;
       private DialogInterface.OnKeyListener keyListener;
       private CharSequence neutralText;
       private DialogInterface.OnClickListener neutralListener;
       private int paddingLeft;
       private int paddingTop;
       private int paddingRight;
       private int paddingBottom;
       /**
        * The four padding fields reach the custom panel only while this is true. Otherwise they
        * are ignored, even when non-zero.
        */
       private boolean hasPadding=false;
       public DialogBuilder(Context context) {
           this.context = context;
       }
       public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener){
           this.cancelListener=onCancelListener;
           return this;
       }
       public CustomDialog2 create() {
           LayoutInflater inflater = (LayoutInflater) context
                   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           // instantiate the dialog with the custom Theme
           final CustomDialog2 dialog = new CustomDialog2(context, R.style.XfDialog);
           // cancelable starts as true, so the dialog can be cancelled unless this field is
           // changed first.
           dialog.setCancelable(cancelable);
           if(cancelListener!=null )
           {
               dialog.setOnCancelListener(cancelListener);
           }
           if(keyListener!=null) {
            dialog.setOnKeyListener(keyListener);
            }

           // The context is cast to Activity here, so create() needs an Activity context; any
           // other Context throws ClassCastException.
           final View layout = inflater.inflate(R.layout.alert_dialog, (ViewGroup) ((Activity)context).findViewById(com.yalantis.ucrop.R.id.parentPanel));
           layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

           ((TextView) layout.findViewById(com.yalantis.ucrop.R.id.alertTitle)).setText(title);

           if (iconResId!=-1) {
               ((ImageView) layout.findViewById(android.support.v4.R.id.icon)).setBackgroundResource(iconResId);
           }

           // bc counts the buttons that end up visible, because setupButton returns true only for
           // non-empty text. For example, with only positiveText set, bc ends at 1.
           int bc=0;
           if(setupButton(layout, this.positiveText, R.id.button1, dialog, this.positiveListener)) {
               bc++;
           }

           if(setupButton(layout, this.negativeText, R.id.button2, dialog, this.negativeListener)) {
               bc++;
           }

           if(setupButton(layout, this.neutralText, R.id.button3, dialog, this.neutralListener)) {
               bc++;
           }

           // When no button has text, the whole button panel is hidden rather than left empty.
           if(bc==0) {
           layout.findViewById(com.yalantis.ucrop.R.id.buttonPanel).setVisibility(View.GONE);
           }

           // With exactly one button the spacers become INVISIBLE, which hides them but keeps
           // their space in the layout, unlike GONE.
           if(bc==1){
               layout.findViewById(R.id.leftSpacer).setVisibility(View.INVISIBLE);
               layout.findViewById(R.id.rightSpacer).setVisibility(View.INVISIBLE);
           }

           // A null or empty message hides the content panel instead of showing an empty text
           // view.
           if (!TextUtils.isEmpty(message)) {

               ((TextView) layout.findViewById(com.yalantis.ucrop.R.id.message)).setText(message);
           }else {
               layout.findViewById(com.yalantis.ucrop.R.id.contentPanel).setVisibility(View.GONE);
           }

           // The custom view is added to customPanel, with the stored padding applied first when
           // hasPadding is set. Without a custom view the panel is hidden.
           if(customView!=null){
               FrameLayout fl = layout.findViewById(com.yalantis.ucrop.R.id.customPanel);
               if(hasPadding)
           {
               fl.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
           }
               fl.addView(customView);
           }

           else {
               layout.findViewById(com.yalantis.ucrop.R.id.customPanel).setVisibility(View.GONE);
           }
           // Content is set only after every panel has been filled or hidden, so the dialog
           // receives the finished layout.
           dialog.setContentView(layout);

           return dialog;
       }

       /**
        * Returns whether the button is shown. Null or empty text hides it with GONE. A given
        * listener is wrapped so it gets called with the dialog. Without a listener, a press
        * cancels and dismisses the dialog.
        */
       private boolean setupButton(View view,CharSequence btnText,int btnId, Dialog dialog, DialogInterface.OnClickListener btnListener) {
           boolean justThis = false;
           if (!TextUtils.isEmpty(btnText)) {
               justThis = true;

               Button btn = view.findViewById(btnId);
               btn.setText(btnText);

           if(btnListener!=null) {
               btn.setOnClickListener(new DialogPositiveClickListener(this, btnListener, dialog));
           } else {
               btn.setOnClickListener(new DialogCancelClickListener(this, dialog));
           }
           } else {
               View btn = view.findViewById(btnId);
               btn.setVisibility(View.GONE);
           }
           return justThis;
       }
   }
}
