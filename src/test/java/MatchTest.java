/*
 * Plays whole innings and matches through the Phone helper, and checks the menus and statistics
 * screens between overs, between innings and at the end. playBall bowls or bats one ball,
 * depending on the user's side, and playInnings repeats it until the stats screen appears.
 * assertCountsAddUp checks the per-player count arrays against the team totals. The tests work
 * mostly from screen names and menu item lists: 2 and 8 move the cursor, 5 chooses, and the right
 * soft key goes back.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// Overs, innings and the match: the menus between them and the counts they show
public class MatchTest
{
    // One ball from the dead ball: the user bowls, or bats with the ideal shot
    private static void playBall(Phone phone) throws Exception
    {
        // userSide 2 means the user bowls; any other value means the user bats.
        if (phone.game.userSide == 2)
        {
            phone.bowl(5);
        }
        else
        {
            phone.startBall();
            phone.bat(5, Innings.CREASE_Y + 2);
        }
        phone.playOut();
    }

    private static void playInnings(Phone phone) throws Exception
    {
        // 400 balls is a cap, and an innings that has not reached the stats screen by then fails
        // the assertion.
        for (int ball = 0; ball < 400 && !phone.app.currentScreen.equals("stats"); ball++)
        {
            playBall(phone);
        }
        assertEquals("stats", phone.app.currentScreen);
    }

    private static int sum(short[] counts)
    {
        int sum = 0;
        for (int i = 0; i < counts.length; i++)
        {
            sum += counts[i];
        }
        return sum;
    }

    // The statistics of the innings add up to its score
    private static void assertCountsAddUp(CricketCanvas game)
    {
        // The batters' runs plus extras make the total, while the bowlers concede all of it,
        // extras included. Balls faced match the legal balls bowled, so 2 overs and 3 balls give
        // 15.
        assertEquals(game.totalRuns, sum(CricketCanvas.runsScored) + game.extras);
        assertEquals(game.totalRuns, sum(CricketCanvas.runsConceded));
        assertEquals(Innings.overs * 6 + Innings.balls, sum(CricketCanvas.ballsFaced));
        assertEquals(Innings.overs, sum(CricketCanvas.oversBowled));
        int out = 0;
        for (int i = 0; i < 11; i++)
        {
            out += CricketCanvas.playerOut[i] ? 1 : 0;
        }
        // Every wicket marks one player out. Bowlers may hold fewer wickets than that, because a
        // run out is not credited to the bowler.
        assertEquals(game.wickets, out);
        assertTrue(sum(CricketCanvas.wicketsTaken) <= out);
    }

    @Test
    public void aWholeMatchOfFiveOversEachSide() throws Exception
    {
        Phone phone = new Phone();
        CricketCanvas game = phone.game;
        phone.startMatch(false, 73);
        playInnings(phone);
        // The first innings stops at five overs or ten wickets and shows the scoreboard.
        assertTrue(game.inningsOver);
        assertTrue(CricketCanvas.showingScores);
        assertTrue(Innings.overs == 5 || game.wickets == 10);
        assertCountsAddUp(game);
        int first = game.totalRuns;
        phone.press(Canvas.KEY_NUM5);
        assertEquals("ingame menu", game.screenName);
        assertEquals("next inning", game.menuItems[0]);
        // The second press chooses next inning. The sides swap, userSide becomes 1, and the first
        // innings' total becomes the target.
        phone.press(Canvas.KEY_NUM5);
        assertEquals("canvas", phone.app.currentScreen);
        assertEquals(1, game.userSide);
        assertTrue(game.targetShown);
        assertEquals(first, game.target);
        assertEquals(0, game.totalRuns);
        playInnings(phone);
        assertTrue(game.matchOver);
        assertTrue(game.matchResult);
        // The chase ends by passing the target, by reaching five overs or by losing ten wickets,
        // and a result is set either way.
        assertTrue(game.totalRuns > game.target || Innings.overs == 5 || game.wickets == 10);
        assertCountsAddUp(game);
        phone.press(Canvas.KEY_NUM5);
        assertTrue(CricketCanvas.showingScores);
        phone.press(Canvas.KEY_NUM5);
        assertEquals("main menu", game.screenName);
        assertEquals("Quick Game", game.menuItems[0]);
    }

    @Test
    public void allOutEndsTheInningsAndPassingTheTargetTheMatch() throws Exception
    {
        Phone phone = new Phone();
        CricketCanvas game = phone.game;
        phone.startMatch(true, 79, 3);
        game.autoBatting = false;
        for (int ball = 0; ball < 400 && !phone.app.currentScreen.equals("stats"); ball++)
        {
            // Leaves every ball, in its line
            phone.startBall();
            phone.stepIntoLine();
            phone.playOut();
        }
        // Balls left in line cost wickets until the side is all out, short of 50 overs.
        assertEquals(10, game.wickets);
        assertTrue(Innings.overs < 50);
        assertTrue(game.inningsOver);
        // Two presses of 5 pass the scoreboard and choose next inning.
        phone.press(Canvas.KEY_NUM5, Canvas.KEY_NUM5);
        while (!phone.app.currentScreen.equals("stats"))
        {
            // Level with the target the chase goes on; only passing it ends the match
            assertTrue(game.totalRuns <= game.target);
            playBall(phone);
        }
        assertTrue(game.matchOver);
        assertTrue(game.matchResult);
        assertTrue(game.totalRuns > game.target);
        assertTrue(Innings.overs < 50);
    }

    @Test
    public void anOverIsSixLegalBallsThenTheOverMenuAndTheStrikeChanges() throws Exception
    {
        Phone phone = new Phone();
        CricketCanvas game = phone.game;
        phone.startMatch(false, 83);
        // The opening no ball leaves the ball count at 0, so the over still needs six legal balls.
        phone.bowl(9);
        phone.playOut();
        assertEquals(0, Innings.balls);
        int legal = 0;
        while (legal < 6)
        {
            assertEquals("canvas", phone.app.currentScreen);
            phone.bowl(4);
            phone.until("the dead ball", () -> game.innings.state == 6, 3000);
            // Legal balls are read from Innings.balls, which the no-ball test shows does not rise
            // on a no ball.
            legal = Innings.balls;
            if (legal == 6)
            {
                assertTrue(game.innings.overEnded);
                int striker = game.currentBatter;
                phone.playOut();
                // After the sixth ball the striker changes, whatever runs were taken.
                assertNotEquals(striker, game.currentBatter);
            }
            else
            {
                phone.playOut();
            }
        }
        assertEquals("menu", phone.app.currentScreen);
        assertEquals("ingame menu", game.screenName);
        assertArrayEquals(new String[] {"next over", "Change Bowler", "statistics", "Quit"}, game.menuItems);
        // The over is recorded: overs becomes 1, balls goes back to 0, and the bowler has one
        // over.
        assertEquals(1, Innings.overs);
        assertEquals(0, Innings.balls);
        assertEquals(1, CricketCanvas.oversBowled[game.currentBowler]);
    }

    // Bowls the first over, to its menu
    private static Phone afterTheFirstOver(long seed) throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(false, seed);
        while (!phone.app.currentScreen.equals("menu"))
        {
            playBall(phone);
        }
        return phone;
    }

    @Test
    public void theOverMenuNextOverChangeBowlerStatisticsAndQuit() throws Exception
    {
        Phone phone = afterTheFirstOver(89);
        CricketCanvas game = phone.game;
        int first = game.currentBowler;

        // Statistics: the three screens and back
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals("statistics", game.screenName);
        String[] screens = {"Batting Stats", "ScoreBoard", "Bowling Stats"};
        assertArrayEquals(screens, game.menuItems);
        for (int item = 0; item < 3; item++)
        {
            // The cursor is back at the top each time the statistics list returns, so item presses
            // of 8 reach each screen in turn.
            for (int down = 0; down < item; down++)
            {
                phone.press(Canvas.KEY_NUM8);
            }
            phone.press(Canvas.KEY_NUM5);
            assertEquals("stats", phone.app.currentScreen);
            assertEquals(item == 0, CricketCanvas.showingBatting);
            assertEquals(item == 1, CricketCanvas.showingScores);
            assertEquals(item == 2, CricketCanvas.showingBowling);
            phone.press(Phone.RIGHT_SOFT);
            assertEquals("statistics", game.screenName);
        }
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("ingame menu", game.screenName);

        // Quit, then Resume returns to this menu
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals("quit", game.screenName);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("ingame menu", game.screenName);
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5, Phone.LEFT_SOFT);
        assertEquals("main menu", game.screenName);
        assertEquals("Resume", game.menuItems[0]);
        // Resume leads back to the over menu, not straight into play.
        phone.press(Canvas.KEY_NUM5);
        assertEquals("ingame menu", game.screenName);

        // Change Bowler: the list, then the chosen one bowls
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals("stats", phone.app.currentScreen);
        assertTrue(game.choosingBowler);
        // Up from the top goes round to the last bowler of the list
        phone.press(Canvas.KEY_NUM2);
        // bowlerQueue holds the player numbers as Integer objects, and bowlerCursor indexes the
        // selected entry.
        int chosen = ((Integer)CricketCanvas.bowlerQueue.elementAt(game.bowlerCursor)).intValue();
        phone.press(Canvas.KEY_NUM5);
        assertEquals("canvas", phone.app.currentScreen);
        assertEquals(chosen, game.currentBowler);
        // The chosen bowler is not the one who bowled the first over, and the over count is kept.
        assertNotEquals(first, chosen);
        assertEquals(1, Innings.overs);

        // The next over after this one goes to the other end's bowler
        while (!phone.app.currentScreen.equals("menu"))
        {
            playBall(phone);
        }
        // After the changed over, next over gives the ball to the bowler at the other end, with
        // the ball count back at 0.
        int other = game.otherBowler;
        phone.press(Canvas.KEY_NUM5);
        assertEquals("canvas", phone.app.currentScreen);
        assertEquals(other, game.currentBowler);
        assertEquals(0, Innings.ballsBowled);

        // The next change starts at the top of the list, which is shorter now
        while (!phone.app.currentScreen.equals("menu"))
        {
            playBall(phone);
        }
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertTrue(game.choosingBowler);
        // Choosing at once takes the first queue entry.
        phone.press(Canvas.KEY_NUM5);
        assertEquals("canvas", phone.app.currentScreen);
        assertEquals(((Integer)CricketCanvas.bowlerQueue.elementAt(0)).intValue(), game.currentBowler);
    }

    @Test
    public void aBowlerWhoHasBowledHisOversMakesWayForTheNextOfTheUsersSide() throws Exception
    {
        // Five overs allow one over a bowler, so after the second over both openers are done
        Phone phone = afterTheFirstOver(103);
        CricketCanvas game = phone.game;
        phone.press(Canvas.KEY_NUM5);
        while (!phone.app.currentScreen.equals("menu"))
        {
            playBall(phone);
        }
        // With both openers' overs used up, next over brings in player 8.
        phone.press(Canvas.KEY_NUM5);
        assertEquals(8, game.currentBowler);
        // India's player 8 bowls spin
        assertEquals(1, game.innings.bowlerType);
    }

    @Test
    public void theOptionsWhileTheBallIsDead() throws Exception
    {
        Phone phone = new Phone();
        CricketCanvas game = phone.game;
        phone.startMatch(false, 97);
        phone.bowl(4);
        phone.playOut();
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("options", game.screenName);
        // While the ball is dead, the bowling side's options list has five items.
        assertArrayEquals(new String[] {"Field Setting", "Scoreboard", "Batting Stats", "Bowling Stats", "Bowl Other Side"}, game.menuItems);
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals("stats", phone.app.currentScreen);
        assertTrue(CricketCanvas.showingScores);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("options", game.screenName);
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertTrue(CricketCanvas.showingBowling);
        phone.press(Phone.RIGHT_SOFT);
        int end = game.bowlingSide;
        // From the options, moving up from the first item goes round to Bowl Other Side. Choosing
        // it switches bowlingSide between 1 and 2 and returns to play.
        phone.press(Canvas.KEY_NUM2, Canvas.KEY_NUM5);
        assertEquals("canvas", phone.app.currentScreen);
        assertEquals(end == 1 ? 2 : 1, game.bowlingSide);
        // Opening and then closing the options leaves play on the canvas.
        phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        assertEquals("canvas", phone.app.currentScreen);
    }

    @Test
    public void aMatchHiddenByThePhoneResumesFromTheMainMenu() throws Exception
    {
        Phone phone = new Phone();
        CricketCanvas game = phone.game;
        phone.startMatch(true, 101);
        playBall(phone);
        int runs = game.totalRuns;
        int deliveries = Innings.balls + game.extras;
        // Hiding the canvas and running one frame moves play to the main menu, with Resume as its
        // first item.
        game.hideNotify();
        phone.frame();
        assertEquals("menu", phone.app.currentScreen);
        assertEquals("Resume", game.menuItems[0]);
        game.showNotify();
        // The pause screen takes the first 5
        assertTrue(game.paused);
        phone.press(Canvas.KEY_NUM5);
        assertFalse(game.paused);
        assertEquals("menu", phone.app.currentScreen);
        phone.press(Canvas.KEY_NUM5);
        assertEquals("canvas", phone.app.currentScreen);
        assertTrue(game.gameActive);
        assertEquals(runs, game.totalRuns);
        playBall(phone);
        // The resumed match keeps its score and counts the next ball as one more delivery.
        assertEquals(deliveries + 1, Innings.balls + game.extras);
    }
}
