/**
 * One delivery after another: the bowler's run-up, the pitch marker and the meter, the flight of
 * the ball, the field play after a hit, and the counting of balls, overs, innings and match.
 * States: 0 dead ball waiting, 1 aiming, 2 meter, 3 run-up and stride, 4 ball in the air to the
 * marker, 5 ball after pitching, 7 ball hit in the pitch view, 10 to 13 field play in the ground
 * view, 6 dead ball with its banners, 9 dead ball at rest.
 */
public final class Innings
{
    public CricketCanvas canvas;
    public int state;
    // Legal balls of the over and completed overs of the innings
    public static byte balls;
    public static short overs;
    // Swing or spin from -2 to 2, and the meter's power from 0 to 9
    public static int aimDirection;
    public static int power;
    // The pitch marker, and the ball's shadow on the ground
    public static short markerX = 64;
    public static short markerY = 70;
    public static short shadowX;
    public static short shadowY;
    public static boolean stumpsBroken;
    public static boolean freeHit;
    public static short bowlerX;
    public static short bowlerY;
    public static int bowlerFrame = -1;
    // Legal balls of this over and all its deliveries, cleared with oversBowled at each new over
    public static short ballsBowled;
    public static short oversBowled;
    public int deliveryIndex;

    // bowler.png holds eight 24x46 cells; twelve frames run two strides, then the delivery stride,
    // the release and the follow through
    public static byte[] frameSequence =
    {
        0, 1, 2, 3, 0, 1, 2, 3, 4, 5, 6, 7
    };
    public static byte[] frameWidths =
    {
        24, 24, 24, 24, 24, 24, 24, 24
    };
    public static byte[] frameHeights =
    {
        46, 46, 46, 46, 46, 46, 46, 46
    };
    public static short[] frameSourceX =
    {
        0, 24, 48, 72, 96, 120, 144, 168
    };
    public static byte[] frameSourceY =
    {
        0, 0, 0, 0, 0, 0, 0, 0
    };
    public static byte[] frameOffsetX =
    {
        0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 3
    };
    public static byte[] frameOffsetY =
    {
        0, -1, 0, -1, 0, -1, 0, -1, -2, -3, -2, 0
    };

    public short ballX;
    public short ballY;
    public boolean ballFrame;
    public boolean ballHidden = true;
    public boolean bowlerVisible = true;
    // 0 pace, 1 spin
    public int bowlerType;
    // 1 to 5 the shrinking ring, 6 and 7 the blink, 8 locked
    public byte markerStep;
    public boolean shotKeyHeld;
    public byte shotDirection;
    // The keypad number of the ideal shot for this ball
    public byte shotZone;
    // 1 out, 2 wide, 3 no-ball, 4 four, 5 six, 0 none
    public byte umpireSignal;
    public boolean fourHit;
    public boolean sixHit;
    public boolean batterOut;
    public boolean duckShown;
    public boolean overEnded;
    public boolean noBall;
    public boolean fieldLocked;
    public boolean matchFlag;
    public boolean strikerSwapped;
    // The ground view camera over 128 pixel tiles, and the top view
    public int cameraX;
    public int cameraY;
    public int scrollX;
    public int scrollY;
    public int tileX;
    public int tileY;
    public boolean fieldViewActive;

    // Ground y of the batter's crease and of the keeper's gloves, in pitch-view pixels
    public static final int CREASE_Y = 40;
    public static final int KEEPER_Y = 12;
    private static final int STUMPS_LEFT = 61;
    private static final int STUMPS_RIGHT = 71;
    private static final int STUMPS_MIDDLE = 66;
    /**
     * The ball is wide outside x 42 to 90, which is 24 either side of middle stump.
     */
    private static final int WIDE = 24;
    // Field coordinates are pitch-view pixels moved onto tile (3, 3) of the ground
    private static final int FIELD_OFFSET = 384;
    private static final int CENTRE_X = 480;
    private static final int CENTRE_Y = 500;
    /**
     * The boundary is a circle of radius 470 around 480, 500 in field coordinates.
     */
    private static final int BOUNDARY = 470;
    private static final int GRAVITY = 8;
    private static final int THROW_SPEED = 20;
    private static final int RUN_FRAMES = 14;
    private static final int HOLD_FRAMES = 8;
    private static final String[] DISMISSALS =
    {
        "", "BOWLED", "LBW", "RUN OUT", "CAUGHT"
    };
    private static final int OVER_END = 1;
    private static final int INNINGS_END = 2;
    private static final int MATCH_END = 3;

