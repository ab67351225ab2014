/*
 * Drives the real cricket MIDlet through its menus with the Phone helper and checks screen names
 * and game fields after each key press. Each test builds a fresh Phone, which starts the MIDlet
 * headless and stops its game thread, so that each press runs one paint and one frame. Most tests
 * pass the logo, sound prompt and splash with toMainMenu. The toss is fixed by swapping the game's
 * random for a constant coin. The settings test starts the MIDlet twice on file records so that
 * the saved setting is read back.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

// The jobs of the menus, each from the start of the MIDlet
public class MenuTest
{
    @Test
    public void startShowsLogoSoundPromptSplashThenMainMenu() throws Exception
    {
        Phone phone = new Phone();
        assertEquals("logo", phone.app.currentScreen);
        // Frames for at most 200 turns until the logo gives way to the sound prompt.
        phone.until("sound prompt", () -> phone.app.currentScreen.equals("sound"), 200);
        // Right soft declines sound on the prompt, so soundEnabled is false afterwards.
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("splash", phone.app.currentScreen);
        assertFalse(phone.game.soundEnabled);
        phone.press(Canvas.KEY_NUM5);
        assertEquals("menu", phone.app.currentScreen);
        assertEquals("main menu", phone.game.screenName);
    }

    @Test
    public void settingsToggleSoundAndBattingAndKeepAutoBattingForTheNextStart() throws Exception
    {
        // File records are used because the second Phone below must read what this one writes.
        Phone phone = new Phone(true);
        phone.toMainMenu(true);
        assertEquals(0, phone.game.soundPlayer.trackId);
        // Kept so that, once sound is switched off, the test can check that this very player was
        // closed.
        javax.microedition.media.Player menuMusic = MusicPlayer.activePlayer;
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals("settings", phone.game.screenName);
        // The first settings row toggles sound; a second press turns it on again and restarts menu
        // track 0.
        phone.press(Canvas.KEY_NUM5);
        assertFalse(phone.game.soundEnabled);
        assertNull(MusicPlayer.activePlayer);
        // The stopped music's player is released
        assertEquals(javax.microedition.media.Player.CLOSED, menuMusic.getState());
        phone.press(Canvas.KEY_NUM5);
        assertTrue(phone.game.soundEnabled);
        assertEquals(0, phone.game.soundPlayer.trackId);
        assertNotNull(MusicPlayer.activePlayer);
        // The flag may come from an earlier run's file, so the test checks that it flipped, not
        // that it has a fixed value.
        boolean auto = phone.game.autoBatting;
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals(!auto, phone.game.autoBatting);
        // Back to the menu, then exit, which writes the setting
        phone.press(Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        // Left soft confirms the exit prompt. It is sent with keyPressed alone because nothing
        // paints after the MIDlet has ended.
        phone.game.keyPressed(Phone.LEFT_SOFT);
        Phone again = new Phone(true);
        assertEquals(!auto, again.game.autoBatting);
        // Record 1 holds the flag as the text of a boolean, such as "true".
        assertEquals(String.valueOf(!auto), new String(again.app.recordStore.getRecord(1)));
    }

    @Test
    public void instructionsAndAboutScrollShowTheVersionAndGoBack() throws Exception
    {
        Phone phone = new Phone();
        phone.toMainMenu(false);
        // The third main-menu row opens the instructions on the "form" screen.
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals("form", phone.app.currentScreen);
        phone.press(Canvas.KEY_NUM8);
        // One press of 8 scrolls by a whole page, and 2 scrolls back to the top.
        assertEquals(phone.game.helpPageSize, phone.game.scrollOffset);
        phone.press(Canvas.KEY_NUM2);
        assertEquals(0, phone.game.scrollOffset);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("menu", phone.app.currentScreen);
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals("about", phone.app.currentScreen);
        assertEquals("1.0.0", phone.app.version);
        // The version line is matched exactly, including its trailing space.
        assertTrue(java.util.Arrays.asList(phone.game.helpLines).contains("Version: 1.0.0 "));
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("menu", phone.app.currentScreen);
        assertEquals("main menu", phone.game.screenName);
    }

    @Test
    public void exitAsksFirstNoReturnsAndYesEndsTheMidlet() throws Exception
    {
        Phone phone = new Phone();
        phone.toMainMenu(false);
        // Right soft opens the exit prompt, and right soft again answers no.
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("exit", phone.game.screenName);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("main menu", phone.game.screenName);
        // Moving up once from the first row and selecting also reaches the exit prompt.
        phone.press(Canvas.KEY_NUM2, Canvas.KEY_NUM5);
        assertEquals("exit", phone.game.screenName);
        // Nothing paints once the MIDlet has ended
        phone.game.keyPressed(Phone.LEFT_SOFT);
        // Once yes ends the MIDlet, the bridge no longer reports this app as current.
        assertNotSame(phone.app, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void matchSetupFromTeamsToTheMatchScreen() throws Exception
    {
        Phone phone = new Phone();
        phone.toMainMenu(false);
        phone.press(Canvas.KEY_NUM5);
        assertEquals("odi", phone.game.screenName);
        phone.press(Canvas.KEY_NUM6);
        assertEquals(1, phone.game.userTeam);
        phone.press(Canvas.KEY_NUM4, Canvas.KEY_NUM4);
        assertEquals(1, phone.game.userTeam);
        phone.press(Canvas.KEY_NUM5);
        assertEquals("select opp", phone.game.screenName);
        assertEquals(0, phone.game.oppTeam);
        phone.press(Canvas.KEY_NUM6);
        assertEquals(0, phone.game.oppTeam);
        phone.press(Canvas.KEY_NUM5);
        assertEquals("select overs", phone.game.screenName);
        // The third overs row sets twenty overs and moves on to the toss.
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals(20, phone.game.oversLimit);
        assertEquals("toss", phone.game.screenName);
        // nextInt returning 19 wins the toss; coin(0) below loses it.
        phone.game.random = Phone.coin(19);
        phone.press(Canvas.KEY_NUM5);
        assertEquals("win toss", phone.game.screenName);
        // The second choice after winning is bowling, so the user is side 2.
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertEquals("canvas", phone.app.currentScreen);
        assertEquals(2, phone.game.userSide);
        // The user bowls, so India's names are loaded for its batting
        assertEquals("V. SHEWAK", CricketCanvas.playerNames[0]);

        // A lost toss: the opponent chooses
        phone.press(Phone.LEFT_SOFT);
        // In this sequence, left soft opens the in-game menu and 8, 5 starts a new match. Left
        // soft then confirms the warning, and three presses of 5 pick both teams and five overs.
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5, Phone.LEFT_SOFT, Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5);
        phone.game.random = Phone.coin(0);
        phone.press(Canvas.KEY_NUM5);
        assertEquals("loss toss", phone.game.screenName);
        assertEquals(2, phone.game.userSide);
        phone.press(Canvas.KEY_NUM5);
        assertEquals("canvas", phone.app.currentScreen);
        assertEquals(5, phone.game.oversLimit);
        assertEquals("S. KACHIT", CricketCanvas.playerNames[0]);
    }

    @Test
    public void aNewMatchWhileOneCanBeResumedWarnsFirst() throws Exception
    {
        Phone phone = new Phone();
        phone.toMainMenu(false);
        // This sequence selects Quick Game, both teams and five overs; after the fixed toss, two
        // presses of 5 open the toss and choose to bat.
        phone.press(Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5, Canvas.KEY_NUM5);
        phone.game.random = Phone.coin(19);
        phone.press(Canvas.KEY_NUM5, Canvas.KEY_NUM5);
        assertEquals("canvas", phone.app.currentScreen);
        phone.press(Phone.LEFT_SOFT);
        assertEquals("Resume", phone.game.menuItems[0]);
        // Starting a new match while one can be resumed sets the warning. Right soft backs out to
        // the main menu, and left soft goes on to setup and clears the warning.
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
        assertTrue(phone.game.continueWarning);
        assertEquals("continue", phone.game.screenName);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals("main menu", phone.game.screenName);
        phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5, Phone.LEFT_SOFT);
        assertFalse(phone.game.continueWarning);
        assertEquals("odi", phone.game.screenName);
    }
}
