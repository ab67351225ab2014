/*
 * Plays single deliveries from start to finish. The user moves the target marker, aims and sets
 * the power, and the computer makes its own run-up. The tests cover the ways a ball can end: no
 * ball, free hit, bowled, LBW, run out, a catch turned into a stop, boundaries and runs. Innings
 * state numbers mark the stages the tests wait for: 1 before the run-up, 2 while aiming and
 * setting power, 3 during the run-up, 5 after pitching and 6 once the ball is dead. The counts
 * checked after each ball come from the static Innings fields and the canvas's arrays.
 */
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
        // Holding 2 for five frames and then letting go leaves markerY 10 smaller. The three
        // frames after the release show that the marker has stopped.
        phone.game.keyPressed(Canvas.KEY_NUM2);
        phone.frames(5);
        phone.game.keyReleased(Canvas.KEY_NUM2);
        phone.frames(3);
        assertEquals(markerY - 10, Innings.markerY);
        phone.press(Canvas.KEY_NUM5);
        assertEquals(2, innings.state);
        int aim = Innings.aimDirection;
        phone.press(Canvas.KEY_NUM6);
        // Aim is capped at 2, so one press of 6 adds one unless the aim is already at that edge.
        assertEquals(Math.min(2, aim + 1), Innings.aimDirection);
        // Power climbs on its own, and 5 is pressed when it reads 4, a level that is not a no
        // ball.
        phone.until("power 4", () -> Innings.power == 4, 100);
        phone.press(Canvas.KEY_NUM5);
        assertEquals(3, innings.state);
        assertFalse(innings.noBall);
        phone.until("pitched", () -> innings.state == 5, 100);
        // The ball pitches exactly on the marker chosen before the run-up.
        assertEquals(Innings.markerX, Innings.shadowX);
        assertEquals(Innings.markerY, Innings.shadowY);
        phone.playOut();
        // Whether the delivery is legal or an extra, it is counted once in balls plus extras.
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
        // The computer has already placed its marker by the time the run-up starts, so its
        // position can be recorded here and compared with the pitch.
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
        // bowl(9) lets the meter run full, and umpire signal 3 is the no-ball call.
        phone.bowl(9);
        assertTrue(phone.game.innings.noBall);
        assertEquals(3, phone.game.innings.umpireSignal);
        phone.playOut();
        // The no ball adds one extra but no legal ball, and it makes the next ball a free hit. The
        // legal ball after it counts and clears the free hit.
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
        int wickets = phone.game.wickets;
        // The 300-ball cap ends the loop if no wicket falls, and the assertion then fails. The
        // assertion also proves that exactly one wicket fell.
        for (int ball = 0; ball < 300 && phone.game.wickets == wickets; ball++)
        {
            phone.startBall();
            if (intoLine)
            {
                phone.stepIntoLine();
            }
            else
            {
                phone.stepAside();
            }
            phone.playOut();
        }
        assertEquals(wickets + 1, phone.game.wickets);
    }

    @Test
    public void aMissedBallOnTheStumpsIsBowledAndOnThePadLbw() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 13, 3);
        phone.game.autoBatting = false;
        leaveBallsUntilOut(phone, false);
        assertEquals("BOWLED", phone.game.scoreLabel);
        // Dismissal type 1 is bowled and 2 is LBW; elsewhere 3 is run out and 4 is caught. A
        // bowled wicket is credited to the bowler.
        assertEquals(1, CricketCanvas.dismissalType[phone.game.outBatter]);
        assertEquals(1, CricketCanvas.wicketsTaken[phone.game.currentBowler]);
        // Standing in the ball's line puts the pad in the way of balls that would hit the stumps,
        // so the dismissal is LBW instead of bowled.
        leaveBallsUntilOut(phone, true);
        assertEquals("LBW", phone.game.scoreLabel);
        assertEquals(2, CricketCanvas.dismissalType[phone.game.outBatter]);
    }

    @Test
    public void runningBetweenTheWicketsScoresTheCompletedRuns() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 47, 3);
        phone.game.autoBatting = false;
        phone.hitIntoTheField(8);
        int batter = phone.game.currentBatter;
        int total = phone.game.totalRuns;
        phone.press(Canvas.KEY_NUM5);
        // Pressing 5 after the hit sends the batters for a run. One completed run adds one to the
        // total and one to the striker's own runs.
        phone.until("one run", () -> phone.game.runsTaken == 1, 40);
        phone.playOut();
        assertEquals(total + 1, phone.game.totalRuns);
        assertEquals(1, CricketCanvas.runsScored[batter]);
        // An odd run changes the strike
        assertNotEquals(batter, phone.game.currentBatter);
    }

    @Test
    public void aRunnerCaughtBetweenTheCreasesIsRunOutEvenOnAFreeHit() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 53, 3);
        phone.game.autoBatting = false;
        phone.hitIntoTheField(5);
        assertTrue(Innings.freeHit);
        int bowler = phone.game.currentBowler;
        phone.press(Canvas.KEY_NUM5);
        // A fielder put on the ball while the batters are between the creases runs the batter out,
        // even though this delivery is a free hit.
        Phone.fielderOnTheBall();
        phone.playOut();
        assertEquals(1, phone.game.wickets);
        assertEquals("RUN OUT", phone.game.scoreLabel);
        assertEquals(3, CricketCanvas.dismissalType[phone.game.outBatter]);
        // The bowler is not credited with a run out
        assertEquals(0, CricketCanvas.wicketsTaken[bowler]);
    }

    @Test
    public void aFreeHitSavesTheBatterFromBowledAndCaught() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 59, 3);
        phone.game.autoBatting = false;
        // Balls are left with the batter out of line, and each is forced to be a free hit, until
        // one breaks the stumps. Because of the free hit, no wicket falls.
        for (int ball = 0; ball < 200 && !Innings.stumpsBroken; ball++)
        {
            phone.startBall();
            Innings.freeHit = true;
            phone.stepAside();
            phone.playOut();
        }
        assertTrue(Innings.stumpsBroken);
        assertEquals(0, phone.game.wickets);
        phone.hitIntoTheField(3);
        assertFalse(phone.game.innings.ballLanded());
        // The lofted shot is still below the 32-pixel CATCH_HEIGHT of WicketKeeper.chaseBall, so
        // the fielder takes it. On a free hit this gives state 11, a stop, instead of 13, a catch.
        assertTrue(Innings.shadowY - phone.game.innings.ballY <= 30);
        Phone.fielderOnTheBall();
        phone.frame();
        // Caught on a free hit is only a stop
        assertEquals(11, phone.game.innings.state);
        phone.playOut();
        assertEquals(0, phone.game.wickets);
    }

    @Test
    public void foursAlongTheGroundAndSixesInTheAirPlayTheJingle() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 61, 3);
        phone.game.soundEnabled = true;
        boolean four = false;
        boolean six = false;
        // Up to 100 straight hits are tried until both a four and a six have been seen.
        for (int ball = 0; ball < 100 && !(four && six); ball++)
        {
            phone.hitIntoTheField(5);
            boolean lofted = !phone.game.innings.ballLanded();
            // Only runs off the bat are counted here; extras are taken out so that a boundary
            // shows as exactly 4 or 6 more.
            int runs = phone.game.totalRuns - phone.game.extras;
            phone.until("the dead ball", () -> phone.game.innings.state == 6, 3000);
            Innings innings = phone.game.innings;
            if (innings.fourHit || innings.sixHit)
            {
                assertEquals(innings.fourHit ? 4 : 5, innings.umpireSignal);
                assertEquals(runs + (innings.fourHit ? 4 : 6), phone.game.totalRuns - phone.game.extras);
                assertEquals(2, phone.game.soundPlayer.trackId);
                // Umpire signal 4 is a four and 5 is a six, and both play sound track 2. A six
                // must have left the bat in the air.
                assertTrue(lofted || innings.fourHit);
                four |= innings.fourHit;
                six |= innings.sixHit;
            }
            phone.playOut();
        }
        assertTrue(four && six);
    }

    @Test
    public void theComputerBattersRunWhenTheBallIsFarFromTheKeeper() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(false, 67);
        for (int ball = 0; ball < 30 && phone.game.runsTaken == 0; ball++)
        {
            int total = phone.game.totalRuns;
            int extras = phone.game.extras;
            phone.bowl(4);
            phone.until("the dead ball", () -> phone.game.innings.state == 6, 3000);
            // Only plain running is checked, so boundaries and wickets are skipped. The total must
            // rise by the runs taken plus any extras added on this ball.
            if (phone.game.runsTaken > 0 && !phone.game.innings.fourHit && !phone.game.innings.sixHit && !phone.game.innings.batterOut)
            {
                assertEquals(total + phone.game.runsTaken, phone.game.totalRuns - phone.game.extras + extras);
            }
            phone.playOut();
        }
        assertTrue(phone.game.runsTaken > 0);
    }

    // Bowls with swing or spin 2 to the right and returns the ball's turn after pitching, in
    // pixels across for a hundred down, and the run-up's length and frames
    private static int[] turnAndRunUp(Phone phone, int type) throws Exception
    {
        Innings innings = phone.game.innings;
        // As the calling test uses them, type 0 is pace and type 1 is spin.
        innings.setBowlerType(type);
        phone.startBall();
        phone.press(Canvas.KEY_NUM5);
        // Two presses of 6 aim the ball to the right, and power 4 keeps the delivery legal.
        phone.press(Canvas.KEY_NUM6, Canvas.KEY_NUM6);
        phone.until("power 4", () -> Innings.power == 4, 100);
        phone.press(Canvas.KEY_NUM5);
        int startY = Innings.bowlerY;
        int frames = 0;
        // Counts the frames spent in state 3, the run-up, during which the bowler's y falls from
        // startY.
        for (; innings.state == 3; frames++)
        {
            phone.frame();
        }
        int runUp = startY - Innings.bowlerY;
        phone.until("pitched", () -> innings.state == 5, 100);
        int x = Innings.shadowX;
        int y = Innings.shadowY;
        phone.frames(2);
        // Turn is the sideways drift per hundred pixels of fall in y, taken over the two frames
        // after pitching. For example, a shadow that moves 3 right while y falls by 60 gives 3 *
        // 100 / 60 = 5.
        int turn = (Innings.shadowX - x) * 100 / (y - Innings.shadowY);
        phone.playOut();
        return new int[] {turn, runUp, frames};
    }

    @Test
    public void paceRunsUpLongerAndFasterAndSpinTurnsMore() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(false, 71);
        int[] pace = turnAndRunUp(phone, 0);
        int[] spin = turnAndRunUp(phone, 1);
        // Both deliveries turn right, and spin turns more. Pace covers more ground in its run-up,
        // yet takes fewer frames to do it.
        assertTrue(spin[0] > pace[0] && pace[0] > 0);
        assertTrue(pace[1] > spin[1]);
        assertTrue(pace[2] < spin[2]);
    }
}
