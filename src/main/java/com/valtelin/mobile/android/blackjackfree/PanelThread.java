package com.valtelin.mobile.android.blackjackfree;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The table's draw loop. While running it has the Panel draw on the surface's canvas and posts
 * it; a frame with no canvas yet is skipped.
 */
public class PanelThread extends Thread {
	private SurfaceHolder _surfaceHolder;
	private Panel _panel;
	private volatile boolean _run = false;
	
	public PanelThread(SurfaceHolder surfaceHolder, Panel panel) {
		_surfaceHolder = surfaceHolder;
		_panel = panel;
	}
	
	public void setRunning(boolean run) {
		_run = run;
	}
	
	@Override
	public void run() {
		while (_run) {
			Canvas c = _surfaceHolder.lockCanvas();
			if (c != null) {
				try {
					_panel.onDraw(c);
				} finally {
					_surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}
}
