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
        this.updateTurn = CricketCanvas.class.getDeclaredMethod("updateTurn");
        this.updateTurn.setAccessible(true);
    }

    // One turn of the game loop: the play is updated unless the ball is dead or the duck runs
    void frame() throws Exception
    {
        if (this.game.gameActive && this.game.innings.state != 9 && !this.game.innings.duckShown)
        {
            this.updateTurn.invoke(this.game);
        }
        this.paint();
    }

    // The emulator paints on its own thread; this waits until it has
    void paint()
    {
        this.game.repaint();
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
        this.toMainMenu(false);
        this.press(Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5);
        this.game.random = coin(19);
        this.press(Canvas.KEY_NUM5);
        if (!bat)
        {
            this.press(Canvas.KEY_NUM8);
        }
        this.press(Canvas.KEY_NUM5);
        this.game.random = new java.util.Random(seed);
    }
}
