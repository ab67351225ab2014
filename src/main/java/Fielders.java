// The batter on strike, his shots, and his partner at the bowler's end
public final class Fielders
{
    public CricketCanvas canvas;
    // Batter and non-striker positions in pitch-view pixels
    public byte batterX;
    public byte batterY;
    public short runnerX;
    public short runnerY;
    // 0 waiting, 1 playing a shot, 12 after a hit
    public int state;
    public boolean swinging;
    /**
     * -1 means no shot is being played. update counts it up from 0 only while swinging is set.
     */
    public int frame = -1;
    // The shot key, which is also the number of its sheet batsman<key>.png
    public byte imageIndex;
    public boolean movingLeft;
    public boolean movingRight;
    public boolean ballHit;
    public boolean visible = true;

    // Every shot sheet holds four 30x46 cells; a shot runs through six frames
    public static byte[] frameSequence =
    {
        0, 1, 2, 3, 3, 2
    };
    public static byte[] frameWidths =
    {
        30, 30, 30, 30
    };
    public static byte[] frameHeights =
    {
        46, 46, 46, 46
    };
    public static short[] frameSourceX =
    {
        0, 30, 60, 90
    };
    public static byte[] frameSourceY =
    {
        0, 0, 0, 0
    };
    public static byte[] frameOffsetX =
    {
        -4, -4, -5, -5, -5, -4
    };
    public static byte[] frameOffsetY =
    {
        -2, -2, -2, -2, -2, -2
    };

    // The frame of the shot in which the bat meets the ball
    private static final int CONTACT_FRAME = 2;
    // The ball is met when its ground position is this close to the crease, and sweetly in the
    // middle part
    public static final int EARLIEST = Innings.CREASE_Y + 10;
    /**
     * The shadow's y falls as the ball nears the crease, so the bat meets it from y 50 down to 36,
     * and sweetly from 46 down to 38.
     */
    public static final int LATEST = Innings.CREASE_Y - 4;
    private static final int SWEET_EARLY = Innings.CREASE_Y + 6;
    private static final int SWEET_LATE = Innings.CREASE_Y - 2;
    // How far from the batter's line a ball can be reached
    private static final int REACH = 14;

    // Direction (about 16 long, x off side negative, y towards the bowler), speed and lift of
    // the shots 1 to 9: square cut, backfoot defence, hook, square drive, frontfoot defence,
    // sweep, advance off drive, straight drive, advance on drive
    private static final byte[] SHOT_DX =
    {
        -16, 0, 14, -14, 0, 15, -7, 0, 7
    };
    private static final byte[] SHOT_DY =
    {
        -2, 16, -8, 8, 16, -5, 15, 16, 15
    };
    private static final byte[] SHOT_SPEED =
    {
        10, 2, 10, 11, 2, 9, 16, 11, 16
    };
    private static final byte[] SHOT_LIFT =
    {
        0, 0, 5, 0, 0, 0, 10, 0, 10
    };

    private boolean computerPlayed;
    private int computerTiming;
    private int lastBallY;

    public Fielders(CricketCanvas canvas)
    {
        this.canvas = canvas;
    }

    // Puts the batter at the crease and the non-striker at the bowler's end for a new ball
    public final void setPosition(int x, int y)
    {
        this.moveTo(x, y);
        this.state = 0;
        this.swinging = false;
        this.frame = -1;
        this.ballHit = false;
        this.movingLeft = false;
        this.movingRight = false;
        this.visible = true;
        this.runnerX = 84;
        this.runnerY = 88;
        this.computerPlayed = false;
        // This is the computer's timing error in pixels. computerShot adds it to the lead
        // distance, so a positive value starts the shot earlier.
        this.computerTiming = this.canvas.randomShort(17) - 8;
        this.lastBallY = 0;
    }

    public final void moveTo(int x, int y)
    {
        this.batterX = (byte)x;
        this.batterY = (byte)y;
    }

    // The screen x of the batter's pads: the sprite is mirrored for a right hander
    public final int lineX()
    {
        // For example, batterX 50 gives a pad line of 58 for hand 2 and 70 when mirrored.
        if (this.canvas.batterHand == 2)
        {
            return this.batterX + 8;
        }
        return 128 - this.batterX - 8;
    }

    // Steps the batter across, negative to the left of the screen
    private void step(int dx)
    {
        // The x step is flipped for the mirrored sprite so that a negative dx always moves left on
        // screen. A step that would leave 36 to 80 is dropped, not clamped.
        if (this.canvas.batterHand != 2)
        {
            dx = -dx;
        }
        int x = this.batterX + dx;
        if (x >= 36 && x <= 80)
        {
            this.batterX = (byte)x;
        }
    }

