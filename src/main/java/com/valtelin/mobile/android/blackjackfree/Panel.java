/*
 * Draws the blackjack table on a SurfaceView: the felt stretched over the whole surface and then,
 * when GameActivity has a game, the dealer's and the human player's cards and labels, followed by
 * pot, bank and hand-value lines. Layout is worked out in a space 320 units wide that is scaled to
 * the canvas width, with offsets that depend on the paid flag and on short screens. Strings, fonts
 * and the felt come from MainActivity's statics, so they must be set before a Panel is built. A
 * PanelThread is started when the surface is created and joined when it is destroyed.
 */
package com.valtelin.mobile.android.blackjackfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valtelin.android.cardboard.cards.Card;

public class Panel extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Fetched again each frame, so the table follows a game that New Game puts in its place. While
	 * there is none, onDraw draws only the felt.
	 */
	private Game game = GameActivity.getGame();
	
	private PanelThread _thread;
	
	/**
	 * Source rectangle covering the whole felt bitmap, built on the first frame and reused after
	 * that.
	 */
	private Rect _rect_felt;
	
	private String dealersCards;
	private String pot;
	private String yourBank;
	private String yourHand;
	
	private Paint paint_text;
	private Paint paint_boldText;
	private Paint paintFelt;

	private Typeface typeface;
	private Typeface typefaceBold;
	
	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
		_thread = new PanelThread(getHolder(), this);
		init();
	}
	
	public Panel (Context context) {
		super(context);
		getHolder().addCallback(this);
		_thread = new PanelThread(getHolder(), this);
		init();
	}
	
	public void init () {
		setTypeface(MainActivity.fontinsans);
			
		dealersCards = MainActivity.res.getString(R.string.game_dealerscards);
		pot = MainActivity.res.getString(R.string.game_pot);
		yourBank = MainActivity.res.getString(R.string.game_yourbank);
		yourHand = MainActivity.res.getString(R.string.game_yourhand);
	}

	public void setTypeface(Typeface t) {
		typeface = t;
		// The bold typeface always comes from MainActivity, whatever t is; only the regular paint
		// uses t.
		typefaceBold = MainActivity.fontinsans_bold;
		
		paint_text = new Paint();
		paint_text.setColor(Color.WHITE);
		paint_text.setSubpixelText(true);
		paint_text.setAntiAlias(true);
		// Sizes are in the 320-unit space, so the text grows along with the canvas scale.
		paint_text.setTextSize(22);
		paint_text.setTypeface(typeface);
		paint_text.setShadowLayer(2, 2, 2, Color.BLACK);

		paint_boldText = new Paint();
		paint_boldText.setColor(Color.WHITE);
		paint_boldText.setSubpixelText(true);
		paint_boldText.setAntiAlias(true);
		paint_boldText.setTypeface(typefaceBold);
		paint_boldText.setTextSize(22f);
		paint_boldText.setShadowLayer(2, 2, 2, Color.BLACK);
		
		paintFelt = new Paint();
		paintFelt.setColor(Color.rgb(185, 0, 0));
	}
	
	@Override 
	public void onDraw(Canvas canvas) { 		
		game = GameActivity.getGame();
		if (_rect_felt == null) {
			_rect_felt = new Rect(0, 0, MainActivity.felt.getWidth(), MainActivity.felt.getHeight());
		}
		// Drawn before canvas.scale, so the felt is stretched to the real pixel size of the
		// surface.
		canvas.drawBitmap(MainActivity.felt, _rect_felt, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paintFelt);
		
		if (game != null) {
			
			// One uniform scale taken from a 320-wide layout: a 480-pixel-wide canvas gives 1.5,
			// so x=20 lands at 30 pixels.
			float scaleX = canvas.getWidth() / 320f;
			float scaleY = scaleX;
			canvas.scale(scaleX, scaleY);
			int textY  = 25;
			
			// Render dealer's hand
			Player dealer = game.getPlayers().get(1);
			
			// Player index 1 is the dealer and index 0 is the human; each label appears only once
			// that hand holds cards.
			if (dealer.getHand().size() > 0) {
				canvas.drawText(dealersCards, 20, textY, paint_boldText);
			}
			
			// Cards 90 units apart fit three across, and from four cards on they overlap at 35, so
			// five cards start at x 20, 55, 90, 125 and 160.
			int cardHorizDistance = 90;
			if (dealer.getHand().size() > 3) {
				cardHorizDistance = 35;
			}
			
			textY += 8;
			if (MainActivity.IS_PAID_VERSION) {
				textY += 4;
			}
			
			for (int i = 0; i < dealer.getHand().size(); i++) {
				Card drawCard = dealer.getHand().getCard(i);
				if (drawCard != null) {
					// The dealer's first card shows its back for as long as the game keeps it
					// hidden.
					if (i == 0 && game.isDealerCardHidden()) {
						drawCard.drawFlipped(canvas, 20 + i * cardHorizDistance, textY);
					} else {
						drawCard.draw(canvas, 20 + i * cardHorizDistance, textY);
					}
				}
			}
			
			// Render player's hand
			Player humanPlayer = game.getPlayers().get(0);
			
			// Trace for the free build on a canvas at least 480 high: dealer label at 25, dealer
			// cards at 33, player label at 173, player cards at 181, then the pot, bank and hand
			// lines at 321, 346 and 371.
			textY += 140;
			
			if (MainActivity.IS_PAID_VERSION) {
				textY += 12;
			}
			// This compares the real pixel height, not scaled units, so a 480-high screen keeps
			// the full spacing.
			if (canvas.getHeight() < 480) {
				textY -= 12;
			}
			if (humanPlayer.getHand().size() > 0) {
				canvas.drawText(humanPlayer.getTitle(), 20, textY, paint_boldText);	
			}
			
			cardHorizDistance = 90;
			if (humanPlayer.getHand().size() > 3) {
				cardHorizDistance = 35;
			}
			
			textY += 8;
			if (MainActivity.IS_PAID_VERSION) {
				textY += 4;
			}
			
			for (int i = 0; i < humanPlayer.getHand().size(); i++) {
				Card drawCard = humanPlayer.getHand().getCard(i);
				if (drawCard != null) {
					drawCard.draw(canvas, 20 + i * cardHorizDistance, textY);
				}
			}
			
			// Render textual information
			textY += 140;
			
			if (MainActivity.IS_PAID_VERSION) {
				textY += 5;
			}
			if (canvas.getHeight() < 480) {
				textY -= 12;
			}
			
			SharedPreferences prefs = MainActivity.prefs;
			// The currency prefix is read from the preferences on every frame, with $ as the
			// default, so a change shows on the next draw.
			String currency = prefs.getString("currency", "$");
			
			canvas.drawText(pot + ": " + currency + game.getPot(), 20, textY, paint_text);		
			canvas.drawText(yourBank + ": " + currency + humanPlayer.getBank(), 20, textY + 25, paint_text);
			canvas.drawText(yourHand + ": " + humanPlayer.getHand().getValueString(), 20, textY + 50, paint_text);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made each time because a Java Thread can be started only once.
		_thread = new PanelThread(getHolder(), this);
		_thread.setRunning(true);
		_thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		boolean retry = true;
		_thread.setRunning(false);
		// Joins until the join succeeds and ignores interrupts, so the thread has finished before
		// this callback returns and the surface goes away.
		while (retry) {
			try {
				_thread.join();
				retry = false;
			} catch (InterruptedException e) {}
		}
	}	
}
