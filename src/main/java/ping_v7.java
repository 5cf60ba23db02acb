/*
 * A two-player Pong-style game runs as a Processing sketch, with a Minim sample played on each
 * bounce. Every frame, draw paints the field, then each paddle, then the ball. Ball.update reads
 * the paddles' edge fields directly and changes their heights, so paddles must be drawn before the
 * ball. A paddle shrinks by 2 on each hit, down to 10. It doubles, up to 80, when its owner
 * scores, and a shorter paddle moves faster. Key handlers set paddle speeds, and space starts
 * scoring.
 */
import ddf.minim.AudioSample;
import ddf.minim.Minim;

import processing.core.PApplet;
import processing.core.PFont;

public class ping_v7 extends PApplet {
	
	Minim minim;
	AudioSample kick;

	Ground ground;
	Player player1;
	Player player2;
	Ball ball;
	boolean start = false;


	// game dimensions
	int padding = 25;
	
	PFont scoreFont;

	public void setup() {
		
		minim = new Minim(this);
		// The sample is loaded with a 512-sample buffer and is triggered on every wall and paddle
		// bounce.
		kick = minim.loadSample("18791.mp3",512);

		size(640, 480);
		ground = new Ground();
		player1 = new Player(1, 20, height / 2, 1);
		player2 = new Player(2, width - 20, height / 2, 1);
		player1.stop();
		player2.stop();
		ball = new Ball(0, 0);
		// setPos also records orgX/orgY, which reset() returns the ball to after each goal.
		ball.setPos(width / 2, height / 2);

		// set the score font
		scoreFont = createFont("Arial", 40);
		textFont(scoreFont);
	}

	/**
	 * Players draw before the ball so their edges are refreshed before Ball.update tests
	 * collisions against them.
	 */
	public void draw() {
		background(0);
		stroke(255);
		fill(255);

		// field lines and scores
		ground.draw();

		// players
		player1.draw();
		player2.draw();

		ball.draw();

		// start menu
		if (!start) {
			fill(255);
			textAlign(CENTER);
			textSize(64);
			text("PING", width / 2, height / 2 - 32);

			textSize(14);
			text("Player 1: 'W' move up, 'S' move down, 'Q' change paddle",
					width / 2, height / 2 + 32);
			text(
					"Player 2:  Narrow Key 'UP' move up, narrow Key'DOWN' move down, '/' change paddle",
					width / 2, height / 2 + 64);
			textSize(22);
			text("Press 'SPACE' to Start", width / 2, height / 2 + 100);
		}
	}

	// player controls
	public void keyPressed() {

		if (key == 'w' || key == 'W') {
			player1.up();
		}
		if (key == 's' || key == 'S') {
			player1.down();
		}
		if (keyCode == UP) {
			player2.up();
		}
		if (keyCode == DOWN) {
			player2.down();
		}

		// Nothing here sets start back to false, so later presses of space are ignored.
		if (key == ' ' && !start) {
			ball.reset();
			player1.reset();
			player2.reset();
			start = true;
		}
	}

	/**
	 * Because of else-if, one release stops at most one paddle, and releasing either of a player's
	 * keys stops that paddle even while the other is held.
	 */
	public void keyReleased() {

		if (key == 'w' || key == 'W') {
			player1.stop();
		} else if (key == 's' || key == 'S') {
			player1.stop();
		} else if (keyCode == UP) {
			player2.stop();
		} else if (keyCode == DOWN) {
			player2.stop();
		}
	}

	// reset whole sketch
	public void resetGame() {
		player1.setPos(20, height / 2);
		player2.setPos(width - 20, height / 2);
		player1.resetScore();
		player2.resetScore();
		ball.posX = width / 2;
		ball.posY = height / 2;
		ball.movY = 0;
	}

	// this is the ball
	class Ball {

		float posX, posY;
		float orgX, orgY;
		float movX, movY;
		float speedX, speedY;
		float size;
		float ballLeft, ballRight, ballTop, ballBot;

		Ball(float x, float y) {
			posX = x;
			posY = y;
			movX = 3;
			movY = speedX = speedY = 0;
			size = 10;
		}

		// set the ball's position
		public void setPos(float x, float y) {
			posX = x;
			posY = y;
			orgX = posX;
			orgY = posY;
		}

		// update the ball
		public void update() {
			posX += movX;
			posY += movY;
			// Edges are taken after the move, so bounds and collision tests see this frame's
			// position.
			ballLeft = posX - size / 2;
			ballRight = posX + size / 2;
			ballTop = posY - size / 2;
			ballBot = posY + size / 2;
			
			// check to see if ball is outside the game area
			checkBoundry();

			// check to see if it hits player one
			if (ballLeft < player1.right && ballRight > player1.left
					&& ballBot > player1.top && ballTop < player1.bot) {
				movX *= -1;
				// Snapping the ball onto the paddle face keeps it from overlapping again next
				// frame and flipping movX back.
				posX = player1.right + size / 2;
				float offset = posY - player1.posY;
				// The hit offset steers the ball: with size 80 and the ball 20 below the paddle
				// centre, 20 / 40 * 2 adds +1 to movY. An edge hit adds up to about ±2, and the
				// changes build up across hits.
				movY += (offset / (player1.size / 2)) * 2;

				player1.size -= 2;// adjust the height of player 1 once hit
				if (player1.size < 10) {
					player1.size = 10;
				}
				kick.trigger();
			}

			// check to see if it hits player two
			if (ballRight > player2.left && ballLeft < player2.right
					&& ballBot > player2.top && ballTop < player2.bot) {
				movX *= -1;
				posX = player2.left - size / 2;
				float offset = posY - player2.posY; 
				movY += (offset / (player2.size / 2)) * 2;
				player2.size -= 2;// adjust the height of player 2 once hit
				if (player2.size < 10) {
					player2.size = 10;
				}
				kick.trigger();
			}
		}