    private int startX = 44;
    private int startY = 64;
    private int timer;
    private int powerStep = 1;
    private int speed;
    private int flightFrames;
    // The ball in sixteenths of a pixel: ground position, height and their speeds
    private int x16;
    private int y16;
    private int h16;
    private int vx16;
    private int vy16;
    private int vh16;
    private boolean landed;
    private boolean judged;
    private boolean wide;
    private boolean boundary;
    private int dismissal;
    private int runs;
    private int pendingEnd;

    public Innings(CricketCanvas canvas)
    {
        this.canvas = canvas;
    }

    // The run-up start in pitch-view pixels
    public final void setStartPosition(int x, int y)
    {
        this.startX = x;
        this.startY = y;
        this.moveTo(x, y);
    }

    public final void moveTo(int x, int y)
    {
        bowlerX = (short)x;
        bowlerY = (short)y;
        bowlerFrame = -1;
    }

    // 0 pace, 1 spin
    public final void setBowlerType(int type)
    {
        this.bowlerType = type;
    }

    // The ball's x when it reaches the batter: the marker, moved by swing or spin after pitching
    public final int arrivalX()
    {
        // Pace moves 2 pixels per aim step and spin moves 5. For example, aim -2 with spin lands
        // 10 pixels left of the marker.
        return markerX + aimDirection * (this.bowlerType == 0 ? 2 : 5);
    }

    public final boolean ballLanded()
    {
        return this.landed;
    }

    /**
     * Starts a ball. When the user bats, the computer bowler picks the marker, the power and the
     * swing; a full meter is a no-ball as it is for the user.
     */
    public final void startRunUp()
    {
        this.state = 1;
        this.timer = 0;
        this.markerStep = 0;
        this.moveTo(this.startX, this.startY);
        this.noBall = false;
        this.umpireSignal = 0;
        stumpsBroken = false;
        this.ballHidden = true;
        this.fieldViewActive = false;
        this.shotKeyHeld = false;
        this.shotDirection = 0;
        this.judged = false;
        this.wide = false;
        this.boundary = false;
        this.landed = false;
        this.dismissal = 0;
        this.runs = 0;
        this.deliveryIndex++;
        CricketCanvas.animPosA = CricketCanvas.animStart;
        CricketCanvas.animPosB = CricketCanvas.animLimit;
        this.canvas.runsTaken = 0;
        this.canvas.takingRun = false;
        this.canvas.turningBack = false;
        this.canvas.nearCrease = true;
        if (this.canvas.userSide == 1)
        {
            markerX = (short)(44 + this.canvas.randomShort(41));
            markerY = (short)(50 + this.canvas.randomShort(40));
            power = 2 + this.canvas.randomShort(7);
            aimDirection = this.canvas.randomShort(5) - 2;
        }
        else
        {
            markerX = 64;
            markerY = 70;
            power = 0;
        }
        // The zone is worked out now for the computer's ball. releaseDelivery works it out again
        // after the user has moved the marker and set the aim.
        this.shotZone = this.zone();
    }

    // The ideal shot: back foot, front foot or advance by length, and off, straight or leg by line
    private byte zone()
    {
        // For example, arrivalX 70 with markerY 70 gives column 1, row 1 and key 5, the front foot
        // defence.
        int x = this.arrivalX();
        int column = 1;
        if (x < STUMPS_MIDDLE - 6)
        {
            column = 0;
        }
        else if (x > STUMPS_MIDDLE + 6)
        {
            column = 2;
        }
        int row = 2;
        // A larger y is nearer the bowler, so a pitch beyond 80 is short and calls for the back
        // foot row, keys 1 to 3.
        if (markerY > 80)
        {
            row = 0;
        }
        else if (markerY > 62)
        {
            row = 1;
        }
        return (byte)(row * 3 + column + 1);
    }

