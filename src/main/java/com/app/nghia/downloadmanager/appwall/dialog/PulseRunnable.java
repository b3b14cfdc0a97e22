/*
 * Advances AppWallProgressView one pulse step: it moves shade by 8 in the current direction,
 * reverses past 200 or below 55, redraws, and reposts itself 30 ms later.
 */
package com.app.nghia.downloadmanager.appwall.dialog;

class PulseRunnable
implements Runnable
{
  final AppWallProgressView view;
  
  PulseRunnable(AppWallProgressView view) {
      this.view = view;
  }
  
  public void run()
  {
      if (view.decreasing)
      {
		  view.shade -= 8;
		  if (view.shade < 55) {
		      view.decreasing = false;
		  }
      } 
      else
      {
		  view.shade += 8;
		  if (view.shade > 200) {
		      view.decreasing = true; 
		  }
      }
      
      view.invalidate();
      view.postDelayed(this, 30L);
  }
}
