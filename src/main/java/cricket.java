/*
 * Runs the game as a MIDlet and turns menu choices into state changes on the shared CricketCanvas.
 * The constructor builds the canvas, opens the "T20" record store and reads the saved auto-batting
 * flag into the canvas before it shows the canvas. Each sel_ and select method maps an option
 * index to new values of the canvas's screenName and flags and of this class's currentScreen.
 * Screen changes are therefore driven by these strings, with no call between handlers.
 * saveSettings writes the auto-batting flag back when the app is destroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

public class cricket extends MIDlet {
   public Display display;
   public CricketCanvas game;
   /**
    * Holds the name of the current screen. This class sets it to "logo", "about", "form",
    * "canvas", "menu" or "stats", alongside the canvas's own screenName.
    */
   public String currentScreen = "";
   /**
    * Stays null if opening the store fails in the constructor, and then saveSettings and
    * loadSettings both return at once.
    */
   public RecordStore recordStore;
   /**
    * When false, option 0 of select starts play directly instead of opening the in-game menu. Both
    * after-over paths that continue to the next over set it back to false.
    */
   public boolean gameStarted;
   /**
    * This field and the five below are filled from application properties in startApp. Only
    * version is shown, on the about screen.
    */
   public String version;
   public String midletname;
   public String vendor;
   public String published_by;
   public String publisher_url;
   public String support;

   public cricket() {
      // The canvas is created before the store is read, because loadSettings writes its result
      // into game.autoBatting.
      this.game = new CricketCanvas(this);

      try {
         // Passing true creates the store when it doesn't exist yet. Any failure here or in
         // loadSettings is swallowed, so the canvas keeps its default auto-batting value.
         this.recordStore = RecordStore.openRecordStore("T20", true);
         this.loadSettings();
      } catch (Exception e) {
      }

      // Runs after the settings load, so the subsystems see the stored auto-batting value.
      this.game.initializeSubsystems();
      this.currentScreen = "logo";
      this.game.loadFontImages();
      this.display = Display.getDisplay(this);
      this.display.setCurrent(this.game);
   }

   public final void startApp() throws MIDletStateChangeException {
      // getAppProperty returns null for a key that is absent, so each of these fields may stay
      // null.
      this.version = this.getAppProperty("MIDlet-Version");
      this.midletname = this.getAppProperty("MIDlet-Name");
      this.vendor = this.getAppProperty("MIDlet-Vendor");
      this.published_by = this.getAppProperty("Published-by");
      this.publisher_url = this.getAppProperty("Publisher-url");
      this.support = this.getAppProperty("Support");
   }

   public final void pauseApp() {
   }

   public final void destroyApp(boolean unconditional) {
      // saveSettings catches its own failures, so keepRunning is still cleared when saving fails.
      try {
         this.saveSettings();
         this.game.keepRunning = false;
      } catch (Exception e) {
      }

   }

   public void saveSettings() {
      if(this.recordStore == null) {
         return;
      }

      String value;
      // The labeled block picks the text to store. A true autoBatting breaks out with "true",
      // while a false one falls out of the try and takes "false". If closing, deleting or
      // reopening throws, the method returns without writing anything.
      pickValue: {
         try {
            // The store is deleted and recreated, so the only record written is the one added
            // below as record 1. An open store can't be deleted, so it is closed first.
            this.recordStore.closeRecordStore();
            RecordStore.deleteRecordStore("T20");
            this.recordStore = RecordStore.openRecordStore("T20", true);
            if(this.game.autoBatting) {
               value = "true";
               break pickValue;
            }
         } catch (Exception e) {
            return;
         }

         value = "false";
      }

      // The value is plain ASCII text, so loadSettings can rebuild it with new String and compare
      // it to "true".
      byte[] bytes = value.getBytes();

      try {
         // The store was just recreated, so it is empty and this adds the record. setRecord covers
         // a store that still has records. The store is closed once written.
         if(this.recordStore.getNumRecords() <= 0) {
            this.recordStore.addRecord(bytes, 0, bytes.length);
         } else {
            this.recordStore.setRecord(1, bytes, 0, bytes.length);
         }

         this.recordStore.closeRecordStore();
      } catch (Exception e) {
      }

   }

   public void loadSettings() {
      if(this.recordStore == null) {
         return;
      }

      try {
         // Reads only record 1. A missing record or a closed store throws, which leaves
         // autoBatting unchanged. Any stored text other than exactly "true" sets it to false.
         byte[] record = this.recordStore.getRecord(1);
         if((new String(record)).equals("true")) {
            this.game.autoBatting = true;
            return;
         }

         this.game.autoBatting = false;
      } catch (Exception e) {
      }

   }

   /**
    * Maps an option index to a main-menu action. The indices are 0 play or resume, 1 continue or
    * new game, 2 settings, 3 help, 4 about and 5 exit. For example, with no continue entry on the
    * main menu, a pick of row 3 becomes option 4 and opens the about screen. The shift applies
    * only when screenName is "main menu".
    */
   public void select(int option, boolean continueShown) {
      // Without the continue entry the main menu items are shifted by one
      if(!continueShown && this.game.screenName.equals("main menu")) {
         ++option;
      }

      if(option == 4) {
         // The about screen starts from an empty text list. Dropping the logo and resetting the
         // scroll offset, line count and line array lets each wrapHelpText call below append
         // wrapped lines from the top.
         this.game.logoImage = null;
         this.currentScreen = "about";
         this.game.scrollOffset = 0;
         this.game.helpLineCount = 0;
         this.game.helpLines = null;
         this.game.wrapHelpText("Ind Vs Aus Cricket 10");
         this.game.wrapHelpText("The game and all its assets are the property of Acme Studio. No part of the game may be copied, reproduced or distributed without the prior written permission of Acme Studio.");
         this.game.wrapHelpText("© Acme Studio.");
         this.game.wrapHelpText("All rights reserved.");
         this.game.wrapHelpText("Developed and distributed by: Acme Studio.");
         this.game.wrapHelpText("URL: www.acmestudio.example");
         this.game.wrapHelpText("Support: support@acmestudio.example");
         this.game.wrapHelpText("");
         // If the MIDlet-Version property was absent, StringBuffer appends the text "null" here.
         this.game.wrapHelpText(new StringBuffer().append("Version: ").append(this.version).toString());
         this.game.wrapHelpText("");
         this.game.wrapHelpText("");
         this.game.wrapHelpText("Credits:");
         this.game.wrapHelpText("DIRECTOR PRODUCTION & DELIVERY");
         this.game.wrapHelpText("Alex Adams");
         this.game.wrapHelpText("");
         this.game.wrapHelpText("DEPLOYMENT MANAGER");
         this.game.wrapHelpText("Blair Brooks");
         this.game.wrapHelpText("");
         this.game.wrapHelpText("ASSOCIATE PRODUCERS");
         this.game.wrapHelpText("Casey Clark");
         this.game.wrapHelpText("Drew Dalton");
         this.game.wrapHelpText("");
         this.game.wrapHelpText("PROGRAMMERS");
         this.game.wrapHelpText("Emery Ellis");
         this.game.wrapHelpText("Finley Ford");
         this.game.wrapHelpText("Gray Grant");
         this.game.wrapHelpText("Harper Hale");
         this.game.wrapHelpText("Indy Irwin");
         this.game.wrapHelpText("Jules Jensen");
         this.game.wrapHelpText("Kai Keller");
         this.game.wrapHelpText("Lane Lowe");
         this.game.wrapHelpText("");
         this.game.wrapHelpText("GRAPHIC ARTISTS");
         this.game.wrapHelpText("Morgan Moss");
         this.game.wrapHelpText("Noel Nash");
         this.game.wrapHelpText("Oakley Owens");
         this.game.wrapHelpText("");
         this.game.wrapHelpText("QA MANAGER");
         this.game.wrapHelpText("Parker Price");
         this.game.wrapHelpText("");
         this.game.wrapHelpText("QA LEAD");
         this.game.wrapHelpText("Quinn Quade");
         this.game.wrapHelpText("");
         this.game.wrapHelpText("QUALITY ASSURANCE");
         this.game.wrapHelpText("Reese Rowe");
         this.game.wrapHelpText("Sage Sloan");
         this.game.wrapHelpText("Taylor Tate");
         this.game.wrapHelpText("Uma Upton");
         this.game.wrapHelpText("Val Vance");
         this.game.wrapHelpText("Wren Wade");
         this.game.wrapHelpText("Yael Young");
      } else if(option == 3) {
         this.game.logoImage = null;
         // Builds the help screen the same way as the about screen: it clears the logo and the
         // text, then appends each rule line in display order.
         this.currentScreen = "form";
         this.game.scrollOffset = 0;
         this.game.helpLineCount = 0;
         this.game.helpLines = null;
         this.game.wrapHelpText("GAME MODES");
         this.game.wrapHelpText("");
         this.game.wrapHelpText("Quick Game:");
         this.game.wrapHelpText("Play as India or Australia and steer your team to victory in this single match cricket bonanza.");
         this.game.wrapHelpText("GAME RULES");
         this.game.wrapHelpText(" ");
         this.game.wrapHelpText("1. Free Hit - If the bowler bowls a no-ball, then the next delivery will be a free hit for the facing batsman. The batsman cannot be dismissed off the free hit, except being run out.");
         this.game.wrapHelpText(" ");
         this.game.wrapHelpText("2. Bowler\'s Quota - Bowlers are allowed to bowl as per the following rules - ");
         this.game.wrapHelpText("For a  5 Overs Game - Each bowler can bowl a maximum of 1 over");
         this.game.wrapHelpText("For a 10 Overs Game - Each bowler can bowl a maximum of 2 overs");
         this.game.wrapHelpText("For a 20 Overs Game - Each bowler can bowl a maximum of 4 overs");
         this.game.wrapHelpText("For a 50 Overs Game - Each bowler can bowl a maximum of 10 overs");
         this.game.wrapHelpText(" ");
         this.game.wrapHelpText("FIELD SETTING RULES");
         this.game.wrapHelpText(" ");
         this.game.wrapHelpText("The game has 4 different Field Settings such as Aggressive 1, Aggressive 2, Defensive 1 AND Defensive 2.");
         this.game.wrapHelpText(" ");
         this.game.wrapHelpText("For a  5 Overs Game - The player can change the Field Settings to Aggressive 1 or Aggressive 2   during the 1st Over. After the 1st Over, it can be changed to Defensive 1 or Defensive 2.");
         this.game.wrapHelpText("For a 10 Overs Game - The player can change the Field Settings to Aggressive 1 or Aggressive 2 till the end of Over 2. Thereafter, it can be changed to Defensive 1 or Defensive 2.");
         this.game.wrapHelpText("For a 20 Overs Game - The player can change the Field Settings to Aggressive 1 or Aggressive 2 till the end of Over 4. Thereafter, it can be changed to Defensive 1 or Defensive 2.");
         this.game.wrapHelpText("For a 50 Overs Game - The player can change the Field Settings to Aggressive 1 or Aggressive 2 till the end of Over 10. Thereafter, it can be changed to Defensive 1 or Defensive 2.");
         this.game.wrapHelpText(" ");
         this.game.wrapHelpText("BATTING CONTROLS");
         this.game.wrapHelpText(" ");
         this.game.wrapHelpText("KEY 1 - Square Cut");
         this.game.wrapHelpText("KEY 2 / NAVIGATION KEY");
         this.game.wrapHelpText("UP - Backfoot Defence");
         this.game.wrapHelpText("KEY 3 - Hook");
         this.game.wrapHelpText("KEY 4 / NAVIGATION KEY");
         this.game.wrapHelpText("LEFT - Square Drive");
         this.game.wrapHelpText("KEY 5 / CENTRAL NAVIGATION KEY -");
         this.game.wrapHelpText("Frontfoot Defence");
         this.game.wrapHelpText("KEY 6 /NAVIGATION KEY");
         this.game.wrapHelpText("RIGHT - Sweep");
         this.game.wrapHelpText("KEY 7 - Advance Offdrive");
         this.game.wrapHelpText("KEY 8 / NAVIGATION KEY");
         this.game.wrapHelpText("DOWN - Straight Drive");
         this.game.wrapHelpText("KEY 9 - Advance Ondrive");
         this.game.wrapHelpText("KEY 5 / CENTRAL NAVIGATION ");
         this.game.wrapHelpText("KEY- Running Between Wickets");
         this.game.wrapHelpText("  ");
         this.game.wrapHelpText("BATTING AUTO / MANUAL - BATTING GUIDELINES");
         this.game.wrapHelpText("AUTO - Automated ideal shot and position");
         this.game.wrapHelpText("MANUAL - User controlled position and shot");
         this.game.wrapHelpText(" ");
         this.game.wrapHelpText("BOWLING CONTROLS");
         this.game.wrapHelpText(" ");
         this.game.wrapHelpText("KEY 2 / NAVIGATION KEY");
         this.game.wrapHelpText("UP - Move the marker up");
         this.game.wrapHelpText("KEY 8 / NAVIGATION KEY");
         this.game.wrapHelpText("DOWN - Move the marker down");
         this.game.wrapHelpText("KEY 6 / NAVIGATION KEY");
         this.game.wrapHelpText("RIGHT- Move the marker right / adjust swing or spin");
         this.game.wrapHelpText("KEY 4 / NAVIGATION KEY");
         this.game.wrapHelpText("LEFT- Move the marker left / adjust swing or spin");
         this.game.wrapHelpText("KEY 5 / CENTRAL NAVIGATION ");
         this.game.wrapHelpText("KEY -Launch / lock the delivery");
         this.game.wrapHelpText("RSK - To view the Field Settings, Scoreboard, Batting AND Bowling Stats of the ongoing game.");
         this.game.wrapHelpText("LSK - Back to main menu");
         // Asks for a garbage collection after the long help text has been built.
         System.gc();
      } else if(option == 5) {
         // Only sets the screen name. Leaving the app is handled where the canvas reacts to
         // "exit".
         this.game.screenName = "exit";
      } else if(option == 0) {
         // Music is stopped only when sound is on, since the player is started only then.
         if(this.game.soundEnabled) {
            this.game.soundPlayer.stop();
         }

         // Before the game has started, option 0 ends the app if the innings is already over.
         // Otherwise it enters play on the canvas at once.
         if(!this.gameStarted) {
            if(this.game.inningsOver) {
               this.game.screenName = "exit";
               return;
            }

            this.game.screenName = "";
            this.currentScreen = "canvas";
            this.game.gameActive = true;
            this.game.clearImages();
            this.game.pause(80);
            return;
         }

         // The in-game menu depends on state. After an innings it offers the next innings, userSide 1
         // (batting) has three entries, and userSide 2 (bowling) adds "Change Bowler". Any other
         // value keeps the previous items.
         if(this.game.inningsOver) {
            this.game.menuItems = new String[]{"next inning", "statistics", "Quit"};
         } else if(this.game.userSide == 1) {
            this.game.menuItems = new String[]{"next over", "statistics", "Quit"};
         } else if(this.game.userSide == 2) {
            this.game.menuItems = new String[]{"next over", "Change Bowler", "statistics", "Quit"};
         }

         // Images are cleared before the menu screen is set, so the menu draws on a fresh canvas.
         this.game.clearImages();
         this.currentScreen = "menu";
         this.game.screenName = "ingame menu";
      } else if(option == 1) {
         // With a saved game offered, option 1 raises the continue warning instead of starting a
         // new match.
         if(continueShown) {
            this.game.continueWarning = true;
            this.game.screenName = "continue";
            return;
         }

         this.game.clearAllImages();
         this.game.logoImage = null;
         // A new match always puts the user on team index 0 against team index 1 and moves on to
         // the "odi" screen.
         this.game.userTeam = 0;
         this.game.oppTeam = 1;
         this.game.screenName = "odi";
      } else if(option == 2) {
         // Only sets the settings screen name.
         this.game.screenName = "settings";
      }

   }

   /**
    * Finishes match setup and enters play. It loads a team by name through the static
    * CricketCanvas.loadTeam, resets the cursor and updates the game state. Images are cleared
    * before the canvas screen is set.
    */
   public void odi_sel() {
      // Loads the team at userTeam when the user bats (userSide 1) and the one at oppTeam otherwise.
      if(this.game.userSide == 1) {
         // userTeam and oppTeam index into teamNames, so both must be valid indices of that array.
         CricketCanvas.loadTeam(this.game.teamNames[this.game.userTeam]);
      } else {
         CricketCanvas.loadTeam(this.game.teamNames[this.game.oppTeam]);
      }

      this.game.cursor = 0;
      this.game.updateGameState();
      this.game.clearImages();
      this.currentScreen = "canvas";
      System.gc();
   }

   /**
    * Handles the menu shown after an over. When the user bats (userSide 1) the items are next,
    * statistics and quit. Otherwise they are next, optionally Change Bowler, statistics and quit,
    * so the index meaning depends on the item count.
    */
   public void sel_after_over_menu(int option) {
      // The batting-side menu has three fixed items, so option 0 is next, 1 is statistics and 2 is
      // quit.
      if(this.game.userSide == 1) {
         if(option == 0) {
            // Starts the second innings: the first-innings total becomes the target and the sides
            // flips.
            if(this.game.inningsOver && !this.game.matchOver) {
               // The target is copied from totalRuns before resetMatch runs, and the user then
               // bats in the second innings.
               this.game.target = this.game.totalRuns;
               this.game.userSide = 2;
               this.game.resetMatch();
               this.game.targetShown = true;
               this.game.pendingReset = false;
               this.game.clearImages();
               this.game.resetBanner();
               this.currentScreen = "canvas";
               this.game.inningsOver = false;
               // Set twice, once on each side of resetBanner, so the target banner stays on if that
               // call clears it.
               this.game.targetShown = true;
            } else {
               // Continues to the next over. The per-over counters and positions are reset, and
               // then nextOver is called last.
               this.game.clearImages();
               this.game.resetBanner();
               this.currentScreen = "canvas";
               this.game.returnToStatsMenu = false;
               this.game.innings.deliveryIndex = 0;
               // ballsBowled and oversBowled are static on Innings, so clearing them here affects
               // every user of those fields.
               Innings.ballsBowled = 0;
               Innings.oversBowled = 0;
               // Puts the fielders and the keeper back at their fixed start positions for the new
               // over.
               this.game.fielders.moveTo(58, -1);
               this.game.keeper.moveTo(59, 0);
               this.game.innings.strikerSwapped = false;
               // A free hit that is still pending doesn't carry into the new over.
               if(Innings.freeHit) {
                  Innings.freeHit = false;
               }

               this.game.gameActive = true;
               this.game.pendingReset = false;
               this.gameStarted = false;
               // Stores the current total in pendingTotal before nextOver runs.
               this.game.pendingTotal = this.game.totalRuns;
               this.game.nextOver();
            }
         } else if(option == 1) {
            // Opens the statistics submenu with three entries. returnToStatsMenu marks that the
            // user came from the after-over menu.
            this.game.returnToStatsMenu = true;
            this.game.cursor = 0;
            this.game.clearAllImages();
            this.game.screenName = "statistics";
            this.game.menuItems = new String[]{"Batting Stats", "ScoreBoard", "Bowling Stats"};
         } else if(option == 2) {
            this.game.screenName = "quit";
         }
      } else if(option == 0) {
         // Same innings switch as on the batting side, from bowling to batting, with the target
         // taken from the first innings total.
         if(this.game.inningsOver && !this.game.matchOver) {
            this.game.target = this.game.totalRuns;
            // Second-innings switch in the other direction, from bowling (userSide 2) to batting (1).
            this.game.userSide = 1;
            this.game.resetMatch();
            this.game.targetShown = true;
            this.game.pendingReset = false;
            this.game.clearImages();
            this.game.resetBanner();
            this.currentScreen = "canvas";
            this.game.inningsOver = false;
            this.game.targetShown = true;
         } else {
            // Bowling-side version of continuing to the next over. It also moves the innings
            // marker to a fixed position. Unlike the batting path, it clears inningsOver, hides
            // the scores, resets the banner and clears images after nextOver runs.
            this.game.innings.deliveryIndex = 0;
            Innings.ballsBowled = 0;
            Innings.oversBowled = 0;
            this.game.returnToStatsMenu = false;
            this.game.innings.moveTo(61, 77);
            this.game.fielders.moveTo(58, -1);
            this.game.keeper.moveTo(59, 0);
            this.game.innings.strikerSwapped = false;
            if(Innings.freeHit) {
               Innings.freeHit = false;
            }

            this.game.gameActive = true;
            this.game.pendingReset = false;
            this.gameStarted = false;
            this.game.pendingTotal = this.game.totalRuns;
            this.game.nextOver();
            this.game.inningsOver = false;
            CricketCanvas.showingScores = false;
            this.currentScreen = "canvas";
            this.game.resetBanner();
            this.game.clearImages();
         }
      } else if(option == 1) {
         // A three-entry menu has no "Change Bowler" item
         if(this.game.menuItems.length == 3) {
            this.game.cursor = 0;
            this.game.screenName = "statistics";
            this.game.clearAllImages();
            this.game.menuItems = new String[]{"Batting Stats", "ScoreBoard", "Bowling Stats"};
            this.game.returnToStatsMenu = true;
         } else {
            // Change Bowler: it drops the current bowler from the queue and disables the other
            // bowler. It then reloads the user's team and opens bowler selection at the first row
            // of the stats screen.
            this.currentScreen = "stats";
            this.game.clearAllImages();
            this.game.innings.strikerSwapped = false;
            this.game.returnToStatsMenu = false;
            // removeElement matches by equals, so this removes the first queued Integer with the
            // current bowler's number. If that number isn't queued, it does nothing.
            CricketCanvas.bowlerQueue.removeElement(new Integer(this.game.currentBowler));
            CricketCanvas.canBowl[this.game.otherBowler] = false;
            CricketCanvas.bowlerFlags[this.game.otherBowler] = false;
            CricketCanvas.loadTeam(this.game.teamNames[this.game.userTeam]);
            this.game.choosingBowler = true;
            this.game.bowlerCursor = 0;
            this.game.pendingTotal = this.game.totalRuns;
         }
      } else if(option == 2) {
         // Option 2 means quit in the three-entry menu and statistics in the four-entry one.
         if(this.game.menuItems.length == 3) {
            this.game.screenName = "quit";
         } else {
            this.game.cursor = 0;
            this.game.screenName = "statistics";
            this.game.clearAllImages();
            this.game.menuItems = new String[]{"Batting Stats", "ScoreBoard", "Bowling Stats"};
            this.game.returnToStatsMenu = true;
         }
      } else if(option == 3) {
         // Reached only from the four-entry bowling menu, where quit is the fourth item.
         this.game.screenName = "quit";
      }

   }

   public void sel_stats(int option) {
      // The scroll positions and all three view flags are reset first, so at most one flag is on
      // afterwards. For example, option 1 leaves only showingScores true. An index above 2 still
      // opens the stats screen with no view flag set.
      this.game.scoreboardScroll = 0;
      this.game.battingScroll = 0;
      CricketCanvas.showingScores = false;
      CricketCanvas.showingBatting = false;
      CricketCanvas.showingBowling = false;
      if(option == 0) {
         CricketCanvas.showingBatting = true;
      } else if(option == 1) {
         CricketCanvas.showingScores = true;
      } else if(option == 2) {
         CricketCanvas.showingBowling = true;
      }

      this.currentScreen = "stats";
      this.game.clearAllImages();
   }

   /**
    * Handles the options menu. Items 0 to 3 are field setting, scoreboard, batting and bowling.
    * Item 4 is only acted on when the user bowls (userSide 2).
    */
   public void sel_option_menu(int option) {
      // The scroll positions and view flags are reset before every choice, the same way as in
      // sel_stats. Option 0 leaves all flags off and opens the field setting menu.
      this.game.scoreboardScroll = 0;
      this.game.battingScroll = 0;
      CricketCanvas.showingScores = false;
      CricketCanvas.showingBatting = false;
      CricketCanvas.showingBowling = false;
      if(option == 0) {
         this.game.screenName = "field_setting_menu";
         this.game.clearAllImages();
      } else if(option == 1) {
         CricketCanvas.showingScores = true;
         this.currentScreen = "stats";
         this.game.clearAllImages();
      } else if(option == 2) {
         CricketCanvas.showingBatting = true;
         this.currentScreen = "stats";
         this.game.clearAllImages();
      } else if(option == 3) {
         CricketCanvas.showingBowling = true;
         this.currentScreen = "stats";
         this.game.clearAllImages();
      }

      // Option 4 ends any pending free hit, switches the bowling side and resumes play from the
      // first delivery. When the user bats, option 4 does nothing beyond the flag reset above.
      if(this.game.userSide == 2 && option == 4) {
         if(Innings.freeHit) {
            Innings.freeHit = false;
         }

         // Moves the bowler to the other side of the wicket, 1 or 2. Any other value becomes 1.
         if(this.game.bowlingSide == 1) {
            this.game.bowlingSide = 2;
         } else {
            this.game.bowlingSide = 1;
         }

         this.game.innings.deliveryIndex = 0;
         this.game.clearImages();
         this.currentScreen = "canvas";
         this.game.gameActive = true;
      }

   }
}
