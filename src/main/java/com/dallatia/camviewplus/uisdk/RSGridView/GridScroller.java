package com.dallatia.camviewplus.uisdk.RSGridView;

import android.os.SystemClock;

public final class GridScroller {
   int position, offset, target, count, interval;
   long startTime, duration, lastUpdate;
   boolean cancelled;
   public GridScroller(){
      interval=100;
   }
   /**
    * Restarts the scroll at zero offset and count and clears any cancel. With animate false,
    * startTime stays 0 instead of taking the current uptime.
    */
   public final void reset(int position,  int target, boolean animate){
      this.position=position;
      this.offset=0;
      this.target=target;
      this.count=0;
      if(animate)
         this.startTime=SystemClock.uptimeMillis();
      else
         this.startTime=0;
      this.cancelled=false;
   }

}
