/*
 * Posted by StickyRelativeAnimThread; applies its one stored height to the owner's layout on the
 * UI thread.
 */
package com.telrizo.music.view;

  class StickyRelativeHeightRunnable implements Runnable {
      final StickyRelativeAnimThread owner;
      final int height;

    StickyRelativeHeightRunnable(StickyRelativeAnimThread owner,int height) {
          this.owner = owner;
          this.height = height;
      }

      @Override
      public void run() {
          owner.layout.setHeaderHeight(height);
      }
  }
