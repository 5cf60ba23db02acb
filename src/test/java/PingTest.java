import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import processing.core.PApplet;

// Drives the real sketch, started as main() starts it, on the display and sound line at hand.
public class PingTest {

	// when setup() fails, as it does without the sound or its line, no frame comes and the wait
	// in startSketch never ends
	@Rule
	public Timeout timeout = Timeout.seconds(20);

	ping_v7 s;

	@Before
	public void startSketch() throws InterruptedException {
		s = new ping_v7();
		s.registerMethod("draw", this);
		// The size that setup() asks for reaches the window later; until then Processing 2 draws
		// at 100x100, which moves the paddles and the ball on a loaded machine.
		s.setSize(640, 480);
		PApplet.runSketch(new String[] { "ping_v7" }, s);
		// wait for the first frame, and for one more that window events may ask for
		int count;
		do {
			count = s.frameCount;
			Thread.sleep(200);
		} while (count < 2 || s.frameCount != count);
	}

	// Processing calls this after each frame: the test steps the frames from the first on
	public void draw() {
		s.noLoop();
	}

	@After
	public void stopSketch() {
		s.frame.dispose();
		s.dispose();
	}

	void press(char key, int keyCode) {
		s.key = key;
		s.keyCode = keyCode;
		s.keyPressed();
	}

	void release(char key, int keyCode) {
		s.key = key;
		s.keyCode = keyCode;
		s.keyReleased();
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			s.draw();
		}
	}

	void putBall(float x, float y, float movX, float movY) {
		s.ball.posX = x;
		s.ball.posY = y;
		s.ball.movX = movX;
		s.ball.movY = movY;
	}

	@Test
	public void setupPlacesPaddlesBallAndMenu() {
		assertEquals(640, s.width);
		assertEquals(480, s.height);
		assertEquals(20, s.player1.posX, 0);
		assertEquals(620, s.player2.posX, 0);
		assertEquals(240, s.player1.posY, 0);
		assertEquals(240, s.player2.posY, 0);
		assertEquals(80, s.player1.size);
		assertEquals(80, s.player2.size);
		// the ball moved 3 a frame from the centre since setup()
		assertEquals(320 + 3 * (s.frameCount - 1), s.ball.posX, 0);
		assertEquals(240, s.ball.posY, 0);
		assertEquals(3, s.ball.movX, 0);
		assertFalse(s.start);
		assertNotNull(s.kick);

		putBall(0, 240, -3, 0);
		frames(1);
		putBall(640, 240, 6, 0);
		frames(1);
		assertEquals(0, s.player1.getScore());
		assertEquals(0, s.player2.getScore());
	}

	@Test
	public void spaceServesOnce() {
		s.player1.size = 40;
		s.player2.size = 20;
		press(' ', ' ');
		assertTrue(s.start);
		assertEquals(320, s.ball.posX, 0);
		assertEquals(240, s.ball.posY, 0);
		assertEquals(5, Math.abs(s.ball.movX), 0);
		assertEquals(0, s.ball.movY, 0);
		assertEquals(80, s.player1.size);
		assertEquals(80, s.player2.size);

		putBall(100, 100, 1, 1);
		press(' ', ' ');
		assertEquals(100, s.ball.posX, 0);
		assertEquals(1, s.ball.movX, 0);
	}

	void checkPaddle(ping_v7.Player p, char upKey, char downKey, int upCode, int downCode) {
		s.ball.movX = 0;
		press(upKey, upCode);
		frames(1);
		assertEquals(237, p.posY, 0);
		release(upKey, upCode);
		frames(1);
		assertEquals(237, p.posY, 0);
		press(downKey, downCode);
		frames(2);
		assertEquals(243, p.posY, 0);
		frames(100);
		assertEquals(s.height - s.padding - p.size / 2, p.posY, 0);
		release(downKey, downCode);
		press(upKey, upCode);
		frames(200);
		assertEquals(s.padding + p.size / 2, p.posY, 0);
	}

	@Test
	public void player1MovesWithWAndS() {
		checkPaddle(s.player1, 'w', 's', 'W', 'S');
		assertEquals(240, s.player2.posY, 0);
		release('w', 'W');
		press('S', 'S');
		frames(1);
		assertEquals(s.padding + s.player1.size / 2 + 3, s.player1.posY, 0);
		release('S', 'S');
		press('W', 'W');
		frames(1);
		assertEquals(s.padding + s.player1.size / 2, s.player1.posY, 0);
	}

	@Test
	public void player2MovesWithArrows() {
		checkPaddle(s.player2, (char) PApplet.CODED, (char) PApplet.CODED, PApplet.UP, PApplet.DOWN);
		assertEquals(240, s.player1.posY, 0);
	}

	@Test
	public void ballBouncesOffLinesAndPaddles() {
		putBall(320, 31, 0, -3);
		frames(1);
		assertEquals(30, s.ball.posY, 0);
		assertEquals(3, s.ball.movY, 0);
		putBall(320, 449, 0, 3);
		frames(1);
		assertEquals(450, s.ball.posY, 0);
		assertEquals(-3, s.ball.movY, 0);

		// a hit 40 above the centre of player 1's paddle
		putBall(32, 200, -5, 0);
		frames(1);
		assertEquals(5, s.ball.movX, 0);
		assertEquals(30, s.ball.posX, 0);
		assertEquals(-2, s.ball.movY, 0);
		assertEquals(78, s.player1.size);

		s.player1.size = 10;
		putBall(32, 240, -5, 0);
		frames(1);
		assertEquals(5, s.ball.movX, 0);
		assertEquals(10, s.player1.size);

		s.player2.size = 10;
		putBall(608, 240, 5, 0);
		frames(1);
		assertEquals(-5, s.ball.movX, 0);
		assertEquals(610, s.ball.posX, 0);
		assertEquals(0, s.ball.movY, 0);
		assertEquals(10, s.player2.size);

		// a size 10 paddle moves 9.125 a frame
		press('w', 'W');
		frames(1);
		assertEquals(240 - 9.125, s.player1.posY, 0.001);
	}

	@Test
	public void ballPastAnEdgeScoresForTheOtherPlayer() {
		press(' ', ' ');
		int[][] sizes = { { 10, 20 }, { 50, 80 } };
		for (int[] size : sizes) {
			s.player2.size = size[0];
			putBall(0, 100, -5, 0);
			frames(1);
			assertEquals(size[1], s.player2.size);
			assertEquals(320, s.ball.posX, 0);
			assertEquals(240, s.ball.posY, 0);
			assertEquals(5, Math.abs(s.ball.movX), 0);

			s.player1.size = size[0];
			putBall(645, 100, 5, 0);
			frames(1);
			assertEquals(size[1], s.player1.size);
			assertEquals(320, s.ball.posX, 0);
		}
		assertEquals(2, s.player1.getScore());
		assertEquals(2, s.player2.getScore());
	}
}