    // Carries the aimed ball on into the run-up and the delivery stride
    public final void releaseDelivery()
    {
        this.shotZone = this.zone();
        this.state = 3;
        this.timer = 0;
    }

    public final void update()
    {
        switch (this.state)
        {
            case 1:
                this.aim();
                break;
            case 2:
                // The meter rises and falls until 5 releases the ball
                if (++this.timer % 2 == 0)
                {
                    power += this.powerStep;
                    // Power bounces between 0 and 9, changing one step every second frame.
                    if (power >= 9 || power <= 0)
                    {
                        this.powerStep = -this.powerStep;
                    }
                }
                break;
            case 3:
                this.runUp();
                break;
            case 4:
            case 5:
                this.moveBall();
                break;
            case 6:
                this.deadBall();
                break;
            case 7:
                // The ball leaves the bat in the pitch view, then the ground view takes over
                this.fly();
                this.placeBall();
                if (++this.timer >= 4)
                {
                    // After four frames in the pitch view, the ball is moved into field
                    // coordinates, and the camera follows from there.
                    this.x16 += FIELD_OFFSET << 4;
                    this.y16 += FIELD_OFFSET << 4;
                    this.state = 10;
                    this.placeBall();
                    this.moveCamera();
                }
                break;
            case 13:
                if (++this.timer >= HOLD_FRAMES)
                {
                    this.fieldViewActive = false;
                    this.finishBall();
                }
                break;
            default:
                break;
        }
    }

    private void aim()
    {
        this.timer++;
        if (this.canvas.userSide == 1)
        {
            // The computer's marker settles by itself
            if (this.timer % 2 == 0)
            {
                this.markerStep++;
            }
            // The computer locks its marker after 16 frames. A power of 8 or more is then a
            // no-ball, as a full meter is for the user.
            if (this.markerStep >= 8)
            {
                if (power >= 8)
                {
                    this.noBall = true;
                    this.umpireSignal = 3;
                }
                this.releaseDelivery();
            }
            return;
        }
        if (this.shotKeyHeld)
        {
            // Only one direction is applied per frame. The marker moves 2 pixels at a time and
            // stays within x 40 to 92 and y 48 to 96.
            if (this.shotDirection == 2 && markerY > 48)
            {
                markerY -= 2;
            }
            else if (this.shotDirection == 4 && markerY < 96)
            {
                markerY += 2;
            }
            else if (this.shotDirection == 1 && markerX > 40)
            {
                markerX -= 2;
            }
            else if (this.shotDirection == 3 && markerX < 92)
            {
                markerX += 2;
            }
        }
        // markerStep reaches 8 only when it is set from outside this method. The ring alone never
        // gets past 7.
        if (this.markerStep == 8)
        {
            this.state = 2;
            this.timer = 0;
            power = 0;
            this.powerStep = 1;
        }
        else if (this.timer % 3 == 0)
        {
            // The ring shrinks, then blinks until 5 locks it
            this.markerStep = (byte)(this.markerStep == 7 ? 6 : this.markerStep + 1);
        }
    }

    // Pace bowlers run longer and faster; the ball leaves the hand in the third stride frame
    private void runUp()
    {
        this.timer++;
        // Pace runs 12 pixels in 12 frames. Spin takes 16 frames but moves only every second
        // frame, which is 8 pixels.
        int run = this.bowlerType == 0 ? 12 : 16;
        if (this.timer <= run)
        {
            if (this.bowlerType == 0 || this.timer % 2 == 0)
            {
                bowlerY--;
                if (bowlerX != 52)
                {
                    bowlerX += (short)(bowlerX < 52 ? 1 : -1);
                }
            }
            // During the run, bowlerFrame cycles 0 to 7 through the two strides of frameSequence.
            bowlerFrame = (this.bowlerType == 0 ? this.timer - 1 : (this.timer - 1) / 2) % 8;
            return;
        }
        // After the run the frames go 8, 9 and 10. The ball leaves the hand at 10, and moveBall
        // carries the follow through to 11.
        bowlerFrame = 7 + this.timer - run;
        if (bowlerFrame == 10)
        {
            this.release();
        }
    }

