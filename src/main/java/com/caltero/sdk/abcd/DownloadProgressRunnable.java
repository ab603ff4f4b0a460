/*
 * Writes the download progress and total size of an update into the progress view of the task's
 * update dialog when run. The same object also holds touch-drag state for a draggable view.
 * SwipeGestureListener records the grab point on finger-down, reports each scroll position and the
 * screen half it falls in to a DragTarget, and docks to one side on a tap.
 */
package com.caltero.sdk.abcd;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DownloadProgressRunnable implements Runnable {
   /**
    * The finger-down position inside the view is subtracted from raw screen positions, so the view
    * follows the point where it was grabbed.
    */
   private float downX;
   private float downY;
   private DragTarget dragTarget;
   private float touchRawX;
   private float touchRawY;
   private int screenWidth;
   private int orientation;
   private int screenHeight;
   /**
    * The status bar height is subtracted from each raw Y, so positions count from the area below
    * the status bar.
    */
   private float statusBarHeight;
   private boolean dragging = false;
   public final UpdateTask task;
   /**
    * The progress and total size are inserted into the text as given, and "Mb" is appended after
    * the size, so callers pass the size in megabytes.
    */
   public final String progress;
   public final String totalSize;

   /**
    * This sets a view's text, so it must be posted to the main thread. With progress "45%" and
    * size "12.3" the text reads "当前更新进度45%  总大小:12.3Mb".
    */
   public void run() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("当前更新进度");
      stringBuilder.append(this.progress);
      stringBuilder.append("  总大小:");
      stringBuilder.append(this.totalSize);
      stringBuilder.append("Mb");
      this.task.updateDialog.progressView.setText(stringBuilder.toString());
   }

   public DownloadProgressRunnable(final UpdateTask task, final String progress, final String totalSize) {
      this.task = task;
      this.progress = progress;
      this.totalSize = totalSize;
   }

   // Receives drag positions and the side (1 or 2) to dock to.
   interface DragTarget {
      void moveTo(int x, int y, int side, boolean finished);

      void dockToSide(int side);
   }

   public class SwipeGestureListener implements GestureDetector.OnGestureListener {
      /**
       * Returning true claims the gesture, so the later scroll and tap events reach this listener.
       */
      public boolean onDown(MotionEvent event) {
         DownloadProgressRunnable.this.touchRawX = event.getRawX();
         DownloadProgressRunnable.this.touchRawY = event.getRawY() - DownloadProgressRunnable.this.statusBarHeight;
         DownloadProgressRunnable.this.downX = event.getX();
         DownloadProgressRunnable.this.downY = event.getY();
         return true;
      }

      public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
         return false;
      }

      public void onLongPress(MotionEvent event) {
      }

      public boolean onScroll(MotionEvent event, MotionEvent event2, float distanceX, float distanceY) {
         DownloadProgressRunnable.this.dragging = true;
         DownloadProgressRunnable.this.touchRawX = event2.getRawX();
         DownloadProgressRunnable.this.touchRawY = event2.getRawY() - DownloadProgressRunnable.this.statusBarHeight;
         // The raw X minus the grab point gives where the view's left edge should go. For example,
         // a raw X of 700 with downX 50 gives 650.
         float offsetX = DownloadProgressRunnable.this.touchRawX - DownloadProgressRunnable.this.downX;
         byte side;
         // When orientation is 1, half of screenHeight is the dividing line; otherwise half of
         // screenWidth is. With a width of 1080 the line is 540, so an offset of 650 picks side 2.
         if(DownloadProgressRunnable.this.orientation == 1) {
            side = 1;
            if(offsetX > (float)(DownloadProgressRunnable.this.screenHeight / 2)) {
               side = 2;
            }
         } else {
            side = 1;
            if(offsetX > (float)(DownloadProgressRunnable.this.screenWidth / 2)) {
               side = 2;
            }
         }

         // The false flag marks an intermediate position while the finger is still moving.
         DownloadProgressRunnable.this.dragTarget.moveTo((int)offsetX, (int)(DownloadProgressRunnable.this.touchRawY - DownloadProgressRunnable.this.downY), side, false);
         return true;
      }

      public void onShowPress(MotionEvent event) {
      }

      public boolean onSingleTapUp(MotionEvent event) {
         boolean rightSide = false;
         int rawX = (int)event.getRawX();
         if(DownloadProgressRunnable.this.orientation == 1) {
            rightSide = true;
            // A tap exactly on the middle counts as the right side, because the check is strict:
            // with a width of 1080, rawX 540 docks to side 2.
            if(DownloadProgressRunnable.this.screenHeight / 2 > rawX) {
               rightSide = false;
            }
         } else if(DownloadProgressRunnable.this.screenWidth / 2 > rawX) {
            rightSide = false;
         } else {
            rightSide = true;
         }

         if(rightSide) {
            DownloadProgressRunnable.this.dragTarget.dockToSide(2);
            return true;
         } else {
            DownloadProgressRunnable.this.dragTarget.dockToSide(1);
            return true;
         }
      }
   }
}
