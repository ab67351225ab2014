/*
 * Runs a MIDP cricket game on one full-screen Canvas. The constructor starts a thread whose run()
 * loop advances play through the Innings, Fielders and WicketKeeper objects and calls repaint.
 * paint() then draws the logo, sound prompt, splash, menus, help, statistics or match screen,
 * chosen by app.currentScreen and screenName. keyPressed maps game actions onto keypad digits and
 * routes each key to the menu, statistics, match or help handler. Those handlers change the screen
 * names and the match fields that the next paint and loop pass read. Per-player figures live in
 * static arrays that resetMatch allocates, while loadTeam points the shared name, handedness and
 * role tables at whichever team is being shown.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Main game canvas: menus, statistics and the match screens
public final class CricketCanvas extends Canvas implements Runnable
{
    // Menu panel area
    public short left;
    public short width;
    public short top;
    public short height;
    /**
     * Height of the soft-key bar, the title bars and the main-menu bands. drawSettings stacks its
     * two rows barHeight apart, and drawSoftKeys fills its bar from barHeight + 1 above the bottom
     * edge.
     */
    public short barHeight = 8;
    /**
     * Size of one flag cell in flags.png. A team's flag is cut from x = team index × flagWidth, so
     * team 0 starts at 0 and team 1 at 12.
     */
    public short flagWidth = 12;
    public short flagHeight = 9;
    /**
     * Mirror axis of the side-view playfield. A sprite of width w at x is drawn flipped at
     * fieldWidth - x - w, so x 40 with width 20 lands at 68.
     */
    public short fieldWidth = 128;
    /**
     * Set by the constructor to width - left (166 - 5 = 161). wrapText closes a help line before
     * its measured width reaches this value.
     */
    public int wrapWidth;
    /**
     * Set true by drawUmpire and drawGame while the ball is dead, and read by drawSoftKeys and by
     * the "PRESS 5" notice in drawGame. handleGameKey clears it when 5 is pressed, and drawGame
     * clears it again after drawing the notice, so each paint re-derives it from the play state.
     */
    public boolean ballDead = true;
    /**
     * Colours are packed integers passed to Graphics.setColor(int). lineColor and selectColor hold
     * the same value, so a highlighted row and its separator lines share one colour.
     */
    public int lineColor = 109997;
    public int barColor = 8514555;
    public int accentColor = 110254;
    public int selectColor = 109997;
    public int backColor = 14024703;
    public int whiteColor = 16777215;
    public int greenColor = 6652457;
    /**
     * Created in initializeSubsystems. Track 0 plays on the menus and the splash, and stop() is
     * called on silent screens, on pause and when the canvas is hidden.
     */
    public MusicPlayer soundPlayer;
    /**
     * While true, handleMenuKey accepts only confirm or decline, and keyPressed and keyReleased
     * let only the soft keys through. drawMainMenu shows the lost-game box while it is set and
     * screenName is "continue".
     */
    public boolean continueWarning = false;
    /**
     * The logical screen size is fixed at 176 by 208 and used for every layout and clip, rather
     * than the size reported by getWidth and getHeight.
     */
    public int screenWidth = 176;
    public int screenHeight = 208;
    /**
     * Source for randomShort, which decides the toss.
     */
    public Random random = new Random();
    public cricket app;
    /**
     * Thread driving run(). hideNotify clears this reference during an unpausable match, and
     * keyPressed then starts a new thread on the next key.
     */
    public Thread gameThread;
    public boolean unusedFlag;
    /**
     * Loop condition of run(). hideNotify sets it false together with dropping gameThread, and
     * keyPressed sets it true again before starting the new thread.
     */
    public boolean keepRunning = true;
    /**
     * When false, run() skips play updates and idle animation, sleeps 25 ms (except on the logo
     * screen) and still repaints.
     */
    public boolean gameActive;
    public Innings innings;
    public Fielders fielders;
    public WicketKeeper keeper;
    /**
     * Bounds and current positions of the two runner markers in the field view. animPosA moves 2
     * per frame between animStart (2) and animLimit (29), and animPosB moves the opposite way.
     * They are static, so every instance shares them.
     */
    public static byte animStart = 2;
    public static byte animPosA = 3;
    public static byte animPosB = 27;
    public static byte animLimit = 29;
    /**
     * Set by the running keys in handleGameKey. While true, updateAnimation moves the markers back
     * toward the end they left from.
     */
    public boolean turningBack;
    /**
     * True while the markers are within a few pixels of a crease. pickDirection reads it to decide
     * whether 5 runs on or turns back.
     */
    public boolean nearCrease;
    /**
     * Runs completed by the field-view markers. Its parity tells which end marker A stands at:
     * even means near animStart, odd means near animLimit.
     */
    public byte runsTaken;
    /**
     * While true, updateAnimation moves the markers toward the far crease and adds one to
     * runsTaken on arrival.
     */
    public boolean takingRun;
    /**
     * keyReleased acts only while this is true.
     */
    public boolean soundOnFlag = true;
    /**
     * Row selected in whichever menu list is showing. It is reset to 0 on most screen changes, and
     * menus wrap it between 0 and menuItems.length - 1.
     */
    public byte cursor;
    /**
     * True when a match can be resumed. The main menu then carries "Resume" as its first item,
     * drawMenuFrame draws scroll arrows, and app.select receives this flag.
     */
    public boolean resumeMenu;
    /**
     * Indexed by userTeam and oppTeam. These literals are passed to loadTeam and loadBowlerQueue,
     * which compare by reference, so the entries must stay identical to the literals tested there.
     */
    public String[] teamNames =
    {
		"INDIA", 
		"AUSTRALIA"
    };
    /**
     * Three-letter codes shown in the score box, parallel to teamNames.
     */
    public String[] teamCodes = 
    {
		"IND", 
		"AUS"
    };
    public byte userTeam;
    public byte oppTeam;
    /**
     * Number of selectable teams. Team cycling in handleMenuKey wraps at this bound, and it must
     * not exceed the length of teamNames.
     */
    public byte teamCount = 2;
    /**
     * Field preset 0 to 3, indexing fieldNames in drawFieldSettings. The keeper always receives
     * fieldSetting + 1, so 1 to 4.
     */
    public byte fieldSetting;
    /**
     * Sub-screen key used while app.currentScreen is "menu" ("main menu", "settings", "toss" and
     * others). It also selects the behaviour of confirmMenu and cancelMenu.
     */
    public String screenName;
    public String[] menuItems;
    public Image splashLogo;
    public Image jumpImage;
    public Image splashImage;
    /**
     * Index 0 holds the dark font and index 1 the white one. drawText's font argument picks
     * between them, and the text colour comes only from these images.
     */
    public Image[] fontImages;
    /**
     * The match view is translated by (clipInsetX, clipInsetY) = (24, 16), so game code can draw
     * at negative coordinates. The full clip therefore runs from (-24, -16) over screen size plus
     * inset.
     */
    public int clipInsetY = 16;
    public int clipInsetX = 24;
    /**
     * Counts logo-screen paints: the jump image shows up to 40, the logo after that, and at 80 the
     * game moves on to the sound prompt. It does not advance while paused.
     */
    public int logoFrame = 0;
    /**
     * Index of the first help line on screen. scrollHelp moves it in steps of helpPageSize.
     */
    public short scrollOffset;
    /**
     * Lines moved per scroll step. drawHelp shows helpPageSize + 2 lines, so six-line steps keep
     * two lines of overlap.
     */
    public byte helpPageSize = 6;
    /**
     * Which side the user plays. Choosing "BAT" after winning the toss sets 1, "BOWL" sets 2. The
     * HUD shows userTeam's code when this is 1 and oppTeam's when it is 2.
     */
    public byte userSide = 2;
    /**
     * 2 when leftHandedFlags marks the current batter, otherwise 1. drawBatter draws the sprite as
     * stored for 2 and mirrored across fieldWidth for 1.
     */
    public byte batterHand = 2;
    /**
     * Follows the same 2-or-1 rule as batterHand, but for the current bowler. It chooses the start
     * positions in prepareBall and the flip in drawBowlerSprite and drawRunner.
     */
    public byte bowlerHand = 2;
    /**
     * 1 or 2. Set to 1 for the first overs and then to evenOverSide or oddOverSide by nextOver, it
     * changes the start spot in prepareBall and the runner's flip in drawRunner.
     */
    public byte bowlingSide = 1;
    /**
     * Frame index the idle batter is held at in dead-ball and waiting states. It is also the
     * fallback cell when a shot frame is negative.
     */
    public byte restFrame = 1;
    /**
     * Counts 1 to 6 each loop pass while the batter idles. batterPhase is 0 for ticks 1 to 3 and 1
     * for ticks 4 to 6, so the pose swaps every three passes.
     */
    public byte batterTick = 0;
    public byte batterPhase = 0;
    /**
     * Per-phase tables for the two idle cells of the batsman sheet, indexed by batterPhase: draw
     * offset, source x, width and height.
     */
    public byte[] idleOffsetX =
    {
        -1, 0
    };
    public byte[] idleSourceX = 
    {
        0, 21
    };
    public byte[] idleWidths = 
    {
        21, 20
    };
    public byte[] idleHeights = 
    {
        44, 44
    };
    /**
     * Batting figures indexed by batting order 0 to 10. They are static and shared with the static
     * helpers, and resetMatch allocates fresh arrays for each match.
     */
    public static String[] playerNames;
    public static short[] runsScored;
    public static short[] foursHit;
    public static short[] sixesHit;
    public static short[] ballsFaced;
    public static boolean[] playerActive;
    /**
     * Batting-order index of the bowler of the current over. It indexes the bowling-figure arrays
     * and the team tables that loadTeam sets.
     */
    public byte currentBowler;
    /**
     * Bowler of the other end. nextOver swaps it with currentBowler each over, or replaces it
     * first when it has reached its over limit.
     */
    public byte otherBowler;
    public short pendingTotal;
    public boolean pendingReset;
    /**
     * Bowling figures indexed by the bowler's batting-order index. drawStats lists a bowler when
     * canBowl is set or oversBowled is above zero.
     */
    public static short[] runsConceded;
    public static short[] oversBowled;
    public static short[] wicketsTaken;
    public short extras;
    public short totalRuns;
    /**
     * Index of the batter receiving the ball. addRuns and countBall credit this entry, and
     * advanceBatters replaces it when a wicket falls.
     */
    public short currentBatter;
    /**
     * Index of the last dismissed batter, shown by drawScoreStrip under the "THAT'S OUT" banner.
     * resetMatch sets it to 5 so the strip always reads a valid entry.
     */
    public short outBatter;
    /**
     * The two batting-order slots now at the crease. A new batter always takes the index one above
     * the higher of the two.
     */
    public short strikerIndex;
    public short nonStrikerIndex;
    /**
     * Bowling side used by nextOver from the second over on: evenOverSide on even over counts,
     * oddOverSide on odd ones. Both reset to 1.
     */
    public byte evenOverSide;
    public byte oddOverSide;
    /**
     * Choose the page drawStats shows. They are checked in the order scores, batting, bowling,
     * then the match result, and the back key clears all three.
     */
    public static boolean showingBowling;
    public static boolean showingBatting;
    public static boolean showingScores;
    /**
     * Wickets fallen. advanceBatters stops it at 10, and handleGameKey refuses to start a delivery
     * at 10.
     */
    public short wickets;
    public static boolean[] playerOut;
    /**
     * Row selected in the change-bowler list. It wraps over bowlerQueue.size() in handleStatsKey.
     */
    public short bowlerCursor;
    /**
     * While true, the stats screen shows the change-bowler list, and 5 makes the selected bowler
     * bowl the next over through confirmMenu.
     */
    public boolean choosingBowler;
    public static boolean[] bowlerFlags;
    public static boolean[] leftHandedFlags;
    public static boolean[] canBowl;
    public static byte[] playerRoles;
    /**
     * How each batter was out. 1 to 4 are drawn as B, L, R and C on the scoreboard, and 0 shows
     * nothing.
     */
    public static short[] dismissalType;
    public String scoreLabel;
    /**
     * Overs per innings: 5, 10, 20 or 50. oversLimit / 5 is the per-bowler cap, so a 10-over match
     * lets each bowler bowl 2.
     */
    public short oversLimit = 10;
    public boolean inningsOver;
    /**
     * When set, the score box adds "TAR - " followed by target + 1, the score needed to win.
     */
    public boolean targetShown;
    /**
     * Integer batting-order indices of the bowling side's bowlers, in list order. resetMatch
     * replaces it and loadBowlerQueue fills it. nextOver removes bowlers who reach their cap.
     */
    public static Vector bowlerQueue = new Vector(2);
    public Image logoImage;
    /**
     * Runs to beat. The result page shows a win for the side batting now when totalRuns > target,
     * a loss when lower, and a tie when equal.
     */
    public short target;
    /**
     * Set while the stats screen shows the match result. Any key other than 5 sends the user back
     * to the stats screen.
     */
    public boolean matchResult;
    public boolean matchOver;
    /**
     * When true, backing out of a stats page returns to the "statistics" submenu instead of the
     * in-game options.
     */
    public boolean returnToStatsMenu;
    /**
     * Four-slot arrays. resetMatch clears slots 2 and 3 at every new match.
     */
    public static String[] pendingNames;
    public static String[] pendingLabels;
    public static short[] pendingCounts;
    /**
     * First scoreboard row. drawStats sets it to 0 on every scoreboard paint.
     */
    public byte scoreboardScroll;
    public byte battingScroll;
    /**
     * Vertical shift of the main-menu block: 45 + 7 = 52. The "MENU" band sits at 96 and the first
     * item row at 63 + 52 = 115.
     */
    public short menuOffsetY = 45 + 7;
    public Image flagsImage;
    public Image pitchImage;
    public Image ballImage;
    /**
     * Points at bowlerImage while the bowler is drawn. prepareBall and drawStadium clear only this
     * reference, so the cached sheet stays loaded.
     */
    public Image bowlerDrawImage;
    /**
     * batterImage holds the shot sheet chosen by fielders.imageIndex, and batsmanImage holds the
     * idle sheet. drawBatter releases whichever one is not in use.
     */
    public Image batterImage;
    public Image umpireImage;
    public Image keeperImage0;
    public Image keeperImage1;
    public Image keeperImage2;
    /**
     * Cache for the ten numbered batsman sheets. batsmanImageFor fills each on first use, and
     * clearAllImages keeps them.
     */
    public Image batsman0Image;
    public Image batsman1Image;
    public Image batsman2Image;
    public Image batsman3Image;
    public Image batsman4Image;
    public Image batsman5Image;
    public Image batsman6Image;
    public Image batsman7Image;
    public Image batsman8Image;
    public Image batsman9Image;
    public Image bowlerImage;
    public Image batsmanImage;
    public Image runnerImage;
    public Image stadiumImage;
    /**
     * Pixels added after each glyph. measureText always adds 1 instead, so both widths agree only
     * while this stays 1.
     */
    public int letterSpacing = 1;
    /**
     * Length of the text in the latest drawText call, kept as a field.
     */
    public int textLength;
    public int[] glyphOffsets =
    {
		0, 1, 4, 9, 12, 15, 18, 19, 21, 23,
		26, 29, 30, 32, 33, 36, 40, 42, 45, 49,
		53, 57, 61, 65, 69, 73, 74, 75, 77, 79,
		81, 84, 88, 92, 96, 100, 104, 108, 112, 116,
		120, 123, 127, 130, 133, 138, 143, 147, 151, 155,
		159, 163, 168, 172, 175, 180, 183, 186, 189, 191,
		193, 196, 199, 202, 203, 206, 209, 214
    };
    public int[] glyphWidths =
    {
		1, 3, 5, 3, 3, 3, 1, 2, 2, 3,
		3, 1, 2, 1, 3, 4, 2, 3, 4, 4,
		4, 4, 4, 4, 4, 1, 1, 2, 2, 2,
		3, 4, 4, 4, 4, 4, 4, 4, 4, 4,
		3, 4, 3, 3, 5, 5, 4, 4, 4, 4,
		4, 5, 4, 3, 5, 3, 3, 3, 2, 2,
		3, 3, 3, 1, 3, 3, 5, 7
    };

    /**
     * Sheet holding the meter frame, the fill and the needle cells. drawMeter cuts each out with
     * clips.
     */
    public Image meterImage;
    /**
     * Set by hideNotify and cleared by showNotify. While set, run() skips its whole body,
     * including music, updates and repaint.
     */
    public boolean wasHidden = false;
    /**
     * Number of wrapped help lines. addHelpLine keeps it equal to helpLines.length, and cancelMenu
     * resets both together.
     */
    public short helpLineCount = 0;
    public String[] helpLines;
    /**
     * Sound choice from the sound prompt and the settings screen. Playing track 0 from settings
     * and from the "quit" confirmation depends on it.
     */
    public boolean soundEnabled = false;
    /**
     * Shown as BATTING AUTO or BATTING MANUAL. drawShotHint draws the shot-zone box only while it
     * is true.
     */
    public boolean autoBatting = true;
    /**
     * Row selected on the settings screen: 0 for sound, 1 for batting. Up and down toggle it,
     * since there are only two rows.
     */
    public byte settingsCursor = 0;
    /**
     * Blink counter for the splash screen. Both run() and drawSplash advance it, and "PRESS 5" is
     * drawn when it is a multiple of 3.
     */
    public int pressBlink = 0;
    /**
     * When set, paint covers the screen with the pause overlay, run() sleeps an extra 100 ms and
     * stops the music, and keyPressed takes only 5 or FIRE, which resume.
     */
    public boolean paused = false;
    /**
     * Flipped on every paint while paused, so "Press 5 to continue." shows on every other frame.
     */
    public boolean blinkPhase = false;
    public String pressToContinue = "Press 5 to continue.";
    /**
     * Dot colours in the top-down field view: fielders, ball and ball shadow.
     */
    public int fielderColor = 16718336;
    public int batterColor = 16777215;
    public int bowlerColor = 4611109;
    /**
     * When false and no over-end banner is up, keyPressed ignores keys, drawSoftKeys blanks both
     * labels, and hideNotify stops the loop instead of opening the menu. drawMainMenu and
     * drawOverMenu set it back to true.
     */
    public boolean canFlip = true;
    /**
     * Rows drawn on the scoreboard and the upper limit for scrolling the scoreboard and batting
     * pages.
     */
    public int rowCount = 11;
    /**
     * Set true by drawMainMenu and false by drawGame. It tells stats screens opened from the menus
     * (soft keys, 5 ignored) from those reached from the match ("PRESS 5").
     */
    public boolean inGame = false;
    /**
     * X position of the duck animation. It starts at the right edge and moves 4 pixels left per
     * paint until it passes -30.
     */
    public int duckX = screenWidth;
    public short duckFrame = 0;
    public Image duckImage;
    /**
     * Step of the sliding banner, advanced once per paint. Frames 0 to 3 slide in, 4 to 14 hold,
     * 15 to 17 slide out, and the banner ends after 18.
     */
    public byte bannerFrame = 0;
    /**
     * Set when the banner has run its course. drawBanner then returns at once until resetBanner
     * clears it for the next ball.
     */
    public boolean bannerDone = false;
    /**
     * Horizontal shift of the score strip. drawScoreStrip always sets it to 4 before use.
     */
    public int scoreOffsetX = screenWidth;
    /**
     * Needle cells of the small meter, indexed by aimDirection + 2, so aim -2 to 2 maps to entries
     * 0 to 4. meterX and meterY place the clip, meterW and meterH size it, and meterOffsetX with
     * meterOffsetY locate the cell in the sheet.
     */
    public byte[] meterX =
    {
        10, 15, 19, 24, 25
    };
    public byte[] meterY =
    {
        12,   7,  2,  7, 11
    };
    public byte[] meterOffsetX =
    {
        15, 8,  0, 37, 25
    };
    public byte meterOffsetY = 28;
    public byte[] meterW =
    {
        10, 7, 8, 7, 10
    };
    public byte[] meterH =
    {
        7, 9, 13, 9, 7
    };
    /**
     * Zone drawn last by drawShotZone. It is reused while innings.shotZone is 0, so the hint keeps
     * its last number.
     */
    public byte shotIndex = 0;
    /**
     * Divisors from world coordinates to the top-down view: x / 7 and y / 10, then offset by
     * pitchLeft and pitchTop.
     */
    public short scaleX = 7;
    public short scaleY = 10;
    public short pitchLeft = 26;
    public short pitchTop = 87;
    /**
     * Two fixed fielder dots in the top-down view, derived from the pitch offsets: (26 + 63, 87 +
     * 30) = (89, 117) and (26 + 60, 87 + 55) = (86, 142).
     */
    public int dotX1 = pitchLeft + 63;
    public int dotY1 = pitchTop + 30;
    public int dotX2 = pitchLeft + 60;
    public int dotY2 = pitchTop + 55;

    // Sets up the main menu and starts the game loop
    public CricketCanvas(cricket app)
    {
        this.setFullScreenMode(true);
        this.left = 5;
        // With the 176 by 208 screen, the panel is 166 wide starting at x 5 and 174 tall starting
        // at y 18.
        this.width = (short)(screenWidth - 10);
        this.top = 18;
        this.height = (short)(screenHeight - 34);
        this.wrapWidth = this.width - this.left;
        this.menuItems = new String[]
        {
		    "Quick Game", "Settings", "Instructions", "About", "Exit"
        };
        // innings, fielders, keeper and soundPlayer are not created here. run() reads them as soon
        // as the screen needs them, so initializeSubsystems must run before that.
        this.app = app;
        this.screenName = "main menu";
        this.cursor = 0;
        this.userTeam = 0;
        this.oppTeam = 2;
        this.pendingNames = new String[4];
        this.pendingCounts = new short[4];
        this.pendingLabels = new String[4];
        // Opening pair: slot 1 is the striker and slot 0 the non-striker, and currentBatter starts
        // on slot 0. resetMatch sets up the same pair.
        this.strikerIndex = 1;
        this.nonStrikerIndex = 0;
        this.currentBatter = this.nonStrikerIndex;
        this.pendingTotal = 0;
        // The loop starts right away and runs until keepRunning is false.
        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    // Width in pixels of a text drawn with the bitmap font
    private int measureText(String text)
    {
        // Upper-casing keeps letters inside the glyph table, which starts at '!' (33). drawText
        // upper-cases too, so both see the same characters.
        String upper = text.toUpperCase();
        int textWidth = 0;
        int length = upper.length();
        for (int index = 0; index < length; index++)
        {
            char ch;
            if ((ch = upper.charAt(index)) != ' ')
            {
                try
                {
                    if (ch == '\u00a9')
                    {
                        textWidth += 7;
                    }
                    else
                    {
                        textWidth += this.glyphWidths[ch - 33];
                    }
                }
                catch (Exception e)
                {
                }
                textWidth++;
            }
            else
            {
                textWidth += 5;
            }
        }
        // One pixel of trailing margin. Centred and right-aligned text is placed by this total.
        return textWidth + 1;
    }

    // Draws a text with the bitmap font (0 dark, 1 white)
    private void drawText(Graphics g, int font, String text, int x, int y, int anchor)
    {
        // Glyphs are drawn one at a time by clipping the font strip, so MIDP anchors are worked
        // out here by hand. Graphics colour and font settings have no effect on the result.
        String upper = text.toUpperCase();
        int drawX = 0;
        int drawY = 0;
        int textWidth = this.measureText(upper);
        int fontHeight = this.fontImages[font].getHeight();
        // Anchor values are sums of Graphics constants: 17 is TOP|HCENTER, 20 TOP|LEFT, 24
        // TOP|RIGHT, and 33, 36 and 40 are the BOTTOM versions. Any other value leaves the start
        // at (0, 0).
        switch (anchor)
        {
            case 17:
            case 33:
                drawX = x - (textWidth >> 1);
                break;
            case 20:
            case 36:
                drawX = x;
                break;
            case 24:
            case 40:
                drawX = x - textWidth;
                break;
            default:
                break;
        }
        switch (anchor)
        {
            case 17:
            case 20:
            case 24:
                drawY = y;
                break;
            case 33:
            case 36:
            case 40:
                // Bottom anchors lift the text by the font image's height, so y is the baseline
                // row under the glyphs.
                drawY = y - fontHeight;
                break;
            default:
                break;
        }
        this.textLength = upper.length();
        for (int index = 0; index < this.textLength; index++)
        {
            char ch;
            if ((ch = upper.charAt(index)) != ' ')
            {
                if (ch == '\u00a9')
                {
                    g.setClip(drawX, drawY, 7, 7);
                    g.drawImage(this.fontImages[font], drawX - 214, drawY, 20);
                    drawX += 7 + this.letterSpacing;
                }
                else
                {
                    // The clip shows one glyph cell. The image is moved left by the glyph's x in
                    // the strip, taken from glyphOffsets, so only that glyph lands inside the clip.
                    g.setClip(drawX, drawY, this.glyphWidths[ch - 33], fontHeight);
                    g.drawImage(this.fontImages[font], drawX - this.glyphOffsets[ch - 33], drawY, 20);
                    drawX += this.glyphWidths[ch - 33] + this.letterSpacing;
                }
                // The clip is reset to the whole screen after every glyph. Callers must set any
                // clip they need again after drawing text.
                g.setClip(0, 0, this.screenWidth, this.screenHeight);
            }
            else
            {
                // A space advances 5 pixels without letterSpacing, the same as in measureText.
                drawX += 5;
            }
        }
    }

    /**
     * Starts a fresh match. gameActive is cleared first so run() does not update play while the
     * tables are rebuilt, then set again once resetMatch and the flag resets are done.
     */
    public final void updateGameState()
    {
        this.gameActive = false;
        this.clearImages();
        this.resetMatch();
        this.targetShown = false;
        this.inningsOver = false;
        this.innings.freeHit = false;
        this.innings.fieldLocked = false;
        this.gameActive = true;
    }

    public final void resetMatch()
    {
        // New arrays for every match, so no figures carry over. loadTeam below replaces
        // playerNames, bowlerFlags, leftHandedFlags and playerRoles with a team's 14-entry tables,
        // so only the figure arrays keep 11 entries.
        this.playerNames = new String[11];
        this.playerOut = new boolean[11];
        this.dismissalType = new short[11];
        this.playerActive = new boolean[11];
        this.runsScored = new short[11];
        this.foursHit = new short[11];
        this.sixesHit = new short[11];
        this.ballsFaced = new short[11];
        this.runsConceded = new short[11];
        this.wicketsTaken = new short[11];
        this.oversBowled = new short[11];
        this.bowlerFlags = new boolean[11];
        this.leftHandedFlags = new boolean[12];
        this.canBowl = new boolean[11];
        this.playerRoles = new byte[11];
        this.strikerIndex = 1;
        this.nonStrikerIndex = 0;
        this.currentBatter = this.nonStrikerIndex;
        this.showingBowling = false;
        this.showingBatting = false;
        this.showingScores = false;
        this.bowlerCursor = 0;
        // The openers are marked active so the scoreboard highlights them before they face a ball.
        this.playerActive[0] = true;
        this.playerActive[1] = true;
        this.totalRuns = 0;
        this.wickets = 0;
        this.extras = 0;
        // The ball and over counters are static on Innings and shared with it, so they are reset
        // here.
        Innings.balls = 0;
        Innings.overs = 0;
        this.innings.state = 0;
        // The same start spots prepareBall uses for a bowler of type 0, hand 2, side 1.
        this.innings.setStartPosition(44, 64);
        this.fielders.setPosition(58, -1);
        this.keeper.setPosition(59, 0);
        // Batting-order slot 10 opens the bowling, with slot 9 at the other end. canBowl is set so
        // the opening bowler appears on the bowling stats before he has finished an over.
        this.currentBowler = 10;

        this.canBowl[this.currentBowler] = true;
        this.otherBowler = 9;

        this.innings.umpireSignal = 0;
        this.innings.matchFlag = false;
        // The score strip reads outBatter, so it must point to a valid player before the first
        // wicket.
        this.outBatter = 5;
        // A new queue is needed because loadBowlerQueue only appends. Reusing the old one would
        // repeat every bowler.
        this.bowlerQueue = new Vector(2);

        // userSide 1 means the user bats, so the opponent bowls. The bowling team is loaded first
        // so the bowler's role and hand can be read and its queue built. The batting team is
        // loaded last so the shared tables show the batters.
        if (this.userSide == 1)
        {
        	this.loadTeam(this.teamNames[this.oppTeam]);
        	this.loadBowlerQueue(this.teamNames[this.oppTeam]);
        	
            // Roles above 2 select bowler type 1, the rest type 0. prepareBall picks different
            // start spots for each type.
            if (playerRoles[this.currentBowler] > 2)
            {
                this.innings.setBowlerType(1);
            }
            else
            {
                this.innings.setBowlerType(0);
            }
            // bowlerHand follows the handedness of the current bowler: 2 when the flag
            // is set, otherwise 1. prepareBall and drawBowlerSprite mirror sprites and start
            // points based on it.
            if (this.leftHandedFlags[this.currentBowler])
            {
                this.bowlerHand = 2;
            }
            else
            {
                this.bowlerHand = 1;
            }
            this.bowlingSide = 1;
            this.loadTeam(this.teamNames[this.userTeam]);
        }
        else
        {
        	// The user bowls, so the user's team supplies the bowlers and the opponent's tables
        	// are left loaded for the batters.
        	this.loadTeam(this.teamNames[this.userTeam]);
        	this.loadBowlerQueue(this.teamNames[this.userTeam]);
            if (playerRoles[this.currentBowler] > 2)
            {
                this.innings.setBowlerType(1);
            }
            else
            {
                this.innings.setBowlerType(0);
            }
            if (this.leftHandedFlags[this.currentBowler])
            {
                this.bowlerHand = 2;
            }
            else
            {
                this.bowlerHand = 1;
            }
            this.bowlingSide = 1;
            this.loadTeam(this.teamNames[this.oppTeam]);
        }
        // Setting up the opening batsmen
        this.strikerIndex = 1;
        this.nonStrikerIndex = 0;
        this.currentBatter = this.nonStrikerIndex;
        // Checking if batter is left handed
        if (this.leftHandedFlags[this.currentBatter])
        {
            this.batterHand = 2;
        }
        else
        {
            this.batterHand = 1;
        }
        this.inningsOver = false;
        this.matchResult = false;
        this.matchOver = false;
        // Slots 2 and 3 of the pending arrays are emptied for the new match.
        this.pendingNames[2] = "";
        this.pendingNames[3] = "";
        this.pendingLabels[2] = "";
        this.pendingLabels[3] = "";
        this.pendingCounts[2] = 0;
        this.pendingCounts[3] = 0;
        // The keeper always receives fieldSetting + 1, so preset 0 means keeper setting 1.
        this.keeper.setFieldSetting(1);
        this.fieldSetting = 0;
        this.evenOverSide = 1;
        this.oddOverSide = 1;
        this.pendingTotal = 0;
        this.scoreboardScroll = 0;
    }

    // resume the game from the pause
    public final void showNotify()
    {
        if (wasHidden)
        {
            if ((app.currentScreen.equals("menu") || app.currentScreen.equals("splash")) && !screenName.equals("exit") && !screenName.equals("quit") && !screenName.equals("statistics") && !screenName.equals("ingame menu") && !screenName.equals("options") && !screenName.equals("field_setting_menu"))
            {
                soundPlayer.playTrack(0);
            }
        }
        // Play resumes on any screen except the logo, which sets gameActive itself when it ends.
        if (!app.currentScreen.equals("logo"))
        {
            gameActive = true;
        }
        // Clearing this lets run() resume its body on the next pass.
        wasHidden = false;
    }
    
    // The game is hidden: pause it and go to the menu if a match is running
    public final void hideNotify()
    {
        // Two paths. If an unpausable match (canFlip false) is hidden, the loop is stopped and
        // keyPressed starts a new thread later. If the match can be left (canFlip true), it is
        // parked behind a main menu with "Resume".
        gameActive = false;
        paused = true;
        if (app.currentScreen.equals("canvas") && !innings.overEnded && !canFlip)
        {
            gameThread = null;
            keepRunning = false;
        }
        soundPlayer.stop();
        // Only the stats screen keeps its gameActive value here; every other screen is paused.
        if (!app.currentScreen.equals("stats"))
        {
            gameActive = false;
        }
        if (app.currentScreen.equals("canvas") && !innings.overEnded && canFlip)
        {
            resumeMenu = true;
            gameActive = false;
            app.currentScreen = "menu";
            screenName = "main menu";
            // The same menu confirmMenu builds when the user opens it from the match.
            menuItems = new String[]
            {
                "Resume", "Quick Game", "Settings", "Instructions", "About", "Exit"
            };
            // Sprites are dropped and the banner flags cleared, so the match redraws from scratch
            // on resume.
            clearAllImages();
            resetBanner();
            repaint();
        }
        // run() skips its whole body from here until showNotify clears the flag.
        wasHidden = true;
    }

    // Creates the game subsystems
    public final void initializeSubsystems()
    {
        // Each subsystem receives this canvas. The keeper starts on setting 1, which keeps the
        // fieldSetting + 1 rule.
        this.innings = new Innings(this);
        this.fielders = new Fielders(this);
        this.keeper = new WicketKeeper(this);
        this.soundPlayer = new MusicPlayer(this);
        this.keeper.setFieldSetting(1);
        this.fieldSetting = 0;
    }

    // Fills the bowler queue with the team's bowlers
    private static void loadBowlerQueue(String teamCode)
    {
        // Appends six batting-order indices, in the order the change-bowler list shows and
        // nextOver searches. Names are compared by reference like in loadTeam. A name with no
        // branch here, including the last three teams in loadTeam, gets the default list at the
        // end. Calls always append, so resetMatch supplies a new queue first.
        if (teamCode == "INDIA")
        {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(0));
            bowlerQueue.addElement(new Integer(1));
            return;
        }
        if (teamCode == "PAKISTAN")
        {
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(4));
            bowlerQueue.addElement(new Integer(1));
            bowlerQueue.addElement(new Integer(7));
            return;
        }
        if (teamCode == "AUSTRALIA")
        {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(5));
            bowlerQueue.addElement(new Integer(4));
            return;
        }
        if (teamCode == "SOUTH AFRICA")
        {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(3));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(6));
            return;
        }
        if (teamCode == "WEST INDIES")
        {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(5));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(3));
            return;
        }
        if (teamCode == "ENGLAND")
        {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(4));
            bowlerQueue.addElement(new Integer(3));
            return;
        }
        if (teamCode == "SRI LANKA")
        {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(4));
            bowlerQueue.addElement(new Integer(0));
            return;
        }
        if (teamCode == "NEW ZEALAND")
        {
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(8));
            bowlerQueue.addElement(new Integer(5));
            bowlerQueue.addElement(new Integer(2));
            return;
        }
        if (teamCode == "BANGLADESH")
        {
            bowlerQueue.addElement(new Integer(9));
            bowlerQueue.addElement(new Integer(7));
            bowlerQueue.addElement(new Integer(6));
            bowlerQueue.addElement(new Integer(10));
            bowlerQueue.addElement(new Integer(0));
            bowlerQueue.addElement(new Integer(2));
            return;
        }
        // Default list for any other team name.
        bowlerQueue.addElement(new Integer(10));
        bowlerQueue.addElement(new Integer(9));
        bowlerQueue.addElement(new Integer(8));
        bowlerQueue.addElement(new Integer(7));
        bowlerQueue.addElement(new Integer(1));
        bowlerQueue.addElement(new Integer(4));
    }

    /**
     * Called at the end of each over. The bowlers swap ends, a bowler who reaches the cap leaves
     * the queue, and the shared tables are reloaded for the bowling side so role and hand can be
     * read for the new bowler.
     */
    public final void nextOver()
    {
        // The outgoing bowler is unmarked first. Only the bowler of the next over is set
        // again at the end.
        this.canBowl[this.currentBowler] = false;
        byte temp;
        // The cap is oversLimit / 5: 5 overs allow 1 each, 10 allow 2, 20 allow 4 and 50 allow 10.
        // The outgoing bowler is removed only on reaching the cap exactly.
        if (this.oversBowled[this.currentBowler] == this.oversLimit / 5)
        {
            this.bowlerQueue.removeElement(new Integer(this.currentBowler));
        }
        // If the other bowler is capped, he is replaced by the first queued bowler who is neither
        // of the pair and lies inside the 11 slots. If no one qualifies, he stays, and the swap
        // below still happens.
        if (this.oversBowled[this.otherBowler] >= this.oversLimit / 5)
        {
            short i = 0;
            while (i < this.bowlerQueue.size())
            {
                int candidate;
                if ((candidate = ((Integer)this.bowlerQueue.elementAt(i)).intValue()) != this.currentBowler && candidate != this.otherBowler && candidate < 11)
                {
                    this.otherBowler = (byte)candidate;
                    break;
                }
                ++i;
            }
            temp = this.currentBowler;
            this.currentBowler = this.otherBowler;
            this.otherBowler = temp;
            // The bowling team is reloaded because the paint code may have left another team's
            // tables loaded; role and hand must come from the bowling side.
            this.loadTeam(this.teamNames[this.userSide == 1 ? this.oppTeam : this.userTeam]);
        }
        else
        {
            temp = this.currentBowler;
            this.currentBowler = this.otherBowler;
            this.otherBowler = temp;
            // Marks the incoming bowler so the bowling stats list him from his first ball.
            this.canBowl[this.currentBowler] = true;
            if (this.userSide == 1)
            {
                this.loadTeam(this.teamNames[this.oppTeam]);
            }
            else
            {
                this.loadTeam(this.teamNames[this.userTeam]);
            }
        }
        // Same rule as in resetMatch: roles above 2 give bowler type 1, the rest type 0.
        if (this.playerRoles[this.currentBowler] > 2)
        {
            this.innings.setBowlerType(1);
        }
        else
        {
            this.innings.setBowlerType(0);
        }
        if (this.leftHandedFlags[this.currentBowler])
        {
            this.bowlerHand = 2;
        }
        else
        {
            this.bowlerHand = 1;
        }
        this.canBowl[this.currentBowler] = true;
        // From the second over on, the bowling side alternates using evenOverSide on even overs and
        // oddOverSide on odd ones. Earlier overs always use side 1.
        if (Innings.overs > 1)
        {
            if (Innings.overs % 2 == 0)
            {
                this.bowlingSide = this.evenOverSide;
            }
            else
            {
                this.bowlingSide = this.oddOverSide;
            }
        }
        else
        {
            this.bowlingSide = 1;
        }
    }

    /**
     * Points the static name, bowling, handedness and role tables at the given team. Names are
     * matched by reference, like loadBowlerQueue. An unknown name leaves the previous team's
     * tables in place.
     */
    public static void loadTeam(String teamCode)
    {
        if (teamCode == "INDIA")
        {
            // The four tables are parallel: entry i of each describes the same player. Every team
            // has 14 entries, and the match code reads only the first 11. Each call creates new
            // arrays from these initializers, so edits by callers never carry over to the next
            // call.
            String[] names =
          	{
                "V. SHEWAK", "S. TENDOLKAR", "V. KOLI", "S. RAYNA", "Y. SENG", 
                "R. SHERMA", "M. DONI", "P. KAMAR", "R. JDAEJA", "A. NHRA", 
                "I. SHURMA", "A. MATHUN", "P. OHJA", "M. PATIL" 
            };
            boolean[] bowlingFlags =
            { 
            	true, true, false, false, true, 
            	false, false, true, true, true, 
            	true, true, true, true
            };
            // Roles above 2 select bowler type 1 and the rest type 0, both in resetMatch and in
            // nextOver.
            byte[] roles =
            { 
            	5, 6, 0, 0, 3, 
            	0, 0, 2, 4, 1, 
            	1, 1, 3, 1
            };
            // true makes the hand value 2 for the batter or bowler in that slot, false makes it 1.
            boolean[] handedFlags =
            {
                true, true, true, false, false, 
                true, true, true, false, false,
                true, true, false, true
            };
            // The shared static tables now point at this team. Every later read of names, roles or
            // hands uses it until the next loadTeam.
            playerNames = names;
            bowlerFlags = bowlingFlags;
            leftHandedFlags = handedFlags;
            playerRoles = roles;
        }
        if (teamCode == "PAKISTAN")
        {
            String[] names =
           	{
           	 	"S. BATT", "S. MULIK", "Y. KAHN", "M. YOOSUF", "S. AFREED", 
           	 	"M. ULHAK", "K. AKMEL", "S. TUNVIR", "M. ASEEF", "F. ALEM", 
           	 	"S. AKTER", "I. ANJOM", "U. GOL", "Y. ARAPHAT"
           	};
            boolean[] bowlingFlags =
            { 
            	false, true, false, false, true, 
            	false, false, true, true, true, 
            	true, true, true, true
            };
            byte[] roles =
            { 
            	0, 5, 0, 0, 4, 
            	0, 0, 2, 2, 3, 
            	1, 2, 2, 1 
            };
            boolean[] handedFlags =
            {
            	false, true, true, true, true, 
            	true, true, false, true, false,
            	true, true, true, true 
            };
            playerNames = names;
            bowlerFlags = bowlingFlags;
            leftHandedFlags = handedFlags;
            playerRoles = roles;
        }
        if (teamCode == "AUSTRALIA")
        {
            String[] names =
           	{
           	 	"S. KACHIT", "S. MARCH", "R. PUNTING", "M. CLERK", "M. HASSI", 
           	 	"B. HUDDIN", "C. VITE", "B. LI", "M. JONSAN", "D. BALLENGRE", 
           	 	"N. HEWRITZ", "B. HLIFEHAUNS", "D. WANRER", "S. VATSON"
           	};
            boolean[] bowlingFlags =
            { 
            	false, false, false, true, false, 
            	false, true, true, true, true, 
            	true, true, false, true 
            };
            byte[] roles =
            { 
            	0, 0, 0, 6, 0, 
            	0, 6, 1, 1, 1, 
            	3, 1, 0, 2
            };
            boolean[] handedFlags =
            { 
            	false, false, true, true, false, 
            	true, true, true, false, false, 
            	true, true, false, true 
            };
            playerNames = names;
            bowlerFlags = bowlingFlags;
            leftHandedFlags = handedFlags;
            playerRoles = roles;
        }
        if (teamCode == "SOUTH AFRICA")
        {
            String[] names =
           	{
            	"G. SMEET", "H. GEEBS", "AD WILIARS", "J. KALEES", "L. BOSMEN", 
            	"M. BAUCHER", "A. MORKAL", "P. HARES", "A. NAL", "M. NTENI", 
            	"D. STYN", "J. ONTANG", "M. MORKAL", "J. BODHA" 
            };
            boolean[] bowlingFlags =
            { 
            	false, false, false, true, true, 
            	false, true, true, true, true, 
            	true, false, true, true
            };
            byte[] roles =
            { 
            	0, 0, 0, 2, 2, 
            	0, 2, 3, 1, 1, 
            	1, 0, 2, 3
            };
            boolean[] handedFlags =
            { 
            	false, true, true, true, true, 
            	true, false, true, true, true, 
            	true, true, false, true 
            };
            playerNames = names;
            bowlerFlags = bowlingFlags;
            leftHandedFlags = handedFlags;
            playerRoles = roles;
        }
        if (teamCode == "WEST INDIES")
        {
            String[] names =
           	{
            	"C. GALE", "S. CHANDARPOL", "A. JAGANATH", "R. SARVAN", "R. MORTAN", 
            	"D. BRAWO", "D. RAMDEN", "D. SEMMY", "F. EDWERDS", "D. PAUWEL", 
            	"J. TAILOR", "X. MARSHEL", "D. SMYT", "S. BAN"
            };
            boolean[] bowlingFlags =
            { 
            	true, false, true, false, false, 
            	true, false, true, true, true, 
            	true, true, true, true 
            };
            byte[] roles =
            { 
            	5, 0, 5, 0, 0, 
            	2, 0, 2, 1, 1, 
            	1, 5, 5, 5
            };
            boolean[] handedFlags =
            { 
            	false, false, false, true, false, 
            	true, true, true, true, true, 
            	true, true, false, false 
            };
            playerNames = names;
            bowlerFlags = bowlingFlags;
            leftHandedFlags = handedFlags;
            playerRoles = roles;
        }
        if (teamCode == "ENGLAND")
        {
            String[] names =
           	{
            	"A. CUK", "A STROASS", "K. PETERSAN", "P. COLINGWUD", "A. FLENTOF", 
            	"I. BALL", "L. RIGHT", "M. PANASIR", "S. HARMISSION", "C. TREMBEL", 
            	"R. SIDBOTOM", "S. BRODD", "R. BOPPRA", "O. SHA" 
            };
            boolean[] bowlingFlags =
            { 
            	false, false, false, true, true, 
            	false, false, true, true, true, 
            	true, true, true, false 
            };
            byte[] roles =
            {
                0, 0, 0, 2, 1,
                0, 0, 3, 1, 1,
                2, 1, 2, 0
            };
            boolean[] handedFlags =
            { 
            	false, false, true, true, true, 
            	true, true, false, true, true, 
            	false, false, true, true 
            };
            playerNames = names;
            bowlerFlags = bowlingFlags;
            leftHandedFlags = handedFlags;
            playerRoles = roles;
        }
        if (teamCode == "SRI LANKA")
        {
            String[] names =
           	{
            	"S. JAISURYA", "K. SUNGACARA", "M. JAIWARDAN", "C. CAPGEDRA", "T. DELSHEN", 
            	"C. SELVA", "C. WAAS", "M. MURLIDHARN", "A. MANDES", "L. MALENG", 
            	"D. FARNENDO", "N. CULASKARA", "F. MAHRUF", "P. JAIWARDAN" 
            };
            boolean[] bowlingFlags =
            { 
            	true, false, false, false, true, 
            	false, true, true, true, true, 
            	true, true, true, false 
            };
            byte[] roles =
            { 
            	5, 0, 0, 0, 5,
            	0, 2, 3, 3, 1,
            	1, 2, 2, 0 
            };
            boolean[] handedFlags =
            { 
            	false, false, true, false, true, 
            	true, false, true, true, true, 
            	true, true, true, true 
            };
            playerNames = names;
            bowlerFlags = bowlingFlags;
            leftHandedFlags = handedFlags;
            playerRoles = roles;
        }
        if (teamCode == "NEW ZEALAND")
        {
            String[] names =
           	{
            	"B. MCOOLAM", "J. HAW", "C. COMMING", "P. FOOLTON", "M. PUPS", 
            	"S. STIRIS", "J. OREM", "C. MERTYN", "D. VITORI", "T. SAUDI", 
            	"K. MYLS", "J. MARSHEL", "S. BAUND", "J. RIDER"
            };
            boolean[] bowlingFlags =
            { 
            	false, false, true, false, false, 
            	true, true, true, true, true, 
            	true, false, true, false 
            };
            byte[] roles =
            { 
            	0, 0, 5, 0, 0,
            	2, 2, 2, 3, 2,
            	1, 0, 1, 0 
            };
            boolean[] handedFlags =
            { 
            	true, true, true, true, true, 
            	true, false, true, false, true, 
            	true, true, true, false 
            };
            playerNames = names;
            bowlerFlags = bowlingFlags;
            leftHandedFlags = handedFlags;
            playerRoles = roles;
        }
        if (teamCode == "BANGLADESH")
        {
            // Mixed-case names are drawn the same as the others, because measureText and drawText
            // upper-case their input.
            String[] names =
           	{
            	"M.shrful", "M. ortaza", "R. Hussan", "A. azzak", "S. Hosai", 
            	"M. Raahim", "N. Hosai", "M. lam", "I. Kay", 
                "M. osain", "S. Al", "T. Eqbal", "Z. Eidhique", "S. Alam" 
            };
            boolean[] bowlingFlags =
            {
                true, true, true, true, true,
                false, true, true, false, 
                true, true, false, true, true 
            };
            byte[] roles =
            {
                6, 2, 6, 5, 2,
                0, 2, 2, 0,
                6, 6, 0, 5, 6
            };
            boolean[] handedFlags =
            {
                true, true, true, false, true, 
                true, true, true, false, 
                false, false, false, false, false
            };
            playerNames = names;
            bowlerFlags = bowlingFlags;
            leftHandedFlags = handedFlags;
            playerRoles = roles;
        }
        // This team has no branch in loadBowlerQueue, so its queue comes from the default list.
        if (teamCode == "IRELAND")
        {
            String[] names =
           	{
            	"A. Cuack", "A. Both", "E. Morgon", "A. heite", "K. McClan", 
            	"T. Foure", "G. Kid", "G. Wiillson", "C. Rougherty", "P. Strling", 
            	"R. Stradom", "P. Coonell", "P. angleston", "A. Pointer" 
            };
            boolean[] bowlingFlags =
            {
                true, true, true, true, true, 
                true, true, false, false, 
                false, true, true, true, true 
            };
            byte[] roles =
            {
                1, 2, 2, 5, 5,
                1, 6, 0, 0,
                0, 2, 1, 2, 5
            };
            boolean[] handedFlags =
            {
                true, false, false, true, true, 
                true, false, true, true, 
                true, false, true, false, true
            };
            playerNames = names;
            bowlerFlags = bowlingFlags;
            leftHandedFlags = handedFlags;
            playerRoles = roles;
        }
        if (teamCode == "NETHERLAND")
        {
            String[] names =
           	{
            	"B. Zuident", "A. Raj", "E. Shifer", "N. Stham", "D. van", 
            	"J. Sits", "A. Burman", "M. Bukhri", "G. Martin ", "M. Pnchal", 
            	"A. Kervez", "P. Selar", "T.d. rooth", "R. ten"
            };
            boolean[] bowlingFlags =
            {
                true, true, false, false, true, 
                false, false, true, true,
                true, true, true, false, true 
            };
            byte[] roles =
            { 
            	5, 6, 0, 0, 5,
            	0, 0, 2, 3,
            	1, 1, 4, 0, 1
            };
            boolean[] handedFlags =
            { 
            	true, true, false, false, false, 
            	true, true, false, true, 
            	false, true, true, true, true 
            };
            playerNames = names;
            bowlerFlags = bowlingFlags;
            leftHandedFlags = handedFlags;
            playerRoles = roles;
        }
        // The bowling, role and hand tables here match the previous team's entry for entry; only
        // the names differ.
        if (teamCode == "SCOTLAND")
        {
            String[] names =
           	{
            	"J. Blan", "G. Hamiton", "Q. Shikh", "R. Brington", "R. Waston", 
            	"C. Smit", "N. Poni", "C. right", "F. Watt", "D. Null", 
            	"N. Callum", "G. Roge", "M. Haq", "G. Goudi" 
            };
            boolean[] bowlingFlags =
            { 
            	true, true, false, false, true, 
            	false, false, true, true, 
            	true, true, true, false, true 
            };
            byte[] roles =
            { 
            	5, 6, 0, 0, 5,
            	0, 0, 2, 3,
            	1, 1, 4, 0, 1
            };
            boolean[] handedFlags =
            { 
            	true, true, false, false, false, 
            	true, true, false, true, 
            	false, true, true, true, true 
            };
            playerNames = names;
            bowlerFlags = bowlingFlags;
            leftHandedFlags = handedFlags;
            playerRoles = roles;
        }
    }

    /**
     * Adds runs conceded by the current bowler.
     */
    public final void addRunsConceded(int runs)
    {
        // Adding runs conceded by the current bowler
        runsConceded[this.currentBowler] = (short)(runsConceded[this.currentBowler] + runs);
    }

    /**
     * Counts a wicket for the current bowler.
     */
    public final void addWicket()
    {
        // Credits the bowler named by currentBowler at the time of the call, so it has to run
        // before nextOver swaps the bowlers at the end of an over.
        wicketsTaken[this.currentBowler] = (short)(wicketsTaken[this.currentBowler] + 1);
    }

    /**
     * Adds one to ballsFaced for currentBatter. The scoreboard shows this count in brackets after
     * the runs.
     */
    public final void countBall()
    {
        // Incrementing balls for the current player
        ballsFaced[this.currentBatter] = (short)(ballsFaced[this.currentBatter] + 1);
    }

    /**
     * Credits runs to currentBatter and to the team total. A call with exactly 4 adds to foursHit
     * and one with exactly 6 adds to sixesHit, however the runs came.
     */
    public final void addRuns(int runs)
    {
        // Adding runs for the ball (for the current player)
        runsScored[this.currentBatter] = (short)(runsScored[this.currentBatter] + runs);
        // Checking if the player hit the four (for showing it on the scoreboard)
        if (runs == 4)
        {
            foursHit[this.currentBatter] = (short)(foursHit[this.currentBatter] + 1);
        }
        // Checking if the player hit the six (for showing it on the scoreboard)
        if (runs == 6)
        {
            sixesHit[this.currentBatter] = (short)(sixesHit[this.currentBatter] + 1);
        }
        // The short total wraps above 32767. This matters only for unrealistic totals.
        this.totalRuns += runs;
    }

    /**
     * Extras go to the team total and the extras count, but not to any batter's runs or balls
     * faced.
     */
    public final void addExtras(int runs)
    {
        // Adding extras for the ball
        this.extras += runs;
        this.totalRuns += runs;
    }

    // Marks the current batter out and brings in the next one
    public final void advanceBatters()
    {
        // Whichever slot holds currentBatter is replaced by the next batter: one index above the
        // higher of the two slots. From striker 1 and non-striker 0, a wicket on slot 0 brings in
        // 2 (1 + 1). A later wicket on slot 2 brings in 3.
        if (this.currentBatter == this.nonStrikerIndex)
        {
            this.playerOut[this.currentBatter] = true;
            this.outBatter = this.currentBatter;
            if (this.nonStrikerIndex > this.strikerIndex)
            {
                // The slot moves only while the next index is below 11. At slot 10 it stays, so
                // currentBatter stays on the index just marked out.
                if (this.nonStrikerIndex + 1 < 11)
                {
                    ++this.nonStrikerIndex;
                }
                this.currentBatter = this.nonStrikerIndex;
            }
            else
            {
                if (this.strikerIndex + 1 < 11)
                {
                    this.nonStrikerIndex = (short)(this.strikerIndex + 1);
                }
                this.currentBatter = this.nonStrikerIndex;
            }
            // Marking the newcomer active makes the scoreboard highlight him as not out.
            this.playerActive[this.currentBatter] = true;
        }
        else if (this.currentBatter == this.strikerIndex)
        {
            this.playerOut[this.currentBatter] = true;
            this.outBatter = this.currentBatter;
            if (this.strikerIndex > this.nonStrikerIndex)
            {
                if (this.strikerIndex + 1 < 11)
                {
                    ++this.strikerIndex;
                }
                this.currentBatter = this.strikerIndex;
            }
            else
            {
                if (this.nonStrikerIndex + 1 < 11)
                {
                    this.strikerIndex = (short)(this.nonStrikerIndex + 1);
                }
                this.currentBatter = this.strikerIndex;
            }
            this.playerActive[this.currentBatter] = true;
        }
        // The wicket count (score reads runs/wickets) stops at 10, which handleGameKey treats as
        // all out.
        if (this.wickets < 10)
        {
            ++this.wickets;
        }
    }

    // Draws an image flipped, one pixel column (axis 1) or row (axis 0) at a time
    private void drawSlice(Graphics g, Image image, int x, int y, int length, int width, int offset, int margin, 
        int axis)
    {
        // Draws a flipped copy of the region (offset, margin, length × width) at (x, y), one pixel
        // line per drawImage call. With axis 1 and length 3, columns x, x + 1 and x + 2 show
        // source columns offset + 2, offset + 1 and offset. Axis 0 does the same for rows.
        int step;
        if (axis == 1)
        {
            step = length - 1;

            for (int i = 0; i < length; ++i)
            {
                g.setClip(x + i, y, 1, width);
                g.drawImage(image, x + i - offset - step, y - margin, 20);
                // The clip goes back to the full playfield after each line, so callers start with
                // an open clip again.
                g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                --step;
            }
            return;
        }
        if (axis == 0)
        {
            step = width - 1;
            for (int i = 0; i < width; ++i)
            {
                g.setClip(x, y + i, length, 1);
                g.drawImage(image, x - offset, y + i - margin - step, 20);
                g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                --step;
            }
        }
    }

    private void drawImageClipped(Graphics g, int x, int y, int imageWidth, int imageHeight, int offset, int margin, 
        Image image, int position)
    {
        // Position 0 draws the region (offset, margin, imageWidth × imageHeight) as stored. Any
        // other value, such as the 8192 passed by the sprite code, draws it flipped left to right
        // through drawSlice.
        if (position == 0)
        {
            g.setClip(x, y, imageWidth, imageHeight);
            g.drawImage(image, x - offset, y - margin, 20);
        }
        else
        {
            this.drawSlice(g, image, x, y, imageWidth, imageHeight, offset, margin, 1);
        }
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
    }

    // Loading the font images
    public final void loadFontImages()
    {
        // Each font is loaded only once. A failed load is swallowed and leaves its slot null, but
        // drawText reads the font image's height, so both fonts must load before any text is
        // drawn.
        try
        {
            if (this.fontImages == null)
            {
                this.fontImages = new Image[2];
            }
            if (this.fontImages[0] == null)
            {
                this.fontImages[0] = Image.createImage("/font_b.png");
            }
            if (this.fontImages[1] == null)
            {
                this.fontImages[1] = Image.createImage("/font_w.png");
            }
        }
        catch (Exception e)
        {
        }
    }

    // Clearing images
    public final void clearImages()
    {
        // Drops only the stadium, flags and logo images. Sprites, keeper frames and batsman sheets
        // stay cached.
        this.stadiumImage = null;
        this.flagsImage = null;
        this.logoImage = null;
        pause(30);
    }

    public final  void clearAllImages()
    {
        // Drops the screen-sized images and the shot and idle batter references, then calls
        // System.gc(). bowlerImage, the keeper frames and the numbered batsman sheets are kept.
        this.batterImage = null;
        this.batsmanImage = null;
        this.runnerImage = null;
        this.flagsImage = null;
        this.bowlerDrawImage = null;
        this.stadiumImage = null;
        this.umpireImage = null;
        this.ballImage = null;
        this.meterImage = null;
        this.pitchImage = null;
        this.duckImage = null;
        pause(30);
        System.gc();
    }

    // Appends a line to the help text
    private void addHelpLine(String line)
    {
        // Copies into a new array one element longer, so helpLineCount has to equal
        // helpLines.length on entry. cancelMenu resets both together.
        String[] lines = new String[(this.helpLineCount + 1)];
        if (this.helpLineCount != 0)
        {
            for (short index = 0; index < this.helpLines.length; ++index)
            {
                lines[index] = this.helpLines[index];
            }
        }
        this.helpLines = null;
        lines[(lines.length - 1)] = line;
        this.helpLines = lines;
        this.helpLineCount++;
    }

    // Wrapping the help text into lines (for the scroll)
    private void wrapText(String text)
    {
        // Greedy wrap. A trailing space lets indexOf find the last word. Each word is measured
        // with its space, which includes measureText's extra pixel. A word that would reach
        // wrapWidth closes the current line and is tried again on a new one.
        String wrapped = "";
        String word = "";
        int lineWidth = 0;
        text = text + " ";
        while (!text.equals(""))
        {
            word = text.substring(0, text.indexOf(" ")).trim();
            word = word + " ";
            lineWidth += this.measureText(word);
            if (lineWidth < this.wrapWidth)
            {
                wrapped = wrapped + word;
                text = text.substring(word.length(), text.length());
                continue;
            }
            // The text is not shortened on this path, so the same word is measured again on the
            // fresh line in the next pass.
            this.addHelpLine(wrapped);
            wrapped = "";
            lineWidth = 0;
        }
        // Adds the last, partly filled line; for empty input this is an empty line.
        this.addHelpLine(wrapped);
    }

    /**
     * Lines add to those already stored, so several texts can be wrapped one after another.
     * cancelMenu empties the list when help is closed.
     */
    public final void wrapHelpText(String helpText)
    {
        this.wrapText(helpText);
    }

    public final short randomShort(int bound)
    {
        // nextInt() % bound lies between -(bound - 1) and bound - 1, and abs folds it to 0 to
        // bound - 1. Zero comes from one remainder while every other value comes from two, so with
        // bound 20, results 16 to 19 cover 8 of 39 remainders.
        return (short)Math.abs((short)(this.random.nextInt() % bound));
    }

    // Updating the play for the next frame
    private void updateTurn()
    {
        // States 10 to 12 are the field view
        if (this.innings.state != 10 && this.innings.state != 12 && this.innings.state != 11)
        {
            // States other than 10 to 12 advance delivery and shot through innings.update. The
            // field-view states move the camera and the runner markers instead. Fielders and
            // keeper step every pass in both cases.
            this.innings.update();
        }
        else
        {
            this.innings.updateFieldView();
            this.updateAnimation();
        }
        this.fielders.update();
        this.keeper.update();
    }

    public final void pause(int interval)
    {
        // Sleeps the calling thread. An interruption ends the sleep early and is ignored.
        try
        {
            Thread.sleep(interval);
        }
        catch (Exception e)
        {
        }
    }

    public final void run()
    {
    	// Each pass picks the music for the screen, advances play when gameActive is set, animates
    	// the idle batter, sleeps and repaints. Play moves once per pass, so the sleeps below set
    	// the game's speed.
    	while (keepRunning)
        {
            // Checking if the game is paused
            if (paused)
            {
                try
                {
                    Thread.sleep(100L);
                }
                catch (Exception e)
                {
                }
            }
            if (!wasHidden)
            {
                // Play sound depending on what screen we are
                if (app.currentScreen.equals("stats") && !wasHidden)
                {
                    soundPlayer.stop();
                }
                if (app.currentScreen.equals("menu"))
                {
                    // These sub-screens play no music, and neither does the lost-game warning.
                    // Every other menu screen starts track 0 unless paused.
                    if ((screenName.equals("exit") || screenName.equals("quit") || screenName.equals("statistics") || screenName.equals("ingame menu") || screenName.equals("options") || screenName.equals("field_setting_menu") || (this.continueWarning && screenName == "continue")))
                    {
                        soundPlayer.stop();
                    }
                    else if (!paused)
                    {
                        this.soundPlayer.playTrack(0);
                    }
                }
                // The match and text screens stay silent, except while a four or six is flagged.
                if ((app.currentScreen.equals("about") || app.currentScreen.equals("form") || app.currentScreen.equals("canvas")) && (!innings.sixHit && !innings.fourHit))
                {
                    soundPlayer.stop();
                }
                if (app.currentScreen.equals("splash") && !paused)
                {
                    soundPlayer.playTrack(0);
                }
                if (app.currentScreen == "logo")
                {
                    pause(80);
                }
                if (gameActive)
                {
                    // Advancing the splash blink counter
                    if (app.currentScreen.equals("splash") && this.pressBlink++ >= 6)
                    {
                        this.pressBlink = 0;
                    }
                    // Updating the play unless the ball is dead or the duck is running
                    if (this.innings.state != 9 && !this.innings.duckShown)
                    {
                        this.updateTurn();
                    }
                    // Animating the waiting batsman
                    if (this.fielders.state == 0)
                    {
                        ++this.batterTick;
                        // Ticks 1 to 3 give pose 0 and ticks 4 to 6 give pose 1, and tick 6 wraps
                        // to 0, so the idle pose swaps every three passes.
                        if (this.batterTick <= 3)
                        {
                            this.batterPhase = 0;
                        }
                        else
                        {
                            this.batterPhase = 1;
                        }
                        if (this.batterTick == 6)
                        {
                            this.batterTick = 0;
                        }
                        // In the dead-ball and waiting states, the idle animation is held at
                        // restFrame.
                        if (this.innings.state == 9 || this.innings.state == 15 || this.innings.state == 6 || this.innings.state == 0)
                        {
                            this.batterTick = this.restFrame;
                        }
                    }
                    
                    // Choosing the frame delay
                    if (app.currentScreen.equals("splash"))
                    {
                        pause(100);
                    }
                    else
                    {
                        if (!innings.duckShown && !innings.sixHit && !innings.fourHit && !innings.batterOut)
                        {
                            if (innings.overEnded)
                            {
                                pause(8);
                            }
                            else
                            {
                                // A left-hand batter against bowlerHand 2 runs a bit faster (35 ms)
                                // when the user bats.
                                if (this.batterHand == 2 && this.bowlerHand == 2)
                                {
                                    if (this.userSide == 2)
                                    {
                                        pause(40);
                                    }
                                    else
                                    {
                                        pause(35);
                                    }
                                }
                                else
                                {
                                    pause(40);
                                }
                            }
                        }
                        else
                        {
                            pause(3);
                        }
                    }
                }
                else if (app.currentScreen != "logo")
                {
                    pause(25);
                }
                if (paused)
                {
                    this.soundPlayer.stop();
                }
                // Every pass repaints, even when play is not active.
                this.repaint();
            }
        }
    }

    // Moves the runner markers of the field view between the creases
    private final void updateAnimation()
    {
        // Marker A leaves from animStart when runsTaken is even and from animLimit when it is odd.
        // Running moves both markers 2 pixels per pass toward the far end. Starting from 2, A
        // passes 4 and then 6 and so on up to 28, and the next pass snaps it to 29 and counts the
        // run.
        if (this.takingRun)
        {
            if (this.runsTaken % 2 == 0)
            {
                if (animPosA < animLimit - 1)
                {
                    animPosA += 2;
                    animPosB -= 2;
                    // nearCrease turns true once A passes animLimit - 3 (26), which lets
                    // pickDirection reverse the run.
                    if (animPosA < animLimit - 3)
                    {
                        this.nearCrease = false;
                    }
                    else
                    {
                        this.nearCrease = true;
                    }
                }
                else
                {
                    animPosA = animLimit;
                    animPosB = animStart;
                    this.takingRun = false;
                    this.turningBack = false;
                    this.nearCrease = true;
                    ++this.runsTaken;
                }
            }
            else if (animPosA > animStart)
            {
                // When the user bowls, the run ends on the pass that brings A within 4 of
                // animStart. When the user bats, A keeps moving until it falls to animStart or
                // below, and the branch further down ends the run.
                if (this.userSide == 2)
                {
                    animPosA -= 2;
                    animPosB += 2;
                    if (animPosA > animStart + 2)
                    {
                        this.nearCrease = false;
                    }
                    else
                    {
                        this.nearCrease = true;
                        animPosA = animStart;
                        animPosB = animLimit;
                        this.takingRun = false;
                        this.turningBack = false;
                        ++this.runsTaken;
                    }
                }
                else
                {
                    animPosA -= 2;
                    animPosB += 2;
                    if (animPosA > animStart + 2)
                    {
                        this.nearCrease = false;
                    }
                    else
                    {
                        this.nearCrease = true;
                    }
                }
            }
            else
            {
                animPosA = animStart;
                animPosB = animLimit;
                this.takingRun = false;
                this.turningBack = false;
                this.nearCrease = true;
                ++this.runsTaken;
            }
        }
        else if (this.turningBack)
        {
            if (this.runsTaken % 2 == 0)
            {
                if (animPosA > animStart)
                {
                    // When a run starts next to an end, it is counted as a full run at once. This
                    // keeps the even/odd runsTaken parity matched to the marker side.
                    if (animPosA == animLimit - 3 || animPosA == animLimit - 1)
                    {
                        this.takingRun = true;
                        this.nearCrease = true;
                        ++this.runsTaken;
                    }
                    animPosA -= 2;
                    animPosB += 2;
                    this.nearCrease = false;
                }
                else
                {
                    animPosA = animStart;
                    animPosB = animLimit;
                    this.turningBack = false;
                    this.takingRun = false;
                    this.nearCrease = true;
                }
            }
            else if (animPosA < animLimit)
            {
                if (animPosA == animStart + 1 || animPosA == animStart + 3)
                {
                    this.takingRun = true;
                    this.nearCrease = true;
                    ++this.runsTaken;
                }
                animPosA += 2;
                animPosB -= 2;
                this.nearCrease = false;
            }
            else
            {
                animPosA = animLimit;
                animPosB = animStart;
                this.turningBack = false;
                this.takingRun = false;
                this.nearCrease = true;
            }
        }
    }

    public final void keyReleased(int code)
    {
        // Same gate as keyPressed: while a confirmation or the lost-game warning is up, only the
        // soft keys pass.
        if (!this.screenName.equals("exit") && !this.screenName.equals("quit") && !this.continueWarning || code == -6 || code == -7 || code == 6 || code == 7)
        {
            if (this.soundOnFlag)
            {
                int action = this.getGameAction(code);
                // When the user bowls, releasing a held steering key in state 1 clears shotKeyHeld
                // and shotDirection, which handleGameKey set on the press.
                if ((action == UP || code == KEY_NUM2) && this.userSide == 2 && this.innings.state == 1 && this.innings.shotKeyHeld)
                {
                    this.innings.shotKeyHeld = false;
                    this.innings.shotDirection = 0;
                }
                if ((action == DOWN || code == KEY_NUM8) && this.userSide == 2 && this.innings.state == 1 && this.innings.shotKeyHeld)
                {
                    this.innings.shotKeyHeld = false;
                    this.innings.shotDirection = 0;
                }
                if (action == LEFT || code == KEY_NUM4)
                {
                    if (this.userSide == 2)
                    {
                        if (this.innings.state == 1)
                        {
                            if (this.innings.shotKeyHeld)
                            {
                                this.innings.shotKeyHeld = false;
                                this.innings.shotDirection = 0;
                            }
                        }
                    }
                    else if (!this.fielders.swinging && (this.innings.state == 1 || this.innings.state == 3))
                    {
                        this.fielders.movingLeft = false;
                    }
                }
                if (action == RIGHT || code == KEY_NUM6)
                {
                    if (this.userSide == 2)
                    {
                        if (this.innings.state == 1)
                        {
                            if (this.innings.shotKeyHeld)
                            {
                                this.innings.shotKeyHeld = false;
                                this.innings.shotDirection = 0;
                                return;
                            }
                        }
                        else if (this.innings.state == 2)
                        {
                            return;
                        }
                    }
                    else if (!this.fielders.swinging && (this.innings.state == 1 || this.innings.state == 3))
                    {
                        this.fielders.movingRight = false;
                    }
                }
            }
        }
    }

    private void confirmMenu()
    {
        // Handles the select action: 5 routed from the handlers, or the left soft key. It branches
        // on app.currentScreen first and then on screenName, and each branch returns after one
        // change of screen.
        if (app.currentScreen == "sound" && !paused)
        {
            soundEnabled = true;
            soundPlayer.playTrack(0);
            app.currentScreen = "splash";
            loadSplash();
            return;
        }
        if (app.currentScreen == "form" || app.currentScreen == "about")
        {
            return;
        }
        // The scoreboard and batting pages have no select action.
        if (app.currentScreen == "stats")
        {
            if (showingScores || showingBatting)
            {
                return;
            }
            // The chosen bowler takes the next over
            if (choosingBowler)
            {
                // The change-bowler list is offered only in the menu built when userSide is 2, so
                // the user's team supplies the bowlers. The chosen one takes the over with type,
                // hand and side set as in resetMatch.
                innings.state = 0;
                keeper.setPosition(59, 0);
                loadTeam(teamNames[userTeam]);
                currentBowler = ((Integer)bowlerQueue.elementAt(bowlerCursor)).byteValue();
                if (playerRoles[currentBowler] > 2)
                {
                    innings.setBowlerType(1);
                }
                else
                {
                    innings.setBowlerType(0);
                }
                if (leftHandedFlags[currentBowler])
                {
                    bowlerHand = 2;
                }
                else
                {
                    bowlerHand = 1;
                }
                bowlingSide = 1;
                canBowl[currentBowler] = true;
                gameActive = true;
                resumeMenu = false;
                // The aim and power meter start empty for the new bowler.
                Innings.aimDirection = 0;
                Innings.power = 0;
                app.currentScreen = "canvas";
                choosingBowler = false;
                clearImages();
                cursor = 0;
                return;
            }
        }
        if (app.currentScreen == "canvas")
        {
            // Skipping the banner
            if (!bannerDone && this.bannerFrame > 0)
            {
                resetBanner();
                return;
            }

            // With unusedFlag false, select during play parks the match behind a main menu with
            // "Resume", unless the innings is over. With it true, the menu has no "Resume".
            if (!unusedFlag)
            {
                if (inningsOver)
                {
                    return;
                }
                app.currentScreen = "menu";
                menuItems = new String[]
                {
                    "Resume", "Quick Game", "Settings", "Instructions", "About", "Exit"
                };
                resumeMenu = true;
                gameActive = false;
                screenName = "main menu";
                clearAllImages();
                return;
            }
            else
            {
                if (!inningsOver)
                {
                    app.currentScreen = "menu";
                    menuItems = new String[]
                    {
                        "Quick Game", "Settings", "Instructions", "About", "Exit"
                    };
                    resumeMenu = false;
                    gameActive = false;
                    screenName = "main menu";
                    clearAllImages();
                    return;
                }
            }
        }
        else if (screenName == "main menu")
        {
            // The main menu's items are acted on by app.select, which also receives whether
            // "Resume" heads the list.
            app.select(cursor, resumeMenu);
            return;
        }
        else
        {
            if (screenName == "exit")
            {
                soundPlayer.stop();
                app.destroyApp(false);
                app.notifyDestroyed();
                return;
            }
            // Confirming the lost-game box starts team selection with teams 0 and 1.
            if (screenName == "continue")
            {
                clearAllImages();
                userTeam = 0;
                oppTeam = 1;
                cursor = 0;
                screenName = "odi";
                resumeMenu = false;
                continueWarning = false;
                return;
            }
            if (screenName == "ingame menu")
            {
                app.sel_after_over_menu(cursor);
                return;
            }
            if (screenName == "quit")
            {
                menuItems = new String[]
                {
                    "Resume", "Quick Game", "Settings", "Instructions", "About", "Exit"
                };
                if (soundEnabled && !paused)
                {
                    soundPlayer.playTrack(0);
                }
                resumeMenu = true;
                cursor = 0;
                app.gameStarted = true;
                app.currentScreen = "menu";
                screenName = "main menu";
                clearAllImages();
                return;
            }
            if (screenName == "statistics")
            {
                app.sel_stats(cursor);
                return;
            }
            if (screenName == "options")
            {
                app.sel_option_menu(cursor);
                return;
            }
            // Team chosen: move to opponent selection and preselect the other team of the two.
            if (screenName == "odi" || screenName == "select team")
            {
                cursor = 0;
                screenName = "select opp";
                oppTeam = (byte)(userTeam == 1 ? 0 : 1);
                return;
            }
            if (screenName == "odi" || screenName == "select opp")
            {
                screenName = "select overs";
                menuItems = new String[]
                {
                    "5 OVERS", "10 OVERS", "20 OVERS", "50 OVERS"
                };
                cursor = 0;
                return;
            }
            // Select toggles the highlighted row. Turning sound on restarts track 0 unless paused,
            // and turning it off leaves the player stopped.
            if (screenName.equals("settings"))
            {
                if (settingsCursor == 1)
                {
                    autoBatting = !autoBatting;
                }
                else
                {
                    soundEnabled = !soundEnabled;
                    soundPlayer.stop();
                    if (!soundEnabled || paused)
                    {
                        return;
                    }
                    soundPlayer.playTrack(0);
                }
                return;
            }
            if (screenName.equals("select overs"))
            {
                // Cursor 0 gives (0 + 1) × 5 = 5 overs and cursor 1 gives 10. Rows 2 and 3 are set
                // to 20 and 50 directly.
                if (cursor == 0 || cursor == 1)
                {
                    oversLimit = (short)((cursor + 1) * 5);
                }
                else
                {
                    if (cursor == 2)
                    {
                        oversLimit = 20;
                    }
                    else
                    {
                        if (cursor == 3)
                        {
                            oversLimit = 50;
                        }
                    }
                }
                screenName = "toss";
                menuItems = new String[]
                {
                    "Heads", "Tails"
                };
                cursor = 0;
                return;
            }
            if (screenName.equals("toss"))
            {
                // The toss is decided at random
                if (this.randomShort(20) > 15)
                {
                    this.screenName = "win toss";
                    this.cursor = 0;
                    this.menuItems = new String[]
                    {
                        "BAT", "BOWL"
                    };
                    return;
                }
                else
                {
                    this.screenName = "loss toss";
                    this.cursor = 0;
                    this.menuItems = null;
					// On a lost toss the opponent picks at random: results 0 to 5 out of 0 to 14
					// make userSide 2, so the opponent bats. "loss toss" has no menu items.
					if (this.randomShort(15) < 6)
                    {
                        this.userSide = 2;
                        return;
                    }
                    else
                    {
                        this.userSide = 1;
                        return;
                    }
                }
            }
            if (screenName.equals("win toss"))
            {
                // "BAT" sits on row 0 and gives userSide 1, "BOWL" gives 2. app.odi_sel then
                // continues into the match.
                if (cursor == 0)
                {
                    userSide = 1;
                }
                else
                {
                    userSide = 2;
                }
                app.odi_sel();
                cursor = 0;
                return;
            }
            if (screenName.equals("loss toss"))
            {
                app.odi_sel();
                cursor = 0;
                return;
            }
        }
    }

    private void cancelMenu()
    {
        // While the over-end banner is flagged, the back key does nothing.
        if (this.innings.overEnded)
        {
            return;
        }
        if (app.currentScreen == "sound")
        {
            soundEnabled = false;
            app.currentScreen = "splash";
            loadSplash();
            return;
        }
        else
        {
            if (app.currentScreen == "canvas")
            {
                // The banner cannot be dismissed with back while it slides (frames 1 to 16). Only
                // the left soft key skips it.
                if (!this.bannerDone && this.bannerFrame > 0 && this.bannerFrame < 17)
                {
                    return;
                }
                else
                {
                    if (this.inningsOver)
                    {
                        return;
                    }
                    else
                    {
                        // States 0, 6 and 9 are the waiting states. Only in them does back open
                        // the options overlay, the same condition under which drawSoftKeys labels
                        // the key "options".
                        if (!this.unusedFlag && (this.innings.state == 0 || this.innings.state == 6 || this.innings.state == 9) && !this.inningsOver)
                        {
                            // This is the options during a game
                            this.app.currentScreen = "menu";
                            this.gameActive = false;
                            this.screenName = "options";
                            this.cursor = 0;
                            // A batting user gets "View Field". A bowling user gets "Field
                            // Setting" and "Bowl Other Side" instead.
                            if (this.userSide == 1)
                            {
                                this.menuItems = new String[]
                                {
                                    "View Field", "ScoreBoard", "Batting Stats", "Bowling Stats"
                                };
                            }
                            else
                            {
                                this.menuItems = new String[]
                                {
                                    "Field Setting", "Scoreboard", "Batting Stats", "Bowling Stats", "Bowl Other Side"
                                };
                            }
                            return;
                        }
                    }
                }
            }
            else
            {
                if (app.currentScreen == "form" || app.currentScreen == "about")
                {
                    // Cursor, scroll, help back to the menu
                    app.currentScreen = "menu";
                    cursor = 0;
                    // Clearing the wrapped help lets the next help or about screen rebuild it from
                    // scratch.
                    helpLineCount = 0;
                    helpLines = null;
                    return;
                }
                else
                {
                    if (app.currentScreen == "menu")
                    {
                        // Back from the options overlay returns to the match as it was.
                        if (screenName == "options")
                        {
                            // Options back to game
                            app.currentScreen = "canvas";
                            cursor = 0;
                            gameActive = true;
                            clearImages();
                            return;
                        }
                        if (screenName == "quit")
                        {
                            // Cancelling the confirm goes back to the in-game menu
                            cursor = 0;
                            screenName = "ingame menu";
                            continueWarning = false;
                            return;
                        }
                        if (screenName == "continue" || screenName.equals("settings") || screenName == "exit")
                        {
                            // Main menu exit
                            cursor = 0;
                            screenName = "main menu";
                            clearAllImages();
                            continueWarning = false;
                            return;
                        }
                        if (screenName == "statistics")
                        {
                            // Back to the in-game menu
                            this.clearImages();
                            this.screenName = "ingame menu";
                            this.cursor = 0;
                            this.returnToStatsMenu = false;
                            // The in-game menu matches the state: "next inning" after an innings,
                            // and "Change Bowler" only for a bowling user.
                            if (this.inningsOver)
                            {
                                this.menuItems = new String[]
                                {
                                    "next inning", "statistics", "Quit"
                                };
                            }
                            else if (this.userSide == 1)
                            {
                                this.menuItems = new String[]
                                {
                                    "next over", "statistics", "Quit"
                                };
                            }
                            else if (this.userSide == 2)
                            {
                                this.menuItems = new String[]
                                {
                                    "next over", "Change Bowler", "statistics", "Quit"
                                };
                            }
                        }
                        else
                        {
                            if (screenName == "select opp")
                            {
                                // Going from the opponent select back to the team select
                                screenName = "select team";
                                return;
                            }
                            else
                            {
                                // Leaving team selection drops the flags image and rebuilds the
                                // plain main menu.
                                if (screenName == "odi" || screenName == "select team")
                                {
                                    cursor = 0;
                                    screenName = "main menu";
                                    flagsImage = null;
                                    menuItems = new String[]
                                    {
                                        "Quick Game", "Settings", "Instructions", "About", "Exit"
                                    };
                                }
                                else
                                {
                                    // Back from field settings returns to the options list and
                                    // drops the flags image drawn there.
                                    if (screenName == "field_setting_menu")
                                    {
                                        screenName = "options";
                                        this.clearImages();
                                        return;
                                    }
                                    else
                                    {
                                        if (screenName.equals("select overs"))
                                        {
                                            cursor = 0;
                                            screenName = "select opp";
                                            return;
                                        }
                                        else
                                        {
                                            // Back on the main menu opens the exit confirmation
                                            // and does not leave at once.
                                            if (screenName == "main menu")
                                            {
                                                // Exit the game
                                                screenName = "exit";
                                            }
                                            else
                                            {
                                                if (screenName.equals("toss"))
                                                {
                                                    cursor = 0;
                                                    screenName = "select overs";
                                                    menuItems = new String[]
                                                    {
                                                        "5 OVERS", "10 OVERS", "20 OVERS", "50 OVERS"
                                                    };
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                    	// This is statistics screen options
                        if (app.currentScreen == "stats")
                        {
                            // Stats opened from the "statistics" submenu return to it. Stats
                            // reached from the match return to the options overlay, unless a match
                            // is over or a bowler is being chosen.
                            if (returnToStatsMenu)
                            {
                                app.currentScreen = "menu";
                                resumeMenu = false;
                                screenName = "statistics";
                                menuItems = new String[]
                                {
                                    "Batting Stats", "ScoreBoard", "Bowling Stats"
                                };
                                cursor = 0;
                            }
                            else
                            {
                                if (inningsOver)
                                {
                                    matchOver = false;
                                }
                                else
                                {
                                    if (!matchOver && !choosingBowler)
                                    {
                                        app.currentScreen = "menu";
                                        resumeMenu = true;
                                        screenName = "options";
                                        cursor = 0;
                                        clearImages();
                                        if (userSide == 1)
                                        {
                                            menuItems = new String[]
                                          	        {
                                                        "View Field", 
                                                        "ScoreBoard", 
                                                        "Batting Stats", 
                                                        "Bowling Stats"
                                          	        };
                                        }
                                        else
                                        {
                                            menuItems = new String[]
                                        	{
                                                "Field Setting", 
                                                "Scoreboard", 
                                                "Batting Stats", 
                                                "Bowling Stats", 
                                                "Bowl Other Side"
                                        	};
                                        }
                                    }
                                }
                            }
                            // All three page flags are cleared whichever way back went, so the
                            // next stats visit starts from the result or bowler list.
                            showingScores = false;
                            showingBatting = false;
                            showingBowling = false;
                            return;
                        }
                        if (app.currentScreen == "STATS" || app.currentScreen == "scores")
                        {
                        	// Match stats. This is the back from them
                            app.currentScreen = "menu";
                            screenName = "main menu";
                            clearAllImages();
                            menuItems = new String[]
                                {
                                    "Quick Game", "Settings", "Instructions", "About", "Exit"
                                };
                        }
                    }
                }
            }
        }
    }

    // Turns the select key into up or down depending on the runner positions
    private int pickDirection(int direction)
    {
        // Turns 5 into 2 or 8 from the markers' order and nearCrease. With A at 29, B at 2 and
        // nearCrease set, it returns 2. With the markers level it returns the key unchanged.
        if (CricketCanvas.animPosA > CricketCanvas.animPosB)
        {
            if (this.nearCrease)
            {
                return KEY_NUM2;
            }
            return KEY_NUM8;
        }
        if (CricketCanvas.animPosB > CricketCanvas.animPosA)
        {
            if (this.nearCrease)
            {
                return KEY_NUM8;
            }
            return KEY_NUM2;
        }
        return direction;
    }

    // Scroll up and down around the help screen items. Help screen and about screen
    private void scrollHelp(int moveDirection)
    {
        // Down advances by helpPageSize while scrollOffset + 7 is below the line count. With 20
        // lines the offsets run 0, 6, 12, 18. Up steps back by 6, stopping at 0.
        if (moveDirection == KEY_NUM8)
        {
            if (this.scrollOffset + this.helpPageSize + this.helpPageSize < this.helpLines.length)
            {
                this.scrollOffset += this.helpPageSize;
            }
            else if (this.scrollOffset + this.helpPageSize + 1 < this.helpLines.length)
            {
                this.scrollOffset += this.helpPageSize;
            }
        }
        if (moveDirection == KEY_NUM2 && this.scrollOffset > 0)
        {
            if (this.scrollOffset > this.helpLines.length - 1)
            {
                return;
            }
            if (this.scrollOffset - this.helpPageSize > 0)
            {
                this.scrollOffset -= this.helpPageSize;
            }
            else
            {
                this.scrollOffset = 0;
            }
        }
    }

    // Key handling during the match
    private void handleGameKey(int code)
    {
        // Match keys after keyPressed's mapping to digits. A batting user (userSide 1) starts
        // deliveries, plays shots and steers the batter. A bowling user (userSide 2) starts,
        // steers and releases deliveries. The block for each key checks the innings state.
        int state = this.innings.state;
        // In the field view the select key steers the runners
        if (this.userSide == 1 && (state == 10 || state == 12 || state == 11 || state == 7))
        {
            // In the field view, 2 and 8 pressed directly are ignored. Only 5, turned into 2 or 8
            // by pickDirection, reaches the running code below, and the 5 block is then skipped.
            if (code == KEY_NUM2 || code == KEY_NUM8)
            {
                return;
            }
            if (code == KEY_NUM5)
            {
                code = this.pickDirection(code);
            }
        }
        if (code == KEY_NUM5)
        {
            this.ballDead = false;
            if (this.bannerFrame > 0)
            {
                this.resetBanner();
                return;
            }
            if (this.userSide == 1)
            {
                if (!this.inningsOver)
                {
                    // A delivery starts only from a waiting state and with fewer than 10 wickets
                    // down. When the user bats, the state is set to 1 here before startRunUp.
                    if ((this.innings.state == 0 || this.innings.state == 6 || this.innings.state == 9) && this.wickets != 10)
                    {
                        this.prepareBall();
                        this.innings.state = 1;
                        this.innings.startRunUp();
                    }
                    else
                    {
                        if (!this.fielders.swinging && (this.innings.state == 4 || this.innings.state == 5))
                        {
                            this.fielders.playShot(5);
                        }
                    }
                }
            }
            else
            {
                if (!this.inningsOver)
                {
                    if ((this.innings.state == 0 || this.innings.state == 6 || this.innings.state == 9) && this.wickets != 10)
                    {
                        this.prepareBall();
                        this.innings.startRunUp();
                    }
                    else
                    {
                        // Fixing the pitch marker
                        if (this.innings.state == 1)
                        {
                            // Pressing 5 while the marker still shrinks jumps it to its final step
                            // 8, which fixes where the ball will pitch.
                            if (this.innings.markerStep < 8)
                            {
                                this.innings.markerStep = 8;
                            }
                        }
                        // Releasing the ball, a full meter gives a no ball
                        else if (this.innings.state == 2)
                        {
                            // Power 8 or more makes the ball a no-ball and sets umpire signal 3
                            // before the release.
                            if (Innings.power >= 8)
                            {
                                this.innings.noBall = true;
                                this.innings.umpireSignal = 3;
                            }
                            this.innings.state = 0;
                            this.innings.releaseDelivery();
                        }
                    }
                }
            }
        }
        if (code == KEY_NUM2 && !this.unusedFlag)
        {
            if (this.userSide == 1)
            {
                if (!this.fielders.swinging && (this.innings.state == 4 || this.innings.state == 5))
                {
                    this.fielders.playShot(2);
                }
                if (this.innings.state == 10 || this.innings.state == 12 || this.innings.state == 11)
                {
                    // 2 in the field view continues the run when runsTaken is odd and turns back
                    // when it is even. 8 does the reverse, so each key always points at one fixed
                    // end.
                    if (this.runsTaken % 2 != 0)
                    {
                        this.takingRun = true;
                        this.turningBack = false;
                    }
                    else
                    {
                        this.takingRun = false;
                        this.turningBack = true;
                    }
                }
            }
            else if (this.userSide == 2 && this.innings.state == 1)
            {
                this.innings.shotKeyHeld = true;
                this.innings.shotDirection = 2;
            }
        }
        if (code == KEY_NUM4 && !this.unusedFlag)
        {
            if (this.userSide == 2)
            {
                if (this.innings.state == 1)
                {
                    this.innings.shotKeyHeld = true;
                    this.innings.shotDirection = 1;
                }
                else if (this.innings.state == 2 && Innings.aimDirection > -2)
                {
                    --Innings.aimDirection;
                }
            }
            else if (!this.fielders.swinging)
            {
                if (this.innings.state == 4 || this.innings.state == 5)
                {
                    this.fielders.playShot(4);
                }
                // During the run-up, 4 and 6 start the batter moving sideways, and keyReleased
                // stops the move.
                if (this.innings.state == 1 || this.innings.state == 3)
                {
                    this.fielders.movingLeft = true;
                }
            }
        }
        if (code == KEY_NUM6 && !this.unusedFlag)
        {
            if (this.userSide == 2)
            {
                if (this.innings.state == 1)
                {
                    this.innings.shotKeyHeld = true;
                    this.innings.shotDirection = 3;
                }
                else if (this.innings.state == 2 && Innings.aimDirection < 2)
                {
                    ++Innings.aimDirection;
                }
            }
            else if (!this.fielders.swinging)
            {
                if (this.innings.state == 4 || this.innings.state == 5)
                {
                    this.fielders.playShot(6);
                }
                if (this.innings.state == 1 || this.innings.state == 3)
                {
                    this.fielders.movingRight = true;
                }
            }
        }
        if (code == KEY_NUM8 && !this.unusedFlag)
        {
            if (this.userSide == 1)
            {
                if (!this.fielders.swinging && (this.innings.state == 4 || this.innings.state == 5 || this.innings.state == 11))
                {
                    this.fielders.playShot(8);
                }
                if (this.innings.state == 10 || this.innings.state == 12)
                {
                    if (this.runsTaken % 2 == 0)
                    {
                        this.takingRun = true;
                        this.turningBack = false;
                    }
                    else
                    {
                        this.takingRun = false;
                        this.turningBack = true;
                    }
                }
            }
            else if (this.innings.state == 1)
            {
                this.innings.shotKeyHeld = true;
                this.innings.shotDirection = 4;
            }
        }

        // Diagonal shots while batting
        switch (code)
        {
            case KEY_NUM1:
                if (this.userSide == 1 && !this.fielders.swinging && (this.innings.state == 4 || this.innings.state == 5))
                {
                    this.fielders.playShot(1);
                }
                return;
            case KEY_NUM3:
                if (this.userSide == 1 && !this.fielders.swinging && (this.innings.state == 4 || this.innings.state == 5))
                {
                    this.fielders.playShot(3);
                }
                return;
            case KEY_NUM7:
                if (this.userSide == 1 && !this.fielders.swinging && (this.innings.state == 4 || this.innings.state == 5))
                {
                    this.fielders.playShot(7);
                }
                return;
            case KEY_NUM9:
                if (this.userSide == 1 && !this.fielders.swinging && (this.innings.state == 4 || this.innings.state == 5))
                {
                    this.fielders.playShot(9);
                }
                return;
            default:
                return;
        }
    }

    // Key handling on the statistics screens
    private void handleStatsKey(int code)
    {
        // 5 on stats screens. It confirms a bowler choice, and on screens reached from the menus
        // it stops there. Otherwise it moves from the innings scoreboard to the in-game menu, from
        // the match scoreboard to the main menu, or from the result to the scoreboard.
        if (code == KEY_NUM5)
        {
            if (this.choosingBowler)
            {
                this.confirmMenu();
            }
            if (this.inGame)
            {
                return;
            }
            if (this.inningsOver && this.showingScores)
            {
                this.app.currentScreen = "menu";
                this.screenName = "ingame menu";
                this.menuItems = new String[]
                {
                    "next inning", "statistics", "Quit"
                };
                this.showingScores = false;
                this.matchResult = false;
                this.showingBatting = false;
                this.matchOver = false;
                this.showingBowling = false;
                // The fielding team's tables are reloaded for the in-game menu screens that
                // follow.
                if (this.userSide == 2)
                {
                    this.loadTeam(this.teamNames[this.userTeam]);
                    return;
                }
                this.loadTeam(this.teamNames[this.oppTeam]);
                return;
            }
            else
            {
                if (this.matchOver && this.showingScores)
                {
                    // The match is finished: every flag and the over count are cleared before the
                    // plain main menu returns.
                    this.inningsOver = false;
                    this.showingScores = false;
                    this.showingBatting = false;
                    this.matchOver = false;
                    this.matchResult = false;
                    this.resumeMenu = false;
                    this.showingBowling = false;
                    this.targetShown = false;
                    Innings.overs = 0;
                    if (this.userSide == 2)
                    {
                        this.loadTeam(this.teamNames[this.userTeam]);
                    }
                    else
                    {
                        this.loadTeam(this.teamNames[this.oppTeam]);
                    }
                    this.app.currentScreen = "menu";
                    this.menuItems = new String[]
                    {
                        "Quick Game", "Settings", "Instructions", "About", "Exit"
                    };
                    this.matchOver = false;
                    this.cursor = 0;
                    this.screenName = "main menu";
                    this.clearAllImages();
                    return;
                }
                // From the match result to the scoreboard
                if (this.matchOver)
                {
                    this.showingScores = true;
                    this.matchResult = false;
                }
            }
        }

        // Moving the cursor in the stats screen
        if (code == KEY_NUM2)
        {
            if (this.choosingBowler)
            {
                if (this.bowlerCursor > 0)
                {
                    --this.bowlerCursor;
                }
                else
                {
                    // The bowler cursor wraps, so up from the first row goes to the last entry in
                    // the queue.
                    this.bowlerCursor = (short)(this.bowlerQueue.size() - 1);
                }
            }
            else
            {
                if (this.showingScores && this.scoreboardScroll > 0)
                {
                    --this.scoreboardScroll;
                }
                if (this.showingBatting && this.battingScroll > 0)
                {
                    --this.battingScroll;
                }
            }
        }
        if (code == KEY_NUM8)
        {
            if (this.choosingBowler)
            {
                if (this.bowlerCursor < this.bowlerQueue.size() - 1)
                {
                    ++this.bowlerCursor;
                }
                else
                {
                    this.bowlerCursor = 0;
                }
            }
            else
            {
                // The scroll is limited to rowCount (11). drawStats resets scoreboardScroll to 0 on
                // every scoreboard paint.
                if (this.showingScores && this.scoreboardScroll < this.rowCount)
                {
                    ++this.scoreboardScroll;
                }
                if (this.showingBatting && this.battingScroll < this.rowCount)
                {
                    ++this.battingScroll;
                }
            }
        }
    }

    // The default handlers (not canvas) for the menu navigation
    private void handleMenuKey(int code)
    {
        // The "current game will be lost" warning is shown
        if (this.continueWarning)
        {
            // Confirming starts a new game
            if (code == -6 || code == 6 || code == KEY_NUM5)
            {
                this.continueWarning = false;
                this.resumeMenu = false;
                this.app.select(0, false);
                return;
            }
            // Declining closes the warning
            if (code == -7 || code == 7)
            {
                this.continueWarning = false;
                return;
            }
            return;
        }
        // Selecting the item
        if (code == KEY_NUM5)
        {
            // Select is ignored on the quit and exit confirmations; their soft keys reach
            // confirmMenu from keyPressed.
            if (!this.screenName.equals("quit") && !this.screenName.equals("exit"))
            {
                this.confirmMenu();
            }
            return;
        }
        // Moving the cursor
        if (this.screenName.equals("exit") || this.screenName.equals("settings") || this.screenName.equals("loss toss"))
        {
            if (this.screenName.equals("settings"))
            {
                if (code == KEY_NUM8 || code == KEY_NUM2)
                {
                    this.settingsCursor = (byte)(this.settingsCursor == 0 ? 1 : 0);
                }
            }
        }
        else
        {
            if (code == KEY_NUM2)
            {
                if (!this.resumeMenu)
                {
                    if (this.cursor > 0)
                    {
                        --this.cursor;
                    }
                    else
                    {
                        // Up from the first row wraps to the last, and down from the last wraps to
                        // 0. With 5 items, up from 0 gives 4.
                        this.cursor = (byte)(this.menuItems.length - 1);
                    }
                }
                else if (this.cursor > 0)
                {
                    --this.cursor;
                }
                else
                {
                    this.cursor = (byte)(this.menuItems.length - 1);
                }
            }
            if (code == KEY_NUM8)
            {
                if (!this.resumeMenu)
                {
                    if (this.cursor < this.menuItems.length - 1)
                    {
                        ++this.cursor;
                    }
                    else
                    {
                        this.cursor = 0;
                    }
                }
                else if (this.cursor < this.menuItems.length - 1)
                {
                    ++this.cursor;
                }
                else
                {
                    this.cursor = 0;
                }
            }
        }

        // Cycling teams and field settings
        if (code == KEY_NUM6)
        {
            if (this.screenName == "odi" || this.screenName == "select team")
            {
                this.userTeam = (byte)(this.userTeam < this.teamCount - 1 ? this.userTeam + 1 : 0);
            }
            // Steps the opponent and skips the user's team. With two teams, user 0 and opponent 1,
            // the step wraps to 0, is pushed back to 1 because 0 is taken, and stays within range.
            if (this.screenName == "select opp")
            {
                this.oppTeam = (byte)(this.oppTeam < this.teamCount - 1 ? this.oppTeam + 1 : 0);
                this.oppTeam = (byte)(this.oppTeam == this.userTeam ? this.oppTeam + 1 : this.oppTeam);
                this.oppTeam = (byte)(this.oppTeam > this.teamCount - 1 ? 0 : this.oppTeam);
            }
            if (this.screenName.equals("field_setting_menu") && this.userSide == 2 && !this.innings.fieldLocked)
            {
                // All four presets open once enough overs are bowled: from over 6 in a 20-over
                // match, otherwise from oversLimit / 5 (over 2 of 10, over 10 of 50). Before that
                // only presets 0 and 1 alternate.
                if (this.oversLimit == 20 && Innings.overs >= 6)
                {
                    if (this.fieldSetting < 3)
                    {
                        ++this.fieldSetting;
                    }
                    else
                    {
                        this.fieldSetting = 0;
                    }
                }
                else
                {
                    if (this.oversLimit != 20 && Innings.overs >= this.oversLimit / 5)
                    {
                        if (this.fieldSetting < 3)
                        {
                            ++this.fieldSetting;
                        }
                        else
                        {
                            this.fieldSetting = 0;
                        }
                    }
                    else
                    {
                        if (this.fieldSetting == 0)
                        {
                            this.fieldSetting = 1;
                        }
                        else
                        {
                            this.fieldSetting = 0;
                        }
                    }
                }
                this.keeper.setFieldSetting(this.fieldSetting + 1);
            }
        }
        if (code == KEY_NUM4)
        {
            if (this.screenName == "odi" || this.screenName == "select team")
            {
                this.userTeam = (byte)(this.userTeam > 0 ? this.userTeam - 1 : this.teamCount - 1);
            }
            if (this.screenName == "select opp")
            {
                this.oppTeam = (byte)(this.oppTeam > 0 ? this.oppTeam - 1 : this.teamCount - 1);
                this.oppTeam = (byte)(this.oppTeam == this.userTeam ? this.oppTeam - 1 : this.oppTeam);
                this.oppTeam = (byte)(this.oppTeam < 0 ? this.teamCount - 1 : this.oppTeam);
            }
            if (this.screenName.equals("field_setting_menu") && this.userSide == 2 && !this.innings.fieldLocked)
            {
                if (this.oversLimit == 20 && Innings.overs >= 6)
                {
                    if (this.fieldSetting > 0)
                    {
                        --this.fieldSetting;
                    }
                    else
                    {
                        this.fieldSetting = 3;
                    }
                }
                else
                {
                    if (this.oversLimit != 20 && Innings.overs >= this.oversLimit / 5)
                    {
                        if (this.fieldSetting > 0)
                        {
                            --this.fieldSetting;
                        }
                        else
                        {
                            this.fieldSetting = 3;
                        }
                    }
                    else
                    {
                        if (this.fieldSetting == 0)
                        {
                            this.fieldSetting = 1;
                        }
                        else {
                                this.fieldSetting = 0;					
							}
                    }
                }
                this.keeper.setFieldSetting(this.fieldSetting + 1);
            }
        }
    }

    public final void keyPressed(int code)
    {
    	// Code -10 is ignored outright.
    	if (code == -10)
    	{
    		return;
    	}

    	// Starts a new loop thread if hideNotify dropped the old one, before the pause screen and the
    	// running play can take the key.
    	if (this.gameThread == null)
    	{
    		// The loop was stopped by hideNotify. It restarts with play inactive until a screen
    		// switches it on.
    		this.keepRunning = true;
    		this.gameActive = false;
    		this.gameThread = new Thread(this);
    		this.gameThread.start();
    	}

    	// Resuming from the pause screen
    	if (this.paused)
    	{
    		// While paused only 5 or FIRE does anything: it resumes play and restarts the menu
    		// music through showNotify.
    		if (code == KEY_NUM5 || this.getGameAction(code) == FIRE)
    		{
    			this.paused = false;
    			this.gameActive = true;
    			this.showNotify();
    		}
    		return;
    	}
    	// Code -11 brings up the pause screen with play still flagged active.
    	if (code == -11)
    	{
    		this.gameActive = true;
    		this.paused = true;
    		this.showNotify();
    	}
    	else
    	{
    		if (code == -10)
    		{
    			this.gameActive = false;
    			this.paused = false;
    			soundPlayer.stop();
    			return;
    		}
    	}
    	if (this.app.currentScreen.equals("logo"))
    	{
    		return;
    	}
    	// An unpausable match takes no keys until its over-end banner is up.
    	if (!this.innings.overEnded && !this.canFlip)
    	{
    		return;
    	}
    	// On a scoreboard reached from the match after an innings or match, both soft keys are
    	// swallowed, so only 5 moves on.
    	if (this.showingScores && !this.inGame && (this.matchOver || this.inningsOver) && (code == -6 || code == -7))
    	{
    		System.out.println("in here returining the systm __________________________");
    		return;
    	}
    	// While a confirmation or the lost-game warning is up, only the soft keys pass. Codes -6
    	// and 6 act as select, -7 and 7 as back.
    	if (!this.screenName.equals("exit") && !this.screenName.equals("quit") && !this.continueWarning || code == -6 || code == -7 || code == 6 || code == 7)
    	{
    		// Mapping the game actions onto the keypad keys
    		if (code != -6 && code != -7 && code != 6 && code != 7)
    		{
    			if (this.getGameAction(code) == FIRE)
    			{
    				code = KEY_NUM5;
    			}
    			else if (this.getGameAction(code) == UP)
    			{
    				code = KEY_NUM2;
    			}
    			else if (this.getGameAction(code) == DOWN)
    			{
    				code = KEY_NUM8;
    			}
    			else if (this.getGameAction(code) == LEFT)
    			{
    				code = KEY_NUM4;
    			}
    			else if (this.getGameAction(code) == RIGHT)
    			{
    				code = KEY_NUM6;
    			}
    		}
    		if (code != KEY_NUM5 && code != KEY_NUM2 && code != KEY_NUM8 || !this.screenName.equals("exit") && !this.screenName.equals("quit") && !this.continueWarning)
    		{
    			// Any key other than 5 on the match result goes back to the stats
    			if (this.matchResult && code != KEY_NUM5)
    			{
    				this.app.currentScreen = "stats";
    				return;
    			}
    			// Leaving the splash screen
    			if (this.app.currentScreen.equals("splash") && code == KEY_NUM5)
    			{
    				this.jumpImage = null;
    				this.releaseSplash();
    				this.app.currentScreen = "menu";
    			}
    			else if (code != -6 && code != 6 || this.app.currentScreen == "splash")
    			{
    				if (code != -7 && code != 7)
    				{
    					if (this.app.currentScreen == "menu")
    					{
    						this.handleMenuKey(code);
    					}
    					else if (this.app.currentScreen == "stats")
    					{
    						this.handleStatsKey(code);
    					}
    					else if (this.app.currentScreen == "canvas")
    					{
    						this.handleGameKey(code);
    					}
    					else if (this.app.currentScreen == "form" || this.app.currentScreen == "about")
    					{
    						this.scrollHelp(code);
    					}
    				}
    				else
    				{
    					this.cancelMenu();
    				}
    			}
    			else
    			{
    				this.confirmMenu();
    			}
    			this.repaint();
    		}
    	}
    }

    // Sets up the players for the next delivery
    private void prepareBall()
    {
        // Per-ball images are dropped and the banner is reset before the new delivery. The start
        // spot follows bowler type, hand and side.
        this.batterImage = null;
        this.stadiumImage = null;
        this.bowlerDrawImage = null;
        this.clearImages();
        this.gameActive = true;
        this.resetBanner();
        // Type 0 starts at (44, 64) or (88, 64) for hand 2 and at (90, 64) or (26, 64) for hand 1,
        // side 1 first. Type 1 uses (45, 62), (104, 62), (95, 62) and (42, 62). Hand-1 spots are
        // later mirrored by drawBowlerSprite.
        if (this.innings.bowlerType == 0)
        {
            if (this.bowlerHand == 2)
            {
                if (this.bowlingSide == 1)
                {
                    this.innings.setStartPosition(44, 64);
                }
                else
                {
                    this.innings.setStartPosition(88, 64);
                }
            }
            else if (this.bowlingSide == 1)
            {
                this.innings.setStartPosition(90, 64);
            }
            else
            {
                this.innings.setStartPosition(26, 64);
            }
        }
        else if (this.bowlerHand == 2)
        {
            if (this.bowlingSide == 1)
            {
                this.innings.setStartPosition(45, 62);
            }
            else
            {
                this.innings.setStartPosition(104, 62);
            }
        }
        else if (this.bowlingSide == 1)
        {
            this.innings.setStartPosition(95, 62);
        }
        else
        {
            this.innings.setStartPosition(42, 62);
        }
        // The batter and keeper go back to their standard places for every ball.
        this.fielders.setPosition(58, -1);
        this.keeper.setPosition(59, 0);
    }

    private void drawUmpire(Graphics g, int offsetX, int offsetY)
    {
        if (this.umpireImage == null)
        {
            this.umpireImage = CricketCanvas.loadImage("/umpire.png");
        }
        // The umpire stands at x 62 + offsetX. His 7-pixel body half is drawn as stored and then
        // mirrored beside itself, so a 14-pixel figure comes from one half.
        short x = (short)(47 + offsetX + 15);
        short y = (short)(85 + offsetY);
        g.setClip(x, y, 7, 56);
        g.drawImage(this.umpireImage, x, y, 20);
        this.drawSlice(g, this.umpireImage, x + 7, y, 7, 56, 0, 0, 1);
        // In dead-ball states the arms follow umpireSignal, and drawing here also marks the ball
        // dead. Signals 0, 4 and 5 use the same arm cells as a live ball.
        if (this.innings.state == 0 || this.innings.state == 9 || this.innings.state == 6 || this.innings.state == 15 || this.innings.state == 16)
        {
            this.ballDead = true;
            if (this.innings.umpireSignal == 1)
            {
                g.setClip(x - 9, y - 5, 10, 20);
                g.drawImage(this.umpireImage, x - 9 - 8, y - 5 - 25, 20);
                this.drawSlice(g, this.umpireImage, x + 4, y + 10, 13, 18, 8, 7, 1);
            }
            else if (this.innings.umpireSignal == 0 || this.innings.umpireSignal == 5 || this.innings.umpireSignal == 4)
            {
                g.setClip(x - 4, y + 10, 13, 18);
                g.drawImage(this.umpireImage, x - 4 - 8, y + 10 - 7, 20);
                this.drawSlice(g, this.umpireImage, x + 5, y + 10, 13, 18, 8, 7, 1);
            }
            else if (this.innings.umpireSignal == 2)
            {
                // Signals 2 and 3 draw a horizontal arm cell on the left. Signal 2 mirrors one on
                // the right too, while 3 puts the resting cell there.
                this.drawSlice(g, this.umpireImage, x + 10, y + 9, 19, 7, 11, 0, 1);
                g.setClip(x - 18, y + 9, 19, 7);
                g.drawImage(this.umpireImage, x - 18 - 8, y + 9 - 0, 20);
                g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
            }
            else if (this.innings.umpireSignal == 3)
            {
                this.drawSlice(g, this.umpireImage, x + 4, y + 10, 13, 18, 8, 7, 1);
                g.setClip(x - 18, y + 9, 19, 7);
                g.drawImage(this.umpireImage, x - 18 - 8, y + 9 - 0, 20);
                g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
            }
        }
        else
        {
            g.setClip(x - 4, y + 10, 13, 18);
            g.drawImage(this.umpireImage, x - 4 - 8, y + 10 - 7, 20);
            this.drawSlice(g, this.umpireImage, x + 5, y + 10, 13, 18, 8, 7, 1);
        }
    }

    /**
     * Draws the current bowler frame. With bowlerHand 1 the x position is mirrored inside
     * fieldWidth (128) and the frame is drawn flipped. A negative bowlerFrame draws the first
     * frame of the sequence.
     */
    private void drawBowlerSprite(Graphics g, int offsetX, int offsetY)
    {
        if (this.bowlerImage == null)
        {
            this.bowlerImage = CricketCanvas.loadImage("/bowler.png");
        }
        // bowlerFrame indexes the per-frame offset arrays, and frameSequence maps each frame to
        // its sheet cell for width, height and source position.
        this.bowlerDrawImage = this.bowlerImage;
        if (this.bowlerHand == 2)
        {
            if (Innings.bowlerFrame >= 0)
            {
                offsetX += Innings.bowlerX + Innings.frameOffsetX[Innings.bowlerFrame];
                offsetY += Innings.bowlerY + Innings.frameOffsetY[Innings.bowlerFrame];
                this.drawImageClipped(g, offsetX, offsetY, Innings.frameWidths[Innings.frameSequence[Innings.bowlerFrame]], Innings.frameHeights[Innings.frameSequence[Innings.bowlerFrame]], Innings.frameSourceX[Innings.frameSequence[Innings.bowlerFrame]], Innings.frameSourceY[Innings.frameSequence[Innings.bowlerFrame]], this.bowlerDrawImage, 0);
            }
            else
            {
                offsetX += Innings.bowlerX;
                offsetY += Innings.bowlerY;
                this.drawImageClipped(g, offsetX, offsetY, Innings.frameWidths[Innings.frameSequence[0]], Innings.frameHeights[Innings.frameSequence[0]], Innings.frameSourceX[Innings.frameSequence[0]], Innings.frameSourceY[Innings.frameSequence[0]], this.bowlerDrawImage, 0);
            }
        }
        else if (Innings.bowlerFrame < 0)
        {
            offsetX += this.fieldWidth - Innings.bowlerX - Innings.frameWidths[Innings.frameSequence[0]];
            offsetY += Innings.bowlerY;
            this.drawImageClipped(g, offsetX, offsetY, Innings.frameWidths[Innings.frameSequence[0]], Innings.frameHeights[Innings.frameSequence[0]], Innings.frameSourceX[Innings.frameSequence[0]], Innings.frameSourceY[Innings.frameSequence[0]], this.bowlerDrawImage, 8192);
        }
        else
        {
            // Mirroring gives x = 128 - (bowlerX + frame offset) - cell width. With bowlerX 90,
            // offset 0 and a 20-pixel cell, the bowler is drawn flipped at 18.
            offsetX += this.fieldWidth - (Innings.bowlerX + Innings.frameOffsetX[Innings.bowlerFrame]) - Innings.frameWidths[Innings.frameSequence[Innings.bowlerFrame]];
            offsetY += Innings.bowlerY + Innings.frameOffsetY[Innings.bowlerFrame];
            this.drawImageClipped(g, offsetX, offsetY, Innings.frameWidths[Innings.frameSequence[Innings.bowlerFrame]], Innings.frameHeights[Innings.frameSequence[Innings.bowlerFrame]], Innings.frameSourceX[Innings.frameSequence[Innings.bowlerFrame]], Innings.frameSourceY[Innings.frameSequence[Innings.bowlerFrame]], this.bowlerDrawImage, 8192);
        }
    }

    // Loads the batsman sprite sheet with the given number
    private Image batsmanImageFor(byte number)
    {
        // Each sheet is kept in its own field once loaded. A failed load is swallowed and tried
        // again on the next call, and numbers outside 0 to 9 return null.
        switch (number)
        {
            case 0:
            {
                if (this.batsman0Image == null)
                {
                    try
                    {
                        this.batsman0Image = Image.createImage("/batsman.png");
                    }
                    catch (Exception e)
                    {
                    }
                }
                return this.batsman0Image;
            }
            case 1:
            {
                if (this.batsman1Image == null)
                {
                    try
                    {
                        this.batsman1Image = Image.createImage("/batsman1.png");
                    }
                    catch (Exception e)
                    {
                    }
                }
                return this.batsman1Image;
            }
            case 2:
            {
                if (this.batsman2Image == null)
                {
                    try
                    {
                        this.batsman2Image = Image.createImage("/batsman2.png");
                    }
                    catch (Exception e)
                    {
                    }
                }
                return this.batsman2Image;
            }
            case 3:
            {
                if (this.batsman3Image == null)
                {
                    try
                    {
                        this.batsman3Image = Image.createImage("/batsman3.png");
                    }
                    catch (Exception e)
                    {
                    }
                }
                return this.batsman3Image;
            }
            case 4:
            {
                if (this.batsman4Image == null)
                {
                    try
                    {
                        this.batsman4Image = Image.createImage("/batsman4.png");
                    }
                    catch (Exception e)
                    {
                    }
                }
                return this.batsman4Image;
            }
            case 5:
            {
                if (this.batsman5Image == null)
                {
                    try
                    {
                        this.batsman5Image = Image.createImage("/batsman5.png");
                    }
                    catch (Exception e)
                    {
                    }
                }
                return this.batsman5Image;
            }
            case 6:
            {
                if (this.batsman6Image == null)
                {
                    try
                    {
                        this.batsman6Image = Image.createImage("/batsman6.png");
                    }
                    catch (Exception e)
                    {
                    }
                }
                return this.batsman6Image;
            }
            case 7:
            {
                if (this.batsman7Image == null)
                {
                    try
                    {
                        this.batsman7Image = Image.createImage("/batsman7.png");
                    }
                    catch (Exception e)
                    {
                    }
                }
                return this.batsman7Image;
            }
            case 8:
            {
                if (this.batsman8Image == null)
                {
                    try
                    {
                        this.batsman8Image = Image.createImage("/batsman8.png");
                    }
                    catch (Exception e)
                    {
                    }
                }
                return this.batsman8Image;
            }
            case 9:
            {
                if (this.batsman9Image == null)
                {
                    try
                    {
                        this.batsman9Image = Image.createImage("/batsman9.png");
                    }
                    catch (Exception e)
                    {
                    }
                }
                return this.batsman9Image;
            }
        }
        return null;
    }

    public static Image loadImage(String resourcePath)
    {
        // Returns null when the resource cannot be loaded. Callers that draw the result or ask for
        // its size need it to exist.
        Image img = null;
        try
        {
            img = Image.createImage(resourcePath);
        }
        catch (Exception e)
        {
        }
        return img;
    }

    // Clears screen and set background
    private void fillBackground(Graphics g)
    {
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setColor(348247);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
    }

    private void loadSplash()
    {
        if (this.splashImage == null)
        {
            this.splashImage = CricketCanvas.loadImage("/splash.png");
        }
    }

    private void releaseSplash()
    {
        if (this.splashImage != null)
        {
            this.splashImage = null;
        }
    }

    // The background for the splash screen
    private void drawSplash(Graphics g)
    {
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setColor(this.whiteColor);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        g.drawImage(this.splashImage, 0, 0, 20);
        // Blinking "PRESS 5"
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(255, 255, 0);
        // With the counter running 0 to 7, "PRESS 5" shows on counts 0, 3 and 6.
        if (this.pressBlink % 3 == 0)
        {
            this.drawText(g, 1, "PRESS 5", 2, this.screenHeight - 10, 20);
        }
        if (this.pressBlink++ == 7)
        {
            this.pressBlink = 0;
        }
    }

    // Draws the current screen
    public final void paint(Graphics g)
    {
        // Removes any leftover translation, so each screen starts from the screen origin.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        if (this.app.currentScreen == "canvas")
        {
            // The match is drawn with the origin shifted by the clip insets, and the shift is
            // undone afterwards.
            g.translate(this.clipInsetX, this.clipInsetY);
            g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
            drawGame(g);
            g.translate(-this.clipInsetX, -this.clipInsetY);
        }
        else if (this.app.currentScreen == "menu")
        {
            drawMainMenu(g);
        }
        else if (app.currentScreen == "logo")
        {
            drawLogo(g);
        }
        else if (app.currentScreen == "sound")
        {
            drawSoundPrompt(g);
        }
        else
        {
            if (app.currentScreen == "splash")
            {
                drawSplash(g);
            }
            else
            {
                if (app.currentScreen == "about" || app.currentScreen == "form")
                {
                    drawHelp(g);
                }
                else
                {
                    if (app.currentScreen == "stats")
                    {
                        drawStats(g);
                    }
                }
            }
        }
        // Pause screen
        if (this.paused)
        {
            this.blinkPhase = !this.blinkPhase;
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
            g.setColor(1447446);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight);
            g.setColor(255, 255, 255);
            if (this.blinkPhase)
            {
                g.drawString(this.pressToContinue, 35, this.screenHeight - 115, 20);
            }
            g.setClip(0, 0, this.screenWidth, this.screenHeight);
        }
    }

    private void drawSoundPrompt(Graphics g)
    {
        g.setColor(0);
        g.fillRoundRect(0, 0, this.screenWidth, this.screenHeight, 0, 0);
        // "Yes" sits over the left soft key and "No" over the right, matching confirmMenu and
        // cancelMenu on the sound screen.
        this.drawText(g, 1, "ACTIVATE SOUND?", this.screenWidth / 2, this.screenHeight / 2, 17);
        this.drawText(g, 1, "Yes", 2, this.screenHeight - 4, 36);
        this.drawText(g, 1, "No", this.screenWidth - 2, this.screenHeight - 4, 40);
    }

    private void drawLogo(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // Paints up to 40 show the jump image and later ones the logo. At 80 both are released and
        // the sound prompt follows.
        if (this.logoFrame > 40)
        {
            if (this.splashLogo == null)
            {
                this.splashLogo = CricketCanvas.loadImage("/logo.png");
            }
            g.drawImage(this.splashLogo, this.screenWidth / 2, this.screenHeight / 2, 3);
        }
        else
        {
            if (this.jumpImage == null)
            {
                this.jumpImage = CricketCanvas.loadImage("/jump.png");
            }
            g.drawImage(this.jumpImage, this.screenWidth / 2, this.screenHeight / 2, 3);
        }

        if (this.logoFrame >= 80)
        {
            this.splashLogo = null;
            this.jumpImage = null;
            this.app.currentScreen = "sound";
            this.gameActive = true;
            return;
        }
        if (!this.paused)
        {
            ++this.logoFrame;
        }
    }

    // Draws a centered message bar at the bottom
    private void drawBottomBar(Graphics g, String text)
    {
        // A 9-pixel black bar with white text anchored bottom-centre, used for the "PRESS 5"
        // prompts.
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        g.setColor(0);
        g.fillRect(0, this.screenHeight - 9, this.screenWidth, 9);
        this.drawText(g, 1, text, this.screenWidth / 2, this.screenHeight - 1, 33);
    }

    // Draws the soft key labels
    private void drawSoftKeys(Graphics g, String leftLabel, String rightLabel)
    {
        leftLabel = leftLabel.trim();
        rightLabel = rightLabel.trim();

        // On the match screen the right label reads "options" only when the ball is dead, a
        // waiting state is on and the innings is not over. A running banner turns the left label
        // into "Skip".
        if (app.currentScreen.equals("canvas"))
        {
            if (ballDead)
            {
                rightLabel = "";
                if ((innings.state == 0 || innings.state == 6 || innings.state == 9) && !inningsOver)
                {
                    rightLabel = "options";
                }
            }
            else
            {
                rightLabel = "";
            }
            if (!bannerDone && (this.bannerFrame > 0))
            {
                leftLabel = "Skip";
                rightLabel = "";
            }
        }
        else if (this.screenName.equals("win toss"))
        {
            rightLabel = "";
            leftLabel = "next";
        }
        // An unpausable match shows no soft-key labels until its over-end banner.
        if (!innings.overEnded && !canFlip)
        {
            rightLabel = "";
            leftLabel = "";
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        // The dark separator line over the bar is left out on the main-menu screens, the options
        // overlay and the match.
        if (!this.screenName.equals("main menu") && !this.screenName.equals("exit") && !this.screenName.equals("continue") && !this.screenName.equals("options") && this.app.currentScreen != "canvas")
        {
            g.setColor(348247);
            g.fillRect(0, this.screenHeight - this.barHeight - 2, this.screenWidth, 1);
        }

        g.setColor(this.accentColor);
        g.fillRect(0, this.screenHeight - this.barHeight - 1, this.screenWidth, 9);
        this.drawText(g, 1, leftLabel, 2, this.screenHeight - 1, 36);
        this.drawText(g, 1, rightLabel, this.screenWidth, this.screenHeight - 1, 40);
    }

    private void drawPanel(Graphics g)
    {
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // The white fill is painted over at once by fillBackground, so the visible result is the
        // background, the top bar and the rounded panel with its 1-pixel border.
        this.fillBackground(g);
        g.setColor(this.barColor);
        g.fillRoundRect(0, 3, this.screenWidth, this.barHeight, 0, 0);
        g.setColor(this.lineColor);
        g.fillRoundRect(this.left - 1, this.top - 1, this.width + 2, this.height + 2, 10, 10);
    }


    private void drawMenuFrame(Graphics g)
    {
        this.fillBackground(g);
        // Every main-menu paint also drops the screen images through clearAllImages.
        this.clearAllImages();
        this.fillBackground(g);
        g.setColor(this.accentColor);
        g.fillRoundRect(0, 44 + this.menuOffsetY, 49, this.barHeight + 2, 0, 0);
        g.setColor(this.whiteColor);
        g.fillRoundRect(0, 44 + this.menuOffsetY, 48, this.barHeight + 1, 0, 0);
        g.setColor(this.backColor);

        g.fillRoundRect(0, 54 + this.menuOffsetY, this.screenWidth, this.barHeight, 0, 0);
        g.fillRoundRect(0, 108 + this.menuOffsetY, this.screenWidth, this.barHeight, 0, 0);
        g.setColor(this.lineColor);
        g.fillRoundRect(0, 108 + this.menuOffsetY + this.barHeight, this.screenWidth, 1, 0, 0);
        g.fillRoundRect(0, 107, this.screenWidth, 1, 0, 0);
        this.drawText(g, 0, "MENU", 2, 45 + this.menuOffsetY, 20);

        // With "Resume" in the list, small 1, 3 and 5-pixel triangles mark that the list can
        // scroll.
        if (this.resumeMenu)
        {
            g.setColor(0);
            g.fillRect(this.screenWidth >> 1, 57 + this.menuOffsetY, 1, 1);
            g.fillRect((this.screenWidth >> 1) - 1, 58 + this.menuOffsetY, 3, 1);
            g.fillRect((this.screenWidth >> 1) - 2, 59 + this.menuOffsetY, 5, 1);
            g.fillRect(this.screenWidth >> 1, 113 + this.menuOffsetY, 1, 1);
            g.fillRect((this.screenWidth >> 1) - 1, 112 + this.menuOffsetY, 3, 1);
            g.fillRect((this.screenWidth >> 1) - 2, 111 + this.menuOffsetY, 5, 1);
        }

        g.setClip(0, 0, this.screenWidth, this.screenHeight);
    }

    private void drawHeader(Graphics g)
    {
        this.drawPanel(g);
        g.setColor(this.backColor);
        g.fillRoundRect(this.left, this.top, this.width, 34, 0, 0);
        // The scoreboard uses a taller middle panel (111) and a shorter footer (22). Other screens
        // use 103 and 30.
        if (!this.showingScores)
        {
            g.fillRoundRect(this.left, this.top + 35, this.width, 103, 0, 0);
            g.fillRoundRect(this.left, this.top + 35 + 104, this.width, 30, 0, 0);
            return;
        }
        g.fillRoundRect(this.left, this.top + 35, this.width, 111, 0, 0);
        g.fillRoundRect(this.left, this.top + 35 + 112, this.width, 22, 0, 0);
    }

    private void drawMenuItems(Graphics g)
    {
        // Row positions for the list. The item in screen row k uses entry k + 1. Main-menu rows
        // are 9 apart from 63 + 52 = 115, and sub-menu rows 8 apart from 90.
        short[] menuRows =
        {
            (short)(63 + this.menuOffsetY), (short)(63 + this.menuOffsetY), (short)(72 + this.menuOffsetY), (short)(81 + this.menuOffsetY), (short)(90 + this.menuOffsetY), (short)(99 + this.menuOffsetY)
        };

        short[] subRows =
        {
            90, 90, 98, 106, 114, 122
        };

        byte offset = 0;
        byte itemCount = 0;

        if (this.menuItems != null)
        {
            itemCount = (byte)this.menuItems.length;
        }

        // Main-menu screens show five rows. With "Resume" making six items, a cursor on item 5
        // sets the offset to 1, so items 1 to 5 are drawn.
        if (this.screenName.equals("main menu") || this.screenName.equals("exit") || this.screenName.equals("continue"))
        {
            itemCount = 5;
        }

        if (this.cursor > itemCount - 1)
        {
            offset = this.cursor;
        }

        if (offset > 0)
        {
            offset = 1;
        }

        byte itemPos = 0;

        for (byte counter = offset; counter < itemCount + offset; counter++)
        {
            if (!this.screenName.equals("main menu") && !this.screenName.equals("exit") && !this.screenName.equals("continue"))
            {
                short rowY = subRows[itemPos + 1];

                g.setColor(255, 0, 0);
                g.fillRoundRect(this.left, rowY, this.width, this.barHeight, 0, 0);
                g.setColor(this.lineColor);
                g.fillRoundRect(this.left, rowY - 1, this.width, 1, 0, 0);

                if (this.cursor == counter)
                {
                    g.setColor(this.selectColor);
                    g.fillRoundRect(0, rowY, 89, this.barHeight, 0, 0);
                    this.drawText(g, 1, this.menuItems[counter], this.screenWidth / 2, rowY + 1, 17);
                } else
                {
                    this.drawText(g, 0, this.menuItems[counter], this.screenWidth / 2, rowY + 1, 17);
                }

                g.setColor(this.lineColor);
                g.fillRoundRect(this.left, rowY + this.barHeight, this.width, 1, 0, 0);
            } else
            {
                short rowY = menuRows[itemPos + 1];

                g.setColor(this.backColor);
                g.fillRoundRect(0, rowY, this.screenWidth, this.barHeight, 0, 0);
                g.setColor(this.lineColor);
                g.fillRoundRect(0, rowY - 1, this.screenWidth, 1, 0, 0);

                if (this.cursor == counter)
                {
                    g.setColor(this.selectColor);
                    g.fillRoundRect(0, rowY, this.screenWidth, this.barHeight, 0, 0);
                    this.drawText(g, 1, this.menuItems[counter], 40, rowY + 1, 20);
                } else
                {
                    this.drawText(g, 0, this.menuItems[counter], 40, rowY + 1, 20);
                }

                g.setColor(this.lineColor);
                g.fillRoundRect(0, rowY + this.barHeight, this.screenWidth, 1, 0, 0);
            }
            // Drawing stops after the fifth row, whatever the item count.
            if (itemPos++ > 3)
            {
                return;
            }
        }
    }

    private void drawSettings(Graphics g)
    {
        this.drawHeader(g);
        this.drawTitleBar(g, "Settings");
        g.setColor(this.selectColor);
        int y = this.top + 80;
        // Rows start at top + 80 = 98, and the highlight moves barHeight per settings row.
        g.fillRoundRect(this.left, y + this.settingsCursor * this.barHeight, this.width, this.barHeight, 0, 0);
        g.setColor(this.lineColor);
        for (int line = 0; line < 3; ++line)
        {
            g.fillRoundRect(this.left, y - 1 + line * this.barHeight, this.width, 1, 0, 0);
        }
        if (this.soundEnabled)
        {
            // (settingsCursor + 1) % 2 gives the white font for the sound row when it is selected,
            // and settingsCursor % 2 does the same for the batting row.
            this.drawText(g, (this.settingsCursor + 1) % 2, "SOUND ON", this.screenWidth / 2, y, 17);
        }
        else
        {
            this.drawText(g, (this.settingsCursor + 1) % 2, "SOUND OFF", this.screenWidth / 2, y, 17);
        }
        if (this.autoBatting)
        {
            this.drawText(g, this.settingsCursor % 2, "BATTING AUTO", this.screenWidth / 2, y + this.barHeight, 17);
        }
        else
        {
            this.drawText(g, this.settingsCursor % 2, "BATTING MANUAL", this.screenWidth / 2, y + this.barHeight, 17);
        }
        this.drawSoftKeys(g, "SELECT", "BACK");
    }

    private void drawTeamSelect(Graphics g)
    {
        this.drawHeader(g);
        if (this.flagsImage == null)
        {
            this.flagsImage = CricketCanvas.loadImage("/flags.png");
        }
        if (this.screenName.equals("odi") || this.screenName.equals("select team"))
        {
            this.drawTitleBar(g, "select team");
            this.drawText(g, 0, "YOUR TEAM", this.screenWidth / 2, 80, 17);
            int flagX = this.screenWidth / 2 - this.flagWidth / 2;
            // The flag cell is team index × 12 in flags.png, so team 1's flag is cut from x 12.
            this.drawImageClipped(g, flagX, 105, this.flagWidth, this.flagHeight, this.userTeam * this.flagWidth, 0, this.flagsImage, 0);
        } else
        {
            this.drawTitleBar(g, "opponent");
            this.drawText(g, 0, "OPPONENT TEAM", this.screenWidth / 2, 80, 17);
            int flagX = this.screenWidth / 2 - this.flagWidth / 2;
            this.drawImageClipped(g, flagX, 105, this.flagWidth, this.flagHeight, this.oppTeam * this.flagWidth, 0, this.flagsImage, 0);
        }
        if (this.screenName.equals("odi") || this.screenName.equals("select team"))
        {
            this.drawText(g, 0, "" + this.teamNames[this.userTeam], this.screenWidth / 2, 120, 17);
            g.setColor(0);
            // Three-pixel triangles beside the flag hint that 4 and 6 change the team; they appear
            // only on the user's own team screen.
            g.fillRect(this.screenWidth / 2 - 25, 109, 1, 1);
            g.fillRect(this.screenWidth / 2 - 24, 108, 1, 3);
            g.fillRect(this.screenWidth / 2 - 23, 107, 1, 5);
            g.fillRect(this.screenWidth / 2 + 25, 109, 1, 1);
            g.fillRect(this.screenWidth / 2 + 24, 108, 1, 3);
            g.fillRect(this.screenWidth / 2 + 23, 107, 1, 5);
        } else
        {
            this.drawText(g, 0, "" + this.teamNames[this.oppTeam], this.screenWidth / 2, 120, 17);
        }
        this.drawSoftKeys(g, "SELECT", "BACK");
    }

    private void drawSubMenu(Graphics g)
    {
        this.drawHeader(g);
        this.drawTitleBar(g, this.screenName);

        // Rows are 8 pixels apart from y 90. The screen name doubles as the title.
        byte rowY = 90;

        for (byte i = 0; i < this.menuItems.length; i++)
        {
            g.setColor(this.lineColor);
            g.fillRect(this.left, rowY - 1, this.width, 1);

            if (i == this.cursor)
            {
                g.setColor(this.selectColor);
                g.fillRect(this.left, rowY, this.width, this.barHeight - 1);
                this.drawText(g, 1, this.menuItems[i], this.screenWidth / 2, rowY, 17);
            } else
            {
                this.drawText(g, 0, this.menuItems[i], this.screenWidth / 2, rowY, 17);
            }

            g.setColor(this.lineColor);
            g.fillRect(this.left, rowY + this.barHeight - 1, this.width, 1);
            rowY += 8;
        }

        if (this.screenName.equals("ingame menu") && this.inningsOver)
        {
            this.drawSoftKeys(g, "Select", "");
        } else
        {
            this.drawSoftKeys(g, "Select", "Back");
        }

        if (this.screenName.equals("quit"))
        {
            this.drawConfirm(g);
        }
    }

    private void drawFieldSettings(Graphics g)
    {
        this.drawHeader(g);
        this.drawTitleBar(g, "FIELD SETTINGS");

        String[] fieldNames = 
        	{
        		"AGGRESSIVE 1", "AGGRESSIVE 2", "DEFENSIVE 1", "DEFENSIVE 2"
        	};

        if (this.flagsImage == null)
        {
            this.flagsImage = CricketCanvas.loadImage("/flags.png");
        }

        // The fielding team is shown, and its tables are loaded while painting. userSide 2 means
        // the user's team fields, 1 means the opponent's.
        if (this.userSide == 2)
        {
            this.drawText(g, 0, "" + this.teamNames[this.userTeam], 30, 41, 20);
            this.loadTeam(this.teamNames[this.userTeam]);
            g.setClip(10, 39, this.flagWidth, this.flagHeight);
            g.drawImage(this.flagsImage, 10 - this.userTeam * this.flagWidth, 39, 0);
            g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        }

        if (this.userSide == 1)
        {
            this.drawText(g, 0, "" + this.teamNames[this.oppTeam], 30, 41, 20);
            this.loadTeam(this.teamNames[this.oppTeam]);
            g.setClip(10, 39, this.flagWidth, this.flagHeight);
            g.drawImage(this.flagsImage, 10 - this.oppTeam * this.flagWidth, 39, 0);
            g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        }

        g.setColor(11141120);
        g.fillRoundRect(50, 66, 80, 68, 80, 70);
        g.setColor(10066329);
        g.fillRoundRect(51, 67, 78, 66, 78, 68);
        g.setColor(16776960);
        g.fillRoundRect(88, 97, 4, 10, 0, 0);
        this.drawText(g, 0, fieldNames[this.fieldSetting], this.screenWidth / 2 + 7, 140, 17);

        // The change arrows appear only when a bowling user may still change the field.
        if (this.userSide == 2 && !this.innings.fieldLocked)
        {
            g.setColor(0);
            g.fillRect(this.screenWidth / 2 - 35 + 7 - 25, 141, 1, 1);
            g.fillRect(this.screenWidth / 2 - 34 + 7 - 25, 140, 1, 3);
            g.fillRect(this.screenWidth / 2 - 33 + 7 - 25, 139, 1, 5);
            g.fillRect(this.screenWidth / 2 + 35 + 7 + 25, 141, 1, 1);
            g.fillRect(this.screenWidth / 2 + 34 + 7 + 25, 140, 1, 3);
            g.fillRect(this.screenWidth / 2 + 33 + 7 + 25, 139, 1, 5);
        }

        g.setColor(0);
        g.fillRect(85, 110, 2, 2);
        g.fillRect(90, 94, 2, 2);
        g.setColor(this.fielderColor);

        for (short s = 0; s < 9; ++s)
        {
            // Each of the 9 fielders is plotted at 1/15 scale, offset to (58, 67) inside the drawn
            // field.
            g.fillRect(58 + WicketKeeper.fielderX[s] / 15, 67 + WicketKeeper.fielderY[s] / 15, 2, 2);
        }

        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        this.drawSoftKeys(g, "", "Back");
    }

    // In game over menu
    private void drawOverMenu(Graphics g)
    {
        this.canFlip = true;
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        // The scene drawn behind the menu also puts the fielders, keeper and innings back into
        // waiting positions, so play restarts from a dead ball.
        this.drawScene(g);
        this.drawMeter(g, this.screenWidth - 38, 1);
        // The menu box sits 14 pixels above the bottom with (items + 2) × 9 of height. With 3
        // items it starts at 208 - 45 - 14 = 149, and rows are 10 apart from there.
        int menuY = this.screenHeight - (this.menuItems.length + 2) * 9 - 14;
        g.setColor(this.backColor);
        g.fillRect(0, menuY, this.screenWidth, (this.menuItems.length + 2) * 9);
        for (int item = 0; item < this.menuItems.length; ++item)
        {
            if (item == this.cursor)
            {
                g.setColor(this.selectColor);
                g.fillRect(0, menuY + (item + 1) * 10 - 1, this.screenWidth, 9);
                this.drawText(g, 1, this.menuItems[item], 10, menuY + (item + 1) * 10, 20);
            }
            else
            {
                this.drawText(g, 0, this.menuItems[item], 10, menuY + (item + 1) * 10, 20);
            }
            g.setColor(this.lineColor);
            g.fillRect(0, menuY + (item + 2) * 10 - 2, this.screenWidth, 1);
            g.fillRect(0, menuY + (item + 1) * 10 - 2, this.screenWidth, 1);
        }
        g.setColor(this.barColor);
        g.fillRect(0, menuY - 10, this.screenWidth, 10);
        g.setColor(this.barColor);
        g.fillRect(0, menuY - 10, 71, 11);
        g.setColor(this.whiteColor);
        g.fillRect(0, menuY - 10, 69, 10);
        String title = "END OF OVER";
        if (this.inningsOver)
        {
            title = "INNINGS OVER";
        }
        if (this.screenName.equals("options"))
        {
            title = "options";
            this.drawSoftKeys(g, "Select", "Back");
        }
        else
        {
            this.drawSoftKeys(g, "Select", "");
        }
        this.drawText(g, 0, title, 5, menuY - 8, 20);
    }

    // Draws the match scene behind the in-game menus
    private void drawScene(Graphics g)
    {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(this.clipInsetX, this.clipInsetY);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        // Drawing this backdrop changes play state: innings state 0, field view off, stumps mended
        // and umpire signal cleared.
        this.fielders.setPosition(58, 0);
        this.keeper.setPosition(59, 0);
        this.innings.state = 0;
        this.innings.fieldViewActive = false;
        Innings.stumpsBroken = false;
        this.innings.umpireSignal = 0;
        this.clearBackground(g);
        if (this.pitchImage == null)
        {
            this.stadiumImage = null;
            this.pitchImage = CricketCanvas.loadImage("/pitch.png");
        }
        g.drawImage(this.pitchImage, this.screenWidth / 2 - this.pitchImage.getWidth() / 2 - this.clipInsetX, 37 - this.clipInsetY + 16, 20);
        g.translate(-this.clipInsetX, -this.clipInsetY);
        g.setColor(this.accentColor);
        // The same score box drawHud draws, painted here without translation because the match
        // origin was undone just above.
        g.fillRect(1, 1, 48, 17);
        g.setColor(this.backColor);
        g.fillRect(18, 2, 30, 7);
        g.fillRect(2, 10, 46, 7);
        if (this.userSide == 1)
        {
            this.drawText(g, 0, this.teamCodes[this.userTeam], 2, 2, 20);
        }
        else
        {
            this.drawText(g, 0, this.teamCodes[this.oppTeam], 2, 2, 20);
        }
        this.drawText(g, 0, "" + this.totalRuns + "/" + this.wickets, 20, 2, 20);
        if (this.targetShown)
        {
            this.drawText(g, 0, "TAR - " + (this.target + 1), 5, 10, 20);
        }
        g.translate(this.clipInsetX, this.clipInsetY);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        this.drawKeeper(g, 0, 0);
        this.drawStumps(g, 0, 0);
        this.drawBatter(g, 0, 0);
        this.drawRunner(g, 0, 10);
        this.drawUmpire(g, 0, 0);
        g.translate(-this.clipInsetX, -this.clipInsetY);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
    }

    private void drawConfirm(Graphics g)
    {
        if (this.screenName.equals("select overs") || this.screenName.equals("toss") || this.screenName.equals("win toss") || this.screenName.equals("statistics") || this.screenName.equals("ingame menu"))
        {
            return;
        }
        short boxY = (short)(this.screenHeight - 20 - 9);
        // The screen name forms the question, so "exit" becomes "DO YOU WANT TO EXIT?". The box is
        // 25 pixels wider than the text and is built from three nested rounded rectangles.
        String question = "DO YOU WANT TO " + this.screenName + "?";
        short boxWidth = (short)(this.measureText(question) + 25);
        g.setColor(this.barColor);
        g.fillRoundRect(this.screenWidth / 2 - boxWidth / 2, boxY, boxWidth, 20, 8, 8);
        g.setColor(this.lineColor);
        g.fillRoundRect(this.screenWidth / 2 - boxWidth / 2 + 1, boxY + 1, boxWidth - 2, 18, 8, 8);
        g.setColor(this.backColor);
        g.fillRoundRect(this.screenWidth / 2 - boxWidth / 2 + 2, boxY + 2, boxWidth - 4, 16, 8, 8);
        this.drawText(g, 0, question, this.screenWidth / 2, boxY + 6, 17);
        this.drawSoftKeys(g, "Yes", "No");
    }

    private void drawMainMenu(Graphics g)
    {
        // Menus mark the stats as reached outside the match and unlock keys, except on the in-game
        // menu.
        this.inGame = true;
        if (!this.screenName.equals("ingame menu"))
        {
            this.canFlip = true;
        }
        if (this.screenName.equals("main menu") || this.screenName.equals("exit") || this.screenName.equals("continue"))
        {
            this.drawMenuFrame(g);
            this.drawMenuItems(g);
            if (this.logoImage == null)
            {
                this.logoImage = CricketCanvas.loadImage("/logo.png");
            }
            // The logo is centred across the canvas with its top at its own height minus 50.
            g.drawImage(this.logoImage, this.getWidth() / 2, this.logoImage.getHeight() - 50, 17);
            if (this.screenName.equals("exit"))
            {
                this.drawConfirm(g);
                return;
            }
            if (this.continueWarning && this.screenName == "continue")
            {
                short boxY = (short)(this.screenHeight - 32 - 9);
                String line1 = "CURRENT GAME WILL";
                String line2 = "BE LOST. DO YOU";
                String line3 = "WISH TO CONTINUE?";
                short boxWidth = (short)(this.measureText(line3) + 10);
                g.setColor(this.barColor);
                g.fillRoundRect(this.screenWidth / 2 - boxWidth / 2, boxY, boxWidth, 32, 8, 8);
                g.setColor(this.lineColor);
                g.fillRoundRect(this.screenWidth / 2 - boxWidth / 2 + 1, boxY + 1, boxWidth - 2, 30, 8, 8);
                g.setColor(this.backColor);
                g.fillRoundRect(this.screenWidth / 2 - boxWidth / 2 + 2, boxY + 2, boxWidth - 4, 28, 8, 8);
                this.drawText(g, 0, line1, this.screenWidth / 2, boxY + 5, 17);
                this.drawText(g, 0, line2, this.screenWidth / 2, boxY + 12, 17);
                this.drawText(g, 0, line3, this.screenWidth / 2, boxY + 19, 17);
                this.drawSoftKeys(g, "YES", "NO");
                return;
            }
            this.drawSoftKeys(g, "Select", "Exit");
            return;
        }
        if (this.screenName.equals("settings"))
        {
            this.drawSettings(g);
            return;
        }
        if (this.screenName.equals("select team") || this.screenName.equals("odi") || this.screenName.equals("select opp"))
        {
            this.drawTeamSelect(g);
            return;
        }
        if (this.screenName.equals("loss toss"))
        {
            this.drawHeader(g);
            this.drawTitleBar(g, "toss");
            this.drawText(g, 0, this.teamNames[this.oppTeam], this.screenWidth / 2, this.screenHeight / 2 - 11, 17);
            this.drawText(g, 0, "WON THE TOSS", this.screenWidth / 2, this.screenHeight / 2 - 3, 17);
            if (this.userSide == 2)
            {
                this.drawText(g, 0, "AND ELECTS TO BAT", this.screenWidth / 2, this.screenHeight / 2 + 5, 17);
            }
            else
            {
                this.drawText(g, 0, "AND ELECTS TO BOWL", this.screenWidth / 2, this.screenHeight / 2 + 5, 17);
            }
            this.drawSoftKeys(g, "Next", "");
            return;
        }
        // Over an unfinished innings, the in-game menus are drawn on top of the match scene. Once
        // the innings is over they fall through to drawSubMenu as a plain list.
        if ((this.screenName.equals("options") || this.screenName.equals("ingame menu") || this.screenName.equals("quit")) && !this.inningsOver)
        {
            this.drawOverMenu(g);
            if (this.screenName.equals("quit"))
            {
                this.drawConfirm(g);
                return;
            }
        }
        else
        {
            if (this.screenName == "select team" || this.screenName == "odi" || this.screenName == "quick_bat_menu" || this.screenName == "LOSS TOSS")
            {
            }
            else
            {
                if (this.screenName.equals("field_setting_menu"))
                {
                    this.drawFieldSettings(g);
                    return;
                }
                this.drawSubMenu(g);
            }
        }
    }

    // Drawing the title for the menu screens
    private void drawTitleBar(Graphics g, String title)
    {
        // The won-toss screen and the in-game menu after an innings replace the title passed in.
        if (this.screenName.equals("win toss"))
        {
            title = "TOSS";
        }
        if (this.inningsOver && this.screenName.equals("ingame menu") && this.app.currentScreen.equals("menu"))
        {
            title = "INNINGS OVER";
        }
        title = title + " ";
        // The title bar is 10 pixels wider than the measured title and has a 1-pixel coloured edge
        // on the right and bottom.
        short textWidth = (short)this.measureText(title.toUpperCase());
        short barWidth = (short)(textWidth + 10);
        g.setColor(this.barColor);
        g.fillRoundRect(0, 2, barWidth + 1, this.barHeight + 3, 0, 0);
        g.setColor(this.whiteColor);
        g.fillRoundRect(0, 2, barWidth, this.barHeight + 2, 0, 0);
        this.drawText(g, 0, title, barWidth / 2, 4, 17);
    }

    // Instructions and about text with scroll arrows
    private void drawHelp(Graphics g)
    {
        this.drawHeader(g);
        short upArrowY = (short)(this.top + 41);
        short downArrowY = (short)(this.top + this.height - 43);
        if (this.app.currentScreen == "form")
        {
            this.drawTitleBar(g, "INSTRUCTIONS");
        }
        else
        {
            this.drawTitleBar(g, "ABOUT");
        }
        String[] headings =
        {
            "GAME MODES", "GAME RULES", "BATTING CONTROLS", "BOWLING CONTROLS", "FIELD SETTING RULES"
        };
        int line = this.scrollOffset;
        int row = 0;
        // Shows up to helpPageSize + 2 lines from scrollOffset, 8 pixels apart from y 75. Lines
        // that equal one of the headings after trimming are centred.
        while (line < this.helpLines.length && line <= this.scrollOffset + this.helpPageSize + 1)
        {
            boolean isHeading = false;
            String text = this.helpLines[line];
            for (int index = 0; index < headings.length; index++)
            {
                text = text.trim();
                if (headings[index].equals(text))
                {
                    // Headings are centered
                    this.drawText(g, 0, text, this.screenWidth / 2, 75 + row * 8, 17);
                    isHeading = true;
                    break;
                }
            }
            if (!isHeading)
            {
                this.drawText(g, 0, text, this.left + 3, 75 + row * 8, 20);
            }
            line++;
            row++;
        }
        g.setColor(0);
        if (this.scrollOffset > 0)
        {
            g.setClip(0, upArrowY - 2, this.screenWidth, 3);
            g.drawRect(this.screenWidth / 2 - 3, upArrowY, 5, 1);
            g.drawRect(this.screenWidth / 2 - 2, upArrowY - 1, 3, 1);
            g.drawRect(this.screenWidth / 2 - 1, upArrowY - 2, 1, 1);
        }
        // The down arrow uses the same test scrollHelp uses for moving down, so it shows exactly
        // when another step is possible.
        if (this.scrollOffset + this.helpPageSize + 1 < this.helpLines.length)
        {
            g.setClip(0, downArrowY + 1, this.screenWidth, 3);
            g.drawRect(this.screenWidth / 2 - 3, downArrowY, 5, 1);
            g.drawRect(this.screenWidth / 2 - 2, downArrowY + 1, 3, 1);
            g.drawRect(this.screenWidth / 2 - 1, downArrowY + 2, 1, 1);
        }
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        this.drawSoftKeys(g, "", "BACK");
    }

    // Scoreboard, batting and bowling stats, match result and bowler change
    private void drawStats(Graphics graphics)
    {
        if (this.flagsImage == null)
        {
            this.flagsImage = CricketCanvas.loadImage("/flags.png");
        }
        // Pages are tried in order: scoreboard, batting, bowling, then match result. The
        // change-bowler list is drawn instead while a bowler is being chosen.
        if (!this.choosingBowler)
        {
            if (this.showingScores)
            {
                int rowTop = this.top + 36;
                this.drawHeader(graphics);
                this.scoreboardScroll = 0;
                this.drawTitleBar(graphics, "SCOREBOARD");
                graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                // The batting team is shown: the user's team when userSide is 1. Its tables are
                // loaded while painting, so names match the rows.
                if (this.userSide == 1)
                {
                    this.drawText(graphics, 0, "" + this.teamNames[this.userTeam], 30, 41, 20);
                    this.loadTeam(this.teamNames[this.userTeam]);
                    graphics.setClip(10, 39, this.flagWidth, this.flagHeight);
                    graphics.drawImage(this.flagsImage, 10 - this.userTeam * this.flagWidth, 39, 0);
                    graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                }
                if (this.userSide == 2)
                {
                    this.drawText(graphics, 0, "" + this.teamNames[this.oppTeam], 30, 41, 20);
                    this.loadTeam(this.teamNames[this.oppTeam]);
                    graphics.setClip(10, 39, this.flagWidth, this.flagHeight);
                    graphics.drawImage(this.flagsImage, 10 - this.oppTeam * this.flagWidth, 39, 0);
                    graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                }
                for (int line = 0; line < this.rowCount; line++)
                {
                    graphics.setColor(this.lineColor);
                    graphics.fillRect(this.left, rowTop - 1 + 8 * line, this.width, 1);
                    graphics.fillRect(this.left, rowTop - 1 + 8 * (line + 1), this.width, 1);
                }
                graphics.setColor(0);
                byte player = this.scoreboardScroll;
                byte row = 0;
                // One row per player from scoreboardScroll, stopping after rowCount rows. Not-out
                // batters are highlighted in white, and the batter on strike gets a star.
                for (; player < 11; player++)
                {
                    if (this.playerActive[player])
                    {
                        if (!this.playerOut[player])
                        {
                            if (player < 11)
                            {
                                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                                graphics.setColor(this.selectColor);
                                graphics.fillRect(this.left, rowTop + 8 * row, this.width, 7);
                            }
                            this.drawText(graphics, 1, "" + this.playerNames[player], this.left + 4, rowTop + 8 * row, 20);
                            if (player == this.currentBatter)
                            {
                                this.drawText(graphics, 1, "*", this.left + 7 + this.measureText(this.playerNames[player]), rowTop + 8 * row - 1, 20);
                            }
                        }
                        else
                        {
                            this.drawText(graphics, 0, "" + this.playerNames[player], this.left + 4, rowTop + 8 * row, 20);
                        }
                    }
                    else
                    {
                        this.drawText(graphics, 0, "" + this.playerNames[player], this.left + 4, rowTop + 8 * row, 20);
                    }
                    graphics.setColor(0);
                    if (this.playerActive[player])
                    {
                        if (!this.playerOut[player])
                        {
                            // The same x anchors the runs right-aligned and the balls in brackets
                            // left-aligned, so "23" and "(17)" meet at one point.
                            this.drawText(graphics, 1, "" + this.runsScored[player], this.fieldWidth - 30 + 50, rowTop + 8 * row, 24);
                            this.drawText(graphics, 1, "(" + this.ballsFaced[player] + ")", this.fieldWidth - 30 + 50, rowTop + 8 * row, 20);
                        } else
                        {
                            this.drawText(graphics, 0, "" + this.runsScored[player], this.fieldWidth - 30 + 50, rowTop + 8 * row, 24);
                            this.drawText(graphics, 0, "(" + this.ballsFaced[player] + ")", this.fieldWidth - 30 + 50, rowTop + 8 * row, 20);
                        }
                    }
                    if (this.playerOut[player] && this.dismissalType[player] > 0)
                    {
                        if (this.dismissalType[player] == 1)
                        {
                            this.drawText(graphics, 0, "B", 125, rowTop + 8 * row, 20);
                        }
                        if (this.dismissalType[player] == 2)
                        {
                            this.drawText(graphics, 0, "L", 125, rowTop + 8 * row, 20);
                        }
                        if (this.dismissalType[player] == 3)
                        {
                            this.drawText(graphics, 0, "R", 125, rowTop + 8 * row, 20);
                        }
                        if (this.dismissalType[player] == 4)
                        {
                            this.drawText(graphics, 0, "C", 125, rowTop + 8 * row, 20);
                        }
                    }
                    if (++row > this.rowCount - 1)
                    {
                        break;
                    }
                }
                this.drawText(graphics, 0, "TOTAL: " + this.totalRuns + "/" + this.wickets, this.left + 4, rowTop + 112 - 13, 20);
                // Overs read as completed overs, a dot, then balls of the current over: 3 overs
                // and 2 balls shows "3.2".
                this.drawText(graphics, 0, "OVERS: " + Innings.overs + "." + Innings.balls, this.left + 4, rowTop + 104 - 13, 20);
                this.drawText(graphics, 0, "EXTRAS: " + this.extras, this.screenWidth - 8, rowTop + 104 - 13, 24);
                if (this.matchOver)
                {
                    this.drawText(graphics, 0, "MATCH OVER", this.screenWidth / 2 + 14, rowTop + 120 + 2 - 13 - 7, 17);
                } else if (this.inningsOver)
                {
                    this.drawText(graphics, 0, "INNINGS OVER", this.screenWidth / 2 + 14, rowTop + 120 + 2 - 13 - 7, 17);
                }
                graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                // Opened from the menus it offers only "Back". Reached from the match it shows
                // "PRESS 5".
                if (this.inGame)
                {
                    this.drawSoftKeys(graphics, "", "Back");
                    return;
                }
                this.drawBottomBar(graphics, "PRESS 5");
                return;
            }
            if (this.showingBatting)
            {
                int rowTop = this.top + 38;
                this.drawHeader(graphics);
                this.drawTitleBar(graphics, "BATTING STATS");
                graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                if (this.userSide == 1)
                {
                    this.drawText(graphics, 0, "" + this.teamNames[this.userTeam], 30, 41, 20);
                    this.loadTeam(this.teamNames[this.userTeam]);
                    graphics.setClip(10, 39, this.flagWidth, this.flagHeight);
                    graphics.drawImage(this.flagsImage, 10 - this.userTeam * this.flagWidth, 39, 0);
                    graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                }
                if (this.userSide == 2)
                {
                    this.drawText(graphics, 0, "" + this.teamNames[this.oppTeam], 30, 41, 20);
                    this.loadTeam(this.teamNames[this.oppTeam]);
                    graphics.setClip(10, 39, this.flagWidth, this.flagHeight);
                    graphics.drawImage(this.flagsImage, 10 - this.oppTeam * this.flagWidth, 39, 0);
                    graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                }
                this.drawText(graphics, 0, "NAME", 12, rowTop, 20);
                this.drawText(graphics, 0, "R'S", 70, rowTop, 20);
                this.drawText(graphics, 0, "B'S", 98, rowTop, 20);
                this.drawText(graphics, 0, "4's", 126, rowTop, 20);
                this.drawText(graphics, 0, "6's", 147, rowTop, 20);
                short row = 0;
                for (short counter = 0; counter < 11; counter++)
                {
                    graphics.setColor(this.lineColor);
                    graphics.fillRect(this.left, rowTop - 1 + 8 * (row + 1), this.width, 1);
                    if (counter < 10)
                    {
                        graphics.fillRect(this.left, rowTop - 1 + 8 * (row + 2), this.width, 1);
                    }
                    graphics.setColor(0);
                    byte shownName;
                    // Names longer than 9 characters are cut to fit the columns. The star is still
                    // placed from the full name's width.
                    if ((byte)this.playerNames[counter].length() < 9)
                    {
                        shownName = (byte)this.playerNames[counter].length();
                    }
                    else
                    {
                        shownName = 9;
                    }
                    if (this.playerActive[counter])
                    {
                        if (!this.playerOut[counter])
                        {
                            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                            graphics.setColor(this.selectColor);
                            graphics.fillRect(this.left, rowTop + 8 * (row + 1), this.width, 7);
                            this.drawText(graphics, 1, "" + this.playerNames[counter].substring(0, shownName), this.left + 4, rowTop + 8 * (row + 1), 20);
                            if (counter == this.currentBatter)
                            {
                                this.drawText(graphics, 1, "*", this.left + 7 + this.measureText(this.playerNames[counter]), rowTop + 8 * (row + 1) - 1, 20);
                            }
                        }
                        else
                        {
                            this.drawText(graphics, 0, "" + this.playerNames[counter].substring(0, shownName), this.left + 4, rowTop + 8 * (row + 1), 20);
                        }
                    }
                    else
                    {
                        this.drawText(graphics, 0, "" + this.playerNames[counter].substring(0, shownName), this.left + 4, rowTop + 8 * (row + 1), 20);
                    }
                    if (this.playerActive[counter])
                    {
                        if (!this.playerOut[counter])
                        {
                            this.drawText(graphics, 1, "" + this.runsScored[counter], 70, rowTop + 8 * (row + 1), 20);
                            this.drawText(graphics, 1, "" + this.ballsFaced[counter], 98, rowTop + 8 * (row + 1), 20);
                            this.drawText(graphics, 1, "" + this.foursHit[counter], 126, rowTop + 8 * (row + 1), 20);
                            this.drawText(graphics, 1, "" + this.sixesHit[counter], 147, rowTop + 8 * (row + 1), 20);
                        }
                        else
                        {
                            this.drawText(graphics, 0, "" + this.runsScored[counter], 70, rowTop + 8 * (row + 1), 20);
                            this.drawText(graphics, 0, "" + this.ballsFaced[counter], 98, rowTop + 8 * (row + 1), 20);
                            this.drawText(graphics, 0, "" + this.foursHit[counter], 126, rowTop + 8 * (row + 1), 20);
                            this.drawText(graphics, 0, "" + this.sixesHit[counter], 147, rowTop + 8 * (row + 1), 20);
                        }
                    }
                    row++;
                }
                graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                this.drawSoftKeys(graphics, "", "Back");
                return;
            }
            if (this.showingBowling)
            {
                int rowTop = this.top + 37;
                this.drawHeader(graphics);
                this.drawTitleBar(graphics, "BOWLING STATS");
                graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                if (this.userSide == 2)
                {
                    this.drawText(graphics, 0, "" + this.teamNames[this.userTeam], 30, 41, 20);
                    this.loadTeam(this.teamNames[this.userTeam]);
                    graphics.setClip(10, 39, this.flagWidth, this.flagHeight);
                    graphics.drawImage(this.flagsImage, 10 - this.userTeam * this.flagWidth, 39, 0);
                    graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                }
                if (this.userSide == 1)
                {
                    this.drawText(graphics, 0, "" + this.teamNames[this.oppTeam], 30, 41, 20);
                    this.loadTeam(this.teamNames[this.oppTeam]);
                    graphics.setClip(10, 39, this.flagWidth, this.flagHeight);
                    graphics.drawImage(this.flagsImage, 10 - this.oppTeam * this.flagWidth, 39, 0);
                    graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                }
                this.drawText(graphics, 0, "NAME", 12, rowTop, 20);
                this.drawText(graphics, 0, "O", 100, rowTop, 20);
                this.drawText(graphics, 0, "R", 120, rowTop, 20);
                this.drawText(graphics, 0, "W", 140, rowTop, 20);
                rowTop += 2;
                byte row = 0;
                for (byte bowler = 0; bowler < 11; bowler++)
                {
                    // Only bowlers who have bowled or are marked by canBowl get a row, so rows
                    // pack together without gaps.
                    if (this.canBowl[bowler] || this.oversBowled[bowler] > 0)
                    {
                        graphics.setColor(this.lineColor);
                        graphics.fillRect(this.left, rowTop - 1 + 8 * (row + 1), this.width, 1);
                        graphics.fillRect(this.left, rowTop - 1 + 8 * (row + 2), this.width, 1);
                        byte shownName;
                        if ((byte)this.playerNames[bowler].length() < 11)
                        {
                            shownName = (byte)this.playerNames[bowler].length();
                        }
                        else
                        {
                            shownName = 11;
                        }
                        this.drawText(graphics, 0, "" + this.playerNames[bowler].substring(0, shownName), 12, rowTop + 8 * (row + 1), 20);
                        if (this.currentBowler == bowler)
                        {
                            // The current bowler shows a part over while balls are under way: 1
                            // over and 3 balls reads "1.3".
                            if (Innings.balls > 0 && this.oversBowled[bowler] <= this.oversLimit / 5)
                            {
                                this.drawText(graphics, 0, "" + this.oversBowled[bowler] + "." + Innings.balls, 100, rowTop + 8 * (row + 1), 20);
                            }
                            else
                            {
                                this.drawText(graphics, 0, "" + this.oversBowled[bowler], 100, rowTop + 8 * (row + 1), 20);
                            }
                        }
                        else
                        {
                            this.drawText(graphics, 0, "" + this.oversBowled[bowler], 100, rowTop + 8 * (row + 1), 20);
                        }
                        this.drawText(graphics, 0, "" + this.runsConceded[bowler], 120, rowTop + 8 * (row + 1), 20);
                        this.drawText(graphics, 0, "" + this.wicketsTaken[bowler], 140, rowTop + 8 * (row + 1), 20);
                        row++;
                    }
                }
                graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                this.drawSoftKeys(graphics, "", "Back");
                return;
            }
            if (this.matchResult)
            {
                this.drawHeader(graphics);
                this.drawTitleBar(graphics, "MATCH RESULT");
                graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
                // The side batting now wins when totalRuns beats target. That side is the user's
                // team when userSide is 1.
                if (this.totalRuns > this.target)
                {
                    if (this.userSide == 1)
                    {
                        this.drawText(graphics, 0, this.teamNames[this.userTeam], this.screenWidth / 2, this.screenHeight / 2 - 8, 17);
                    } else
                    {
                        this.drawText(graphics, 0, this.teamNames[this.oppTeam], this.screenWidth / 2, this.screenHeight / 2 - 8, 17);
                    }
                    this.drawText(graphics, 0, "WON THE MATCH", this.screenWidth / 2, this.screenHeight / 2 + 3, 17);
                }
                else if (this.totalRuns < this.target)
                {
                    if (this.userSide == 1)
                    {
                        this.drawText(graphics, 0, this.teamNames[this.oppTeam], this.screenWidth / 2, this.screenHeight / 2 - 8, 17);
                    } else
                    {
                        this.drawText(graphics, 0, this.teamNames[this.userTeam], this.screenWidth / 2, this.screenHeight / 2 - 8, 17);
                    }
                    this.drawText(graphics, 0, "WON THE MATCH", this.screenWidth / 2, this.screenHeight / 2 + 3, 17);
                } else
                {
                    this.drawText(graphics, 0, "MATCH TIED", this.screenWidth / 2, this.screenHeight / 2 - 2, 17);
                }
                this.drawBottomBar(graphics, "PRESS 5");
            }
            return;
        }
        this.drawHeader(graphics);
        this.drawTitleBar(graphics, "CHANGE BOWLER");
        int rowTop = this.top + 36;

        if (this.userSide == 2)
        {
            this.drawText(graphics, 0, "" + this.teamNames[this.userTeam], 30, 41, 20);
            this.loadTeam(this.teamNames[this.userTeam]);
            graphics.setClip(10, 39, this.flagWidth, this.flagHeight);
            graphics.drawImage(this.flagsImage, 10 - this.userTeam * this.flagWidth, 39, 0);
            graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        }

        if (this.userSide == 1)
        {
            this.drawText(graphics, 0, "" + this.teamNames[this.oppTeam], 30, 41, 20);
            this.loadTeam(this.teamNames[this.oppTeam]);
            graphics.setClip(10, 39, this.flagWidth, this.flagHeight);
            graphics.drawImage(this.flagsImage, 10 - this.oppTeam * this.flagWidth, 39, 0);
            graphics.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        }

        // At most 7 entries of the queue are listed. The current bowler is skipped and later rows
        // move up, so bowlerCursor counts shown rows.
        byte shownCount = (byte)this.bowlerQueue.size();
        if (shownCount > 7)
        {
            shownCount = 7;
        }
        byte row = 0;
        for (byte entry = 0; entry < shownCount; ++entry)
        {
            graphics.setColor(this.lineColor);
            graphics.fillRect(this.left, rowTop - 1 + 8 * entry, this.width, 1);
            graphics.fillRect(this.left, rowTop - 1 + 8 * (entry + 1), this.width, 1);
            byte bowler;
            // The current bowler can't bowl the next over
            if ((bowler = ((Integer)this.bowlerQueue.elementAt(entry)).byteValue()) != this.currentBowler)
            {
                if (this.bowlerCursor == row)
                {
                    graphics.setColor(this.selectColor);
                    graphics.fillRect(this.left, rowTop + 8 * this.bowlerCursor, this.width, 7);
                    this.drawText(graphics, 1, "" + this.playerNames[bowler], this.screenWidth / 2, rowTop + 8 * row, 17);
                } else
                {
                    this.drawText(graphics, 0, "" + this.playerNames[bowler], this.screenWidth / 2, rowTop + 8 * row, 17);
                }
                ++row;
            }
        }
        this.drawSoftKeys(graphics, "Select", "");
    }

    private void drawScoreStrip(Graphics g)
    {
        int y = this.screenHeight / 2 - 15;
        // The strip shows the batter just out with runs, balls, fours and sixes, next to the
        // batting team's flag.
        this.scoreOffsetX = 4;
        g.setClip(this.screenWidth - 40 + this.scoreOffsetX, y + 4 + 0, this.flagWidth, this.flagHeight);

        if (this.flagsImage == null)
        {
            this.batterImage = null;
            this.meterImage = null;
            this.flagsImage = CricketCanvas.loadImage("/flags.png");
        }

        if (this.userSide == 1)
        {
            g.drawImage(this.flagsImage, this.screenWidth - 40 - this.userTeam * this.flagWidth + this.scoreOffsetX, y + 4 + 0, 0);
            g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
            this.loadTeam(this.teamNames[this.userTeam]);
        } else
        {
            g.drawImage(this.flagsImage, this.screenWidth - 40 - this.oppTeam * this.flagWidth + this.scoreOffsetX, y + 4 + 0, 0);
            g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
            this.loadTeam(this.teamNames[this.oppTeam]);
        }

        this.drawText(g, 0, "" + this.playerNames[this.outBatter], 10 + this.scoreOffsetX, y + 4 + 0, 20);
        this.drawText(g, 0, "" + this.scoreLabel + " " + this.runsScored[this.outBatter] + " (" + this.ballsFaced[this.outBatter] + ")", 10 + this.scoreOffsetX, y + 4 + 8, 20);
        this.drawText(g, 0, "4's : " + this.foursHit[this.outBatter], 10 + this.scoreOffsetX, y + 4 + 16, 20);
        this.drawText(g, 0, "6's : " + this.sixesHit[this.outBatter], this.screenWidth / 2 + 10 + this.scoreOffsetX, y + 4 + 16, 20);
    }

    public final void resetBanner()
    {
        // Clears the banner and every event flag that starts one, and drops the flags image so
        // drawMeter draws again.
        this.bannerFrame = 0;
        this.bannerDone = false;
        this.innings.sixHit = false;
        this.innings.fourHit = false;
        this.innings.overEnded = false;
        this.innings.batterOut = false;
        this.innings.duckShown = false;
        this.flagsImage = null;
    }

    // Drawing the small duck
    private void drawDuck(Graphics g)
    {
        byte tx = (byte)g.getTranslateX();
        byte ty = (byte)g.getTranslateY();
        g.translate(-tx, -ty);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        byte[] frameOffsets =
    	{
    		0, 17, 35
    	};

        byte[] frameWidths =
         {
    		17, 18, 18
         };

        if (this.duckImage == null)
        {
            this.batterImage = null;
            this.meterImage = null;
            this.duckImage = CricketCanvas.loadImage("/duck.png");
        }

        // Three frames of 17, 18 and 18 pixels are cut from duck.png in turn, walking 4 pixels
        // left per paint. From x 176 it crosses -30 after about 52 paints and then hands control
        // back to the banner.
        g.setClip(this.duckX, this.screenHeight - 17 - this.duckImage.getHeight(), frameWidths[this.duckFrame % 3], this.duckImage.getHeight());
        g.drawImage(this.duckImage, this.duckX - frameOffsets[this.duckFrame % 3], this.screenHeight - 17 - this.duckImage.getHeight(), 20);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.getWidth() + this.clipInsetX, this.getHeight() + this.clipInsetY);
        this.duckFrame++;
        this.duckX -= 4;

        if (this.duckX < -30)
        {
            this.duckFrame = 0;
            this.duckX = this.screenWidth;
            this.innings.duckShown = false;
        }

        g.translate(tx, ty);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        this.repaint();
    }

    // Sliding banner for fours, sixes, wickets and the end of an over
    private synchronized void drawBanner(Graphics g, String text)
    {
        if (this.bannerDone)
        {
            return;
        }

        byte tx = (byte)g.getTranslateX();
        byte ty = (byte)g.getTranslateY();
        g.translate(-tx, -ty);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        g.setColor(this.barColor);

        int barWidth = this.screenWidth;
        // The bars grow by 58 pixels (176 / 3) per frame up to full width at frame 3, and shrink
        // the same way from frame 15, reaching 0 at frame 17.
        if (this.bannerFrame <= 3)
        {
            barWidth = this.bannerFrame * (this.screenWidth / 3);
        } else if (this.bannerFrame > 14)
        {
            barWidth = (17 - this.bannerFrame) * (this.screenWidth / 3);
        }

        g.fillRoundRect(0, this.screenHeight / 2 - 20, barWidth, 4, 0, 0);
        g.fillRoundRect(this.screenWidth - barWidth, this.screenHeight / 2 - 13, barWidth, 26, 0, 0);
        g.fillRoundRect(0, this.screenHeight / 2 + 16, barWidth, 4, 0, 0);
        g.setColor(this.backColor);
        g.fillRoundRect(this.screenWidth - barWidth, this.screenHeight / 2 - 13, barWidth, 26, 0, 0);

        if (this.bannerFrame > 5 && this.bannerFrame < 15)
        {
            if (this.innings.overEnded)
            {
                if (this.matchOver)
                {
                    this.drawText(g, 0, "MATCH OVER", this.screenWidth / 2, this.screenHeight / 2 - 8, 17);
                } else if (this.inningsOver)
                {
                    this.drawText(g, 0, "INNINGS OVER", this.screenWidth / 2, this.screenHeight / 2 - 8, 17);
                } else
                {
                    this.drawText(g, 0, "END OF OVER", this.screenWidth / 2, this.screenHeight / 2 - 8, 17);
                }

                this.drawText(g, 0, "SCORE : " + this.totalRuns + " / " + this.wickets, this.screenWidth / 2, this.screenHeight / 2 + 2, 17);
            } else if (this.innings.batterOut)
            {
                // Out for nothing: the duck walks by
                if (this.runsScored[this.outBatter] == 0 && this.bannerFrame == 10)
                {
                    ++this.bannerFrame;
                    this.innings.duckShown = true;
                }
                this.drawScoreStrip(g);
            } else
            {
                this.drawText(g, 0, text, this.screenWidth / 2, this.screenHeight / 2 - 3, 17);
            }

            if (!this.innings.duckShown)
            {
                pause(30);
            }
        }

        // bannerFrame does not advance while the duck runs, so the banner holds still.
        if (!this.innings.duckShown && this.bannerFrame++ > 17)
        {
            this.bannerDone = true;
            this.bannerFrame = 0;
            this.innings.fourHit = false;
            this.innings.sixHit = false;
            this.innings.batterOut = false;
        }

        this.drawSoftKeys(g, "Skip", "");
        g.translate(tx, ty);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
    }

    // Drawing the small meter bar
    private void drawMeter(Graphics g, int x, int y)
    {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // The meter is hidden while the flags image is loaded, as on the score strip and stats
        // screens, until resetBanner drops it.
        if (this.flagsImage != null)
        {
            return;
        }

        if (this.meterImage == null)
        {
            this.meterImage = CricketCanvas.loadImage("/smallmeter.png");
        }

        g.setClip(x, y, 37, 28);
        g.drawImage(this.meterImage, x - 0, y - 0, 20);

        // Draw meter fill
        if (Innings.power > 0)
        {
            // The fill is power × 3 - 1 pixels high, rising from the bottom of the meter. Power 8
            // gives a 23-pixel bar.
            g.setClip(x + 4, y + 28 - Innings.power * 3 + 1, 13, Innings.power * 3 - 1);
            g.drawImage(this.meterImage, x + 4 - 37 - 1, y + 1, 20);
        }

        // Draw direction needle
        g.setClip(x + this.meterX[Innings.aimDirection + 2], y + this.meterY[Innings.aimDirection + 2], this.meterW[Innings.aimDirection + 2], this.meterH[Innings.aimDirection + 2]);
        g.drawImage(this.meterImage, x + this.meterX[Innings.aimDirection + 2] - this.meterOffsetX[Innings.aimDirection + 2], y + this.meterY[Innings.aimDirection + 2] - this.meterOffsetY, 20);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
    }

    private void drawKeeper(Graphics g, int offsetX, int offsetY)
    {
        g.translate(offsetX, offsetY);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);

        // Keeper states 0 and 1 draw the standing frame. State 8 picks a frame from the direction
        // sign, state 9 has its own frame, and any other state draws no keeper.
        if ((this.keeper.state != 1) && (this.keeper.state != 0))
        {
            if (this.keeper.state == 8)
            {
                if (this.keeper.direction < 0)
                {
                    if (this.keeperImage0 == null)
                    {
                        this.keeperImage0 = CricketCanvas.loadImage("/keeper0.png");
                    }
                    short x = WicketKeeper.keeperX;
                    short y = WicketKeeper.keeperY;
                    this.drawImageClipped(g, x, y, this.keeperImage0.getWidth(), this.keeperImage0.getHeight(), 0, 0, this.keeperImage0, 0);
                } 
                else
                {
                    if (this.keeperImage1 == null)
                    {
                        this.keeperImage1 = CricketCanvas.loadImage("/keeper1.png");
                    }
                    short x = WicketKeeper.keeperX;
                    short y = WicketKeeper.keeperY;
                    this.drawImageClipped(g, x, y, this.keeperImage1.getWidth(), this.keeperImage1.getHeight(), 0, 0, this.keeperImage1, 0);
                }
            } else if (this.keeper.state == 9)
            {
                if (this.keeperImage2 == null)
                {
                    this.keeperImage2 = CricketCanvas.loadImage("/keeper2.png");
                }
                short x = WicketKeeper.keeperX;
                short y = WicketKeeper.keeperY;
                this.drawImageClipped(g, x, y, this.keeperImage2.getWidth(), this.keeperImage2.getHeight(), 0, 0, this.keeperImage2, 0);
            }
        }
        else
        {
            if (this.keeperImage0 == null)
            {
                this.keeperImage0 = CricketCanvas.loadImage("/keeper0.png");
            }
            short x = WicketKeeper.keeperX;
            short y = WicketKeeper.keeperY;
            this.drawImageClipped(g, x, y, this.keeperImage0.getWidth(), this.keeperImage0.getHeight(), 0, 0, this.keeperImage0, 0);
        }
        g.translate(-offsetX, -offsetY);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
    }

    private void drawRunner(Graphics g, int offsetX, int offsetY)
    {
        if (this.runnerImage == null)
        {
            this.runnerImage = CricketCanvas.loadImage("/runner.png");
        }
        // The runner is drawn normally when bowlerHand and bowlingSide are 2 and 1 or 1 and 2.
        // Otherwise it is mirrored across the 128 pixel field.
        if (this.bowlerHand == 2 && this.bowlingSide == 1 || this.bowlerHand == 1 && this.bowlingSide == 2)
        {
            // Drawn as stored only for the hand and side pairs in the comment above. Otherwise it
            // is mirrored at 128 - runnerX - 19.
            g.setClip(this.fielders.runnerX + offsetX, this.fielders.runnerY + offsetY, 19, this.runnerImage.getHeight());
            g.drawImage(this.runnerImage, this.fielders.runnerX + offsetX, this.fielders.runnerY + offsetY, 20);
            g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        }
        else
        {
            this.drawSlice(g, this.runnerImage, this.fieldWidth - this.fielders.runnerX - 19 + offsetX, this.fielders.runnerY + offsetY, 19, this.runnerImage.getHeight(), 0, 0, 1);
        }
    }

    // Draws the batsman, waiting or playing a shot, mirrored for the other hand
    private void drawBatter(Graphics g, int offsetX, int offsetY)
    {
        g.translate(offsetX, offsetY);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        
        if (this.batterHand == 2)
        {
            // Fielders states 0, 10, 12 and 13 show the idle pose. In other states the shot frame
            // is drawn only while swinging, and nothing is drawn between swings.
            if (this.fielders.state != 0 && this.fielders.state != 10 && this.fielders.state != 13 && this.fielders.state != 12)
            {
                if (this.fielders.swinging)
                {
                    if (this.batsmanImage != null)
                    {
                        this.batsmanImage = null;
                    }
                    if (this.batterImage == null)
                    {
                        this.batterImage = this.batsmanImageFor(this.fielders.imageIndex);
                    }
                    if (this.fielders.frame >= 0)
                    {
                        int x = this.fielders.batterX + Fielders.frameOffsetX[this.fielders.frame];
                        int y = this.fielders.batterY + Fielders.frameOffsetY[this.fielders.frame];
                        this.drawImageClipped(g, x, y, Fielders.frameWidths[Fielders.frameSequence[this.fielders.frame]], Fielders.frameHeights[Fielders.frameSequence[this.fielders.frame]], Fielders.frameSourceX[Fielders.frameSequence[this.fielders.frame]], 
                            Fielders.frameSourceY[Fielders.frameSequence[this.fielders.frame]], this.batterImage, 0);
                    }
                    else
                    {
                        byte x = this.fielders.batterX;
                        byte y = this.fielders.batterY;
                        // A negative shot frame falls back to the frame at index restFrame.
                        this.drawImageClipped(g, x, y, Fielders.frameWidths[this.restFrame], Fielders.frameHeights[this.restFrame], Fielders.frameSourceX[this.restFrame], Fielders.frameSourceY[this.restFrame], 
                            this.batterImage, 0);
                    }
                }
            }
            else
            {
                // Waiting for the ball
                if (this.batterImage != null)
                {
                    this.batterImage = null;
                }
                if (this.batsmanImage == null)
                {
                    this.batsmanImage = this.batsmanImageFor((byte)0);
                }
                // The idle pose switches between two cells of batsman.png by batterPhase. Phase 1
                // is 21 pixels further right in the sheet.
                int x = this.fielders.batterX + this.idleOffsetX[this.batterPhase];
                byte y = this.fielders.batterY;
                this.drawImageClipped(g, x, y, this.idleWidths[this.batterPhase], this.idleHeights[this.batterPhase], this.idleSourceX[this.batterPhase], 0, this.batsmanImage, 0);
            }
        }
        else if (this.fielders.state != 0 && this.fielders.state != 10 && this.fielders.state != 13 && this.fielders.state != 12)
        {
            if (this.fielders.swinging)
            {
                if (this.batsmanImage != null)
                {
                    this.batsmanImage = null;
                }
                if (this.batterImage == null)
                {
                    this.batterImage = this.batsmanImageFor(this.fielders.imageIndex);
                }
                if (this.fielders.frame >= 0)
                {
                    // Same mirror rule as the bowler: x = 128 - (batterX + frame offset) - cell
                    // width.
                    int x = this.fieldWidth - (this.fielders.batterX + Fielders.frameOffsetX[this.fielders.frame]) - Fielders.frameWidths[Fielders.frameSequence[this.fielders.frame]];
                    int y = this.fielders.batterY + Fielders.frameOffsetY[this.fielders.frame];
                    this.drawImageClipped(g, x, y, Fielders.frameWidths[Fielders.frameSequence[this.fielders.frame]], Fielders.frameHeights[Fielders.frameSequence[this.fielders.frame]], Fielders.frameSourceX[Fielders.frameSequence[this.fielders.frame]], 
                        Fielders.frameSourceY[Fielders.frameSequence[this.fielders.frame]], this.batterImage, 8192);
                }
                else
                {
                    int x = this.fieldWidth - this.fielders.batterX - Fielders.frameWidths[this.restFrame];
                    byte y = this.fielders.batterY;
                    this.drawImageClipped(g, x, y, Fielders.frameWidths[this.restFrame], Fielders.frameHeights[this.restFrame], Fielders.frameSourceX[this.restFrame], Fielders.frameSourceY[this.restFrame], this.batterImage, 8192);
                }
            }
        }
        else
        {
            if (this.batterImage != null)
            {
                this.batterImage = null;
            }
            if (this.batsmanImage == null)
            {
                this.batsmanImage = this.batsmanImageFor((byte)0);
            }
            // The idle pose is mirrored by subtracting both its width and its offset from
            // fieldWidth, so phase 1 (width 20, offset 0) lands at 108 - batterX.
            int x = this.fieldWidth - this.fielders.batterX - this.idleWidths[this.batterPhase] - this.idleOffsetX[this.batterPhase];
            byte y = this.fielders.batterY;
            this.drawImageClipped(g, x, y, this.idleWidths[this.batterPhase], this.idleHeights[this.batterPhase], this.idleSourceX[this.batterPhase], 0, this.batsmanImage, 8192);
        }
        g.translate(-offsetX, -offsetY);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
    }

    // Draws the stumps, broken or standing
    private void drawStumps(Graphics g, int x, int y)
    {
        g.translate(x, y);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        // Broken stumps draw one standing stump and pieces scattered to its left. Otherwise three
        // stumps stand at x 61 to 62, 65 to 66 and 69 to 70 with the bails across the top.
        if (Innings.stumpsBroken)
        {
            g.setColor(16777113);
            g.fillRect(70, 18, 1, 23);
            g.fillRect(45, 32, 2, 1);
            g.fillRect(47, 33, 3, 1);
            g.fillRect(50, 34, 2, 1);
            g.fillRect(56, 35, 2, 1);
            g.fillRect(59, 30, 1, 1);
            g.fillRect(60, 32, 1, 1);
            g.fillRect(62, 31, 1, 1);
            g.setColor(this.whiteColor);
            g.fillRect(69, 18, 1, 23);
            g.fillRect(47, 31, 1, 1);
            g.fillRect(45, 33, 2, 1);
            g.fillRect(47, 34, 2, 1);
            g.fillRect(53, 35, 3, 1);
            g.fillRect(56, 36, 2, 1);
            g.fillRect(58, 30, 1, 1);
            g.fillRect(59, 31, 1, 1);
            g.fillRect(60, 33, 1, 1);
            g.fillRect(61, 34, 1, 1);
            g.fillRect(62, 35, 1, 1);
            g.setColor(153);
            g.fillRect(70, 27, 1, 5);
            g.fillRect(52, 34, 1, 1);
            g.fillRect(61, 33, 1, 1);
            g.fillRect(62, 34, 1, 1);
        }
        else
        {
            g.setColor(16777113);
            g.fillRect(62, 18, 1, 23);
            g.fillRect(66, 18, 1, 23);
            g.fillRect(70, 18, 1, 23);
            g.setColor(this.whiteColor);
            g.fillRect(61, 18, 1, 23);
            g.fillRect(65, 18, 1, 23);
            g.fillRect(69, 18, 1, 23);
            g.fillRect(62, 17, 8, 1);
            g.setColor(153);
            g.fillRect(62, 27, 1, 5);
            g.fillRect(66, 27, 1, 5);
            g.fillRect(70, 27, 1, 5);
        }
        g.translate(-x, -y);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
    }


    // Draws the score box at the top and the overs bar at the bottom
    private void drawHud(Graphics g)
    {
        byte tx = (byte)g.getTranslateX();
        byte ty = (byte)g.getTranslateY();
        g.translate(-tx, -ty);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        g.setColor(this.accentColor);
        g.fillRect(1, 1, 48, 17);
        g.setColor(this.backColor);
        g.fillRect(18, 2, 30, 7);
        g.fillRect(2, 10, 46, 7);
        if (this.userSide == 1)
        {
            this.drawText(g, 0, this.teamCodes[this.userTeam], 2, 2, 20);
        }
        else
        {
            this.drawText(g, 0, this.teamCodes[this.oppTeam], 2, 2, 20);
        }

        this.drawText(g, 0, "" + this.totalRuns + "/" + this.wickets, 20, 2, 20);
        if (this.targetShown)
        {
            this.drawText(g, 0, "TAR - " + (this.target + 1), 5, 10, 20);
        }
        int barY = this.screenHeight - 17;
        g.setColor(this.accentColor);
        g.fillRect(0, barY, this.screenWidth, 9);
        g.setColor(this.backColor);
        g.fillRect(0, barY + 1, this.screenWidth, 7);
        g.setColor(this.whiteColor);
        g.fillRect(0, barY + 1, 29, 7);
        this.drawText(g, 0, "OVERS", 3, barY + 1, 20);
        // A completed over still shows 6 balls, so it is drawn as the next whole over: 3 overs and
        // 6 balls reads "4.0".
        if (Innings.balls == 6)
        {
            this.drawText(g, 0, "" + (Innings.overs + 1) + ".0", 40, barY + 1, 20);
        }
        else
        {
            this.drawText(g, 0, "" + Innings.overs + "." + Innings.balls, 40, barY + 1, 20);
        }
        // The meter is hidden only while the top-down view follows a struck ball.
        if (!this.innings.fieldViewActive || !this.fielders.ballHit)
        {
            this.drawMeter(g, this.screenWidth - 38, 1);
        }
        if (this.bannerDone && this.bannerFrame > 0)
        {
            this.drawSoftKeys(g, "Skip", "");
        }
        else
        {
            this.drawSoftKeys(g, "Menu", "options");
        }
        g.setColor(this.accentColor);
        g.fillRect(0, barY + 8, this.screenWidth, 1);
        g.translate(tx, ty);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
    }

    // Fills the playfield background
    private void clearBackground(Graphics g)
    {
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        g.setColor(this.greenColor);
        g.fillRect(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
    }

    // Draws the keypad number of the shot zone beside the pitch marker
    private void drawShotZone(Graphics g, int x, int y)
    {
        byte zone;
        int orientationOffset = -5;

        // Zone 0 means no new zone, and the last one drawn is reused. Zones 1, 4 and 7 put the box
        // 15 pixels left, 3, 6 and 9 put it 5 pixels right, and 2, 5 and 8 use -5, matching the
        // keypad's columns.
        if ((zone = this.innings.shotZone) == 0)
        {
            zone = this.shotIndex;
        }

        if ((zone + 2) % 3 == 0)
        {
            orientationOffset = -15;
        } 
        else if (zone % 3 == 0)
        {
            orientationOffset = 5;
        }

        g.setColor(this.barColor);
        g.fillRect(x + orientationOffset, y, 10, 11);
        g.setColor(6710886);
        g.fillRect(x + orientationOffset + 1, y + 1, 8, 9);
        g.setColor(this.backColor);
        g.fillRect(x + orientationOffset + 2, y + 2, 6, 7);
        this.drawText(g, 0, "" + zone, x + 3 + orientationOffset, y + 2, 20);
        this.shotIndex = zone;
    }

    // Shot zone hint while batting automatically
    private void drawShotHint(Graphics g)
    {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(this.clipInsetX, this.clipInsetY);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        if (!this.autoBatting)
        {
            return;
        }
        // The hint is shown from the ball's release through the shot states 2 to 5, next to the
        // pitch marker.
        if (this.innings.state >= 2 && this.innings.state <= 5)
        {
            this.drawShotZone(g, Innings.markerX, Innings.markerY + 5);
        }
        g.translate(-this.clipInsetX, -this.clipInsetY);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
    }

    // Top view of the ground with the fielders, runners and ball
    private void drawStadium(Graphics g)
    {
        byte tx = (byte)g.getTranslateX();
        byte ty = (byte)g.getTranslateY();
        g.translate(-tx, -ty);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        g.fillRect(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);

        if (this.stadiumImage == null)
        {
            this.batterImage = null;
            this.bowlerDrawImage = null;
            this.stadiumImage = CricketCanvas.loadImage("/stadium.png");
        }

        g.setClip(0, 0, this.screenWidth, this.screenHeight << 1);
        g.drawImage(this.stadiumImage, this.screenWidth - this.stadiumImage.getWidth() >> 1, 0, 20);
        g.setColor(0);
        // Runner dots move half a pixel per marker unit: A at 2 is drawn at y 87 + 36 + 1 = 124
        // and at 29 at y 137.
        g.fillRect(59 + this.pitchLeft, 36 + this.pitchTop + animPosA / 2, 2, 2);
        g.fillRect(63 + this.pitchLeft, 36 + this.pitchTop + animPosB / 2, 2, 2);
        g.setColor(this.fielderColor);
        g.fillRect(this.dotX1, this.dotY1, 2, 2);
        g.fillRect(this.dotX2, this.dotY2, 2, 2);

        for (byte i = 0; i < 9; ++i)
        {
            // World positions are divided by scaleX and scaleY, then offset by pitchLeft and
            // pitchTop.
            g.fillRect(this.pitchLeft + WicketKeeper.fielderX[i] / this.scaleX, this.pitchTop + WicketKeeper.fielderY[i] / this.scaleY, 2, 2);
        }

        g.setColor(this.bowlerColor);
        g.fillRect(Innings.shadowX / this.scaleX + this.pitchLeft, Innings.shadowY / this.scaleY + this.pitchTop, 2, 2);
        g.setColor(this.batterColor);
        g.fillRect(this.innings.ballX / this.scaleX + this.pitchLeft, this.innings.ballY / this.scaleY + this.pitchTop, 2, 2);
        this.drawHud(g);
        g.translate(tx, ty);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.getWidth() + this.clipInsetX, this.getHeight() + this.clipInsetY);
    }

    // Draws the match screen for the current play state
    private void drawGame(Graphics g)
    {
        this.inGame = false;
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.translate(this.clipInsetX, this.clipInsetY);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        // Three views. A struck ball in field-view mode shows the top-down ground, states 10 to 13
        // follow the ball across the grid, and every other state draws the pitch-side scene.
        if (this.innings.fieldViewActive && this.fielders.ballHit && this.innings.state != 9)
        {
            pause(40);
            this.drawStadium(g);
            this.drawHud(g);
            return;
        }
        if ((this.innings.state == 10 || this.innings.state == 11 || this.innings.state == 12 || this.innings.state == 13) && this.fielders.ballHit)
        {
            if (!this.innings.fieldViewActive && (this.innings.state == 10 || this.innings.state == 11 || this.innings.state == 12 || this.innings.state == 13))
            {
                if (this.innings.state != 11 && this.innings.state != 13)
                {
                    g.setColor(95, 81, 42);
                    g.fillRect(Innings.shadowX - this.innings.cameraX, Innings.shadowY - this.innings.cameraY, 4, 2);
                    if (this.innings.ballFrame)
                    {
                        this.drawImageClipped(g, this.innings.ballX - this.innings.cameraX, this.innings.ballY - this.innings.cameraY, 4, 4, 0, 0, this.ballImage, 0);
                    }
                    else
                    {
                        this.drawImageClipped(g, this.innings.ballX - this.innings.cameraX, this.innings.ballY - this.innings.cameraY, 4, 4, 4, 0, this.ballImage, 0);
                    }
                }
                // The bowler is drawn only when grid tile (3, 3) lies in the visible 2 by 2
                // window. Each neighbouring tile position shifts him by 128 pixels.
                if (this.innings.tileX == 3 && this.innings.tileY == 3)
                {
                    this.drawBowlerSprite(g, -this.innings.scrollX, -this.innings.scrollY);
                }
                else if (this.innings.tileX + 1 == 3 && this.innings.tileY == 3)
                {
                    this.drawBowlerSprite(g, -this.innings.scrollX + 128, -this.innings.scrollY);
                }
                else if (this.innings.tileX == 3 && this.innings.tileY + 1 == 3)
                {
                    this.drawBowlerSprite(g, -this.innings.scrollX, -this.innings.scrollY + 128);
                }
                else if (this.innings.tileX + 1 == 3 && this.innings.tileY + 1 == 3)
                {
                    this.drawBowlerSprite(g, -this.innings.scrollX + 128, -this.innings.scrollY + 128);
                }
                this.drawHud(g);
            }
        }
        else
        {
            this.clearBackground(g);
            if (this.pitchImage == null)
            {
                this.stadiumImage = null;
                this.pitchImage = CricketCanvas.loadImage("/pitch.png");
            }

            g.drawImage(this.pitchImage, this.screenWidth / 2 - this.pitchImage.getWidth() / 2 - this.clipInsetX, 37 - this.clipInsetY + 16, 20);
            this.drawHud(g);
            if (this.keeper.visible)
            {
                this.drawKeeper(g, 0, 0);
            }
            this.drawStumps(g, 0, 0);
            if (this.fielders.visible)
            {
                this.drawBatter(g, 0, 0);
            }
            this.drawRunner(g, 0, 10);
            if (this.innings.bowlerVisible)
            {
                if (this.ballImage == null)
                {
                    this.ballImage = CricketCanvas.loadImage("/balls.png");
                }

                // Pitch marker while aiming
                if (this.innings.state == 1)
                {
                    // markerStep stops at 8. Steps 1 to 5 draw a shrinking ring, 26 by 16 at step
                    // 1 down to 10 by 8 at step 5. From step 6 the marker stays 10 by 6 and is
                    // filled on even steps, so it blinks.
                    if (this.innings.markerStep > 8)
                    {
                        this.innings.markerStep = 8;
                    }
                    if (this.innings.markerStep > 5)
                    {
                        if (this.innings.markerStep % 2 == 0)
                        {
                            g.setColor(14290955);
                            g.fillRoundRect(Innings.markerX - 4, Innings.markerY - 2, 10, 6, 10, 6);
                        }
                        g.setColor(this.whiteColor);
                        g.drawRoundRect(Innings.markerX - 4, Innings.markerY - 2, 10, 6, 10, 6);
                    } else if (this.innings.markerStep > 0)
                    {
                        g.setColor(this.whiteColor);
                        g.drawRoundRect(Innings.markerX - 14 + this.innings.markerStep * 2, Innings.markerY - 7 + this.innings.markerStep, 30 - this.innings.markerStep * 4, 18 - this.innings.markerStep * 2, 30 - this.innings.markerStep * 4, 18 - this.innings.markerStep * 2);
                    }
                }
                if (this.innings.state >= 2 && this.innings.state <= 5)
                {
                    g.setColor(14290955);
                    g.fillRoundRect(Innings.markerX - 4, Innings.markerY - 2, 10, 6, 10, 6);
                    g.setColor(this.whiteColor);
                    g.drawRoundRect(Innings.markerX - 4, Innings.markerY - 2, 10, 6, 10, 6);
                }
                if (this.innings.state != 3)
                {
                    if (this.innings.state == 4 || this.innings.state == 5 || this.innings.state == 7 || this.innings.state == 10)
                    {
                        if (this.innings.state != 10)
                        {
                            g.setColor(6246698);
                            g.fillRect(Innings.shadowX, Innings.shadowY, 4, 2);
                            this.drawImageClipped(g, this.innings.ballX, this.innings.ballY, 4, 4, 0, 0, this.ballImage, 0);
                        }
                        this.drawBowlerSprite(g, 0, 0);
                    } else if (this.innings.state == 9 || this.innings.state == 15 || this.innings.state == 6 || this.innings.state == 16)
                    {
                        this.ballDead = true;
                        if (this.innings.state == 9 && this.fielders.state != 12 && !this.innings.ballHidden)
                        {
                            g.setColor(6246698);
                            g.fillRect(Innings.shadowX, Innings.shadowY, 4, 2);
                            this.drawImageClipped(g, this.innings.ballX, this.innings.ballY, 4, 4, 0, 0, this.ballImage, 0);
                        }
                        this.drawBowlerSprite(g, 0, 0);
                    }
                } else
                {
                    this.drawBowlerSprite(g, 0, 0);
                }
            }
            this.drawUmpire(g, 0, 0);
            // Banners run only in states 9 and 6. The duck is drawn on top of the out banner while
            // it is flagged.
            if (this.innings.state == 9 || this.innings.state == 6)
            {
                if (this.innings.fourHit)
                {
                    this.drawBanner(g, "FOUR RUNS !!!");
                }
                if (this.innings.sixHit)
                {
                    this.drawBanner(g, "SIX RUNS !!!");
                }
                if (this.innings.batterOut)
                {
                    this.drawBanner(g, "THAT'S OUT !!!");
                    if (this.innings.duckShown)
                    {
                        this.drawDuck(g);
                    }
                }
                if (this.innings.overEnded)
                {
                    this.drawBanner(g, "");
                }
            }
            this.drawHud(g);
        }
        if (this.innings.state != 10 && this.innings.state != 11 && this.innings.state != 12 && this.innings.state != 13 && this.userSide == 1)
        {
            this.drawShotHint(g);
        }
        this.drawHud(g);
        g.translate(-this.clipInsetX, -this.clipInsetY);
        g.setClip(-this.clipInsetX, -this.clipInsetY, this.screenWidth + this.clipInsetX, this.screenHeight + this.clipInsetY);
        // "PRESS 5" or "FREE HIT" notice
        if (this.ballDead || this.innings.freeHit)
        {
            System.gc();
            g.setClip(-g.getTranslateX(), -g.getTranslateY(), this.screenWidth + g.getTranslateX(), this.screenHeight + g.getTranslateY());
            g.setColor(this.accentColor);
            g.fillRoundRect(68 - g.getTranslateX() - 67, 1 - g.getTranslateY() + 18, 48, 11, 0, 0);
            g.setColor(6710886);
            g.fillRoundRect(69 - g.getTranslateX() - 67, 2 - g.getTranslateY() + 18, 46, 9, 0, 0);
            g.setColor(this.backColor);
            g.fillRoundRect(70 - g.getTranslateX() - 67, 3 - g.getTranslateY() + 18, 44, 7, 0, 0);
            if (this.ballDead)
            {
                this.drawText(g, 0, "PRESS 5", 73 - g.getTranslateX() - 67 + 2, 5 - g.getTranslateY() + 18 - 2, 20);
            }
            else
            {
                this.drawText(g, 0, "FREE HIT", 73 - g.getTranslateX() - 67, 5 - g.getTranslateY() + 18 - 2, 20);
            }
            this.ballDead = false;
        }
    }
}
