import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's headless launcher and plays it frame by frame: each
 * frame runs the game loop's update and has the emulator paint the canvas.
 */
final class Phone
{
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    final cricket app;
    final CricketCanvas game;
    private final Method updateTurn;

    Phone() throws Exception
    {
        this(false);
    }

    // Record stores are kept in memory, or on file where a test starts the game twice
    Phone(boolean recordsOnFile) throws Exception
    {
        // The system class loader makes the statics the tests read, such as Innings, MusicPlayer
        // and CricketCanvas, the same ones the game writes.
        Headless.main(new String[] {"--quiet", "--rms", recordsOnFile ? "file" : "memory", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF", "--usesystemclassloader", "cricket"});
        this.app = (cricket)MIDletBridge.getCurrentMIDlet();
        this.game = this.app.game;
        // The test runs the loop itself, so that every frame is its own
        this.game.keepRunning = false;
        this.game.gameThread.join();
        // The display shows the canvas a moment after the MIDlet sets it
        for (int wait = 0; !this.game.isShown() && wait < 100; wait++)
        {
            Thread.sleep(50);
        }
        // updateTurn is private, so it is reached by reflection.
        this.updateTurn = CricketCanvas.class.getDeclaredMethod("updateTurn");
        this.updateTurn.setAccessible(true);
    }

    private int frameCount;

    /**
     * One turn of the game loop: the play is updated unless the ball is dead or the duck runs.
     * The canvas is painted every eighth frame while the ball is in play, since its field views
     * sleep as they draw, and every frame otherwise.
     */
    void frame() throws Exception
    {
        // State 9 is the dead ball at rest, and no update runs then.
        if (this.game.gameActive && this.game.innings.state != 9 && !this.game.innings.duckShown)
        {
            this.updateTurn.invoke(this.game);
        }
        int state = this.game.innings.state;
        // States 0, 6 and 9 count as out of play, so the canvas is painted every frame.
        boolean inPlay = this.app.currentScreen.equals("canvas") && state != 0 && state != 6 && state != 9;
        // The counter only advances on in-play frames, because && skips the increment otherwise.
        if (!inPlay || ++this.frameCount % 8 == 0)
        {
            this.paint();
        }
    }

    // The emulator paints on its own thread; this waits until it has
    void paint()
    {
        this.game.repaint();
        // This blocks until the emulator's paint has run.
        this.game.serviceRepaints();
    }

    void frames(int count) throws Exception
    {
        for (int i = 0; i < count; i++)
        {
            this.frame();
        }
    }

    void press(int key) throws Exception
    {
        this.game.keyPressed(key);
        this.paint();
        this.game.keyReleased(key);
        // Each press is followed by one frame, so the key's effect has been updated before the
        // next press.
        this.frame();
    }

    void press(int... keys) throws Exception
    {
        for (int i = 0; i < keys.length; i++)
        {
            this.press(keys[i]);
        }
    }

    // Frames until the condition holds; fails after the limit
    void until(String what, Condition condition, int limit) throws Exception
    {
        for (int i = 0; i < limit; i++)
        {
            // The condition is checked before each frame, so the state after the last of limit
            // frames is never checked.
            if (condition.holds())
            {
                return;
            }
            this.frame();
        }
        throw new AssertionError("never reached: " + what);
    }

    interface Condition
    {
        boolean holds();
    }

    // From the logo through the sound prompt and the splash to the main menu
    void toMainMenu(boolean sound) throws Exception
    {
        this.until("sound prompt", () -> this.app.currentScreen.equals("sound"), 200);
        this.press(sound ? LEFT_SOFT : RIGHT_SOFT);
        this.press(Canvas.KEY_NUM5);
    }

    // A coin that always lands the same way: nextInt 19 wins the toss, 0 loses it
    static java.util.Random coin(final int value)
    {
        // Only the no-argument nextInt is fixed, and every other method of Random still draws at
        // random.
        return new java.util.Random()
        {
            public int nextInt()
            {
                return value;
            }
        };
    }

    // Quick Game as India against Australia, five overs, the toss won; then play on a seeded random
    void startMatch(boolean bat, long seed) throws Exception
    {
        this.startMatch(bat, seed, 0);
    }

    // The same with the overs of the menu's row: 0 five, 1 ten, 2 twenty, 3 fifty
    void startMatch(boolean bat, long seed, int oversRow) throws Exception
    {
        this.toMainMenu(false);
        // These presses keep the default team and opponent and open the overs menu.
        this.press(Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5);
        for (int row = 0; row < oversRow; row++)
        {
            this.press(Canvas.KEY_NUM8);
        }
        this.press(Canvas.KEY_NUM5);
        this.game.random = coin(19);
        this.press(Canvas.KEY_NUM5);
        if (!bat)
        {
            this.press(Canvas.KEY_NUM8);
        }
        this.press(Canvas.KEY_NUM5);
        // The seed is set only after setup, so the play from the first ball on repeats from run to
        // run.
        this.game.random = new java.util.Random(seed);
    }

    // Frames until the ball is dead and at rest, or the game has left the match screen
    void playOut() throws Exception
    {
        this.until("dead ball", () -> this.game.innings.state == 9 || !this.app.currentScreen.equals("canvas"), 3000);
    }

    // From the dead ball, or from the over menu through "next over", 5 starts the next ball
    void startBall() throws Exception
    {
        // Between overs the over menu comes up, and its 5 on "next over" comes before the 5 that
        // starts the ball.
        if (this.game.screenName.equals("ingame menu") && this.app.currentScreen.equals("menu"))
        {
            this.press(Canvas.KEY_NUM5);
        }
        this.press(Canvas.KEY_NUM5);
    }

    // The user's ball: the marker locked where it is, released when the meter shows the power
    void bowl(int power) throws Exception
    {
        this.startBall();
        this.press(Canvas.KEY_NUM5);
        // The meter must show within 10 frames of locking the marker, and the power must be
        // reached within 100 frames.
        this.until("meter", () -> this.game.innings.state == 2, 10);
        this.until("power " + power, () -> Innings.power == power, 100);
        this.press(Canvas.KEY_NUM5);
    }

    // Holds 4 or 6 while the bowler runs up, until the batter stands in the ball's line
    void stepIntoLine() throws Exception
    {
        while (this.game.innings.state == 1 || this.game.innings.state == 3)
        {
            int gap = this.game.innings.arrivalX() - this.game.fielders.lineX();
            // A positive gap means the ball arrives to the right of the batter's line.
            int key = gap > 0 ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4;
            // At a zero gap no key is held for that frame, but the release is still sent.
            if (gap != 0)
            {
                this.game.keyPressed(key);
            }
            this.frame();
            this.game.keyReleased(key);
        }
    }

    // Plays the shot of the key (1 to 9) so that the bat meets the ball when its ground y is meetY
    void bat(int key, int meetY) throws Exception
    {
        this.until("ball after pitching", () -> this.game.innings.state == 5, 500);
        int y = Innings.shadowY;
        this.frame();
        // speed is how far the shadow moved in one frame; for example, 100 then 94 gives 6.
        int speed = y - Innings.shadowY;
        // The shot is pressed two frames' travel before meetY, since press and frames(2) add those
        // frames; with speed 6 that is shadowY at or below meetY + 12.
        this.until("time for the shot", () -> Innings.shadowY - 2 * speed <= meetY, 100);
        this.press(Canvas.KEY_NUM0 + key);
        this.frames(2);
    }

    // Bats the computer's balls until one is hit into the field; the hit ball is in state 10.
    // Each is a free hit, so that a miss costs no wicket.
    void hitIntoTheField(int key) throws Exception
    {
        this.hitIntoTheField(key, true);
    }

    void hitIntoTheField(int key, boolean freeHit) throws Exception
    {
        // It tries at most 60 balls before failing.
        for (int ball = 0; ball < 60; ball++)
        {
            this.startBall();
            // The |= keeps a free hit the game already set even when freeHit is false.
            Innings.freeHit |= freeHit;
            this.stepIntoLine();
            this.bat(key, Innings.CREASE_Y + 2);
            // State 10 is a ball hit into the field, while states 6 and 9 end the ball without
            // one.
            this.until("the ball in the field", () -> this.game.innings.state == 10 || this.game.innings.state == 6 || this.game.innings.state == 9, 50);
            if (this.game.innings.state == 10)
            {
                return;
            }
            this.playOut();
        }
        throw new AssertionError("no ball was hit");
    }

    // Sends every fielder far off the ground, so that a hit runs free
    static void clearTheField()
    {
        // Fielders 0 to 8 are moved 3000 units off the ground.
        for (int i = 0; i < 9; i++)
        {
            WicketKeeper.fielderX[i] = -3000;
            WicketKeeper.fielderY[i] = -3000;
        }
    }

    // Holds 4 through the run-up: the batter walks away to the left of the stumps
    void stepAside() throws Exception
    {
        this.game.keyPressed(Canvas.KEY_NUM4);
        this.until("the ball", () -> this.game.innings.state == 4, 100);
        this.game.keyReleased(Canvas.KEY_NUM4);
    }

    // Puts fielder 0 on the ball and sends the others away
    static void fielderOnTheBall()
    {
        clearTheField();
        // The fielder is put on the ball's ground position, which is its shadow, not its height.
        WicketKeeper.fielderX[0] = Innings.shadowX;
        WicketKeeper.fielderY[0] = Innings.shadowY;
    }
}
