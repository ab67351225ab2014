import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the menu and boundary MIDI tracks through one shared static player. Track 0 is the menu
 * loop and track 2 the boundary jingle; any other id loads nothing.
 */
public final class MusicPlayer implements PlayerListener {
   public CricketCanvas game;
   public int trackId = -1;
   public Player menuPlayer;
   public Player boundaryPlayer;
   public static Player activePlayer;
   private boolean idle = true;
   // The resource stream of the player created last, closed with that player
   private InputStream trackStream;

   public MusicPlayer(CricketCanvas canvas) {
      this.game = canvas;
   }

   private synchronized void play(int track) {
      // Restarting the track that is already playing is skipped
      boolean sameTrack = this.trackId == track && this.trackId != -1;
      // Stopping closes the active player and drops both cached ones, so switching tracks always
      // reloads the new one from its resource.
      if(!this.idle && !sameTrack) {
         this.stop();
      }

      this.trackId = track;
      // Runs even for the same track, which rewinds a non-menu track to the start without
      // restarting it.
      this.loadTrack(track);
      if(!sameTrack) {
         this.idle = false;
         if(track == 0) {
            activePlayer = this.menuPlayer;
         } else if(track == 2) {
            activePlayer = this.boundaryPlayer;
         }

         // An unknown track id or a failed load leaves no player, so nothing is started.
         if(activePlayer == null) {
            return;
         }

         activePlayer.addPlayerListener(this);

         try {
            activePlayer.start();
         } catch(Exception e) {
            // A player that fails to start is torn down so the next call begins from idle.
            this.stop();
         }
      }

   }

   public final void playTrack(int track) {
      if(this.game.soundEnabled) {
         this.play(track);
      }

   }

   /**
    * Creates the player for the track on first use and makes it the active one. The returned
    * stream is only set when a player was created here, and is null otherwise.
    */
   private synchronized InputStream loadTrack(int track) {
      // Frees heap before a MIDI player is realized and prefetched on a small device.
      System.gc();
      InputStream stream = null;

      try {
         switch(track) {
         case 0:
            if(this.menuPlayer == null) {
               this.trackStream = stream = this.getClass().getResourceAsStream("/menu.mid");
               this.menuPlayer = Manager.createPlayer(stream, "audio/midi");
               this.menuPlayer.realize();
               // A loop count of -1 repeats the menu music until it is stopped.
               this.menuPlayer.setLoopCount(-1);
               this.menuPlayer.prefetch();
            }

            if(this.menuPlayer != null) {
               activePlayer = this.menuPlayer;
            }
            break;
         case 2:
            if(this.boundaryPlayer == null) {
               this.trackStream = stream = this.getClass().getResourceAsStream("/boundary.mid");
               this.boundaryPlayer = Manager.createPlayer(stream, "audio/midi");
               this.boundaryPlayer.realize();
               this.boundaryPlayer.prefetch();
            }

            if(this.boundaryPlayer != null) {
               activePlayer = this.boundaryPlayer;
            }
            break;
         default:
            break;
         }

         // Only the looping menu track keeps its position
         if(activePlayer != null && track != 0) {
            activePlayer.setMediaTime(0L);
         }
      } catch (Exception e) {
         // Any load failure resets the state, so the next request tries again from scratch. A
         // player that failed half built is made the active one, so that stop releases it too.
         this.trackId = -1;
         if(activePlayer == null) {
            activePlayer = track == 0 ? this.menuPlayer : this.boundaryPlayer;
         }

         this.stop();
      }

      return stream;
   }

   public final synchronized void stop() {
      if(activePlayer != null) {
         try {
            // A player may have no volume control
            VolumeControl volume;
            if((volume = (VolumeControl)activePlayer.getControl("VolumeControl")) != null) {
               volume.setLevel(0);
            }

            activePlayer.stop();
            activePlayer.deallocate();
            activePlayer.close();
            if(this.trackStream != null) {
               this.trackStream.close();
               this.trackStream = null;
            }

            // Both cached players are dropped, not just the active one, so each later play
            // recreates its player.
            this.boundaryPlayer = null;
            this.menuPlayer = null;
         } catch (Exception e) {
         }

         // This runs even when the teardown throws, so the object never stays marked busy.
         this.idle = true;
         activePlayer = null;
      }

      // Cleared even with no active player, so the next play is never taken as a repeat.
      this.trackId = -1;
   }

   public final void playerUpdate(Player player, String event, Object data) {
      // The looping menu track is left alone. A finished one-shot track releases its player.
      if(event.equals("endOfMedia") && this.trackId != 0) {
         this.stop();
      }

   }
}