    private void release()
    {
        // The hand is mirrored for bowlerHand other than 2, in the same way as Fielders.lineX.
        int handX = this.canvas.bowlerHand == 2 ? bowlerX + 12 : 128 - bowlerX - 12;
        this.x16 = handX << 4;
        // 46 is the sprite height, so the ball starts at the bowler's feet line.
        this.y16 = (bowlerY + 46) << 4;
        this.h16 = 36 << 4;
        this.speed = this.bowlerType == 0 ? 2 + power / 2 : 2 + power / 3;
        // For example, a pace bowler at y 52 releases from y 98. Marker y 70 with power 6 gives
        // speed 5 and 28 / 5 = 5 frames. The minimum of 1 avoids dividing by zero when the marker
        // is level with or behind the release.
        this.flightFrames = Math.max(1, ((this.y16 >> 4) - markerY) / this.speed);
        // Integer division leaves the ball a little short of the marker. The pitch step places it
        // exactly on the marker.
        this.vx16 = ((markerX << 4) - this.x16) / this.flightFrames;
        this.vy16 = ((markerY << 4) - this.y16) / this.flightFrames;
        this.vh16 = -this.h16 / this.flightFrames;
        this.timer = 0;
        this.ballHidden = false;
        this.state = 4;
        this.placeBall();
    }

    private void moveBall()
    {
        if (bowlerFrame < 11)
        {
            bowlerFrame++;
        }
        if (this.judged)
        {
            // Missed: on to the keeper, or stopped by the stumps or the pad
            if (this.dismissal != 0 || shadowY <= KEEPER_Y)
            {
                this.finishBall();
                return;
            }
        }
        this.x16 += this.vx16;
        this.y16 += this.vy16;
        this.h16 += this.vh16;
        if (this.state == 4 && ++this.timer >= this.flightFrames)
        {
            // Pitches on the marker; spin turns more and comes on slower than pace
            this.x16 = markerX << 4;
            this.y16 = markerY << 4;
            this.h16 = 0;
            // The frame count to the crease uses the pitch y. For example, y 70 at pace speed 5
            // gives 6 frames and a rise of (12 * 16) / 6 = 32 sixteenths a frame.
            int after = this.bowlerType == 0 ? this.speed : Math.max(2, this.speed * 2 / 3);
            int frames = Math.max(1, (markerY - CREASE_Y) / after);
            this.vx16 = ((this.arrivalX() - markerX) << 4) / frames;
            this.vy16 = -(after << 4);
            this.vh16 = ((6 + power) << 4) / frames;
            this.state = 5;
        }
        // The bounce is capped at 14 pixels. Above that the ball keeps its height.
        if (this.state == 5 && this.h16 > (14 << 4))
        {
            this.vh16 = 0;
        }
        this.placeBall();
        // A ball that passes y 36 unhit is judged once. The frames after that end it as soon as a
        // dismissal is set, or else when it reaches the keeper at y 12.
        if (!this.judged && !this.canvas.fielders.ballHit && shadowY < Fielders.LATEST)
        {
            this.judge();
        }
    }