    /**
     * Starts the shot of the key. With auto batting the user's batter plays the ideal shot for
     * the ball; no new shot starts while one is played.
     */
    public final void playShot(int key)
    {
        if (this.swinging)
        {
            return;
        }
        if (this.canvas.userSide == 1 && this.canvas.autoBatting && this.canvas.innings.shotZone > 0)
        {
            key = this.canvas.innings.shotZone;
        }
        this.swinging = true;
        this.state = 1;
        this.frame = 0;
        // The key must be 1 to 9, because meetBall reads the shot tables at key - 1.
        this.imageIndex = (byte)key;
    }

    public final void update()
    {
        Innings innings = this.canvas.innings;
        int ballState = innings.state;
        // The batter can only move while the ball is being aimed and run up. Once it is bowled,
        // his line stays fixed.
        if (ballState == 1 || ballState == 3)
        {
            if (this.canvas.userSide == 1 && this.canvas.autoBatting)
            {
                int target = innings.arrivalX();
                if (target != this.lineX())
                {
                    this.step(target < this.lineX() ? -1 : 1);
                }
            }
            else if (this.movingLeft)
            {
                this.step(-1);
            }
            else if (this.movingRight)
            {
                this.step(1);
            }
        }
        if (this.swinging)
        {
            this.frame++;
            // Contact is tried only once, two updates after playShot. A shot started when the ball
            // is not in states 4 or 5 cannot hit.
            if (this.frame == CONTACT_FRAME && !this.ballHit && (ballState == 4 || ballState == 5))
            {
                this.meetBall(innings);
            }
            if (this.frame >= frameSequence.length)
            {
                this.swinging = false;
                this.frame = -1;
                this.state = this.ballHit ? 12 : 0;
            }
        }
        // Started after the frame step, so the computer meets the ball as late as the user does
        if (this.canvas.userSide == 2 && !this.swinging && !this.computerPlayed && (ballState == 4 || ballState == 5))
        {
            this.computerShot();
        }
    }

    // The computer batter plays the ideal shot most of the time, timed with a small error
    private void computerShot()
    {
        int y = Innings.shadowY;
        // This is how far the shadow moved toward the crease since the last frame. On the first
        // call lastBallY is 0, so speed is not positive and the call only records y.
        int speed = this.lastBallY - y;
        this.lastBallY = y;
        // The shot needs speed * CONTACT_FRAME pixels of lead onto the sweet middle, 42. For
        // example, at speed 5 with no error it starts at y 52 and meets the ball near 42.
        if (speed <= 0 || y - (SWEET_EARLY + SWEET_LATE) / 2 > speed * CONTACT_FRAME + this.computerTiming)
        {
            return;
        }
        this.computerPlayed = true;
        int key = this.canvas.innings.shotZone;
        // With no ideal shot, or now and then at random, any of the nine shots is played.
        if (key == 0 || this.canvas.randomShort(10) < 3)
        {
            key = this.canvas.randomShort(9) + 1;
        }
        this.playShot(key);
    }

    /**
     * The bat meets the ball when it is near the crease and within reach of the batter's line.
     * The right shot for the ball and a sweet timing each add to the quality of the hit.
     */
    private void meetBall(Innings innings)
    {
        int y = Innings.shadowY;
        if (y > EARLIEST || y < LATEST)
        {
            return;
        }
        int offset = innings.ballX - this.lineX();
        if (offset > REACH || offset < -REACH)
        {
            return;
        }
        this.ballHit = true;
        int shot = this.imageIndex - 1;
        int quality = 0;
        if (this.imageIndex == innings.shotZone)
        {
            quality++;
        }
        // The sweet window lies inside the meeting window, so a sweet ball always counts.
        if (y <= SWEET_EARLY && y >= SWEET_LATE)
        {
            quality++;
        }
        // Quality 0 to 2 scales the table by 2 to 4. Only a right shot, sweetly timed, reaches
        // four times the table.
        int speed = SHOT_SPEED[shot] * (quality + 2);
        int lift = SHOT_LIFT[shot] * (quality + 2);
        // Only shots whose lift is zero in the table can pop up off a poor contact.
        if (quality == 0 && lift == 0)
        {
            // An edge pops up
            lift = 12;
        }
        // For example, a sweet straight drive (index 7, quality 2) gives a speed of 44, so vy16 is
        // 16 * 44 / 4 = 176, or 11 pixels a frame.
        int dx = SHOT_DX[shot] + this.canvas.randomShort(5) - 2;
        // speed and lift are four times the table, so the velocity is in sixteenths of a pixel
        innings.ballStruck(dx * speed / 4, SHOT_DY[shot] * speed / 4, lift * 4);
    }
}
