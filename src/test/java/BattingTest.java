/*
 * Plays the batter's side through the Phone helper. Each numbered shot key is hit into the field,
 * and its direction and height are checked against the ball's shadow. The tests also compare auto
 * batting with manual batting, watch the computer play a shot, and show that badly timed keys
 * miss. Each test starts its own match from a fixed seed, so the balls it meets repeat from run to
 * run.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// The batter: his shots, manual and auto batting, and the computer's batting
public class BattingTest
{
    @Test
    public void eachShotLeavesInItsDirection() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 17, 3);
        phone.game.autoBatting = false;
        // Each key 1 to 9 takes a fresh hit, and the direction rule groups the keys by key % 3.
        // Keys 1, 4 and 7 go left (dx < 0), and 3, 6 and 9 go right. Keys 2, 5 and 8 go straight:
        // key 5 gives 5 % 3 = 2, so it must move more than twice as far in y as across.
        for (int key = 1; key <= 9; key++)
        {
            phone.hitIntoTheField(key);
            assertEquals(key, phone.game.fielders.imageIndex);
            Phone.clearTheField();
            int x = Innings.shadowX;
            int y = Innings.shadowY;
            // This is the test WicketKeeper.chaseBall uses for a catch: the ball is in the air
            // while its shadow lies below it and it has not landed.
            boolean lofted = Innings.shadowY - phone.game.innings.ballY > 0 && !phone.game.innings.ballLanded();
            phone.frames(6);
            int dx = Innings.shadowX - x;
            int dy = Innings.shadowY - y;
            // chaseBall walks the nearest fielder toward the ball during the frames just played.
            // Reapplying the first layout puts all nine back in place before the ball is played
            // out.
            phone.game.keeper.setFieldSetting(1);
            String shot = "shot " + key + " went " + dx + "," + dy;
            if (key % 3 == 1)
            {
                assertTrue(shot, dx < 0);
            }
            else if (key % 3 == 0)
            {
                assertTrue(shot, dx > 0);
            }
            else
            {
                assertTrue(shot, dy > 2 * Math.abs(dx));
            }
            // The cut, the hook and the sweep go square or behind, the drives forward
            assertEquals(shot, key == 1 || key == 3 || key == 6, dy <= 0);
            assertEquals(shot, key == 3 || key == 7 || key == 9, lofted);
            phone.playOut();
            if (key == 2 || key == 5)
            {
                // Defences stay close: they are not run out to the boundary
                assertNotEquals(4, phone.game.innings.umpireSignal);
            }
        }
    }

    @Test
    public void autoBattingStepsIntoLineAndPlaysTheIdealShot() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 20);
        phone.startBall();
        phone.until("the ball", () -> phone.game.innings.state == 4, 100);
        int zone = phone.game.innings.shotZone;
        assertTrue(zone >= 1 && zone <= 9);
        // Auto batting has moved the batter to the ball's arrival line by the time the innings
        // reaches state 4. The ideal shot for the zone is then played whatever key is pressed; the
        // key is picked to differ from the zone so that this shows.
        assertEquals(phone.game.innings.arrivalX(), phone.game.fielders.lineX());
        phone.press(zone == 1 ? Canvas.KEY_NUM2 : Canvas.KEY_NUM1);
        assertEquals(zone, phone.game.fielders.imageIndex);
        phone.playOut();

        // Manual: the batter stays where he is unless 4 or 6 moves him, and plays the key's shot
        phone.game.autoBatting = false;
        phone.startBall();
        int line = phone.game.fielders.lineX();
        phone.until("the ball", () -> phone.game.innings.state == 4, 100);
        assertEquals(line, phone.game.fielders.lineX());
        phone.press(Canvas.KEY_NUM3);
        assertEquals(3, phone.game.fielders.imageIndex);
    }

    @Test
    public void theComputerBatsAgainstTheUsersBall() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(false, 23);
        phone.bowl(5);
        phone.until("the computer's shot", () -> phone.game.fielders.swinging, 200);
        int shot = phone.game.fielders.imageIndex;
        assertTrue(shot >= 1 && shot <= 9);
        phone.playOut();
    }

    @Test
    public void aShotTooEarlyOrTooLateMissesAndNoShotStartsDuringAShot() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 29);
        phone.game.autoBatting = false;
        phone.startBall();
        phone.stepIntoLine();
        // Too early: the ball has only just left the hand
        phone.press(Canvas.KEY_NUM4);
        // The swing starts even though it is too early, and the second key is ignored, so the shot
        // stays 4.
        assertTrue(phone.game.fielders.swinging);
        // No new shot while one is played
        phone.press(Canvas.KEY_NUM6);
        assertEquals(4, phone.game.fielders.imageIndex);
        phone.until("the shot's end", () -> !phone.game.fielders.swinging, 20);
        // At the swing's end the ball is still further up than EARLIEST, so nothing was hit, and
        // the ball stays unhit for the rest of the delivery.
        assertTrue(Innings.shadowY > Fielders.EARLIEST);
        assertFalse(phone.game.fielders.ballHit);
        phone.playOut();
        assertFalse(phone.game.fielders.ballHit);

        // Too late: the ball has passed the bat
        phone.startBall();
        phone.stepIntoLine();
        // The wait stops once the shadow is past LATEST, or once the ball is already dead (state 6
        // or more), so the late key is tried either way.
        phone.until("the ball past the batter", () -> Innings.shadowY < Fielders.LATEST || phone.game.innings.state >= 6, 200);
        phone.game.keyPressed(Canvas.KEY_NUM8);
        phone.frames(6);
        assertFalse(phone.game.fielders.ballHit);
    }
}