    // A missed ball hits the stumps, the pad in line, goes wide, or goes on to the keeper
    private void judge()
    {
        this.judged = true;
        int x = this.ballX;
        if (x >= STUMPS_LEFT && x <= STUMPS_RIGHT)
        {
            int pad = this.canvas.fielders.lineX();
            // In line with the stumps, a pad within 3 pixels of the ball is LBW, and any other
            // ball is bowled.
            if (x >= pad - 3 && x <= pad + 3)
            {
                this.dismissal = 2;
            }
            else
            {
                this.dismissal = 1;
                stumpsBroken = true;
            }
        }
        else if (x < STUMPS_MIDDLE - WIDE || x > STUMPS_MIDDLE + WIDE)
        {
            this.wide = true;
        }
    }

    // Called by the batter when the bat meets the ball, with the velocity in sixteenths of a pixel
    public final void ballStruck(int vx16, int vy16, int vh16)
    {
        this.vx16 = vx16;
        this.vy16 = vy16;
        this.vh16 = vh16;
        // A vertical speed of 0 is a ground shot, which rolls from the start.
        this.landed = vh16 == 0;
        if (this.landed)
        {
            this.h16 = 0;
        }
        this.timer = 0;
        this.state = 7;
    }

    // The hit ball: through the air under gravity, then rolling to a stop
    private void fly()
    {
        this.x16 += this.vx16;
        this.y16 += this.vy16;
        if (!this.landed)
        {
            this.h16 += this.vh16;
            // Gravity takes 8 sixteenths a frame from the upward speed.
            this.vh16 -= GRAVITY;
            if (this.h16 <= 0)
            {
                this.h16 = 0;
                this.landed = true;
                // The first bounce halves the ground speed.
                this.vx16 /= 2;
                this.vy16 /= 2;
            }
        }
        else
        {
            // Rolling loses one 48th a frame. The ball stops once its speed totals under 8
            // sixteenths, which is half a pixel.
            this.vx16 = this.vx16 * 47 / 48;
            this.vy16 = this.vy16 * 47 / 48;
            if (Math.abs(this.vx16) + Math.abs(this.vy16) < 8)
            {
                this.vx16 = 0;
                this.vy16 = 0;
            }
        }
    }

    private void placeBall()
    {
        shadowX = (short)(this.x16 >> 4);
        shadowY = (short)(this.y16 >> 4);
        this.ballX = shadowX;
        // The drawn ball is raised by its height above the shadow.
        this.ballY = (short)((this.y16 - this.h16) >> 4);
    }

