/*
 * Runs on the UI thread via View.post and applies one header height step from
 * StickyLinearAnimThread to its layout.
 */
package com.telrizo.music.view;

 class HeaderHeightRunnable implements Runnable{
     final StickyLinearAnimThread owner;
     final int height;

    HeaderHeightRunnable(StickyLinearAnimThread owner,int height) {
         this.owner = owner;
         this.height =height;
     }

     @Override
     public void run() {
         owner.layout.setHeaderHeight(height);
     }
 }
