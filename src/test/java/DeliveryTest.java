import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// One delivery, bowled by the user or by the computer, and how it ends
public class DeliveryTest
{
    @Test
    public void theUserAimsPowersAndReleasesABall() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(false, 5);
        Innings innings = phone.game.innings;
        phone.startBall();
        assertEquals(1, innings.state);
        int markerY = Innings.markerY;
        phone.game.keyPressed(Canvas.KEY_NUM2);
        phone.frames(5);
        phone.game.keyReleased(Canvas.KEY_NUM2);
        phone.frames(3);
        assertEquals(markerY - 10, Innings.markerY);
        phone.press(Canvas.KEY_NUM5);
        assertEquals(2, innings.state);
        phone.press(Canvas.KEY_NUM6);
        assertEquals(1, Innings.aimDirection);
        phone.until("power 4", () -> Innings.power == 4, 100);
        phone.press(Canvas.KEY_NUM5);
        assertEquals(3, innings.state);
        assertFalse(innings.noBall);
        phone.until("pitched", () -> innings.state == 5, 100);
        assertEquals(Innings.markerX, Innings.shadowX);
        assertEquals(Innings.markerY, Innings.shadowY);
        phone.playOut();
        assertEquals(1, Innings.balls + phone.game.extras);
    }

    @Test
    public void theComputerBowlsToTheUser() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 7);
        Innings innings = phone.game.innings;
        phone.startBall();
        assertEquals(1, innings.state);
        phone.until("run-up", () -> innings.state == 3, 100);
        assertEquals(8, innings.markerStep);
        int markerX = Innings.markerX;
        int markerY = Innings.markerY;
        phone.until("pitched", () -> innings.state == 5, 100);
        assertEquals(markerX, Innings.shadowX);
        assertEquals(markerY, Innings.shadowY);
        phone.playOut();
        assertEquals(1, Innings.balls + phone.game.extras);
    }

    @Test
    public void aFullMeterIsANoBallAndTheNextBallAFreeHit() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(false, 11);
        phone.bowl(9);
        assertTrue(phone.game.innings.noBall);
        assertEquals(3, phone.game.innings.umpireSignal);
        phone.playOut();
        assertEquals(0, Innings.balls);
        assertEquals(1, phone.game.extras);
        assertTrue(Innings.freeHit);
        phone.bowl(7);
        assertFalse(phone.game.innings.noBall);
        phone.playOut();
        assertEquals(1, Innings.balls);
        assertFalse(Innings.freeHit);
    }

    // Leaves the computer's balls alone until a batter is out; the batter steps into each ball's
    // line, or away to the side of the screen
    private static void leaveBallsUntilOut(Phone phone, boolean intoLine) throws Exception
    {
        int wickets = phone.game.ballsInOver;
        for (int ball = 0; ball < 300 && phone.game.ballsInOver == wickets; ball++)
        {
            phone.startBall();
            if (intoLine)
            {
                phone.stepIntoLine();
            }
            else
            {
                phone.game.keyPressed(Canvas.KEY_NUM4);
                phone.until("the ball", () -> phone.game.innings.state == 4, 100);
                phone.game.keyReleased(Canvas.KEY_NUM4);
            }
            phone.playOut();
        }
        assertEquals(wickets + 1, phone.game.ballsInOver);
    }

    @Test
    public void aMissedBallOnTheStumpsIsBowledAndOnThePadLbw() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 13, 3);
        phone.game.autoBatting = false;
        leaveBallsUntilOut(phone, false);
        assertEquals("BOWLED", phone.game.scoreLabel);
        assertEquals(1, CricketCanvas.dismissalType[phone.game.spotlightPlayer]);
        assertEquals(1, CricketCanvas.ballsBowled[phone.game.leftDeliveryPos]);
        leaveBallsUntilOut(phone, true);
        assertEquals("LBW", phone.game.scoreLabel);
        assertEquals(2, CricketCanvas.dismissalType[phone.game.spotlightPlayer]);
    }
}