    static int distance(int dx, int dy)
    {
        return (int)Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * The field play after a hit: 10 the ball runs free, 11 a fielder holds it, 12 it is thrown
     * back to the keeper. Over the boundary it is a six in the air and a four along the ground.
     */
    public final void updateFieldView()
    {
        this.ballFrame = !this.ballFrame;
        int keeperX = FIELD_OFFSET + WicketKeeper.keeperX + 7;
        int keeperY = FIELD_OFFSET + KEEPER_Y;
        if (this.state == 10)
        {
            this.fly();
            this.placeBall();
            if (distance(shadowX - CENTRE_X, shadowY - CENTRE_Y) >= BOUNDARY)
            {
                this.boundary = true;
                // A six must still be in the air when it crosses the circle. A ball that has
                // landed counts four.
                this.runs = this.landed ? 4 : 6;
                this.endFieldPlay();
            }
            else if (distance(shadowX - FIELD_OFFSET - STUMPS_MIDDLE, shadowY - FIELD_OFFSET - CREASE_Y) > 160)
            {
                this.fieldViewActive = true;
            }
        }
        else if (this.state == 11)
        {
            // The fielder holds the ball for 8 frames while it is hidden, then throws.
            if (++this.timer >= HOLD_FRAMES)
            {
                int length = Math.max(1, distance(keeperX - shadowX, keeperY - shadowY));
                // The throw has a fixed speed of 20 pixels a frame toward the keeper.
                this.vx16 = ((keeperX - shadowX) << 4) * THROW_SPEED / length;
                this.vy16 = ((keeperY - shadowY) << 4) * THROW_SPEED / length;
                this.ballHidden = false;
                this.state = 12;
            }
        }
        else if (this.state == 12)
        {
            // The ball is counted back once it is within one frame's travel, so the throw never
            // passes the keeper.
            if (distance(keeperX - shadowX, keeperY - shadowY) <= THROW_SPEED)
            {
                // The ball is back: a runner between the creases is run out
                this.runs = this.canvas.runsTaken;
                if (!this.runnersHome())
                {
                    this.dismissal = 3;
                }
                this.endFieldPlay();
            }
            else
            {
                this.x16 += this.vx16;
                this.y16 += this.vy16;
                this.placeBall();
            }
        }
        if (this.canvas.userSide == 2 && (this.state == 10 || this.state == 11 || this.state == 12))
        {
            this.computerRuns(keeperX, keeperY);
        }
        this.moveCamera();
    }

    // Called by the fielding side when a fielder reaches the ball
    public final void ballFielded(int fielder, boolean caught)
    {
        // Only a free-running ball can be fielded. A later fielder, or a ball already beyond the
        // boundary, is ignored.
        if (this.state != 10)
        {
            return;
        }
        // A catch off a free hit is fielded like any other ball.
        if (caught && !freeHit)
        {
            this.dismissal = 4;
            this.endFieldPlay();
            return;
        }
        this.x16 = WicketKeeper.fielderX[fielder] << 4;
        this.y16 = WicketKeeper.fielderY[fielder] << 4;
        this.h16 = 0;
        this.landed = true;
        this.timer = 0;
        this.ballHidden = true;
        this.state = 11;
        this.placeBall();
    }

    private boolean runnersHome()
    {
        return CricketCanvas.animPosA == CricketCanvas.animStart || CricketCanvas.animPosA == CricketCanvas.animLimit;
    }

    // The computer batters take a run while the ball looks far enough from the keeper's gloves
    private void computerRuns(int keeperX, int keeperY)
    {
        if (this.canvas.takingRun || !this.runnersHome())
        {
            return;
        }
        // This estimates the frames until the ball reaches the gloves: the throw, plus, for a free
        // ball, the fielder's run at 4 pixels a frame and the hold.
        int back = distance(keeperX - shadowX, keeperY - shadowY) / THROW_SPEED;
        if (this.state == 10)
        {
            int fielder = WicketKeeper.nearestFielder(shadowX, shadowY);
            back += distance(WicketKeeper.fielderX[fielder] - shadowX, WicketKeeper.fielderY[fielder] - shadowY) / 4 + HOLD_FRAMES;
        }
        else if (this.state == 11)
        {
            back += HOLD_FRAMES - this.timer;
        }
        // A run is taken only when the estimate beats RUN_FRAMES by a random margin, and only when
        // both runners are at an end.
        if (back - RUN_FRAMES > this.canvas.randomShort(9))
        {
            this.canvas.takingRun = true;
        }
    }

    private void endFieldPlay()
    {
        this.ballHidden = true;
        this.timer = 0;
        this.state = 13;
    }

    private void moveCamera()
    {
        // The field is 1024 pixels square and the view is 176 by 208. For example, ballX 500 gives
        // cameraX 424, tile 3 and a scroll of 40.
        this.cameraX = Math.max(0, Math.min(1024 - 176, this.ballX - 76));
        this.cameraY = Math.max(0, Math.min(1024 - 208, this.ballY - 96));
        this.tileX = this.cameraX >> 7;
        this.tileY = this.cameraY >> 7;
        this.scrollX = this.cameraX & 127;
        this.scrollY = this.cameraY & 127;
    }

    /**
     * Counts the ball through the canvas: runs, extras, balls faced, the bowler's runs and
     * wickets, the strike, and the end of the over, the innings or the match.
     */
    private void finishBall()
    {
        CricketCanvas game = this.canvas;
        // A wide or a no-ball gives one extra and does not count as a ball of the over.
        boolean extra = this.noBall || this.wide;
        if (this.wide)
        {
            this.umpireSignal = 2;
        }
        if (extra)
        {
            game.addExtras(1);
            game.addRunsConceded(1);
        }
        if (this.runs > 0)
        {
            game.addRuns(this.runs);
            game.addRunsConceded(this.runs);
        }
        if (!extra)
        {
            balls++;
            ballsBowled++;
            game.countBall();
        }
        if (this.boundary)
        {
            this.fourHit = this.runs == 4;
            this.sixHit = this.runs == 6;
            // A boundary signal replaces a wide signal.
            this.umpireSignal = (byte)(this.runs == 4 ? 4 : 5);
            game.soundPlayer.playTrack(2);
        }
        // On a free hit, and on the no-ball that gives one, only a run out is out
        if ((freeHit || this.noBall) && this.dismissal != 3)
        {
            this.dismissal = 0;
        }
        if (this.noBall)
        {
            freeHit = true;
        }
        else if (!this.wide)
        {
            freeHit = false;
        }
        if (this.dismissal != 0)
        {
            CricketCanvas.dismissalType[game.currentBatter] = (short)this.dismissal;
            game.scoreLabel = DISMISSALS[this.dismissal];
            this.batterOut = true;
            this.umpireSignal = 1;
            if (this.dismissal != 3)
            {
                game.addWicket();
            }
            game.advanceBatters();
            this.followBatter();
        }
        else if (this.runs % 2 == 1)
        {
            this.swapStrike();
        }
        // && binds before ||. The match or innings ends when the chase passes the target, when ten
        // wickets fall, or on the sixth ball of the last over.
        if (game.targetShown && game.totalRuns > game.target || game.wickets == 10 || balls == 6 && overs + 1 >= game.oversLimit)
        {
            // targetShown marks the second innings, where any of these ends the match.
            if (game.targetShown)
            {
                game.matchOver = true;
                this.pendingEnd = MATCH_END;
            }
            else
            {
                game.inningsOver = true;
                this.pendingEnd = INNINGS_END;
            }
            this.overEnded = true;
        }
        else if (balls == 6)
        {
            this.overEnded = true;
            this.pendingEnd = OVER_END;
        }
        this.state = 6;
    }

    private void swapStrike()
    {
        CricketCanvas game = this.canvas;
        game.currentBatter = game.currentBatter == game.strikerIndex ? game.nonStrikerIndex : game.strikerIndex;
        this.strikerSwapped = !this.strikerSwapped;
        this.followBatter();
    }

    // The batter on strike sets the hand the batting sprites are drawn for
    private void followBatter()
    {
        CricketCanvas game = this.canvas;
        CricketCanvas.loadTeam(game.teamNames[game.userSide == 1 ? game.userTeam : game.oppTeam]);
        game.batterHand = (byte)(CricketCanvas.leftHandedFlags[game.currentBatter] ? 2 : 1);
    }

    /**
     * Holds the dead ball while its banner runs, then ends the over (the over menu), the innings
     * (the scoreboard) or the match (the result), and rests in state 9.
     */
    private void deadBall()
    {
        // Parsed as (a banner flag && !bannerDone) || duckShown. The dead ball waits while either
        // part holds.
        if ((this.fourHit || this.sixHit || this.batterOut || this.overEnded) && !this.canvas.bannerDone || this.duckShown)
        {
            return;
        }
        CricketCanvas game = this.canvas;
        if (this.pendingEnd != 0)
        {
            // The banner has run: the menus that follow take their keys again
            this.overEnded = false;
            // balls stays at 6 through the banner and rolls over into overs only here.
            if (balls == 6)
            {
                overs++;
                balls = 0;
                CricketCanvas.oversBowled[game.currentBowler]++;
            }
            if (this.pendingEnd == OVER_END)
            {
                // The batters change ends at the end of the over before the over menu opens.
                this.swapStrike();
                game.app.gameStarted = true;
                game.app.select(0, true);
            }
            else
            {
                game.app.currentScreen = "stats";
                CricketCanvas.showingScores = this.pendingEnd == INNINGS_END;
                game.matchResult = this.pendingEnd == MATCH_END;
            }
            this.pendingEnd = 0;
        }
        this.state = 9;
    }
}