		// reset ball after score
		public void reset() {
			posX = orgX;
			posY = orgY;
			movX = 0;
			movY = 0;
			int speed = 5;
			// random(100) gives a value in [0, 100), so each serve direction is roughly equally
			// likely.
			if (random(100) > 50) {
				movX = speed;
			} else {
				movX = -speed;
			}
		}

		public float getPosY() {
			return posY;
		}

		// draw the ball
		public void draw() {
			update();
			rectMode(CENTER);
			noStroke();
			fill(255);
			rect(posX, posY, size, size);
		}
		
		// keep the ball inside the screen area
		public void checkBoundry() {
			if (ballTop < padding) {
				posY = padding + size / 2;
				movY *= -1;
				kick.trigger();
			}
			if (ballBot > height - padding) {
				movY *= -1;
				posY = height - padding - size / 2;
				kick.trigger();

			}
			//player scores once ball hits either side and resets ball
			if (posX < 0) {
				player2.scorePlus();
				// A size of 10 grows 20, 40, 80 over successive goals and stays capped at 80.
				player2.size *= 2;
				if (player2.size > 80) {
					player2.size = 80;
				}
				reset();
			}
			if (posX > width + size / 2) {
				player1.scorePlus();
				player1.size *= 2;
				if (player1.size > 80) {
					player1.size = 80;
				}
				reset();
			}
		}
	}

	// draw the ground lines and scores
	class Ground {
		int scoreP1, scoreP2;

		Ground() {
			scoreP1 = scoreP2 = 0;
		}

		public void draw() {
			stroke(255,0,200);
			// game area
			line(padding, padding, width - padding, padding);
			line(padding, height - padding, width - padding, height - padding);
			
			// center line
			line(width / 2, padding, width / 2, height - padding);
			
			// keep the text corresponding to the origin of the line
			fill(255,0,200);
			textAlign(LEFT);
			textSize(16);
			
			// Scores sit just above the top field line, aligned to its left and right ends.
			text(player1.getScore(), padding, padding - 8);
			textAlign(RIGHT);
			text(player2.getScore(), width - padding, padding - 8);
		}
	}

	class Player {

		float posX, posY, movX, movY;
		float speedY;
		int id, size, thickness, score, type, difficulty, pause, pauseTime,
				movPause;
		int dir;
		float currSpeed;
		float top, bot, left, right;
		int rectColor;

		Player(int pId, float x, float y, int pType) {
			id = pId;
			posX = x;
			posY = y;
			type = pType;
			size = 80;
			thickness = 10;
			score = 0;
			pause = 75;
			pauseTime = pause;
			movPause = 0;
			dir = 0;
			currSpeed = 3;
			rectColor = color(255);
		}

		public void draw() {
			// update runs before the move, so top/bot lag one frame behind posY when the ball
			// checks them.
			update();
			noStroke();
			fill(rectColor);
			rect(posX, posY, thickness, size);

			// -- movement --
			posY += speedY;

			// movement limitations
			if (posY < padding + size / 2) {
				posY = padding + size / 2;
			} else if (posY > height - padding - size / 2) {
				posY = height - padding - size / 2;
			}
		}

		public void update() {
			top = posY - size / 2;
			bot = posY + size / 2;
			left = posX - thickness / 2;
			right = posX + thickness / 2;
			// Speed scales inversely with height: size 80 gives 3, and size 10 gives 10 - 7 *
			// 10/80 = 9.125.
			currSpeed = map(size, 0, 80, 10, 3);
		}

		public void up() {
			// The speed is fixed at the moment of the key press, so a size change only affects the
			// next press.
			speedY = currSpeed;
			speedY *= -1;
			movY *= -1;
		}

		public void down() {
			speedY = currSpeed;
			speedY *= 1;
			movY *= 1;
		}

		public void stop() {
			speedY = 0;
		}

		public float getMovY() {
			return movY;
		}

		public void scorePlus() {
			// Goals before space is pressed still resize paddles and reset the ball but add no
			// points.
			if (start) {
				score++;
			}
		}

		public int getScore() {
			return score;
		}

		public void resetScore() {
			score = 0;
		}

		public void setPos(int x, int y) {
			posX = x;
			posY = y;
		}

		public void reset() {
			size = 80;
		}
	}

	public static void main(String[] args) {
		// The sketch class name comes first, followed by any command-line arguments, for
		// PApplet.main.
		String[] appletArgs = new String[] { "ping_v7" };
		if (args != null) {
			PApplet.main(concat(appletArgs, args));
		} else {
			PApplet.main(appletArgs);
		}
	}
}
