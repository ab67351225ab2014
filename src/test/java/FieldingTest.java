/*
 * Checks the fielding side against WicketKeeper's static fielder arrays. The tests cover the
 * field-setting screen switching layouts and keeping the choice, the batting side only viewing the
 * field, the nearest fielder chasing the ball alone, catches and stops, and the keeper's dive.
 * Several tests copy the arrays before a frame and compare them afterwards. They rely on the
 * arrays being shared static state that each frame updates in place.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// The keeper, the fielders and their settings
public class FieldingTest
{
    // The fielders' mean distance from the middle of the pitch
    private static int spread()
    {
        // Each distance is truncated to whole pixels before averaging. For example, the first
        // AGGRESSIVE 1 fielder at (420, 370) gives dx -60 and dy -130, and sqrt(20500) truncates
        // to 143.
        int sum = 0;
        for (int i = 0; i < 9; i++)
        {
            int dx = WicketKeeper.fielderX[i] - 480;
            int dy = WicketKeeper.fielderY[i] - 500;
            sum += (int)Math.sqrt(dx * dx + dy * dy);
        }
        return sum / 9;
    }

    @Test
    public void theFieldSettingScreenCyclesTheLayoutsUnderTheOverRules() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(false, 31);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("options", phone.game.screenName);
        assertEquals("Field Setting", phone.game.menuItems[0]);
        phone.press(Canvas.KEY_NUM5);
        assertEquals("field_setting_menu", phone.game.screenName);
        int aggressive = spread();
        // A copy is needed because fielderX is the live array that the next key press overwrites.
        short[] first = (short[])WicketKeeper.fielderX.clone();
        phone.press(Canvas.KEY_NUM6);
        assertEquals(1, phone.game.fieldSetting);
        assertFalse(java.util.Arrays.equals(first, WicketKeeper.fielderX));
        // In the first over only the two aggressive settings
        phone.press(Canvas.KEY_NUM6);
        assertEquals(0, phone.game.fieldSetting);
        // Two presses from the first layout come back to it, so only two layouts are offered in
        // the first over.
        assertArrayEquals(first, WicketKeeper.fielderX);
        // Later all four, and the defensive ones stand deeper
        Innings.overs = 1;
        // Three more presses reach setting 3, the last of the four. Its fielders average more than
        // 150 pixels further out.
        phone.press(Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6);
        assertEquals(3, phone.game.fieldSetting);
        assertTrue(spread() > aggressive + 150);
        phone.press(Canvas.KEY_NUM6);
        assertEquals(0, phone.game.fieldSetting);
        // Left from the first layout goes round to the last.
        phone.press(Canvas.KEY_NUM4);
        assertEquals(3, phone.game.fieldSetting);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("options", phone.game.screenName);
        // The setting stays for the next ball
        phone.press(Phone.RIGHT_SOFT);
        phone.bowl(4);
        phone.playOut();
        // setPosition reapplies the stored setting, so the next ball starts with the layout chosen
        // in the menu. The x of 59 is the same one the keeper test assumes.
        phone.game.keeper.setPosition(59, 0);
        assertTrue(spread() > aggressive + 150);
    }

    @Test
    public void theBatterViewsTheOpponentsFieldWithoutChangingIt() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 31);
        phone.press(Phone.RIGHT_SOFT);
        // For the batting side the first option is View Field, and pressing 6 leaves fieldSetting
        // at 0.
        assertEquals("View Field", phone.game.menuItems[0]);
        phone.press(Canvas.KEY_NUM5);
        assertEquals("field_setting_menu", phone.game.screenName);
        phone.press(Canvas.KEY_NUM6);
        assertEquals(0, phone.game.fieldSetting);
    }

    @Test
    public void theNearestFielderGoesToTheBall() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 37, 3);
        phone.game.autoBatting = false;
        phone.hitIntoTheField(8);
        // Checks up to five frames while the ball is loose, which is state 10.
        for (int step = 0; step < 5 && phone.game.innings.state == 10; step++)
        {
            short[] x = (short[])WicketKeeper.fielderX.clone();
            short[] y = (short[])WicketKeeper.fielderY.clone();
            phone.frame();
            int ballX = Innings.shadowX;
            int ballY = Innings.shadowY;
            int nearest = 0;
            for (int i = 0; i < 9; i++)
            {
                // This uses the same squared distance and strict comparison as nearestFielder, so
                // ties go to the lowest index. Distances are measured from the copies taken before
                // the frame to the ball after it.
                if (far(x[i] - ballX, y[i] - ballY) < far(x[nearest] - ballX, y[nearest] - ballY))
                {
                    nearest = i;
                }
            }
            for (int i = 0; i < 9; i++)
            {
                boolean moved = x[i] != WicketKeeper.fielderX[i] || y[i] != WicketKeeper.fielderY[i];
                // Only the chaser moves, and only while the ball is still loose after the frame. A
                // fielder within REACH fields the ball and does not step on that frame.
                assertEquals("fielder " + i, i == nearest && phone.game.innings.state == 10, moved);
            }
            // chaseBall steps him min(4, distance) pixels along the line to the ball. This
            // assertion checks that he is no further from the ball than before.
            assertTrue(far(WicketKeeper.fielderX[nearest] - ballX, WicketKeeper.fielderY[nearest] - ballY) <= far(x[nearest] - ballX, y[nearest] - ballY));
        }
    }

    private static int far(int dx, int dy)
    {
        return dx * dx + dy * dy;
    }

    @Test
    public void aBallInTheAirIsCaughtOneOnTheGroundStoppedAndThrownBack() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 41, 3);
        phone.game.autoBatting = false;
        Innings innings = phone.game.innings;
        // Along the ground: stopped, held, thrown to the keeper
        phone.hitIntoTheField(4, false);
        assertTrue(innings.ballLanded());
        Phone.fielderOnTheBall();
        phone.frame();
        assertEquals(11, innings.state);
        assertTrue(innings.ballHidden);
        phone.until("the throw", () -> innings.state == 12, 20);
        assertFalse(innings.ballHidden);
        int wickets = phone.game.wickets;
        phone.playOut();
        assertEquals(wickets, phone.game.wickets);

        // In the air: over a fielder's head it flies on, within his reach it is caught
        phone.hitIntoTheField(9, false);
        // At more than 40 pixels up the ball is above CATCH_HEIGHT, so the fielder under it waits
        // and the ball stays loose. Once it is 30 pixels up or lower and still in the air, he
        // catches it (state 13).
        phone.until("high in the air", () -> Innings.shadowY - innings.ballY > 40, 30);
        Phone.fielderOnTheBall();
        phone.frame();
        assertEquals(10, innings.state);
        phone.until("coming down", () -> Innings.shadowY - innings.ballY <= 30, 60);
        assertFalse(innings.ballLanded());
        Phone.fielderOnTheBall();
        phone.frame();
        assertEquals(13, innings.state);
        phone.playOut();
        assertEquals(wickets + 1, phone.game.wickets);
        assertEquals("CAUGHT", phone.game.scoreLabel);
        // Caught is dismissal type 4.
        assertEquals(4, CricketCanvas.dismissalType[phone.game.outBatter]);
    }

    @Test
    public void theKeeperDivesForABallWideOfHimAndTakesIt() throws Exception
    {
        Phone phone = new Phone();
        phone.startMatch(true, 43, 3);
        phone.game.autoBatting = false;
        WicketKeeper keeper = phone.game.keeper;
        boolean dived = false;
        boolean stood = false;
        for (int ball = 0; ball < 100 && !(dived && stood); ball++)
        {
            phone.startBall();
            Innings.freeHit = true;
            phone.stepAside();
            // Waits until the ball reaches the crease, or is already dead.
            phone.until("the ball at the crease", () -> phone.game.innings.state >= 6 || Innings.shadowY <= Innings.CREASE_Y, 300);
            if (phone.game.innings.state < 6 && !phone.game.fielders.ballHit)
            {
                // The keeper stood at 59, his gloves at 66
                int offset = phone.game.innings.ballX - 66;
                // keepBall measures from the glove centre, keeperX + 7. A ball at x 74 is 8 off,
                // so he dives right; one at x 70 is only 4 off, so he stays crouched in state 1.
                boolean wideOfHim = offset > 6 || offset < -6;
                assertEquals(wideOfHim ? 8 : 1, keeper.state);
                if (wideOfHim)
                {
                    assertEquals(offset < 0 ? -1 : 1, keeper.direction);
                }
                phone.until("the ball dead", () -> phone.game.innings.state >= 6, 100);
                // keepBall sets state 9 once the shadow is within KEEPER_Y + 4, so a ball that
                // reached KEEPER_Y was taken. Each such ball counts as either a dive or a standing
                // take.
                if (Innings.shadowY <= Innings.KEEPER_Y)
                {
                    assertEquals(9, keeper.state);
                    dived |= wideOfHim;
                    stood |= !wideOfHim;
                }
            }
            phone.playOut();
        }
        assertTrue(dived && stood);
    }
}
